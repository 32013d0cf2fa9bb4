package a9;

/**
 * A date-time formatter: its printer and parser, either of which may be absent.
 */
public final class b_2 {
    public final y_2 a;
    public final w_2 b;

    /**
     * Either may be null; the fields keep exactly what was passed in.
     */
    public b_2(y_2 printer, w_2 parser) {
        this.a = printer;
        this.b = parser;
    }
}
