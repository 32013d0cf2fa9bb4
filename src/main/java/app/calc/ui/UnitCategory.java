/*
 * Categories of values such as length, temperature, data and fuel.
 */
package app.calc.ui;

/**
 * Категории значений
 */
public enum UnitCategory
{
	LENGTH, AREA, WEIGHT, VOLUME, TEMP, TIME, SPEED, PRESSURE, FORCE, WORK, POWER, ANGLE, DATA, FUEL
}
