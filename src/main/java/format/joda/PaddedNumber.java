package format.joda;

import org.joda.time.DateTimeFieldType;

/**
 * A formatter element printing a field's value padded with zeros to minDigits digits.
 */
public class PaddedNumber extends NumberFormatter {
    public final int minPrintedDigits;

    public PaddedNumber(DateTimeFieldType field, int maxDigits, boolean signed, int minDigits) {
        super(field, maxDigits, signed);
        this.minPrintedDigits = minDigits;
    }
}
