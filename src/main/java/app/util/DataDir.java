package app.util;

import android.content.Context;

import java.io.File;

import util.AppUtils;

/**
 * The app's data directory: b is its path (kind 5, the files directory; kind 4, the same, where
 * the settings stage their backup and restore folders with f and d).
 */
public final class DataDir {
    public final Context context;
    public final int kind;
    public final String b;

    public DataDir(Context context, int kind) {
        this.context = context;
        this.kind = kind;
        this.b = context.getFilesDir().getAbsolutePath();
    }

    /** A fresh, empty folder name under b; false when it cannot be made. */
    public final boolean f(String name) {
        File dir = new File(b, name);
        AppUtils.deleteFiles(dir.getPath());
        return dir.mkdirs();
    }

    /** Removes the folder name under b with everything in it. */
    public final void d(String name) {
        AppUtils.deleteFiles(new File(b, name).getPath());
    }
}
