package app.util;

import android.content.Context;

import java.io.File;

import util.AppUtils;

/**
 * The app's data directory: path is its path (kind 5, the files directory; kind 4, the same,
 * where the settings stage their backup and restore folders with recreateDir and deleteDir).
 */
public final class DataDir {
    public final Context context;
    public final int kind;
    public final String path;

    public DataDir(Context context, int kind) {
        this.context = context;
        this.kind = kind;
        // Every kind uses the files directory; kind only tags the use.
        this.path = context.getFilesDir().getAbsolutePath();
    }

    /** A fresh, empty folder name under path; false when it cannot be made. */
    public final boolean recreateDir(String name) {
        File dir = new File(path, name);
        // Deleting first means mkdirs returns true only when the folder is newly made, so
        // leftovers that cannot be removed report false.
        AppUtils.deleteFiles(dir.getPath());
        return dir.mkdirs();
    }

    /** Removes the folder name under path with everything in it. */
    public final void deleteDir(String name) {
        // Used after a restore and on its cancel, so the staging folder never outlives the dialog.
        AppUtils.deleteFiles(new File(path, name).getPath());
    }
}
