/*
 * A single Runnable type carries many unrelated jobs, and run() casts the stored objects to
 * whatever the chosen kind needs. The jobs include delivering a typeface, handing a value to a
 * consumer, and running a Callable then posting its result through a Handler as a kind-1 runner.
 * Others finish pending operations, start androidx.work workers and collect their results, track
 * constrained work specs, make billing-client calls and attach views. The default kind drains a
 * download queue over HTTP with retries. Because the casts are unchecked, objects in the wrong
 * slots fail with ClassCastException. The slots are filled by whichever constructor was used.
 */
package app.tasks;

import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.work.ListenableWorker;
import androidx.work.Logger;
import androidx.work.impl.WorkDatabase;

import com.android.billingclient.api.d0_2;
import com.android.billingclient.api.q_2;
import com.android.billingclient.api.y_2;

import app.adapter.BridgeAdapter;
import app.history.adapter.HistoryMenuHandler;
import app.misc.DownloadRequest;
import app.misc.ItemList;
import app.misc.PurchaseDispatcher;
import app.misc.RequestHeader;
import util.AppUtils;
import callbacks.CallbackHolder;
import concurrent.ResultFuture;
import consumers.ResultConsumer;
import download.DownloadListener;
import foreground.ForegroundDispatcher;
import futures.SettableResult;
import host.DdayHost;
import layout.ViewAttacher;
import androidx.work.impl.model.WorkSpec;
import app.listener.ClickListener;
import work.ExecutionListener;
import work.MessageHost;
import work.WorkerWrapper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

// Runs one of several small tasks, selected by kind, on the three objects it was given.
public final class TaskRunner implements Runnable {
    /**
     * Values 0 to 14 select a case in run(). Any other value runs the download loop.
     */
    public final int kind;
    /**
     * The meaning of first, second and third depends on kind and on which constructor filled them.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Rotates its arguments: obj1 goes to third, obj2 to first and obj3 to second. Kind 2 relies
     * on this when it builds its kind-1 runner.
     */
    public TaskRunner(Object obj1, Object obj2, Object obj3, int kind) {
        this.kind = kind;
        this.third = obj1;
        this.first = obj2;
        this.second = obj3;
    }

    // Unlike the other constructor, keeps the objects in first, second, third order.
    public TaskRunner(Object obj1, Object obj2, Object obj3, int kind, int overload) {
        // The overload argument is never read. It only selects this signature over the
        // four-argument one.
        this.kind = kind;
        this.first = obj1;
        this.second = obj2;
        this.third = obj3;
    }

    /**
     * Looks up the spec whose id is second in the WorkDatabase held in first. The spec is recorded
     * in the ForegroundDispatcher held in third only when it exists and has constraints.
     */
    private void trackWork() {
        WorkSpec workSpec = ((WorkDatabase) this.first).workSpecDao().getWorkSpec((String) this.second);
        if (workSpec != null && workSpec.hasConstraints()) {
            // The map entry, the list entry and the tracker update are made together under the
            // dispatcher's lock.
            synchronized (((ForegroundDispatcher) this.third).lock) {
                ((ForegroundDispatcher) this.third).workSpecById.put((String) this.second, workSpec);
                ((ForegroundDispatcher) this.third).trackedWorkSpecs.add(workSpec);
                ForegroundDispatcher tracker = (ForegroundDispatcher) this.third;
                // The tracker receives the whole tracked list each time, not only the newly added
                // spec.
                tracker.constraintsTracker.replace(tracker.trackedWorkSpecs);
            }
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                CallbackHolder holder = (CallbackHolder) this.first;
                Typeface typeface = (Typeface) this.second;
                DdayHost host = (DdayHost) holder.callback;
                // If the holder's callback is null, the typeface is dropped without notice.
                if (host != null) {
                    host.onFontRetrieved(typeface);
                }
                return;
            }
            // Delivery half of kind 2. Case 2 builds new TaskRunner(this, callback, result, 1),
            // and the constructor moves callback into first and result into second, so the
            // consumer receives the result.
            case 1: {
                ((ResultConsumer) this.first).accept(this.second);
                return;
            }
            case 2: {
                Callable callable = (Callable) this.first;
                Object result = null;
                try {
                    // Any exception from the callable is swallowed and result stays null. The
                    // consumer therefore gets null both on failure and on a genuine null return.
                    result = callable.call();
                } catch (Exception ignored) {
                }

                ResultConsumer callback = (ResultConsumer) this.second;
                Handler handler = (Handler) this.third;
                // Moves delivery onto the Handler's thread. The current runner lands in third,
                // which kind 1 never reads.
                handler.post(new TaskRunner(this, callback, result, 1));
                return;
            }
            case 3: {
                List mPendingAnimationFinishedListeners = (List) this.first;
                PendingOperation listener = (PendingOperation) this.second;
                // Checking contains before removing means a listener already taken out of the list
                // is not applied a second time.
                if (mPendingAnimationFinishedListeners.contains(listener)) {
                    mPendingAnimationFinishedListeners.remove(listener);
                    ((OperationFinisher) this.third).getClass();
                    // The getClass call above has no effect except throwing NullPointerException
                    // when third is null. applyState is static.
                    OperationFinisher.applyState(listener);
                }
                return;
            }
            case 4: {
                TransitionStep transition = (TransitionStep) this.first;
                transition.run();
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    // The string is built and discarded, so verbose logging changes nothing
                    // observable.
                    Objects.toString((PendingOperation) this.second);
                }
                return;
            }
            case 5: {
                ExecutionListener callback = (ExecutionListener) this.first;
                // Starts as true. If get() is interrupted or the future failed, the listener is
                // still told true.
                boolean result = true;
                try {
                    result = (Boolean) ((ResultFuture) this.third).get();
                } catch (InterruptedException ignored) {
                } catch (ExecutionException ignored) {
                }
                // Passes the string in second to the listener together with the outcome.
                callback.onExecuted((String) this.second, result);
                return;
            }
            case 6: {
                ResultFuture future = (ResultFuture) this.first;
                SettableResult completer = (SettableResult) this.second;
                WorkerWrapper runnable = (WorkerWrapper) this.third;
                try {
                    // Blocks on the preceding future first. If it failed or was cancelled, get()
                    // throws and the worker is never started.
                    future.get();
                    // A debug line whose text is built but not logged.
                    String.format("Starting work for %s", runnable.workSpec.workerClassName);
                    // The worker's future is kept on the wrapper, and completer is then linked to
                    // it.
                    runnable.innerFuture = runnable.worker.startWork();
                    completer.setFuture(runnable.innerFuture);

                } catch (Throwable throwable) {
                    // Any throwable, including one from startWork, goes to completer instead of
                    // leaving run().
                    completer.setException(throwable);
                }
                return;
            }
            case 7: {
                SettableResult future = (SettableResult) this.first;
                String workDescription = (String) this.second;
                WorkerWrapper runnable = (WorkerWrapper) this.third;
                try {
                    ListenableWorker.Result result = (ListenableWorker.Result) future.get();
                    // A null result is logged as an error and leaves runnable.result unchanged.
                    if (result == null) {
                        Logger.get().error(WorkerWrapper.TAG,
                                String.format("%s returned a null result. Treating it as a failure.",
                                        runnable.workSpec.workerClassName));
                    } else {
                        // A debug line whose text is built but not logged.
                        String.format("%s returned a %s result.", runnable.workSpec.workerClassName, result);
                        runnable.result = result;
                    }
                } catch (CancellationException e) {
                    // Cancellation is logged at info level, not as an error.
                    Logger.get().info(WorkerWrapper.TAG, String.format("%s was cancelled", workDescription), e);
                } catch (InterruptedException | ExecutionException e) {
                    Logger.get().error(WorkerWrapper.TAG, String.format("%s failed because it threw an exception/error", workDescription), e);
                } finally {
                    // onWorkFinished runs on every path, including cancellation and failure.
                    runnable.onWorkFinished();
                }
                return;
            }
            case 8: {
                // Expects the WorkDatabase, the work id and the ForegroundDispatcher in first,
                // second and third.
                trackWork();
                return;
            }
            case 9: {
                MessageHost dispatcher = (MessageHost) this.first;
                String message = (String) this.second;
                HistoryMenuHandler menuHandler = (HistoryMenuHandler) this.third;
                // The message and the menu handler go to the presenter of the MessageHost held in
                // first.
                dispatcher.presenter.showMessage(message, menuHandler);
                return;
            }
            case 10: {
                com.android.billingclient.api.b_2 client = (com.android.billingclient.api.b_2) this.first;
                BridgeAdapter listener = (BridgeAdapter) this.second;
                Object input = this.third;
                client.getClass();
                com.android.billingclient.api.BillingResult result = d0_2.l;
                // Uses the BillingResult constant read above. No value from input or listener is
                // passed to client.
                client.z(24, 4, result);
                // These getClass calls only throw when input or listener is null. logConsumeResult
                // is static.
                input.getClass();
                listener.getClass();
                BridgeAdapter.logConsumeResult(result);
                return;
            }
            case 11: {
                // Kinds 11 to 13 forward second and third, in that order, to a method of the y_2
                // held in first.
                y_2 stub = (y_2) this.first;
                q_2 callback = (q_2) this.second;
                com.android.billingclient.api.m_2 query = (com.android.billingclient.api.m_2) this.third;
                stub.F(callback, query);
                return;
            }
            case 12: {
                y_2 stub = (y_2) this.first;
                Object request = this.second;
                BridgeAdapter listener = (BridgeAdapter) this.third;
                stub.E(request, listener);
                return;
            }
            case 13: {
                y_2 stub = (y_2) this.first;
                Object input = this.second;
                ClickListener listener = (ClickListener) this.third;
                stub.D(input, listener);
                return;
            }
            case 14: {
                View v = (View) this.first;
                // The ViewAttacher in third receives the view and this FrameLayout in that order.
                FrameLayout linearLayout = (FrameLayout) this.second;
                ((ViewAttacher) this.third).attach(v, linearLayout);
                return;
            }
            default: {
                // Download loop. first holds optional RequestHeader values, second the
                // DownloadListener and third the PurchaseDispatcher whose queue is drained.
                PurchaseDispatcher dispatcher = (PurchaseDispatcher) this.third;
                dispatcher.paused = true;
                while (true) {
                    dispatcher = (PurchaseDispatcher) this.third;
                    // paused was set to true just above, so this wait is reached only if another
                    // thread cleared paused in the meantime.
                    if (!dispatcher.paused) {
                        try {
                            synchronized (dispatcher.stateLock) {
                                ((PurchaseDispatcher) this.third).worker.wait();
                            }
                        } catch (InterruptedException e) {
                            AppUtils.logExceptionTrace(e);
                        }
                    }
                    
                    dispatcher = (PurchaseDispatcher) this.third;
                    DownloadRequest item;
                    // The size check and the removal happen under stateLock together, and item is
                    // null when the queue is empty.
                    synchronized (dispatcher.stateLock) {
                        dispatcher = (PurchaseDispatcher) this.third;
                        ItemList items = dispatcher.items;
                        if (items.size() == 0) item = null;
                        else item = (DownloadRequest) items.remove(0);
                    }
                    
                    // An empty queue ends the loop and falls through to set enabled back to true.
                    if (item == null) break;
                    
                    int responseCode = 0;
                    int errorCode = 0;
                    
                    // Makes up to five attempts per item and stops once an attempt gets a 200.
                    for (int i = 0; i < 5 && responseCode != 200; i++) {
                        File file = new File(item.filePath);
                        URL url;
                        
                        OutputStream os = null;
                        InputStream is = null;
            
                        try {
                            url = new URL(item.url);
                            HttpURLConnection con = (HttpURLConnection)url.openConnection();
                            
                            if (con != null) {
                                con.setConnectTimeout(30000);
                                con.setRequestMethod("GET");
                                con.setDoInput(true);
                                
                                RequestHeader[] headers = (RequestHeader[])this.first;
                                if (headers != null) {
                                    for (RequestHeader h : headers) {
                                        con.setRequestProperty(h.name, h.value);
                                    }
                                }
                                
                                responseCode = con.getResponseCode();
                                
                                // errorCode is not reset between attempts, so the last
                                // x-statusCode seen on any attempt for this item is kept.
                                String err = con.getHeaderField("x-statusCode");
                                
                                if (err != null){
                                    errorCode = Integer.parseInt(err);
                                }
                                
                                if (responseCode == 200) {
                                    long length = con.getContentLength();
                                    is = con.getInputStream();
                                    // The destination file is opened only after a 200 response.
                                    os = new BufferedOutputStream(new FileOutputStream(file), 102400);
                                
                                    byte data[] = new byte[102400];       // Buffer size is 100KB.
                                    int count;
                                    while ((count = is.read(data, 0, data.length)) >= 0) {
                                        // enabled is checked before each chunk is written. When it
                                        // is set, the partial file is deleted, the listener gets
                                        // status 5 and run() returns.
                                        if (((PurchaseDispatcher) this.third).enabled) {
                                            os.flush();
                                            os.close();
                                            
                                            is.close();
                                            con.disconnect();
                                            file.delete();
                                            PurchaseDispatcher.handleChunkComplete((PurchaseDispatcher) this.third, 5, errorCode, item.id, (DownloadListener)this.second);
                                            // This return skips both the rest of the queue and the
                                            // reset of enabled at the end.
                                            return;
                                        }
                                    
                                        os.write(data, 0, count);
                                    }
                                    
                                    os.flush();
                                    os.close();
                                    
                                    is.close();
                                
                                    con.disconnect();
                                    // Reports status 1 after the whole stream has been written and
                                    // closed.
                                    PurchaseDispatcher.handleChunkComplete((PurchaseDispatcher) this.third, 1, errorCode, item.id, (DownloadListener)this.second);
                                }
                            }
                        } catch (IOException e) {
                            AppUtils.logExceptionTrace(e);

                            String message = e.getMessage();
                            // An IOException mentioning an authentication challenge counts as 401
                            // and stops retrying this item at once.
                            if (message != null && message.contains("authentication challenge") ) {
                                responseCode = 401;
                                break;
                            }
                            // Any other I/O failure resets the code to 0, so the attempt counts as
                            // failed and is retried.
                            responseCode = 0;
                        } finally {
                            // Closing a second time after the explicit closes is harmless. This
                            // block also covers the exception path, where those closes were
                            // skipped.
                            if (os != null) {
                                try {
                                    os.close();
                                } catch (IOException e) {

                                }
                            }

                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {

                                }
                            }
                        }
                        
                        // A 500 stops the retries for this item. Any other non-200 code waits (i +
                        // 1) * 2000 ms before looping, e.g. 2 s after the first attempt and 10 s
                        // after the fifth.
                        if (responseCode != 500){
                            if (responseCode != 200 && responseCode != 500){
                                try {
                                    Thread.sleep((i + 1) * 2000);
                                } catch (InterruptedException e) {
                                    AppUtils.logExceptionTrace(e);
                                }
                            }
                        
                            continue;
                        }
                        break;
                    }
                
                    // On failure the reported code is x-statusCode when one was seen, otherwise
                    // the HTTP code. A 404 carrying x-statusCode 7 reports 7, and an
                    // authentication challenge with no header reports 401.
                    if (responseCode != 200){
                        if (errorCode != 0){
                            responseCode = errorCode;
                        }
                    
                        PurchaseDispatcher.handleChunkComplete((PurchaseDispatcher) this.third, 3, responseCode, item.id, (DownloadListener)this.second);
                    }
                }
                
                // Reached only when the queue runs out. Setting enabled under stateLock clears the
                // stop request for the next run.
                synchronized (((PurchaseDispatcher) this.third).stateLock) {
                    ((PurchaseDispatcher) this.third).enabled = true;
                }
            }
        }
    }
}
