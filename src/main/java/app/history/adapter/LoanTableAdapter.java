/*
 * ListView adapter that draws a loan repayment schedule. Position 0 is a header row with column
 * titles on a tinted theme background. Each later position shows one LoanAmounts entry from rows,
 * shifted by one. count holds the number of schedule entries, and getCount adds one for the header
 * unless there are none, in which case the list is empty. Row views are recycled through a
 * LoanScheduleRowHolder stored as the view's tag.
 */
package app.history.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bellatia.calc.loan.R;

import java.util.ArrayList;

import graphics.ColorUtils;
import util.AppUtils;
import app.calc.ui.TableDataSource;

public final class LoanTableAdapter extends BaseAdapter implements TableDataSource {

    /**
     * Holds LoanAmounts entries; entry k appears at list position k + 1.
     */
    public ArrayList rows;
    /**
     * Number of entries to show, kept apart from rows.size() and read by getCount; it must not
     * exceed the size of rows.
     */
    public int count;

    /**
     * context and inflater have no setter here and must be assigned before the list asks for
     * views, because getView uses both.
     */
    public Context context;
    public LayoutInflater inflater;

    @Override
    public int getViewTypeCount() {
        // Two view types, header (0) and data (1), so the ListView recycles header and data views
        // in separate pools.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getCount() {
        // Example: count 12 gives 13 rows, the header plus 12 entries; count 0 gives 0 rows, so no
        // header appears for an empty schedule.
        int count_ = count;
        if (count == 0) {
            count_ = 0;
        } else {
            count_ = count_ + 1;
        }

        return count_;
    }

    @Override
    public Object getItem(int position) {
        // getView reads rows directly, so getItem returns a fixed 0.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LoanScheduleRowHolder cachedHolder = convertView != null ? (LoanScheduleRowHolder) convertView.getTag() : null;
        View view = convertView;
        LoanScheduleRowHolder holder = null;
        // A new row is inflated when there is nothing to recycle or when the recycled view carries
        // no holder tag.
        if (convertView == null || cachedHolder == null) {
            ViewGroup rowView = (ViewGroup) inflater.inflate(R.layout.view_loan_table_row, null);
            view = rowView;
            holder = new LoanScheduleRowHolder();
            holder.rootView = rowView;
            holder.noTextView = view.findViewById(R.id.no_textview);
            holder.paymentView = view.findViewById(R.id.payment_textview);
            holder.principalView = view.findViewById(R.id.principal_textview);
            holder.interestView = view.findViewById(R.id.interest_textview);
            holder.balanceView = view.findViewById(R.id.balance_textview);

            view.setTag(holder);
        } else {
            holder = (LoanScheduleRowHolder) convertView.getTag();
        }

        if (holder == null) {
            return view;
        }

        if (position == 0) {
            // The header background is the theme color passed through adjustAlpha with factor 0.4.
            int bgColor = ColorUtils.adjustAlpha(0.4f, AppUtils.getThemeColor(context));
            holder.rootView.setBackgroundColor(bgColor);
            holder.noTextView.setText(R.string.loan_no);
            holder.paymentView.setText(R.string.loan_payment);
            holder.principalView.setText(R.string.loan_repay_principal);
            holder.interestView.setText(R.string.loan_interest);
            holder.balanceView.setText(R.string.loan_balance);
        } else {
            // Position p maps to index p - 1 in rows because of the header.
            final LoanAmounts loan = (LoanAmounts) rows.get(position - 1);
            // Odd positions use bg_0 and even positions use bg_1, so position 1, the first data
            // row, gets bg_0.
            int bgResId = position % 2 == 1 ? R.color.list_item_bg_0 : R.color.list_item_bg_1;
            holder.rootView.setBackgroundResource(bgResId);

            int decimalPlaces = AppUtils.getDecimalPlaces();
            boolean hideDecimalPointZeros = true;

            // no
            holder.noTextView.setText("" + loan.number);

            // payment
            String text = AppUtils.formatNumber(loan.payment, decimalPlaces, hideDecimalPointZeros);
            holder.paymentView.setText(text);

            // principal
            text = AppUtils.formatAmount(loan.principal, decimalPlaces, hideDecimalPointZeros);
            holder.principalView.setText(text);

            // interest
            text = AppUtils.formatNumber(loan.interest, decimalPlaces, hideDecimalPointZeros);
            holder.interestView.setText(text);

            // balance
            if (loan.balance < 1.0d) {
                loan.balance = 0.0d;
            }
            text = AppUtils.formatNumber(loan.balance, decimalPlaces, hideDecimalPointZeros);
            holder.balanceView.setText(text);
        }
        return view;
    }
}
