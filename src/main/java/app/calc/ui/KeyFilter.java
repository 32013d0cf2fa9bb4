/*
 * Predicate that decides whether a given calculator key is accepted.
 */
package app.calc.ui;

public interface KeyFilter
{
    boolean accepts(CalcKey key);
}
