/*
 * Converts one whole number between decimal, binary, octal and hexadecimal fields and shows the
 * same value as ASCII and Unicode text. onViewCreated builds the four fields and fills them from
 * the last saved texts when restoring is enabled. onResume then focuses the field of the saved
 * base and calls calculate with that base. calculate parses only the field of the given base into
 * a long, rewrites all four fields from it, derives the two text views from the hex digits and
 * saves the field texts to preferences. On a parse failure it instead trims the last character of
 * that field and leaves the others as they were.
 */
package app.calc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import ads.fragment.BaseFragment;
import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.control.MultiEditText;
import com.bellatia.calc.loan.ui.view.KeypadHexView;
import app.misc.DeviceUtils;
import util.AppUtils;

import prefs.PrefUtils;
import prefs.PreferenceUtils;
public class HexFragment extends BaseFragment {
    /**
     * Starting value of the parsed number in calculate; a base other than 2, 8, 10 or 16 leaves it
     * unchanged, so every field is rewritten as 0.
     */
    public static final int INITIAL_VALUE = 0;

    /**
     * Set in onAttach; getHostActivity falls back to getActivity while it is null, and
     * copyToClipboard shows its toast with it.
     */
    public Activity activity;
    /**
     * Application context taken in onCreateView; onResume and calculate skip every preference read
     * and write while it is null.
     */
    public Context context;

    /**
     * The four base fields are built in onViewCreated, and their focus listeners get indexes 0 to
     * 3 in the order decimal, binary, octal, hexadecimal.
     */
    public MultiEditText base10Edit;
    public MultiEditText base2Edit;
    public MultiEditText base8Edit;
    public MultiEditText base16Edit;
    public TextView asciiText;
    public TextView unicodeText;

    public KeypadHexView keypadView;

    @Override
    public void onAttach(Activity activity) {
        // The activity is stored before calling super, so getHostActivity can return it from that
        // point on.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public Activity getHostActivity() {
        return activity == null ? getActivity() : activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstancesState) {
        // Must run before onViewCreated and onResume, which only read the saved values when this
        // context is set.
        context = getHostActivity().getApplicationContext();

        View v = inflater.inflate(R.layout.fragment_hex, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Activity activity = (getActivity());
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.menu_hex);
            activity.invalidateOptionsMenu();
        }

        ((MainActivity) getHostActivity()).mFragmentManager = null;

        // restore the last values
        String[] texts = {"", "", "", ""};
        // Restoring needs both a context and the restore setting; otherwise all four texts stay
        // empty and only the "0" hints show.
        if (context != null && AppUtils.isRestoreLastValues(context)) {
            SharedPreferences prefs = context.getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(context), 0);
            // These keys are the ones calculate writes, so the fields come back with the texts
            // they had after the last conversion.
            texts[0] = prefs.getString("last_hex_base_10", texts[0]);
            texts[1] = prefs.getString("last_hex_base_2", texts[1]);
            texts[2] = prefs.getString("last_hex_base_8", texts[2]);
            texts[3] = prefs.getString("last_hex_base_16", texts[3]);
        }

        base10Edit = (MultiEditText) view.findViewById(R.id.base_10_edittext);
        base10Edit.setFocusOnly();
        // Each field is filled with the same setter and block arguments that calculate's
        // parse-failure branch uses for that field.
        base10Edit.setTextWithFormat(texts[0]);
        base10Edit.setDigitLimit(100, 0);
        base10Edit.setHint("0");
        base10Edit.setOnFocusChangeListener(new BaseFocusListener(this, 0));

        base2Edit = (MultiEditText) view.findViewById(R.id.base_2_edittext);
        base2Edit.setFocusOnly();
        base2Edit.setTextWithBlock(texts[1], 4, true);
        base2Edit.setDigitLimit(100, 0);
        base2Edit.setHint("0");
        base2Edit.setFormatType(FormatType.BIN);
        base2Edit.setOnFocusChangeListener(new BaseFocusListener(this, 1));

        base8Edit = (MultiEditText) view.findViewById(R.id.base_8_edittext);
        base8Edit.setFocusOnly();
        base8Edit.setTextWithoutFormat(texts[2]);
        base8Edit.setDigitLimit(100, 0);
        base8Edit.setHint("0");
        base8Edit.setFormatType(FormatType.OCT);
        base8Edit.setOnFocusChangeListener(new BaseFocusListener(this, 2));

        base16Edit = (MultiEditText) view.findViewById(R.id.base_16_edittext);
        base16Edit.setFocusOnly();
        base16Edit.setTextWithBlock(texts[3], 2, false);
        base16Edit.setDigitLimit(100, 0);
        base16Edit.setHint("0");
        base16Edit.setFormatType(FormatType.HEX, "0x", null);
        base16Edit.setOnFocusChangeListener(new BaseFocusListener(this, 3));
        // Each field took the focus as it was built; the fragment manager would give it back to the
        // last one after onResume, which focuses the saved base.
        view.findFocus().clearFocus();

        // These two views are only written by calculate, from the hex digits of the number.
        asciiText = (TextView) view.findViewById(R.id.ascii_edittext);
        unicodeText = (TextView) view.findViewById(R.id.unicode_edittext);

        keypadView = (KeypadHexView) view.findViewById(R.id.keypad_view);
        keypadView.setOnKeypadListener(new FragmentKeyListener(this, 8));

        // resize keypad
        if (DeviceUtils.isPortrait(getContext())) {
            try {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) keypadView.getLayoutParams();
                params.height = (int) (getContentHeight() * 0.5);
                keypadView.setLayoutParams(params);
                keypadView.resizeKeys((int) DeviceUtils.getScreenWidth(), params.height);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        } else {
            keypadView.resizeKeys((int) (DeviceUtils.getScreenWidth() / 2.0f), getContentHeight());
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // base of the last focused edit
        int focusBase;
        // Base 10 is used when there is no context or no saved focus; any unlisted saved value
        // also focuses the decimal field.
        if (context == null) {
            focusBase = 10;
        } else {
            focusBase = context.getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(context), 0).getInt("last_hex_focus_edit", 10);
        }
        switch (focusBase) {
            case 2:
                base2Edit.requestFocus();
                break;
            case 8:
                base8Edit.requestFocus();
                break;
            case 10:
            default:
                base10Edit.requestFocus();
                break;
            case 16:
                base16Edit.requestFocus();
                break;
        }

        // Reconverting from the focused field makes the other three fields and both text views
        // agree with it, even if the restored texts differed.
        calculate(focusBase);

        super.onResume();
    }

    @Override
    public void hideKeypad() {
        if (keypadView != null) {
            keypadView.applyBackground();
        }
    }

    /**
     * Worked example for base 10 with "65": decimal 65, binary "1000001", octal "101", hex "41",
     * ASCII "A", Unicode "A".
     */
    public void calculate(int base) {
        AppUtils.logDebug("calcHex: " + base, "HexFragment");
        long decimal = INITIAL_VALUE;

        try {
            switch (base) {
                case 10:
                    String expression10 = base10Edit.getTextOrZero();
                    decimal = Long.parseLong(expression10, 10);
                    break;
                case 2:
                    String expression2 = base2Edit.getTextOrZero();
                    decimal = Long.parseLong(expression2, 2);
                    break;
                case 8:
                    String expression8 = base8Edit.getTextOrZero();
                    decimal = Long.parseLong(expression8, 8);
                    break;
                case 16:
                    String expression16 = base16Edit.getTextOrZero();
                    decimal = Long.parseLong(expression16, 16);
                    break;
                default:
                    break;
            }
        } catch (NumberFormatException e) {
            AppUtils.logError("NumberFormatException: " + e.getMessage(), "HexFragment");
            switch (base) {
                case 10:
                    base10Edit.setTextWithFormat(base10Edit.expression.substring(0, base10Edit.expression.length() - 1));
                    break;
                case 2:
                    base2Edit.setTextWithBlock(base2Edit.expression.substring(0, base2Edit.expression.length() - 1), 4, true);
                    break;
                case 8:
                    base8Edit.setTextWithoutFormat(base8Edit.expression.substring(0, base8Edit.expression.length() - 1));
                    break;
                case 16:
                    base16Edit.setTextWithBlock(base16Edit.expression.substring(0, base16Edit.expression.length() - 1), 2, false);
                    break;
                default:
                    break;
            }
            return;
        }
        AppUtils.logDebug("calcHex, decimal: " + decimal, "HexFragment");

        String val10 = String.valueOf(decimal);
        base10Edit.setTextWithFormat(val10);

        String val2 = Long.toString(decimal, 2);
        base2Edit.setTextWithBlock(val2, 4, true);

        String val8 = Long.toString(decimal, 8);
        base8Edit.setTextWithoutFormat(val8);

        // Upper case so that the hex digits also feed the ASCII and Unicode steps in a consistent
        // form.
        String val16 = Long.toString(decimal, 16).toUpperCase();
        base16Edit.setTextWithoutFormat(val16);

        String _16 = val16;
        // Pads to an even digit count so the digits split into whole bytes, for example "F"
        // becomes "0F" and "1F600" becomes "01F600".
        if (_16.length() % 2 == 1) {
            _16 = String.format("0%s", _16);
        }

        AppUtils.logDebug("hex: 0x" + _16, "HexFragment");

        String ascii = "";
        // Each pair of hex digits becomes one char, so "4142" gives "AB".
        for (int i = 0; i < _16.length(); i += 2) {
            String hex = _16.substring(i, i + 2);
            int ascii_int = Integer.parseInt(hex, 16);
            ascii += (char) ascii_int;
        }
        AppUtils.logDebug("ascii: " + ascii, "HexFragment");
        asciiText.setText(ascii);

        String unicode = "";

        // After padding the length is even, so this branch takes 6 or more digits and the else
        // branch takes 2 or 4.
        if (_16.length() > 5) {
            // Six digits with a leading zero are read as one code point, for example "01F600"
            // gives the single supplementary character 0x1F600 as a surrogate pair. Six digits
            // such as "10FFFF" go to the split below instead.
            if (_16.length() == 6 && _16.charAt(0) == '0') {
                int codePoint = (int) Long.parseLong(_16, 16);
                unicode = new String(Character.toChars(codePoint));
            } else {
                // Splits into 4-digit code units from the left; the last chunk may be 2 digits, so
                // "0123456789" gives "0123", "4567" and "89".
                for (int i = 0; i < _16.length(); i += 4) {
                    int i_next = i + 4;
                    if (i_next > _16.length()) {
                        i_next = _16.length();
                    }
                    String hex_next = _16.substring(i, i_next);
                    int codePoint = (int) Long.parseLong(hex_next, 16);
                    unicode += new String(Character.toChars(codePoint));
                }
            }
        } else {
            // At most 4 digits here, so the code point is at most 0xFFFF and fits one char.
            int codePoint = (int) Long.parseLong(_16, 16);
            unicode = new String(Character.toChars(codePoint));
        }
        AppUtils.logDebug("unicode: " + unicode, "HexFragment");
        unicodeText.setText(unicode);

        // save hex values on preferences
        String base10 = base10Edit.expression;
        String base2 = base2Edit.expression;
        String base8 = base8Edit.expression;
        String base16 = base16Edit.expression;
        if (context != null) {
            SharedPreferences.Editor editor = PreferenceUtils.getEditor(context, 0);
            if (base10 != null) {
                editor.putString("last_hex_base_10", base10);
            }
            if (base2 != null) {
                editor.putString("last_hex_base_2", base2);
            }
            if (base8 != null) {
                editor.putString("last_hex_base_8", base8);
            }
            if (base16 != null) {
                editor.putString("last_hex_base_16", base16);
            }
            editor.apply();
        }
    }

    @Override
    public void share() {
        Context context = getContext();
        String title = getString(R.string.menu_share);
        String msg = buildResultText();
        // The message holds the labelled texts that buildResultText reads from the six views.
        AppUtils.shareText(context, title, msg);
    }

    @Override
    public void copyToClipboard() {
        String msg = buildResultText();
        DeviceUtils.copyToClipboard(msg);
        // The toast uses the activity stored in onAttach.
        Toast.makeText(activity, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * One "label: text" line per view in the order decimal, binary, octal, hex, ASCII, Unicode,
     * with no newline after the last line.
     */
    public String buildResultText() {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.hex_base10)).append(": ").append(base10Edit.getText()).append("\n");
        sb.append(getString(R.string.hex_base2)).append(": ").append(base2Edit.getText()).append("\n");
        sb.append(getString(R.string.hex_base8)).append(": ").append(base8Edit.getText()).append("\n");
        sb.append(getString(R.string.hex_base16)).append(": ").append(base16Edit.getText()).append("\n");
        sb.append(getString(R.string.hex_ascii)).append(": ").append(asciiText.getText()).append("\n");
        sb.append(getString(R.string.hex_unicode)).append(": ").append(unicodeText.getText());
        return sb.toString();
    }
}
