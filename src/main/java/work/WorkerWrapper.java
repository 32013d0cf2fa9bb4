package work;

import androidx.work.impl.model.WorkSpec;
import androidx.work.n_2;

import concurrent.ResultFuture;

/**
 * Runs one worker for its work spec and keeps its result.
 */
public abstract class WorkerWrapper {
    public static final String TAG = "WorkerWrapper";

    public final WorkSpec workSpec;
    public final Worker worker;
    /** The worker's own future, once started. */
    public ResultFuture innerFuture;
    /** The worker's result, once it returned one. */
    public n_2 result;

    /**
     * Both fields are set once here; innerFuture and result stay null until the worker starts and
     * returns.
     */
    protected WorkerWrapper(WorkSpec workSpec, Worker worker) {
        this.workSpec = workSpec;
        this.worker = worker;
    }

    /** Called once the worker has finished, whatever its outcome. */
    public abstract void onWorkFinished();

    public interface Worker {
        ResultFuture startWork();
    }
}
