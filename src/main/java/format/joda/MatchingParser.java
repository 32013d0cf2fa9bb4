package format.joda;

/**
 * Parses with the first of its parsers that matches; a null last entry makes the whole optional.
 */
public final class MatchingParser implements InternalParser {
    public final InternalParser[] parsers;

    public MatchingParser(InternalParser[] parsers) {
        this.parsers = parsers;
    }
}
