/*
 * Declares a closable source of Cursor results for a URI query.
 */
package app.tasks;

import android.database.Cursor;
import android.net.Uri;

public interface CursorSource {
    Cursor query(Uri uri, String[] proj, String[] where);
    void close();
}
