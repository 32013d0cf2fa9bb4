package a9;

/**
 * An x_2 parser used as a formatter element parser.
 */
public final class t_2 implements w_2 {
    public final x_2 a;

    /**
     * Private, so a wrap only happens through a(), which returns nulls and element parsers
     * unchanged.
     */
    private t_2(x_2 parser) {
        this.a = parser;
    }

    /** The x_2 seen as an element parser: one that already is one is returned as it is. */
    public static w_2 a(x_2 parser) {
        // An x_2 that already is an element parser is returned as it is, never wrapped.
        if (parser instanceof w_2) {
            return (w_2) parser;
        }
        if (parser == null) {
            return null;
        }
        return new t_2(parser);
    }
}
