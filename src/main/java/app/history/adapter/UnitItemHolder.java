/*
 * Holds the three views of one unit row; UnitListAdapter keeps it in the row view's tag so a
 * recycled row skips the findViewById lookups.
 */
package app.history.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

public final class UnitItemHolder {
    public ViewGroup view;
    public TextView valueText;
    public TextView unitText;
    public TextView unitDescText;
}
