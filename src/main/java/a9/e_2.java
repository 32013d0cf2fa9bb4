package a9;

import org.joda.time.DateTimeFieldType;

/**
 * A padded number element that parses exactly its number of digits.
 */
public final class e_2 extends i_2 {

    /**
     * numDigits goes up as the maximum digit count, minDigits as the zero-padding width.
     */
    public e_2(DateTimeFieldType field, int numDigits, boolean signed, int minDigits) {
        super(field, numDigits, signed, minDigits);
    }
}
