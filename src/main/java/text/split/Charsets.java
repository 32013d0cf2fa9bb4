/*
 * Looks up six standard charsets by name once, during class initialization, and keeps only UTF-8
 * as a shared constant. The other lookups still run in the same static block.
 */
package text.split;

import java.nio.charset.Charset;

import app.loan.util.NullCheckUtils;

public abstract class Charsets {
    /**
     * Assigned exactly once in the static block below.
     */
    public static final Charset UTF_8;

    static {
        Charset utf8 = Charset.forName("UTF-8");
        NullCheckUtils.checkNotNullExpressionValue(utf8, "forName(...)");
        UTF_8 = utf8;
        // Java requires every platform to support each of these names, so forName does not throw
        // for them.
        Charset utf16 = Charset.forName("UTF-16");
        NullCheckUtils.checkNotNullExpressionValue(utf16, "forName(...)");
        Charset utf16Be = Charset.forName("UTF-16BE");
        NullCheckUtils.checkNotNullExpressionValue(utf16Be, "forName(...)");
        Charset utf16Le = Charset.forName("UTF-16LE");
        NullCheckUtils.checkNotNullExpressionValue(utf16Le, "forName(...)");
        Charset usAscii = Charset.forName("US-ASCII");
        NullCheckUtils.checkNotNullExpressionValue(usAscii, "forName(...)");
        Charset isoLatin1 = Charset.forName("ISO-8859-1");
        NullCheckUtils.checkNotNullExpressionValue(isoLatin1, "forName(...)");
    }
}
