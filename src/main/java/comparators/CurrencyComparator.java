/*
 * Compares currency list items by code when kind is 5, and otherwise by desc text, ignoring case.
 */
package comparators;

import app.calc.ui.CurrencyItem;

import java.util.Comparator;

/** Orders currency items: kind 4 by name, kind 5 by code. */
public final class CurrencyComparator implements Comparator<Object> {
    public final int kind;

    public CurrencyComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object o1, Object o2) {
        CurrencyItem a = (CurrencyItem) o1;
        CurrencyItem b = (CurrencyItem) o2;
        if (kind == 5) {
            return a.code.compareTo(b.code);
        }
        // Every kind other than 5 lands here, not only 4.
        return a.desc.compareToIgnoreCase(b.desc);
    }
}
