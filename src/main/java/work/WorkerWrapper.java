package work;

import androidx.work.ListenableWorker;
import androidx.work.impl.model.WorkSpec;

import concurrent.ResultFuture;

/**
 * Runs one worker for its work spec and keeps its result.
 */
public abstract class WorkerWrapper {
    public static final String TAG = "WorkerWrapper";

    /**
     * Both fields are final, so a wrapper stays tied to one spec and one worker for its whole
     * life.
     */
    public final WorkSpec workSpec;
    public final Worker worker;
    /** The worker's own future, once started. */
    public ResultFuture innerFuture;
    /** The worker's result, once it returned one. */
    public ListenableWorker.Result result;

    /**
     * Protected, so only a subclass that supplies onWorkFinished can be created.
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
