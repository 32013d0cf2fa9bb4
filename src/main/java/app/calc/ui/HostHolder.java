/*
 * Holds one DdayFragment reference, fixed at construction.
 */
package app.calc.ui;

public final class HostHolder {
    public final DdayFragment screen;

    public HostHolder(DdayFragment screen) {
        this.screen = screen;
    }
}
