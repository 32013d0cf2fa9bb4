package n5;

/**
 * Where an installation id stands; persisted by ordinal, so the order is fixed.
 */
public enum c_2 {
    /**
     * Stored by ordinal: add new values only at the end, and never reorder or remove one.
     */
    ATTEMPT_MIGRATION,
    NOT_GENERATED,
    UNREGISTERED,
    REGISTERED,
    REGISTER_ERROR
}
