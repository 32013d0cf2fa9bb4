/*
 * Backs a fixed-header size table for one gender and size category, built from
 * SizeUtils.getSizeTables: a list of ordered maps in which each map is one chart row keyed by
 * column key. The constructor restores the stored selection from the size HistoryCache.
 * applySelection replaces that selection in the database and the cache, and can show the cell's
 * memo in a tooltip. showMemoMenu opens the memo actions that SizeMemoMenuListener and
 * MemoDialogCallback carry out. getView reads selectedGroup and selectedItem to color cells, and
 * updateBounds recomputes the counts and triggers the redraw.
 */
package app.history.adapter;

import app.loan.util.LoanEnums;
import android.content.Context;
import android.database.DataSetObservable;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;
import android.graphics.Color;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.SizeHistoryTable$SizeHistoryRow;
import com.bellatia.calc.loan.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import app.calc.CalcTypeHelper;
import app.common.CalcConstants;
import app.history.CalcDatabaseHelper;
import app.history.HistoryCache;
import app.misc.DeviceUtils;
import app.misc.PostedTask;
import size.Gender;
import size.SizeCategory;
import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;
import app.util.SizeUtils;
import app.text.StringHelper;
import util.AppUtils;

public final class SizeChartAdapter extends BaseTableAdapter {
    public final MainActivity activity;
    public final Context appContext;
    public LayoutInflater inflater = null;
    public final Gender displayType;
    /**
     * Group (chart row) and item (key index) of the highlighted cell; -1 means none. The item
     * stays -1 if the stored key is not among the first table's keys.
     */
    public int selectedGroup = -1;
    public int selectedItem = -1;
    /**
     * Only one tooltip is kept: each new tooltip dismisses the previous one before replacing this
     * field.
     */
    public PopupWindow tooltipWindow;
    public final float density;
    public final SizeCategory genderType;
    /**
     * lastGroup is the last row index and lastItem the last key index of the first table. Both are
     * set by updateBounds and feed getRowCount and getColumnCount.
     */
    public int lastGroup;
    public int lastItem;
    public final Handler handler;
    /**
     * Posted on handler 1500 ms after each tooltip is shown; dismissListener is attached to every
     * tooltip window.
     */
    public final PostedTask dismissTask;
    public final TooltipDismissListener dismissListener;
    /**
     * Ordered maps, one per chart row. The constructor and updateBounds take the column keys and
     * their order from the first map.
     */
    public final ArrayList sizeTables;
    public final int tooltipMarginPx;
    public Typeface typeface;
    public SizeChartAdapter(Context context, Gender displayType, SizeCategory genderType){
        observable = new DataSetObservable();
        SizeHistoryTable$SizeHistoryRow selectedRow = null;
        this.density = DeviceUtils.getDensity();
        // 50 dp converted to pixels with the device density.
        this.tooltipMarginPx = (int) (this.density * 50.0f);
        this.typeface = Typeface.DEFAULT;
        this.handler = new Handler();
        this.dismissTask = new PostedTask(this, 24);
        this.dismissListener = new TooltipDismissListener(this, 1);
        this.activity = (MainActivity) context;
        this.appContext = context.getApplicationContext();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.displayType = displayType;
        this.genderType = genderType;
        this.sizeTables = SizeUtils.getSizeTables(displayType, genderType);
        HistoryCache historyCache = HistoryCache.getSizeInstance(context);
        // With no cache the adapter starts with no selection.
        if(historyCache == null){
            selectedRow = null;
        }
        else {
            // hat and ring sizes are stored without a gender match
            if (!(genderType == SizeCategory.HAT || genderType == SizeCategory.RING)) {
                Iterator<SizeHistoryTable$SizeHistoryRow> it = historyCache.rows.iterator();
                SizeHistoryTable$SizeHistoryRow row;
                while (it.hasNext()) {
                    row = it.next();
                    // A dimension-1 row is the stored selection (memo rows use 2). The first row
                    // matching this gender and category wins.
                    if (row.dimension == 1
                            && row.sizeKind == displayType
                            && row.unitKind == genderType) {
                        selectedRow = row;
                        break;
                    }
                }
            } else {
                Iterator<SizeHistoryTable$SizeHistoryRow> it2 = historyCache.rows.iterator();
                SizeHistoryTable$SizeHistoryRow row2;
                while (it2.hasNext()) {
                    row2 = it2.next();
                    if (row2.dimension == 1
                            && row2.unitKind == genderType) {
                        selectedRow = row2;
                        break;
                    }
                }
            }
        }
        // Example: if the stored label is the third key of the first table, count reaches 2 and
        // selectedItem becomes 2. If no key matches, only selectedGroup is restored.
        if (selectedRow != null) {
            this.selectedGroup = selectedRow.count;
            String valueOf = selectedRow.label;
            int count = 0;
            for (String str : (Set<String>) ((LinkedHashMap) this.sizeTables.get(0)).keySet()) {
                if (str.equals(valueOf)) {
                    this.selectedItem = count;
                    break;
                }
                count++;
            }
        }
        // Sets lastGroup and lastItem; until this call both are 0, and getRowCount and
        // getColumnCount would report 1 and 0.
        this.updateBounds();
        int fontType = AppUtils.getFontType(context);
        // Font type 2 keeps Typeface.DEFAULT; any other value loads the font asset whose path
        // CalcConstants gives for it.
        if (fontType != 2) {
            this.typeface = Typeface.createFromAsset(context.getAssets(), CalcConstants.getFontAssetPath(fontType));
        }
    }

    /**
     * Selects a cell, redraws the table, stores the new selection, and, when showTooltip is true,
     * shows that cell's memo over it. group is a chart row and item a key index, so a
     * header-column cell has item 0.
     */
    public static void applySelection(SizeChartAdapter adapter, View anchor, boolean showTooltip, int group, int item) {
        adapter.selectedGroup = group;
        adapter.selectedItem = item;
        adapter.observable.notifyChanged();
        Context appContext = adapter.appContext;
        Gender gender = adapter.displayType;
        SizeCategory category = adapter.genderType;
        int savedGroup = adapter.selectedGroup;
        int savedItem = adapter.selectedItem;
        String sizeKey = SizeUtils.getSizeKey(SizeUtils.getSizeTables(gender, category), savedItem);
        HistoryCache instance = HistoryCache.getSizeInstance(appContext);
        if (instance != null) {
            // replace the stored selection row for this gender and category
            synchronized (CalcDatabaseHelper.getInstance(appContext)) {
                int deleted = CalcDatabaseHelper.openWritableDatabase().delete(
                        "SizeHistory",
                        "display_type=? AND gender_type=? AND entry=?",
                        new String[]{"SELECTION", gender.name(), category.name()});
                if (deleted > 0) {
                    Iterator<SizeHistoryTable$SizeHistoryRow> it = instance.rows.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        SizeHistoryTable$SizeHistoryRow row = it.next();
                        if (row.dimension == 1
                                && row.sizeKind == gender
                                && row.unitKind == category) {
                            // The loop breaks right after remove, so the iterator is not advanced
                            // over the changed list and no ConcurrentModificationException
                            // follows. Only the first match is removed.
                            instance.rows.remove(row);
                            break;
                        }
                    }
                }
            }

            // The new row carries the selected group in count and the item's key in label, the
            // same fields the constructor reads back.
            SizeHistoryTable$SizeHistoryRow newRow = new SizeHistoryTable$SizeHistoryRow();
            newRow.dimension = 1;
            newRow.sizeKind = gender;
            newRow.unitKind = category;
            newRow.label = sizeKey;
            newRow.count = savedGroup;
            instance.addSize(appContext, newRow);
        }
        if (showTooltip) {
            Context tooltipContext = adapter.appContext;
            Gender tooltipGender = adapter.displayType;
            SizeCategory tooltipCategory = adapter.genderType;
            // The memo is looked up by cell. With no memo row the text is set to null, which a
            // TextView shows as empty.
            SizeHistoryTable$SizeHistoryRow memoRow = HistoryCache.getSizeInstance(tooltipContext)
                    .findSizeRow(tooltipGender, tooltipCategory, group, SizeUtils.getSizeKey(
                    SizeUtils.getSizeTables(tooltipGender, tooltipCategory), item));
            String memo = memoRow != null ? memoRow.memo : null;
            PopupWindow oldWindow = adapter.tooltipWindow;
            if (oldWindow != null) {
                oldWindow.dismiss();
            }

            View tooltipView = adapter.inflater.inflate(R.layout.view_size_tooltip_text, null);
            ((TextView) tooltipView.findViewById(android.R.id.text1)).setText(memo);
            // -2 is WRAP_CONTENT for width and height. The background drawable goes with
            // setOutsideTouchable so that touches outside the tooltip dismiss it.
            adapter.tooltipWindow = new PopupWindow(tooltipView, -2, -2);
            adapter.tooltipWindow.setOutsideTouchable(true);
            adapter.tooltipWindow.setBackgroundDrawable(new BitmapDrawable());
            adapter.tooltipWindow.setOnDismissListener(adapter.dismissListener);
            // A y offset of minus the anchor's height moves the popup from below the cell up to
            // the cell's top edge; gravity 5 is Gravity.RIGHT.
            adapter.tooltipWindow.showAsDropDown(anchor, 0, -anchor.getHeight(), 5);
            adapter.handler.postDelayed(adapter.dismissTask, 1500L);
        }
    }

    /**
     * Recomputes the last row and column indices from sizeTables and notifies observers.
     * MemoDialogCallback calls it after each memo write.
     */
    public final void updateBounds() {
        ArrayList tables = this.sizeTables;
        this.lastGroup = tables.size() - 1;
        // Example: a first map with 6 keys gives lastItem 5, so getColumnCount reports 5 body
        // columns for items 1 to 5 beside the header column.
        this.lastItem = ((LinkedHashMap) tables.get(0)).size() - 1;
        this.observable.notifyChanged();
    }

    /**
     * Shows a tooltip explaining the key of column item. The key is split on "/", and each part
     * becomes a localized label, with labels joined by ", ". A null key shows nothing.
     */
    public static void showCountryTooltip(SizeChartAdapter adapter, View anchor, int item) {
        String sizeKey = SizeUtils.getSizeKey(adapter.sizeTables, item);
        if (sizeKey != null) {
            String[] split = sizeKey.split("/");
            String text = "";
            // Exact country codes are checked first, then substring matches. The order matters: a
            // part containing both "size" and "age" gets the size label. Example: "US/EU" yields
            // the US label, ", ", then the EU label.
            for (String part : split) {
                // A separator is added only once some text exists, so nothing comes before the
                // first label.
                if (text.length() > 0) {
                    text = text.concat(", ");
                }
                boolean isUs = part.equals("US");
                MainActivity activity = adapter.activity;
                if (isUs) {
                    text = StringHelper.appendString(activity, R.string.size_country_us, CalcTypeHelper.toBuilder(text));
                } else if (part.equals("UK")) {
                    text = StringHelper.appendString(activity, R.string.size_country_uk, CalcTypeHelper.toBuilder(text));
                } else if (part.equals("DE")) {
                    text = StringHelper.appendString(activity, R.string.size_country_de, CalcTypeHelper.toBuilder(text));
                } else if (part.equals("FR")) {
                    text = StringHelper.appendString(activity, R.string.size_country_fr, CalcTypeHelper.toBuilder(text));
                } else if (part.equals("IT")) {
                    text = StringHelper.appendString(activity, R.string.size_country_it, CalcTypeHelper.toBuilder(text));
                } else if (part.equals("EU")) {
                    text = StringHelper.appendString(activity, R.string.size_country_eu, CalcTypeHelper.toBuilder(text));
                } else if (part.equals("JP")) {
                    text = StringHelper.appendString(activity, R.string.size_country_jp, CalcTypeHelper.toBuilder(text));
                } else if (part.equals("RU")) {
                    text = StringHelper.appendString(activity, R.string.size_country_ru, CalcTypeHelper.toBuilder(text));
                } else if (part.equals("KR")) {
                    text = StringHelper.appendString(activity, R.string.size_country_kr, CalcTypeHelper.toBuilder(text));
                } else if (part.equals("AU")) {
                    text = StringHelper.appendString(activity, R.string.size_country_au, CalcTypeHelper.toBuilder(text));
                } else if (part.equals("CN")) {
                    text = StringHelper.appendString(activity, R.string.size_country_cn, CalcTypeHelper.toBuilder(text));
                } else if (part.equals("MX")) {
                    text = StringHelper.appendString(activity, R.string.size_country_mx, CalcTypeHelper.toBuilder(text));
                } else if (part.equals("IN")) {
                    text = StringHelper.appendString(activity, R.string.size_country_in, CalcTypeHelper.toBuilder(text));
                } else if (part.equals("HK")) {
                    text = StringHelper.appendString(activity, R.string.size_country_hk, CalcTypeHelper.toBuilder(text));
                } else if (part.equals("ES")) {
                    text = StringHelper.appendString(activity, R.string.size_country_es, CalcTypeHelper.toBuilder(text));
                } else if (part.equals("BE")) {
                    text = StringHelper.appendString(activity, R.string.size_country_be, CalcTypeHelper.toBuilder(text));
                } else if (part.equals("NL")) {
                    text = StringHelper.appendString(activity, R.string.size_country_nl, CalcTypeHelper.toBuilder(text));
                } else if (part.equals("CH")) {
                    text = StringHelper.appendString(activity, R.string.size_country_ch, CalcTypeHelper.toBuilder(text));
                } else if (part.equals("CA")) {
                    text = StringHelper.appendString(activity, R.string.size_country_ca, CalcTypeHelper.toBuilder(text));
                } else if (part.contains("Diameter")) {
                    text = StringHelper.appendString(activity, R.string.size_ring_diameter, CalcTypeHelper.toBuilder(text));
                } else if (part.contains("Circumference")) {
                    text = StringHelper.appendString(activity, R.string.size_ring_circumference, CalcTypeHelper.toBuilder(text));
                } else if (part.contains("size")) {
                    text = StringHelper.appendString(activity, R.string.size_size, CalcTypeHelper.toBuilder(text));
                } else if (part.contains("inch")) {
                    text = StringHelper.appendString(activity, R.string.size_inch, CalcTypeHelper.toBuilder(text));
                } else if (part.contains("age")) {
                    text = StringHelper.appendString(activity, R.string.size_age, CalcTypeHelper.toBuilder(text));
                }
            }

            PopupWindow popupWin = adapter.tooltipWindow;
            if (popupWin != null) {
                popupWin.dismiss();
            }

            View tooltipView = adapter.inflater.inflate(R.layout.view_size_tooltip_text, null);
            TextView titleText = (TextView)tooltipView.findViewById(android.R.id.text1);
            titleText.setText(text);
            adapter.tooltipWindow = new PopupWindow(tooltipView, -2, -2);
            adapter.tooltipWindow.setOutsideTouchable(true);
            adapter.tooltipWindow.setBackgroundDrawable(new BitmapDrawable());
            adapter.tooltipWindow.setOnDismissListener(adapter.dismissListener);
            // A zero y offset places the tooltip below the header cell, centred on it by gravity
            // 17 (Gravity.CENTER).
            adapter.tooltipWindow.showAsDropDown(anchor, 0, 0, 17);
            adapter.handler.postDelayed(adapter.dismissTask, 1500L);
        }
    }


    /**
     * Opens the memo menu for one cell. Insert is visible only when there is no memo row; edit and
     * delete only when there is one. The found row goes to SizeMemoMenuListener so its handlers
     * know which case applies.
     */
    public static void showMemoMenu(SizeChartAdapter adapter, View anchor, int group, int item) {
        Gender gender = adapter.displayType;
        SizeCategory category = adapter.genderType;
        SizeHistoryTable$SizeHistoryRow memoRow = HistoryCache.getSizeInstance(adapter.appContext)
                .findSizeRow(gender, category, group, SizeUtils.getSizeKey(SizeUtils.getSizeTables(gender, category), item));
        PopupMenu popupMenu = new PopupMenu(adapter.activity, anchor);
        Menu menu = popupMenu.getMenu();
        popupMenu.getMenuInflater().inflate(R.menu.menu_size_memo, menu);
        menu.findItem(R.id.menu_insert_memo).setVisible(memoRow == null);
        menu.findItem(R.id.menu_edit_memo).setVisible(memoRow != null);
        menu.findItem(R.id.menu_delete_memo).setVisible(memoRow != null);
        popupMenu.setOnMenuItemClickListener(new SizeMemoMenuListener(adapter, group, item, memoRow));
        popupMenu.show();
    }

    // Table: row r is chart row r (group), column c is the chart column c + 1 (item); the header
    // column (-1) is the first chart column, the device country's, and the header row (-1) holds
    // the column keys.

    @Override
    public final int getRowCount() {
        // One table row per chart-row map.
        return this.lastGroup + 1;
    }

    @Override
    public final int getColumnCount() {
        // Returns lastItem rather than lastItem + 1 because key 0 is drawn in the header column.
        return this.lastItem;
    }

    @Override
    public final int getWidth(int column) {
        // The header column is 90 dp wide, body columns 80 dp, and every row is 44 dp high.
        return (int) (this.density * (column == -1 ? 90.0f : 80.0f));
    }

    @Override
    public final int getHeight(int row) {
        return (int) (this.density * 44.0f);
    }

    @Override
    public final int getItemViewType(int row, int column) {
        return 0;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final View getView(int row, int column, View convertView, ViewGroup parent) {
        // Only TextView convert views are reused. Gravity, typeface, colors and listeners are set
        // again on every bind, so nothing from a recycled cell carries over.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(this.activity);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(this.typeface);
        // Column -1 maps to item 0, the header column's key.
        int item = column + 1;
        String key = SizeUtils.getSizeKey(this.sizeTables, item);
        // Header-row cells show the key itself. Only real columns get a click listener, so the
        // corner cell has none.
        if (row == -1) {
            textView.setText(key);
            textView.setBackgroundColor(0xFF424242);
            textView.setTextColor(Color.WHITE);
            if (column != -1) {
                textView.setOnClickListener(new PageClickListener(this, column));
            }
            return textView;
        }
        // Body cells look up this row's value by key; a null key gives empty text.
        textView.setText(key == null ? "" : ((LinkedHashMap<String, String>) this.sizeTables.get(row)).get(key));
        boolean selected = row == this.selectedGroup && item == this.selectedItem;
        // A cell is in the highlighted cross when it is in the selected row, or in the selected
        // column while some row is selected. Example: group 2 and item 3 highlight row 2 and
        // column 2, and cell (2, 2) gets the selected color. Other cells alternate color by row
        // parity.
        boolean inSelection = row == this.selectedGroup || (this.selectedGroup != -1 && item == this.selectedItem);
        textView.setBackgroundColor(selected ? 0xFFFFC107 : inSelection ? 0xFF5D4037 : row % 2 == 0 ? 0xFF303030 : 0xFF383838);
        textView.setTextColor(selected ? Color.BLACK : Color.WHITE);
        // Header-column cells get row-level listeners and body cells get per-cell ones. New
        // listener objects are created on every bind.
        if (column == -1) {
            textView.setOnClickListener(new FlagClickListener(this, true, row));
            textView.setOnLongClickListener(new SizeChartLongClickListener(this, row));
        } else {
            textView.setOnClickListener(new UnitClickListener(this, true, row, column));
            textView.setOnLongClickListener(new UnitLongClickListener(this, row, column));
        }
        return textView;
    }
}
