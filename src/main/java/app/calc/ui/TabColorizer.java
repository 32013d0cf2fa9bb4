package app.calc.ui;

/** Colours of the tab indicator of SlidingTabLayout's strip. */
public interface TabColorizer {
    /**
     * Returns the indicator colour for the tab at the given position.
     */
    int getIndicatorColor(int position);
}
