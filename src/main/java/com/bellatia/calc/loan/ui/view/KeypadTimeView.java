/*
 * A six-row calculator keypad for time arithmetic, built from the view_keypad_time layout.
 * initViews inflates the layout, caches the six rows and the background image, and registers this
 * view as click listener on every key. A click or press maps the view id to a CalcKey in
 * handleKeyId, which hands it to the inherited performKey for filtering and feedback. Layout runs
 * in two steps: onMeasure gives each row a sixth of the height, and resizeKeys, once measured,
 * scales label text and the delete icon from that same sixth.
 */
package com.bellatia.calc.loan.ui.view;

import app.misc.DeviceUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableRow;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.control.KeyButton;

import compat.ContextColors;

import input.KeyTouchListener;

import app.calc.ui.CalcKey;

import app.common.CalcConstants;

import util.AppUtils;

/**
 * Key sizes are derived from the view's own height, so the rows, text and icon stay in proportion
 * when the keypad is resized.
 */
public class KeypadTimeView extends KeypadView implements View.OnClickListener, View.OnTouchListener {

    /**
     * Filled by initViews from the inflated layout; resizeKeys and onMeasure both expect all six
     * to be non-null.
     */
    public TableRow row1;
    public TableRow row2;
    public TableRow row3;
    public TableRow row4;
    public TableRow row5;
    public TableRow row6;
    public ImageView backgroundImageView;

    public KeypadTimeView(Context context) {
        super(context);
        initViews(context);
    }

    public KeypadTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public KeypadTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Text sizes are in pixels and all derive from one sixth of the measured height. For a 600 px
     * view, rowHeight is 100, so the base size is 50, digits and the decimal key get 60, operators
     * 65, and other labels 40. rowHeight / 2 is integer division before widening, so 101 px rows
     * also give 50.
     */
    @Override
    public void resizeKeys() {
        final int rowHeight = getMeasuredHeight() / 6;
        // Before the first measure pass getMeasuredHeight() is 0, and the sizes would all be zero.
        if (rowHeight == 0) {
            // not measured yet
            return;
        }

        final float keyTextSize0 = rowHeight / 2;
        final float keyTextSize1 = keyTextSize0 * 1.2f;
        final float keyTextSize2 = keyTextSize0 * 1.3f;
        final float keyTextSize3 = keyTextSize0 * 0.8f;

        TableRow[] rows = {row1, row2, row3, row4, row5, row6};

        for (TableRow row : rows) {
            int count = row.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = row.getChildAt(i);
                if (child instanceof KeyButton) {
                    KeyButton button = (KeyButton) child;
                    // Keys are classed only by the first character of their label, so each
                    // KeyButton needs non-empty text.
                    char keyName = button.getText().charAt(0);
                    if (keyName >= '0' && keyName <= '9') { // number
                        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, keyTextSize1);
                    } else if (keyName == 'C' || keyName == '%') { // clear, percent
                        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, keyTextSize0);
                    } else if (keyName == '=' || keyName == '+' || keyName == '\u2013' || keyName == '×' || keyName == '÷') { // operator
                        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, keyTextSize2);
                    } else if (keyName == CalcConstants.decimalSeparator) { // decimal
                        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, keyTextSize1);
                    } else {
                        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, keyTextSize3);
                    }
                } else if (child instanceof ImageButton) {
                    ImageButton button = (ImageButton) child;
                    int id = child.getId();
                    int drawableId = -1;
                    // The delete key is the only image button that gets an icon here; any other id
                    // leaves drawableId at -1 and is skipped.
                    if (id == R.id.calc_del_button) {
                        // delete key icon
                        drawableId = 2131230897;
                    }
                    if (drawableId == -1) {
                        continue;
                    }

                    Drawable d = ContextColors.getDrawable(getContext(), drawableId);
                    // The icon is as tall as an operator label, and its width keeps the drawable's
                    // aspect ratio. For example, a 48×24 drawable scaled to a height of 65 becomes
                    // 130×65.
                    float targetHeight = keyTextSize2;
                    float targetWidth = (float) d.getIntrinsicWidth() * targetHeight / (float) d.getIntrinsicHeight();
                    // The cast requires the resource to be a BitmapDrawable.
                    Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
                    try {
                        // If scaling throws, the unscaled bitmap is still wrapped and set below.
                        bitmap = Bitmap.createScaledBitmap(bitmap, (int) targetWidth, (int) targetHeight, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    button.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                }
            }
        }
    }

    /**
     * Only runs when DeviceUtils.useClipboardManager is true; otherwise the image view keeps
     * whatever the layout gave it.
     */
    public void updateBackground() {
        if (DeviceUtils.useClipboardManager == true) {
            // The bright colour fills the view and the MULTIPLY filter tints it with getThemeColor,
            // so the visible colour is the product of the two.
            backgroundImageView.setImageDrawable(new ColorDrawable(AppUtils.getBgColorBright(getContext())));
            ImageView imageView = backgroundImageView;
            // The colour used by the MULTIPLY filter comes from AppUtils.getBgColor.
            int color = AppUtils.getBgColor(getContext());
            Context context = getContext();
            imageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Called from every constructor. The layout must be inflated before any findViewById call, and
     * backgroundImageView must be assigned before updateBackground uses it.
     */
    public void initViews(Context context) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.view_keypad_time, this);

        row1 = (TableRow) findViewById(R.id.row1);
        row2 = (TableRow) findViewById(R.id.row2);
        row3 = (TableRow) findViewById(R.id.row3);
        row4 = (TableRow) findViewById(R.id.row4);
        row5 = (TableRow) findViewById(R.id.row5);
        row6 = (TableRow) findViewById(R.id.row6);

        backgroundImageView = (ImageView) findViewById(R.id.calc_bg_imageview);
        updateBackground();

        findViewById(R.id.calc_hour_button).setOnClickListener(this);
        findViewById(R.id.calc_minute_button).setOnClickListener(this);
        findViewById(R.id.calc_second_button).setOnClickListener(this);

        findViewById(R.id.calc_day_button).setOnClickListener(this);
        findViewById(R.id.calc_week_button).setOnClickListener(this);
        findViewById(R.id.calc_year_button).setOnClickListener(this);

        findViewById(R.id.calc_clear_button).setOnClickListener(this);
        findViewById(R.id.calc_divide_button).setOnClickListener(this);

        findViewById(R.id.calc_num_7_button).setOnClickListener(this);
        findViewById(R.id.calc_num_8_button).setOnClickListener(this);
        findViewById(R.id.calc_num_9_button).setOnClickListener(this);
        findViewById(R.id.calc_multiply_button).setOnClickListener(this);

        findViewById(R.id.calc_num_4_button).setOnClickListener(this);
        findViewById(R.id.calc_num_5_button).setOnClickListener(this);
        findViewById(R.id.calc_num_6_button).setOnClickListener(this);
        findViewById(R.id.calc_minus_button).setOnClickListener(this);

        findViewById(R.id.calc_num_1_button).setOnClickListener(this);
        findViewById(R.id.calc_num_2_button).setOnClickListener(this);
        findViewById(R.id.calc_num_3_button).setOnClickListener(this);
        findViewById(R.id.calc_plus_button).setOnClickListener(this);

        findViewById(R.id.calc_num_0_button).setOnClickListener(this);
        findViewById(R.id.calc_num_00_button).setOnClickListener(this);
        findViewById(R.id.calc_result_button).setOnClickListener(this);

        // The delete key is the only one with a touch listener, which here is a KeyTouchListener
        // rather than this view.
        View delButton = findViewById(R.id.calc_del_button);
        delButton.setOnClickListener(this);
        delButton.setOnTouchListener(new KeyTouchListener());
    }

    /**
     * Translates a key view id into a CalcKey and passes it to performKey. Ids not listed fall to
     * default and do nothing.
     */
    public void handleKeyId(int id) {
        switch (id) {
            case R.id.calc_clear_button: {
                performKey(CalcKey.CLEAR);
                break;
            }
            case R.id.calc_minus_button: {
                performKey(CalcKey.MINUS);
                break;
            }
            case R.id.calc_plus_button: {
                performKey(CalcKey.PLUS);
                break;
            }
            case R.id.calc_day_button: {
                performKey(CalcKey.DAY);
                break;
            }
            case R.id.calc_week_button: {
                performKey(CalcKey.WEEK);
                break;
            }
            case R.id.calc_hour_button: {
                performKey(CalcKey.HOUR);
                break;
            }
            case R.id.calc_minute_button: {
                performKey(CalcKey.MINUTE);
                break;
            }
            case R.id.calc_year_button: {
                performKey(CalcKey.YEAR);
                break;
            }
            case R.id.calc_second_button: {
                performKey(CalcKey.SECOND);
                break;
            }
            case R.id.calc_result_button: {
                performKey(CalcKey.RESULT);
                break;
            }
            case R.id.calc_del_button: {
                performKey(CalcKey.DEL);
                break;
            }
            case R.id.calc_num_0_button: {
                performKey(CalcKey.NUM0);
                break;
            }
            case R.id.calc_num_1_button: {
                performKey(CalcKey.NUM1);
                break;
            }
            case R.id.calc_num_2_button: {
                performKey(CalcKey.NUM2);
                break;
            }
            case R.id.calc_num_3_button: {
                performKey(CalcKey.NUM3);
                break;
            }
            case R.id.calc_num_4_button: {
                performKey(CalcKey.NUM4);
                break;
            }
            case R.id.calc_num_5_button: {
                performKey(CalcKey.NUM5);
                break;
            }
            case R.id.calc_num_6_button: {
                performKey(CalcKey.NUM6);
                break;
            }
            case R.id.calc_num_7_button: {
                performKey(CalcKey.NUM7);
                break;
            }
            case R.id.calc_num_8_button: {
                performKey(CalcKey.NUM8);
                break;
            }
            case R.id.calc_num_9_button: {
                performKey(CalcKey.NUM9);
                break;
            }
            case R.id.calc_num_00_button: {
                performKey(CalcKey.NUM00);
                break;
            }
            case R.id.calc_multiply_button: {
                performKey(CalcKey.MULTIPLY);
                break;
            }
            case R.id.calc_divide_button: {
                performKey(CalcKey.DIVIDE);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        handleKeyId(view.getId());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int rowHeight = (int) (MeasureSpec.getSize(heightMeasureSpec) / 6.);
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

    // OnTouchListener
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the press-down event dispatches a key. Returning false leaves the touch unconsumed,
        // so the view's normal click handling still runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handleKeyId(view.getId());
        }
        return false;
    }

}
