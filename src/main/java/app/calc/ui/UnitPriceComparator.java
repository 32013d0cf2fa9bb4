/*
 * Orders unit-price detail rows by ascending price, for sorting a list of rows so the cheapest
 * comes first.
 */
package app.calc.ui;

import com.bellatia.calc.loan.db.UnitPriceDetailTable$UnitPriceDetailRow;

import java.util.Comparator;

public final class UnitPriceComparator implements Comparator {
    public UnitPriceComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        UnitPriceDetailTable$UnitPriceDetailRow unitPriceDetailRow = (UnitPriceDetailTable$UnitPriceDetailRow) obj;
        UnitPriceDetailTable$UnitPriceDetailRow unitPriceDetailRow2 = (UnitPriceDetailTable$UnitPriceDetailRow) obj2;
        // Compares with explicit tests instead of subtracting. For example, prices 3 and 5 give
        // -1, 5 and 3 give 1, and equal prices give 0.
        return unitPriceDetailRow.price > unitPriceDetailRow2.price ? 1 : unitPriceDetailRow.price < unitPriceDetailRow2.price ? -1 : 0;
    }
}
