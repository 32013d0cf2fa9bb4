/*
 * Builds a six-row calculator keypad from one of two layouts, picked by a stored preference, and
 * turns key presses into calculator keys. Each constructor calls initViews, which inflates the
 * layout, keeps the six TableRow references and makes this view the click listener of the keys.
 * onClick and onTouch pass the pressed view's id to onKeyPressed, which maps it to a CalcKey for
 * sendKey. onMeasure gives every row a sixth of the offered height. resizeKeys later derives text
 * sizes and icon bitmaps from a sixth of the measured height, so it changes nothing until a
 * measure pass has given a height of at least 6 px.
 */
package com.bellatia.calc.loan.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TableRow;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.control.KeyButton;

import compat.ContextColors;

import java.text.DecimalFormatSymbols;

import input.KeyTouchListener;

import app.calc.ui.CalcKey;

import app.common.CalcConstants;

import prefs.PrefUtils;

@SuppressWarnings("WeakerAccess")
public class Keypad1View extends KeypadView implements View.OnClickListener, View.OnTouchListener {
    /**
     * Assigned in initViews; resizeKeys walks all six and onMeasure sizes them, so each id row1 to
     * row6 must exist in both layout variants or those calls fail on a null row.
     */
    public TableRow row1, row2, row3, row4, row5, row6;

    /**
     * Each constructor lets the superclass set up first and then inflates the keypad into this
     * view through initViews, so the rows exist before any measure pass.
     */
    public Keypad1View(Context context) {
        super(context);
        initViews(context);
    }

    public Keypad1View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public Keypad1View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    @Override
    public final void resizeKeys() {
        // Base unit is one row's share of the measured height; a measured height of 720 px gives h
        // = 120.
        int h = getMeasuredHeight() / 6;

        // Before the first measure, or with a height under 6 px, h is 0 and no size is touched.
        if (h == 0)
            return; // ignore

        // h / 2 is integer division, so h = 121 gives 60 just as h = 120 does; from 60 the other
        // three sizes are 72, 78 and 48 px.
        float fontSize1 = h / 2;
        float fontSize2 = fontSize1 * 1.2f;
        float fontSize3 = fontSize1 * 1.3f;
        float fontSize4 = fontSize1 * 0.8f;

        ViewGroup[] rowViews = new ViewGroup[] { row1, row2, row3, row4, row5, row6 };

        for (ViewGroup rowView : rowViews) {
            final int childCount = rowView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = rowView.getChildAt(i);
                if (childView instanceof KeyButton) {
                    final KeyButton keyButton = (KeyButton) childView;
                    // Size class comes from the first character of the label, so every KeyButton
                    // in the rows needs non-empty text or charAt(0) throws. Digits and the decimal
                    // separator get fontSize2, C and % get fontSize1, the five operator signs get
                    // fontSize3, and any other label, such as a function name, gets fontSize4.
                    char c = keyButton.getText().charAt(0);
                    if ((c >= '0' && c <= '9')) {
                        keyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize2);
                    } else if (c == 'C' || c == '%') {
                        keyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize1);
                    } else if (c == '=' || c == '+' || c == '\u2013' ||
                            c == '\u00d7' || c == '\u00f7') {
                        keyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize3);
                    } else if (c == CalcConstants.decimalSeparator) {
                        keyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize2);
                    } else {
                        keyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize4);
                    }
                } else if (childView instanceof ImageButton) {
                    final ImageButton imageButton = (ImageButton) childView;
                    // Four button ids get a replacement icon; any other ImageButton keeps -1 and
                    // is left as it is.
                    int drawableResId = -1;
                    int id = childView.getId();
                    if (id ==  R.id.calc_dividex_button) {
                        drawableResId = 2131230901;
                    } else if (id == R.id.calc_power_button) {
                        drawableResId = 2131230903;
                    } else if (id == R.id.calc_plus_minus_button) {
                        drawableResId = 2131230902;
                    } else if (id == R.id.calc_del_button) {
                        drawableResId = 2131230897;
                    }

                    if (drawableResId != -1) {
                        Drawable drawableOld = ContextColors.getDrawable(getContext(), drawableResId);
                        // Icon is scaled to fontSize3 height with its aspect ratio kept: an
                        // intrinsic 48 x 32 image with fontSize3 = 78 becomes 117 x 78.
                        int drawableWidth = drawableOld.getIntrinsicWidth();
                        int drawableHeight = drawableOld.getIntrinsicHeight();
                        int witdhNew = (int) (fontSize3 * drawableWidth / drawableHeight);
                        // Cast requires the resource to be a BitmapDrawable, otherwise a
                        // ClassCastException ends the resize.
                        Bitmap bitmap = ((BitmapDrawable)drawableOld).getBitmap();
                        Bitmap bitmapNew = bitmap;
                        // If scaling throws, the stack trace is printed and the unscaled bitmap is
                        // set instead.
                        try {
                            bitmapNew = Bitmap.createScaledBitmap(bitmap, witdhNew, (int) fontSize3, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        imageButton.setImageDrawable(new BitmapDrawable(getResources(), bitmapNew));
                    }
                }
            }
        }
    }

    /**
     * Preference read needs a context; with null it stays false and the default layout is chosen.
     */
    public final void initViews(Context context) {
        boolean isMemoryBtnFirstPage = false;
        if (context != null) {
            isMemoryBtnFirstPage = PrefUtils.getBoolean(context, 0, "is_memory_btns_first_page", false);
        }
        LayoutInflater.from(context).inflate(isMemoryBtnFirstPage ? R.layout.view_keypad1_memory_first : R.layout.view_keypad1, this);

        row1 = (TableRow) findViewById(R.id.row1);
        row2 = (TableRow) findViewById(R.id.row2);
        row3 = (TableRow) findViewById(R.id.row3);
        row4 = (TableRow) findViewById(R.id.row4);
        row5 = (TableRow) findViewById(R.id.row5);
        row6 = (TableRow) findViewById(R.id.row6);

        // Each layout variant gets a different group of four buttons wired here. findViewById
        // returns null for an id missing from the inflated layout, so each id must exist in the
        // variant it is wired for.
        if (isMemoryBtnFirstPage) {
            findViewById(R.id.calc_dividex_button).setOnClickListener(this);
            findViewById(R.id.calc_power_button).setOnClickListener(this);
            findViewById(R.id.calc_plus_minus_button).setOnClickListener(this);
            findViewById(R.id.calc_bracket_button).setOnClickListener(this);
        } else {
            findViewById(R.id.calc_sin_button).setOnClickListener(this);
            findViewById(R.id.calc_cos_button).setOnClickListener(this);
            findViewById(R.id.calc_tan_button).setOnClickListener(this);
            findViewById(R.id.calc_e_button).setOnClickListener(this);
        }

        findViewById(R.id.calc_clear_button).setOnClickListener(this);
        findViewById(R.id.calc_fact_button).setOnClickListener(this);
        findViewById(R.id.calc_pi_button).setOnClickListener(this);
        findViewById(R.id.calc_root_button).setOnClickListener(this);
        findViewById(R.id.calc_log_button).setOnClickListener(this);
        findViewById(R.id.calc_ln_button).setOnClickListener(this);
        findViewById(R.id.calc_num_00_button).setOnClickListener(this);
        findViewById(R.id.calc_num_0_button).setOnClickListener(this);
        findViewById(R.id.calc_num_1_button).setOnClickListener(this);
        findViewById(R.id.calc_num_2_button).setOnClickListener(this);
        findViewById(R.id.calc_num_3_button).setOnClickListener(this);
        findViewById(R.id.calc_num_4_button).setOnClickListener(this);
        findViewById(R.id.calc_num_5_button).setOnClickListener(this);
        findViewById(R.id.calc_num_6_button).setOnClickListener(this);
        findViewById(R.id.calc_num_7_button).setOnClickListener(this);
        findViewById(R.id.calc_num_8_button).setOnClickListener(this);
        findViewById(R.id.calc_num_9_button).setOnClickListener(this);
        // Dot key gets its click listener here; its label is then replaced with the default
        // locale's decimal separator from DecimalFormatSymbols.
        findViewById(R.id.calc_dot_button).setOnClickListener(this);
        findViewById(R.id.calc_result_button).setOnClickListener(this);

        ((KeyButton) findViewById(R.id.calc_dot_button)).setText(String.valueOf(DecimalFormatSymbols.getInstance().getDecimalSeparator()));

        View delBtn = findViewById(R.id.calc_del_button);
        delBtn.setOnClickListener(this);
        // setOnTouchListener replaces any earlier touch listener, so this key's touches go to the
        // KeyTouchListener, while its clicks still reach onClick.
        delBtn.setOnTouchListener(new KeyTouchListener());
    }

    /**
     * Translates a view id into a CalcKey handed to sendKey; an id with no case, such as a row's,
     * is ignored because the switch has no default.
     */
    public final void onKeyPressed(int viewId) {
        switch (viewId) {
            case R.id.calc_dividex_button:
                sendKey(CalcKey.DIVIDEX);
                break;
            case R.id.calc_power_button:
                sendKey(CalcKey.POWER);
                break;
            case R.id.calc_plus_minus_button:
                sendKey(CalcKey.PLUSMINUS);
                break;
            case R.id.calc_bracket_button:
                sendKey(CalcKey.BRACKET);
                break;
            case R.id.calc_sin_button:
                sendKey(CalcKey.SIN);
                break;
            case R.id.calc_cos_button:
                sendKey(CalcKey.COS);
                break;
            case R.id.calc_tan_button:
                sendKey(CalcKey.TAN);
                break;
            case R.id.calc_e_button:
                sendKey(CalcKey.E);
                break;
            case R.id.calc_clear_button:
                sendKey(CalcKey.CLEAR);
                break;
            case R.id.calc_fact_button:
                sendKey(CalcKey.FACT);
                break;
            case R.id.calc_pi_button:
                sendKey(CalcKey.PI);
                break;
            case R.id.calc_root_button:
                sendKey(CalcKey.ROOT);
                break;
            case R.id.calc_log_button:
                sendKey(CalcKey.LOG);
                break;
            case R.id.calc_ln_button:
                sendKey(CalcKey.LN);
                break;
            case R.id.calc_num_00_button:
                sendKey(CalcKey.NUM00);
                break;
            case R.id.calc_num_0_button:
                sendKey(CalcKey.NUM0);
                break;
            case R.id.calc_num_1_button:
                sendKey(CalcKey.NUM1);
                break;
            case R.id.calc_num_2_button:
                sendKey(CalcKey.NUM2);
                break;
            case R.id.calc_num_3_button:
                sendKey(CalcKey.NUM3);
                break;
            case R.id.calc_num_4_button:
                sendKey(CalcKey.NUM4);
                break;
            case R.id.calc_num_5_button:
                sendKey(CalcKey.NUM5);
                break;
            case R.id.calc_num_6_button:
                sendKey(CalcKey.NUM6);
                break;
            case R.id.calc_num_7_button:
                sendKey(CalcKey.NUM7);
                break;
            case R.id.calc_num_8_button:
                sendKey(CalcKey.NUM8);
                break;
            case R.id.calc_num_9_button:
                sendKey(CalcKey.NUM9);
                break;
            case R.id.calc_dot_button:
                sendKey(CalcKey.DOT);
                break;
            case R.id.calc_result_button:
                sendKey(CalcKey.RESULT);
                break;
            case R.id.calc_del_button:
                sendKey(CalcKey.DEL);
                break;
        }
    }

    @Override
    public final void onClick(View v) {
        // Clicks from every wired key arrive here and are routed by the clicked view's id.
        onKeyPressed(v.getId());
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each row's minimum is a sixth of the height offered by the parent, truncated: 605 px
        // gives 100.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int minHeight = (int) ((height / 6.0));
        // All six rows get the same value, so checking row1 alone tells whether anything changed
        // and avoids setting identical minimums again on repeated measures.
        if (minHeight == row1.getMinimumHeight()) // skip
            return;
        row1.setMinimumHeight(minHeight);
        row2.setMinimumHeight(minHeight);
        row3.setMinimumHeight(minHeight);
        row4.setMinimumHeight(minHeight);
        row5.setMinimumHeight(minHeight);
        row6.setMinimumHeight(minHeight);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Key is sent when the finger goes down instead of on release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int viewId = v.getId();
            onKeyPressed(viewId);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling, and any
        // click listener on it, still run afterwards.
        return false;
    }
}
