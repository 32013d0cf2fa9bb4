package format.joda;

/**
 * A date-time formatter: its printer and parser, either of which may be absent.
 */
public final class DateTimeFormatter {
    public final InternalPrinter printer;
    public final InternalParser parser;

    public DateTimeFormatter(InternalPrinter printer, InternalParser parser) {
        this.printer = printer;
        this.parser = parser;
    }
}
