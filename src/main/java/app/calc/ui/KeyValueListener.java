package app.calc.ui;

/** Told when a unit page's list starts to scroll (UnitPageView.setOnListScrollListener); a UnitInputHandler. */
public interface KeyValueListener {
}
