/*
 * Shows one unit category's converted values in a ListView, one row per UnitValue, with the
 * formatted amount, the unit name and any bracketed abbreviation. refreshList copies the item
 * count that getCount reports. getView recycles rows through UnitItemHolder tags, formats each
 * amount with formatValue and attaches new tap and long-press listeners; a tap leads to
 * showUnitMenu. Unit names come from the string array that getUnitArrayResId picks for the current
 * category, indexed by each value's unitIndex.
 */
package app.history.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.calc.ui.UnitCategory;
import compat.ContextColors;
import util.AppUtils;
import util.CommonUtils;
import app.loan.util.LoanEnums;
import app.listener.ClickListener;
import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.activity.MainActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public final class UnitListAdapter extends BaseAdapter {
    public static final int NO_SELECTION = 0;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Row count reported to the ListView; it is a snapshot taken in refreshList, so changes to
     * items do not show until refreshList runs.
     */
    public int count;
    /**
     * Raw list whose entries getView casts to UnitValue; when it is null, refreshList returns
     * early and leaves count as it was.
     */
    public ArrayList items;
    public UnitCategory category;
    /**
     * Position drawn in highlight yellow; a value that matches no position leaves every row white.
     */
    public int selectedIndex;
    public ClickListener listener;
    /**
     * Supplies the unit and title string arrays and owns the dialog that showUnitMenu opens.
     */
    public MainActivity activity;

    /**
     * Static so listeners can call it with an explicit adapter. It builds a three-entry list
     * dialog titled with the category name, where the first entry names the row's unit, and passes
     * the choice, the row and its text to MultiActionListener mode 1.
     */
    public static void showUnitMenu(UnitListAdapter adapter, UnitValue item, String text) {
        MainActivity activity = adapter.activity;
        // item.unitIndex must fall inside the category's unit array, or building the first label
        // throws an index exception before any dialog appears.
        CharSequence[] menuItems = {activity.getString(R.string.menu_set_std_unit,
                activity.getResources().getStringArray(adapter.getUnitArrayResId())[item.unitIndex]),
                activity.getString(R.string.menu_copy_to_clipboard),
                activity.getString(R.string.menu_copy_all_unit_to_clipboard)};
        // The title array is indexed by category.ordinal(), so its entries must follow the
        // declaration order of UnitCategory.
        AppUtils.showListDialog(activity, activity.getResources().getStringArray(R.array.unit_title_array)[adapter.category.ordinal()],
                menuItems, false, new MultiActionListener(adapter, item, text, 1));
    }

    /**
     * Maps the current category to its unit name array by checking each category in turn; any
     * category not listed, including null, gives 0.
     */
    public final int getUnitArrayResId() {
        return this.category == UnitCategory.LENGTH ? R.array.unit_length_array : this.category == UnitCategory.AREA ? R.array.unit_area_array : this.category == UnitCategory.WEIGHT ? R.array.unit_weight_array : this.category == UnitCategory.VOLUME ? R.array.unit_volume_array : this.category == UnitCategory.TEMP ? R.array.unit_temp_array : this.category == UnitCategory.TIME ? R.array.unit_time_array : this.category == UnitCategory.SPEED ? R.array.unit_speed_array : this.category == UnitCategory.PRESSURE ? R.array.unit_pressure_array : this.category == UnitCategory.FORCE ? R.array.unit_force_array : this.category == UnitCategory.WORK ? R.array.unit_work_array : this.category == UnitCategory.POWER ? R.array.unit_power_array : this.category == UnitCategory.ANGLE ? R.array.unit_angle_array : this.category == UnitCategory.DATA ? R.array.unit_data_array : this.category == UnitCategory.FUEL ? R.array.unit_fuel_array : 0;
    }

    /**
     * Turns a value into display text. NaN shows as NaN and either infinity as ∞. An angle in unit
     * 3 shows as degrees, minutes and seconds. Other values show fewer decimals the larger they
     * get, and very small fractions use scientific notation.
     */
    public final String formatValue(UnitValue item) {
        double amount = item.amount;
        String result = "NaN";
        if (Double.isNaN(amount)) {
            return "NaN";
        }
        if (this.category == UnitCategory.ANGLE && item.unitIndex == 3) {
            // Shown as degrees, minutes and seconds
            double totalSeconds = amount * 3600.0;
            int degrees = (int) (totalSeconds / 3600.0);
            double remainder = totalSeconds - degrees * 3600.0;
            int minutes = (int) (remainder / 60.0);
            double seconds = remainder - minutes * 60.0;
            // Seconds use the same size tiers as the general branch below, and a nonzero magnitude
            // under 0.000001 switches to scientific notation.
            result = String.format("%d\u02da %d' %s\"", Integer.valueOf(degrees), Integer.valueOf(minutes),
                    Double.isNaN(seconds) ? ""
                    : seconds >= 1000.0
                    ? seconds >= 1E10 ? new android.icu.text.DecimalFormat("#.0000E+0").format(seconds)
                    : seconds >= 1E08 ? new DecimalFormat("#,###").format(seconds)
                    : seconds >= 1E07 ? new DecimalFormat("#,##0.#").format(seconds)
                    : seconds >= 1E06 ? new DecimalFormat("#,##0.##").format(seconds)
                    : seconds >= 100000.0 ? new DecimalFormat("#,##0.###").format(seconds)
                    : seconds >= 10000.0 ? new DecimalFormat("#,##0.####").format(seconds)
                    : new DecimalFormat("#,##0.#####").format(seconds)
                    : seconds < 1e-06 && seconds > -1e-06 && seconds != 0.0 ? new DecimalFormat("#.0####E0").format(seconds)
                    : new DecimalFormat("#,##0.######").format(seconds));
        } else {
            // Going through String.valueOf gives BigDecimal the shortest decimal text of the
            // double, so 0.1 stays 0.1 instead of its full binary expansion.
            String text = String.valueOf(amount);
            // Both Infinity and -Infinity contain the word, so either sign shows as ∞.
            if (text.contains("Infinity")) {
                result = "\u221e";
            } else if (!text.equals("NaN")) {
                // Stripping trailing zeros means later checks see only significant fraction
                // digits, so 1234.50 is treated as 1234.5.
                BigDecimal decimal = new BigDecimal(text).stripTrailingZeros();
                // Values of 1000 or more get grouping and fewer decimals as they grow. 1234.5
                // allows five decimals and shows as 1,234.5. 12345678.9 keeps one decimal.
                // 123456789.4 keeps none and shows as 123,456,789. From 10000000000 up, the ICU
                // scientific pattern is used.
                if (decimal.compareTo(new BigDecimal("1000")) >= 0) {
                    result = decimal.compareTo(new BigDecimal("10000000000")) >= 0
                            ? new android.icu.text.DecimalFormat("#.0000E+0").format(decimal)
                            : decimal.compareTo(new BigDecimal("100000000")) >= 0
                            ? new DecimalFormat("#,###").format(decimal)
                            : decimal.compareTo(new BigDecimal("10000000")) >= 0
                            ? new DecimalFormat("#,##0.#").format(decimal)
                            : decimal.compareTo(new BigDecimal("1000000")) >= 0
                            ? new DecimalFormat("#,##0.##").format(decimal)
                            : decimal.compareTo(new BigDecimal("100000")) >= 0
                            ? new DecimalFormat("#,##0.###").format(decimal)
                            : decimal.compareTo(new BigDecimal("10000")) >= 0
                            ? new DecimalFormat("#,##0.####").format(decimal)
                            : new DecimalFormat("#,##0.#####").format(decimal);
                } else {
                    // Small fractions with many leading zeros switch to scientific notation
                    String[] parts = CommonUtils.split(decimal.toPlainString(), ".");
                    // The fraction part of 0.00000012 has eight digits and starts with five zeros,
                    // so it takes the scientific pattern. 0.0000012 has only seven and stays
                    // plain. A fraction that starts with ten zeros goes back to the plain pattern,
                    // whose seven decimals round it to 0.
                    result = parts[1].length() > 7 && parts[1].startsWith("00000")
                            ? parts[1].startsWith("0000000000") ? new DecimalFormat("#,##0.#######").format(decimal)
                            : new DecimalFormat("#.0####E0").format(decimal)
                            : new DecimalFormat("#,##0.#######").format(decimal);
                }
            }
        }
        return result;
    }

    /**
     * Must run after items changes, because getCount returns the stored count, not the list size;
     * notifyDataSetChanged then makes the ListView rebind its rows through getView.
     */
    public final void refreshList() {
        if (this.items == null) {
            return;
        }
        this.count = this.items.size();
        String.valueOf(this.category);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.count;
    }

    @Override
    public final Object getItem(int position) {
        return 0;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view whose tag holds no UnitItemHolder is treated like a missing view, and a
        // fresh row is inflated below.
        UnitItemHolder holder = null;
        if (convertView != null) {
            holder = (UnitItemHolder) convertView.getTag();
        }
        if (convertView == null || holder == null) {
            // Inflating with a null parent means the root's layout_width and layout_height
            // attributes are not applied as layout params for the list.
            ViewGroup itemView = (ViewGroup) this.inflater.inflate(R.layout.view_unit_list_item, null);
            convertView = itemView;
            holder = new UnitItemHolder();
            holder.view = itemView;
            holder.valueText = (TextView) convertView.findViewById(R.id.value_textview);
            holder.unitText = (TextView) convertView.findViewById(R.id.unit_textview);
            holder.unitDescText = (TextView) convertView.findViewById(R.id.unit_desc_textview);
            convertView.setTag(holder);
        } else {
            holder = (UnitItemHolder) convertView.getTag();
        }
        UnitValue item = (UnitValue) this.items.get(position);
        // Even and odd positions alternate two backgrounds. Text colors are set in both branches
        // on every bind, because a recycled row keeps whatever colors it had before.
        convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_list_item_0 : R.drawable.bg_list_item_1);
        Context context = this.context;
        if (this.selectedIndex == position) {
            holder.valueText.setTextColor(ContextColors.getColor(context, R.color.highlight_yellow));
            holder.unitText.setTextColor(ContextColors.getColor(context, R.color.highlight_yellow));
            holder.unitDescText.setTextColor(ContextColors.getColor(context, R.color.highlight_yellow));
        } else {
            holder.valueText.setTextColor(ContextColors.getColor(context, R.color.white));
            holder.unitText.setTextColor(ContextColors.getColor(context, R.color.white));
            holder.unitDescText.setTextColor(ContextColors.getColor(context, R.color.white));
        }
        String formatValue = formatValue(item);
        holder.valueText.setText(formatValue);
        String.valueOf(this.category);
        this.items.size();
        String[] stringArray = this.activity.getResources().getStringArray(getUnitArrayResId());
        String desc = "";
        // A unitIndex past the end of the unit array returns the row with only its colors and
        // value text set; the unit text, description and listeners are left untouched.
        if (stringArray.length <= item.unitIndex) {
            for (String unit : stringArray) {
                desc = LoanEnums.concatThree(desc, unit, ";");
            }
            return convertView;
        }
        String unitName = stringArray[item.unitIndex];
        // For a name such as Name (x), the split gives "Name " and "x)", so the unit text is Name
        // and the description is (x); a name without "(" leaves the description empty.
        String[] split = unitName.split("\\(");
        String str;
        if (split.length == 1) {
            str = split[0];
        } else {
            str = split[0].trim();
            desc = String.format("(%s)", split[1].replace(")", ""));
        }
        holder.unitText.setText(str);
        // Visibility is set both ways because a recycled row may still show the description of the
        // row it held before.
        if (desc.length() > 0) {
            holder.unitDescText.setVisibility(View.VISIBLE);
            holder.unitDescText.setText(desc);
        } else {
            holder.unitDescText.setVisibility(View.GONE);
        }
        // The listener text is built by LoanEnums.concatThree from the formatted value, a space
        // and the full unit name, so menu actions see exactly what the row displays.
        String concatThree = LoanEnums.concatThree(formatValue, " ", unitName);
        // New listeners are attached on every bind, so a recycled row acts on its current item
        // rather than the one it showed earlier.
        holder.view.setOnClickListener(new UnitItemClickListener(this, item, concatThree));
        holder.view.setOnLongClickListener(new AdapterLongClickListener(this, item, concatThree, 2));
        return convertView;
    }
}
