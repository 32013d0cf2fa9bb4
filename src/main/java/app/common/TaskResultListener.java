/*
 * Completion callback for a Play services Task whose handling depends on kind. For kind 0 the
 * target is the Application: it stores that the ads decision was made and activates the
 * Application's remote config. For any other kind the target is a ResultSink that receives the
 * task outcome as a failure wrapping the exception, a cancellation, or the result.
 */
package app.common;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.bellatia.calc.loan.utils.Application;

import text.StringUtils;

import prefs.PrefUtils;
import util.CommonUtils;
public final class TaskResultListener implements OnCompleteListener {
    public final int kind;
    public final Object target;

    /**
     * The object must match the kind, the Application for 0 and a ResultSink otherwise, or the
     * casts in onComplete throw ClassCastException.
     */
    public TaskResultListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onComplete(Task task) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                if (task.isSuccessful()) {
                    ((Boolean) task.getResult()).booleanValue();
                }
                Context applicationContext = ((com.bellatia.calc.loan.utils.Application) obj).getApplicationContext();
                if (applicationContext != null) {
                    // The flag is written whether or not the task succeeded.
                    StringUtils.putPrefBoolean(applicationContext, 0, "remote_config_ads_decided", true);
                }
                ((com.bellatia.calc.loan.utils.Application) obj).remoteConfig.activate();
                boolean z = com.bellatia.calc.loan.utils.Application.isDevLogging;
                return;
            default:
                Exception exception = task.getException();
                // The exception is checked before cancellation, so it takes precedence over a
                // cancelled state.
                if (exception != null) {
                    ((ResultSink) obj).complete(CommonUtils.createFailure(exception));
                    return;
                } else if (task.isCanceled()) {
                    ((ResultSink) obj).cancel(null);
                    return;
                } else {
                    ((ResultSink) obj).complete(task.getResult());
                    return;
                }
        }
    }
}
