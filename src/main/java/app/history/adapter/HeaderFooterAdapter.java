package app.history.adapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.s0_2;
import androidx.recyclerview.widget.v1_2;

/**
 * Adapter base that adds an optional header before the basic items; positions passed to the
 * abstract methods are already shifted past the header.
 */
public abstract class HeaderFooterAdapter extends s0_2 {
    public abstract int getBasicItemCount();
    public abstract int getBasicItemType(int i);
    public abstract void onBindFooterView();
    public abstract void onBindHeaderView(v1_2 holder);
    public abstract void onBindBasicItem(v1_2 holder, int i);
    public abstract void onCreateFooterView();
    public abstract v1_2 onCreateHeaderView(RecyclerView recyclerView);
    public abstract v1_2 onCreateBasicItemView(RecyclerView recyclerView, int i);
    public abstract boolean hasHeader();
    public abstract void updateLoadMoreState();

    /**
     * With a header the count is one more than the basic count, e.g. 5 items give 6; no slot is
     * added for a footer.
     */
    @Override
    public final int c() {
        int basicCount = getBasicItemCount();
        int result = hasHeader() ? basicCount + 1 : basicCount;
        updateLoadMoreState();
        return result;
    }

    // Integer.MIN_VALUE is the header view type, -2147483647 the footer view type.
    @Override
    public final int e(int position) {
        if (position == 0 && hasHeader()) {
            return Integer.MIN_VALUE;
        } else if (position == getBasicItemCount()) {
            updateLoadMoreState();
        }
        int basicType = getBasicItemType(position - (hasHeader() ? 1 : 0));
        if (basicType >= Integer.MAX_VALUE) {
            new IllegalStateException("HeaderRecyclerViewAdapter offsets your BasicItemType by 0.");
        }
        return getBasicItemType(position - (hasHeader() ? 1 : 0));
    }

    /**
     * Header and footer are told apart by both position and the holder's view type, so a basic
     * item at those positions still binds as a basic item.
     */
    @Override
    public final void g(v1_2 holder, int position) {
        if (position == 0 && holder.f == Integer.MIN_VALUE) {
            onBindHeaderView(holder);
        } else if (position == getBasicItemCount() && holder.f == -2147483647) {
            onBindFooterView();
        } else {
            // Subtracts 1 when a header is present, e.g. adapter position 3 binds basic item 2.
            onBindBasicItem(holder, position - (hasHeader() ? 1 : 0));
        }
    }

    /**
     * The footer type creates no holder and returns null here.
     */
    @Override
    public final v1_2 h(RecyclerView parent, int viewType) {
        if (viewType == Integer.MIN_VALUE) {
            return onCreateHeaderView(parent);
        } else if (viewType == -2147483647) {
            onCreateFooterView();
            return null;
        }
        return onCreateBasicItemView(parent, viewType);
    }
}
