package format.joda;

/**
 * The printing side of a date-time formatter element (RequestCallback kind 28 collects these).
 */
public interface InternalPrinter {
}
