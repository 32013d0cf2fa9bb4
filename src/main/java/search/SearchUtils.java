package search;

import java.util.Locale;

/** Case-insensitive text search for the currency lists. */
public final class SearchUtils {

    private SearchUtils() {
    }

    /** True when query occurs in text, ignoring case. */
    public static boolean matches(String text, String query) {
        // A null text or query never matches. An empty query matches any non-null text, because
        // every string contains "".
        if (text == null || query == null) {
            return false;
        }
        // Both sides are lower-cased with the same locale, so the comparison follows that locale's
        // case rules.
        return text.toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()));
    }

    /**
     * The first place query occurs in text, ignoring case: start and the matched text. No match
     * gives start 0 and an empty text, so a highlight span covers nothing.
     */
    public static SearchMatch findMatch(String text, String query) {
        // An empty query gives no match here, although matches() is true for it.
        if (text == null || query == null || query.length() == 0) {
            return new SearchMatch(0, "");
        }
        int start = text.toLowerCase(Locale.getDefault()).indexOf(query.toLowerCase(Locale.getDefault()));
        // Lower-casing can change a string's length, because some characters lower-case to more
        // than one char. The index found may then not fit the original text, so such a match is
        // dropped instead of cutting past the end.
        if (start < 0 || start + query.length() > text.length()) {
            return new SearchMatch(0, "");
        }
        // The matched text is cut from the original, so it keeps its case.
        return new SearchMatch(start, text.substring(start, start + query.length()));
    }
}
