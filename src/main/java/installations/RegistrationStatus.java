package installations;

/**
 * Where an installation id stands; persisted by ordinal, so the order is fixed.
 */
public enum RegistrationStatus {
    ATTEMPT_MIGRATION,
    NOT_GENERATED,
    UNREGISTERED,
    REGISTERED,
    REGISTER_ERROR
}
