/*
 * Value wrapper around a set of rollout assignments: two states are equal when their sets hold
 * equal elements, and the hash is the set's hash XOR 1000003.
 */
package rollout;

import java.util.HashSet;
import java.util.Set;

public final class RolloutsState
        extends RolloutStateBase {
    public final Set rolloutAssignments;

    /**
     * Keeps the given set itself, so later changes to that set show through this state and change
     * its hash.
     */
    public RolloutsState(HashSet set) {
        this.rolloutAssignments = set;
    }


    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof RolloutStateBase) {
            Set rolloutStateBase = ((RolloutsState) (RolloutStateBase) other).rolloutAssignments;

            return this.rolloutAssignments.equals(rolloutStateBase);
        } else {
            return false;
        }
    }


    @Override
    public final int hashCode() {
        return this.rolloutAssignments.hashCode() ^ 1000003;
    }


    @Override
    public final String toString() {
        return "RolloutsState{rolloutAssignments=" + this.rolloutAssignments + "}";
    }
}
