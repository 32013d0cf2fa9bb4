/*
 * A calculator keypad with digit, A–F, clear, delete and up/down keys; clicks become CalcKey
 * values for sendKey through the shared dispatchKey. onMeasure gives each of the five rows a
 * minimum height of one fifth of the available height. resizeKeys derives label and icon sizes
 * from the measured height, so it only takes effect after measurement. setBaseNumber enables only
 * the digit keys valid in the chosen base, using the button fields that initView fills in every
 * constructor.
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

import util.AppUtils;

import input.KeyTouchListener;

import app.calc.ui.CalcKey;

public class KeypadHexView extends KeypadView implements View.OnClickListener,
        View.OnTouchListener {

    /**
     * The five layout rows, top to bottom; onMeasure sets their minimum heights and resizeKeys
     * walks their children.
     */
    public TableRow firstRow;
    public TableRow secondRow;
    public TableRow thirdRow;
    public TableRow fourthRow;
    public TableRow fifthRow;

    /**
     * Kept so setBaseNumber can enable or disable each key; they stay null until initView has run.
     */
    public View num0Button;
    public View num1Button;
    public View num2Button;
    public View num3Button;
    public View num4Button;
    public View num5Button;
    public View num6Button;
    public View num7Button;
    public View num8Button;
    public View num9Button;
    public View hexAButton;
    public View hexBButton;
    public View hexCButton;
    public View hexDButton;
    public View hexEButton;
    public View hexFButton;
    public ImageView backgroundImage;

    public KeypadHexView(Context context) {
        super(context);
        initView(context);
    }

    public KeypadHexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KeypadHexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public final void resizeKeys() {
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
        // Inflates with this view as root; every lookup below depends on this having run first.
        LayoutInflater.from(context).inflate(R.layout.view_keypad_hex, this);

        firstRow = findViewById(R.id.row1);
        secondRow = findViewById(R.id.row2);
        thirdRow = findViewById(R.id.row3);
        fourthRow = findViewById(R.id.row4);
        fifthRow = findViewById(R.id.row5);
        backgroundImage = findViewById(R.id.calc_bg_imageview);
        applyBackground();

        findViewById(R.id.calc_clear_button).setOnClickListener(this);
        findViewById(R.id.calc_up_button).setOnClickListener(this);
        // The up and down keys send navigation keys rather than digits.
        findViewById(R.id.calc_down_button).setOnClickListener(this);

        hexFButton = findViewById(R.id.calc_txt_f_button);
        hexFButton.setOnClickListener(this);

        hexEButton = findViewById(R.id.calc_txt_e_button);
        hexEButton.setOnClickListener(this);

        hexDButton = findViewById(R.id.calc_txt_d_button);
        hexDButton.setOnClickListener(this);

        hexCButton = findViewById(R.id.calc_txt_c_button);
        hexCButton.setOnClickListener(this);

        hexBButton = findViewById(R.id.calc_txt_b_button);
        hexBButton.setOnClickListener(this);

        hexAButton = findViewById(R.id.calc_txt_a_button);
        hexAButton.setOnClickListener(this);

        num9Button = findViewById(R.id.calc_num_9_button);
        num9Button.setOnClickListener(this);

        num8Button = findViewById(R.id.calc_num_8_button);
        num8Button.setOnClickListener(this);

        num7Button = findViewById(R.id.calc_num_7_button);
        num7Button.setOnClickListener(this);

        num6Button = findViewById(R.id.calc_num_6_button);
        num6Button.setOnClickListener(this);

        num5Button = findViewById(R.id.calc_num_5_button);
        num5Button.setOnClickListener(this);

        num4Button = findViewById(R.id.calc_num_4_button);
        num4Button.setOnClickListener(this);

        num3Button = findViewById(R.id.calc_num_3_button);
        num3Button.setOnClickListener(this);

        num2Button = findViewById(R.id.calc_num_2_button);
        num2Button.setOnClickListener(this);

        num1Button = findViewById(R.id.calc_num_1_button);
        num1Button.setOnClickListener(this);

        num0Button = findViewById(R.id.calc_num_0_button);
        num0Button.setOnClickListener(this);

        View delButton = findViewById(R.id.calc_del_button);
        delButton.setOnClickListener(this);
        // The delete key's touch listener is a KeyTouchListener rather than this class's onTouch,
        // while its clicks still arrive through onClick.
        delButton.setOnTouchListener(new KeyTouchListener());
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
        // For a 500 px height: row height 100, standard 50, digits and letters 60, special 40.
        float numTextSize = standardTextSize * 1.2f;
        float specialTextSize = standardTextSize * 0.8f;

        // The division happens in int before scaling, so a 500 px height gives a 65 px delete
        // icon.
        float standardImgHeight = (height / row) / 2 * 1.3f;

        TableRow[] rows = new TableRow[] { firstRow, secondRow, thirdRow, fourthRow, fifthRow };

        for (int i = 0; i < rows.length; i++) {
            ViewGroup viewGroup = rows[i];
            int childCount = viewGroup.getChildCount();
            for (int j = 0; j < childCount; j++) {
                View child = viewGroup.getChildAt(j);

                if (child instanceof KeyButton) {
                    KeyButton keyBtn = (KeyButton) child;
                    // The size class comes from the first label character, so every KeyButton
                    // needs non-empty text. A digit or an uppercase A–F gets the digit size.
                    char keyChar = keyBtn.getText().charAt(0);
                    if (keyChar >= '0' && keyChar <= '9' || keyChar >= 'A' && keyChar <= 'F') {
                        keyBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, numTextSize);
                    } else if (keyChar == 'C') {
                        keyBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, standardTextSize);
                    } else {
                        keyBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, specialTextSize);
                    }

                } else if (child instanceof ImageButton) {
                    // Delete, up and down are the only image buttons rescaled; any other image
                    // button is skipped and keeps its layout drawable.
                    int imgRes = -1;
                    if (child.getId() == R.id.calc_del_button) {
                        imgRes = 2131230897;
                    } else if (child.getId() == R.id.calc_up_button) {
                        imgRes = R.drawable.baseline_arrow_upward_white_36;
                    } else if (child.getId() == R.id.calc_down_button) {
                        imgRes = R.drawable.baseline_arrow_downward_white_36;
                    } else {
                        continue;
                    }

                    if (imgRes != -1) {
                        ImageButton imageBtn = (ImageButton) child;
                        // Delete uses the icon height (65 px for a 500 px view) while the arrows
                        // use the special text size (40 px), so the arrows draw smaller.
                        float imgHeight = (child.getId() == R.id.calc_del_button) ? standardImgHeight : specialTextSize;
                        Drawable drawable = ContextColors.getDrawable(getContext(), imgRes);
                        // The width keeps the drawable's aspect ratio: a square drawable at 40 px
                        // becomes 40 x 40.
                        float imgWidth = drawable.getIntrinsicWidth() * imgHeight / drawable.getIntrinsicHeight();

                        // The cast requires each resource to load as a BitmapDrawable; any other
                        // drawable type throws ClassCastException here.
                        Bitmap originBitmap = ((BitmapDrawable) drawable).getBitmap();
                        Bitmap newBitmap = originBitmap;
                        // If scaling throws, for example when a very short view truncates the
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
    }

    /**
     * Maps a key's view id to its CalcKey. Ids not listed send nothing, and this map has no
     * operator or result keys.
     */
    public final void dispatchKey(int viewId) {
        switch (viewId) {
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
            case R.id.calc_txt_a_button:
                sendKey(CalcKey.HEXA);
                break;
            case R.id.calc_txt_b_button:
                sendKey(CalcKey.HEXB);
                break;
            case R.id.calc_txt_c_button:
                sendKey(CalcKey.HEXC);
                break;
            case R.id.calc_txt_d_button:
                sendKey(CalcKey.HEXD);
                break;
            case R.id.calc_txt_e_button:
                sendKey(CalcKey.HEXE);
                break;
            case R.id.calc_txt_f_button:
                sendKey(CalcKey.HEXF);
                break;
            case R.id.calc_del_button:
                sendKey(CalcKey.DEL);
                break;
            case R.id.calc_clear_button:
                sendKey(CalcKey.CLEAR);
                break;
            case R.id.calc_up_button:
                sendKey(CalcKey.UP);
                break;
            case R.id.calc_down_button:
                sendKey(CalcKey.DOWN);
                break;
        }
    }

    @Override
    public final void onClick(View view) {
        dispatchKey(view.getId());
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures first; the row minimum heights are then derived from the height
        // spec, so a 600 px height gives 120 px per row.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = (int) (MeasureSpec.getSize(heightMeasureSpec) / 5.0);
        // Stops once the first row already has the target height, so later measure passes with the
        // same size don't set the rows again. All five rows are always set together, so checking
        // one is enough.
        if (height == firstRow.getMinimumHeight()) {
            return;
        }
        firstRow.setMinimumHeight(height);
        secondRow.setMinimumHeight(height);
        thirdRow.setMinimumHeight(height);
        fourthRow.setMinimumHeight(height);
        fifthRow.setMinimumHeight(height);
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

    /**
     * Base 2 leaves only 0 and 1 enabled, 8 enables 0–7, 10 adds 8 and 9, and 16 adds A–F. A base
     * such as 12 enables 0–9 but no letters. Keys 0 and 1 are never changed here, and a disabled
     * key stays disabled until a large enough base is set.
     */
    public void setBaseNumber(int base) {
        num2Button.setEnabled(base >= 8);
        num3Button.setEnabled(base >= 8);
        num4Button.setEnabled(base >= 8);
        num5Button.setEnabled(base >= 8);
        num6Button.setEnabled(base >= 8);
        num7Button.setEnabled(base >= 8);
        num8Button.setEnabled(base >= 10);
        num9Button.setEnabled(base >= 10);
        hexAButton.setEnabled(base >= 16);
        hexBButton.setEnabled(base >= 16);
        hexCButton.setEnabled(base >= 16);
        hexDButton.setEnabled(base >= 16);
        hexEButton.setEnabled(base >= 16);
        hexFButton.setEnabled(base >= 16);
    }
}
