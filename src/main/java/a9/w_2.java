package a9;

/**
 * The parsing side of a date-time formatter element (RequestCallback kind 28 collects these).
 */
public interface w_2 {
}
