package a9;

import org.joda.time.DateTimeFieldType;

/**
 * A formatter element printing a field's value without padding, in at most maxDigits digits.
 */
public class p_2 implements y_2, w_2 {
    public final DateTimeFieldType a;
    public final int b;
    public final boolean c;

    /**
     * signed lets the value carry a sign; maxDigits caps the digits, with no padding.
     */
    public p_2(DateTimeFieldType field, int maxDigits, boolean signed) {
        this.a = field;
        this.b = maxDigits;
        this.c = signed;
    }
}
