package format.joda;

import org.joda.time.DateTimeFieldType;

/**
 * A formatter element for the fraction of a field, in minDigits to maxDigits digits.
 */
public final class Fraction implements InternalPrinter, InternalParser {
    public final DateTimeFieldType fieldType;
    public final int minDigits;
    public final int maxDigits;

    public Fraction(DateTimeFieldType field, int minDigits, int maxDigits) {
        this.fieldType = field;
        this.minDigits = minDigits;
        this.maxDigits = maxDigits;
    }
}
