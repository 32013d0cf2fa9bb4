package format.joda;

/**
 * A DateTimeParser used as a formatter element parser.
 */
public final class DateTimeParserInternalParser implements InternalParser {
    public final DateTimeParser underlying;

    private DateTimeParserInternalParser(DateTimeParser parser) {
        this.underlying = parser;
    }

    /** The DateTimeParser seen as an element parser: one that already is one is returned as it is. */
    public static InternalParser of(DateTimeParser parser) {
        if (parser instanceof InternalParser) {
            return (InternalParser) parser;
        }
        if (parser == null) {
            return null;
        }
        return new DateTimeParserInternalParser(parser);
    }
}
