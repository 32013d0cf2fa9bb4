package search;

/** Where a search query was found: its start and the matched text. */
public final class SearchMatch {
    public final int start;
    public final String text;

    /**
     * start indexes into the searched text; start + text.length() is the end of the match.
     */
    public SearchMatch(int start, String text) {
        this.start = start;
        this.text = text;
    }
}
