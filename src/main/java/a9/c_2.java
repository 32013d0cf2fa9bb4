package a9;

/**
 * A formatter element for one literal character.
 */
public final class c_2 implements y_2, w_2 {
    public final char a;

    /**
     * The one character printed, and expected when parsing; any char value is accepted.
     */
    public c_2(char literal) {
        this.a = literal;
    }
}
