package format.joda;

import org.joda.time.DateTimeFieldType;

/**
 * A formatter element printing a field's value without padding, in at most maxDigits digits.
 */
public class NumberFormatter implements InternalPrinter, InternalParser {
    public final DateTimeFieldType fieldType;
    public final int maxParsedDigits;
    public final boolean signed;

    public NumberFormatter(DateTimeFieldType field, int maxDigits, boolean signed) {
        this.fieldType = field;
        this.maxParsedDigits = maxDigits;
        this.signed = signed;
    }
}
