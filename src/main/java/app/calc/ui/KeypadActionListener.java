package app.calc.ui;

/** Told when a unit page's value field is touched (UnitPageView.setOnValueTouchListener); a UnitInputHandler. */
public interface KeypadActionListener {
}
