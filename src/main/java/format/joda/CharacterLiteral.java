package format.joda;

/**
 * A formatter element for one literal character.
 */
public final class CharacterLiteral implements InternalPrinter, InternalParser {
    public final char value;

    public CharacterLiteral(char literal) {
        this.value = literal;
    }
}
