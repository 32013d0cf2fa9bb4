/*
 * Declares an interface extending ListAdapter that adds no methods of its own.
 */
package app.calc.ui;

import android.widget.ListAdapter;

public interface TableDataSource extends ListAdapter {
}
