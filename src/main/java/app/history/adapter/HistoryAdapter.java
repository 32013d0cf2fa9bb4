/*
 * Binds saved calculator history rows to list item views for one history kind, fixed by the type
 * code given to the constructor: 0 plain calculations, 1 discount, 2 fuel, 3 health, 4 interest, 5
 * loan, 6 percent, 7 salary, 8 shopping, 9 time, 10 tip, 11 unit price, and any other value VAT.
 * reloadItems copies that kind's row list reference and count out of a cache, and getView switches
 * on the same code to a builder that fills a reusable holder with memo and date, input chips and
 * result lines, and composes a plain-text summary of the row. The row and that summary are handed
 * to click and long-click listeners on the item's regions, and the static menu helpers open list
 * dialogs whose handlers act on the same row and text. Deletion, refresh and text insertion go
 * through the externally assigned mListener and are skipped while it is null.
 */
package app.history.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.CalcHistoryTable$CalcHistoryRow;
import com.bellatia.calc.loan.db.DiscountHistoryTable$DiscountHistoryRow;
import com.bellatia.calc.loan.db.FuelHistoryTable$FuelHistoryRow;
import com.bellatia.calc.loan.db.HealthHistoryTable$HealthHistoryRow;
import com.bellatia.calc.loan.db.InterestHistoryTable$InterestHistoryRow;
import com.bellatia.calc.loan.db.LoanHistoryTable$LoanHistoryRow;
import com.bellatia.calc.loan.db.PercentHistoryTable$PercentHistoryRow;
import com.bellatia.calc.loan.db.SalaryHistoryTable$SalaryHistoryRow;
import com.bellatia.calc.loan.db.ShoppingDetailTable;
import com.bellatia.calc.loan.db.ShoppingHistoryTable;
import com.bellatia.calc.loan.db.TimeHistoryTable$TimeHistoryRow;
import com.bellatia.calc.loan.db.TipHistoryTable$TipHistoryRow;
import com.bellatia.calc.loan.db.UnitPriceDetailTable$UnitPriceDetailRow;
import com.bellatia.calc.loan.db.UnitPriceHistoryTable$UnitPriceHistoryRow;
import com.bellatia.calc.loan.db.VatHistoryTable$VatHistoryRow;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.control.CalcEditText;
import com.bellatia.calc.loan.ui.control.MyTextView;
import com.bellatia.libjee.ui.FlowLayout;

import text.StringUtils;
import app.calc.CalcTypeHelper;
import util.AppUtils;
import util.CommonUtils;
import app.history.DbManager;
import app.common.CalcConstants;
import app.misc.DateTime;
import app.misc.DeviceUtils;
import app.loan.util.LoanEnums;
import app.history.HistoryCache;
import app.history.RowCache;
import ads.fragment.HistoryPaneFragment;
import app.calc.ui.CalculatorFragment;
import app.calc.ui.CalcInputFragment;
import app.calc.ui.PercentFragment;
import app.calc.ui.FragmentKeyListener;
import ads.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import settings.SettingsHelper;
/**
 * Each instance serves one history kind for its whole life, because mType is final; showing
 * another kind means building another adapter. Every per-kind switch below reads the same mType,
 * so the list loaded by reloadItems, the row class cast in getView and the layouts used by the
 * item helpers always stay in step.
 */
public final class HistoryAdapter extends BaseAdapter {
    /**
     * The host activity, cast from the constructor argument, so any host of another class fails at
     * construction with a ClassCastException. Strings, string arrays and dialogs are all resolved
     * against it.
     */
    public final MainActivity mActivity;
    public final LayoutInflater mInflater;
    /**
     * Application context taken from the activity; it is used for the cache lookups in reloadItems
     * and the detail-table queries in getView, while resources and dialogs go through mActivity.
     */
    public final Context context;

    /**
     * Number of list positions reported by getCount. It equals mItems.size() except for shopping
     * and unit-price kinds, where it is one less. Only reloadItems sets it, so it reflects the
     * list as of the last reload.
     */
    public int mCount;
    /**
     * Untyped list of table rows for the current kind, replaced as a whole by reloadItems. Each
     * view builder casts its elements to the row class of its kind, so the list's contents must
     * match mType.
     */
    public ArrayList mItems;

    /**
     * Type code for plain calculation history. The other kinds are bare literals 1 to 11 in each
     * switch; reloadItems and getView send any value outside 0 to 11 to the VAT branch.
     */
    public static final int DEFAULT_TYPE = 0;
    public final int mType;

    /**
     * Receiver for row deletion, refresh and text insertion. Nothing in this class assigns it, so
     * the owner must set it; while it is null, applyCalcRow, applyTimeRow, onItemSelected and
     * onSelectionCleared return without doing anything.
     */
    public FragmentKeyListener mListener;

    public HistoryAdapter(Activity activity, int type) {
        // mType and context are assigned before the reloadItems call at the end of the
        // constructor, because that call switches on mType and passes context to the caches.
        mType = type;
        new Handler();
        mActivity = (MainActivity) activity;
        context = activity.getApplicationContext();
        // The inflater comes from the activity rather than the application context, so item
        // layouts are inflated with the activity's context.
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Loading rows here means getCount already returns the right value before the adapter is
        // attached to any list.
        reloadItems();
    }

    /**
     * Takes the current row list for mType from its cache, sets mCount from its size and calls
     * notifyDataSetChanged so an attached list rebinds. Fuel, interest, salary, shopping, tip,
     * unit-price and plain calculation rows come from HistoryCache; discount, health, loan,
     * percent, time and VAT rows come from RowCache. Call it after rows are added, edited or
     * deleted, since getCount and getView read only the stored list and count and never query the
     * caches themselves.
     */
    public final void reloadItems() {
        final Context context = this.context;
        switch (mType) {
        case DEFAULT_TYPE:
            mItems = HistoryCache.getCalcInstance(context).getRows();
            mCount = mItems.size();
            notifyDataSetChanged();
            break;
        case 1:
            mItems = RowCache.getDiscountCache(context).getRows();
            mCount = mItems.size();
            notifyDataSetChanged();
            break;
        case 2:
            mItems = HistoryCache.getFuelInstance(context).getRows();
            mCount = mItems.size();
            notifyDataSetChanged();
            break;
        case 3:
            mItems = RowCache.getHealthCache(context).getRows();
            mCount = mItems.size();
            notifyDataSetChanged();
            break;
        case 4:
            mItems = HistoryCache.getInterestInstance(context).getRows();
            mCount = mItems.size();
            notifyDataSetChanged();
            break;
        case 5:
            mItems = RowCache.getLoanCache(context).getRows();
            mCount = mItems.size();
            notifyDataSetChanged();
            break;
        case 6:
            mItems = RowCache.getPercentCache(context).getRows();
            mCount = mItems.size();
            notifyDataSetChanged();
            break;
        case 7:
            mItems = HistoryCache.getSalaryInstance(context).getRows();
            mCount = mItems.size();
            notifyDataSetChanged();
            break;
        case 8:
            mItems = HistoryCache.getShoppingInstance(context).getRows();
            // Works together with the position + 1 read in getView's shopping branch: with three
            // stored rows the count is 2, and positions 0 and 1 read rows 1 and 2, so stored index
            // 0 never reaches a view.
            mCount = mItems.size() - 1; // the first stored row is not listed
            notifyDataSetChanged();
            break;
        case 9:
            mItems = RowCache.getTimeCache(context).getRows();
            mCount = mItems.size();
            notifyDataSetChanged();
            break;
        case 10:
            mItems = HistoryCache.getTipInstance(context).getRows();
            mCount = mItems.size();
            notifyDataSetChanged();
            break;
        case 11:
            mItems = HistoryCache.getUnitPriceInstance(context).getRows();
            // Same offset rule as shopping, matched by the position + 1 read in getView's
            // unit-price branch; with five stored rows four positions are listed, reading stored
            // rows 1 to 4.
            mCount = mItems.size() - 1; // the first stored row is not listed
            notifyDataSetChanged();
            break;
        default:
            // Any type code outside 0 to 11 loads VAT rows, which matches getView, whose default
            // case builds VAT items, so an unknown code still pairs the right list with the right
            // casts.
            mItems = RowCache.getVatCache(context).getRows();
            mCount = mItems.size();
            notifyDataSetChanged();
            break;
        }
    }

    @Override
    public final int getCount() {
        // Returns the count fixed at the last reloadItems call, not a live size of mItems, so the
        // list only grows or shrinks after a reload.
        return mCount;
    }

    @Override
    public final Object getItem(int position) {
        return 0;
    }

    @Override
    public final long getItemId(int position) {
        // Ids are plain positions, so after a reload that inserts or removes rows the same id can
        // name a different stored row.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        final Context context = this.context;
        switch (mType) {
        case DEFAULT_TYPE:
            return getCalcView(position, convertView);
        case 1:
            return getDiscountView(position, convertView);
        case 2:
            return getFuelView(position, convertView);
        case 3:
            return getHealthView(position, convertView);
        case 4:
            return getInterestView(position, convertView);
        case 5:
            return getLoanView(position, convertView);
        // Percent history: memo and date header, the formula and result recomputed from the two
        // stored operands, and a share text made of the header, the formula and result lines and a
        // fixed trailing line.
        case 6: {
            // A null convertView, or one without a tag, leaves no holder to reuse, so a new layout
            // is inflated and a holder is filled from it.
            TagViewHolder tagViewHolder = convertView != null ? (TagViewHolder) convertView.getTag() : null;
            if (convertView == null || tagViewHolder == null) {
                // Percent items reuse the interest item layout. Inflating with a null parent means
                // the root's layout parameters are not resolved against the list at this point.
                convertView = (ViewGroup) mInflater.inflate(R.layout.layout_interest_history_item, null);
                tagViewHolder = new TagViewHolder();
                tagViewHolder.rootView = convertView.findViewById(R.id.item_touch_view);
                tagViewHolder.tagFlowLayout = (FlowLayout) convertView.findViewById(R.id.inputs_layout);
                tagViewHolder.rightLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
                tagViewHolder.textLayout = (LinearLayout) convertView.findViewById(R.id.memo_layout);
                tagViewHolder.titleTextView = (TextView) convertView.findViewById(R.id.memo_left_textview);
                tagViewHolder.leftLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
                tagViewHolder.subtitleTextView = (TextView) convertView.findViewById(R.id.date_textview);
                convertView.setTag(tagViewHolder);
            } else {
                tagViewHolder = (TagViewHolder) convertView.getTag();
            }

            final PercentHistoryTable$PercentHistoryRow percentHistoryRow = (PercentHistoryTable$PercentHistoryRow) mItems
                    .get(position);

            String subinfo;
            String memo = percentHistoryRow.memo;
            // A null or empty memo hides the memo row and leaves the share header empty; otherwise
            // the memo is shown and also opens the share text as "[memo]" on its own line.
            if (memo != null && memo.length() > 0) {
                tagViewHolder.textLayout.setVisibility(View.VISIBLE);
                tagViewHolder.titleTextView.setText(percentHistoryRow.memo);

                subinfo = StringUtils.appendToString(new StringBuilder("["), percentHistoryRow.memo, "]\n");
            } else {
                tagViewHolder.textLayout.setVisibility(View.GONE);
                subinfo = "";
            }

            // The stored date text is parsed into DateTime and shown as long date plus short time;
            // the same string is added to the share header on its own line. A null or empty date
            // hides the date row and adds nothing, so the header can be memo only, date only, both
            // or empty.
            String dateString = percentHistoryRow.date;
            if (dateString != null && dateString.length() > 0) {
                DateTime created = new DateTime(percentHistoryRow.date);
                String date = DateTime.formatLongDate(created) + " " + DateTime.formatShortTime(created);
                tagViewHolder.subtitleTextView.setText(date);

                subinfo = subinfo + date + "\n";

                tagViewHolder.leftLayout.setVisibility(View.VISIBLE);
            } else {
                tagViewHolder.leftLayout.setVisibility(View.GONE);
            }

            AppUtils.getCurrencyType();

            // A recycled holder still carries the previous row's chips and result lines, so both
            // containers are emptied before anything is added; without this, entries from earlier
            // rows would pile up as the list scrolls.
            tagViewHolder.tagFlowLayout.removeAllViews();
            tagViewHolder.rightLayout.removeAllViews();

            String calcType = mActivity.getResources().getStringArray(R.array.percent_calc_type_array)[
                    CalcTypeHelper.toArrayIndex(percentHistoryRow.calcType)];

            // Operands are stored as text; text that does not parse becomes 0.0.
            // PercentFragment.computeResult rebuilds both the formula line, at index 0, and the
            // result, at index 1, from the stored calc type and operands.
            double val1 = AppUtils.parseDouble(percentHistoryRow.aValue, 0.0);
            double val2 = AppUtils.parseDouble(percentHistoryRow.bValue, 0.0);
            String[] formulaResults = PercentFragment.computeResult(mActivity, percentHistoryRow.calcType, val1, val2);

            // Formula and "= result" go in as two result entries with empty values, so their text
            // sits in the title column of each line.
            addResultItem(tagViewHolder.rightLayout, formulaResults[0], "");
            addResultItem(tagViewHolder.rightLayout, "= " + formulaResults[1], "");

            // The share text is assembled by joinSections from the memo and date header, a
            // newline, the formula and result lines and a fixed trailing line.
            String shareString = StringUtils.joinSections(subinfo, "\n",
                    formulaResults[0] + "\n= " + formulaResults[1], "\nhttp://app.example/share");

            // Root, input area and result area each get a click and a long-click listener holding
            // the same row and share text; the last argument, 0, 1 or 2, marks which region the
            // listener was attached to.
            tagViewHolder.rootView.setOnClickListener(new PercentHistoryClickListener(this, percentHistoryRow, shareString, 0));
            tagViewHolder.rootView.setOnLongClickListener(new PercentHistoryLongClickListener(this, percentHistoryRow, shareString, 0));
            tagViewHolder.tagFlowLayout.setOnClickListener(new PercentHistoryClickListener(this, percentHistoryRow, shareString, 1));
            tagViewHolder.tagFlowLayout.setOnLongClickListener(new PercentHistoryLongClickListener(this, percentHistoryRow, shareString, 1));
            tagViewHolder.rightLayout.setOnClickListener(new PercentHistoryClickListener(this, percentHistoryRow, shareString, 2));
            tagViewHolder.rightLayout.setOnLongClickListener(new PercentHistoryLongClickListener(this, percentHistoryRow, shareString, 2));
            return convertView;
        }
        case 7:
            return getSalaryView(position, convertView);
        // Shopping history: the header row is read with a one-position offset, its item rows are
        // loaded from the detail table, and totals are recomputed from each item's price,
        // quantity, discount rate and tax rate rather than read from storage.
        case 8: {
            // Shopping rows use their own layout and holder: titleText is the memo, valueText the
            // date, tagLayout the sums and dateLayout the item list. The date layout itself is
            // looked up but not kept in the holder.
            HistoryRowHolder shoppingRowHolder = convertView != null ? (HistoryRowHolder) convertView.getTag() : null;
            if (convertView == null || shoppingRowHolder == null) {
                convertView = (ViewGroup) mInflater.inflate(R.layout.layout_shopping_history_item, null);
                shoppingRowHolder = new HistoryRowHolder();
                shoppingRowHolder.rootView = convertView.findViewById(R.id.item_touch_view);
                LinearLayout dateLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
                shoppingRowHolder.tagLayout = (LinearLayout) convertView.findViewById(R.id.sum_layout);
                shoppingRowHolder.dateLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
                shoppingRowHolder.memoLayout = (LinearLayout) convertView.findViewById(R.id.memo_layout);
                shoppingRowHolder.titleText = (TextView) convertView.findViewById(R.id.memo_left_textview);
                shoppingRowHolder.valueText = (TextView) convertView.findViewById(R.id.date_textview);
                convertView.setTag(shoppingRowHolder);
            } else {
                shoppingRowHolder = (HistoryRowHolder) convertView.getTag();
            }

            // the first stored row is skipped
            final ShoppingHistoryTable.ShoppingHistoryRow shoppingHistoryRow = (ShoppingHistoryTable.ShoppingHistoryRow) mItems
                    .get(position + 1);

            // Memo goes to the view only: the shopping listeners receive the row alone, so no
            // share text is assembled anywhere in this branch.
            String shoppingMemo = shoppingHistoryRow.memo;
            if (shoppingMemo != null && shoppingMemo.length() > 0) {
                shoppingRowHolder.memoLayout.setVisibility(View.VISIBLE);
                shoppingRowHolder.titleText.setText(shoppingHistoryRow.memo);
            } else {
                shoppingRowHolder.memoLayout.setVisibility(View.GONE);
            }

            // Both containers are cleared first because a recycled holder still lists the previous
            // header's sums and items.
            shoppingRowHolder.tagLayout.removeAllViews();
            shoppingRowHolder.dateLayout.removeAllViews();

            // One database query per bind: the items are fetched by the header's rowId every time
            // this view is shown, and both passes below, the totals and the item list, walk that
            // same result.
            ArrayList<ShoppingDetailTable.ShoppingDetailRow> detailRows = DbManager.getShoppingDetailTable(context)
                    .getRowsForParent(shoppingHistoryRow.rowId);
            // Unlike most other kinds, the date is parsed without an empty check and the date row
            // is never hidden here.
            DateTime created = new DateTime(shoppingHistoryRow.date);
            String date = DateTime.formatLongDate(created) + " " + DateTime.formatShortTime(created);
            shoppingRowHolder.valueText.setText(date);

            int currencyType = AppUtils.getCurrencyType();
            // Running totals over all items and, separately, over checked items; selectedCount
            // counts the checked ones and decides whether the selected block is shown at all.
            double sumSelectedTotal = 0.0, sumTotal = 0.0, sumDiscount = 0.0, sumTax = 0.0;
            int selectedCount = 0;
            double sumSelectedDiscount = 0.0, sumSelectedTax = 0.0;
            for (ShoppingDetailTable.ShoppingDetailRow r : detailRows) {
                // A missing price counts as 0 and a missing quantity as 1 through parseDoubleOr;
                // discount and tax rates fall back to 0 percent.
                final double price = AppUtils.parseDoubleOr(r.price, 0.0);
                final double count = AppUtils.parseDoubleOr(r.quantity, 1.0);
                final double discount = AppUtils.parseDouble(r.discountRate, 0.0);
                final double tax = AppUtils.parseDouble(r.taxRate, 0.0);

                // Discount applies to price × quantity, and tax to the amount after discount.
                // Example: price 10, quantity 3, discount 10, tax 5 gives amount 30, discount 3,
                // discounted 27, tax 1.35 and an item total of 28.35.
                final double amount = price * count;
                final double discountAmount = discount * amount / 100.0;
                final double discountedAmount = amount - discountAmount;
                final double itemTax = tax * discountedAmount / 100.0;
                final double itemTotal = discountedAmount + itemTax;

                sumTotal += itemTotal;
                sumDiscount += discountAmount;
                sumTax += itemTax;

                // A checked item adds to the selected sums as well as to the overall sums, so the
                // selected totals are always a part of the overall ones.
                if (r.checked) {
                    sumSelectedTotal += itemTotal;
                    sumSelectedDiscount += discountAmount;
                    sumSelectedTax += itemTax;
                    ++selectedCount;
                }
            }

            // The overall total line always appears. The discount and tax sublines, led by a
            // corner mark, appear only when their sums are positive, so a list with no rates shows
            // the total alone.
            addResultItem(shoppingRowHolder.tagLayout, mActivity.getString(R.string.shop_total_sum),
                          AppUtils.formatAmount(sumTotal, currencyType, true));
            if (sumDiscount > 0.0) {
                addResultItem(shoppingRowHolder.tagLayout,
                        LoanEnums.appendResource(mActivity, R.string.shop_discount_sum, new StringBuilder("\u2514 ")),
                        AppUtils.formatAmount(sumDiscount, currencyType, true));
            }
            if (sumTax > 0.0) {
                addResultItem(shoppingRowHolder.tagLayout,
                        LoanEnums.appendResource(mActivity, R.string.shop_tax_sum, new StringBuilder("\u2514 ")),
                        AppUtils.formatAmount(sumTax, currencyType, true));
            }
            // The selected block, headed by a line naming the checked count, appears only when at
            // least one item is checked, and its discount and tax sublines follow the same
            // positive-sum rule as the overall ones.
            if (selectedCount > 0) {
                addResultItem(shoppingRowHolder.tagLayout,
                        mActivity.getString(R.string.shop_n_item_selected, Integer.valueOf(selectedCount)),
                        AppUtils.formatAmount(sumSelectedTotal, currencyType, true));
                if (sumSelectedDiscount > 0.0) {
                    addResultItem(shoppingRowHolder.tagLayout,
                            LoanEnums.appendResource(mActivity, R.string.shop_discount_sum, new StringBuilder("\u2514 ")),
                            AppUtils.formatAmount(sumSelectedDiscount, currencyType, true));
                }
                if (sumSelectedTax > 0.0) {
                    addResultItem(shoppingRowHolder.tagLayout,
                            LoanEnums.appendResource(mActivity, R.string.shop_tax_sum, new StringBuilder("\u2514 ")),
                            AppUtils.formatAmount(sumSelectedTax, currencyType, true));
                }
            }

            // Second pass over the same detail rows, listing each as price × quantity in the order
            // the table returned them.
            for (ShoppingDetailTable.ShoppingDetailRow r : detailRows) {
                String price = AppUtils.formatMoney(r.price, currencyType, false);
                // A blank or missing quantity is shown as 1, matching the 1.0 default used in the
                // totals above.
                String count = (r.quantity != null && r.quantity.length() != 0) ? r.quantity : "1";
                String text = String.format("%s %c %s", price, Character.valueOf('\u00d7'), count);
                ViewGroup resultTextLayout = shoppingRowHolder.dateLayout;
                final boolean mark = r.checked;
                final String title = r.name;
                // A new line view is inflated per item on each bind; the container was emptied
                // above, so only the current header's items remain in it.
                View itemLayout = (ViewGroup) mInflater.inflate(R.layout.layout_shopping_history_result_item, null);
                // Unchecked items use INVISIBLE rather than GONE, so the check column keeps its
                // width and the names of checked and unchecked items line up.
                itemLayout.findViewById(R.id.check_textview).setVisibility(mark ? View.VISIBLE : View.INVISIBLE);

                TextView titleTextView = (TextView) itemLayout.findViewById(R.id.title_textview);
                titleTextView.setText(title);

                TextView valueTextView = (TextView) itemLayout.findViewById(R.id.value_textview);
                valueTextView.setText(text);

                resultTextLayout.addView(itemLayout);
            }

            // Shopping listeners get the row but no share text, and only the root (0) and the item
            // list (1) are wired; the sums block has no listener of its own.
            shoppingRowHolder.rootView.setOnClickListener(new ShoppingHistoryClickListener(this, shoppingHistoryRow, 0));
            shoppingRowHolder.rootView.setOnLongClickListener(new ShoppingHistoryLongClickListener(this, shoppingHistoryRow, 0));
            shoppingRowHolder.dateLayout.setOnClickListener(new ShoppingHistoryClickListener(this, shoppingHistoryRow, 1));
            shoppingRowHolder.dateLayout.setOnLongClickListener(new ShoppingHistoryLongClickListener(this, shoppingHistoryRow, 1));
            return convertView;
        }
        // Time history: built on the plain calculator layout with the info line hidden, showing
        // the stored time formula and the result formatted from a stored count of seconds.
        case 9: {
            InputRowHolder timeViewHolder = convertView != null ? (InputRowHolder) convertView.getTag() : null;
            if (convertView == null || timeViewHolder == null) {
                convertView = (ViewGroup) mInflater.inflate(R.layout.layout_calc_history_item, null);
                timeViewHolder = new InputRowHolder();
                timeViewHolder.rootView = convertView.findViewById(R.id.item_touch_view);
                timeViewHolder.inputEdit = (CalcEditText) convertView.findViewById(R.id.expression_edittext);
                timeViewHolder.labelText = (TextView) convertView.findViewById(R.id.result_textview);
                timeViewHolder.unitText = (TextView) convertView.findViewById(R.id.memo_left_textview);
                timeViewHolder.hintText = (TextView) convertView.findViewById(R.id.date_textview);
                // The info field is hidden once, when the layout is inflated; a recycled view
                // keeps that state because every view of this adapter comes from this same branch.
                convertView.findViewById(R.id.info_edittext).setVisibility(View.GONE);
                convertView.setTag(timeViewHolder);
            } else {
                timeViewHolder = (InputRowHolder) convertView.getTag();
            }

            if (timeViewHolder == null) {
                return convertView;
            }

            final TimeHistoryTable$TimeHistoryRow timeHistoryRow = (TimeHistoryTable$TimeHistoryRow) mItems
                    .get(position);
            String memo = "";
            // The share header is "[memo]" on one line followed by the date line; each part is
            // skipped when its text is null or empty, and the matching view is hidden.
            if (timeHistoryRow.memo != null && timeHistoryRow.memo.length() > 0) {
                timeViewHolder.unitText.setVisibility(View.VISIBLE);
                timeViewHolder.unitText.setText(timeHistoryRow.memo);
                memo = StringUtils.appendToString(new StringBuilder("["), timeHistoryRow.memo, "]\n");
            } else {
                timeViewHolder.unitText.setVisibility(View.GONE);
            }
            String dateString2 = timeHistoryRow.date;
            if (dateString2 != null && dateString2.length() > 0) {
                DateTime created2 = new DateTime(timeHistoryRow.date);
                String date2 = DateTime.formatLongDate(created2) + " " + DateTime.formatShortTime(created2);
                timeViewHolder.hintText.setText(date2);
                memo = memo + date2 + "\n";
                timeViewHolder.hintText.setVisibility(View.VISIBLE);
            } else {
                timeViewHolder.hintText.setVisibility(View.GONE);
            }
            String inputString = timeHistoryRow.formula;
            timeViewHolder.inputEdit.setText(inputString);

            // The result is stored as seconds in text form; text that does not parse becomes 0.
            // formatTimeValue renders it with the 'Y' argument, and the view shows it after "= ".
            double fresult = AppUtils.parseDouble(timeHistoryRow.resultInSecond, 0.0);
            timeViewHolder.labelText.setText(String.format("= %s", AppUtils.formatTimeValue(mActivity, fresult, 'Y')));

            // Expression and result are read back from the views, so the share text and the
            // listeners get exactly the strings on screen.
            String inputStr = timeViewHolder.inputEdit.getText().toString();
            String resultStr = timeViewHolder.labelText.getText().toString();
            // Share text: header, then the expression and the result on separate lines.
            String strRow = CalcTypeHelper.newBuilder(memo).append(String.format("%s\n%s", inputStr, resultStr)).toString();
            // Root (0) and expression field (1) are wired, each listener getting the expression,
            // result, row and share text; the result view has no listener.
            timeViewHolder.rootView
                    .setOnClickListener(new TimeHistoryClickListener(this, inputStr, resultStr, timeHistoryRow, strRow, 0));
            timeViewHolder.rootView
                    .setOnLongClickListener(new TimeHistoryLongClickListener(this, inputStr, resultStr, timeHistoryRow, strRow, 0));
            timeViewHolder.inputEdit
                    .setOnClickListener(new TimeHistoryClickListener(this, inputStr, resultStr, timeHistoryRow, strRow, 1));
            timeViewHolder.inputEdit
                    .setOnLongClickListener(new TimeHistoryLongClickListener(this, inputStr, resultStr, timeHistoryRow, strRow, 1));
            return convertView;
        }
        // Tip history: bill, tip percent and number of people as chips, sales tax added only when
        // nonzero, and tip basis, tip, total and per-person amounts recomputed from those stored
        // inputs.
        case 10: {
            CalcRowHolder tipRowHolder = convertView != null ? (CalcRowHolder) convertView.getTag() : null;
            if (convertView == null || tipRowHolder == null) {
                convertView = (ViewGroup) mInflater.inflate(R.layout.layout_interest_history_item, null);
                tipRowHolder = new CalcRowHolder();
                tipRowHolder.view = convertView.findViewById(R.id.item_touch_view);
                tipRowHolder.flowLayout = (FlowLayout) convertView.findViewById(R.id.inputs_layout);
                tipRowHolder.column3 = (LinearLayout) convertView.findViewById(R.id.result_layout);
                tipRowHolder.column1 = (LinearLayout) convertView.findViewById(R.id.memo_layout);
                tipRowHolder.label1 = (TextView) convertView.findViewById(R.id.memo_left_textview);
                tipRowHolder.column2 = (LinearLayout) convertView.findViewById(R.id.date_layout);
                tipRowHolder.label2 = (TextView) convertView.findViewById(R.id.date_textview);
                convertView.setTag(tipRowHolder);
            } else {
                tipRowHolder = (CalcRowHolder) convertView.getTag();
            }

            final TipHistoryTable$TipHistoryRow tipHistoryRow = (TipHistoryTable$TipHistoryRow) mItems
                    .get(position);

            String subinfo6;
            String memo6 = tipHistoryRow.memo;
            if (memo6 != null && memo6.length() > 0) {
                tipRowHolder.column1.setVisibility(View.VISIBLE);
                tipRowHolder.label1.setText(tipHistoryRow.memo);

                subinfo6 = StringUtils.appendToString(new StringBuilder("["), tipHistoryRow.memo, "]\n");
            } else {
                tipRowHolder.column1.setVisibility(View.GONE);
                subinfo6 = "";
            }

            String dateString6 = tipHistoryRow.date;
            if (dateString6 != null && dateString6.length() > 0) {
                DateTime created6 = new DateTime(tipHistoryRow.date);
                String date6 = DateTime.formatLongDate(created6) + " " + DateTime.formatShortTime(created6);
                tipRowHolder.label2.setText(date6);

                subinfo6 = subinfo6 + date6 + "\n";

                tipRowHolder.column2.setVisibility(View.VISIBLE);
            } else {
                tipRowHolder.column2.setVisibility(View.GONE);
            }

            int currencyType6 = AppUtils.getCurrencyType();

            // Each chip is the localized label, ": " and the value. Bill and sales tax are shown
            // from their stored text, while tip percent and people are parsed and reformatted, the
            // percent with a "%" suffix.
            StringBuilder amountBuilder = new StringBuilder();
            LoanEnums.appendResourceWithSuffix(mActivity, R.string.tip_bill_amount, amountBuilder, ": ");
            String amount = amountBuilder.append(AppUtils.formatNumberText(tipHistoryRow.billAmount)).toString();
            StringBuilder tipPercentBuilder = new StringBuilder();
            LoanEnums.appendResourceWithSuffix(mActivity, R.string.tip_tip_percent, tipPercentBuilder, ": ");
            String tipPercentString = tipPercentBuilder
                    .append(AppUtils.formatNumber(AppUtils.parseDouble(tipHistoryRow.tipPercent))).append("%").toString();
            StringBuilder numPeopleBuilder = new StringBuilder();
            LoanEnums.appendResourceWithSuffix(mActivity, R.string.tip_num_people, numPeopleBuilder, ": ");
            String numpeopleString = numPeopleBuilder
                    .append(AppUtils.formatNumber(AppUtils.parseDouble(tipHistoryRow.numPeople))).toString();
            StringBuilder salesTaxBuilder = new StringBuilder();
            LoanEnums.appendResourceWithSuffix(mActivity, R.string.tip_sales_tax, salesTaxBuilder, ": ");
            String salesTax = salesTaxBuilder.append(AppUtils.formatNumberText(tipHistoryRow.salesTax)).toString();

            tipRowHolder.flowLayout.removeAllViews();
            tipRowHolder.column3.removeAllViews();
            addInputItem(tipRowHolder.flowLayout, amount);
            addInputItem(tipRowHolder.flowLayout, tipPercentString);
            addInputItem(tipRowHolder.flowLayout, numpeopleString);

            // The inputs are parsed again as doubles for the arithmetic; the percent is turned
            // into a fraction here, so 15 becomes 0.15.
            final double dAmount = AppUtils.parseDouble(tipHistoryRow.billAmount);
            final double dPercent = AppUtils.parseDouble(tipHistoryRow.tipPercent) / 100.0;
            final double dNumPeople = AppUtils.parseDouble(tipHistoryRow.numPeople);
            final double dTaxAmount = AppUtils.parseDouble(tipHistoryRow.salesTax);

            // Start of the share text: header, then bill, percent and people on separate lines.
            String oneLine6 = subinfo6 + amount + "\n" + tipPercentString + "\n" + numpeopleString;

            // Sales tax becomes a chip and a share line whenever it is nonzero, but it only
            // reduces the tip basis below when it is positive.
            if (dTaxAmount != 0.0) {
                oneLine6 = LoanEnums.layoutAndAppend(this, tipRowHolder.flowLayout, salesTax, oneLine6, "\n")
                        .append(salesTax).toString();
            }

            // Tip is charged on the bill less sales tax. Example: bill 100, tax 10, 15 percent and
            // 2 people give basis 90, tip 13.5, total 113.5, bill per person 50, tip per person
            // 6.75 and total per person 56.75.
            double dTipBasisAmount = dAmount;
            if (dTaxAmount > 0.0) {
                dTipBasisAmount = dAmount - dTaxAmount;
            }
            final double dTipAmount = dTipBasisAmount * dPercent;
            // These are double divisions, so zero people gives infinity or NaN rather than an
            // exception.
            final double perPersonAmount = dAmount / dNumPeople;
            final double totalAmount = dAmount + dTipAmount;
            final double perPersonTipAmount = dTipAmount / dNumPeople;
            final double perPersonTotalAmount = perPersonAmount + perPersonTipAmount;

            // Each of the six results is added as a view line and appended to summary6 as "label:
            // amount" on its own line; the sixth, the total per person, is appended straight into
            // the share text below.
            String tipBasisAmount = mActivity.getString(R.string.tip_tip_basis);
            addResultItem(tipRowHolder.column3, tipBasisAmount,
                    AppUtils.formatAmount(dTipBasisAmount, currencyType6, true));
            String summary6 = StringUtils.appendToString(new StringBuilder("")
                            .append(tipBasisAmount).append(": "),
                    AppUtils.formatAmount(dTipBasisAmount, currencyType6, true), "\n");

            String tipAmount = mActivity.getString(R.string.tip_tip_amount);
            addResultItem(tipRowHolder.column3, tipAmount,
                    AppUtils.formatAmount(dTipAmount, currencyType6, true));
            summary6 = StringUtils.appendToString(new StringBuilder()
                            .append(summary6).append(tipAmount).append(": "),
                    AppUtils.formatAmount(dTipAmount, currencyType6, true), "\n");

            String totalToPay = mActivity.getString(R.string.tip_total_to_pay);
            addResultItem(tipRowHolder.column3, totalToPay,
                    AppUtils.formatAmount(totalAmount, currencyType6, true));
            summary6 = StringUtils.appendToString(new StringBuilder()
                            .append(summary6).append(totalToPay).append(": "),
                    AppUtils.formatAmount(totalAmount, currencyType6, true), "\n");

            String billPerPerson = mActivity.getString(R.string.tip_bill_per_person);
            addResultItem(tipRowHolder.column3, billPerPerson,
                    AppUtils.formatAmount(perPersonAmount, currencyType6, true));
            summary6 = StringUtils.appendToString(new StringBuilder()
                            .append(summary6).append(billPerPerson).append(": "),
                    AppUtils.formatAmount(perPersonAmount, currencyType6, true), "\n");

            String tipPerPerson = mActivity.getString(R.string.tip_tip_per_person);
            addResultItem(tipRowHolder.column3, tipPerPerson,
                    AppUtils.formatAmount(perPersonTipAmount, currencyType6, true));
            summary6 = StringUtils.appendToString(new StringBuilder()
                            .append(summary6).append(tipPerPerson).append(": "),
                    AppUtils.formatAmount(perPersonTipAmount, currencyType6, true), "\n");

            String totalPerperson = mActivity.getString(R.string.tip_total_per_person);
            addResultItem(tipRowHolder.column3, totalPerperson,
                    AppUtils.formatAmount(perPersonTotalAmount, currencyType6, true));

            // Share text: the input block and the result block joined with a blank line, then a
            // fixed trailing line.
            final String shareString = StringUtils.joinSections(oneLine6, "\n\n",
                    StringUtils.appendToString(new StringBuilder()
                                    .append(summary6).append(totalPerperson).append(": "),
                            AppUtils.formatAmount(perPersonTotalAmount, currencyType6, true), "\n"),
                    "\nhttp://app.example/share");

            // Same three-region wiring as the percent branch, region indices 0, 1 and 2, all with
            // the same row and share text.
            tipRowHolder.view.setOnClickListener(new TipHistoryClickListener(this, tipHistoryRow, shareString, 0));
            tipRowHolder.view.setOnLongClickListener(new TipHistoryLongClickListener(this, tipHistoryRow, shareString, 0));
            tipRowHolder.flowLayout.setOnClickListener(new TipHistoryClickListener(this, tipHistoryRow, shareString, 1));
            tipRowHolder.flowLayout.setOnLongClickListener(new TipHistoryLongClickListener(this, tipHistoryRow, shareString, 1));
            tipRowHolder.column3.setOnClickListener(new TipHistoryClickListener(this, tipHistoryRow, shareString, 2));
            tipRowHolder.column3.setOnLongClickListener(new TipHistoryLongClickListener(this, tipHistoryRow, shareString, 2));
            return convertView;
        }
        // Unit-price history: the header is read with the same one-position offset as shopping,
        // its detail rows are loaded on every bind, and each appears as its name with "unit ÷
        // category = price".
        case 11: {
            RowViewHolder rowHolder6 = convertView != null ? (RowViewHolder) convertView.getTag() : null;
            if (convertView == null || rowHolder6 == null) {
                convertView = (ViewGroup) mInflater.inflate(R.layout.layout_unitprice_history_item, null);
                rowHolder6 = new RowViewHolder();
                rowHolder6.view = convertView.findViewById(R.id.item_touch_view);
                LinearLayout dateLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
                rowHolder6.layoutSecond = (LinearLayout) convertView.findViewById(R.id.result_layout);
                rowHolder6.layoutFirst = (LinearLayout) convertView.findViewById(R.id.memo_layout);
                rowHolder6.textFirst = (TextView) convertView.findViewById(R.id.memo_left_textview);
                rowHolder6.textSecond = (TextView) convertView.findViewById(R.id.date_textview);
                convertView.setTag(rowHolder6);
            } else {
                rowHolder6 = (RowViewHolder) convertView.getTag();
            }

            // the first stored row is skipped
            UnitPriceHistoryTable$UnitPriceHistoryRow unitPriceHistoryRow6 = (UnitPriceHistoryTable$UnitPriceHistoryRow) mItems.get(position + 1);

            // summary collects the memo and date lines, and strRow6 one line per detail item; the
            // two are joined at the end to form the share text.
            StringBuilder summary = new StringBuilder();
            StringBuilder strRow6 = new StringBuilder();
            String memo6 = unitPriceHistoryRow6.memo;
            if (memo6 != null && memo6.length() > 0) {
                rowHolder6.layoutFirst.setVisibility(View.VISIBLE);
                rowHolder6.textFirst.setText(unitPriceHistoryRow6.memo);

                summary.append(String.format("[%s]\n", unitPriceHistoryRow6.memo));

            } else {
                rowHolder6.layoutFirst.setVisibility(View.GONE);
            }
            // Only the result container is cleared, since this layout has no input chips.
            rowHolder6.layoutSecond.removeAllViews();

            ArrayList<UnitPriceDetailTable$UnitPriceDetailRow> detailRows6 = DbManager.getUnitPriceDetailTable(context)
                    .getRowsForParent(unitPriceHistoryRow6.rowId);
            // As in the shopping branch, the date is parsed without an empty check and always
            // shown.
            DateTime created6 = new DateTime(unitPriceHistoryRow6.date);
            String date6 = DateTime.formatLongDate(created6) + " " + DateTime.formatShortTime(created6);
            rowHolder6.textSecond.setText(date6);
            StringBuilder shareBuilder = summary.append(date6).append("\n");

            int currencyType = AppUtils.getCurrencyType();
            for (UnitPriceDetailTable$UnitPriceDetailRow r : detailRows6) {
                // The view line reads "unit ÷ category = price" with the price formatted for the
                // currency type; the share line repeats it with the item name in front, one item
                // per line.
                String valueStr = AppUtils.formatNumber(r.price, currencyType, false);
                String resultStr = String.format("%s %c %s = %s", r.unit, Character.valueOf('\u00f7'), r.category, valueStr);
                addResultItem(rowHolder6.layoutSecond, r.name, resultStr);
                strRow6.append(String.format("%s %s %c %s = %s\n", r.name, r.unit, Character.valueOf('\u00f7'),
                        r.category, valueStr));
            }

            // Share text: optional "[memo]" line, date line, then every item line, with no
            // trailing line.
            final String share6 = shareBuilder.append(strRow6).toString();

            // Long clicks go to AdapterLongClickListener; only the root (0) and the result list
            // (1) are wired.
            rowHolder6.view.setOnClickListener(new UnitPriceHistoryClickListener(this, unitPriceHistoryRow6, share6, 0));
            rowHolder6.view.setOnLongClickListener(new AdapterLongClickListener(this, unitPriceHistoryRow6, share6, 0));
            rowHolder6.layoutSecond.setOnClickListener(new UnitPriceHistoryClickListener(this, unitPriceHistoryRow6, share6, 1));
            rowHolder6.layoutSecond.setOnLongClickListener(new AdapterLongClickListener(this, unitPriceHistoryRow6, share6, 1));
            return convertView;
        }
        // VAT history, also used for any unknown type code: rate, gross and net amounts as chips
        // plus the VAT amount, with an optional rounding mode that also shows the unit and round
        // settings.
        default: {
            TagViewHolderAlt tagViewHolderAlt = convertView != null ? (TagViewHolderAlt) convertView.getTag() : null;
            if (convertView == null || tagViewHolderAlt == null) {
                convertView = (ViewGroup) mInflater.inflate(R.layout.layout_interest_history_item, null);
                tagViewHolderAlt = new TagViewHolderAlt();
                tagViewHolderAlt.rootView = convertView.findViewById(R.id.item_touch_view);
                tagViewHolderAlt.tagFlowLayout = (FlowLayout) convertView.findViewById(R.id.inputs_layout);
                tagViewHolderAlt.rightLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
                tagViewHolderAlt.textLayout = (LinearLayout) convertView.findViewById(R.id.memo_layout);
                tagViewHolderAlt.titleTextView = (TextView) convertView.findViewById(R.id.memo_left_textview);
                tagViewHolderAlt.leftLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
                tagViewHolderAlt.subtitleTextView = (TextView) convertView.findViewById(R.id.date_textview);
                convertView.setTag(tagViewHolderAlt);
            } else {
                tagViewHolderAlt = (TagViewHolderAlt) convertView.getTag();
            }

            final VatHistoryTable$VatHistoryRow vatHistoryRow = (VatHistoryTable$VatHistoryRow) mItems
                    .get(position);

            // The header starts empty and collects "[memo]" on one line and then the date line, in
            // that order.
            String subinfo2 = "";
            String memo2 = vatHistoryRow.memo;
            if (memo2 != null && memo2.length() > 0) {
                tagViewHolderAlt.textLayout.setVisibility(View.VISIBLE);
                tagViewHolderAlt.titleTextView.setText(vatHistoryRow.memo);

                subinfo2 = StringUtils.appendToString(new StringBuilder("["), vatHistoryRow.memo, "]\n");
            } else {
                tagViewHolderAlt.textLayout.setVisibility(View.GONE);
            }

            AppUtils.getCurrencyType();

            Resources res2 = mActivity.getResources();

            StringBuilder rateBuilder = new StringBuilder();
            LoanEnums.appendResourceWithSuffix(mActivity, R.string.vat_rate, rateBuilder, ": ");
            // The rate is parsed and reformatted with a "%" suffix; the three amount labels get
            // their values below, according to the rounding setting.
            String rateString = rateBuilder.append(AppUtils.formatNumber(AppUtils.parseDouble(vatHistoryRow.vatRate)))
                    .append("%").toString();
            String amountString = mActivity.getString(R.string.vat_gross_amount) + ": ";
            String supAmountString = mActivity.getString(R.string.vat_net_amount) + ": ";
            String vatString = mActivity.getString(R.string.vat_vat_amount) + ": ";

            tagViewHolderAlt.tagFlowLayout.removeAllViews();
            tagViewHolderAlt.rightLayout.removeAllViews();

            String dateString2 = vatHistoryRow.date;
            if (dateString2 != null && dateString2.length() > 0) {
                DateTime created2 = new DateTime(vatHistoryRow.date);
                String date2 = DateTime.formatLongDate(created2) + " " + DateTime.formatShortTime(created2);
                tagViewHolderAlt.subtitleTextView.setText(date2);

                subinfo2 = subinfo2 + date2 + "\n";

                tagViewHolderAlt.leftLayout.setVisibility(View.VISIBLE);
            } else {
                tagViewHolderAlt.leftLayout.setVisibility(View.GONE);
            }

            addInputItem(tagViewHolderAlt.tagFlowLayout, rateString);

            // With rounded VAT on, gross and VAT are rounded to whole numbers and net is derived
            // as gross minus VAT instead of coming from the stored net.
            if (AppUtils.useRoundedVat()) {
                long grossValueRounded = Math.round(AppUtils.parseDouble(vatHistoryRow.grossAmount));
                long vatValueRounded = Math.round(AppUtils.parseDouble(vatHistoryRow.vatAmount));

                // Unit type 2 moves the VAT to a multiple of ten: round type 1 drops the last
                // digit, any other round type rounds half up. Example: 1234 becomes 1230 either
                // way, while 1235 becomes 1230 by dropping and 1240 by rounding.
                if (vatHistoryRow.vatUnitType == 2) {
                    if (vatHistoryRow.vatRoundType == 1) {
                        vatValueRounded -= vatValueRounded % 10L;
                    } else {
                        vatValueRounded = (vatValueRounded + 5L) / 10L * 10L;
                    }
                }

                // Net follows the rounded figures: gross 11000 and VAT 1000 show a net of 10000.
                amountString = new StringBuilder(amountString).append(AppUtils.formatNumber(grossValueRounded)).toString();
                supAmountString = new StringBuilder(supAmountString).append(AppUtils.formatNumber(grossValueRounded - vatValueRounded)).toString();
                vatString = new StringBuilder(vatString).append(AppUtils.formatNumber(vatValueRounded)).toString();
            } else {
                // Without rounding, the stored gross, net and VAT text is formatted as it is.
                amountString = new StringBuilder(amountString).append(AppUtils.formatNumber(vatHistoryRow.grossAmount)).toString();
                supAmountString = new StringBuilder(supAmountString).append(AppUtils.formatNumber(vatHistoryRow.netAmount)).toString();
                vatString = new StringBuilder(vatString).append(AppUtils.formatNumber(vatHistoryRow.vatAmount)).toString();
            }

            addInputItem(tagViewHolderAlt.tagFlowLayout, amountString);
            addInputItem(tagViewHolderAlt.tagFlowLayout, supAmountString);

            // The one-line share text starts with the header and joins rate, gross, net and VAT
            // with ", ".
            StringBuilder oneLineBuilder = LoanEnums.layoutAndAppend(this, tagViewHolderAlt.tagFlowLayout, vatString, subinfo2, rateString);
            LoanEnums.appendFour(oneLineBuilder, ", ", amountString, ", ", supAmountString);
            String oneLine2 = StringUtils.appendToString(oneLineBuilder, ", ", vatString);

            // In rounding mode the unit and round settings become chips and share items; both
            // arrays are indexed by the stored value minus 1, so the stored types start at 1.
            if (AppUtils.useRoundedVat()) {
                StringBuilder unitBuilder = new StringBuilder();
                LoanEnums.appendResourceWithSuffix(mActivity, R.string.vat_unit, unitBuilder, ": ");
                String unitString = unitBuilder
                        .append(res2.getStringArray(R.array.vat_unit_array)[vatHistoryRow.vatUnitType - 1])
                        .toString();
                StringBuilder roundBuilder = new StringBuilder();
                LoanEnums.appendResourceWithSuffix(mActivity, R.string.vat_round, roundBuilder, ": ");
                String roundString = roundBuilder
                        .append(res2.getStringArray(R.array.vat_round_array)[vatHistoryRow.vatRoundType - 1])
                        .toString();
                addInputItem(tagViewHolderAlt.tagFlowLayout, unitString);
                oneLine2 = StringUtils.appendThreeToString(
                        LoanEnums.layoutAndAppend(this, tagViewHolderAlt.tagFlowLayout, roundString, oneLine2, ", "),
                        unitString, ", ", roundString);
            }

            // VAT listeners receive oneLine2 as their share text, which has no fixed trailing
            // line, unlike most other kinds.
            tagViewHolderAlt.rootView.setOnClickListener(new VatHistoryClickListener(this, vatHistoryRow, oneLine2, 0));
            tagViewHolderAlt.rootView.setOnLongClickListener(new VatHistoryLongClickListener(this, vatHistoryRow, oneLine2, 0));
            tagViewHolderAlt.tagFlowLayout.setOnClickListener(new VatHistoryClickListener(this, vatHistoryRow, oneLine2, 1));
            tagViewHolderAlt.tagFlowLayout.setOnLongClickListener(new VatHistoryLongClickListener(this, vatHistoryRow, oneLine2, 1));
            tagViewHolderAlt.rightLayout.setOnClickListener(new VatHistoryClickListener(this, vatHistoryRow, oneLine2, 2));
            tagViewHolderAlt.rightLayout.setOnLongClickListener(new VatHistoryLongClickListener(this, vatHistoryRow, oneLine2, 2));
            return convertView;
        }
        }
    }

    /**
     * Adds a result line whose title is a string resource id and whose value is literal text.
     * Every branch inflates the same interest result layout, so the type code does not change the
     * output.
     */
    public final void addResultItemByRes(LinearLayout layout, int title, String value) {
        switch (mType) {
        case 1:
            View itemLayout = (ViewGroup) mInflater.inflate(R.layout.layout_interest_history_result_item, null);
            TextView titleTextView = (TextView) itemLayout.findViewById(R.id.title_textview);
            titleTextView.setText(title);

            TextView valueTextView = (TextView) itemLayout.findViewById(R.id.value_textview);
            valueTextView.setText(value);

            layout.addView(itemLayout);
            break;
        case 2:
            View itemLayout2 = (ViewGroup) mInflater.inflate(R.layout.layout_interest_history_result_item, null);
            TextView titleTextView2 = (TextView) itemLayout2.findViewById(R.id.title_textview);
            titleTextView2.setText(title);

            TextView valueTextView2 = (TextView) itemLayout2.findViewById(R.id.value_textview);
            valueTextView2.setText(value);

            layout.addView(itemLayout2);
            break;
        case 4:
            View itemLayout4 = (ViewGroup) mInflater.inflate(R.layout.layout_interest_history_result_item, null);
            TextView titleTextView4 = (TextView) itemLayout4.findViewById(R.id.title_textview);
            titleTextView4.setText(title);

            TextView valueTextView4 = (TextView) itemLayout4.findViewById(R.id.value_textview);
            valueTextView4.setText(value);

            layout.addView(itemLayout4);
            break;
        default:
            View itemLayout7 = (ViewGroup) mInflater.inflate(R.layout.layout_interest_history_result_item, null);
            TextView titleTextView7 = (TextView) itemLayout7.findViewById(R.id.title_textview);
            titleTextView7.setText(title);

            TextView valueTextView7 = (TextView) itemLayout7.findViewById(R.id.value_textview);
            valueTextView7.setText(value);

            layout.addView(itemLayout7);
            break;
        }
    }

    /**
     * Adds one chip with the given text to a flow layout. Every branch inflates the same input
     * item layout and sets its text, so the output is the same for every type code.
     */
    public final void addInputItem(FlowLayout layout, String value) {
        switch (mType) {
        case 1:
            View itemLayout = (ViewGroup) mInflater.inflate(R.layout.layout_interest_history_input_item, null);

            TextView textView = (TextView) itemLayout.findViewById(R.id.text_textview);
            textView.setText(value);

            layout.addView(itemLayout);
            break;
        case 2:
            View itemLayout2 = (ViewGroup) mInflater.inflate(R.layout.layout_interest_history_input_item, null);

            TextView textView2 = (TextView) itemLayout2.findViewById(R.id.text_textview);
            textView2.setText(value);

            layout.addView(itemLayout2);
            break;
        case 3:
            View itemLayout3 = (ViewGroup) mInflater.inflate(R.layout.layout_interest_history_input_item, null);

            TextView textView3 = (TextView) itemLayout3.findViewById(R.id.text_textview);
            textView3.setText(value);

            layout.addView(itemLayout3);
            break;
        case 4:
            View itemLayout4 = (ViewGroup) mInflater.inflate(R.layout.layout_interest_history_input_item, null);

            TextView textView4 = (TextView) itemLayout4.findViewById(R.id.text_textview);
            textView4.setText(value);

            layout.addView(itemLayout4);
            break;
        case 5:
            View itemLayout5 = (ViewGroup) mInflater.inflate(R.layout.layout_interest_history_input_item, null);

            TextView textView5 = (TextView) itemLayout5.findViewById(R.id.text_textview);
            textView5.setText(value);

            layout.addView(itemLayout5);
            break;
        case 7:
            View itemLayout7 = (ViewGroup) mInflater.inflate(R.layout.layout_interest_history_input_item, null);

            TextView textView7 = (TextView) itemLayout7.findViewById(R.id.text_textview);
            textView7.setText(value);

            layout.addView(itemLayout7);
            break;
        case 10:
            View itemLayout10 = (ViewGroup) mInflater.inflate(R.layout.layout_interest_history_input_item, null);

            TextView textView10 = (TextView) itemLayout10.findViewById(R.id.text_textview);
            textView10.setText(value);

            layout.addView(itemLayout10);
            break;
        default:
            View itemLayout8 = (ViewGroup) mInflater.inflate(R.layout.layout_interest_history_input_item, null);

            TextView textView8 = (TextView) itemLayout8.findViewById(R.id.text_textview);
            textView8.setText(value);

            layout.addView(itemLayout8);
            break;
        }
    }

    /**
     * Adds a result line with a literal title and value. Types 1, 3, 6, 7, 8 and 10 use the
     * interest result layout; every other code, including 0, 2, 4, 5, 9 and 11, uses the
     * unit-price result layout.
     */
    public final void addResultItem(LinearLayout layout, String title, String value) {
        switch (mType) {
        case 1:
            View itemLayout1 = (ViewGroup) mInflater.inflate(R.layout.layout_interest_history_result_item, null);
            TextView titleTextView1 = (TextView) itemLayout1.findViewById(R.id.title_textview);
            titleTextView1.setText(title);

            TextView valueTextView1 = (TextView) itemLayout1.findViewById(R.id.value_textview);
            valueTextView1.setText(value);

            layout.addView(itemLayout1);
            break;
        case 3:
            View itemLayout3 = (ViewGroup) mInflater.inflate(R.layout.layout_interest_history_result_item, null);
            TextView titleTextView3 = (TextView) itemLayout3.findViewById(R.id.title_textview);
            titleTextView3.setText(title);

            TextView valueTextView3 = (TextView) itemLayout3.findViewById(R.id.value_textview);
            valueTextView3.setText(value);

            layout.addView(itemLayout3);
            break;
        case 6:
            View itemLayout6 = (ViewGroup) mInflater.inflate(R.layout.layout_interest_history_result_item, null);
            TextView titleTextView6 = (TextView) itemLayout6.findViewById(R.id.title_textview);
            titleTextView6.setText(title);

            TextView valueTextView6 = (TextView) itemLayout6.findViewById(R.id.value_textview);
            valueTextView6.setText(value);

            layout.addView(itemLayout6);
            break;
        case 7:
            View itemLayout7 = (ViewGroup) mInflater.inflate(R.layout.layout_interest_history_result_item, null);
            TextView titleTextView7 = (TextView) itemLayout7.findViewById(R.id.title_textview);
            titleTextView7.setText(title);

            TextView valueTextView7 = (TextView) itemLayout7.findViewById(R.id.value_textview);
            valueTextView7.setText(value);

            layout.addView(itemLayout7);
            break;
        case 8:
            View itemLayout8 = (ViewGroup) mInflater.inflate(R.layout.layout_interest_history_result_item, null);
            TextView titleTextView8 = (TextView) itemLayout8.findViewById(R.id.title_textview);
            titleTextView8.setText(title);

            TextView valueTextView8 = (TextView) itemLayout8.findViewById(R.id.value_textview);
            valueTextView8.setText(value);

            layout.addView(itemLayout8);
            break;
        case 10:
            View itemLayout10 = (ViewGroup) mInflater.inflate(R.layout.layout_interest_history_result_item, null);
            TextView titleTextView10 = (TextView) itemLayout10.findViewById(R.id.title_textview);
            titleTextView10.setText(title);

            TextView valueTextView10 = (TextView) itemLayout10.findViewById(R.id.value_textview);
            valueTextView10.setText(value);

            layout.addView(itemLayout10);
            break;
        default:
            View itemLayout0 = (ViewGroup) mInflater.inflate(R.layout.layout_unitprice_history_result_item, null);
            TextView titleTextView0 = (TextView) itemLayout0.findViewById(R.id.title_textview);
            titleTextView0.setText(title);

            TextView valueTextView0 = (TextView) itemLayout0.findViewById(R.id.value_textview);
            valueTextView0.setText(value);

            layout.addView(itemLayout0);
            break;
        }
    }

    /**
     * Like addResultItem, but takes styled text, as built with Html.fromHtml in the discount view,
     * and always uses the interest result layout whatever the type code.
     */
    public final void addSpannedResultItem(LinearLayout layout, Spanned title, String value) {
        View itemLayout = (ViewGroup) mInflater.inflate(R.layout.layout_interest_history_result_item, null);
        TextView titleTextView = (TextView) itemLayout.findViewById(R.id.title_textview);
        titleTextView.setText(title);

        TextView valueTextView = (TextView) itemLayout.findViewById(R.id.value_textview);
        valueTextView.setText(value);

        layout.addView(itemLayout);
    }

    /**
     * Builds a loan row: repayment type, principal, period and rate as chips, an optional
     * interest-only period, and four stored results, monthly and total payment and monthly and
     * total interest, shown as stored without recomputation.
     */
    private View getLoanView(int position, View convertView) {
        FlowItemHolder rowHolder = convertView != null ? (FlowItemHolder) convertView.getTag() : null;
        if (convertView == null || rowHolder == null) {
            convertView = (ViewGroup) mInflater.inflate(R.layout.layout_interest_history_item, null);
            rowHolder = new FlowItemHolder();
            rowHolder.view = convertView.findViewById(R.id.item_touch_view);
            rowHolder.flowLayout = (FlowLayout) convertView.findViewById(R.id.inputs_layout);
            rowHolder.layoutThird = (LinearLayout) convertView.findViewById(R.id.result_layout);
            rowHolder.layoutFirst = (LinearLayout) convertView.findViewById(R.id.memo_layout);
            rowHolder.textFirst = (TextView) convertView.findViewById(R.id.memo_left_textview);
            rowHolder.layoutSecond = (LinearLayout) convertView.findViewById(R.id.date_layout);
            rowHolder.textSecond = (TextView) convertView.findViewById(R.id.date_textview);
            convertView.setTag(rowHolder);
        } else {
            rowHolder = (FlowItemHolder) convertView.getTag();
        }

        final LoanHistoryTable$LoanHistoryRow row = (LoanHistoryTable$LoanHistoryRow) mItems.get(position);

        // info becomes the share header: "[memo]" on its own line when a memo exists, then the
        // date line when present.
        String info;
        String memo = row.memo;
        if (memo != null && memo.length() > 0) {
            rowHolder.layoutFirst.setVisibility(View.VISIBLE);
            rowHolder.textFirst.setText(row.memo);

            info = StringUtils.appendToString(new StringBuilder("["), row.memo, "]\n");
        } else {
            rowHolder.layoutFirst.setVisibility(View.GONE);
            info = "";
        }

        String dateString = row.date;
        if (dateString != null && dateString.length() > 0) {
            DateTime created = new DateTime(row.date);
            String date = DateTime.formatLongDate(created) + " " + DateTime.formatShortTime(created);
            rowHolder.textSecond.setText(date);
            info = info + date + "\n";

            rowHolder.layoutSecond.setVisibility(View.VISIBLE);
        } else {
            rowHolder.layoutSecond.setVisibility(View.GONE);
        }

        int currencyType = AppUtils.getCurrencyType();

        rowHolder.flowLayout.removeAllViews();
        rowHolder.layoutThird.removeAllViews();

        // The repay-type label is indexed by the stored savingsType minus 1, so that value must be
        // at least 1 and within the array.
        String repayType = mActivity.getResources().getStringArray(R.array.loan_repay_type_array)[
                row.savingsType - 1];
        StringBuilder principalBuilder = new StringBuilder();
        LoanEnums.appendResourceWithSuffix(mActivity, R.string.loan_principal, principalBuilder, ": ");
        String principal = principalBuilder.append(AppUtils.formatMoney(row.principal, currencyType, false)).toString();
        String period = mActivity.getString(R.string.loan_period) + ": ";
        // The period is stored in months: unit "m" shows it as stored, any other unit shows whole
        // years by integer division. Example: 30 stored with a year unit shows as 2 years.
        if (row.periodUnit.equals("m")) {
            StringBuilder periodBuilder = CalcTypeHelper.newBuilder(period).append(row.period).append(" ");
            period = LoanEnums.appendResource(mActivity, R.string.months, periodBuilder);
        } else {
            StringBuilder periodBuilder = CalcTypeHelper.newBuilder(period)
                    .append(CommonUtils.parseInt(row.period) / 12).append(" ");
            period = LoanEnums.appendResource(mActivity, R.string.years, periodBuilder);
        }
        StringBuilder intRateBuilder = new StringBuilder();
        LoanEnums.appendResourceWithSuffix(mActivity, R.string.annual_int_rate, intRateBuilder, ": ");
        // The rate is parsed and shown with three decimals and a "%" suffix.
        String intRate = intRateBuilder.append(AppUtils.formatNumber(AppUtils.parseDouble(row.intRate), 3))
                .append("%").toString();

        addInputItem(rowHolder.flowLayout, repayType);
        addInputItem(rowHolder.flowLayout, principal);
        addInputItem(rowHolder.flowLayout, period);

        // The share text lists the header, repay type, principal, period and rate, one per line.
        StringBuilder oneLineBuilder = LoanEnums.layoutAndAppend(this, rowHolder.flowLayout, intRate, info, repayType);
        LoanEnums.appendFour(oneLineBuilder, "\n", principal, "\n", period);
        String oneLine = StringUtils.appendToString(oneLineBuilder, "\n", intRate);

        // A grace period that parses to 0 adds nothing; otherwise it is shown and shared in months
        // or whole years by the same rule as the main period.
        final int overPeriod = CommonUtils.parseInt(row.gracePeriod);
        if (overPeriod != 0) {
            String overPeriodStr = mActivity.getString(R.string.loan_interest_only_period) + ": ";
            if (row.gracePeriodUnit.equals("m")) {
                StringBuilder overPeriodBuilder = CalcTypeHelper.newBuilder(overPeriodStr)
                        .append(row.gracePeriod).append(" ");
                overPeriodStr = LoanEnums.appendResource(mActivity, R.string.months, overPeriodBuilder);
            } else {
                StringBuilder overPeriodBuilder = CalcTypeHelper.newBuilder(overPeriodStr)
                        .append(overPeriod / 12).append(" ");
                overPeriodStr = LoanEnums.appendResource(mActivity, R.string.years, overPeriodBuilder);
            }

            oneLine = LoanEnums.layoutAndAppend(this, rowHolder.flowLayout, overPeriodStr, oneLine, "\n").append(overPeriodStr).toString();
        }

        // Results are the stored values, parsed and formatted for the currency type; each is shown
        // as a line and also appended to summary as "label: amount" on its own line, in the same
        // order.
        double monthlyPayment = AppUtils.parseDouble(row.monthlyPayment);
        addResultItemByRes(rowHolder.layoutThird, R.string.loan_monthly_payment,
                AppUtils.formatAmount(monthlyPayment, currencyType, true));
        StringBuilder summaryBuilder = new StringBuilder("");
        LoanEnums.appendResourceWithSuffix(mActivity, R.string.loan_monthly_payment, summaryBuilder, ": ");
        String summary = StringUtils.appendToString(summaryBuilder,
                AppUtils.formatAmount(monthlyPayment, currencyType, true), "\n");

        double totalPayment = AppUtils.parseDouble(row.totalPayment);
        addResultItemByRes(rowHolder.layoutThird, R.string.loan_total_payment,
                AppUtils.formatAmount(totalPayment, currencyType, true));
        summaryBuilder = new StringBuilder();
        summaryBuilder.append(summary);
        LoanEnums.appendResourceWithSuffix(mActivity, R.string.loan_total_payment, summaryBuilder, ": ");
        summary = StringUtils.appendToString(summaryBuilder,
                AppUtils.formatAmount(totalPayment, currencyType, true), "\n");

        double monthlyInterest = AppUtils.parseDouble(row.monthlyInterest);
        addResultItemByRes(rowHolder.layoutThird, R.string.loan_monthly_interest,
                AppUtils.formatAmount(monthlyInterest, currencyType, true));
        summaryBuilder = new StringBuilder();
        summaryBuilder.append(summary);
        LoanEnums.appendResourceWithSuffix(mActivity, R.string.loan_monthly_interest, summaryBuilder, ": ");
        summary = StringUtils.appendToString(summaryBuilder,
                AppUtils.formatAmount(monthlyInterest, currencyType, true), "\n");

        double totalInterest = AppUtils.parseDouble(row.totalInterest);
        addResultItemByRes(rowHolder.layoutThird, R.string.loan_total_interest,
                AppUtils.formatAmount(totalInterest, currencyType, true));
        summaryBuilder = new StringBuilder();
        summaryBuilder.append(summary);
        LoanEnums.appendResourceWithSuffix(mActivity, R.string.loan_total_interest, summaryBuilder, ": ");
        summary = StringUtils.appendToString(summaryBuilder,
                AppUtils.formatAmount(totalInterest, currencyType, true), "\n");

        // Share text: inputs, a blank line, results, then a fixed trailing line.
        final String share = StringUtils.joinSections(oneLine, "\n\n",
                summary, "\nhttp://app.example/share");

        // Root (0), chips (1) and results (2) each get a click and a long-click listener with the
        // row and share text.
        rowHolder.view.setOnClickListener(new LoanHistoryClickListener(this, row, share, 0));
        rowHolder.view.setOnLongClickListener(new LoanHistoryLongClickListener(this, row, share, 0));
        rowHolder.flowLayout.setOnClickListener(new LoanHistoryClickListener(this, row, share, 1));
        rowHolder.flowLayout.setOnLongClickListener(new LoanHistoryLongClickListener(this, row, share, 1));
        rowHolder.layoutThird.setOnClickListener(new LoanHistoryClickListener(this, row, share, 2));
        rowHolder.layoutThird.setOnLongClickListener(new LoanHistoryLongClickListener(this, row, share, 2));
        return convertView;
    }

    /**
     * Builds a savings-interest row: savings type, interest type, rate, calculation type, term and
     * tax as chips, with a result set that depends on the savings and calculation types.
     */
    private View getInterestView(int position, View convertView) {
        InterestRowHolder rowHolder = convertView != null ? (InterestRowHolder) convertView.getTag() : null;
        if (convertView == null || rowHolder == null) {
            convertView = (ViewGroup) mInflater.inflate(R.layout.layout_interest_history_item, null);
            rowHolder = new InterestRowHolder();
            rowHolder.view = convertView.findViewById(R.id.item_touch_view);
            rowHolder.flowLayout = (FlowLayout) convertView.findViewById(R.id.inputs_layout);
            rowHolder.column3 = (LinearLayout) convertView.findViewById(R.id.result_layout);
            rowHolder.column1 = (LinearLayout) convertView.findViewById(R.id.memo_layout);
            rowHolder.label1 = (TextView) convertView.findViewById(R.id.memo_left_textview);
            rowHolder.column2 = (LinearLayout) convertView.findViewById(R.id.date_layout);
            rowHolder.label2 = (TextView) convertView.findViewById(R.id.date_textview);
            convertView.setTag(rowHolder);
        } else {
            rowHolder = (InterestRowHolder) convertView.getTag();
        }

        final InterestHistoryTable$InterestHistoryRow row = (InterestHistoryTable$InterestHistoryRow) mItems.get(position);

        String info;
        String memo = row.memo;
        if (memo != null && memo.length() > 0) {
            rowHolder.column1.setVisibility(View.VISIBLE);
            rowHolder.label1.setText(row.memo);

            info = StringUtils.appendToString(new StringBuilder("["), row.memo, "]\n");
        } else {
            rowHolder.column1.setVisibility(View.GONE);
            info = "";
        }

        String dateString = row.date;
        if (dateString != null && dateString.length() > 0) {
            DateTime created = new DateTime(row.date);
            String date = DateTime.formatLongDate(created) + " " + DateTime.formatShortTime(created);
            rowHolder.label2.setText(date);

            info = info + date + "\n";

            rowHolder.column2.setVisibility(View.VISIBLE);
        } else {
            rowHolder.column2.setVisibility(View.GONE);
        }

        rowHolder.flowLayout.removeAllViews();
        rowHolder.column3.removeAllViews();

        Resources res = mActivity.getResources();

        // savingsType also picks the calculation-type labels: value 1 uses the installment array,
        // any other value the regular array.
        String savingsType = res.getString(R.string.savings_type) + ": "
                + res.getStringArray(R.array.savings_type_array)[CalcTypeHelper.toArrayIndex(row.savingsType)];
        String interestType = res.getStringArray(R.array.interest_type_array)[CalcTypeHelper.toArrayIndex(row.interestType)];
        String calcType = new StringBuilder().append(res.getString(R.string.calc_type)).append(": ")
                .append(res.getStringArray(row.savingsType == 1
                        ? R.array.calc_type_installment_array : R.array.calc_type_regular_array)[
                        CalcTypeHelper.toArrayIndex(row.calcType)]).toString();
        String termMonth = res.getString(R.string.period_month) + ": ";

        // The term is stored in months; a non-"m" unit divides by 12.0 as a double, so 18 shows as
        // 1.5 years.
        if (row.periodUnit.equals("m")) {
            StringBuilder termBuilder = CalcTypeHelper.newBuilder(termMonth)
                    .append(AppUtils.formatNumber(AppUtils.parseDouble(row.period))).append(" ");
            termMonth = LoanEnums.appendResource(mActivity, R.string.months, termBuilder);
        } else {
            StringBuilder termBuilder = CalcTypeHelper.newBuilder(termMonth)
                    .append(AppUtils.formatNumber(AppUtils.parseDouble(row.period) / 12.0)).append(" ");
            termMonth = LoanEnums.appendResource(mActivity, R.string.years, termBuilder);
        }
        StringBuilder interestRateBuilder = new StringBuilder();
        LoanEnums.appendResourceWithSuffix(mActivity, R.string.annual_int_rate, interestRateBuilder, ": ");
        String interestRate = interestRateBuilder
                .append(AppUtils.formatNumber(AppUtils.parseDouble(row.intRate), 3)).append("%").toString();

        String taxString = mActivity.getString(R.string.tax_rate) + ": ";
        double taxRate = AppUtils.parseDouble(row.taxRate);

        // In a Korean locale the tax rate maps to a tax-type label by exact match: 0.0 gives index
        // 3, 1.4 index 2, 9.5 index 1 and any other rate index 0. Other locales show the rate with
        // three decimals and a "%" suffix.
        if (Locale.getDefault().getLanguage().contains("ko")) {
            int taxIndex = taxRate == 0.0 ? 3 : taxRate == 1.4 ? 2 : taxRate == 9.5 ? 1 : 0;
            taxString = CalcTypeHelper.newBuilder(taxString)
                    .append(res.getStringArray(R.array.tax_type_array)[taxIndex]).toString();
        } else {
            taxString = LoanEnums.appendFormattedNumber(taxRate, 3, CalcTypeHelper.newBuilder(taxString), "%");
        }

        addInputItem(rowHolder.flowLayout, savingsType);
        addInputItem(rowHolder.flowLayout, interestType);
        addInputItem(rowHolder.flowLayout, interestRate);
        addInputItem(rowHolder.flowLayout, calcType);
        addInputItem(rowHolder.flowLayout, termMonth);

        // Share text order: header, savings type, rate with the interest type in parentheses,
        // calculation type, term and tax.
        StringBuilder oneLineBuilder = LoanEnums.layoutAndAppend(this, rowHolder.flowLayout, taxString, info, savingsType);
        LoanEnums.appendFour(oneLineBuilder, "\n", interestRate, " (", interestType);
        String oneLine = oneLineBuilder.append(")\n").toString() + calcType + "\n" + termMonth + "\n" + taxString;

        // The ignore-first-month flag is shown only for savings type 1 with calculation type 1, as
        // both a chip and a share item.
        if (row.savingsType == 1 && row.calcType == 1 && row.ignoreFirstMonth) {
            oneLine = LoanEnums.appendResource(mActivity, R.string.ignore_first_month_deposit,
                    StringUtils.concatToBuilder(oneLine, ", "));
            addInputItem(rowHolder.flowLayout, mActivity.getString(R.string.ignore_first_month_deposit));
        }

        int currencyType = AppUtils.getCurrencyType();

        double monthlyDeposit = AppUtils.parseDouble(row.amount);
        double initialDeposit = AppUtils.parseDouble(row.amount2);

        String summary;
        StringBuilder summaryBuilder;
        // Only savings type 1 gets deposit lines: calculation type 1 shows the initial deposit
        // when positive and then the monthly deposit from amount; other calculation types show the
        // stored expectedDeposit as the monthly deposit. Other savings types start with an empty
        // summary.
        if (row.savingsType == 1) {
            if (row.calcType == 1) {
                String depositSummary;
                if (initialDeposit > 0.0) {
                    addResultItemByRes(rowHolder.column3, R.string.initial_deposit,
                            AppUtils.formatAmount(initialDeposit, currencyType, true));
                    summaryBuilder = new StringBuilder("");
                    LoanEnums.appendResourceWithSuffix(mActivity, R.string.initial_deposit, summaryBuilder, ": ");
                    depositSummary = StringUtils.appendToString(summaryBuilder,
                            AppUtils.formatAmount(initialDeposit, currencyType, true), "\n");
                } else {
                    depositSummary = "";
                }

                addResultItemByRes(rowHolder.column3, R.string.monthly_deposit,
                        AppUtils.formatAmount(monthlyDeposit, currencyType, true));
                summaryBuilder = new StringBuilder();
                summaryBuilder.append(depositSummary);
                LoanEnums.appendResourceWithSuffix(mActivity, R.string.monthly_deposit, summaryBuilder, ": ");
                summary = StringUtils.appendToString(summaryBuilder,
                        AppUtils.formatAmount(monthlyDeposit, currencyType, true), "\n");
            } else {
                addResultItemByRes(rowHolder.column3, R.string.monthly_deposit,
                        AppUtils.formatCurrency(row.expectedDeposit, currencyType, true));
                summaryBuilder = new StringBuilder("");
                LoanEnums.appendResourceWithSuffix(mActivity, R.string.monthly_deposit, summaryBuilder, ": ");
                summary = summaryBuilder.append(AppUtils.formatCurrency(row.expectedDeposit, currencyType, true))
                        .append("\n").toString();
            }
        } else {
            summary = "";
        }

        // The totals below are stored results, shown for every savings type in this fixed order,
        // each as a line and a "label: amount" share line.
        final double totalPrincipal = AppUtils.parseDouble(row.totalPrincipal);
        addResultItemByRes(rowHolder.column3, R.string.total_principal,
                AppUtils.formatAmount(totalPrincipal, currencyType, true));
        summaryBuilder = new StringBuilder();
        summaryBuilder.append(summary);
        LoanEnums.appendResourceWithSuffix(mActivity, R.string.total_principal, summaryBuilder, ": ");
        summary = StringUtils.appendToString(summaryBuilder,
                AppUtils.formatAmount(totalPrincipal, currencyType, true), "\n");

        final double preTaxInterest = AppUtils.parseDouble(row.pretaxInterest);
        addResultItemByRes(rowHolder.column3, R.string.pre_tax_interest,
                AppUtils.formatAmount(preTaxInterest, currencyType, true));
        summaryBuilder = new StringBuilder();
        summaryBuilder.append(summary);
        LoanEnums.appendResourceWithSuffix(mActivity, R.string.pre_tax_interest, summaryBuilder, ": ");
        summary = StringUtils.appendToString(summaryBuilder,
                AppUtils.formatAmount(preTaxInterest, currencyType, true), "\n");

        final double tax = AppUtils.parseDouble(row.taxes);
        addResultItemByRes(rowHolder.column3, R.string.tax,
                AppUtils.formatAmount(tax, currencyType, true));
        summaryBuilder = new StringBuilder();
        summaryBuilder.append(summary);
        LoanEnums.appendResourceWithSuffix(mActivity, R.string.tax, summaryBuilder, ": ");
        summary = StringUtils.appendToString(summaryBuilder,
                AppUtils.formatAmount(tax, currencyType, true), "\n");

        final double afterTaxInterest = AppUtils.parseDouble(row.aftertaxInterest);
        addResultItemByRes(rowHolder.column3, R.string.after_tax_interest,
                AppUtils.formatAmount(afterTaxInterest, currencyType, true));
        summaryBuilder = new StringBuilder();
        summaryBuilder.append(summary);
        LoanEnums.appendResourceWithSuffix(mActivity, R.string.after_tax_interest, summaryBuilder, ": ");
        summary = StringUtils.appendToString(summaryBuilder,
                AppUtils.formatAmount(afterTaxInterest, currencyType, true), "\n");

        final double totalSaving = AppUtils.parseDouble(row.totalSavings);
        addResultItemByRes(rowHolder.column3, R.string.total_savings,
                AppUtils.formatAmount(totalSaving, currencyType, true));
        summaryBuilder = new StringBuilder();
        summaryBuilder.append(summary);
        LoanEnums.appendResourceWithSuffix(mActivity, R.string.total_savings, summaryBuilder, ": ");
        summary = StringUtils.appendToString(summaryBuilder,
                AppUtils.formatAmount(totalSaving, currencyType, true), "\n");

        // APR is shown and shared for every interest type except 1.
        if (row.interestType != 1) {
            double apr = AppUtils.parseDouble(row.apr);
            addResultItemByRes(rowHolder.column3, R.string.apr,
                    LoanEnums.appendFormattedNumber(apr, 3, new StringBuilder(), "%"));
            summaryBuilder = new StringBuilder();
            summaryBuilder.append(summary);
            LoanEnums.appendResourceWithSuffix(mActivity, R.string.apr, summaryBuilder, ": ");
            summary = LoanEnums.appendFormattedNumber(apr, 3, summaryBuilder, "%\n");
        }

        // Share text: inputs, a blank line, results, then a fixed trailing line.
        final String share = StringUtils.joinSections(oneLine, "\n\n",
                summary, "\nhttp://app.example/share");

        rowHolder.view.setOnClickListener(new InterestHistoryClickListener(this, row, share, 0));
        rowHolder.view.setOnLongClickListener(new InterestHistoryLongClickListener(this, row, share, 0));
        rowHolder.flowLayout.setOnClickListener(new InterestHistoryClickListener(this, row, share, 1));
        rowHolder.flowLayout.setOnLongClickListener(new InterestHistoryLongClickListener(this, row, share, 1));
        rowHolder.column3.setOnClickListener(new InterestHistoryClickListener(this, row, share, 2));
        rowHolder.column3.setOnLongClickListener(new InterestHistoryLongClickListener(this, row, share, 2));
        return convertView;
    }

    /**
     * Builds a salary row. The results are recomputed by AppUtils.calcSalary from the stored
     * inputs, and the share text comes from AppUtils.buildResultText.
     */
    private View getSalaryView(int position, View convertView) {
        FlowHistoryHolderB rowHolder = convertView != null ? (FlowHistoryHolderB) convertView.getTag() : null;
        if (convertView == null || rowHolder == null) {
            convertView = (ViewGroup) mInflater.inflate(R.layout.layout_interest_history_item, null);
            rowHolder = new FlowHistoryHolderB();
            rowHolder.rootView = convertView.findViewById(R.id.item_touch_view);
            rowHolder.tagLayout = (FlowLayout) convertView.findViewById(R.id.inputs_layout);
            rowHolder.amountLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
            rowHolder.memoLayout = (LinearLayout) convertView.findViewById(R.id.memo_layout);
            rowHolder.titleText = (TextView) convertView.findViewById(R.id.memo_left_textview);
            rowHolder.dateLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
            rowHolder.valueText = (TextView) convertView.findViewById(R.id.date_textview);
            convertView.setTag(rowHolder);
        } else {
            rowHolder = (FlowHistoryHolderB) convertView.getTag();
        }

        final SalaryHistoryTable$SalaryHistoryRow row = (SalaryHistoryTable$SalaryHistoryRow) mItems.get(position);

        String info;
        String memo = row.memo;
        if (memo != null && memo.length() > 0) {
            rowHolder.memoLayout.setVisibility(View.VISIBLE);
            rowHolder.titleText.setText(row.memo);

            info = StringUtils.appendToString(new StringBuilder("["), row.memo, "]\n");
        } else {
            rowHolder.memoLayout.setVisibility(View.GONE);
            info = "";
        }

        String dateString = row.date;
        if (dateString != null && dateString.length() > 0) {
            DateTime created = new DateTime(row.date);
            String date = DateTime.formatLongDate(created) + " " + DateTime.formatShortTime(created);
            rowHolder.valueText.setText(date);

            info = info + date + "\n";

            rowHolder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            rowHolder.dateLayout.setVisibility(View.GONE);
        }

        rowHolder.tagLayout.removeAllViews();
        rowHolder.amountLayout.removeAllViews();

        // The salary chip is the label for the stored salary type, ": " and the stored amount.
        String salary = StringUtils.concatToBuilder(mActivity.getResources().getStringArray(R.array.salary_type_array)[
                CalcTypeHelper.toArrayIndex(row.salaryType)], ": ")
                .append(AppUtils.formatNumber(row.salaryAmount)).toString();

        StringBuilder dependentBuilder = new StringBuilder();
        LoanEnums.appendResourceWithSuffix(mActivity, R.string.salary_dependent_family_no, dependentBuilder, ": ");
        // Both counts get a fixed count suffix; dependents are formatted by formatFixed with 0
        // decimals, children by formatNumber with 0.
        String dependentNo = dependentBuilder.append(AppUtils.formatFixed(AppUtils.parseDouble(row.dependentFamilyNo), 0))
                .append("명").toString();
        StringBuilder childBuilder = new StringBuilder();
        LoanEnums.appendResourceWithSuffix(mActivity, R.string.salary_under_20_children_no, childBuilder, ": ");
        String childNo = childBuilder.append(AppUtils.formatNumber(AppUtils.parseDouble(row.under20ChildrenNo), 0))
                .append("명").toString();
        StringBuilder nonTaxableBuilder = new StringBuilder();
        LoanEnums.appendResourceWithSuffix(mActivity, R.string.salary_non_taxable_amount, nonTaxableBuilder, ": ");
        String nonTaxableAmount = nonTaxableBuilder.append(AppUtils.formatNumberText(row.nonTaxableAmount)).toString();

        addInputItem(rowHolder.tagLayout, salary);
        addInputItem(rowHolder.tagLayout, dependentNo);
        addInputItem(rowHolder.tagLayout, childNo);
        addInputItem(rowHolder.tagLayout, nonTaxableAmount);

        // Inputs are parsed again for the recomputation. Counts use Integer.parseInt, so blank or
        // decimal text such as "2.0" throws, is caught and counts as 0, and a null count stays 0.
        int salaryType = row.salaryType;
        double salaryValue = AppUtils.parseDouble(row.salaryAmount);
        String dependentText = row.dependentFamilyNo;
        int dependents = 0;
        if (dependentText != null) {
            try {
                dependents = Integer.parseInt(dependentText);
            } catch (Exception e) {
            }
        }
        String childrenText = row.under20ChildrenNo;
        int children = 0;
        if (childrenText != null) {
            try {
                children = Integer.parseInt(childrenText);
            } catch (Exception e) {
            }
        }

        // calcSalary returns a map of doubles keyed by name, and each result line below reads one
        // of its keys.
        final HashMap result = AppUtils.calcSalary(salaryType, salaryValue, dependents, children,
                AppUtils.parseDouble(row.nonTaxableAmount));

        // The share text is the header followed by AppUtils.buildSalaryMemo for the row and the
        // recomputed result map.
        final String share = CalcTypeHelper.newBuilder(info).append(AppUtils.buildSalaryMemo(mActivity, row, result)).toString();

        // Eleven result lines in fixed order, each one map value formatted by formatValue: annual
        // and monthly income, national pension, health, long-term care and employment insurance,
        // earned and local income tax, the deduction sum, and expected net income per year and per
        // month.
        addResultItem(rowHolder.amountLayout, mActivity.getString(R.string.salary_type_annual), AppUtils.formatValue((Double) result.get("incomeY")));
        addResultItem(rowHolder.amountLayout, mActivity.getString(R.string.salary_type_monthly), AppUtils.formatValue((Double) result.get("incomeM")));
        addResultItem(rowHolder.amountLayout, mActivity.getString(R.string.salary_national_pension), AppUtils.formatValue((Double) result.get("nationalPensionM")));
        addResultItem(rowHolder.amountLayout, mActivity.getString(R.string.salary_health_insurance), AppUtils.formatValue((Double) result.get("healthInsuranceM")));
        addResultItem(rowHolder.amountLayout, mActivity.getString(R.string.salary_long_care_insurance), AppUtils.formatValue((Double) result.get("longCareInsuranceM")));
        addResultItem(rowHolder.amountLayout, mActivity.getString(R.string.salary_employment_insurance), AppUtils.formatValue((Double) result.get("employmentInsuranceM")));
        addResultItem(rowHolder.amountLayout, mActivity.getString(R.string.salary_earned_income_tax), AppUtils.formatValue((Double) result.get("settledTaxAmountM")));
        addResultItem(rowHolder.amountLayout, mActivity.getString(R.string.salary_local_income_tax), AppUtils.formatValue((Double) result.get("localIncomeTaxM")));
        addResultItem(rowHolder.amountLayout, mActivity.getString(R.string.salary_deduction_sum), AppUtils.formatValue((Double) result.get("deductionSum")));
        addResultItem(rowHolder.amountLayout, mActivity.getString(R.string.salary_exp_annual_income), AppUtils.formatValue((Double) result.get("netIncomeY")));
        addResultItem(rowHolder.amountLayout, mActivity.getString(R.string.salary_exp_monthly_income), AppUtils.formatValue((Double) result.get("netIncomeM")));

        // Root (0), chips (1) and results (2) each get a click and a long-click listener with the
        // row and share text.
        rowHolder.rootView.setOnClickListener(new SalaryRowClickListener(this, row, share, 0));
        rowHolder.rootView.setOnLongClickListener(new SalaryLongClickListener(this, row, share, 0));
        rowHolder.tagLayout.setOnClickListener(new SalaryRowClickListener(this, row, share, 1));
        rowHolder.tagLayout.setOnLongClickListener(new SalaryLongClickListener(this, row, share, 1));
        rowHolder.amountLayout.setOnClickListener(new SalaryRowClickListener(this, row, share, 2));
        rowHolder.amountLayout.setOnLongClickListener(new SalaryLongClickListener(this, row, share, 2));
        return convertView;
    }

    /**
     * Builds a fuel row whose inputs and single result depend on calcType: 1 takes fuel and
     * distance and yields economy, 2 takes distance, economy and an optional price and yields fuel
     * used and cost, and any other value takes fuel and economy and yields distance.
     */
    private View getFuelView(int position, View convertView) {
        FlowHistoryHolderC rowHolder = convertView != null ? (FlowHistoryHolderC) convertView.getTag() : null;
        if (convertView == null || rowHolder == null) {
            convertView = (ViewGroup) mInflater.inflate(R.layout.layout_interest_history_item, null);
            rowHolder = new FlowHistoryHolderC();
            rowHolder.rootView = convertView.findViewById(R.id.item_touch_view);
            rowHolder.tagLayout = (FlowLayout) convertView.findViewById(R.id.inputs_layout);
            rowHolder.amountLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
            rowHolder.memoLayout = (LinearLayout) convertView.findViewById(R.id.memo_layout);
            rowHolder.titleText = (TextView) convertView.findViewById(R.id.memo_left_textview);
            rowHolder.dateLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
            rowHolder.valueText = (TextView) convertView.findViewById(R.id.date_textview);
            convertView.setTag(rowHolder);
        } else {
            rowHolder = (FlowHistoryHolderC) convertView.getTag();
        }

        final FuelHistoryTable$FuelHistoryRow row = (FuelHistoryTable$FuelHistoryRow) mItems.get(position);

        String info;
        String memo = row.memo;
        if (memo != null && memo.length() > 0) {
            rowHolder.memoLayout.setVisibility(View.VISIBLE);
            rowHolder.titleText.setText(row.memo);

            info = StringUtils.appendToString(new StringBuilder("["), row.memo, "]\n");
        } else {
            rowHolder.memoLayout.setVisibility(View.GONE);
            info = "";
        }

        String dateString = row.date;
        if (dateString != null && dateString.length() > 0) {
            DateTime created = new DateTime(row.date);
            String date = DateTime.formatLongDate(created) + " " + DateTime.formatShortTime(created);
            rowHolder.valueText.setText(date);

            info = info + date + "\n";

            rowHolder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            rowHolder.dateLayout.setVisibility(View.GONE);
        }

        int currencyType = AppUtils.getCurrencyType();

        Resources res = mActivity.getResources();
        String calcType = res.getString(R.string.calc_type) + ": "
                + res.getStringArray(R.array.fuel_calc_type_array)[CalcTypeHelper.toArrayIndex(row.calcType)];
        // Units follow row.unitType: distance and economy unit text come from CalcInputFragment,
        // and the fuel unit is "gal" when the unit name contains G, otherwise litres.
        String distUnit = CalcInputFragment.getDistanceUnit(row.unitType);
        String fuelUnit = LoanEnums.fuelUnitName(row.unitType).contains("G") ? "gal" : "ℓ";
        String econUnit = CalcInputFragment.getEconomyUnit(row.unitType);

        rowHolder.tagLayout.removeAllViews();
        rowHolder.amountLayout.removeAllViews();

        addInputItem(rowHolder.tagLayout, calcType);

        // oneLine starts as the header plus the calc type and gains the mode's inputs, one per
        // line.
        String oneLine = info + calcType;

        if (row.calcType == 1) {
            StringBuilder fuelAmountBuilder = new StringBuilder();
            LoanEnums.appendResourceWithSuffix(mActivity, R.string.fuel_amount, fuelAmountBuilder, ": ");
            String fuelAmount = fuelAmountBuilder.append(AppUtils.formatFuel(AppUtils.parseDouble(row.fuelAmount)))
                    .append("").append(fuelUnit).toString();
            StringBuilder distanceBuilder = new StringBuilder();
            LoanEnums.appendResourceWithSuffix(mActivity, R.string.fuel_distance, distanceBuilder, ": ");
            String distance = distanceBuilder.append(AppUtils.formatNumber(AppUtils.parseDouble(row.fuelDistance)))
                    .append("").append(distUnit).toString();

            addInputItem(rowHolder.tagLayout, fuelAmount);

            // Mode 1 adds fuel amount and distance as chips and shares fuel, then distance.
            oneLine = LoanEnums.concatThree(LoanEnums.layoutAndAppend(this, rowHolder.tagLayout, distance, oneLine, "\n")
                    .append(fuelAmount).toString(), "\n", distance);
        } else if (row.calcType == 2) {
            StringBuilder distBuilder = new StringBuilder();
            LoanEnums.appendResourceWithSuffix(mActivity, R.string.fuel_distance, distBuilder, ": ");
            String dist = distBuilder.append(AppUtils.formatNumber(AppUtils.parseDouble(row.fuelDistance)))
                    .append("").append(distUnit).toString();
            StringBuilder econBuilder = new StringBuilder();
            LoanEnums.appendResourceWithSuffix(mActivity, R.string.fuel_economy, econBuilder, ": ");
            String econ = econBuilder.append(AppUtils.formatNumber(AppUtils.parseDouble(row.fuelEconomy)))
                    .append("").append(econUnit).toString();

            // The price is per litre or per gallon, as the unit's fuel volume.
            int fuelPriceStringId = (fuelUnit.equals("gal")
                    ? R.string.fuel_price_per_gallon : R.string.fuel_price_per_liter);
            StringBuilder fuelPriceBuilder = new StringBuilder();
            LoanEnums.appendResourceWithSuffix(mActivity, fuelPriceStringId, fuelPriceBuilder, ": ");
            String fuelPrice = fuelPriceBuilder.append(AppUtils.formatNumberText(row.fuelPrice)).toString();

            addInputItem(rowHolder.tagLayout, dist);
            addInputItem(rowHolder.tagLayout, econ);

            // Mode 2 adds distance and economy as chips and shares distance, economy and price, in
            // that order.
            oneLine = LoanEnums.concatThree(LoanEnums.concatThree(
                    LoanEnums.layoutAndAppend(this, rowHolder.tagLayout, fuelPrice, oneLine, "\n").append(dist).toString(),
                    "\n", econ), "\n", fuelPrice);
        } else {
            StringBuilder fuelAmountBuilder = new StringBuilder();
            LoanEnums.appendResourceWithSuffix(mActivity, R.string.fuel_amount, fuelAmountBuilder, ": ");
            String fuelAmount2 = fuelAmountBuilder.append(AppUtils.formatFuel(AppUtils.parseDouble(row.fuelAmount)))
                    .append("").append(fuelUnit).toString();
            StringBuilder econBuilder = new StringBuilder();
            LoanEnums.appendResourceWithSuffix(mActivity, R.string.fuel_economy, econBuilder, ": ");
            String econ2 = econBuilder.append(AppUtils.formatNumber(AppUtils.parseDouble(row.fuelEconomy)))
                    .append("").append(econUnit).toString();

            addInputItem(rowHolder.tagLayout, fuelAmount2);

            oneLine = LoanEnums.concatThree(LoanEnums.layoutAndAppend(this, rowHolder.tagLayout, econ2, oneLine, "\n")
                    .append(fuelAmount2).toString(), "\n", econ2);
        }

        // All four stored values are parsed whatever the mode; each mode uses only the ones it
        // needs.
        final double fuelAmountValue = AppUtils.parseDouble(row.fuelAmount);
        final double distanceValue = AppUtils.parseDouble(row.fuelDistance);
        final double economyValue = AppUtils.parseDouble(row.fuelEconomy);
        final double price = AppUtils.parseDouble(row.fuelPrice);

        String summary;
        // A zero divisor, distance or fuel in mode 1 or economy in the other modes, gives infinity
        // or NaN in double arithmetic rather than an exception.
        if (row.calcType == 1) {
            final double fuelEconomy;
            // Units such as km/ℓ express economy as distance per unit of fuel, and the rest as
            // fuel per 100 distance units. Worked example: 40 of fuel over 500 gives 12.5 for
            // the former, and 8 otherwise.
            if (!CalcInputFragment.isDistancePerFuel(row.unitType)) {
                fuelEconomy = fuelAmountValue * 100.0 / distanceValue;
            } else {
                fuelEconomy = distanceValue / fuelAmountValue;
            }
            addResultItemByRes(rowHolder.amountLayout, R.string.fuel_economy,
                    StringUtils.appendThreeToString(new StringBuilder(),
                            AppUtils.formatDecimal(fuelEconomy, 2, false),
                            "",
                            econUnit));
            summary = StringUtils.buildFour(
                    new StringBuilder("").append(res.getString(R.string.fuel_economy)).append(": "),
                    AppUtils.formatDecimal(fuelEconomy, 2, false),
                    "",
                    econUnit,
                    "\n");
        } else if (row.calcType == 2) {
            // The inverse of the economy rule above: for fuel per 100 units, 500 at 8 per
            // 100 is 40; for distance per fuel, 500 at 12.5 is 40.
            final double fuelUsed = !CalcInputFragment.isDistancePerFuel(row.unitType)
                    ? distanceValue / 100.0 * economyValue : distanceValue / economyValue;
            addResultItemByRes(rowHolder.amountLayout, R.string.fuel_amount,
                    StringUtils.appendThreeToString(new StringBuilder(),
                            AppUtils.formatDecimal(fuelUsed, 2, false),
                            "",
                            fuelUnit));
            summary = StringUtils.buildFour(
                    new StringBuilder("").append(res.getString(R.string.fuel_amount)).append(": "),
                    AppUtils.formatDecimal(fuelUsed, 2, false),
                    "",
                    fuelUnit,
                    "\n");

            // Cost appears only with a nonzero price: fuel used times price, so 40 at 1.5 costs
            // 60.
            if (price != 0.0) {
                final double fuelCost = fuelUsed * price;
                addResultItemByRes(rowHolder.amountLayout, R.string.fuel_cost,
                        AppUtils.formatAmount(fuelCost, currencyType, false));
                summary = StringUtils.appendToString(new StringBuilder()
                                .append(summary).append(res.getString(R.string.fuel_cost)).append(": "),
                            AppUtils.formatAmount(fuelCost, currencyType, false),
                            "\n");
            }
        } else {
            final double dist;
            if (!CalcInputFragment.isDistancePerFuel(row.unitType)) {
                // Distance from fuel and economy, by the same rule: 40 at 8 per 100 gives 500, and
                // 40 at 12.5 per unit of fuel gives 500.
                dist = fuelAmountValue * 100.0 / economyValue;
            } else {
                dist = fuelAmountValue * economyValue;
            }
            addResultItemByRes(rowHolder.amountLayout, R.string.fuel_distance,
                    StringUtils.appendThreeToString(new StringBuilder(),
                            AppUtils.formatDecimal(dist, 2, false),
                            "",
                            distUnit));
            summary = StringUtils.buildFour(
                    new StringBuilder("").append(res.getString(R.string.fuel_distance)).append(": "),
                    AppUtils.formatDecimal(dist, 2, false),
                    "",
                    distUnit,
                    "\n");
        }

        // Share text: inputs, a blank line, the result, then a fixed trailing line.
        final String share = StringUtils.joinSections(oneLine, "\n\n",
                summary, "\nhttp://app.example/share");

        rowHolder.rootView.setOnClickListener(new FuelHistoryClickListener(this, row, share, 0));
        rowHolder.rootView.setOnLongClickListener(new FuelHistoryLongClickListener(this, row, share, 0));
        rowHolder.tagLayout.setOnClickListener(new FuelHistoryClickListener(this, row, share, 1));
        rowHolder.tagLayout.setOnLongClickListener(new FuelHistoryLongClickListener(this, row, share, 1));
        rowHolder.amountLayout.setOnClickListener(new FuelHistoryClickListener(this, row, share, 2));
        rowHolder.amountLayout.setOnLongClickListener(new FuelHistoryLongClickListener(this, row, share, 2));
        return convertView;
    }

    /**
     * Builds a discount row for two modes: calcType 1 applies a rate or amount plus up to three
     * extra discounts to a principal with optional tax, and any other mode shows principal, minus
     * amount and final amount and yields the discount rate.
     */
    private View getDiscountView(int position, View convertView) {
        FlowHistoryHolder rowHolder = convertView != null ? (FlowHistoryHolder) convertView.getTag() : null;
        if (convertView == null || rowHolder == null) {
            convertView = (ViewGroup) mInflater.inflate(R.layout.layout_interest_history_item, null);
            rowHolder = new FlowHistoryHolder();
            rowHolder.rootView = convertView.findViewById(R.id.item_touch_view);
            rowHolder.tagLayout = (FlowLayout) convertView.findViewById(R.id.inputs_layout);
            rowHolder.amountLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
            rowHolder.memoLayout = (LinearLayout) convertView.findViewById(R.id.memo_layout);
            rowHolder.titleText = (TextView) convertView.findViewById(R.id.memo_left_textview);
            rowHolder.dateLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
            rowHolder.valueText = (TextView) convertView.findViewById(R.id.date_textview);
            convertView.setTag(rowHolder);
        } else {
            rowHolder = (FlowHistoryHolder) convertView.getTag();
        }

        final DiscountHistoryTable$DiscountHistoryRow row = (DiscountHistoryTable$DiscountHistoryRow) mItems.get(position);

        String info;
        String memo = row.memo;
        if (memo != null && memo.length() > 0) {
            rowHolder.memoLayout.setVisibility(View.VISIBLE);
            rowHolder.titleText.setText(row.memo);

            info = StringUtils.appendToString(new StringBuilder("["), row.memo, "]\n");
        } else {
            rowHolder.memoLayout.setVisibility(View.GONE);
            info = "";
        }

        String dateString = row.date;
        if (dateString != null && dateString.length() > 0) {
            DateTime created = new DateTime(row.date);
            String date = DateTime.formatLongDate(created) + " " + DateTime.formatShortTime(created);
            rowHolder.valueText.setText(date);

            info = info + date + "\n";

            rowHolder.dateLayout.setVisibility(View.VISIBLE);
        } else {
            rowHolder.dateLayout.setVisibility(View.GONE);
        }

        int currencyType = AppUtils.getCurrencyType();

        rowHolder.tagLayout.removeAllViews();
        rowHolder.amountLayout.removeAllViews();

        String type = mActivity.getResources().getStringArray(R.array.discount_calc_type_array)[
                CalcTypeHelper.toArrayIndex(row.calcType)];
        StringBuilder principalBuilder = new StringBuilder();
        LoanEnums.appendResourceWithSuffix(mActivity, R.string.discount_principal, principalBuilder, ": ");
        String principal = principalBuilder.append(AppUtils.formatMoney(row.principal, currencyType, false)).toString();

        addInputItem(rowHolder.tagLayout, type);

        // The share text begins with the header, the discount type and the principal.
        String oneLine = StringUtils.appendToString(
                LoanEnums.layoutAndAppend(this, rowHolder.tagLayout, principal, info, type), "\n", principal);

        // Tax and extra rates become fractions; rate is kept unscaled and used only by the other
        // mode, which multiplies it by 100, so there 0.25 shows as 25%.
        final double principalValue = AppUtils.parseDouble(row.principal);
        final double taxRate = AppUtils.parseDouble(row.taxRate) / 100.0;
        final double discount = AppUtils.parseDouble(row.rate);
        final double extraDiscountRate1 = AppUtils.parseDouble(row.extraRate) / 100.0;
        final double extraDiscountRate2 = AppUtils.parseDouble(row.extraRate2) / 100.0;
        final double extraDiscountRate3 = AppUtils.parseDouble(row.extraRate3) / 100.0;
        final double minusAmount = AppUtils.parseDouble(row.minusAmount);
        final double minusAmount2 = AppUtils.parseDouble(row.extraMinusAmount);
        final double minusAmount3 = AppUtils.parseDouble(row.extraMinusAmount2);
        final double minusAmount4 = AppUtils.parseDouble(row.extraMinusAmount3);

        // In mode 1 each optional input becomes a chip and a share line: tax when nonzero, the
        // main discount always, and each extra discount unless its text is exactly "0".
        if (row.calcType == 1) {
            if (taxRate != 0.0) {
                StringBuilder taxRateBuilder = new StringBuilder();
                LoanEnums.appendResourceWithSuffix(mActivity, R.string.discount_tax_rate, taxRateBuilder, ": ");
                String taxRateString = taxRateBuilder.append(AppUtils.formatFixed(AppUtils.parseDouble(row.taxRate), 3))
                        .append("%").toString();
                oneLine = LoanEnums.layoutAndAppend(this, rowHolder.tagLayout, taxRateString, oneLine, "\n").append(taxRateString).toString();
            }
            StringBuilder discBuilder = new StringBuilder();
            LoanEnums.appendResourceWithSuffix(mActivity, R.string.discount, discBuilder, ": ");
            // Unit "p" shows the value as a percent with three decimals; any other unit shows it
            // as a currency amount. The same rule holds for every extra discount below.
            String discStr = discBuilder.append(row.discountUnit.equals("p") ?
                            AppUtils.formatNumber(AppUtils.parseDouble(row.rate), 3) + "%" :
                            AppUtils.formatCurrency(row.rate, currencyType, false)).toString();

            oneLine = LoanEnums.layoutAndAppend(this, rowHolder.tagLayout, discStr, oneLine, "\n").append(discStr).toString();

            // extraRate is compared without a null check, so it must be non-null here, while
            // extraRate2 and extraRate3 are checked for null first.
            if (!row.extraRate.equals("0")) {
                StringBuilder valueBuilder = new StringBuilder();
                LoanEnums.appendResourceWithSuffix(mActivity, R.string.discount_extra_rate, valueBuilder, ": ");
                String value = valueBuilder.append(row.extraDiscountUnit.equals("p") ?
                                AppUtils.formatNumber(AppUtils.parseDouble(row.extraRate), 3) + "%" :
                                AppUtils.formatCurrency(row.extraRate, currencyType, false)).toString();

                oneLine = LoanEnums.layoutAndAppend(this, rowHolder.tagLayout, value, oneLine, "\n").append(value).toString();
            }

            if (row.extraRate2 != null && !row.extraRate2.equals("0")) {
                StringBuilder valueBuilder = new StringBuilder();
                LoanEnums.appendResourceWithSuffix(mActivity, R.string.discount_extra_rate, valueBuilder, ": ");
                String value2 = valueBuilder.append(row.extraDiscountUnit2.equals("p") ?
                                AppUtils.formatNumber(AppUtils.parseDouble(row.extraRate2), 3) + "%" :
                                AppUtils.formatCurrency(row.extraRate2, currencyType, false)).toString();

                oneLine = LoanEnums.layoutAndAppend(this, rowHolder.tagLayout, value2, oneLine, "\n").append(value2).toString();
            }

            if (row.extraRate3 != null && !row.extraRate3.equals("0")) {
                StringBuilder valueBuilder = new StringBuilder();
                LoanEnums.appendResourceWithSuffix(mActivity, R.string.discount_extra_rate, valueBuilder, ": ");
                String value3 = valueBuilder.append(row.extraDiscountUnit3.equals("p") ?
                                AppUtils.formatNumber(AppUtils.parseDouble(row.extraRate3), 3) + "%" :
                                AppUtils.formatCurrency(row.extraRate3, currencyType, false)).toString();

                oneLine = LoanEnums.layoutAndAppend(this, rowHolder.tagLayout, value3, oneLine, "\n").append(value3).toString();
            }

        } else {
            // The other mode shows the stored minus amount and final amount as inputs and share
            // lines.
            StringBuilder minusBuilder = new StringBuilder();
            LoanEnums.appendResourceWithSuffix(mActivity, R.string.discount_minus_amount, minusBuilder, ": ");
            String minus = minusBuilder.append(AppUtils.formatCurrency(row.minusAmount, currencyType, false)).toString();
            oneLine = LoanEnums.layoutAndAppend(this, rowHolder.tagLayout, minus, oneLine, "\n").append(minus).toString();
            StringBuilder finalBuilder = new StringBuilder();
            LoanEnums.appendResourceWithSuffix(mActivity, R.string.discount_final_amount, finalBuilder, ": ");
            String finalStr = finalBuilder.append(AppUtils.formatMoney(row.finalAmount, currencyType, false)).toString();
            oneLine = LoanEnums.layoutAndAppend(this, rowHolder.tagLayout, finalStr, oneLine, "\n").append(finalStr).toString();
        }

        String resultStr;
        if (row.calcType == 1) {
            // Tax-inclusive principal: principal 100 with tax 10 percent gives 110; with no tax it
            // equals the principal.
            final double principalWithTax = (1.0 + taxRate) * principalValue;

            // With tax, the view title carries the rate in a grey small parenthesis built with
            // HTML, while the share text gets the same words in plain parentheses.
            if (taxRate != 0.0) {
                StringBuilder inclusiveBuilder = new StringBuilder();
                LoanEnums.appendResourceWithSuffix(mActivity, R.string.discount_principal_with_tax, inclusiveBuilder, " (");
                String inclusiveTaxMsg = inclusiveBuilder.append(mActivity.getString(R.string.discount_incl_n_tax, row.taxRate))
                        .append(")").toString();
                StringBuilder spanBuilder = new StringBuilder();
                LoanEnums.appendResourceWithSuffix(mActivity, R.string.discount_principal_with_tax, spanBuilder,
                        " <font color=#bbbbbb><small>(");
                String inclSpan = spanBuilder.append(mActivity.getString(R.string.discount_incl_n_tax, row.taxRate))
                        .append(")</small></font>").toString();

                addSpannedResultItem(rowHolder.amountLayout, Html.fromHtml(inclSpan),
                        AppUtils.formatAmount(principalWithTax, currencyType, true));
                resultStr = StringUtils.appendToString(new StringBuilder("")
                                .append(inclusiveTaxMsg).append(": "),
                        AppUtils.formatAmount(principalWithTax, currencyType, true),
                        "\n");
            } else {
                addResultItemByRes(rowHolder.amountLayout, R.string.discount_principal,
                        AppUtils.formatAmount(principalWithTax, currencyType, true));
                StringBuilder principalResultBuilder = new StringBuilder("");
                LoanEnums.appendResourceWithSuffix(mActivity, R.string.discount_principal, principalResultBuilder, ": ");
                resultStr = StringUtils.appendToString(principalResultBuilder,
                        AppUtils.formatAmount(principalWithTax, currencyType, true),
                        "\n");
            }

            String discountAmountMsg;

            // A percent discount names its rate in the label; an amount discount uses the plain
            // minus-amount label. Either way the value shown is the stored minus amount.
            if (row.discountUnit.equals("p")) {
                discountAmountMsg = mActivity.getString(R.string.discount_minus_n_amount, row.rate);
            } else {
                discountAmountMsg = mActivity.getString(R.string.discount_minus_amount);
            }

            addResultItem(rowHolder.amountLayout, discountAmountMsg,
                    AppUtils.formatCurrency(row.minusAmount, currencyType, true));
            resultStr = resultStr + discountAmountMsg + ": " +
                         AppUtils.formatCurrency(row.minusAmount, currencyType, true) +
                         "\n";

            // Each extra discount whose parsed rate is nonzero adds a line, marked as extra in
            // grey in the view and in plain parentheses in the share text, with its own stored
            // minus amount.
            if (extraDiscountRate1 != 0.0) {
                String discountAmountMsg2;
                if (row.extraDiscountUnit.equals("p")) {
                    discountAmountMsg2 = mActivity.getString(R.string.discount_minus_n_amount, row.extraRate);
                } else {
                    discountAmountMsg2 = mActivity.getString(R.string.discount_minus_amount);
                }

                String extraDiscountMsg = StringUtils.concatToBuilder(discountAmountMsg2, " (")
                        .append(mActivity.getString(R.string.discount_extra_minus)).append(")").toString();

                String spanMsg = StringUtils.concatToBuilder(discountAmountMsg2, " <font color=#bbbbbb><small>(")
                        .append(mActivity.getString(R.string.discount_extra_minus)).append(")</small></font>").toString();

                addSpannedResultItem(rowHolder.amountLayout, Html.fromHtml(spanMsg),
                        AppUtils.formatCurrency(row.extraMinusAmount, currencyType, true));

                resultStr = resultStr + extraDiscountMsg + ": " +
                             AppUtils.formatCurrency(row.extraMinusAmount, currencyType, true) +
                             "\n";
            }
            if (extraDiscountRate2 != 0.0) {
                String discountAmountMsg3;
                if (row.extraDiscountUnit2.equals("p")) {
                    discountAmountMsg3 = mActivity.getString(R.string.discount_minus_n_amount, row.extraRate2);
                } else {
                    discountAmountMsg3 = mActivity.getString(R.string.discount_minus_amount);
                }

                String extraDiscountMsg2 = StringUtils.concatToBuilder(discountAmountMsg3, " (")
                        .append(mActivity.getString(R.string.discount_extra_minus)).append(")").toString();

                String spanMsg2 = StringUtils.concatToBuilder(discountAmountMsg3, " <font color=#bbbbbb><small>(")
                        .append(mActivity.getString(R.string.discount_extra_minus)).append(")</small></font>").toString();

                addSpannedResultItem(rowHolder.amountLayout, Html.fromHtml(spanMsg2),
                        AppUtils.formatCurrency(row.extraMinusAmount2, currencyType, true));

                resultStr = resultStr + extraDiscountMsg2 + ": " +
                             AppUtils.formatCurrency(row.extraMinusAmount2, currencyType, true) +
                             "\n";
            }
            if (extraDiscountRate3 != 0.0) {
                String discountAmountMsg4;
                if (row.extraDiscountUnit3.equals("p")) {
                    discountAmountMsg4 = mActivity.getString(R.string.discount_minus_n_amount, row.extraRate3);
                } else {
                    discountAmountMsg4 = mActivity.getString(R.string.discount_minus_amount);
                }

                String extraDiscountMsg3 = StringUtils.concatToBuilder(discountAmountMsg4, " (")
                        .append(mActivity.getString(R.string.discount_extra_minus)).append(")").toString();

                String spanMsg3 = StringUtils.concatToBuilder(discountAmountMsg4, " <font color=#bbbbbb><small>(")
                        .append(mActivity.getString(R.string.discount_extra_minus)).append(")</small></font>").toString();

                addSpannedResultItem(rowHolder.amountLayout, Html.fromHtml(spanMsg3),
                        AppUtils.formatCurrency(row.extraMinusAmount3, currencyType, true));

                resultStr = resultStr + extraDiscountMsg3 + ": " +
                             AppUtils.formatCurrency(row.extraMinusAmount3, currencyType, true) +
                             "\n";
            }

            // The final amount is the stored value, shown as a line and appended to the share
            // text.
            String finalAmountMsg5 = mActivity.getString(R.string.discount_final_amount);
            addResultItem(rowHolder.amountLayout, finalAmountMsg5,
                    AppUtils.formatMoney(row.finalAmount, currencyType, true));
            resultStr = resultStr + finalAmountMsg5 + ": " +
                         AppUtils.formatMoney(row.finalAmount, currencyType, true) +
                         "\n";

            // Total rate is the sum of the four stored minus amounts over the tax-inclusive
            // principal: 11 off 110 gives 10 percent. A zero principal divides by zero in double
            // arithmetic.
            final double discountRate = (minusAmount + minusAmount2 + minusAmount3 + minusAmount4) / principalWithTax * 100.0;
            addResultItemByRes(rowHolder.amountLayout, R.string.discount_total_rate,
                    LoanEnums.appendFormattedNumber(discountRate, 3, new StringBuilder(), "%"));
            StringBuilder totalRateBuilder = new StringBuilder();
            totalRateBuilder.append(resultStr);
            LoanEnums.appendResourceWithSuffix(mActivity, R.string.discount_total_rate, totalRateBuilder, ": ");
            resultStr = LoanEnums.appendFormattedNumber(discountRate, 3, totalRateBuilder, "%\n");
        } else {
            // The other mode shows one large result, the discount rate, from the unscaled rate
            // times 100, in the big result item layout.
            final double discountRate = discount * 100.0;
            String resultStr2 = mActivity.getString(R.string.discount_rate);
            ViewGroup resultLayout = rowHolder.amountLayout;
            String rateValue = LoanEnums.appendFormattedNumber(discountRate, 3, new StringBuilder(), "%");
            View bigItemLayout = (ViewGroup) mInflater.inflate(R.layout.layout_interest_history_big_result_item, null);
            ((TextView) bigItemLayout.findViewById(R.id.title_textview)).setText(resultStr2);
            ((TextView) bigItemLayout.findViewById(R.id.value_textview)).setText(rateValue);
            resultLayout.addView(bigItemLayout);

            resultStr = resultStr2 + ": " +
                         AppUtils.formatFixed(discountRate, 3) +
                         "%\n";
        }

        // Share text: inputs, a blank line, results, then a fixed trailing line.
        final String share = StringUtils.joinSections(oneLine, "\n\n",
                resultStr, "\nhttp://app.example/share");

        rowHolder.rootView.setOnClickListener(new DiscountRowClickListener(this, row, share, 0));
        rowHolder.rootView.setOnLongClickListener(new DiscountLongClickListener(this, row, share, 0));
        rowHolder.tagLayout.setOnClickListener(new DiscountRowClickListener(this, row, share, 1));
        rowHolder.tagLayout.setOnLongClickListener(new DiscountLongClickListener(this, row, share, 1));
        rowHolder.amountLayout.setOnClickListener(new DiscountRowClickListener(this, row, share, 2));
        rowHolder.amountLayout.setOnLongClickListener(new DiscountLongClickListener(this, row, share, 2));
        return convertView;
    }

    /**
     * Builds a health row: age, gender, height and weight as chips, optional waist, neck and hip,
     * and BMI plus, when the needed measurements exist, body fat percentage.
     */
    private View getHealthView(int position, View convertView) {
        CalcRowHolder rowHolder = convertView != null ? (CalcRowHolder) convertView.getTag() : null;
        if (convertView == null || rowHolder == null) {
            convertView = (ViewGroup) mInflater.inflate(R.layout.layout_interest_history_item, null);
            rowHolder = new CalcRowHolder();
            rowHolder.view = convertView.findViewById(R.id.item_touch_view);
            rowHolder.flowLayout = (FlowLayout) convertView.findViewById(R.id.inputs_layout);
            rowHolder.column3 = (LinearLayout) convertView.findViewById(R.id.result_layout);
            rowHolder.column1 = (LinearLayout) convertView.findViewById(R.id.memo_layout);
            rowHolder.label1 = (TextView) convertView.findViewById(R.id.memo_left_textview);
            rowHolder.column2 = (LinearLayout) convertView.findViewById(R.id.date_layout);
            rowHolder.label2 = (TextView) convertView.findViewById(R.id.date_textview);
            convertView.setTag(rowHolder);
        } else {
            rowHolder = (CalcRowHolder) convertView.getTag();
        }

        final HealthHistoryTable$HealthHistoryRow row = (HealthHistoryTable$HealthHistoryRow) mItems.get(position);

        String info;
        String memo = row.memo;
        if (memo != null && memo.length() > 0) {
            rowHolder.column1.setVisibility(View.VISIBLE);
            rowHolder.label1.setText(row.memo);

            info = StringUtils.appendToString(new StringBuilder("["), row.memo, "]\n");
        } else {
            rowHolder.column1.setVisibility(View.GONE);
            info = "";
        }

        String dateString = row.date;
        if (dateString != null && dateString.length() > 0) {
            DateTime created = new DateTime(row.date);
            String date = DateTime.formatLongDate(created) + " " + DateTime.formatShortTime(created);
            rowHolder.label2.setText(date);

            info = info + date + "\n";

            rowHolder.column2.setVisibility(View.VISIBLE);
        } else {
            rowHolder.column2.setVisibility(View.GONE);
        }

        StringBuilder ageBuilder = new StringBuilder();
        LoanEnums.appendResourceWithSuffix(mActivity, R.string.health_age, ageBuilder, ": ");
        String age = ageBuilder.append(row.age).toString();
        String ageUnit = mActivity.getString(R.string.health_age_unit);
        // The age unit is appended only when its localized string is not empty.
        if (ageUnit.length() > 0) {
            age = StringUtils.concat(age, ageUnit);
        }

        // Gender "M" in any letter case means male; any other value is treated as female.
        final boolean male = row.gender.equalsIgnoreCase("M");
        final String genderString = mActivity.getString(male ? R.string.health_gender_male : R.string.health_gender_female);

        String height = mActivity.getString(R.string.health_height) + ": ";
        // Height is stored in centimetres: unit CM shows it directly, any other unit converts it
        // to metres and splits that into feet and inches.
        if (row.heightUnit.equalsIgnoreCase("CM")) {
            height = CalcTypeHelper.newBuilder(height)
                    .append(AppUtils.formatFixed(AppUtils.parseDouble(row.height), 2)).append(" cm").toString();
        } else {
            double[] feetInches = CommonUtils.splitFeetInches(AppUtils.parseDouble(row.height) / 100.0);
            StringBuilder heightBuilder = CalcTypeHelper.newBuilder(height)
                    .append(AppUtils.formatNumber(feetInches[0])).append(" ft ");
            height = LoanEnums.appendFormattedNumber(feetInches[1], 2, heightBuilder, " in");
        }

        String weight = mActivity.getString(R.string.health_weight) + ": ";
        if (row.weightUnit.equalsIgnoreCase("KG")) {
            weight = CalcTypeHelper.newBuilder(weight)
                    .append(AppUtils.formatFixed(AppUtils.parseDouble(row.weight), 2)).append(" kg").toString();
        } else {
            // Weight is stored in kilograms; units other than KG show pounds at 2.204623 per
            // kilogram, so 70 shows as 154.32 lbs.
            weight = LoanEnums.appendFormattedNumber(AppUtils.parseDouble(row.weight) * 2.204623, 2,
                    CalcTypeHelper.newBuilder(weight), " lbs");
        }

        String waistSize;
        // Waist, neck and hip are optional: null or exactly "0" leaves them out. Non-CM units
        // convert centimetres to inches, so 80 cm shows as 31.50 in.
        if (row.waist != null && !row.waist.equals("0")) {
            String waistLabel = mActivity.getString(R.string.health_waist) + ": ";
            if (row.waistUnit.equalsIgnoreCase("CM")) {
                waistSize = CalcTypeHelper.newBuilder(waistLabel)
                        .append(AppUtils.formatFixed(AppUtils.parseDouble(row.waist), 2)).append(" cm").toString();
            } else {
                waistSize = LoanEnums.appendFormattedNumber(AppUtils.parseDouble(row.waist) / 100.0 * 39.370079, 2,
                        CalcTypeHelper.newBuilder(waistLabel), " in");
            }
        } else {
            waistSize = null;
        }

        String neckSize;
        if (row.neck != null && !row.neck.equals("0")) {
            String neckLabel = mActivity.getString(R.string.health_neck) + ": ";
            if (row.neckUnit.equalsIgnoreCase("CM")) {
                neckSize = CalcTypeHelper.newBuilder(neckLabel)
                        .append(AppUtils.formatFixed(AppUtils.parseDouble(row.neck), 2)).append(" cm").toString();
            } else {
                neckSize = LoanEnums.appendFormattedNumber(AppUtils.parseDouble(row.neck) / 100.0 * 39.370079, 2,
                        CalcTypeHelper.newBuilder(neckLabel), " in");
            }
        } else {
            neckSize = null;
        }

        String hipSize;
        // Hip is used only for non-male rows; for male rows it is always left out.
        if (!male) {
            if (row.hip != null && !row.hip.equals("0")) {
                String hipLabel = mActivity.getString(R.string.health_hip) + ": ";
                if (row.hipUnit.equalsIgnoreCase("CM")) {
                    hipSize = CalcTypeHelper.newBuilder(hipLabel)
                            .append(AppUtils.formatFixed(AppUtils.parseDouble(row.hip), 2)).append(" cm").toString();
                } else {
                    hipSize = LoanEnums.appendFormattedNumber(AppUtils.parseDouble(row.hip) / 100.0 * 39.370079, 2,
                            CalcTypeHelper.newBuilder(hipLabel), " in");
                }
            } else {
                hipSize = null;
            }
        } else {
            hipSize = null;
        }

        rowHolder.flowLayout.removeAllViews();
        rowHolder.column3.removeAllViews();

        addInputItem(rowHolder.flowLayout, age);
        addInputItem(rowHolder.flowLayout, genderString);
        addInputItem(rowHolder.flowLayout, height);

        // Share text order: header, age, gender in parentheses, height, weight, then any of waist,
        // neck and hip that are present.
        StringBuilder oneLineBuilder = LoanEnums.layoutAndAppend(this, rowHolder.flowLayout, weight, info, age);
        LoanEnums.appendFour(oneLineBuilder, " (", genderString, ")\n", height);
        String oneLine = StringUtils.appendToString(oneLineBuilder, "\n", weight);
        if (waistSize != null) {
            oneLine = LoanEnums.layoutAndAppend(this, rowHolder.flowLayout, waistSize, oneLine, "\n").append(waistSize).toString();
        }
        if (neckSize != null) {
            oneLine = LoanEnums.layoutAndAppend(this, rowHolder.flowLayout, neckSize, oneLine, "\n").append(neckSize).toString();
        }
        if (hipSize != null) {
            oneLine = LoanEnums.layoutAndAppend(this, rowHolder.flowLayout, hipSize, oneLine, "\n").append(hipSize).toString();
        }

        AppUtils.parseDouble(row.age);
        final double heightCm = AppUtils.parseDouble(row.height);
        final double weightKg = AppUtils.parseDouble(row.weight);
        final double waistCm = AppUtils.parseDouble(row.waist);
        final double neckCm = AppUtils.parseDouble(row.neck);
        final double hipCm = AppUtils.parseDouble(row.hip);

        final double heightM = heightCm / 100.0;
        // BMI from stored kilograms and centimetres: 70 kg at 175 cm gives 70 / 1.75² ≈ 22.86.
        // Zero height gives infinity in double arithmetic.
        final double bmi = weightKg / (heightM * heightM);
        double bodyFatLocal;
        // Body fat needs waist and neck for males, and hip as well for others; when a measurement
        // is missing it stays 0 and its line is left out.
        if (male) {
            if (waistCm != 0.0 && neckCm != 0.0) {
                bodyFatLocal = CommonUtils.calcBodyFat(true, heightCm, waistCm, neckCm, hipCm);
            } else {
                bodyFatLocal = 0.0;
            }
        } else if (waistCm != 0.0 && neckCm != 0.0 && hipCm != 0.0) {
            bodyFatLocal = CommonUtils.calcBodyFat(false, heightCm, waistCm, neckCm, hipCm);
        } else {
            bodyFatLocal = 0.0;
        }

        String bmiString = mActivity.getString(R.string.health_my_bmi);
        addResultItem(rowHolder.column3, bmiString, AppUtils.formatFixed(bmi, 2));

        String summary = bmiString + ": " + AppUtils.formatFixed(bmi, 2) + "\n";

        // A computed body fat of exactly 0 is treated the same as a missing one.
        if (bodyFatLocal != 0.0) {
            String bodyFatString = mActivity.getString(R.string.health_my_bfp);
            addResultItem(rowHolder.column3, bodyFatString,
                    LoanEnums.appendFormattedNumber(bodyFatLocal, 2, new StringBuilder(), " %"));

            summary = summary + bodyFatString + ": " +
                       AppUtils.formatFixed(bodyFatLocal, 2) +
                       " %\n";
        }

        // Share text: inputs, a blank line, results, then a fixed trailing line.
        final String share = StringUtils.joinSections(oneLine, "\n\n",
                summary, "\nhttp://app.example/share");

        // Clicks use HealthHistoryClickListener and long clicks HistoryLongClickListener, on the
        // root (0), chips (1) and results (2).
        rowHolder.view.setOnClickListener(new HealthHistoryClickListener(this, row, share, 0));
        rowHolder.view.setOnLongClickListener(new HistoryLongClickListener(this, row, share, 0));
        rowHolder.flowLayout.setOnClickListener(new HealthHistoryClickListener(this, row, share, 1));
        rowHolder.flowLayout.setOnLongClickListener(new HistoryLongClickListener(this, row, share, 1));
        rowHolder.column3.setOnClickListener(new HealthHistoryClickListener(this, row, share, 2));
        rowHolder.column3.setOnLongClickListener(new HistoryLongClickListener(this, row, share, 2));
        return convertView;
    }

    /**
     * Builds a plain calculation row: expression, result and optional info text with memo and
     * date, in the calculator item layout.
     */
    private View getCalcView(int position, View convertView) {
        EditRowHolder rowHolder = convertView != null ? (EditRowHolder) convertView.getTag() : null;
        if (convertView == null || rowHolder == null) {
            convertView = (ViewGroup) mInflater.inflate(R.layout.layout_calc_history_item, null);
            rowHolder = new EditRowHolder();

            rowHolder.view = convertView.findViewById(R.id.item_touch_view);
            rowHolder.input = (CalcEditText) convertView.findViewById(R.id.expression_edittext);
            rowHolder.sign = (MyTextView) convertView.findViewById(R.id.result_textview);
            rowHolder.label1 = (TextView) convertView.findViewById(R.id.info_edittext);
            rowHolder.label2 = (TextView) convertView.findViewById(R.id.memo_left_textview);
            rowHolder.label3 = (TextView) convertView.findViewById(R.id.date_textview);
            convertView.setTag(rowHolder);
        } else {
            rowHolder = (EditRowHolder) convertView.getTag();
        }

        if (rowHolder == null) {
            return convertView;
        }

        final CalcHistoryTable$CalcHistoryRow calcParcel = (CalcHistoryTable$CalcHistoryRow) mItems.get(position);

        // The share header is "[memo]" on one line followed by the date line, each left out and
        // its view hidden when empty.
        String memo;
        if (calcParcel.memo != null && calcParcel.memo.length() > 0) {
            rowHolder.label2.setVisibility(View.VISIBLE);
            rowHolder.label2.setText(calcParcel.memo);
            memo = StringUtils.appendToString(new StringBuilder("["), calcParcel.memo, "]\n");
        } else {
            rowHolder.label2.setVisibility(View.GONE);
            memo = "";
        }
        String dateString = calcParcel.date;
        if (dateString != null && dateString.length() > 0) {
            DateTime created = new DateTime(calcParcel.date);
            String date = DateTime.formatLongDate(created) + " " + DateTime.formatShortTime(created);
            rowHolder.label3.setText(date);
            memo = memo + date + "\n";
            rowHolder.label3.setVisibility(View.VISIBLE);
        } else {
            rowHolder.label3.setVisibility(View.GONE);
        }

        // Stored numbers use '.', which is swapped for CalcConstants.decimalSeparator before
        // display.
        rowHolder.input.setText(calcParcel.formula.replace('.', CalcConstants.decimalSeparator));

        // The result is shown as "= result" through setTextWithFormulaFormat, after the same
        // separator swap.
        rowHolder.sign.setTextWithFormulaFormat(String.format("= %s", calcParcel.result.replace('.', CalcConstants.decimalSeparator)));

        String extraString = calcParcel.info;
        if (extraString != null && extraString.length() > 0) {
            rowHolder.label1.setVisibility(View.VISIBLE);
            rowHolder.label1.setText(calcParcel.info);
        } else {
            rowHolder.label1.setVisibility(View.GONE);
        }

        // Expression and result are read back from the views after formatting, so the share text
        // and menus see the displayed forms.
        String inputStr = rowHolder.input.getText().toString();
        String resultStr = rowHolder.sign.getText().toString();
        // Share text: header, expression, result and, when present, the info text in parentheses
        // on a last line.
        String oneLine = CalcTypeHelper.newBuilder(memo).append(String.format("%s\n%s", inputStr, resultStr)).toString();
        if (calcParcel.info != null && calcParcel.info.length() > 0) {
            oneLine = CalcTypeHelper.newBuilder(oneLine).append(String.format("\n(%s)", calcParcel.info)).toString();
        }

        // Root (0) and expression field (1) are wired, each listener getting expression, result,
        // row and share text.
        rowHolder.view.setOnClickListener(new CalcHistoryClickListener(this, inputStr, resultStr, calcParcel, oneLine, 0));
        rowHolder.view.setOnLongClickListener(new CalcHistoryLongClickListener(this, inputStr, resultStr, calcParcel, oneLine, 0));
        rowHolder.input.setOnClickListener(new CalcHistoryClickListener(this, inputStr, resultStr, calcParcel, oneLine, 1));
        rowHolder.input.setOnLongClickListener(new CalcHistoryLongClickListener(this, inputStr, resultStr, calcParcel, oneLine, 1));
        return convertView;
    }

    /**
     * Inserts a calculation row into the calculator: which 0 inserts the stored formula, any other
     * value the stored result. The activity is reached through the listener's fragment, which must
     * be a HistoryPaneFragment; text goes in only when the current content fragment is a
     * CalculatorFragment, and the drawers close whenever the activity is found.
     */
    public static void applyCalcRow(HistoryAdapter adapter, CalcHistoryTable$CalcHistoryRow row, int which) {
        FragmentKeyListener listener = adapter.mListener;
        if (listener != null) {
            String value;
            if (which == 0) {
                value = row.formula;
            } else {
                value = row.result;
            }

            MainActivity activity = (MainActivity) ((HistoryPaneFragment) listener.fragment).getHostActivity();
            if (activity != null) {
                BaseFragment contentFragment = activity.mContentFragment;
                if (contentFragment != null && contentFragment instanceof CalculatorFragment) {
                    ((CalculatorFragment) contentFragment).insertText(value, CalculatorFragment.isNumeric(value));
                }
                activity.closeDrawers();
            }
        }
    }

    /**
     * which 0 inserts the stored time formula through the listener; any other value turns the
     * stored seconds into a compact span and inserts that.
     */
    public static void applyTimeRow(HistoryAdapter adapter, TimeHistoryTable$TimeHistoryRow row, int which) {
        FragmentKeyListener listener = adapter.mListener;
        if (listener != null) {
            if (which == 0) {
                listener.insertText(row.formula);
            } else {
                double total = AppUtils.parseDouble(row.resultInSecond, 0.0);
                StringBuilder resultFormattedSb = new StringBuilder();
                // The sign is removed first so the breakdown works on a positive value, and is put
                // back as a leading "-" at the end.
                boolean isNegative = total < 0.0;
                if (isNegative) {
                    total *= -1.0;
                }
                // Breakdown from seconds: 90061 gives 1 second, then 1501.02 minutes so 1 minute,
                // then 25.02 hours so 1 hour, then 1.04 days so 1 day and 0 years, producing
                // "1D1h1m1s".
                double secs = total % 60.0;
                double rest = total / 60.0;
                double mins;
                if (rest > 0.0) {
                    mins = (int) (rest % 60.0);
                    rest /= 60.0;
                } else {
                    mins = 0.0;
                }
                double hours;
                if (rest > 0.0) {
                    hours = (int) (rest % 24.0);
                    rest /= 24.0;
                } else {
                    hours = 0.0;
                }
                double days;
                double years;
                if (rest > 0.0) {
                    // A year counts as 365 days here.
                    days = (int) (rest % 365.0);
                    years = (int) (rest / 365.0);
                } else {
                    years = 0.0;
                    days = 0.0;
                }
                // Zero parts are skipped and each larger unit is inserted at the front, so the
                // text reads from years down to seconds; fractional seconds are cut off, and a
                // total of 0 inserts an empty string.
                if (secs > 0.0) {
                    resultFormattedSb.append((int) secs + "s");
                }
                if (mins > 0.0) {
                    resultFormattedSb.insert(0, (int) mins + "m");
                }
                if (hours > 0.0) {
                    resultFormattedSb.insert(0, (int) hours + "h");
                }
                if (days > 0.0) {
                    resultFormattedSb.insert(0, (int) days + "D");
                }
                if (years > 0.0) {
                    resultFormattedSb.insert(0, (int) years + "Y");
                }
                if (isNegative) {
                    resultFormattedSb.insert(0, "-");
                }
                listener.insertText(resultFormattedSb.toString());
            }
        }
    }

    /**
     * Asks the listener to delete the row at index; every branch does the same, so the type code
     * does not change what happens.
     */
    public final void onItemSelected(int index) {
        switch (mType) {
        case DEFAULT_TYPE:
            if (mListener != null) {
                mListener.deleteHistoryRow(index);
            }
            break;
        case 1:
            if (mListener != null) {
                mListener.deleteHistoryRow(index);
            }
            break;
        case 2:
            if (mListener != null) {
                mListener.deleteHistoryRow(index);
            }
            break;
        case 3:
            if (mListener != null) {
                mListener.deleteHistoryRow(index);
            }
            break;
        case 4:
            if (mListener != null) {
                mListener.deleteHistoryRow(index);
            }
            break;
        case 5:
            if (mListener != null) {
                mListener.deleteHistoryRow(index);
            }
            break;
        case 6:
            if (mListener != null) {
                mListener.deleteHistoryRow(index);
            }
            break;
        case 7:
            if (mListener != null) {
                mListener.deleteHistoryRow(index);
            }
            break;
        case 8:
            if (mListener != null) {
                mListener.deleteHistoryRow(index);
            }
            break;
        case 9:
            if (mListener != null) {
                mListener.deleteHistoryRow(index);
            }
            break;
        case 10:
            if (mListener != null) {
                mListener.deleteHistoryRow(index);
            }
            break;
        case 11:
            if (mListener != null) {
                mListener.deleteHistoryRow(index);
            }
            break;
        default:
            if (mListener != null) {
                mListener.deleteHistoryRow(index);
            }
            break;
        }
    }

    /**
     * Asks the listener to refresh; every type code does this, codes 0 and 9 through the default
     * branch.
     */
    public final void onSelectionCleared() {
        switch (mType) {
        case 1:
            if (mListener != null) {
                mListener.refresh();
            }
            break;
        case 2:
            if (mListener != null) {
                mListener.refresh();
            }
            break;
        case 3:
            if (mListener != null) {
                mListener.refresh();
            }
            break;
        case 4:
            if (mListener != null) {
                mListener.refresh();
            }
            break;
        case 5:
            if (mListener != null) {
                mListener.refresh();
            }
            break;
        case 6:
            if (mListener != null) {
                mListener.refresh();
            }
            break;
        case 7:
            if (mListener != null) {
                mListener.refresh();
            }
            break;
        case 8:
            if (mListener != null) {
                mListener.refresh();
            }
            break;
        case 10:
            if (mListener != null) {
                mListener.refresh();
            }
            break;
        case 11:
            if (mListener != null) {
                mListener.refresh();
            }
            break;
        default:
            if (mListener != null) {
                mListener.refresh();
            }
            break;
        }
    }

    /**
     * Sends the text through CommonUtils.sendText with the menu_send label; every type code does
     * the same.
     */
    public final void shareText(final String text) {
        switch (mType) {
        case 1:
            CommonUtils.sendText(mActivity, mActivity.getString(R.string.menu_send), text);
            break;
        case 2:
            CommonUtils.sendText(mActivity, mActivity.getString(R.string.menu_send), text);
            break;
        case 3:
            CommonUtils.sendText(mActivity, mActivity.getString(R.string.menu_send), text);
            break;
        case 4:
            CommonUtils.sendText(mActivity, mActivity.getString(R.string.menu_send), text);
            break;
        case 5:
            CommonUtils.sendText(mActivity, mActivity.getString(R.string.menu_send), text);
            break;
        case 6:
            CommonUtils.sendText(mActivity, mActivity.getString(R.string.menu_send), text);
            break;
        case 7:
            CommonUtils.sendText(mActivity, mActivity.getString(R.string.menu_send), text);
            break;
        case 10:
            CommonUtils.sendText(mActivity, mActivity.getString(R.string.menu_send), text);
            break;
        case 11:
            CommonUtils.sendText(mActivity, mActivity.getString(R.string.menu_send), text);
            break;
        default:
            CommonUtils.sendText(mActivity, mActivity.getString(R.string.menu_send), text);
            break;
        }
    }

    /**
     * Copies the text through DeviceUtils; every type code does the same.
     */
    public final void copyToClipboard(final String text) {
        switch (mType) {
        case 0:
            DeviceUtils.copyToClipboard(text);
            break;
        case 1:
            DeviceUtils.copyToClipboard(text);
            break;
        case 2:
            DeviceUtils.copyToClipboard(text);
            break;
        case 3:
            DeviceUtils.copyToClipboard(text);
            break;
        case 4:
            DeviceUtils.copyToClipboard(text);
            break;
        case 5:
            DeviceUtils.copyToClipboard(text);
            break;
        case 6:
            DeviceUtils.copyToClipboard(text);
            break;
        case 7:
            DeviceUtils.copyToClipboard(text);
            break;
        case 9:
            DeviceUtils.copyToClipboard(text);
            break;
        case 10:
            DeviceUtils.copyToClipboard(text);
            break;
        case 11:
            DeviceUtils.copyToClipboard(text);
            break;
        default:
            DeviceUtils.copyToClipboard(text);
            break;
        }
    }

    /**
     * Shows the six-item history menu for a discount row: set memo, send to calculator, copy,
     * send, delete selected and delete all. HistoryMenuHandler receives the row, share text and
     * code 22; fuel, health, interest, loan, percent and salary use the same menu with codes 23 to
     * 28.
     */
    public static void showDiscountMenu(HistoryAdapter adapter, DiscountHistoryTable$DiscountHistoryRow row, String share) {
        CharSequence[] items = {adapter.mActivity.getString(R.string.menu_set_memo),
                adapter.mActivity.getString(R.string.menu_send_to_calc),
                adapter.mActivity.getString(R.string.menu_copy_to_clipboard),
                adapter.mActivity.getString(R.string.menu_send),
                adapter.mActivity.getString(R.string.menu_delete_selected),
                adapter.mActivity.getString(R.string.menu_delete_all_calc_history)};
        MainActivity activity = adapter.mActivity;
        CommonUtils.showListDialog(activity, activity.getString(R.string.calculation_record), items, false,
                new HistoryMenuHandler(adapter, row, share, 22));
    }

    public static void handleFuelRowClick(HistoryAdapter adapter, FuelHistoryTable$FuelHistoryRow row, String share) {
        CharSequence[] items = {adapter.mActivity.getString(R.string.menu_set_memo),
                adapter.mActivity.getString(R.string.menu_send_to_calc),
                adapter.mActivity.getString(R.string.menu_copy_to_clipboard),
                adapter.mActivity.getString(R.string.menu_send),
                adapter.mActivity.getString(R.string.menu_delete_selected),
                adapter.mActivity.getString(R.string.menu_delete_all_calc_history)};
        MainActivity activity = adapter.mActivity;
        CommonUtils.showListDialog(activity, activity.getString(R.string.calculation_record), items, false,
                new HistoryMenuHandler(adapter, row, share, 23));
    }

    public static void handleHealthRowClick(HistoryAdapter adapter, HealthHistoryTable$HealthHistoryRow row, String share) {
        CharSequence[] items = {adapter.mActivity.getString(R.string.menu_set_memo),
                adapter.mActivity.getString(R.string.menu_send_to_calc),
                adapter.mActivity.getString(R.string.menu_copy_to_clipboard),
                adapter.mActivity.getString(R.string.menu_send),
                adapter.mActivity.getString(R.string.menu_delete_selected),
                adapter.mActivity.getString(R.string.menu_delete_all_calc_history)};
        MainActivity activity = adapter.mActivity;
        CommonUtils.showListDialog(activity, activity.getString(R.string.calculation_record), items, false,
                new HistoryMenuHandler(adapter, row, share, 24));
    }

    public static void onInterestHistoryClick(HistoryAdapter adapter, InterestHistoryTable$InterestHistoryRow row, String share) {
        CharSequence[] items = {adapter.mActivity.getString(R.string.menu_set_memo),
                adapter.mActivity.getString(R.string.menu_send_to_calc),
                adapter.mActivity.getString(R.string.menu_copy_to_clipboard),
                adapter.mActivity.getString(R.string.menu_send),
                adapter.mActivity.getString(R.string.menu_delete_selected),
                adapter.mActivity.getString(R.string.menu_delete_all_calc_history)};
        MainActivity activity = adapter.mActivity;
        CommonUtils.showListDialog(activity, activity.getString(R.string.calculation_record), items, false,
                new HistoryMenuHandler(adapter, row, share, 25));
    }

    public static void onLoanHistoryClick(HistoryAdapter adapter, LoanHistoryTable$LoanHistoryRow row, String share) {
        CharSequence[] items = {adapter.mActivity.getString(R.string.menu_set_memo),
                adapter.mActivity.getString(R.string.menu_send_to_calc),
                adapter.mActivity.getString(R.string.menu_copy_to_clipboard),
                adapter.mActivity.getString(R.string.menu_send),
                adapter.mActivity.getString(R.string.menu_delete_selected),
                adapter.mActivity.getString(R.string.menu_delete_all_calc_history)};
        MainActivity activity = adapter.mActivity;
        CommonUtils.showListDialog(activity, activity.getString(R.string.calculation_record), items, false,
                new HistoryMenuHandler(adapter, row, share, 26));
    }

    public static void openPercentHistory(HistoryAdapter adapter, PercentHistoryTable$PercentHistoryRow row, String share) {
        CharSequence[] items = {adapter.mActivity.getString(R.string.menu_set_memo),
                adapter.mActivity.getString(R.string.menu_send_to_calc),
                adapter.mActivity.getString(R.string.menu_copy_to_clipboard),
                adapter.mActivity.getString(R.string.menu_send),
                adapter.mActivity.getString(R.string.menu_delete_selected),
                adapter.mActivity.getString(R.string.menu_delete_all_calc_history)};
        MainActivity activity = adapter.mActivity;
        CommonUtils.showListDialog(activity, activity.getString(R.string.calculation_record), items, false,
                new HistoryMenuHandler(adapter, row, share, 27));
    }

    public static void showSalaryMenu(HistoryAdapter adapter, SalaryHistoryTable$SalaryHistoryRow row, String share) {
        CharSequence[] items = {adapter.mActivity.getString(R.string.menu_set_memo),
                adapter.mActivity.getString(R.string.menu_send_to_calc),
                adapter.mActivity.getString(R.string.menu_copy_to_clipboard),
                adapter.mActivity.getString(R.string.menu_send),
                adapter.mActivity.getString(R.string.menu_delete_selected),
                adapter.mActivity.getString(R.string.menu_delete_all_calc_history)};
        MainActivity activity = adapter.mActivity;
        CommonUtils.showListDialog(activity, activity.getString(R.string.calculation_record), items, false,
                new HistoryMenuHandler(adapter, row, share, 28));
    }

    /**
     * Tip, unit-price and VAT rows use the same six-item menu, but with MultiActionListener and
     * codes 0, 2 and 3.
     */
    public static void handleTipRowClick(HistoryAdapter adapter, TipHistoryTable$TipHistoryRow row, String share) {
        CharSequence[] items = {adapter.mActivity.getString(R.string.menu_set_memo),
                adapter.mActivity.getString(R.string.menu_send_to_calc),
                adapter.mActivity.getString(R.string.menu_copy_to_clipboard),
                adapter.mActivity.getString(R.string.menu_send),
                adapter.mActivity.getString(R.string.menu_delete_selected),
                adapter.mActivity.getString(R.string.menu_delete_all_calc_history)};
        MainActivity activity = adapter.mActivity;
        CommonUtils.showListDialog(activity, activity.getString(R.string.calculation_record), items, false,
                new MultiActionListener(adapter, row, share, 0));
    }

    public static void applyHistoryRow(HistoryAdapter adapter, UnitPriceHistoryTable$UnitPriceHistoryRow row, String share) {
        CharSequence[] items = {adapter.mActivity.getString(R.string.menu_set_memo),
                adapter.mActivity.getString(R.string.menu_send_to_calc),
                adapter.mActivity.getString(R.string.menu_copy_to_clipboard),
                adapter.mActivity.getString(R.string.menu_send),
                adapter.mActivity.getString(R.string.menu_delete_selected),
                adapter.mActivity.getString(R.string.menu_delete_all_calc_history)};
        MainActivity activity = adapter.mActivity;
        CommonUtils.showListDialog(activity, activity.getString(R.string.calculation_record), items, false,
                new MultiActionListener(adapter, row, share, 2));
    }

    public static void openVatHistory(HistoryAdapter adapter, VatHistoryTable$VatHistoryRow row, String share) {
        CharSequence[] items = {adapter.mActivity.getString(R.string.menu_set_memo),
                adapter.mActivity.getString(R.string.menu_send_to_calc),
                adapter.mActivity.getString(R.string.menu_copy_to_clipboard),
                adapter.mActivity.getString(R.string.menu_send),
                adapter.mActivity.getString(R.string.menu_delete_selected),
                adapter.mActivity.getString(R.string.menu_delete_all_calc_history)};
        MainActivity activity = adapter.mActivity;
        CommonUtils.showListDialog(activity, activity.getString(R.string.calculation_record), items, false,
                new MultiActionListener(adapter, row, share, 3));
    }

    /**
     * Calculation rows get a five-item menu titled with expression and result: set memo, insert as
     * expression, insert as answer, copy and delete selected. These dialogs pass true where the
     * six-item menus pass false, and the handler code is 21.
     */
    public static void onCalcHistoryClick(HistoryAdapter adapter,
            final String expression, final String result, final CalcHistoryTable$CalcHistoryRow row, final String share) {
        final CharSequence[] items = new CharSequence[]{adapter.mActivity.getString(R.string.menu_set_memo),
                adapter.mActivity.getString(R.string.menu_insert_as_expression),
                adapter.mActivity.getString(R.string.menu_insert_as_answer),
                adapter.mActivity.getString(R.string.menu_copy_to_clipboard),
                adapter.mActivity.getString(R.string.menu_delete_selected)};
        CommonUtils.showListDialog(adapter.mActivity,
                LoanEnums.concatThree(expression, "\n", result), items, true,
                new HistoryMenuHandler(adapter, row, share, 21));
    }

    /**
     * Shopping rows build the six-item menu on the instance and give ShoppingMenuCallback the row
     * alone, with no share text.
     */
    public final void showShoppingMenu(ShoppingHistoryTable.ShoppingHistoryRow row) {
        CharSequence[] items = { mActivity.getString(R.string.menu_set_memo),
                mActivity.getString(R.string.menu_send_to_calc),
                mActivity.getString(R.string.menu_copy_to_clipboard),
                mActivity.getString(R.string.menu_send),
                mActivity.getString(R.string.menu_delete_selected),
                mActivity.getString(R.string.menu_delete_all_calc_history), };
        MainActivity activity = mActivity;
        CommonUtils.showListDialog(activity, activity.getString(R.string.calculation_record), items, false,
                new ShoppingMenuCallback(this, row, 0));
    }

    /**
     * Time rows use the same five-item menu and title as calculation rows, with handler code 29.
     */
    public static void handleTimeRowClick(HistoryAdapter adapter,
            final String expression, final String result, final TimeHistoryTable$TimeHistoryRow row, final String share) {
        final CharSequence[] items = new CharSequence[]{adapter.mActivity.getString(R.string.menu_set_memo),
                adapter.mActivity.getString(R.string.menu_insert_as_expression),
                adapter.mActivity.getString(R.string.menu_insert_as_answer),
                adapter.mActivity.getString(R.string.menu_copy_to_clipboard),
                adapter.mActivity.getString(R.string.menu_delete_selected)};
        CommonUtils.showListDialog(adapter.mActivity,
                LoanEnums.concatThree(expression, "\n", result), items, true,
                new HistoryMenuHandler(adapter, row, share, 29));
    }

}
