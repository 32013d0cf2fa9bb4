/*
 * Runs a body-measurement calculator screen. It restores the last age, gender, height, weight,
 * waist, neck and hip values and their units from preferences, takes edits through a custom
 * keypad, and computes BMI and an ideal weight range. It also computes a body-fat percentage when
 * waist and neck are given, plus hip for females. onViewCreated builds the inputs, unit spinners
 * and two reference tables, and onItemSelected converts entered values and saves the choice when a
 * unit changes. updateResult validates the inputs, computes, highlights matching table rows,
 * builds the share text and, on request, inserts a history row. The flag last_health_keypad_state
 * is cleared by showKeypad and set by updateResult, and a true value makes onViewCreated show
 * results at once.
 */
package app.calc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import ads.fragment.BaseFragment;
import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.HealthHistoryTable$HealthHistoryRow;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.control.MultiEditText;
import com.bellatia.calc.loan.ui.view.HealthTableRow;
import com.bellatia.calc.loan.ui.view.KeypadCurrencyView;
import app.misc.DateTime;
import app.misc.DeviceUtils;
import app.history.CalcDatabaseHelper;
import app.history.RowCache;
import app.loan.util.LoanEnums;
import prefs.PrefUtils;
import text.StringUtils;
import app.calc.CalcTypeHelper;
import util.AppUtils;
import util.CommonUtils;

import java.util.ArrayList;

/**
 * Acts as its own click, touch, keypad and spinner listener; onClick, onTouch and onItemSelected
 * tell their sources apart by view id, so any new input or title view needs a matching case there.
 */
public class HealthFragment extends BaseFragment implements
        View.OnClickListener, View.OnTouchListener, KeypadListener, AdapterView.OnItemSelectedListener {
    public static final int DEFAULT_INDEX = 0;

    public ViewGroup resultLayout;
    public ViewGroup massResultLayout;
    public TextView bmiText;
    public TextView bfpTitleText;
    public TextView bfpText;
    public TextView bfpFatText;
    public TextView bfpLeanText;
    public TextView idealBmiText;
    public TextView idealWeightText;
    public TableLayout bmiTable;
    public TableLayout bfpTable;

    /**
     * Filled in only by updateResult and handed out by getResultText and the share button, so it
     * stays null until a result has been computed at least once.
     */
    public String shareText;

    public KeypadCurrencyView keypadView;
    public View keypadBackView;

    public MultiEditText ageEdit;
    public MultiEditText heightCmEdit;
    public MultiEditText heightFtEdit;
    public MultiEditText heightInEdit;
    public MultiEditText weightEdit;
    public MultiEditText waistEdit;
    public MultiEditText neckEdit;
    public MultiEditText hipEdit;

    public ViewGroup heightFtLayout;                   // FT일때 보여줄 레이아웃
    public ViewGroup hipLayout;

    public Spinner genderSpinner;
    public Spinner heightUnitSpinner;
    public Spinner weightUnitSpinner;
    public Spinner waistUnitSpinner;
    public Spinner neckUnitSpinner;
    public Spinner hipUnitSpinner;

    public ViewGroup waistTitleLayout;
    public ViewGroup neckTitleLayout;
    public ViewGroup hipTitleLayout;

    /**
     * Each index is 0 for the first spinner entry (male, cm, kg, cm, cm, cm) and 1 for the second
     * (female, ft, lb, in, in, in). onItemSelected keeps them in step with the spinners, and
     * updateResult reads them to convert inputs to metric and to pick display units.
     */
    public int genderIndex;
    public int heightUnitIndex;
    public int weightUnitIndex;
    public int waistUnitIndex;
    public int neckUnitIndex;
    public int hipUnitIndex;

    /**
     * Height strings restored from preferences: the stored centimetre text, plus feet and inches
     * derived from it, used to prefill the three height fields.
     */
    public String heightCmText;
    public String heightFtText;
    public String heightInText;

    /**
     * Only the table row views are kept here, not the dividers, so list position i always
     * corresponds to level i + 1 when updateResult highlights a row.
     */
    public ArrayList<HealthTableRow> bmiRows;
    public ArrayList<HealthTableRow> bfpRows;

    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * the fragment; used to run ClearButtonUpdater after the current touch or resume work has
     * finished.
     */
    public final Handler handler = new Handler();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // appContext is set here, before onViewCreated runs, because the preference reads, history
        // cache and animations used later all depend on it.
        appContext = getHostActivity().getApplicationContext();
        return inflater.inflate(R.layout.fragment_health, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The title is set and the options menu rebuilt only when the host activity actually
        // provides an action bar.
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.menu_health);
            getActivity().invalidateOptionsMenu();
        }

        ((MainActivity) getHostActivity()).mFragmentManager = null;

        Activity hostActivity = getHostActivity();
        // A new history fragment is created for each view and kept in historyFragment so that a
        // saved result can refresh its list at the end of updateResult.
        HealthHistoryFragment fragment = new HealthHistoryFragment();
        historyFragment = fragment;
        ((MainActivity) hostActivity).showRightFragment(fragment);

        /* last values by prefs */
        // index: 0       1        2        3            4            5             6            7            8            9           10           11
        //      [age] [gender] [height] [height_unit] [weight] [weight_unit] [waist_cm] [waist_unit] [neck_cm] [neck_unit] [hip_cm] [hip_unit]
        String[] values = {"", "M", "", "CM", "", "KG", "", "CM", "", "CM", "", "CM"};
        // The defaults above stay in place when restoring is switched off or appContext is null;
        // otherwise each slot is read from its own key with the default as fallback. Height,
        // waist, neck and hip are kept in centimetres and weight in kilograms, whatever unit was
        // on screen.
        if (appContext != null && CommonUtils.isRestoreLastValues(appContext)) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
            values[0] = sp.getString("last_health_age", values[0]);
            values[1] = sp.getString("last_health_gender", values[1]);
            values[2] = sp.getString("last_health_height_cm", values[2]);
            values[3] = sp.getString("last_health_height_unit", values[3]);
            values[4] = sp.getString("last_health_weight_kg", values[4]);
            values[5] = sp.getString("last_health_weight_unit", values[5]);
            values[6] = sp.getString("last_health_waist_cm", values[6]);
            values[7] = sp.getString("last_health_waist_unit", values[7]);
            values[8] = sp.getString("last_health_neck_cm", values[8]);
            values[9] = sp.getString("last_health_neck_unit", values[9]);
            values[10] = sp.getString("last_health_hip_cm", values[10]);
            values[11] = sp.getString("last_health_hip_unit", values[11]);
        }
        // The comparisons ignore case because onItemSelected saves lowercase unit codes such as
        // "cm" and "kg" while the defaults are uppercase; any value other than the first option's
        // code maps to index 1.
        genderIndex = !values[1].equalsIgnoreCase("M") ? 1 : 0;
        heightUnitIndex = !values[3].equalsIgnoreCase("CM") ? 1 : 0;
        weightUnitIndex = !values[5].equalsIgnoreCase("KG") ? 1 : 0;
        waistUnitIndex = !values[7].equalsIgnoreCase("CM") ? 1 : 0;
        neckUnitIndex = !values[9].equalsIgnoreCase("CM") ? 1 : 0;
        hipUnitIndex = !values[11].equalsIgnoreCase("CM") ? 1 : 0;
        heightCmText = values[2];
        // toFeetInches is given metres, hence the division by 100 (175 cm becomes 1.75 m); feet
        // come back in hv[0] and inches in hv[1], formatted with 0 and 1 decimals.
        double heightCm = CommonUtils.parseDouble(values[2]);
        double[] hv = AppUtils.toFeetInches(heightCm / 100);
        double height_ft = hv[0];
        double height_in = hv[1];
        heightFtText = CommonUtils.formatNumber(height_ft, 0);
        heightInText = CommonUtils.formatNumber(height_in, 1);

        // waist title layout
        waistTitleLayout = view.findViewById(R.id.waist_title_layout);
        // Tapping a title area opens an explanatory dialog for that measurement, handled in
        // onClick.
        waistTitleLayout.setOnClickListener(this);

        // neck title layout
        neckTitleLayout = view.findViewById(R.id.neck_title_layout);
        neckTitleLayout.setOnClickListener(this);

        // hip title layout
        hipTitleLayout = view.findViewById(R.id.hip_title_layout);
        hipTitleLayout.setOnClickListener(this);

        // age
        ageEdit = view.findViewById(R.id.age_edittext);
        // Every input below gets the same setup: focus only, number format, restored text, a digit
        // limit and a hint. The fragment is its touch listener, so a tap can open the keypad, and
        // each field has its own HealthInputWatcher indexed 0 for age through 7 for hip.
        ageEdit.setFocusOnly();
        ageEdit.setFormatType(FormatType.NUMBER, "", " " + getString(R.string.health_age_unit));
        ageEdit.setTextWithFormat(values[0]);
        ageEdit.setDigitLimit(3, 0);
        ageEdit.setHint("0 " + getString(R.string.health_age_unit));
        ageEdit.setOnTouchListener(this);
        ageEdit.addTextChangedListener(new HealthInputWatcher(this, 0));

        // gender
        genderSpinner = view.findViewById(R.id.gender_spinner);
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(activity,
                R.array.health_gender_array, R.layout.simple_spinner_center_item);
        spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        genderSpinner.setAdapter(spinnerAdapter);
        // The selection is set before the listener is attached, but Android still reports the
        // initial selection once the spinner is laid out; onItemSelected ignores that call because
        // the stored index already matches.
        genderSpinner.setSelection(genderIndex);
        genderSpinner.setOnItemSelectedListener(this);

        // height
        heightFtLayout = view.findViewById(R.id.height_ft_layout);
        heightCmEdit = view.findViewById(R.id.height_cm_edittext);
        // Only one height entry is visible at a time: the centimetre field for index 0, or the
        // feet and inch layout for index 1.
        int visibility = heightUnitIndex == 0 ? View.VISIBLE : View.GONE;
        heightCmEdit.setVisibility(visibility);
        visibility = heightUnitIndex == 0 ? View.GONE : View.VISIBLE;
        heightFtLayout.setVisibility(visibility);
        heightCmEdit.setFocusOnly();
        heightCmEdit.setFormatType(FormatType.NUMBER);
        heightCmEdit.setTextWithFormatStripZeros(values[2]);
        heightCmEdit.setDigitLimit(4, 2);
        heightCmEdit.setHint("0");
        heightCmEdit.setOnTouchListener(this);
        heightCmEdit.addTextChangedListener(new HealthInputWatcher(this, 1));
        heightFtEdit = view.findViewById(R.id.height_ft_edittext);
        heightFtEdit.setFocusOnly();
        heightFtEdit.setFormatType(FormatType.NUMBER);
        heightFtEdit.setTextWithFormat(heightFtText);
        heightFtEdit.setDigitLimit(3, 0);
        heightFtEdit.setHint("0");
        heightFtEdit.setOnTouchListener(this);
        heightFtEdit.addTextChangedListener(new HealthInputWatcher(this, 2));
        heightInEdit = view.findViewById(R.id.height_in_edittext);
        heightInEdit.setFocusOnly();
        heightInEdit.setFormatType(FormatType.NUMBER);
        heightInEdit.setTextWithFormat(heightInText);
        heightInEdit.setDigitLimit(2, 2);
        heightInEdit.setHint("0");
        heightInEdit.setOnTouchListener(this);
        heightInEdit.addTextChangedListener(new HealthInputWatcher(this, 3));
        heightUnitSpinner = view.findViewById(R.id.height_unit_spinner);
        ArrayAdapter<String> hAdapter = new ArrayAdapter<>(activity, R.layout.simple_spinner_center_item,
                new String[]{"cm", "ft"});
        hAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        heightUnitSpinner.setAdapter(hAdapter);
        heightUnitSpinner.setSelection(heightUnitIndex);
        heightUnitSpinner.setOnItemSelectedListener(this);

        // weight
        double weightKg = CommonUtils.parseDouble(values[4]);
        double weight = weightKg;
        // The stored weight is in kilograms. For pound display it is multiplied by 2.204623 and
        // rounded to 2 decimals, so 70 kg shows as 154.32.
        if (weightUnitIndex == 1) {
            weight = weightKg * 2.204623;
            weight = CommonUtils.round(weight, 2);
        }
        weightEdit = view.findViewById(R.id.weight_edittext);
        weightEdit.setFocusOnly();
        weightEdit.setFormatType(FormatType.NUMBER);
        weightEdit.setDoubleWithFormatStripZeros(weight);
        weightEdit.setDigitLimit(4, 2);
        weightEdit.setHint("0");
        weightEdit.setOnTouchListener(this);
        weightEdit.addTextChangedListener(new HealthInputWatcher(this, 4));
        weightUnitSpinner = view.findViewById(R.id.weight_unit_spinner);
        ArrayAdapter<String> wAdapter = new ArrayAdapter<>(activity, R.layout.simple_spinner_center_item,
                new String[]{"kg", "lb"});
        wAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        weightUnitSpinner.setAdapter(wAdapter);
        weightUnitSpinner.setSelection(weightUnitIndex);
        weightUnitSpinner.setOnItemSelectedListener(this);

        // waist
        double waistCm = CommonUtils.parseDouble(values[6]);
        double waist = waistCm;
        // Centimetres to inches: divide by 100 for metres, then multiply by 39.370079 inches per
        // metre. For example, 80 cm gives 31.496…, which rounds to 31.5.
        if (waistUnitIndex == 1) {
            double waistIn = waistCm / 100 * 39.370079;
            waist = CommonUtils.round(waistIn, 2);
        }
        waistEdit = view.findViewById(R.id.waist_edittext);
        waistEdit.setFocusOnly();
        waistEdit.setFormatType(FormatType.NUMBER);
        waistEdit.setDoubleWithFormatStripZeros(waist);
        waistEdit.setDigitLimit(3, 2);
        waistEdit.setHint("0");
        waistEdit.setOnTouchListener(this);
        waistEdit.addTextChangedListener(new HealthInputWatcher(this, 5));
        waistUnitSpinner = view.findViewById(R.id.waist_unit_spinner);
        ArrayAdapter<String> waistAdapter = new ArrayAdapter<>(activity, R.layout.simple_spinner_center_item,
                new String[]{"cm", "in"});
        waistAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        waistUnitSpinner.setAdapter(waistAdapter);
        waistUnitSpinner.setSelection(waistUnitIndex);
        waistUnitSpinner.setOnItemSelectedListener(this);

        // neck
        double neckCm = CommonUtils.parseDouble(values[8]);
        double neck = neckCm;
        // Same centimetre-to-inch conversion as for the waist, applied only when the neck spinner
        // starts on inches.
        if (neckUnitIndex == 1) {
            double neckIn = neckCm / 100 * 39.370079;
            neck = CommonUtils.round(neckIn, 2);
        }
        neckEdit = view.findViewById(R.id.neck_edittext);
        neckEdit.setFocusOnly();
        neckEdit.setFormatType(FormatType.NUMBER);
        neckEdit.setDoubleWithFormatStripZeros(neck);
        neckEdit.setDigitLimit(3, 2);
        neckEdit.setHint("0");
        neckEdit.setOnTouchListener(this);
        neckEdit.addTextChangedListener(new HealthInputWatcher(this, 6));
        neckUnitSpinner = view.findViewById(R.id.neck_unit_spinner);
        ArrayAdapter<String> neckAdapter = new ArrayAdapter<>(activity, R.layout.simple_spinner_center_item,
                new String[]{"cm", "in"});
        neckAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        neckUnitSpinner.setAdapter(neckAdapter);
        neckUnitSpinner.setSelection(neckUnitIndex);
        neckUnitSpinner.setOnItemSelectedListener(this);

        // hip
        hipLayout = view.findViewById(R.id.hip_layout);
        // Hip is only used by the female body-fat formula, so its row is hidden for gender index
        // 0, both here and when the gender spinner changes.
        visibility = genderIndex == 0 ? View.GONE : View.VISIBLE;
        hipLayout.setVisibility(visibility);
        double hipCm = CommonUtils.parseDouble(values[10]);
        double hip = hipCm;
        if (hipUnitIndex == 1) {
            double hipIn = hipCm / 100 * 39.370079;
            hip = CommonUtils.round(hipIn, 2);
        }
        hipEdit = view.findViewById(R.id.hip_edittext);
        hipEdit.setFocusOnly();
        hipEdit.setFormatType(FormatType.NUMBER);
        hipEdit.setDoubleWithFormatStripZeros(hip);
        hipEdit.setDigitLimit(3, 2);
        hipEdit.setHint("0");
        hipEdit.setOnTouchListener(this);
        hipEdit.addTextChangedListener(new HealthInputWatcher(this, 7));
        hipUnitSpinner = view.findViewById(R.id.hip_unit_spinner);
        ArrayAdapter<String> hipAdapter = new ArrayAdapter<>(activity, R.layout.simple_spinner_center_item,
                new String[]{"cm", "in"});
        hipAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_center_item);
        hipUnitSpinner.setAdapter(hipAdapter);
        hipUnitSpinner.setSelection(hipUnitIndex);
        hipUnitSpinner.setOnItemSelectedListener(this);

        // result
        resultLayout = view.findViewById(R.id.result_layout);
        // The share icon sends shareText, which reflects the last computed result.
        View resultShareImgView = view.findViewById(R.id.result_share_imageview);
        resultShareImgView.setOnClickListener(this);

        massResultLayout = view.findViewById(R.id.result_mass_layout);
        bmiText = view.findViewById(R.id.result_bmi_textview);
        bfpTitleText = view.findViewById(R.id.result_bfp_title_textview);
        bfpText = view.findViewById(R.id.result_bfp_textview);
        bfpFatText = view.findViewById(R.id.result_bfp_fat_textview);
        bfpLeanText = view.findViewById(R.id.result_bfp_lean_textview);
        idealBmiText = view.findViewById(R.id.result_ideal_bmi_textview);
        idealWeightText = view.findViewById(R.id.result_ideal_weight_textview);

        bmiTable = view.findViewById(R.id.result_bmi_table_layout);
        bfpTable = view.findViewById(R.id.result_bfp_table_layout);

        // BMI reference table: seven levels separated by dividers, plus an eighth when the
        // language code does not contain "ko". This matches the seven-band and eight-band
        // classifications that updateResult uses for the two cases.
        addBmiRow(R.string.health_bmi_level1_range, R.string.health_bmi_level1_desc);
        addBmiDivider();
        addBmiRow(R.string.health_bmi_level2_range, R.string.health_bmi_level2_desc);
        addBmiDivider();
        addBmiRow(R.string.health_bmi_level3_range, R.string.health_bmi_level3_desc);
        addBmiDivider();
        addBmiRow(R.string.health_bmi_level4_range, R.string.health_bmi_level4_desc);
        addBmiDivider();
        addBmiRow(R.string.health_bmi_level5_range, R.string.health_bmi_level5_desc);
        addBmiDivider();
        addBmiRow(R.string.health_bmi_level6_range, R.string.health_bmi_level6_desc);
        addBmiDivider();
        addBmiRow(R.string.health_bmi_level7_range, R.string.health_bmi_level7_desc);
        if (!AppUtils.getLanguage().contains("ko")) {
            addBmiDivider();
            addBmiRow(R.string.health_bmi_level8_range, R.string.health_bmi_level8_desc);
        }

        // BFP reference table: six rows whose range text depends on gender, each followed by a
        // divider. onItemSelected rebuilds exactly this sequence when the gender changes.
        addBfpRow(genderIndex == 0 ? R.string.health_bfp_level1_range_m : R.string.health_bfp_level1_range_f,
                R.string.health_bfp_level1_desc);
        addBfpDivider();
        addBfpRow(genderIndex == 0 ? R.string.health_bfp_level2_range_m : R.string.health_bfp_level2_range_f,
                R.string.health_bfp_level2_desc);
        addBfpDivider();
        addBfpRow(genderIndex == 0 ? R.string.health_bfp_level3_range_m : R.string.health_bfp_level3_range_f,
                R.string.health_bfp_level3_desc);
        addBfpDivider();
        addBfpRow(genderIndex == 0 ? R.string.health_bfp_level4_range_m : R.string.health_bfp_level4_range_f,
                R.string.health_bfp_level4_desc);
        addBfpDivider();
        addBfpRow(genderIndex == 0 ? R.string.health_bfp_level5_range_m : R.string.health_bfp_level5_range_f,
                R.string.health_bfp_level5_desc);
        addBfpDivider();
        addBfpRow(genderIndex == 0 ? R.string.health_bfp_level6_range_m : R.string.health_bfp_level6_range_f,
                R.string.health_bfp_level6_desc);
        addBfpDivider();

        // keypad
        keypadView = view.findViewById(R.id.keypad_view);
        keypadView.setOnKeypadListener(new FragmentKeyListener(this, 6));

        keypadBackView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackView.setOnClickListener(this);

        // If the result panel was showing last time, the result is recomputed without animation
        // and without saving, so the screen comes back in the same state.
        if (appContext != null) {
            boolean isShown = PrefUtils.getBoolean(appContext, 0, "last_health_keypad_state", false);
            if (isShown) {
                updateResult(false, false);
            }
        }
        // In portrait the keypad takes half the available height across the full screen width. In
        // landscape its keys are sized to half the screen width and the full available height.
        if (DeviceUtils.isPortrait(getContext())) {
            try {
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) keypadView.getLayoutParams();
                rl.height = (int) (getAvailableHeight() * 0.5);

                keypadView.setLayoutParams(rl);
                keypadView.resizeKeys((int) DeviceUtils.getScreenWidth(), rl.height);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        } else {
            keypadView.resizeKeys((int) (DeviceUtils.getScreenWidth() / 2.0f), getAvailableHeight());
        }

        // The base class handling runs only after every view, listener and table above is in
        // place.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onResume() {
        // Focus goes to the first field, from age through hip, whose expression is empty, or back
        // to age when every field has text.
        if (ageEdit.expression.length() == 0) {
            ageEdit.requestFocus();
        } else if (heightCmEdit.expression.length() == 0) {
            heightCmEdit.requestFocus();
        } else if (heightFtEdit.expression.length() == 0) {
            heightFtEdit.requestFocus();
        } else if (heightInEdit.expression.length() == 0) {
            heightInEdit.requestFocus();
        } else if (weightEdit.expression.length() == 0) {
            weightEdit.requestFocus();
        } else if (waistEdit.expression.length() == 0) {
            waistEdit.requestFocus();
        } else if (neckEdit.expression.length() == 0) {
            neckEdit.requestFocus();
        } else if (hipEdit.expression.length() == 0) {
            hipEdit.requestFocus();
        } else {
            ageEdit.requestFocus();
        }
        // Posted rather than run directly, so the update happens after the focus changes above
        // have been processed.
        handler.post(new ClearButtonUpdater(this, 3));

        super.onResume();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.keypad_back_imageview:
                showKeypad();
                break;
            case R.id.result_share_imageview:
                // Shares whatever text updateResult last built; the share call is given the
                // activity and a localized title.
                AppUtils.share(activity, activity.getString(R.string.result), shareText);
                break;
            case R.id.waist_title_layout:
                AppUtils.showMessageDialog(getHostActivity(),
                        getString(R.string.health_waist), getString(R.string.health_waist_hint),
                        getString(android.R.string.ok), false);
                break;
            case R.id.neck_title_layout:
                AppUtils.showMessageDialog(getHostActivity(),
                        getString(R.string.health_neck), getString(R.string.health_neck_hint),
                        getString(android.R.string.ok), false);
                break;
            case R.id.hip_title_layout:
                AppUtils.showMessageDialog(getHostActivity(),
                        getString(R.string.health_hip), getString(R.string.health_hip_hint),
                        getString(android.R.string.ok), false);
                break;
            default:
                break;
        }
    }

    /**
     * Reverses the result display. It hides the back button, slides the keypad in, and fades the
     * result panel out over 300 ms. It then clears last_health_keypad_state, so a recreated view
     * does not recompute the result.
     */
    public final void showKeypad() {
        keypadBackView.setVisibility(View.INVISIBLE);
        keypadView.setVisibility(View.VISIBLE);
        Animation an = AnimationUtils.loadAnimation(appContext, R.anim.keypad_slide_in);
        an.setAnimationListener(new PanelAnimationEndListener(this, 1));
        keypadView.startAnimation(an);

        Animation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(300);
        alpha.setAnimationListener(new PanelAnimationEndListener(this, 2));
        resultLayout.startAnimation(alpha);
        if (appContext != null) {
            StringUtils.putBoolean(appContext, 0, "last_health_keypad_state", false);
        }
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A null parent cannot be matched to a spinner id, so the call is dropped.
        if (parent == null)
            return;

        switch (parent.getId()) {
            case R.id.gender_spinner:
                // This guard turns the initial callback caused by setSelection, and any
                // reselection of the current entry, into a no-op. Without it, onViewCreated would
                // rebuild the table and write preferences for nothing.
                if (genderIndex == position)
                    return;

                genderIndex = position;
                hipLayout.setVisibility(genderIndex == 0 ? View.GONE : View.VISIBLE);

                // rebuild bfp table
                bfpTable.removeAllViews();
                bfpRows.clear();

                addBfpRow(genderIndex == 0 ? R.string.health_bfp_level1_range_m : R.string.health_bfp_level1_range_f,
                        R.string.health_bfp_level1_desc);
                addBfpDivider();
                addBfpRow(genderIndex == 0 ? R.string.health_bfp_level2_range_m : R.string.health_bfp_level2_range_f,
                        R.string.health_bfp_level2_desc);
                addBfpDivider();
                addBfpRow(genderIndex == 0 ? R.string.health_bfp_level3_range_m : R.string.health_bfp_level3_range_f,
                        R.string.health_bfp_level3_desc);
                addBfpDivider();
                addBfpRow(genderIndex == 0 ? R.string.health_bfp_level4_range_m : R.string.health_bfp_level4_range_f,
                        R.string.health_bfp_level4_desc);
                addBfpDivider();
                addBfpRow(genderIndex == 0 ? R.string.health_bfp_level5_range_m : R.string.health_bfp_level5_range_f,
                        R.string.health_bfp_level5_desc);
                addBfpDivider();
                addBfpRow(genderIndex == 0 ? R.string.health_bfp_level6_range_m : R.string.health_bfp_level6_range_f,
                        R.string.health_bfp_level6_desc);
                addBfpDivider();
                // The twelve value slots follow the same order as the restore array (age, gender,
                // height, height unit, weight, weight unit and so on). Only the changed slot gets
                // a value and every other slot is passed null.
                CommonUtils.saveLastHealthValues(appContext, null, position == 0 ? "M" : "F", null, null, null, null,
                        null, null, null, null, null, null);
                // The result is recomputed only while the keypad is hidden, that is while results
                // are on screen, so they reflect the new choice at once.
                if (keypadView != null && !keypadView.isShown()) {
                    updateResult(false, false);
                }
                break;
            case R.id.height_unit_spinner:
                if (heightUnitIndex == position)
                    return;

                heightUnitIndex = position;
                boolean isHeightCm = position == 0;
                CommonUtils.saveLastHealthValues(appContext, null, null, null, isHeightCm ? "cm" : "ft",
                        null, null, null, null, null, null, null, null);
                heightCmEdit.setVisibility(isHeightCm ? View.VISIBLE : View.GONE);
                heightFtLayout.setVisibility(isHeightCm ? View.GONE : View.VISIBLE);
                // Focus moves to whichever height entry has just become visible.
                if (isHeightCm) {
                    heightCmEdit.requestFocus();
                } else {
                    heightFtEdit.requestFocus();
                }
                if (keypadView != null && !keypadView.isShown()) {
                    updateResult(false, false);
                }
                break;
            case R.id.weight_unit_spinner:
                if (weightUnitIndex == position)
                    return;

                weightUnitIndex = position;
                boolean isWeightKg = position == 0;
                CommonUtils.saveLastHealthValues(appContext, null, null, null, null, null, isWeightKg ? "kg" : "lb",
                        null, null, null, null, null, null);
                // convert the entered value to the new unit
                if (isWeightKg) {
                    // Unlike onViewCreated, this path rounds to one decimal. For example, 154.3 lb
                    // × 0.453592 = 69.99, which shows as 70, and 70 kg × 2.204623 = 154.32, which
                    // shows as 154.3.
                    weightEdit.setDoubleWithFormatStripZeros(
                            CommonUtils.round(weightEdit.getValueOrDefault(0) * 0.453592, 1));
                } else {
                    weightEdit.setDoubleWithFormatStripZeros(
                            CommonUtils.round(weightEdit.getValueOrDefault(0) * 2.204623, 1));
                }
                weightEdit.requestFocus();
                if (keypadView != null && !keypadView.isShown()) {
                    updateResult(false, false);
                }
                break;
            case R.id.waist_unit_spinner:
                if (waistUnitIndex == position)
                    return;

                waistUnitIndex = position;
                boolean isWaistCm = position == 0;
                CommonUtils.saveLastHealthValues(appContext, null, null, null, null, null, null, null,
                        isWaistCm ? "cm" : "in", null, null, null, null);
                if (isWaistCm) {
                    // Inches × 0.0254 m × 100 gives centimetres, so 31.5 in becomes 80.01 cm, and
                    // 80 cm converts back to 31.5 in.
                    waistEdit.setDoubleWithFormatStripZeros(
                            CommonUtils.round(waistEdit.getValueOrDefault(0) * 0.0254 * 100, 2));
                } else {
                    waistEdit.setDoubleWithFormatStripZeros(
                            CommonUtils.round(waistEdit.getValueOrDefault(0) / 100 * 39.370079, 2));
                }
                waistEdit.requestFocus();
                if (keypadView != null && !keypadView.isShown()) {
                    updateResult(false, false);
                }
                break;
            case R.id.neck_unit_spinner:
                if (neckUnitIndex == position)
                    return;

                neckUnitIndex = position;
                boolean isNeckCm = position == 0;
                CommonUtils.saveLastHealthValues(appContext, null, null, null, null, null, null, null, null, null,
                        isNeckCm ? "cm" : "in", null, null);
                if (isNeckCm) {
                    // The same conversions as for the waist, rounded to one decimal here, so 15 in
                    // becomes 38.1 cm.
                    neckEdit.setDoubleWithFormatStripZeros(
                            CommonUtils.round(neckEdit.getValueOrDefault(0) * 0.0254 * 100, 1));
                } else {
                    neckEdit.setDoubleWithFormatStripZeros(
                            CommonUtils.round(neckEdit.getValueOrDefault(0) / 100 * 39.370079, 1));
                }
                neckEdit.requestFocus();
                if (keypadView != null && !keypadView.isShown()) {
                    updateResult(false, false);
                }
                break;
            case R.id.hip_unit_spinner:
                if (hipUnitIndex == position)
                    return;

                hipUnitIndex = position;
                boolean isHipCm = position == 0;
                CommonUtils.saveLastHealthValues(appContext, null, null, null, null, null, null, null, null, null,
                        null, null, isHipCm ? "cm" : "in");
                if (isHipCm) {
                    // Hip conversions round to two decimals, the same as the waist.
                    hipEdit.setDoubleWithFormatStripZeros(
                            CommonUtils.round(hipEdit.getValueOrDefault(0) * 0.0254 * 100, 2));
                } else {
                    hipEdit.setDoubleWithFormatStripZeros(
                            CommonUtils.round(hipEdit.getValueOrDefault(0) / 100 * 39.370079, 2));
                }
                hipEdit.requestFocus();
                if (keypadView != null && !keypadView.isShown()) {
                    updateResult(false, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Appends a row to the BFP table and records it in bfpRows, creating the list on first use;
     * table order and list order stay identical.
     */
    public final void addBfpRow(int rangeRes, int descRes) {
        HealthTableRow v = new HealthTableRow(activity);
        v.setData(rangeRes, descRes);
        bfpTable.addView(v);
        if (bfpRows == null) {
            bfpRows = new ArrayList<>();
        }
        bfpRows.add(v);
    }

    /**
     * Same as addBfpRow for the BMI table and bmiRows; the list is created lazily on the first
     * call from onViewCreated.
     */
    public final void addBmiRow(int rangeRes, int descRes) {
        HealthTableRow v = new HealthTableRow(activity);
        v.setData(rangeRes, descRes);
        bmiTable.addView(v);
        if (bmiRows == null) {
            bmiRows = new ArrayList<>();
        }
        bmiRows.add(v);
    }

    /**
     * Adds a 1-pixel, full-width line in the dim colour. It is not added to any row list, so it
     * never shifts the highlight indices.
     */
    public final void addBfpDivider() {
        View v = new View(activity);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        v.setBackgroundResource(R.color.dim);
        bfpTable.addView(v);
    }

    public final void addBmiDivider() {
        View v = new View(activity);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        v.setBackgroundResource(R.color.dim);
        bmiTable.addView(v);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only the finger-up action triggers this, so a single tap opens the keypad once instead
        // of reacting to every move event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.age_edittext:
                case R.id.height_cm_edittext:
                case R.id.height_ft_edittext:
                case R.id.height_in_edittext:
                case R.id.weight_edittext:
                case R.id.waist_edittext:
                case R.id.neck_edittext:
                case R.id.hip_edittext:
                    handler.post(new ClearButtonUpdater(this, 3));
                    if (keypadView != null && !keypadView.isShown()) {
                        showKeypad();
                    }
                    break;
            }
        }

        // Returning false leaves the event unconsumed, so the field still gets its normal touch
        // handling, such as focus and cursor placement.
        return false;
    }

    @Override
    public final void onComplete() {
    }

    /**
     * Reapplies the keypad background and does nothing when the keypad view has not been bound
     * yet.
     */
    public final void onKeypadClosed() {
        if (keypadView != null) {
            keypadView.applyBackground();
        }
    }

    @Override
    public final void archive() {
        updateResult(false, true);
    }

    @Override
    public final String getResultText() {
        return shareText;
    }

    /**
     * animate chooses between sliding the keypad out and switching panels at once; save also
     * inserts a history row and refreshes the history list.
     */
    public final void updateResult(boolean animate, boolean save) {
        // Only the focused field is checked. When its evaluate() returns true, the call stops here
        // and nothing is computed, displayed or saved.
        if (ageEdit.isFocused() && ageEdit.evaluate()) {
            return;
        } else if (heightCmEdit.isFocused() && heightCmEdit.evaluate()) {
            return;
        } else if (heightFtEdit.isFocused() && heightFtEdit.evaluate()) {
            return;
        } else if (heightInEdit.isFocused() && heightInEdit.evaluate()) {
            return;
        } else if (weightEdit.isFocused() && weightEdit.evaluate()) {
            return;
        } else if (waistEdit.isFocused() && waistEdit.evaluate()) {
            return;
        } else if (neckEdit.isFocused() && neckEdit.evaluate()) {
            return;
        } else if (hipEdit.isFocused() && hipEdit.evaluate()) {
            return;
        }

        boolean isMale = genderIndex == 0;

        // Age, height and weight are required. A value of 0, also the default passed for a missing
        // value, focuses the field, shows a toast and aborts before any display changes.
        double age = ageEdit.getValueOrDefault(0);
        if (age == 0) {
            ageEdit.requestFocus();
            Toast.makeText(activity, R.string.alert_health_age, Toast.LENGTH_SHORT).show();
            return;
        }

        // Height is always read in centimetres from the cm field, even when the feet and inch
        // fields are visible. On zero, focus goes to whichever height entry is showing.
        double height_cm = heightCmEdit.getValueOrDefault(0);
        if (height_cm == 0) {
            if (heightUnitIndex == 0) {
                heightCmEdit.requestFocus();
            } else {
                heightFtEdit.requestFocus();
            }

            Toast.makeText(activity, R.string.alert_health_height, Toast.LENGTH_SHORT).show();
            return;
        }

        double weight = weightEdit.getValueOrDefault(0);
        if (weight == 0) {
            weightEdit.requestFocus();
            Toast.makeText(activity, R.string.alert_health_weight, Toast.LENGTH_SHORT).show();
            return;
        }
        // All inputs are brought to kilograms and centimetres here: pounds × 0.453592, and inches
        // × 0.0254 × 100.
        double weight_kg = weightUnitIndex == 1 ? weight * 0.453592 : weight;

        double waist = waistEdit.getValueOrDefault(0);
        double waist_cm = waistUnitIndex == 1 ? waist * 0.0254 * 100 : waist;

        double neck = neckEdit.getValueOrDefault(0);
        double neck_cm = neckUnitIndex == 1 ? neck * 0.0254 * 100 : neck;

        // Hip stays 0 for males, so it neither affects the body-fat check nor produces a summary
        // line.
        double hip = 0;
        double hip_cm = 0;
        if (!isMale) {
            hip = hipEdit.getValueOrDefault(0);
            hip_cm = hipUnitIndex == 1 ? hip * 0.0254 * 100 : hip;
        }
        // A missing waist or neck, or a missing hip for females, only turns off the body-fat part;
        // the BMI result is still shown.
        boolean isCalcBfp = waist_cm != 0 && neck_cm != 0;
        if (isCalcBfp && !isMale) {
            isCalcBfp = hip_cm != 0;
        }

        // bmi
        double height_m = height_cm / 100;
        // For 70 kg and 175 cm, BMI is 70 / (1.75 × 1.75) = 70 / 3.0625 ≈ 22.86.
        double bmi = weight_kg / (height_m * height_m);
        int bmi_level = 0;
        // With "ko" in the language code there are seven bands with cut-offs at 18.5, 23, 25, 30,
        // 35 and 40; otherwise there are eight bands at 15, 16, 18.5, 25, 30, 35 and 40. A BMI of
        // 22.86 is level 2 in the first scheme and level 4 in the second.
        if (AppUtils.getLanguage().contains("ko")) {
            if (bmi < 18.5) {
                bmi_level = 1;
            } else if (bmi < 23) {
                bmi_level = 2;
            } else if (bmi < 25) {
                bmi_level = 3;
            } else if (bmi < 30) {
                bmi_level = 4;
            } else if (bmi < 35) {
                bmi_level = 5;
            } else if (bmi < 40) {
                bmi_level = 6;
            } else {
                bmi_level = 7;
            }
        } else {
            if (bmi < 15) {
                bmi_level = 1;
            } else if (bmi < 16) {
                bmi_level = 2;
            } else if (bmi < 18.5) {
                bmi_level = 3;
            } else if (bmi < 25) {
                bmi_level = 4;
            } else if (bmi < 30) {
                bmi_level = 5;
            } else if (bmi < 35) {
                bmi_level = 6;
            } else if (bmi < 40) {
                bmi_level = 7;
            } else {
                bmi_level = 8;
            }
        }

        // ideal weight and bmi
        double height_in = height_cm / 2.54;
        double ideal_weight;
        if (isMale) {
            ideal_weight = 50 + 2.3 * (height_in - 60);
        } else {
            ideal_weight = 49 + 1.7 * (height_in - 60);
        }
        // The range is ±5 kg around that value. Dividing each bound by the squared height gives
        // the ideal BMI range, so 65.46 and 75.46 kg at 1.75 m give about 21.38 and 24.64.
        double ideal_weight_1 = ideal_weight - 5;
        double ideal_weight_2 = ideal_weight + 5;
        double ideal_bmi_1 = ideal_weight_1 / (height_m * height_m);
        double ideal_bmi_2 = ideal_weight_2 / (height_m * height_m);

        // basic result text
        activity.getResources();
        StringBuilder basicInfoSb = new StringBuilder();
        // The age is appended as a double, and the unit string is joined on only when the resource
        // gives a non-empty one.
        LoanEnums.appendActivityString(activity, R.string.health_age, basicInfoSb, ": ");
        String ageStr = basicInfoSb.append(age).toString();
        String age_unit = activity.getString(R.string.health_age_unit);
        if (age_unit.length() > 0)
            ageStr = StringUtils.join(ageStr, age_unit);
        String genderStr = activity.getString(isMale ?
                R.string.health_gender_male : R.string.health_gender_female);

        String heightStr = activity.getString(R.string.health_height) + ": ";
        if (heightUnitIndex == 0) {
            // In centimetre mode the height line is the centimetre value with two decimals.
            heightStr = LoanEnums.appendFormattedNumber(height_cm, 2, CalcTypeHelper.builderOf(heightStr), " cm");
        } else {
            // In feet mode, height_in is overwritten with the inch remainder from toFeetInches.
            // This works only because the ideal weight above was already computed from the total
            // inches.
            double[] height2 = AppUtils.toFeetInches(height_m);
            double height_ft = height2[0];
            height_in = height2[1];
            StringBuilder heightSb = CalcTypeHelper.builderOf(heightStr)
                    .append(CommonUtils.formatInteger(height_ft)).append(" ft ");
            heightStr = LoanEnums.appendFormattedNumber(height_in, 2, heightSb, " in");
        }

        String weightStr = activity.getString(R.string.health_weight) + ": ";
        if (weightUnitIndex == 0) {
            weightStr = LoanEnums.appendFormattedNumber(weight_kg, 2, CalcTypeHelper.builderOf(weightStr), " kg");
        } else {
            // Display values are recomputed from the metric numbers, so a round trip can differ
            // slightly from what was typed, for example 31.5 in becomes 80.01 cm and then 31.50
            // in.
            weight = weight_kg * 2.204623;
            weightStr = LoanEnums.appendFormattedNumber(weight, 2, CalcTypeHelper.builderOf(weightStr), " lbs");
        }

        // The waist, neck and hip lines are built only for non-zero measurements, and hip only for
        // females. Lines left null are skipped when basicPart is assembled.
        String waistStr = null;
        if (waist_cm != 0) {
            waistStr = activity.getString(R.string.health_waist) + ": ";
            if (waistUnitIndex == 0) {
                waistStr = LoanEnums.appendFormattedNumber(waist_cm, 2, CalcTypeHelper.builderOf(waistStr), " cm");
            } else {
                waist = waist_cm / 100 * 39.370079;
                waistStr = LoanEnums.appendFormattedNumber(waist, 2, CalcTypeHelper.builderOf(waistStr), " in");
            }
        }

        String neckStr = null;
        if (neck_cm != 0) {
            neckStr = activity.getString(R.string.health_neck) + ": ";
            if (neckUnitIndex == 0) {
                neckStr = LoanEnums.appendFormattedNumber(neck_cm, 2, CalcTypeHelper.builderOf(neckStr), " cm");
            } else {
                neck = neck_cm / 100 * 39.370079;
                neckStr = LoanEnums.appendFormattedNumber(neck, 2, CalcTypeHelper.builderOf(neckStr), " in");
            }
        }

        String hipStr = null;
        if (!isMale && hip_cm != 0) {
            hipStr = activity.getString(R.string.health_hip) + ": ";
            if (hipUnitIndex == 0) {
                hipStr = LoanEnums.appendFormattedNumber(hip_cm, 2, CalcTypeHelper.builderOf(hipStr), " cm");
            } else {
                hip = hip_cm / 100 * 39.370079;
                hipStr = LoanEnums.appendFormattedNumber(hip, 2, CalcTypeHelper.builderOf(hipStr), " in");
            }
        }

        // The summary holds age with gender, then height and weight, then each optional
        // measurement on its own line.
        String basicPart = "" + ageStr + " (" + genderStr + ")\n" + heightStr + "\n" + weightStr;
        if (waistStr != null) {
            basicPart = LoanEnums.concatThree(basicPart, "\n", waistStr);
        }
        if (neckStr != null) {
            basicPart = LoanEnums.concatThree(basicPart, "\n", neckStr);
        }
        if (hipStr != null) {
            basicPart = LoanEnums.concatThree(basicPart, "\n", hipStr);
        }

        // The BMI figure is shown with two decimals; bmiPart starts the result section of the
        // share text with the same number.
        bmiText.setText(CommonUtils.formatNumber(bmi, 2));
        StringBuilder bmiInfoSb = new StringBuilder();
        String bmiPart = LoanEnums.appendFormattedNumber(bmi, 2,
                bmiInfoSb.append(getString(R.string.health_my_bmi)).append(": "), "\n");
        if (weightUnitIndex == 0) {
            // Casting to int truncates, so 65.46–75.46 kg shows as "65 kg ~ 75 kg". In pounds,
            // 144.31 and 166.36 show as 144 and 166.
            idealWeightText.setText(String.format("%d kg ~ %d kg", (int) (ideal_weight_1), (int) (ideal_weight_2)));
        } else {
            idealWeightText.setText(String.format("%d lbs ~ %d lbs",
                    (int) (ideal_weight_1 * 2.204623), (int) (ideal_weight_2 * 2.204623)));
        }
        // The ideal BMI bounds are truncated the same way, so 21.38–24.64 shows as "21 ~ 24".
        idealBmiText.setText(String.format("%d ~ %d", (int) (ideal_bmi_1), (int) (ideal_bmi_2)));

        // bfp result
        int bfp_level;
        double bfp;
        if (isCalcBfp) {
            // Fat mass is that percentage of body weight and lean mass is the remainder, so 18% of
            // 70 kg gives 12.6 kg fat and 57.4 kg lean.
            bfp = AppUtils.calcBodyFatPercent(isMale, height_cm, waist_cm, neck_cm, hip_cm);
            double fat_mass = weight_kg * bfp / 100;
            double lean_mass = weight_kg - fat_mass;

            // Male cut-offs are 2, 5.5, 13.5, 17.5 and 25.5, and female cut-offs are 10, 13.5,
            // 20.5, 24.5 and 31.5. A value of 18% is level 5 for a male and level 3 for a female.
            if (isMale) {
                if (bfp < 2.0) {
                    bfp_level = 1;
                } else if (bfp < 5.5) {
                    bfp_level = 2;
                } else if (bfp < 13.5) {
                    bfp_level = 3;
                } else if (bfp < 17.5) {
                    bfp_level = 4;
                } else if (bfp < 25.5) {
                    bfp_level = 5;
                } else {
                    bfp_level = 6;
                }
            } else {
                if (bfp < 10.0) {
                    bfp_level = 1;
                } else if (bfp < 13.5) {
                    bfp_level = 2;
                } else if (bfp < 20.5) {
                    bfp_level = 3;
                } else if (bfp < 24.5) {
                    bfp_level = 4;
                } else if (bfp < 31.5) {
                    bfp_level = 5;
                } else {
                    bfp_level = 6;
                }
            }

            // The body-fat line is added to the share text only when it could be computed.
            bmiPart = LoanEnums.appendFormattedNumber(bfp, 2,
                    CalcTypeHelper.builderOf(bmiPart).append(getString(R.string.health_my_bfp)).append(": "), " %\n");

            bfpText.setText(LoanEnums.appendFormattedNumber(bfp, 2, new StringBuilder(), " %"));
            // Size and weight are set on every call because the other branch switches the same
            // view to normal text for its prompt.
            bfpText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.health_bmi_result_text));
            bfpText.setTypeface(null, Typeface.BOLD);

            bfpTitleText.setVisibility(View.VISIBLE);
            massResultLayout.setVisibility(View.VISIBLE);

            // Masses follow the chosen weight unit and are converted from kilograms with the same
            // 2.204623 factor.
            if (weightUnitIndex == 0) {
                bfpFatText.setText(LoanEnums.appendFormattedNumber(fat_mass, 2, new StringBuilder(), " kg"));
                bfpLeanText.setText(LoanEnums.appendFormattedNumber(lean_mass, 2, new StringBuilder(), " kg"));
            } else {
                bfpFatText.setText(LoanEnums.appendFormattedNumber(fat_mass * 2.204623, 2, new StringBuilder(), " lbs"));
                bfpLeanText.setText(LoanEnums.appendFormattedNumber(lean_mass * 2.204623, 2, new StringBuilder(), " lbs"));
            }
        } else {
            // Level 0 leaves every BFP row unhighlighted below. The view shows a gender-specific
            // prompt instead of a number, and the mass rows are hidden.
            bfp_level = 0;
            bfpText.setText(isMale ? R.string.health_bfp_input_alert_m : R.string.health_bfp_input_alert_f);
            bfpText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.normal_text));
            bfpText.setTypeface(null, Typeface.NORMAL);

            bfpTitleText.setVisibility(View.GONE);
            massResultLayout.setVisibility(View.GONE);
        }

        // Level L highlights row L − 1 and clears all other rows. bmi_level is always at least 1
        // after the chains above, while a bfp_level of 0 clears every row.
        int count = bmiRows.size();
        for (int i = 0; i < count; i++) {
            bmiRows.get(i).setHighlight(i == (bmi_level - 1));
        }

        count = bfpRows.size();
        for (int i = 0; i < count; i++) {
            bfpRows.get(i).setHighlight(i == (bfp_level - 1));
        }

        if (animate) {
            // The slide-out animation reports to PanelAnimationEndListener; the instant path swaps
            // the keypad for the back button and result panel directly.
            Animation an = AnimationUtils.loadAnimation(appContext, R.anim.keypad_slide_out);
            an.setAnimationListener(new PanelAnimationEndListener(this, 0));
            keypadView.startAnimation(an);
        } else {
            keypadView.setVisibility(View.GONE);
            keypadBackView.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
        }

        if (appContext != null) {
            // Marks the result panel as showing, the counterpart of the false written by
            // showKeypad.
            StringUtils.putBoolean(appContext, 0, "last_health_keypad_state", true);
        }

        // The share text is the input summary, a blank line, the BMI and optional BFP lines, and a
        // fixed trailing line.
        shareText = StringUtils.concat(basicPart, "\n\n", bmiPart, "\nhttp://app.example/health");

        // save into db
        if (save) {
            // The history row stores measurements in centimetres and kilograms with two decimals,
            // and the unit shown is saved separately as an uppercase code. Age is stored without
            // decimals.
            RowCache cache = RowCache.getHealthCache(appContext);
            HealthHistoryTable$HealthHistoryRow healthRow = new HealthHistoryTable$HealthHistoryRow();
            healthRow.rowId = -1;
            healthRow.age = CommonUtils.formatNumber(age, 0);
            healthRow.gender = isMale ? "M" : "F";
            healthRow.height = AppUtils.formatNumber(height_cm, 2);
            healthRow.heightUnit = heightUnitIndex == 0 ? "CM" : "FT";
            healthRow.weight = AppUtils.formatNumber(weight_kg, 2);
            healthRow.weightUnit = weightUnitIndex == 0 ? "KG" : "LB";
            healthRow.waist = AppUtils.formatNumber(waist_cm, 2);
            healthRow.waistUnit = waistUnitIndex == 0 ? "CM" : "IN";
            healthRow.neck = AppUtils.formatNumber(neck_cm, 2);
            healthRow.neckUnit = neckUnitIndex == 0 ? "CM" : "IN";
            healthRow.hip = AppUtils.formatNumber(hip_cm, 2);
            healthRow.hipUnit = hipUnitIndex == 0 ? "CM" : "IN";

            // insert the row and put it at the top of the cached list
            CalcDatabaseHelper helper = CalcDatabaseHelper.getInstance(appContext);
            if (healthRow.rowId == -1) {
                // A new row gets an id one past the cache's last id and the current date and time
                // as a string.
                healthRow.rowId = cache.lastRowId(appContext) + 1;
                new DateTime();
                healthRow.date = new DateTime().toString();
            }
            long insert;
            // Opening, inserting and closing happen under the helper instance's lock, so other
            // code that synchronizes on the same helper cannot interleave its own open or close.
            synchronized (helper) {
                insert = CalcDatabaseHelper.openDatabase().insert("HealthHistory", null,
                        RowCache.toContentValues(healthRow));
                CalcDatabaseHelper.closeDatabase();
            }
            // An insert result of -1 leaves the cache unchanged. Otherwise the row goes to index
            // 0, so the cached list keeps the newest entry first.
            if (insert != -1) {
                cache.rows.add(0, healthRow);
                cache.rows.indexOf(healthRow);
            }
            // The confirmation toast appears unless the user's setting hides save messages; it is
            // shown even when the insert returned -1.
            if (!CommonUtils.isHideSaveMessage(appContext)) {
                Toast.makeText(activity, R.string.unitprice_confirm_store_msg, Toast.LENGTH_SHORT).show();
            }

            // The visible history list is refreshed so the new entry appears, but only when the
            // history fragment from onViewCreated exists.
            if (historyFragment != null) {
                historyFragment.refreshList();
            }
        }
    }
}
