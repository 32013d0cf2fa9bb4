package foreground;

import androidx.work.impl.model.WorkSpec;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the work specs whose constraints are tracked; all three are changed under lock.
 */
public final class ForegroundDispatcher {
    /**
     * Hold this for every change to the two collections and the tracker.
     */
    public final Object lock = new Object();
    public final Map<String, WorkSpec> workSpecById = new HashMap<>();
    /**
     * Insertion-ordered, so replace sees the specs in the order they were added.
     */
    public final Set<WorkSpec> trackedWorkSpecs = new LinkedHashSet<>();
    public final ConstraintsTracker constraintsTracker;

    public ForegroundDispatcher(ConstraintsTracker constraintsTracker) {
        this.constraintsTracker = constraintsTracker;
    }

    public interface ConstraintsTracker {
        /** Tracks the constraints of exactly these specs from now on. */
        void replace(Iterable<WorkSpec> workSpecs);
    }
}
