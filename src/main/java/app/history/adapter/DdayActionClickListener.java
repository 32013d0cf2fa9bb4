/*
 * Handles taps on a D-day row. Mode 0, the row itself, loads the row into the edit fragment and
 * opens the right drawer. Any other mode opens the row's popup menu, anchored to the overflow
 * button, and hands the choice to DdayMenuItemListener. Both paths read the row at the holder's
 * current adapter position when the tap happens.
 */
package app.history.adapter;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.DdayTable$DdayRow;
import com.bellatia.calc.loan.ui.activity.MainActivity;

import app.calc.ui.HostHolder;
import app.calc.ui.DdayFragment;

public final class DdayActionClickListener implements View.OnClickListener {
    public final DdayViewHolder holder;
    public final int mode;

    /**
     * mode chooses the action. 0 means edit, and any other value means popup menu.
     */
    public DdayActionClickListener(DdayViewHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                DdayViewHolder holder =
                        this.holder;
                // The position is read at click time, not at bind time, so it follows rows that
                // have moved. -1 is RecyclerView.NO_POSITION and means the holder is no longer
                // bound, so the tap is ignored.
                int position = holder.getBindingAdapterPosition();
                DdayAdapter adapter =
                        holder.adapter;
                if (position != -1) {
                    // Any exception, such as an index outside items or a failed cast, ends the tap
                    // with no action and no message.
                    try {
                        DdayTable$DdayRow row = (DdayTable$DdayRow) adapter.items.get
                                (position);
                        HostHolder callback = adapter.callback;
                        // With no callback set, the edit tap does nothing.
                        if (callback != null) {
                            int rowId = row.rowId;
                            DdayFragment fragment = callback.screen;
                            fragment.editFragment.loadDday(rowId);
                            MainActivity activity = (MainActivity) fragment.getActivity();
                            activity.mDrawerLayout.openDrawer(activity.mRightDrawer);
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                holder = this.holder;
                position = holder.getBindingAdapterPosition();
                adapter = holder.adapter;
                if (position != -1) {
                    try {
                        // The position is passed to the menu listener, which later uses it for the
                        // delete action.
                        final int finalPosition = position;
                        final DdayTable$DdayRow row = (DdayTable$DdayRow) adapter.items.get
                                (finalPosition);
                        PopupMenu popupMenu = new PopupMenu(adapter
                                .activity, holder.overflowButton);
                        popupMenu.getMenuInflater().inflate(R.menu
                                .menu_dday_item, popupMenu.getMenu());
                        popupMenu.setOnMenuItemClickListener(new
                                DdayMenuItemListener(finalPosition, row,
                                holder, adapter));
                        popupMenu.show();
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }
}
