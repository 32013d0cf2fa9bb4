package text.split;

import kotlin.Pair;

import app.contract.Combiner;

/**
 * Finds the next delimiter of a split: given the input and the index to search from, answers
 * (index, length) of the earliest delimiter found, or null when none is left.
 */
public final class DelimiterCombiner implements Combiner {
    public final String[] delimiters;

    public DelimiterCombiner(String[] delimiters) {
        this.delimiters = delimiters;
    }

    @Override
    public final Object combine(Object a, Object b) {
        // a is taken as text; b must be an Integer start index, or the cast throws.
        String input = a.toString();
        int startIndex = (Integer) b;
        int bestIndex = -1;
        String best = null;
        for (String delimiter : delimiters) {
            // An empty delimiter matches at startIndex, with length 0.
            int index = input.indexOf(delimiter, startIndex);
            // The comparison is strict, so on equal positions the delimiter listed first wins:
            // {"a", "ab"} on "ab" gives (0, 1).
            if (index >= 0 && (bestIndex < 0 || index < bestIndex)) {
                bestIndex = index;
                best = delimiter;
            }
        }
        // Example: delimiters {",", ";"} on input "a;b,c" from 0 give (1, 1).
        return best == null ? null : new Pair<>(bestIndex, best.length());
    }
}
