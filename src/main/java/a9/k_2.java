package a9;

import org.joda.time.DateTimeFieldType;

/**
 * A formatter element for a field as text, in full or short form.
 */
public final class k_2 implements y_2, w_2 {
    public final DateTimeFieldType a;
    public final boolean b;

    /**
     * isShort picks the short text form; false prints and parses the full text.
     */
    public k_2(DateTimeFieldType field, boolean isShort) {
        this.a = field;
        this.b = isShort;
    }
}
