package app.calc.ui;

/** Told of value changes on a unit page (UnitPageView.setOnValueChangeListener); a UnitInputHandler. */
public interface KeyEventListener {
}
