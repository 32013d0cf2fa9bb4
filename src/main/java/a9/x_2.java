package a9;

/**
 * A date-time parser as handed in and out of the formatter builder (RequestCallback kind 28).
 */
public interface x_2 {

    /** The element parser seen as an x_2: a wrapped x_2 is unwrapped, anything else is wrapped. */
    static x_2 a(w_2 parser) {
        // Unwrapping first makes this the inverse of t_2.a, so an x_2 comes back as itself.
        if (parser instanceof t_2) {
            return ((t_2) parser).a;
        }
        // Null stays null, and the cast of null cannot fail.
        if (parser == null || parser instanceof x_2) {
            return (x_2) parser;
        }
        return new Of(parser);
    }

    /** An element parser that is not itself an x_2. */
    final class Of implements x_2, w_2 {
        public final w_2 parser;

        Of(w_2 parser) {
            this.parser = parser;
        }
    }
}
