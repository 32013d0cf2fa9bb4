package a9;

import org.joda.time.DateTimeFieldType;

/**
 * A formatter element printing a field's value padded with zeros to minDigits digits.
 */
public class i_2 extends p_2 {
    public final int d;

    /**
     * maxDigits goes to the unpadded base, and d is the zero-padded width.
     */
    public i_2(DateTimeFieldType field, int maxDigits, boolean signed, int minDigits) {
        super(field, maxDigits, signed);
        this.d = minDigits;
    }
}
