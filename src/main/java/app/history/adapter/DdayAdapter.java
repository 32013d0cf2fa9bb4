/*
 * Shows the stored D-day rows as cards in a RecyclerView. reloadItems pulls the rows from the
 * D-day RowCache and caches their count, and the binding code reads both. onBindBasicItem fills
 * each card with a cover image, a memo, a long-form date, a type label and the D-day text.
 * onItemMove reorders the list shown by the hosting fragment's adapter and writes every row's new
 * position back through the cache. There is no header, and the footer hooks do nothing.
 */
package app.history.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.DdayTable$DdayRow;
import android.app.Activity;

import com.bellatia.calc.loan.ui.activity.MainActivity;

import app.misc.DateTime;
import app.dday.DdayDateUtil;
import app.image.ImageLoader;
import app.history.RowCache;
import app.calc.ui.DdayFragment;
import app.calc.ui.HostHolder;
import util.AppUtils;
import app.support.RequestCallback;
import app.drag.DragListener;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;

public final class DdayAdapter extends HeaderFooterAdapter implements DragListener {
    public MainActivity activity;
    public Context context;
    public HostHolder callback;
    /**
     * Rows from the D-day RowCache, set only by reloadItems; it stays null until the first reload,
     * so binding before that throws.
     */
    public ArrayList items;
    /**
     * Size of items at the last reload. getBasicItemCount reports this cached value, not
     * items.size(), so changes to the list appear only after reloadItems.
     */
    public int itemCount;

    /**
     * The activity must be a MainActivity or the cast throws ClassCastException. The application
     * context kept here serves resource lookups, while the memo and D-day strings come from the
     * activity.
     */
    public DdayAdapter(Activity activity) {
        this.activity = (MainActivity) activity;
        this.context = activity.getApplicationContext();
    }

    @Override
    public final int getBasicItemCount() {
        return this.itemCount;
    }

    @Override
    public final int getBasicItemType(int i) {
        // Every row uses the one layout, so onCreateBasicItemView ignores its type argument.
        return 0;
    }

    @Override
    public final boolean hasHeader() {
        return false;
    }

    @Override
    public final void onBindBasicItem(RecyclerView.ViewHolder viewHolder, int i) {
        DdayTable$DdayRow ddayTable$DdayRow = (DdayTable$DdayRow) this.items.get(i);
        DdayViewHolder ddayViewHolder = (DdayViewHolder) viewHolder;
        // The cover image is looked up by the row's database id, not by its list position.
        String imagePath = DdayDateUtil.getImagePath(ddayTable$DdayRow.rowId);
        File file;
        if (imagePath != null) {
            file = new File(imagePath);
        } else {
            file = null;
        }
        // A null path, or a path that is not a regular file (absent or a directory), shows a flat
        // dim_weak color in place of the image.
        if (file == null || !file.isFile()) {
            ddayViewHolder.coverImage.setImageResource(R.color.dim_weak);
        } else {
            // The image loads asynchronously into the holder's view, and the RequestCallback
            // receives this adapter and the holder.
            ImageLoader.getInstance().load(file).into(ddayViewHolder.coverImage, new RequestCallback(10, this, ddayViewHolder));
        }
        String str;
        Context context2 = this.activity;
        // A null or zero-length memo falls back to the platform's "untitled" string, so the card
        // is never blank.
        if (ddayTable$DdayRow.memo == null || ddayTable$DdayRow.memo.length() == 0) {
            str = context2.getString(android.R.string.untitled);
        } else {
            str = ddayTable$DdayRow.memo;
        }
        ddayViewHolder.memoText.setText(str);
        // Style 1 is DateFormat.LONG, so the date follows the device locale, with the month
        // usually spelled out.
        String format = DateFormat.getDateInstance(1).format(new DateTime(ddayTable$DdayRow.date).calendar.getTime());
        ddayViewHolder.dateText.setText(format);
        DdayDateUtil ddayType = DdayDateUtil.fromValue(ddayTable$DdayRow.dayType);
        String[] stringArray = this.context.getResources().getStringArray(R.array.dday_type_array);
        // The label is chosen by the enum constant's ordinal, so dday_type_array must list its
        // labels in the same order as DdayDateUtil's constants. An array that is too short throws
        // ArrayIndexOutOfBoundsException.
        ddayViewHolder.typeText.setText(stringArray[ddayType.ordinal()]);
        new DateTime(ddayTable$DdayRow.date).getDayDiff(new DateTime());
        // The D-day text is measured against a fresh DateTime taken at bind time, so it changes
        // only when the row is bound again.
        String ddayString = DdayDateUtil.getDdayString(context2, DdayDateUtil.fromValue(ddayTable$DdayRow.dayType), new DateTime(ddayTable$DdayRow.date), new DateTime());
        ddayViewHolder.ddayText.setText(ddayString);
    }

    @Override
    public final void onCreateFooterView() {
    }

    @Override
    public final void onBindFooterView() {
    }

    @Override
    public final void onBindHeaderView(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public final void onDragFinished() {
    }

    @Override
    public final void updateLoadMoreState() {
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHeaderView(RecyclerView viewGroup) {
        return null;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateBasicItemView(RecyclerView viewGroup, int i) {
        return new DdayViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_dday_list_item, viewGroup, false));
    }

    @Override
    public final boolean onItemMove(int i, int i2) {
        // The list is shown newest first, so order counts down from the end: in a list of 5, index
        // 0 gets order 4. Every row is renumbered, as a deletion leaves gaps in the stored order.
        if (this.callback != null) {
            // The list that gets reordered belongs to the hosting fragment's adapter and is
            // reached through the callback.
            HostHolder hostHolder = this.callback;
            DdayFragment ddayFragment2 = hostHolder.screen;
            ArrayList arrayList = ddayFragment2.adapter.items;
            DdayTable$DdayRow ddayTable$DdayRow = (DdayTable$DdayRow) arrayList.get(i);
            // Removing first and then inserting at i2 shifts every row between the two positions
            // by one. For example, moving 0 to 2 in [A,B,C] gives [B,C,A].
            arrayList.remove(i);
            arrayList.add(i2, ddayTable$DdayRow);
            RowCache ddayCache = RowCache.getDdayCache(ddayFragment2.context);
            for (int k = 0; k < arrayList.size(); k++) {
                DdayTable$DdayRow ddayTable$DdayRow2 = (DdayTable$DdayRow) arrayList.get(k);
                ddayTable$DdayRow2.pos = (arrayList.size() - k) - 1;
                ddayCache.updateDdayRow(ddayFragment2.context, ddayTable$DdayRow2);
            }
        }
        // This runs even when there is no callback, so the card still moves on screen although
        // nothing is stored.
        notifyItemMoved(i, i2);
        return true;
    }

    /**
     * Re-reads the rows from the cache and refreshes itemCount. Pass false only when the caller
     * notifies the RecyclerView itself.
     */
    public final void reloadItems(boolean z) {
        this.items = RowCache.getDdayCache(this.context).getRows();
        this.itemCount = this.items.size();
        if (z) {
            notifyDataSetChanged();
        }
    }
}
