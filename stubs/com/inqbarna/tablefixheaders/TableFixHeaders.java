/*
 * Stand-in for the TableFixHeaders library's table view (the library is not served): a
 * scrolling table whose header row (row -1) and header column (column -1) stay in place while
 * the body scrolls both ways. Cells come from the adapter, sized by getWidth/getHeight; the
 * table is rebuilt when the adapter notifies a change. Called members only.
 */
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.inqbarna.tablefixheaders.adapters.TableAdapter;

public class TableFixHeaders extends FrameLayout {

    private TableAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            build();
        }

        @Override
        public void onInvalidated() {
            build();
        }
    };

    public TableFixHeaders(Context context) {
        super(context);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TableAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(TableAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        build();
    }

    private View cell(int row, int column, ViewGroup parent) {
        // convertView is always null, so every cell is made anew, unlike the library, which
        // recycles views by getItemViewType.
        View view = adapter.getView(row, column, null, parent);
        view.setLayoutParams(new LinearLayout.LayoutParams(adapter.getWidth(column), adapter.getHeight(row)));
        return view;
    }

    /**
     * Every cell is built at once on each change, unlike the library, which lays out only the
     * visible cells.
     */
    private void build() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        int rows = adapter.getRowCount();
        int columns = adapter.getColumnCount();

        LinearLayout outer = new LinearLayout(context);
        outer.setOrientation(LinearLayout.VERTICAL);

        // header row: the corner, then the column headers (scrolled with the body horizontally)
        LinearLayout headerRow = new LinearLayout(context);
        headerRow.addView(cell(-1, -1, headerRow));
        final HorizontalScrollView headerScroll = new HorizontalScrollView(context);
        headerScroll.setHorizontalScrollBarEnabled(false);
        LinearLayout headerCells = new LinearLayout(context);
        for (int c = 0; c < columns; c++) {
            headerCells.addView(cell(-1, c, headerCells));
        }
        headerScroll.addView(headerCells);
        headerRow.addView(headerScroll);
        outer.addView(headerRow);

        // body: the header column beside the cells; one vertical scroll moves both
        ScrollView vertical = new ScrollView(context);
        LinearLayout bodyRow = new LinearLayout(context);
        LinearLayout headerColumn = new LinearLayout(context);
        headerColumn.setOrientation(LinearLayout.VERTICAL);
        final HorizontalScrollView bodyScroll = new HorizontalScrollView(context);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        for (int r = 0; r < rows; r++) {
            headerColumn.addView(cell(r, -1, headerColumn));
            LinearLayout rowCells = new LinearLayout(context);
            for (int c = 0; c < columns; c++) {
                rowCells.addView(cell(r, c, rowCells));
            }
            body.addView(rowCells);
        }
        bodyScroll.addView(body);
        bodyRow.addView(headerColumn);
        bodyRow.addView(bodyScroll);
        vertical.addView(bodyRow);
        outer.addView(vertical);

        bodyScroll.setOnScrollChangeListener((v, x, y, oldX, oldY) -> headerScroll.scrollTo(x, 0));
        headerScroll.setOnScrollChangeListener((v, x, y, oldX, oldY) -> bodyScroll.scrollTo(x, 0));

        addView(outer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
