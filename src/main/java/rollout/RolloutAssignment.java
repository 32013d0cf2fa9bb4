/*
 * Immutable value holding one rollout assignment: the rollout and variant ids, a parameter key and
 * value, and a template version. Equality, hashing and the string form all cover the same five
 * fields, so instances can be compared and kept in hash sets such as the one RolloutsState wraps.
 */
package rollout;

public final class RolloutAssignment
        extends RolloutAssignmentBase {
    public final String parameterKey;
    public final String parameterValue;
    public final String rolloutId;


    public final long templateVersion;


    public final String variantId;

    /**
     * None of the strings may be null, because equals and hashCode call methods on each of them
     * without checking.
     */
    public RolloutAssignment(String rolloutId, String variantId, String parameterKey,
                             String parameterValue, long templateVersion) {

        this.rolloutId = rolloutId;

        this.variantId = variantId;

        this.parameterKey = parameterKey;

        this.parameterValue = parameterValue;

        this.templateVersion = templateVersion;
    }


    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof RolloutAssignmentBase) {
            RolloutAssignmentBase that = (RolloutAssignmentBase) other;
            // Strings are compared by value and the version numerically; all five must match.
            return this.rolloutId.equals(((RolloutAssignment) that).rolloutId)
                    && this.variantId.equals(((RolloutAssignment) that).variantId)
                    && this.parameterKey.equals(((RolloutAssignment) that).parameterKey)
                    && this.parameterValue.equals(((RolloutAssignment) that).parameterValue)
                    && this.templateVersion == ((RolloutAssignment) that).templateVersion;
        }
        return false;
    }


    @Override
    public final int hashCode() {
        // Each local holds the hash of the field read on its own line, whatever its name. The
        // result starts from the rolloutId hash XOR 1000003, and for each following field it is
        // multiplied by 1000003 and XORed with that field's hash.
        int configVersion = this.rolloutId.hashCode();
        int rolloutId = this.variantId.hashCode();
        int variantId = this.parameterKey.hashCode();
        int parameterKey = this.parameterValue.hashCode();
        long j = this.templateVersion;
        // Folds the 64-bit version into 32 bits by XORing its high half into its low half, as
        // Long.hashCode does; for example, 1L shifted left by 32 folds to 1.
        int j2 = (int) (j ^ (j >>> 32));
        return ((((configVersion ^ 1000003) * 1000003 ^ rolloutId) * 1000003 ^ variantId)
                * 1000003 ^ parameterKey) * 1000003 ^ j2;
    }


    @Override
    public final String toString() {
        return "RolloutAssignment{rolloutId="
                + this.rolloutId
                + ", variantId="
                + this.variantId
                + ", parameterKey="
                + this.parameterKey
                + ", parameterValue="
                + this.parameterValue
                + ", templateVersion="
                + this.templateVersion
                + "}";
    }
}
