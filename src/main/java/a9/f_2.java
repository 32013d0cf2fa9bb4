package a9;

import org.joda.time.DateTimeFieldType;

/**
 * A formatter element for the fraction of a field, in minDigits to maxDigits digits.
 */
public final class f_2 implements y_2, w_2 {
    public final DateTimeFieldType a;
    public final int b;
    public final int c;

    /**
     * b is the minimum and c the maximum number of fraction digits, both stored as given.
     */
    public f_2(DateTimeFieldType field, int minDigits, int maxDigits) {
        this.a = field;
        this.b = minDigits;
        this.c = maxDigits;
    }
}
