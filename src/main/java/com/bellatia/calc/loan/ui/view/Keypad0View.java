/*
 * A calculator keypad of six table rows. The constructor inflates one of two layouts, chosen by a
 * stored preference: the standard one, or one whose first row holds memory keys. Every button is
 * wired to this view as its click listener. handleButtonClick maps the clicked id to a CalcKey and
 * passes it to performKey from KeypadView. onMeasure gives each row a sixth of the available
 * height. resizeKeys later reads the measured height to size label text and rescale icon bitmaps,
 * so it does nothing useful before the view has been measured.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableRow;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.control.KeyButton;

import compat.ContextColors;

import java.text.DecimalFormatSymbols;

import input.KeyTouchListener;

import app.calc.ui.CalcKey;

import app.common.CalcConstants;

import prefs.PrefUtils;

public class Keypad0View extends KeypadView implements View.OnClickListener, View.OnTouchListener {

    public TableRow row1;
    public TableRow row2;
    public TableRow row3;
    public TableRow row4;
    public TableRow row5;
    public TableRow row6;

    public Keypad0View(Context context) {
        super(context);
        initViews(context);
    }

    public Keypad0View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public Keypad0View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public final void initViews(Context context) {
        // Without a context, the preference cannot be read, so the standard layout is used.
        final boolean memoryBtnsFirstPage = context != null ? PrefUtils.getBoolean(context, 0, "is_memory_btns_first_page", false) : false;

        final int layoutId = !memoryBtnsFirstPage ? R.layout.view_keypad0 : R.layout.view_keypad0_memory_first;

        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(layoutId, this);

        row1 = (TableRow) findViewById(R.id.row1);
        row2 = (TableRow) findViewById(R.id.row2);
        row3 = (TableRow) findViewById(R.id.row3);
        row4 = (TableRow) findViewById(R.id.row4);
        row5 = (TableRow) findViewById(R.id.row5);
        row6 = (TableRow) findViewById(R.id.row6);

        View view;

        // row 1
        if (!memoryBtnsFirstPage) {
            // These four ids exist only in the standard layout, and the four memory ids exist only
            // in the other one. Each branch looks up only ids from the inflated layout, since
            // findViewById returns null for an id that is absent.
            findViewById(R.id.calc_dividex_button).setOnClickListener(this);
            findViewById(R.id.calc_power_button).setOnClickListener(this);
            findViewById(R.id.calc_bracket_button).setOnClickListener(this);
            findViewById(R.id.calc_plus_minus_button).setOnClickListener(this);
        } else {
            findViewById(R.id.calc_mc_button).setOnClickListener(this);
            findViewById(R.id.calc_mplus_button).setOnClickListener(this);
            findViewById(R.id.calc_mminus_button).setOnClickListener(this);
            findViewById(R.id.calc_mr_button).setOnClickListener(this);
        }
        // These three buttons and all later ones are wired in both layouts.
        findViewById(R.id.calc_percent_button).setOnClickListener(this);
        findViewById(R.id.calc_clear_button).setOnClickListener(this);
        findViewById(R.id.calc_divide_button).setOnClickListener(this);

        // row 2
        findViewById(R.id.calc_num_7_button).setOnClickListener(this);
        findViewById(R.id.calc_num_8_button).setOnClickListener(this);
        findViewById(R.id.calc_num_9_button).setOnClickListener(this);
        findViewById(R.id.calc_multiply_button).setOnClickListener(this);

        // row 3
        findViewById(R.id.calc_num_4_button).setOnClickListener(this);
        findViewById(R.id.calc_num_5_button).setOnClickListener(this);
        findViewById(R.id.calc_num_6_button).setOnClickListener(this);
        findViewById(R.id.calc_minus_button).setOnClickListener(this);

        // row 4
        findViewById(R.id.calc_num_1_button).setOnClickListener(this);
        findViewById(R.id.calc_num_2_button).setOnClickListener(this);
        findViewById(R.id.calc_num_3_button).setOnClickListener(this);
        findViewById(R.id.calc_plus_button).setOnClickListener(this);

        // row 5
        findViewById(R.id.calc_num_0_button).setOnClickListener(this);
        findViewById(R.id.calc_num_00_button).setOnClickListener(this);
        findViewById(R.id.calc_dot_button).setOnClickListener(this);
        findViewById(R.id.calc_result_button).setOnClickListener(this);

        ((KeyButton) findViewById(R.id.calc_dot_button)).setText(String.valueOf(DecimalFormatSymbols.getInstance().getDecimalSeparator()));

        // The delete key also gets a separate KeyTouchListener, which replaces any touch listener
        // set on it before. Its clicks still reach handleButtonClick through onClick.
        view = findViewById(R.id.calc_del_button);
        view.setOnClickListener(this);
        view.setOnTouchListener(new KeyTouchListener());
    }

    /**
     * The row heights are set after super.onMeasure has already measured the children. The new
     * minimums therefore take effect on a later layout pass.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The cast truncates, so a 600 px height gives rows of 100, and 605 px also gives 100.
        int rowHeight = (int) (MeasureSpec.getSize(heightMeasureSpec) / 6.0);
        // Row 1 stands for all six rows. When its minimum already matches, the six setters are
        // skipped on repeated measure passes.
        if (rowHeight == row1.getMinimumHeight()) {
            return;
        }

        row1.setMinimumHeight(rowHeight);
        row2.setMinimumHeight(rowHeight);
        row3.setMinimumHeight(rowHeight);
        row4.setMinimumHeight(rowHeight);
        row5.setMinimumHeight(rowHeight);
        row6.setMinimumHeight(rowHeight);
    }

    @Override
    public final void resizeKeys() {
        // Before the first measure, the measured height is 0, and the method returns without
        // touching any key.
        int rowHeight = this.getMeasuredHeight() / 6;
        if (rowHeight == 0) {
            return;
        }

        // rowHeight / 2 is integer division. A row of 101 px gives 50, then 60 for digits, 65 for
        // the operator glyphs and icon height, and 40 for the remaining labels.
        float numberDigit = rowHeight / 2;
        float operatorDigit = numberDigit * 1.2f;
        float textImageDigit = numberDigit * 1.3f;
        float smallFunctionDigit = numberDigit * 0.8f;

        TableRow[] rows = new TableRow[] { row1, row2, row3, row4, row5, row6 };
        TableRow row;
        final int rowCount = rows.length;
        int childCount;
        float desiredWidth;
        char buttonString;
        int drawableId = 0;

        for (int i = 0; i < rowCount; i++) {
            row = rows[i];
            childCount = row.getChildCount();

            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                View child = row.getChildAt(childIndex);

                if (child instanceof KeyButton) {
                    KeyButton button = (KeyButton) child;
                    // Only the first character of the label decides the size, so every KeyButton
                    // needs non-empty text.
                    buttonString = button.getText().charAt(0);

                    if (buttonString >= '0' && buttonString <= '9') {
                        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, operatorDigit);
                    } else if (buttonString == 'C' || buttonString == '%') {
                        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, numberDigit);
                    } else if (buttonString == '=' || buttonString == '+' || buttonString == '–' || buttonString == '×' || buttonString == '÷') {
                        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textImageDigit);
                    } else if (buttonString == CalcConstants.decimalSeparator) {
                        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, operatorDigit);
                    } else {
                        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallFunctionDigit);
                    }
                } else if (child instanceof ImageButton) {
                    ImageView image = (ImageButton) child;
                    int buttonId = child.getId();

                    // Four image buttons map to fixed drawable ids. Any other image button gets -1
                    // and keeps its current image.
                    if (buttonId == R.id.calc_dividex_button)
                        drawableId = 2131230901;
                    else if (buttonId == R.id.calc_power_button)
                        drawableId = 2131230903;
                    else if (buttonId == R.id.calc_plus_minus_button)
                        drawableId = 2131230902;
                    else if (buttonId == R.id.calc_del_button)
                        drawableId = 2131230897;
                    else
                        drawableId = -1;

                    if (drawableId != -1) {
                        Drawable drawable = ContextColors.getDrawable(getContext(), drawableId);
                        // The width keeps the drawable's aspect ratio. A 40x20 source at a 65 px
                        // target height gives a width of 130.
                        desiredWidth = textImageDigit * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
                        // The cast assumes these drawables are bitmap-backed.
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

                        int w = (int) desiredWidth;
                        int dSize = (int) textImageDigit;

                        // If scaling throws, the failure is reported. The button then gets the
                        // unscaled source bitmap, because the reassignment never happened.
                        try {
                            bitmap = Bitmap.createScaledBitmap(bitmap, w, dSize, true);
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        } catch (Error err) {
                            // For an Error, the drawable, the target size and the source bitmap
                            // size are attached as report keys before the error itself is
                            // recorded.
                            if (buttonId == R.id.calc_dividex_button)
                                FirebaseCrashlytics.getInstance().setCustomKey("drawableId", "R.drawable.calc_txt_dividex");
                            else if (buttonId == R.id.calc_power_button)
                                FirebaseCrashlytics.getInstance().setCustomKey("drawableId", "R.drawable.calc_txt_power");
                            else if (buttonId == R.id.calc_plus_minus_button)
                                FirebaseCrashlytics.getInstance().setCustomKey("drawableId", "R.drawable.calc_txt_plusminus");
                            else if (buttonId == R.id.calc_del_button)
                                FirebaseCrashlytics.getInstance().setCustomKey("drawableId", "R.drawable.calc_icon_del");
                            FirebaseCrashlytics.getInstance().setCustomKey("w", w);
                            FirebaseCrashlytics.getInstance().setCustomKey("dSize", dSize);
                            FirebaseCrashlytics.getInstance().setCustomKey("bmp size", bitmap.getWidth() + "x" + bitmap.getHeight());
                            FirebaseCrashlytics.getInstance().recordException(err);
                        }

                        // The result is wrapped with this view's resources, so the bitmap's
                        // density is taken from them.
                        drawable = new BitmapDrawable(getResources(), bitmap);
                        image.setImageDrawable(drawable);
                    }
                }
            }
        }
    }

    /**
     * Ids without a case return early, so performKey only receives one of the listed keys.
     */
    public final void handleButtonClick(int viewId) {
        CalcKey key;
        switch (viewId) {
            case R.id.calc_num_1_button:
                key = CalcKey.NUM1;
                break;
            case R.id.calc_num_2_button:
                key = CalcKey.NUM2;
                break;
            case R.id.calc_num_3_button:
                key = CalcKey.NUM3;
                break;
            case R.id.calc_num_4_button:
                key = CalcKey.NUM4;
                break;
            case R.id.calc_num_5_button:
                key = CalcKey.NUM5;
                break;
            case R.id.calc_num_6_button:
                key = CalcKey.NUM6;
                break;
            case R.id.calc_num_7_button:
                key = CalcKey.NUM7;
                break;
            case R.id.calc_num_8_button:
                key = CalcKey.NUM8;
                break;
            case R.id.calc_num_9_button:
                key = CalcKey.NUM9;
                break;
            case R.id.calc_num_0_button:
                key = CalcKey.NUM0;
                break;
            case R.id.calc_num_00_button:
                key = CalcKey.NUM00;
                break;
            case R.id.calc_dot_button:
                key = CalcKey.DOT;
                break;
            case R.id.calc_plus_button:
                key = CalcKey.PLUS;
                break;
            case R.id.calc_minus_button:
                key = CalcKey.MINUS;
                break;
            case R.id.calc_multiply_button:
                key = CalcKey.MULTIPLY;
                break;
            case R.id.calc_clear_button:
                key = CalcKey.CLEAR;
                break;
            case R.id.calc_del_button:
                key = CalcKey.DEL;
                break;
            case R.id.calc_divide_button:
                key = CalcKey.DIVIDE;
                break;
            case R.id.calc_result_button:
                key = CalcKey.RESULT;
                break;
            case R.id.calc_power_button:
                key = CalcKey.POWER;
                break;
            case R.id.calc_dividex_button:
                key = CalcKey.DIVIDEX;
                break;
            case R.id.calc_bracket_button:
                key = CalcKey.BRACKET;
                break;
            case R.id.calc_percent_button:
                key = CalcKey.PERCENT;
                break;
            case R.id.calc_plus_minus_button:
                key = CalcKey.PLUSMINUS;
                break;
            case R.id.calc_mc_button:
                key = CalcKey.MC;
                break;
            case R.id.calc_mr_button:
                key = CalcKey.MR;
                break;
            case R.id.calc_mplus_button:
                key = CalcKey.MP;
                break;
            case R.id.calc_mminus_button:
                key = CalcKey.MM;
                break;
            default:
                return;
        }

        performKey(key);
    }

    /**
     * Every button wired in initViews routes its click through here.
     */
    @Override
    public final void onClick(View v) {
        handleButtonClick(v.getId());
    }

    /**
     * The key fires on ACTION_DOWN only. Returning false leaves the event unconsumed, so the
     * view's own touch handling still runs.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleButtonClick(v.getId());
                break;
        }

        return false;
    }
}
