package format.joda;

import org.joda.time.DateTimeFieldType;

/**
 * A formatter element for a field as text, in full or short form.
 */
public final class TextField implements InternalPrinter, InternalParser {
    public final DateTimeFieldType fieldType;
    public final boolean isShort;

    public TextField(DateTimeFieldType field, boolean isShort) {
        this.fieldType = field;
        this.isShort = isShort;
    }
}
