package a9;

/**
 * A formatter element for a literal text of two or more characters.
 */
public final class j_2 implements y_2, w_2 {
    public final String a;

    /**
     * Meant for two or more characters; c_2 covers a single one.
     */
    public j_2(String literal) {
        this.a = literal;
    }
}
