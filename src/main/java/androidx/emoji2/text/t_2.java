package androidx.emoji2.text;

import android.content.Context;

/** The app's data directory: b is its path (kind 5, the files directory). */
public final class t_2 {
    public final Context context;
    public final int kind;
    public final String b;

    public t_2(Context context, int kind) {
        this.context = context;
        this.kind = kind;
        this.b = context.getFilesDir().getAbsolutePath();
    }
}
