package app.calc.ui;

/**
 * Holds a reference to the screen so it can be passed around as one value.
 */
public final class HostHolder {
    public final DdayScreen screen;

    public HostHolder(DdayScreen screen) {
        this.screen = screen;
    }
}
