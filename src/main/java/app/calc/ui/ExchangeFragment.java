/*
 * Shows a two-field currency converter above a searchable, sortable currency list, with a custom
 * keypad for entering amounts. onCreateView builds the view binding by hand. onViewCreated seeds
 * favourite currencies, restores the last pair and amounts from default shared preferences, turns
 * the bundled currency code array into CurrencyItem objects and wires the listeners. It then
 * creates the list adapter, sorts, loads rates from a JSON file and runs the first conversion.
 * calcCurrencyRate converts between the two fields based on focus and sends the from amount to the
 * adapter, and each listener object receives this fragment and an integer kind.
 */
package app.calc.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.history.adapter.CurrencyListAdapter;
import ads.fragment.BaseFragment;
import app.contract.ResultContract;
import util.AppUtils;
import comparators.CurrencyComparator;
import currency.CurrencyUtils;
import databinding.ExchangeBinding;
import app.misc.DeviceUtils;
import app.util.DataDir;
import prefs.PrefUtils;
import search.SearchUtils;
import views.ViewLookup;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.control.MultiEditText;
import com.bellatia.calc.loan.ui.view.KeypadCurrencyView;
import com.bellatia.libjee.utils.PApplication;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeFragment extends BaseFragment {

    // read by the fragment's listeners (their log tags); unused otherwise
    public static final int LOG_UNUSED_FLAG = 0;

    /**
     * Null outside the view's lifetime: it is set at the end of onCreateView and cleared in
     * onDestroyView, so calcCurrencyRate, updateKeypadButton and hideKeypadFocus return early when
     * it is null.
     */
    public ExchangeBinding binding;

    /**
     * Every currency parsed from R.array.currency_code_array, held as raw CurrencyItem objects;
     * loadRatesFromJson writes each item's rate.
     */
    public ArrayList currencyItems;
    /**
     * The subset of currencyItems that matches searchQuery, holding the same item objects; this is
     * the list handed to the adapter, rebuilt by filterCurrencies and sorted alongside
     * currencyItems.
     */
    public ArrayList filteredItems;

    public CurrencyListAdapter adapter;
    /**
     * Last query passed to filterCurrencies; it is null until a search is made and is forwarded
     * with every setItems call.
     */
    public String searchQuery;
    /**
     * Codes of the left and right fields, restored from preferences in onViewCreated and used as
     * rate lookup keys.
     */
    public String fromCurrencyCode;
    public String toCurrencyCode;
    // application context for prefs and resources (BaseFragment.appContext)
    public Context context;

    /**
     * Registered in a field initializer, so registration happens while the fragment is being
     * created, before it is started; kind 0 here marks the from side and kind 1 on the next
     * launcher marks the to side.
     */
    public final ActivityResultLauncher fromCurrencyLauncher = registerForActivityResult(
            new ResultContract(), new InputCallback(this, 0));

    public final ActivityResultLauncher toCurrencyLauncher = registerForActivityResult(
            new ResultContract(), new InputCallback(this, 1));

    // handler
    public final Handler handler = new Handler();

    /**
     * Public no-argument constructor, which the framework needs to re-create the fragment.
     */
    public ExchangeFragment() {
    }

    /**
     * Drops focus from the keypad view, and does nothing once the view has been destroyed.
     */
    public final void hideKeypadFocus() {
        if (binding != null) {
            binding.keypadView.clearFocus();
        }
    }

    // ActionBar menu
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the exchange menu and attaches a SearchView listener so that typed queries
        // reach this fragment.
        inflater.inflate(R.menu.menu_exchange, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setQueryHint(getString(R.string.menu_search));
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call, the fragment's onCreateOptionsMenu is not invoked.
        setHasOptionsMenu(true);
        // Captures BaseFragment's appContext once; the preference reads later in this class check
        // context and skip their work while it is null.
        context = appContext;
        View view = inflater.inflate(R.layout.fragment_exchange, container, false);
        // id of the view that is checked; reported if it is missing
        int i = R.id.from_currency_edittext;
        // Before each lookup, i is set to the id about to be found, so a missing view is named by
        // i in the exception below; the nesting stops at the first missing view.
        MultiEditText fromInput = (MultiEditText) ViewLookup.findChildById(R.id.from_currency_edittext, view);
        if (fromInput != null) {
            i = R.id.from_currency_pick_textview;
            TextView fromCurrencyTextView = (TextView) ViewLookup.findChildById(R.id.from_currency_pick_textview, view);
            if (fromCurrencyTextView != null) {
                i = R.id.info_textview;
                TextView infoTextView = (TextView) ViewLookup.findChildById(R.id.info_textview, view);
                if (infoTextView != null) {
                    i = R.id.inputs_layout;
                    LinearLayout inputsLayout = (LinearLayout) ViewLookup.findChildById(R.id.inputs_layout, view);
                    if (inputsLayout != null) {
                        i = R.id.keypad_back_imageview;
                        ImageView keypadBackImageView = (ImageView) ViewLookup.findChildById(R.id.keypad_back_imageview, view);
                        if (keypadBackImageView != null) {
                            i = R.id.keypad_view;
                            KeypadCurrencyView keypadView = (KeypadCurrencyView) ViewLookup.findChildById(R.id.keypad_view, view);
                            if (keypadView != null) {
                                i = R.id.last_update_text_layout;
                                LinearLayout lastUpdateTextLayout = (LinearLayout) ViewLookup.findChildById(R.id.last_update_text_layout, view);
                                if (lastUpdateTextLayout != null) {
                                    i = R.id.recyclerview;
                                    FastScrollRecyclerView fastScrollRecyclerView = (FastScrollRecyclerView) ViewLookup.findChildById(R.id.recyclerview, view);
                                    if (fastScrollRecyclerView != null) {
                                        i = R.id.refresh_imageview;
                                        ImageView refreshImageView = (ImageView) ViewLookup.findChildById(R.id.refresh_imageview, view);
                                        if (refreshImageView != null) {
                                            i = R.id.swap_imageview;
                                            ImageView swapImageView = (ImageView) ViewLookup.findChildById(R.id.swap_imageview, view);
                                            if (swapImageView != null) {
                                                i = R.id.to_currency_edittext;
                                                MultiEditText toInput = (MultiEditText) ViewLookup.findChildById(R.id.to_currency_edittext, view);
                                                if (toInput != null) {
                                                    i = R.id.to_currency_pick_textview;
                                                    TextView toCurrencyTextView = (TextView) ViewLookup.findChildById(R.id.to_currency_pick_textview, view);
                                                    if (toCurrencyTextView != null) {
                                                        i = R.id.update_datetime_textview;
                                                        TextView updateDatetimeTextView = (TextView) ViewLookup.findChildById(R.id.update_datetime_textview, view);
                                                        if (updateDatetimeTextView != null) {
                                                            // All twelve views were found; the inflated root
                                                            // must be a RelativeLayout, or this cast throws.
                                                            RelativeLayout rootLayout = (RelativeLayout) view;
                                                            binding = new ExchangeBinding(
                                                                    rootLayout, fromInput, fromCurrencyTextView,
                                                                    infoTextView, keypadBackImageView, keypadView,
                                                                    fastScrollRecyclerView, refreshImageView, swapImageView,
                                                                    toInput, toCurrencyTextView, updateDatetimeTextView);
                                                            return rootLayout;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id saved in i into a
        // readable resource name.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(i));
        throw new NullPointerException(message);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Releases the views so the destroyed hierarchy is not held; later callers must check
        // binding.
        binding = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        CharSequence[] items;
        int menuId = item.getItemId();
        // Offers 0 to 9 decimal places with the current setting preselected;
        // ExchangeChoiceListener kind 1 receives the choice.
        if (menuId == R.id.menu_currency_num_of_decimals) {
            items = new CharSequence[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
            AppUtils.showChoiceDialog(getActivityContext(), getString(R.string.num_of_decimals),
                    items, CurrencyUtils.getNumOfDecimals(context),
                    getString(android.R.string.ok), getString(android.R.string.cancel),
                    new ExchangeChoiceListener(this, 1));
        } else if (menuId == R.id.menu_sort_by) {
            // Two sort options with no buttons, with the stored sort mode preselected; kind 2
            // handles the pick.
            items = new CharSequence[]{getString(R.string.sort_by_name), getString(R.string.sort_by_code)};
            AppUtils.showChoiceDialog(getHostActivity(), getString(R.string.sort_by),
                    items, CurrencyUtils.getSortMode(appContext), null, null,
                    new ExchangeChoiceListener(this, 2));
        }
        // Both branches still fall through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        // Runs before super.onResume and dereferences binding, so the view must already exist when
        // the fragment resumes.
        startRefreshAnimation();
        super.onResume();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Assumes the host is an AppCompatActivity; the title and menu are touched only when it
        // has a support action bar.
        androidx.appcompat.app.AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.menu_exchange);
            activity.invalidateOptionsMenu();
        }
        if (context != null) {
            SharedPreferences prefs =
                    PreferenceManager.getDefaultSharedPreferences(appContext);
            String customString = prefs.getString("favorite_currency_string_list", "");
            // Seeding runs only while the favourite list preference is empty or absent, so it
            // stops once the list has entries.
            if (customString.length() == 0) {
                // Currency of the default locale: each fixed code equal to it is skipped, and it
                // is then added last, so it appears only once.
                String code = NumberFormat.getCurrencyInstance().getCurrency().getCurrencyCode();
                if (!code.equals("KRW")) {
                    CurrencyUtils.addFavoriteCurrency(context, "KRW");
                }
                if (!code.equals("CNY")) {
                    CurrencyUtils.addFavoriteCurrency(context, "CNY");
                }
                if (!code.equals("JPY")) {
                    CurrencyUtils.addFavoriteCurrency(context, "JPY");
                }
                if (!code.equals("CAD")) {
                    CurrencyUtils.addFavoriteCurrency(context, "CAD");
                }
                if (!code.equals("AUD")) {
                    CurrencyUtils.addFavoriteCurrency(context, "AUD");
                }
                if (!code.equals("GBP")) {
                    CurrencyUtils.addFavoriteCurrency(context, "GBP");
                }
                if (!code.equals("EUR")) {
                    CurrencyUtils.addFavoriteCurrency(context, "EUR");
                }
                if (!code.equals("USD")) {
                    CurrencyUtils.addFavoriteCurrency(context, "USD");
                }

                // Example: with a locale currency of JPY, KRW and CNY are added, JPY is skipped,
                // CAD through USD follow, and JPY is added at the end.
                CurrencyUtils.addFavoriteCurrency(context, code);
                NumberFormat.getCurrencyInstance().getCurrency().getCurrencyCode();
            }
        }

        // load currency from and to.
        String defFromCurrencyCode = "USD";
        String defFromCurrencyAmount = "";
        String defToCurrencyCode = "EUR";
        // The default pair is USD to EUR, but any locale currency other than USD becomes the
        // default target; locale CAD gives USD to CAD, while locale USD keeps USD to EUR.
        String nowCode = NumberFormat.getCurrencyInstance().getCurrency().getCurrencyCode();
        if (!nowCode.equals(defFromCurrencyCode)) {
            defToCurrencyCode = nowCode;
        }
        String defToCurrencyAmount = "";

        String fromCode = defFromCurrencyCode;
        String fromAmount = defFromCurrencyAmount;
        String toCode = defToCurrencyCode;
        String toAmount = defToCurrencyAmount;

        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
            // Stored codes replace the defaults; stored amounts are read only when
            // CurrencyUtils.shouldRestoreAmounts allows it, otherwise both fields start empty.
            fromCode = prefs.getString("last_exchange_from_code", defFromCurrencyCode);
            if (CurrencyUtils.shouldRestoreAmounts(context)) {
                fromAmount = prefs.getString("last_exchange_from_amount", defFromCurrencyAmount);
            }
            toCode = prefs.getString("last_exchange_to_code", defToCurrencyCode);
            if (CurrencyUtils.shouldRestoreAmounts(context)) {
                toAmount = prefs.getString("last_exchange_to_amount", defToCurrencyAmount);
            }
        }

        fromCurrencyCode = fromCode;
        toCurrencyCode = toCode;

        // The list is reused across view re-creations and cleared first, so items are not
        // duplicated.
        if (currencyItems == null) {
            currencyItems = new ArrayList();
        } else {
            currencyItems.clear();
        }

        String[] codes = getResources().getStringArray(R.array.currency_code_array);
        for (String code : codes) {
            String currencyCode = code;
            // The last three characters become the code and all but the last six become the name.
            // A 12-character entry gives a code from positions 9 to 11 and a name from 0 to 5;
            // entries of three or fewer characters keep the whole string as the code, and entries
            // of six or fewer get an empty name.
            if (3 < code.length())
                currencyCode = code.substring(code.length() - 3, code.length());
            String currencyName = code;
            int end = code.length() - 6;
            if (end < 0) {
                currencyName = "";
            } else if (end < code.length()) {
                currencyName = code.substring(0, end);
            }
            currencyItems.add(new CurrencyItem(currencyCode, currencyName));
        }

        // A new list rather than a clear, so filteredItems starts as a full copy before any
        // search.
        filteredItems = new ArrayList();
        filteredItems.addAll(currencyItems);

        // left currency
        binding.fromCurrencyPickTextview.setOnClickListener(new ButtonClickListener(this, 0));
        // Shows the restored code together with its flag icon.
        setCodeWithIcon(binding.fromCurrencyPickTextview, fromCurrencyCode);

        int numOfDecimal = CurrencyUtils.getNumOfDecimals(context);

        binding.fromCurrencyEdittext.setFocusOnly();
        // The text is set before the watcher is added, so this initial amount does not reach
        // ExpressionTextWatcher.
        binding.fromCurrencyEdittext.setTextWithFormat(fromAmount);
        // Kind 0 here and kind 1 on the right field tell the shared listener classes which side
        // fired.
        binding.fromCurrencyEdittext.setOnTouchListener(new CalcTouchListener(this, 0));
        binding.fromCurrencyEdittext.setDigitLimit(12, numOfDecimal);
        binding.fromCurrencyEdittext.addTextChangedListener(new ExpressionTextWatcher(this, 0));

        // right currency
        binding.toCurrencyPickTextview.setOnClickListener(new ButtonClickListener(this, 1));
        setCodeWithIcon(binding.toCurrencyPickTextview, toCurrencyCode);

        binding.toCurrencyEdittext.setFocusOnly();
        binding.toCurrencyEdittext.setTextWithFormat(toAmount);
        binding.toCurrencyEdittext.setOnTouchListener(new CalcTouchListener(this, 1));
        binding.toCurrencyEdittext.setDigitLimit(12, numOfDecimal);
        binding.toCurrencyEdittext.addTextChangedListener(new ExpressionTextWatcher(this, 1));

        // swap
        binding.swapImageview.setOnClickListener(new ButtonClickListener(this, 2));
        // refresh
        binding.refreshImageview.setOnClickListener(new ButtonClickListener(this, 3));
        // currency rate
        if (context == null || !PrefUtils.getBoolean(context, 0, "is_currency_list_click_xp", false)) {
            // The tip shows and blinks until the is_currency_list_click_xp preference is true, or
            // always when context is null; once the preference is true, calcCurrencyRate reuses
            // this view for the rate line.
            binding.infoTextview.setVisibility(View.VISIBLE);
            binding.infoTextview.setText(R.string.msg_click_list);
            // Fades between full and half opacity, 1000 ms per leg, repeated 10 times with
            // reversal.
            AlphaAnimation blinkanimation = new AlphaAnimation(1.0f, 0.5f);
            blinkanimation.setDuration(1000);
            blinkanimation.setRepeatCount(10);
            blinkanimation.setRepeatMode(Animation.REVERSE);
            binding.infoTextview.startAnimation(blinkanimation);
        }

        /////////////////////////////////////////////////////////////////////

        // currency list
        binding.recyclerview.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        binding.recyclerview.addOnScrollListener(new CurrencyListScrollListener(this, 1));

        // The host must be MainActivity, because the adapter keeps it cast to that type.
        Context activityContext = getActivityContext();
        CurrencyListAdapter listAdapter = new CurrencyListAdapter();
        // The adapter starts with a zero base amount and is refreshed once before any items
        // arrive; callback kind 0 receives list events.
        listAdapter.base_amount = 0.0;
        listAdapter.activity = (MainActivity) activityContext;
        listAdapter.context = activityContext.getApplicationContext();
        listAdapter.highlightedColor = ContextCompat.getColor(activityContext, R.color.calc_keypad_red);
        listAdapter.refresh(false);
        adapter = listAdapter;
        listAdapter.callback = new ExchangeChoiceListener(this, 0);
        // The list is first filled with the unsorted filtered copy and the from-field value read
        // with a default of 0; sortCurrencies and calcCurrencyRate below fill it again.
        double fromValue = binding.fromCurrencyEdittext.getValueOrDefault(0);
        CurrencyUtils.getRate(fromCurrencyCode);
        adapter.setItems(filteredItems, fromCurrencyCode, fromValue, searchQuery);
        binding.recyclerview.setAdapter(adapter);

        /////////////////////////////////////////////////////////////////////

        // keypad
        binding.keypadView.setOnKeypadListener(new InputCallback(this, 2));
        // Starts in the arrow state, which matches the non-expression branch of
        // updateKeypadButton.
        binding.keypadView.unusedInt = 1;
        binding.keypadView.resultButton.setText("\u2193");
        binding.keypadView.setClearButtonState(1);

        // Kind 4 handles the back image that is shown while the keypad is hidden.
        binding.keypadBackImageview.setOnClickListener(new ButtonClickListener(this, 4));

        // With the from-field focused, the closing calcCurrencyRate computes the to-field from the
        // from amount rather than the reverse.
        binding.fromCurrencyEdittext.requestFocus();

        if (DeviceUtils.isPortrait(requireContext())) {
            try {
                RelativeLayout.LayoutParams keypadLayoutParams =
                        (RelativeLayout.LayoutParams) binding.keypadView.getLayoutParams();
                // Portrait: the keypad gets half the available height and the full screen width;
                // if the layout params are not RelativeLayout params, the cast throws and the
                // keypad keeps its layout size.
                int keypadHeight = (int) (getAvailableHeight() * 0.5);
                keypadLayoutParams.height = keypadHeight;
                binding.keypadView.setLayoutParams(keypadLayoutParams);
                int desiredKeypadWidth = (int) DeviceUtils.getScreenWidth();
                binding.keypadView.resizeKeys(desiredKeypadWidth, keypadLayoutParams.height);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        } else {
            // Landscape: keys are sized for half the screen width and the full available height.
            binding.keypadView.resizeKeys((int) (DeviceUtils.getScreenWidth() / 2.0F), getAvailableHeight());
        }

        // The adapter must exist before sortCurrencies sends items to it, and rates and the update
        // time are loaded before the first conversion fills the other field and refreshes the
        // list.
        sortCurrencies();

        loadRatesFromJson();

        calcCurrencyRate(true);

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Converts between the fields using the ratio of the stored rates for the two codes, then
     * updates the list. For example, a from rate of 1 and a to rate of 0.9 give 0.9, so 100 in the
     * from-field writes 90 to the to-field; with the to-field focused, 90 there writes 90 / 0.9 =
     * 100 back. refreshList true resends the filtered items, and false only changes the adapter's
     * base currency and amount.
     */
    public final void calcCurrencyRate(boolean refreshList) {
        if (binding == null) {
            return;
        }

        // Each field is read with 1 as its default value.
        double fromValue = 1;
        double toValue = 1;
        fromValue = binding.fromCurrencyEdittext.getValueOrDefault(fromValue);
        toValue = binding.toCurrencyEdittext.getValueOrDefault(toValue);

        AppUtils.log("calcCurrencyRate, before binding.fromCurrencyEdittext: " + binding.fromCurrencyEdittext.getText()
                + ", binding.toCurrencyEdittext: " + binding.toCurrencyEdittext.getText(), "ExchangeFragment");

        int numOfDecimal = CurrencyUtils.getNumOfDecimals(context);

        double[] rates = {0, 0};
        rates[0] = CurrencyUtils.getRate(fromCurrencyCode);
        rates[1] = CurrencyUtils.getRate(toCurrencyCode);

        double rate = 0;
        double result = 0;
        String resultStr = "";
        // A zero from-rate leaves rate at 0; then neither branch rewrites a field, and the info
        // line shows a rate of 0.
        if (rates[0] != 0) {
            rate = rates[1] / rates[0];
        }
        // Direction follows focus: unless the to-field has focus, the from-field is the source.
        if (!binding.toCurrencyEdittext.isFocused()) {
            AppUtils.log("calcCurrencyRate, binding.fromCurrencyEdittext has focus", "ExchangeFragment");
            if (rates[0] != 0) {
                result = fromValue * (rate);
                resultStr = CurrencyUtils.toDecimalString(result, numOfDecimal);
                AppUtils.log("calcCurrencyRate, binding.toCurrencyEdittext set " + resultStr, "ExchangeFragment");
                binding.toCurrencyEdittext.setTextWithFormatStripZeros(resultStr);
            }
        } else {
            AppUtils.log("calcCurrencyRate, binding.toCurrencyEdittext has focus", "ExchangeFragment");
            if (rate != 0) {
                result = toValue / rate;
                resultStr = CurrencyUtils.toDecimalString(result, numOfDecimal);
                AppUtils.log("calcCurrencyRate, binding.fromCurrencyEdittext set " + resultStr, "ExchangeFragment");
                binding.fromCurrencyEdittext.setTextWithFormatStripZeros(resultStr);
            }
        }

        // Shown only once the list tip's preference is set, so it does not replace the blinking
        // tip text.
        if (context != null && PrefUtils.getBoolean(context, 0, "is_currency_list_click_xp", false)) {
            binding.infoTextview.setText(CurrencyUtils.formatNumberString("1")
                    + " " + fromCurrencyCode + " = "
                    + CurrencyUtils.formatDecimal(rate, numOfDecimal, false)
                    + " " + toCurrencyCode);
        }

        AppUtils.log("calcCurrencyRate, fromCode: " + fromCurrencyCode + ", rate: " + rates[0], "ExchangeFragment");
        AppUtils.log("calcCurrencyRate, toCode: " + toCurrencyCode + ", rate: " + rates[1], "ExchangeFragment");
        AppUtils.log("calcCurrencyRate, fromAmount: " + fromValue + ", result: " + result + ", resultStr: " + resultStr, "ExchangeFragment");
        AppUtils.log("calcCurrencyRate, after binding.fromCurrencyEdittext: " + binding.fromCurrencyEdittext.getText()
                + ", binding.toCurrencyEdittext: " + binding.toCurrencyEdittext.getText(), "ExchangeFragment");

        // The list always uses the from amount, read after any rewrite above.
        double fromCurrencyValue = binding.fromCurrencyEdittext.getValueOrDefault(0);
        binding.toCurrencyEdittext.getValueOrDefault(0);
        if (refreshList) {
            CurrencyUtils.getRate(fromCurrencyCode);
            adapter.setItems(filteredItems, fromCurrencyCode, fromCurrencyValue, searchQuery);
        } else {
            CurrencyUtils.getRate(fromCurrencyCode);
            // A zero amount becomes 1, so the list is refreshed against one unit instead of zero.
            adapter.base_currency = fromCurrencyCode;
            adapter.base_amount = fromCurrencyValue;
            if (adapter.base_amount == 0) {
                adapter.base_amount = 1;
            }
            adapter.refresh(true);
        }
    }

    /**
     * Slides the keypad out only when it is shown and the device is not in landscape;
     * SwapAnimationListener kind 1 handles the end of the slide. Requires binding to be set.
     */
    public final void hideKeypad() {
        if (binding.keypadView.isShown()) {
            if (!DeviceUtils.isLandscape()) {
                Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_out);
                outAnim.setAnimationListener(new SwapAnimationListener(this, 1));
                binding.keypadView.startAnimation(outAnim);
            }
        }
    }

    /**
     * Spins the refresh icon about its centre, one turn per 1000 ms with no end, and posts
     * ExchangeRefreshTask kind 19 to the handler after 1000 ms. Requires binding to be set.
     */
    public final void startRefreshAnimation() {
        Animation refreshAnim = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        refreshAnim.setDuration(1000);
        refreshAnim.setRepeatMode(Animation.RESTART);
        refreshAnim.setRepeatCount(Animation.INFINITE);
        binding.refreshImageview.startAnimation(refreshAnim);
        handler.postDelayed(new ExchangeRefreshTask(this, 19), 1000);
    }

    /**
     * An icon value of -1 means no flag; the text still changes, but any earlier drawable stays.
     */
    public static void setCodeWithIcon(TextView textView, String code) {
        textView.setText(code);
        int iconResource = CurrencyUtils.getFlagIcon(code);
        if (iconResource != -1) {
            textView.setCompoundDrawablesWithIntrinsicBounds(iconResource, 0, 0, 0);
        }
    }

    /**
     * A null or empty query restores the full list; otherwise an item stays when
     * SearchUtils.matches accepts its code or its description. Items keep their order from
     * currencyItems.
     */
    public static void filterCurrencies(ExchangeFragment fragment, String query) {
        fragment.filteredItems.clear();

        if (query == null || query.length() == 0) {
            fragment.filteredItems.addAll(fragment.currencyItems);
        } else {
            for (int i = 0, size = fragment.currencyItems.size(); i < size; i++) {
                CurrencyItem item = (CurrencyItem) fragment.currencyItems.get(i);
                if (SearchUtils.matches(item.code, query) || SearchUtils.matches(item.desc, query)) {
                    fragment.filteredItems.add(item);
                }
            }
        }

        // The query is stored before the adapter is refilled, with the from-field value read with
        // a default of 0.
        fragment.searchQuery = query;
        CurrencyUtils.getRate(fragment.fromCurrencyCode);
        fragment.adapter.setItems(fragment.filteredItems, fragment.fromCurrencyCode,
                fragment.binding.fromCurrencyEdittext.getValueOrDefault(0), fragment.searchQuery);
    }

    /**
     * The result key shows "=" for an expression and a downward arrow otherwise, and
     * keypadView.unusedInt is set to 0 or 1 to match.
     */
    public final void updateKeypadButton(String input) {
        if (binding == null) return;
        if (CurrencyUtils.isExpression(input)) {
            binding.keypadView.unusedInt = 0;
            binding.keypadView.resultButton.setText("=");
        } else {
            binding.keypadView.unusedInt = 1;
            binding.keypadView.resultButton.setText("\u2193");
        }
    }

    /**
     * Acts only when the keypad is hidden and the device is not in landscape; the back image is
     * made INVISIBLE, keeping its space, before the slide-in starts, and kind 2 handles the
     * animation end.
     */
    public final void showKeypad() {
        if (!binding.keypadView.isShown()) {
            if (!DeviceUtils.isLandscape()) {
                binding.keypadBackImageview.setVisibility(View.INVISIBLE);
                binding.keypadView.setVisibility(View.VISIBLE);
                Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_in);
                inAnim.setAnimationListener(new SwapAnimationListener(this, 2));
                binding.keypadView.startAnimation(inAnim);
            }
        }
    }

    /**
     * Both lists are sorted in place with the same comparator so they share one order, and the
     * adapter is then refilled; requires binding and adapter to be set.
     */
    public final void sortCurrencies() {
        int sortMode = CurrencyUtils.getSortMode(context);

        // sort
        if (sortMode == 1) {
            // Sort mode 1 sorts by the comparator variant 5, and any other mode uses variant 4.
            // The filtered list is sorted the same way.
            Collections.sort(currencyItems,
                    new CurrencyComparator(5));
            Collections.sort(filteredItems,
                    new CurrencyComparator(5));
        } else {
            Collections.sort(currencyItems,
                    new CurrencyComparator(4));
            Collections.sort(filteredItems,
                    new CurrencyComparator(4));
        }
        CurrencyUtils.getRate(fromCurrencyCode);
        adapter.setItems(filteredItems, fromCurrencyCode, binding.fromCurrencyEdittext.getValueOrDefault(0), searchQuery);
    }

    public final void loadRatesFromJson() {
        // Reads USD.json from DataDir kind 5; any read failure leaves jsonString null, and the
        // existing rate map and update time are kept.
        String fileName = new DataDir(PApplication.instance, 5).path + "/USD.json";
        String jsonString = null;
        try {
            jsonString = CurrencyUtils.readFile(fileName);
        } catch (Exception ignored) {
        }
        if (jsonString != null) {
            try {
                JSONObject base = new JSONObject(jsonString);

                // last_build_date is parsed with an English RFC 1123-style pattern and reformatted
                // as year.month.day hour:minute in the default time zone. A parse failure keeps
                // the previous lastUpdateDate, while a missing key throws JSONException to the
                // outer catch and skips the rates as well.
                DateFormat fmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
                try {
                    Date date = fmt.parse(base.getString("last_build_date"));
                    final SimpleDateFormat defProduceFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                    CurrencyUtils.lastUpdateDate = defProduceFormat.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                double rate = 0;
                // The static map is cleared before it is refilled, so codes absent from the new
                // file disappear. Every other top-level key must be numeric, because a getDouble
                // failure ends the loop with only the keys read so far stored.
                if (CurrencyUtils.rates == null) {
                    CurrencyUtils.rates = new HashMap<>();
                } else {
                    CurrencyUtils.rates.clear();
                }

                Iterator<String> iterator = base.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (key.equals("last_build_date")) {
                        continue;
                    }
                    rate = base.getDouble(key);
                    CurrencyUtils.rates.put(key, rate);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }// file exist

        if (binding != null) {
            // Shows the update time even when no file was read, keeping whatever value
            // lastUpdateDate already had.
            binding.updateDatetimeTextview.setText(CurrencyUtils.lastUpdateDate);
        }

        // Works on a copy of the static map; an item whose code has no entry gets a rate of 0.
        Map<String, Double> rates = new HashMap<String, Double>();
        if (CurrencyUtils.rates != null) {
            rates.putAll(CurrencyUtils.rates);
        }

        if (currencyItems != null) {
            for (Object o : currencyItems) {
                CurrencyItem item = (CurrencyItem) o;

                if (item == null)
                    continue;

                Double rate = rates.get(item.code);
                if (rate == null)
                    item.rate = 0;
                else
                    item.rate = rate;
            }
        }
    }

}
