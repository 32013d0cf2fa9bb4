/*
 * Base RecyclerView adapter that can put a header in front of a subclass's own items. Subclasses
 * supply the count, view types, creation and binding of their basic items. This class maps each
 * adapter position onto a basic index by subtracting one while hasHeader() is true, and sends the
 * reserved header and footer view types to their own create and bind hooks. updateLoadMoreState()
 * runs whenever the item count is read.
 */
package app.history.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public abstract int getBasicItemCount();
    public abstract int getBasicItemType(int i);
    public abstract void onBindFooterView();
    public abstract void onBindHeaderView(RecyclerView.ViewHolder holder);
    public abstract void onBindBasicItem(RecyclerView.ViewHolder holder, int i);
    public abstract void onCreateFooterView();
    public abstract RecyclerView.ViewHolder onCreateHeaderView(RecyclerView recyclerView);
    public abstract RecyclerView.ViewHolder onCreateBasicItemView(RecyclerView recyclerView, int i);
    public abstract boolean hasHeader();
    public abstract void updateLoadMoreState();

    @Override
    public final int getItemCount() {
        int basicCount = getBasicItemCount();
        // For example, 3 basic items give a count of 4 with a header and 3 without one.
        int result = hasHeader() ? basicCount + 1 : basicCount;
        updateLoadMoreState();
        return result;
    }

    // Integer.MIN_VALUE is the header view type, -2147483647 the footer view type.
    @Override
    public final int getItemViewType(int position) {
        if (position == 0 && hasHeader()) {
            return Integer.MIN_VALUE;
        } else if (position == getBasicItemCount()) {
            updateLoadMoreState();
        }
        // With a header, position 1 maps to basic index 0. Without a header, position 1 stays
        // basic index 1.
        int basicType = getBasicItemType(position - (hasHeader() ? 1 : 0));
        if (basicType >= Integer.MAX_VALUE) {
            new IllegalStateException("HeaderRecyclerViewAdapter offsets your BasicItemType by 0.");
        }
        return getBasicItemType(position - (hasHeader() ? 1 : 0));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header is bound only when the position is 0 and the holder also carries the header
        // type. Position 0 with no header falls through to basic index 0.
        if (position == 0 && holder.getItemViewType() == Integer.MIN_VALUE) {
            onBindHeaderView(holder);
        } else if (position == getBasicItemCount() && holder.getItemViewType() == -2147483647) {
            onBindFooterView();
        } else {
            onBindBasicItem(holder, position - (hasHeader() ? 1 : 0));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == Integer.MIN_VALUE) {
            return onCreateHeaderView((RecyclerView) parent);
        } else if (viewType == -2147483647) {
            onCreateFooterView();
            return null;
        }
        return onCreateBasicItemView((RecyclerView) parent, viewType);
    }
}
