package app.calc.ui2;

/** Told when a unit page's value field is touched (UnitPageView.setOnValueTouchListener); a UnitInputHandler. */
public interface KeypadActionListener {
}
