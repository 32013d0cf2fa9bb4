/*
 * A currency calculator keypad that inflates a five-row table layout, registers itself as the
 * click listener of every key and turns each click into a CalcKey passed to sendKey. onClick and
 * onTouch both look up the key by view id through dispatchKey. Label and icon sizes are not fixed
 * in the layout; resizeKeys derives them from the measured height, so it only has an effect after
 * measurement. Every constructor runs initView, which fills the row and resultButton fields that
 * resizeKeys walks. setClearButtonState switches the clear key between two labels.
 */
package com.bellatia.calc.loan.ui.view;

import app.misc.DeviceUtils;

import android.annotation.SuppressLint;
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

import compat.ContextColors;

import java.text.DecimalFormatSymbols;

import util.AppUtils;

import input.KeyTouchListener;

import app.calc.ui.CalcKey;

import app.common.CalcConstants;

public class KeypadCurrencyView extends KeypadView implements View.OnClickListener, View.OnTouchListener {

    /**
     * The five table rows of the inflated layout, top to bottom. resizeKeys walks only their
     * children, so a key placed outside these rows is never resized.
     */
    public TableRow firstRow;
    public TableRow secondRow;
    public TableRow thirdRow;
    public TableRow fourthRow;
    public TableRow fifthRow;
    /**
     * Last value passed to setClearButtonState: 0 means the clear key reads "AC", and any other
     * value means "C".
     */
    public int clearButtonState;
    public int unusedInt;
    /**
     * Kept so resizeKeys can set its text size after the row loop, whatever its label.
     */
    public KeyButton resultButton;
    public ImageView backgroundImage;

    public KeypadCurrencyView(Context context) {
        super(context);
        initView(context);
    }

    public KeypadCurrencyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KeypadCurrencyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public final void resizeKeys() {
        // Before the first measure pass both sizes are 0, so resizeKeys(int, int) returns without
        // changing anything.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        resizeKeys(width, height);
    }

    public final void applyBackground() {
        // The background color and the multiply tint are applied only when this flag is set;
        // otherwise the image keeps what the layout gives it.
        if (DeviceUtils.useClipboardManager) {
            backgroundImage.setImageDrawable(new ColorDrawable(AppUtils.getBackgroundColor(getContext())));
            backgroundImage.setColorFilter(AppUtils.getBackgroundTintColor(getContext()), PorterDuff.Mode.MULTIPLY);
        }
    }

    public final void initView(Context context) {
        // Inflates with this view as root; the row and button lookups below find nothing until
        // this has run.
        LayoutInflater.from(context).inflate(R.layout.view_keypad_currency, this);
        firstRow = findViewById(R.id.row1);
        secondRow = findViewById(R.id.row2);
        thirdRow = findViewById(R.id.row3);
        fourthRow = findViewById(R.id.row4);
        fifthRow = findViewById(R.id.row5);
        backgroundImage = findViewById(R.id.calc_bg_imageview);
        applyBackground();

        findViewById(R.id.calc_plus_button).setOnClickListener(this);
        findViewById(R.id.calc_minus_button).setOnClickListener(this);
        findViewById(R.id.calc_multiply_button).setOnClickListener(this);
        findViewById(R.id.calc_divide_button).setOnClickListener(this);

        findViewById(R.id.calc_del_button).setOnClickListener(this);
        // The delete key's touch listener is a KeyTouchListener rather than this class's onTouch,
        // while its clicks still arrive through onClick.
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

        resultButton = findViewById(R.id.calc_result_button);
        resultButton.setOnClickListener(this);

        KeyButton keyButton = findViewById(R.id.calc_dot_button);
        // The dot key shows the default locale's decimal separator, for example ',' in comma
        // locales, so its label is set at run time rather than taken from the layout.
        keyButton.setText(String.valueOf(DecimalFormatSymbols.getInstance().getDecimalSeparator()));
    }

    public final void resizeKeys(int width, int height) {
        int col = 4;
        int row = 5;
        // Returns early when the view is narrower than 4 px or shorter than 5 px, where integer
        // division would give zero-sized cells.
        if (width / col == 0 || height / row == 0) {
            return;
        }

        // Half of the row height, in whole pixels
        float standardTextSize = (height / row) / 2;
        // For a 500 px height: row height 100, standard 50, digits 60, operators 65, special 40. A
        // 505 px height still gives a 101 px row and standard 50.
        float numTextSize = standardTextSize * 1.2f;
        float operTextSize = standardTextSize * 1.3f;
        float specialTextSize = standardTextSize * 0.8f;

        // The division happens in int before scaling, so a 500 px height gives 50 * 1.3 = 65 px
        // icons, and a height of 5 to 9 px gives 0.
        float standardImgHeight = (height / row) / 2 * 1.3f;

        TableRow[] rows = new TableRow[] { firstRow, secondRow, thirdRow, fourthRow, fifthRow };
        for (int i = 0; i < rows.length; i++) {
            ViewGroup viewGroup = rows[i];
            int childCount = viewGroup.getChildCount();
            for (int j = 0; j < childCount; j++) {
                View child = viewGroup.getChildAt(j);
                if (child instanceof KeyButton) {
                    KeyButton keyBtn = (KeyButton) child;
                    // The size class comes from the first label character, so every KeyButton in
                    // the rows needs non-empty text or charAt throws. A clear label "AC" starts
                    // with 'A' and gets the special size, while "C" gets the standard size.
                    char keyChar = keyBtn.getText().charAt(0);
                    if (keyChar >= '0' && keyChar <= '9') {
                        keyBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, numTextSize);
                    } else if (keyChar == 'C' || keyChar == '%') {
                        keyBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, standardTextSize);
                    } else if (keyChar == '=' || keyChar == '+' || keyChar == '\u2013' || keyChar == '\u00D7' || keyChar == '\u00F7') {
                        keyBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, operTextSize);
                    } else if (keyChar == CalcConstants.decimalSeparator) {
                        keyBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, numTextSize);
                    } else {
                        keyBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, specialTextSize);
                    }

                } else if (child instanceof ImageButton) {
                    // Only the delete icon is rescaled; any other image button is skipped by
                    // continue and keeps its layout drawable.
                    int imgRes = -1;
                    if (child.getId() == R.id.calc_del_button) {
                        imgRes = 2131230897;
                    } else {
                        continue;
                    }

                    if (imgRes != -1) {
                        ImageButton imageBtn = (ImageButton) child;
                        Drawable drawable = ContextColors.getDrawable(getContext(), imgRes);
                        float imgHeight = standardImgHeight;
                        // The width keeps the drawable's aspect ratio: a 96 x 48 drawable at a 65
                        // px height becomes 130 x 65.
                        float imgWidth = drawable.getIntrinsicWidth() * imgHeight / drawable.getIntrinsicHeight();

                        // The cast requires the resource to load as a BitmapDrawable; any other
                        // drawable type throws ClassCastException here.
                        Bitmap originBitmap = ((BitmapDrawable) drawable).getBitmap();
                        Bitmap newBitmap = originBitmap;
                        // If scaling throws, for example when a very short view truncates the icon
                        // height to 0, the unscaled bitmap is used instead.
                        try {
                            newBitmap = Bitmap.createScaledBitmap(originBitmap, (int) imgWidth, (int) imgHeight, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        imageBtn.setImageDrawable(new BitmapDrawable(getResources(), newBitmap));
                    }
                }
            }
        }

        // Set after the loop so the result key ends at 1.3 times standard, the operator size,
        // whatever the first character of its label.
        resultButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, standardTextSize * 1.3f);
    }

    /**
     * Maps a key's view id to its CalcKey. Ids not listed, such as a row or the background image,
     * send nothing.
     */
    public final void dispatchKey(int viewId) {
        switch (viewId) {
            case R.id.calc_num_7_button:
                sendKey(CalcKey.NUM7);
                break;
            case R.id.calc_num_8_button:
                sendKey(CalcKey.NUM8);
                break;
            case R.id.calc_num_9_button:
                sendKey(CalcKey.NUM9);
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
            case R.id.calc_num_1_button:
                sendKey(CalcKey.NUM1);
                break;
            case R.id.calc_num_2_button:
                sendKey(CalcKey.NUM2);
                break;
            case R.id.calc_num_3_button:
                sendKey(CalcKey.NUM3);
                break;
            case R.id.calc_num_0_button:
                sendKey(CalcKey.NUM0);
                break;
            case R.id.calc_num_00_button:
                sendKey(CalcKey.NUM00);
                break;
            case R.id.calc_plus_button:
                sendKey(CalcKey.PLUS);
                break;
            case R.id.calc_minus_button:
                sendKey(CalcKey.MINUS);
                break;
            case R.id.calc_multiply_button:
                sendKey(CalcKey.MULTIPLY);
                break;
            case R.id.calc_divide_button:
                sendKey(CalcKey.DIVIDE);
                break;
            case R.id.calc_clear_button:
                sendKey(CalcKey.CLEAR);
                break;
            case R.id.calc_del_button:
                sendKey(CalcKey.DEL);
                break;
            case R.id.calc_result_button:
                sendKey(CalcKey.RESULT);
                break;
            case R.id.calc_dot_button:
                sendKey(CalcKey.DOT);
                break;
        }
    }

    @Override
    public final void onClick(View view) {
        dispatchKey(view.getId());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Dispatches on press rather than on release. Returning false leaves the event unconsumed,
        // so the view's own touch and click handling still runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dispatchKey(view.getId());
        }
        return false;
    }

    public void setClearButtonState(int state) {
        clearButtonState = state;
        // The clear key is looked up on each call. If the layout has no such key, the state is
        // still stored but no label changes.
        KeyButton clearButton = findViewById(R.id.calc_clear_button);
        if (clearButton != null) {
            clearButton.setText(clearButtonState == 0 ? "AC" : "C");
        }
    }
}
