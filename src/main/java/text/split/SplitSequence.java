/*
 * Lazy sequence that describes a split: the input, start index, limit and delimiter. Each
 * iteration builds a new SplitIterator and hands it this object.
 */
package text.split;

import java.util.Iterator;

import app.contract.Combiner;
import kotlin.sequences.Sequence;

public final class SplitSequence implements Sequence {
    public final int limit;
    public final Combiner delimiter;
    public final int startIndex;
    public final CharSequence input;

    /**
     * Stores the arguments unchanged; startIndex and limit are not range-checked here.
     */
    public SplitSequence(String input, int startIndex, int limit, DelimiterCombiner delimiter) {
        this.input = input;
        this.startIndex = startIndex;
        this.limit = limit;
        this.delimiter = delimiter;
    }

    @Override
    public final Iterator iterator() {
        return new SplitIterator(this);
    }
}
