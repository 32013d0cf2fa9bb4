package app.calc.ui;

import android.content.Context;

import androidx.preference.PreferenceManager;

import app.listener.ClickListener;
import app.misc.DownloadRequest;
import app.misc.PurchaseDispatcher;
import app.tasks.TaskRunner;
import app.util.DataDir;
import download.DownloadListener;

import com.bellatia.calc.loan.R;
import com.bellatia.libjee.utils.PApplication;

/**
 * Runnables by kind. 19: the exchange screen's refresh, posted about a second after the refresh
 * icon starts to spin. It stops the spin and downloads USD.json from the rate server into the
 * data directory; when the file has arrived the fragment reloads the rates.
 */
public final class ExchangeRefreshTask implements Runnable {
    public final Object target;
    public final int kind;

    public ExchangeRefreshTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 19: {
                // For kind 19, target must be an ExchangeFragment or the cast throws.
                ExchangeFragment fragment = (ExchangeFragment) target;
                // With no binding the spin is not stopped, but the download still starts.
                if (fragment.binding != null) {
                    fragment.binding.refreshImageview.clearAnimation();
                }
                // The application context is used, so no attached activity is needed to read the
                // setting or the data directory.
                Context context = PApplication.instance;
                // The server is a setting: the preference wins over the string resource.
                String baseUrl = PreferenceManager.getDefaultSharedPreferences(context)
                        .getString("exchange_rate_base_url", context.getString(R.string.exchange_rate_base_url));
                String filePath = new DataDir(context, 5).path + "/USD.json";
                // The request array holds one entry, and the same array is given to the listener
                // and to the dispatcher.
                DownloadRequest[] requests = {new DownloadRequest(baseUrl + "/USD.json", filePath, 0)};

                PurchaseDispatcher dispatcher = new PurchaseDispatcher();
                dispatcher.items.add(requests[0]);
                // The worker aborts an item while enabled is set, and sets it again when done.
                dispatcher.enabled = false;
                DownloadListener listener = new DownloadListener(requests,
                        new ClickListener(new InputCallback(fragment, 3), 0));
                Thread worker = new Thread(new TaskRunner(dispatcher, null, listener, 15));
                // The worker is stored on the dispatcher before start, so it is already set when
                // the thread begins.
                dispatcher.worker = worker;
                // Each refresh starts its own thread, so repeated refreshes run separate
                // downloads.
                worker.start();
                return;
            }
            default:
                return;
        }
    }
}
