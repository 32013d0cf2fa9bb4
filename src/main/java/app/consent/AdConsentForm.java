package app.consent;

/**
 * The consent role of BridgeAdapter: built from a context, it holds the consent information of
 * the ads consent service as its target.
 */
public interface AdConsentForm {
}
