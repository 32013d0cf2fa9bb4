/*
 * Collects the four Cache-Control directives that the response-cache check uses from a flat array
 * of alternating header names and values. parse builds an immutable instance, and
 * Response.cacheControl parses it once and keeps it.
 */
package http;

import java.util.Locale;

/**
 * The Cache-Control directives the response-cache check reads: no-store, max-age, private, public.
 */
public final class CacheControl {
    public final boolean noStore;
    /** max-age in seconds, -1 when absent. */
    public final int maxAgeSeconds;
    public final boolean isPrivate;
    public final boolean isPublic;

    private CacheControl(boolean noStore, int maxAgeSeconds, boolean isPrivate, boolean isPublic) {
        this.noStore = noStore;
        this.maxAgeSeconds = maxAgeSeconds;
        this.isPrivate = isPrivate;
        this.isPublic = isPublic;
    }

    /** Reads every Cache-Control header among the alternating names and values. */
    public static CacheControl parse(String[] namesAndValues) {
        boolean noStore = false;
        int maxAgeSeconds = -1;
        boolean isPrivate = false;
        boolean isPublic = false;
        // The loop stops one pair short, so a trailing name with no value is skipped. Every
        // Cache-Control header contributes, not just the first.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            if (!namesAndValues[i].equalsIgnoreCase("Cache-Control")) {
                continue;
            }
            for (String directive : namesAndValues[i + 1].split(",")) {
                // Lowercasing with Locale.US keeps the matching independent of the device locale.
                String d = directive.trim().toLowerCase(Locale.US);
                if (d.equals("no-store")) {
                    noStore = true;
                } else if (d.equals("private") || d.startsWith("private=")) {
                    isPrivate = true;
                } else if (d.equals("public")) {
                    isPublic = true;
                } else if (d.startsWith("max-age=")) {
                    try {
                        // substring(8) drops "max-age=" and quotes are removed, so max-age="60"
                        // gives 60. A later max-age overrides an earlier one.
                        maxAgeSeconds = Integer.parseInt(d.substring(8).replace("\"", "").trim());
                    } catch (NumberFormatException e) {
                        // An unparseable value such as max-age=abc is treated the same as an
                        // absent max-age.
                        maxAgeSeconds = -1;
                    }
                }
            }
        }
        return new CacheControl(noStore, maxAgeSeconds, isPrivate, isPublic);
    }
}
