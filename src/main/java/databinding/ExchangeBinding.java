/*
 * Holds the exchange screen's views for ExchangeFragment and its listeners. The constructor takes
 * twelve views and stores each in its own field. Six of them are then stored a second time under
 * the listeners' names, so each such pair holds one and the same object, and a change made through
 * either name shows through the other.
 */
package databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatia.calc.loan.ui.control.MultiEditText;
import com.bellatia.calc.loan.ui.view.KeypadCurrencyView;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

/** The views of fragment_exchange that ExchangeFragment and its listeners use. */
public final class ExchangeBinding {
    public final RelativeLayout rootView;
    public final MultiEditText fromCurrencyEdittext;
    public final TextView fromCurrencyPickTextview;
    public final TextView infoTextview;
    public final ImageView keypadBackImageview;
    public final KeypadCurrencyView keypadView;
    public final FastScrollRecyclerView recyclerview;
    public final ImageView refreshImageview;
    public final ImageView swapImageview;
    public final MultiEditText toCurrencyEdittext;
    public final TextView toCurrencyPickTextview;
    public final TextView updateDatetimeTextview;

    // The same views under the names the fragment's listeners use.
    public final MultiEditText fromAmountView;
    public final MultiEditText toAmountView;
    public final TextView fromCodeView;
    public final TextView toCodeView;
    public final KeypadCurrencyView keypadLayout;
    public final ImageView swapButton;

    /**
     * Only the twelve primary views are parameters. The alias fields have no arguments of their
     * own, so a new view that needs an alias must also be assigned to it here.
     */
    public ExchangeBinding(RelativeLayout rootView, MultiEditText fromCurrencyEdittext,
                           TextView fromCurrencyPickTextview, TextView infoTextview,
                           ImageView keypadBackImageview, KeypadCurrencyView keypadView,
                           FastScrollRecyclerView recyclerview, ImageView refreshImageview,
                           ImageView swapImageview, MultiEditText toCurrencyEdittext,
                           TextView toCurrencyPickTextview, TextView updateDatetimeTextview) {
        this.rootView = rootView;
        this.fromCurrencyEdittext = fromCurrencyEdittext;
        this.fromCurrencyPickTextview = fromCurrencyPickTextview;
        this.infoTextview = infoTextview;
        this.keypadBackImageview = keypadBackImageview;
        this.keypadView = keypadView;
        this.recyclerview = recyclerview;
        this.refreshImageview = refreshImageview;
        this.swapImageview = swapImageview;
        this.toCurrencyEdittext = toCurrencyEdittext;
        this.toCurrencyPickTextview = toCurrencyPickTextview;
        this.updateDatetimeTextview = updateDatetimeTextview;
        // The alias pairs are fromAmountView and fromCurrencyEdittext, toAmountView and
        // toCurrencyEdittext, fromCodeView and fromCurrencyPickTextview, toCodeView and
        // toCurrencyPickTextview, keypadLayout and keypadView, and swapButton and swapImageview.
        this.fromAmountView = fromCurrencyEdittext;
        this.toAmountView = toCurrencyEdittext;
        this.fromCodeView = fromCurrencyPickTextview;
        this.toCodeView = toCurrencyPickTextview;
        this.keypadLayout = keypadView;
        this.swapButton = swapImageview;
    }
}
