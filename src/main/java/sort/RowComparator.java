package sort;

import com.bellatia.calc.loan.db.MenuTable$MenuRow;

import java.util.Comparator;

import app.history.HistoryCache;

/**
 * Orders the rows of a history cache; kind 4 (menu rows) sorts by their order field, ascending.
 */
public final class RowComparator implements Comparator<Object> {
    public final HistoryCache cache;
    public final int kind;

    public RowComparator(HistoryCache cache, int kind) {
        this.cache = cache;
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        // Every row must be a MenuTable$MenuRow, or the cast throws. Integer.compare avoids the
        // overflow that subtracting two orders can give.
        return Integer.compare(((MenuTable$MenuRow) first).order, ((MenuTable$MenuRow) second).order);
    }
}
