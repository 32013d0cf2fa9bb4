/*
 * Lazily yields the IntRange pieces of the sequence's input between the delimiter matches its
 * combiner finds, with the last piece running to the input's end. hasNext and next share a
 * three-state cache, so each lookahead is computed once, and next clears it to force the following
 * search.
 */
package text.split;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.Pair;
import kotlin.ranges.IntRange;

/**
 * Walks the ranges of a SplitSequence: each item is the range between two delimiter matches,
 * the last one runs to the end of the input.
 */
public final class SplitIterator implements Iterator {
    public final SplitSequence sequence;
    // -1 not computed yet, 0 done, 1 nextItem holds the next range
    public int nextState = -1;
    public int currentStartIndex;
    public int nextSearchIndex;
    public IntRange nextItem;
    public int counter;

    public SplitIterator(SplitSequence sequence) {
        this.sequence = sequence;
        // Clamps the start into 0..length; e.g. a start of 10 on a 4-char input with no match
        // gives one empty range, 4..3.
        currentStartIndex = Math.max(0, Math.min(sequence.startIndex, sequence.input.length()));
        nextSearchIndex = currentStartIndex;
    }

    private void calcNext() {
        CharSequence input = sequence.input;
        if (nextSearchIndex < 0) {
            nextState = 0;
            nextItem = null;
            return;
        }
        // Only a positive limit counts items: with limit 2, the second call takes the rest of the
        // input, so at most limit ranges come out.
        if ((sequence.limit > 0 && ++counter >= sequence.limit) || nextSearchIndex > input.length()) {
            nextItem = new IntRange(currentStartIndex, input.length() - 1);
            nextSearchIndex = -1;
        } else {
            Pair match = (Pair) sequence.delimiter.combine(input, nextSearchIndex);
            if (match == null) {
                nextItem = new IntRange(currentStartIndex, input.length() - 1);
                nextSearchIndex = -1;
            } else {
                int index = (Integer) match.getFirst();
                int length = (Integer) match.getSecond();
                nextItem = new IntRange(currentStartIndex, index - 1);
                currentStartIndex = index + length;
                // An empty match moves the search one char on, so the same index is not matched
                // forever.
                nextSearchIndex = currentStartIndex + (length == 0 ? 1 : 0);
            }
        }
        nextState = 1;
    }

    @Override
    public final boolean hasNext() {
        if (nextState == -1) {
            calcNext();
        }
        return nextState == 1;
    }

    @Override
    public final IntRange next() {
        if (nextState == -1) {
            calcNext();
        }
        if (nextState == 0) {
            throw new NoSuchElementException();
        }
        IntRange result = nextItem;
        nextItem = null;
        nextState = -1;
        return result;
    }
}
