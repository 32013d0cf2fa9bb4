/*
 * Callers fill the public fields and set bit 1 of setFlags once fetchTime is assigned. build then
 * checks all required fields together.
 */
package app.rollouts;

import rollout.RolloutAssignment;

/**
 * Builds a RolloutAssignment; bit 1 of setFlags marks fetchTime as set.
 */
public final class RolloutAssignmentBuilder {
    public String rolloutId;
    public String variantId;
    public String parameterKey;
    public String parameterValue;
    public long fetchTime;
    public int setFlags;

    public final RolloutAssignment build() {
        if (setFlags != 1 || rolloutId == null || variantId == null || parameterKey == null
                || parameterValue == null) {
            // Each missing name gets a leading space, e.g. a missing variantId and fetchTime give
            // "Missing required properties: variantId templateVersion".
            StringBuilder missing = new StringBuilder();
            if (rolloutId == null) missing.append(" rolloutId");
            if (variantId == null) missing.append(" variantId");
            if (parameterKey == null) missing.append(" parameterKey");
            if (parameterValue == null) missing.append(" parameterValue");
            if ((setFlags & 1) == 0) missing.append(" templateVersion");
            throw new IllegalStateException("Missing required properties:" + missing);
        }
        return new RolloutAssignment(rolloutId, variantId, parameterKey, parameterValue, fetchTime);
    }
}
