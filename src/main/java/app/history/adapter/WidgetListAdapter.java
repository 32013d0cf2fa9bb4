/*
 * Lists rows in widget list-item layouts in one of two modes fixed at construction: mode 0 shows
 * D-day rows from RowCache, and any other mode shows menu rows from the menu HistoryCache.
 * reloadItems fills items and itemCount and notifies the list. getCount returns that stored count,
 * so the list follows cache changes only after reloadItems runs again. getView inflates a
 * different layout per mode and keeps the looked-up views in a holder set as the view's tag. Each
 * row gets an ActionClickListener carrying the row and a code: 1 for D-day rows and 2 for menu
 * rows.
 */
package app.history.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.DdayTable$DdayRow;
import com.bellatia.calc.loan.db.MenuTable$MenuRow;

import app.calc.CalcTypeHelper;
import app.history.HistoryCache;
import app.history.RowCache;
import app.listener.ClickListener;
import app.misc.DateTime;
import app.dday.DdayDateUtil;
import app.image.ImageLoader;
import util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class WidgetListAdapter extends BaseAdapter {

    public final Activity activity;
    public final Context appContext;
    public LayoutInflater inflater = null;
    /**
     * Holds DdayTable rows in mode 0 and MenuTable rows otherwise; getView casts them according to
     * mode.
     */
    public ArrayList items;
    /**
     * Size captured at the last reloadItems and returned by getCount.
     */
    public int itemCount;
    public ClickListener listener;
    public int selectedIndex = -1;
    public final int mode;

    public WidgetListAdapter(Context context, int itemMenu) {
        this.mode = itemMenu;
        new Handler();
        activity = (Activity) context;
        appContext = context.getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        reloadItems();
    }

    /**
     * Replaces items with the cache's current rows and refreshes the list. In menu mode, rows with
     * menuType 19 are removed through the iterator, so they never appear. items is a copy of the
     * cache's list, so the drawer keeps its own row 19.
     */
    public final void reloadItems() {
        switch (mode){
        default:{
                items = new ArrayList(HistoryCache.getMenuInstance(appContext).getRows());
                Iterator<MenuTable$MenuRow> it = items.iterator();
                while (it.hasNext()) {
                    if (it.next().menuType == 19) {
                        it.remove();
                    }
                }
                itemCount = items.size();
                notifyDataSetChanged();
                break;
            }
        case 0:
            // In mode 0 every row from the cache is listed; nothing is filtered out.
            items = RowCache.getDdayCache(appContext).getRows();
            itemCount = items.size();
            notifyDataSetChanged();
            break;
        }
    }

    @Override
    public int getCount() {
        switch (mode){
        default:{
                return itemCount;
            }
        case 0:
            return itemCount;
        }
    }

    @Override
    public Object getItem(int position) {
        switch (mode){
        default:{
                // Returns the position itself, not the row object; the row is read from items.
                return position;
            }
        case 0:
            return position;
        }
    }

    @Override
    public long getItemId(int position) {
        switch (mode){
        default:{
                return position;
            }
        case 0:
            return position;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (mode){
        default:{
        IconRowHolder holder;
        // A recycled view is reused only when it carries a holder tag. Otherwise a new row is
        // inflated and its views are looked up once.
        IconRowHolder itemTag = (convertView != null) ? (IconRowHolder) convertView.getTag() : null;

        if (convertView == null || itemTag == null) {
            convertView = inflater.inflate(R.layout.layout_shortcut_widget_list_item, null);
            holder = new IconRowHolder();
            holder.parentView = (ViewGroup) convertView;
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon_imageview);
            holder.titleView = (TextView) convertView.findViewById(R.id.name_textview);
            convertView.setTag(holder);

        } else {
            holder = (IconRowHolder) convertView.getTag();
        }

        if (holder != null) {
            final MenuTable$MenuRow row = (MenuTable$MenuRow) items.get(position);
            // Both the icon and the title resources come from the row's menuType through AppUtils.
            holder.iconView.setImageResource(AppUtils.getMenuIconRes(row.menuType));
            holder.titleView.setText(AppUtils.getMenuTitleRes(row.menuType));

            // Clicks go to an ActionClickListener with code 2 and this menu row.
            holder.parentView.setOnClickListener(new ActionClickListener(2, this, row));

        }
        break;
        }
        case 0:
            // Same reuse rule as menu mode: a view without a holder tag is inflated anew.
            ItemViewHolder ddayTag = (convertView != null) ? (ItemViewHolder) convertView.getTag() : null;
            ItemViewHolder holder;
            if (convertView == null || ddayTag == null){
                convertView = inflater.inflate(R.layout.layout_dday_widget_list_item, null);
                holder = new ItemViewHolder();
                holder.layout = (ViewGroup) convertView;
                holder.row7 = (LinearLayout)convertView.findViewById(R.id.text_layout);
                holder.icon = (ImageView)convertView.findViewById(R.id.cover_imageview);
                holder.titleText = (TextView)convertView.findViewById(R.id.memo_left_textview);
                holder.subtitleText = (TextView)convertView.findViewById(R.id.memo_left_stroke_textview);
                holder.valueText = (TextView)convertView.findViewById(R.id.dday_left_textview);
                holder.extraText = (TextView)convertView.findViewById(R.id.dday_left_stroke_textview);
                convertView.setTag(holder);
            }
            else{
                holder = (ItemViewHolder)convertView.getTag();

            }
            if (holder != null){
                final DdayTable$DdayRow ddayRow = (DdayTable$DdayRow)items.get(position);
                // The cover image is loaded only when a path exists and names a regular file;
                // otherwise the icon is filled with the dim color resource.
                String coverPath = DdayDateUtil.getImagePath(ddayRow.rowId);
                File coverFile;
                if (coverPath != null)
                    coverFile = new File(coverPath);
                else
                    coverFile = null;
                if (coverFile != null && coverFile.isFile())
                    ImageLoader.getInstance().load(coverFile).into(holder.icon, null);
                else
                    holder.icon.setImageResource(R.color.dim);

                String memoStr;
                // A null or empty memo falls back to the platform "untitled" string.
                if (ddayRow.memo != null && ddayRow.memo.length() != 0)
                    memoStr = ddayRow.memo;
                else
                    memoStr = activity.getString(android.R.string.untitled);
                holder.titleText.setText(memoStr);
                // The same text goes into both the plain and the stroke text views.
                holder.subtitleText.setText(memoStr);

                new DateTime(ddayRow.date).daysUntil(new DateTime());
                // The D-day text is built from the row's day type, its date and the current time,
                // so it is refreshed only when the row is bound again.
                String ddayStr = DdayDateUtil.getDdayString(activity, DdayDateUtil.fromValue(ddayRow.dayType),
                        new DateTime(ddayRow.date), new DateTime());
                holder.valueText.setText(ddayStr);
                holder.extraText.setText(ddayStr);

                // Only the plain text views take the row's color; the stroke views keep the color
                // from the layout.
                holder.titleText.setTextColor(ddayRow.textColor);
                holder.valueText.setTextColor(ddayRow.textColor);

                int positionOf = CalcTypeHelper.positionOf(ddayRow.textAlign);
                int gravity = Gravity.BOTTOM | Gravity.RIGHT;
                // Position codes 0 to 2 and 4 to 6 pick a corner, an edge centre or the centre; 3
                // and any other value keep bottom-right. Example: a textAlign whose position is 4
                // puts the text at top centre.
                switch (positionOf) {
                    case 0:
                        gravity = Gravity.TOP | Gravity.LEFT;
                        break;
                    case 1:
                        gravity = Gravity.BOTTOM | Gravity.LEFT;
                        break;
                    case 2:
                        gravity = Gravity.TOP | Gravity.RIGHT;
                        break;
                    case 4:
                        gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        break;
                    case 5:
                        gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        break;
                    case 6:
                        gravity = Gravity.CENTER;
                        break;
                    default:
                        break;
                }
                holder.row7.setGravity(gravity);
                // Clicks go to an ActionClickListener with code 1 and this D-day row.
                holder.layout.setOnClickListener(new ActionClickListener(1, this, ddayRow));

            }
            break;
        }

        return convertView;

    }
}
