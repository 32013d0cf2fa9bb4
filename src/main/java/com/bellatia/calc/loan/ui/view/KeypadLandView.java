/*
 * Builds a five-row keypad of digit, operator, memory, trigonometric and other function keys by
 * inflating a layout. Clicks are mapped from view ids to CalcKey values and passed to the
 * inherited sendKey. Each constructor runs initView, which inflates the layout, caches the five
 * rows and registers this view as click listener. onMeasure splits the height evenly across the
 * rows as minimum heights, and resizeKeys derives text and icon sizes from the measured height.
 * setDegRad relabels the angle-mode key.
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

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.control.KeyButton;

import androidx.core.content.ContextCompat;

import java.text.DecimalFormatSymbols;

import app.loan.util.LoanEnums;

import input.KeyTouchListener;

import app.calc.ui.CalcKey;

import app.common.CalcConstants;

public class KeypadLandView extends KeypadView implements View.OnClickListener, View.OnTouchListener {

    /**
     * Cached by initView straight after inflation; resizeKeys and onMeasure dereference all five,
     * so they must be called only after a constructor has run.
     */
    public TableRow firstRow;
    public TableRow secondRow;
    public TableRow thirdRow;
    public TableRow fourthRow;
    public TableRow fifthRow;

    public KeypadLandView(Context context) {
        super(context);
        initView(context);
    }

    public KeypadLandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KeypadLandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    public final void resizeKeys() {
        // Integer division by the five rows. A measured height of 500 gives keyHeight 100; a
        // height below 5 gives 0, and the method returns before touching any key.
        int keyHeight = getMeasuredHeight() / 5;
        if (keyHeight == 0) {
            return;
        }

        // keyHeight / 2 is integer division done before the float conversion, so keyHeight 101
        // gives 50, not 50.5. From base 50 the sizes are 60 for digits, 65 for operators and 40
        // for everything else.
        float buttonTextSize = keyHeight / 2;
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
                    // The size class is chosen from the first character of the label only, so
                    // every KeyButton must have non-empty text or charAt(0) throws
                    // StringIndexOutOfBoundsException.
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

                    // -1 marks an image button with no icon to rescale; such buttons are left
                    // unchanged.
                    int drawableResId = -1;
                    if (childId == R.id.calc_dividex_button) {
                        drawableResId = R.drawable.calc_txt_dividex;
                    } else if (childId == R.id.calc_power_button) {
                        drawableResId = R.drawable.calc_txt_power;
                    } else if (childId == R.id.calc_plus_minus_button) {
                        drawableResId = R.drawable.calc_txt_plusminus;
                    } else if (childId == R.id.calc_del_button) {
                        drawableResId = R.drawable.calc_icon_del;
                    }
                    if (drawableResId != -1) {
                        Drawable dr = ContextCompat.getDrawable(getContext(), drawableResId);
                        // The icon is scaled so its height equals the operator text size and its
                        // aspect ratio is kept. For example, an intrinsic 40x20 icon with operator
                        // size 65 becomes 130x65.
                        float w = buttonTextSize_Op * dr.getIntrinsicWidth() / dr.getIntrinsicHeight();
                        float h = buttonTextSize_Op;

                        // This cast assumes each listed drawable resource is a BitmapDrawable; any
                        // other drawable type throws ClassCastException here.
                        Bitmap bitmap = ((BitmapDrawable)dr).getBitmap();
                        try {
                            bitmap = Bitmap.createScaledBitmap(bitmap, (int)w, (int)h, true);

                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        } catch (Error e) {
                            if (childId == R.id.calc_dividex_button) {
                                FirebaseCrashlytics.getInstance().setCustomKey("drawableId", "R.drawable.calc_txt_dividex");
                            } else if (childId == R.id.calc_power_button) {
                                FirebaseCrashlytics.getInstance().setCustomKey("drawableId", "R.drawable.calc_txt_power");
                            } else if (childId == R.id.calc_plus_minus_button) {
                                FirebaseCrashlytics.getInstance().setCustomKey("drawableId", "R.drawable.calc_txt_plusminus");
                            } else if (childId == R.id.calc_del_button) {
                                FirebaseCrashlytics.getInstance().setCustomKey("drawableId", "R.drawable.calc_icon_del");
                            }
                            FirebaseCrashlytics.getInstance().setCustomKey("w", (int)w);
                            FirebaseCrashlytics.getInstance().setCustomKey("dSize", (int)h);
                            FirebaseCrashlytics.getInstance().setCustomKey("bmp size", bitmap.getWidth() + "x" + bitmap.getHeight());
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                        // If scaling failed, bitmap still holds the unscaled source, so the button
                        // shows the icon at its original size instead of none.
                        imageButton.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                    }
                }
            }
        }
    }

    public final void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates into this view itself, so the findViewById calls below search the newly added
        // children.
        inflater.inflate(R.layout.view_keypad_land, this);

        // rows
        firstRow = (TableRow) findViewById(R.id.row1);
        secondRow = (TableRow) findViewById(R.id.row2);
        thirdRow = (TableRow) findViewById(R.id.row3);
        fourthRow = (TableRow) findViewById(R.id.row4);
        fifthRow = (TableRow) findViewById(R.id.row5);

        // Each call passes two button ids, each paired with this view as its listener, so every
        // key ends up in onClick and then in performKeyAction.
        LoanEnums.setClickListeners(this,
                R.id.calc_clear_button, this,
                R.id.calc_percent_button, this);
        LoanEnums.setClickListeners(this,
                R.id.calc_plus_minus_button, this,
                R.id.calc_divide_button, this);
        LoanEnums.setClickListeners(this,
                R.id.calc_num_7_button, this,
                R.id.calc_num_8_button, this);

        LoanEnums.setClickListeners(this,
                R.id.calc_num_9_button, this,
                R.id.calc_multiply_button, this);
        LoanEnums.setClickListeners(this,
                R.id.calc_num_4_button, this,
                R.id.calc_num_5_button, this);

        LoanEnums.setClickListeners(this,
                R.id.calc_num_6_button, this,
                R.id.calc_minus_button, this);
        LoanEnums.setClickListeners(this,
                R.id.calc_num_1_button, this,
                R.id.calc_num_2_button, this);

        LoanEnums.setClickListeners(this,
                R.id.calc_num_3_button, this,
                R.id.calc_plus_button, this);
        LoanEnums.setClickListeners(this,
                R.id.calc_num_0_button, this,
                R.id.calc_num_00_button, this);

        LoanEnums.setClickListeners(this,
                R.id.calc_dot_button, this,
                R.id.calc_result_button, this);

        LoanEnums.setClickListeners(this,
                R.id.calc_bracket_button, this,
                R.id.calc_power_button, this);

        LoanEnums.setClickListeners(this,
                R.id.calc_del_button, this,
                R.id.calc_mc_button, this);
        LoanEnums.setClickListeners(this,
                R.id.calc_mplus_button, this,
                R.id.calc_mminus_button, this);
        LoanEnums.setClickListeners(this,
                R.id.calc_mr_button, this,
                R.id.calc_sin_button, this);
        LoanEnums.setClickListeners(this,
                R.id.calc_cos_button, this,
                R.id.calc_tan_button, this);
        LoanEnums.setClickListeners(this,
                R.id.calc_arcsin_button, this,
                R.id.calc_arccos_button, this);

        LoanEnums.setClickListeners(this,
                R.id.calc_arctan_button, this,
                R.id.calc_e_button, this);

        LoanEnums.setClickListeners(this,
                R.id.calc_pi_button, this,
                R.id.calc_fact_button, this);
        LoanEnums.setClickListeners(this,
                R.id.calc_dividex_button, this,
                R.id.calc_root_button, this);
        LoanEnums.setClickListeners(this,
                R.id.calc_log_button, this,
                R.id.calc_ln_button, this);
        LoanEnums.setClickListeners(this,
                R.id.calc_rand_button, this,
                R.id.calc_degrad_button, this);

        KeyButton dotButton = (KeyButton) findViewById(R.id.calc_dot_button);
        // Uses the default locale, so the dot key shows the local decimal separator (for example a
        // comma) while still sending CalcKey.DOT.
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
        char decimalSymbol = symbols.getDecimalSeparator();
        dotButton.setText(String.valueOf(decimalSymbol));

        View delBtn = findViewById(R.id.calc_del_button);
        // The delete key gets its own KeyTouchListener as touch listener, in addition to this view
        // as click listener.
        delBtn.setOnClickListener(this);
        delBtn.setOnTouchListener(new KeyTouchListener());
    }

    /**
     * Translates a view id to a CalcKey and sends it through the inherited sendKey; ids matching
     * no branch are ignored. onClick and onTouch both dispatch through here.
     */
    public final void performKeyAction(int keyId) {
        if (keyId == R.id.calc_degrad_button) {
            sendKey(CalcKey.DEGRAD);
        } else if (keyId == R.id.calc_rand_button) {
            sendKey(CalcKey.RAND);

        } else if (keyId == R.id.calc_mc_button) {
            sendKey(CalcKey.MC);
        } else if (keyId == R.id.calc_mplus_button) {
            sendKey(CalcKey.MP);
        } else if (keyId == R.id.calc_mminus_button) {
            sendKey(CalcKey.MM);
        } else if (keyId == R.id.calc_mr_button) {
            sendKey(CalcKey.MR);

        } else if (keyId == R.id.calc_pi_button) {
            sendKey(CalcKey.PI);
        } else if (keyId == R.id.calc_cos_button) {
            sendKey(CalcKey.COS);
        } else if (keyId == R.id.calc_tan_button) {
            sendKey(CalcKey.TAN);
        } else if (keyId == R.id.calc_sin_button) {
            sendKey(CalcKey.SIN);
        } else if (keyId == R.id.calc_arccos_button) {
            sendKey(CalcKey.ARCCOS);
        } else if (keyId == R.id.calc_arctan_button) {
            sendKey(CalcKey.ARCTAN);
        } else if (keyId == R.id.calc_arcsin_button) {
            sendKey(CalcKey.ARCSIN);

        } else if (keyId == R.id.calc_ln_button) {
            sendKey(CalcKey.LN);
        } else if (keyId == R.id.calc_log_button) {
            sendKey(CalcKey.LOG);
        } else if (keyId == R.id.calc_fact_button) {
            sendKey(CalcKey.FACT);
        } else if (keyId == R.id.calc_e_button) {
            sendKey(CalcKey.E);

        } else if (keyId == R.id.calc_dividex_button) {
            sendKey(CalcKey.DIVIDEX);
        } else if (keyId == R.id.calc_power_button) {
            sendKey(CalcKey.POWER);
        } else if (keyId == R.id.calc_root_button) {
            sendKey(CalcKey.ROOT);

        } else if (keyId == R.id.calc_bracket_button) {
            sendKey(CalcKey.BRACKET);

        } else if (keyId == R.id.calc_plus_button) {
            sendKey(CalcKey.PLUS);
        } else if (keyId == R.id.calc_minus_button) {
            sendKey(CalcKey.MINUS);
        } else if (keyId == R.id.calc_multiply_button) {
            sendKey(CalcKey.MULTIPLY);
        } else if (keyId == R.id.calc_divide_button) {
            sendKey(CalcKey.DIVIDE);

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

        } else if (keyId == R.id.calc_percent_button) {
            sendKey(CalcKey.PERCENT);
        } else if (keyId == R.id.calc_del_button) {
            sendKey(CalcKey.DEL);
        } else if (keyId == R.id.calc_clear_button) {
            sendKey(CalcKey.CLEAR);
        }
    }

    @Override
    public final void onClick(View v) {
        performKeyAction(v.getId());
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Acts only on the initial press, not on move or release. Returning false leaves the event
        // unconsumed, so the view's normal click handling still runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            performKeyAction(v.getId());
        }
        return false;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measure runs first. The row minimums set below therefore affect only a later
        // measure pass, not the result of this one.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Splits the available height into five equal rows; 600 px gives 120 per row. The early
        // return stops the five rows from being re-set when the size is unchanged.
        int rowHeight = (int) (height / 5.0);
        if (rowHeight == firstRow.getMinimumHeight()) {
            return;
        }

        firstRow.setMinimumHeight(rowHeight);
        secondRow.setMinimumHeight(rowHeight);
        thirdRow.setMinimumHeight(rowHeight);
        fourthRow.setMinimumHeight(rowHeight);
        fifthRow.setMinimumHeight(rowHeight);

    }

    /**
     * The key shows the mode it would switch to: passing "Deg" shows "Rad", and any other string
     * shows "Deg". A null argument throws NullPointerException.
     */
    public void setDegRad(String degRad) {
        KeyButton button = (KeyButton) findViewById(R.id.calc_degrad_button);
        String newText = degRad.equals("Deg") ? "Rad" : "Deg";
        button.setText(newText);
    }
}
