/*
 * Immutable pair of a converted amount and the index of its unit in the category's unit name
 * array; the constructor takes the amount first.
 */
package app.history.adapter;

public final class UnitValue {
    public final int unitIndex;
    public final double amount;

    public UnitValue(double amount, int unitIndex) {
        this.unitIndex = unitIndex;
        this.amount = amount;
    }
}
