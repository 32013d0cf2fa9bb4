package format.joda;

import org.joda.time.DateTimeFieldType;

/**
 * A padded number element that parses exactly its number of digits.
 */
public final class FixedNumber extends PaddedNumber {

    public FixedNumber(DateTimeFieldType field, int numDigits, boolean signed, int minDigits) {
        super(field, numDigits, signed, minDigits);
    }
}
