package format.joda;

/**
 * The parsing side of a date-time formatter element (RequestCallback kind 28 collects these).
 */
public interface InternalParser {
}
