package app.calc.ui;

import android.view.View;

/**
 * Holds the pinned view and the adapter position it copies.
 */
public final class PinnedHeader {
    public View view; // the header view
    public int position; // the header view position
    public long id; // header view id
}
