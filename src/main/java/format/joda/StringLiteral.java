package format.joda;

/**
 * A formatter element for a literal text of two or more characters.
 */
public final class StringLiteral implements InternalPrinter, InternalParser {
    public final String value;

    public StringLiteral(String literal) {
        this.value = literal;
    }
}
