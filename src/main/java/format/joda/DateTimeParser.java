package format.joda;

/**
 * A date-time parser as handed in and out of the formatter builder (RequestCallback kind 28).
 */
public interface DateTimeParser {

    /** The element parser seen as a DateTimeParser: a wrapped DateTimeParser is unwrapped, anything else is wrapped. */
    static DateTimeParser of(InternalParser parser) {
        if (parser instanceof DateTimeParserInternalParser) {
            return ((DateTimeParserInternalParser) parser).underlying;
        }
        if (parser == null || parser instanceof DateTimeParser) {
            return (DateTimeParser) parser;
        }
        return new InternalParserDateTimeParser(parser);
    }

    /** An element parser that is not itself a DateTimeParser. */
    final class InternalParserDateTimeParser implements DateTimeParser, InternalParser {
        public final InternalParser parser;

        InternalParserDateTimeParser(InternalParser parser) {
            this.parser = parser;
        }
    }
}
