/*
 * Builds a smaller keypad with digits, the four operators, sign change, decimal point, delete,
 * clear and result, by inflating a layout into this view. Clicks are mapped from view ids to
 * CalcKey values and passed to the inherited sendKey. Each constructor runs initView, which caches
 * the five rows and the background image, applies the background tint and registers this view as
 * click listener. resizeKeys derives text and icon sizes from the measured size, while
 * setResultMode and setClearButtonState change key labels, which in turn change the size class
 * those keys get on the next resize.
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
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableRow;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.control.KeyButton;

import androidx.core.content.ContextCompat;

import java.text.DecimalFormatSymbols;

import util.AppUtils;

import input.KeyTouchListener;

import app.calc.ui.CalcKey;

import app.common.CalcConstants;

public class KeypadSignView extends KeypadView implements View.OnClickListener, View.OnTouchListener {

    public TableRow firstRow;
    public TableRow secondRow;
    public TableRow thirdRow;
    public TableRow fourthRow;
    public TableRow fifthRow;
    /**
     * Tinted by updateBackground; it must be found before that call, which is why initView looks
     * it up first.
     */
    public ImageView backgroundView;

    /**
     * Only 0 has a meaning of its own: it labels the clear key "AC", and every other value labels
     * it "C".
     */
    public int clearButtonState;
    /**
     * 0 labels the result key "=", and any other value shows a down arrow.
     */
    public int resultMode;

    public KeypadSignView(Context context) {
        super(context);
        initView(context);
    }

    public KeypadSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KeypadSignView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    public final void resizeKeys() {
        resizeKeys(getMeasuredWidth(), getMeasuredHeight());
    }

    public final void updateBackground() {
        // When the DeviceUtils.useClipboardManager flag is false, the background is left as the
        // layout defines it.
        if (DeviceUtils.useClipboardManager) {
            backgroundView.setImageDrawable(new ColorDrawable(AppUtils.getBackgroundColor(getContext())));
            // MULTIPLY blends the filter colour into the solid background colour, so the shown
            // colour depends on both AppUtils values.
            backgroundView.setColorFilter(AppUtils.getFilterColor(getContext()), PorterDuff.Mode.MULTIPLY);
        }
    }

    public final void setResultMode(int mode) {
        resultMode = mode;

        KeyButton resultButton = (KeyButton)findViewById(R.id.calc_result_button);
        // The down arrow is not among the operator characters in resizeKeys, so in that mode the
        // result key gets function text size after the next resize.
        resultButton.setText(resultMode == 0 ? "=" : "\u2193");
    }

    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_keypad_sign, this);

        // rows
        firstRow = (TableRow) findViewById(R.id.row1);
        secondRow = (TableRow) findViewById(R.id.row2);
        thirdRow = (TableRow) findViewById(R.id.row3);
        fourthRow = (TableRow) findViewById(R.id.row4);
        fifthRow = (TableRow) findViewById(R.id.row5);
        backgroundView = (ImageView) findViewById(R.id.calc_bg_imageview);
        // Runs after backgroundView is looked up; calling it earlier would dereference a null
        // field.
        updateBackground();

        findViewById(R.id.calc_plus_button).setOnClickListener(this);
        findViewById(R.id.calc_minus_button).setOnClickListener(this);
        findViewById(R.id.calc_multiply_button).setOnClickListener(this);
        findViewById(R.id.calc_divide_button).setOnClickListener(this);

        findViewById(R.id.calc_del_button).setOnClickListener(this);
        // The delete key gets a separate KeyTouchListener for touch events; clicks still reach
        // performKeyAction through this view.
        findViewById(R.id.calc_del_button).setOnTouchListener(new KeyTouchListener());
        findViewById(R.id.calc_clear_button).setOnClickListener(this);

        findViewById(R.id.calc_num_7_button).setOnClickListener(this);
        findViewById(R.id.calc_num_8_button).setOnClickListener(this);
        findViewById(R.id.calc_num_9_button).setOnClickListener(this);

        findViewById(R.id.calc_num_4_button).setOnClickListener(this);
        findViewById(R.id.calc_num_5_button).setOnClickListener(this);
        findViewById(R.id.calc_num_6_button).setOnClickListener(this);

        findViewById(R.id.calc_num_1_button).setOnClickListener(this);
        findViewById(R.id.calc_num_2_button).setOnClickListener(this);
        findViewById(R.id.calc_num_3_button).setOnClickListener(this);

        findViewById(R.id.calc_num_0_button).setOnClickListener(this);
        findViewById(R.id.calc_num_00_button).setOnClickListener(this);
        findViewById(R.id.calc_dot_button).setOnClickListener(this);
        findViewById(R.id.calc_plus_minus_button).setOnClickListener(this);
        findViewById(R.id.calc_result_button).setOnClickListener(this);

        KeyButton dotButton = (KeyButton) findViewById(R.id.calc_dot_button);
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        char decimalSymbol = symbols.getDecimalSeparator();
        // The label follows the default locale's separator, but the key still sends CalcKey.DOT
        // whatever character it shows.
        dotButton.setText(String.valueOf(decimalSymbol));
    }

    public final void resizeKeys(int width, int height) {
        // Four columns and five rows. Only the row height sets the text sizes; the column width
        // just has to be non-zero. A 400x500 area gives base size 50, digits 60, operators 65 and
        // others 40.
        int oneWidth = width / 4;
        int oneHeight = height / 5;
        int minimumSide = oneHeight;
        int maximumSize = oneWidth;
        if (maximumSize == 0 || minimumSide == 0) {
            return;
        }

        // Integer division happens before the float conversion, so a row height of 101 gives a
        // base size of 50.
        float buttonTextSize = minimumSide / 2;
        float buttonTextSize_Digit = buttonTextSize * 1.2f;
        float buttonTextSize_Op = buttonTextSize * 1.3f;
        float buttonTextSize_Fn = buttonTextSize * 0.8f;
        TableRow[] rowButtons = new TableRow[] { firstRow, secondRow, thirdRow, fourthRow, fifthRow };

        for (int i = 0; i < rowButtons.length; i++) {
            ViewGroup viewGroup = rowButtons[i];
            int childCount = viewGroup.getChildCount();

            for (int j = 0; j < childCount; j++) {
                View childView = viewGroup.getChildAt(j);

                if (childView instanceof KeyButton) {
                    KeyButton keyButton = (KeyButton)childView;
                    // Chooses the size from the first character only, so "AC" (starting with 'A')
                    // gets function size while "C" gets the base size.
                    char buttonChar = keyButton.getText().charAt(0);

                    if (buttonChar >= '0' && buttonChar <= '9') {
                        keyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize_Digit);
                    } else if (buttonChar == 'C' || buttonChar == '%') {
                        keyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
                    } else if (buttonChar == '=' || buttonChar == '+'
                            || buttonChar == '\u2013' || buttonChar == '\u00d7' || buttonChar == '\u00f7') {
                        keyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize_Op);
                    } else if (buttonChar == CalcConstants.decimalSeparator) {
                        keyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize_Digit);
                    } else {
                        keyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize_Fn);
                    }

                } else if (childView instanceof ImageButton) {
                    ImageButton imageButton = (ImageButton) childView;
                    int childId = childView.getId();

                    int drawableResId = -1;
                    if (childId == R.id.calc_plus_minus_button) {
                        drawableResId = R.drawable.calc_txt_plusminus;
                    } else if (childId == R.id.calc_del_button) {
                        drawableResId = R.drawable.calc_icon_del;
                    }
                    if (drawableResId != -1) {
                        Drawable dr = ContextCompat.getDrawable(getContext(), drawableResId);
                        // The icon height is set to the operator size and its width keeps the
                        // aspect ratio; a 40x20 icon at size 65 becomes 130x65.
                        float w = buttonTextSize_Op * dr.getIntrinsicWidth() / dr.getIntrinsicHeight();
                        float h = buttonTextSize_Op;

                        Bitmap bitmap = ((BitmapDrawable)dr).getBitmap();
                        try {
                            // Only Exception is caught here. An Error raised while scaling leaves
                            // this method, and the icon is never replaced.
                            bitmap = Bitmap.createScaledBitmap(bitmap, (int)w, (int)h, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // After a caught Exception, bitmap is still the unscaled source, so the
                        // original-size icon is shown.
                        imageButton.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                    }
                }
            }
        }
    }

    /**
     * Maps each view id to a CalcKey and sends it; ids not listed here do nothing.
     */
    public final void performKeyAction(int keyId) {
        if (keyId == R.id.calc_plus_button) {
            sendKey(CalcKey.PLUS);
        } else if (keyId == R.id.calc_minus_button) {
            sendKey(CalcKey.MINUS);
        } else if (keyId == R.id.calc_multiply_button) {
            sendKey(CalcKey.MULTIPLY);
        } else if (keyId == R.id.calc_divide_button) {
            sendKey(CalcKey.DIVIDE);

        } else if (keyId == R.id.calc_del_button) {
            sendKey(CalcKey.DEL);
        } else if (keyId == R.id.calc_clear_button) {
            sendKey(CalcKey.CLEAR);

        } else if (keyId == R.id.calc_num_1_button) {
            sendKey(CalcKey.NUM1);
        } else if (keyId == R.id.calc_num_2_button) {
            sendKey(CalcKey.NUM2);
        } else if (keyId == R.id.calc_num_3_button) {
            sendKey(CalcKey.NUM3);
        } else if (keyId == R.id.calc_num_4_button) {
            sendKey(CalcKey.NUM4);
        } else if (keyId == R.id.calc_num_5_button) {
            sendKey(CalcKey.NUM5);
        } else if (keyId == R.id.calc_num_6_button) {
            sendKey(CalcKey.NUM6);
        } else if (keyId == R.id.calc_num_7_button) {
            sendKey(CalcKey.NUM7);
        } else if (keyId == R.id.calc_num_8_button) {
            sendKey(CalcKey.NUM8);
        } else if (keyId == R.id.calc_num_9_button) {
            sendKey(CalcKey.NUM9);
        } else if (keyId == R.id.calc_num_00_button) {
            sendKey(CalcKey.NUM00);
        } else if (keyId == R.id.calc_num_0_button) {
            sendKey(CalcKey.NUM0);

        } else if (keyId == R.id.calc_plus_minus_button) {
            sendKey(CalcKey.PLUSMINUS);
        } else if (keyId == R.id.calc_dot_button) {
            sendKey(CalcKey.DOT);
        } else if (keyId == R.id.calc_result_button) {
            sendKey(CalcKey.RESULT);
        }
    }

    @Override
    public final void onClick(View v) {
        performKeyAction(v.getId());
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Dispatches on the press only. Returning false leaves the event unconsumed so click
        // handling still happens.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            performKeyAction(v.getId());
        }
        return false;
    }

    public void setClearButtonState(int clearState) {
        this.clearButtonState = clearState;
        KeyButton clearButton = (KeyButton) findViewById(R.id.calc_clear_button);
        // The null check skips relabeling when the layout has no clear key, but the state value is
        // still stored.
        if (clearButton != null) {
            clearButton.setText(this.clearButtonState == 0 ? "AC" : "C");
        }
    }
}
