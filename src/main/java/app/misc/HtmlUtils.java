package app.misc;

import android.text.Html;
import android.text.Spanned;

/** HTML text for views (API 24+ form). */
public final class HtmlUtils {

    private HtmlUtils() {
    }

    public static Spanned fromHtml(String html) {
        // The two-argument form needs API 24; legacy mode separates block elements with blank
        // lines.
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
