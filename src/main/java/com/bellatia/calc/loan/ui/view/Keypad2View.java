/*
 * Builds the second six-row calculator keypad, with inverse trigonometric, degree/radian and
 * random keys, inflating one of two layouts picked by a stored preference. Constructors run
 * initViews to inflate, keep the six TableRow references and make this view the click listener for
 * the keys. onClick and onTouch then route a view id through onKeyPressed to sendKey as a CalcKey.
 * onMeasure splits the offered height into six equal row minimums, and resizeKeys sizes labels and
 * icons from the measured height, so it does nothing until a measure has given at least 6 px.
 * setDegRad relabels the degree/radian key from outside.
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
public class Keypad2View extends KeypadView implements View.OnClickListener, View.OnTouchListener {
    /**
     * Filled by initViews from row1 to row6 of the inflated layout; resizeKeys iterates them and
     * onMeasure sets their minimum heights, so a layout variant lacking one of these ids leaves a
     * null that those methods trip over.
     */
    public TableRow row1, row2, row3, row4, row5, row6;

    /**
     * Superclass construction runs before initViews inflates the keys, so the rows are in place by
     * the time the view is first measured.
     */
    public Keypad2View(Context context) {
        super(context);
        initViews(context);
    }

    public Keypad2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public Keypad2View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    @Override
    public final void resizeKeys() {
        // One sixth of the measured height; a keypad measured at 600 px yields h = 100.
        int h = getMeasuredHeight() / 6;

        // Zero means not yet measured or shorter than 6 px, and then nothing is resized.
        if (h == 0)
            return; // ignore

        // Integer division truncates before the float conversion: h = 101 still gives 50, and from
        // 50 the other sizes come to 60, 65 and 40 px.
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
                    // Label's first character picks the size, so an empty label would make
                    // charAt(0) throw. Digits and the decimal separator use fontSize2, C and % use
                    // fontSize1, the five arithmetic signs use fontSize3, and every other label,
                    // such as asin or Deg, uses fontSize4.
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
                    // Stays -1 for any ImageButton other than these four ids, and such buttons
                    // keep their current image.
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
                        // New width keeps the intrinsic aspect ratio at fontSize3 height; a 40 x
                        // 40 icon with fontSize3 = 65 becomes 65 x 65.
                        int drawableWidth = drawableOld.getIntrinsicWidth();
                        int drawableHeight = drawableOld.getIntrinsicHeight();
                        int witdhNew = (int) (fontSize3 * drawableWidth / drawableHeight);
                        // Requires a BitmapDrawable resource; any other drawable type throws
                        // ClassCastException here.
                        Bitmap bitmap = ((BitmapDrawable)drawableOld).getBitmap();
                        Bitmap bitmapNew = bitmap;
                        // On an exception from scaling, the trace is printed and the original
                        // bitmap goes into the button instead.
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
     * Without a context the preference is not read, so the flag stays false and view_keypad2 is
     * used.
     */
    public final void initViews(Context context) {
        boolean isMemoryBtnFirstPage = false;
        if (context != null) {
            isMemoryBtnFirstPage = PrefUtils.getBoolean(context, 0, "is_memory_btns_first_page", false);
        }
        LayoutInflater.from(context).inflate(isMemoryBtnFirstPage ? R.layout.view_keypad2_memory_first : R.layout.view_keypad2, this);

        row1 = (TableRow) findViewById(R.id.row1);
        row2 = (TableRow) findViewById(R.id.row2);
        row3 = (TableRow) findViewById(R.id.row3);
        row4 = (TableRow) findViewById(R.id.row4);
        row5 = (TableRow) findViewById(R.id.row5);
        row6 = (TableRow) findViewById(R.id.row6);

        // With the memory-first preference this layout wires the sin, cos, tan and e keys;
        // otherwise it wires the four memory keys. findViewById gives null for an id absent from
        // the inflated layout, so each id must belong to the variant that wires it.
        if (isMemoryBtnFirstPage) {
            findViewById(R.id.calc_sin_button).setOnClickListener(this);
            findViewById(R.id.calc_cos_button).setOnClickListener(this);
            findViewById(R.id.calc_tan_button).setOnClickListener(this);
            findViewById(R.id.calc_e_button).setOnClickListener(this);
        } else {
            findViewById(R.id.calc_mc_button).setOnClickListener(this);
            findViewById(R.id.calc_mplus_button).setOnClickListener(this);
            findViewById(R.id.calc_mminus_button).setOnClickListener(this);
            findViewById(R.id.calc_mr_button).setOnClickListener(this);
        }

        findViewById(R.id.calc_arcsin_button).setOnClickListener(this);
        findViewById(R.id.calc_arccos_button).setOnClickListener(this);
        findViewById(R.id.calc_arctan_button).setOnClickListener(this);
        findViewById(R.id.calc_clear_button).setOnClickListener(this);
        findViewById(R.id.calc_degrad_button).setOnClickListener(this);
        findViewById(R.id.calc_rand_button).setOnClickListener(this);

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
        // Dot key is wired here; right after, its label is set to the default locale's decimal
        // separator from DecimalFormatSymbols.
        findViewById(R.id.calc_dot_button).setOnClickListener(this);
        findViewById(R.id.calc_result_button).setOnClickListener(this);

        ((KeyButton) findViewById(R.id.calc_dot_button)).setText(String.valueOf(DecimalFormatSymbols.getInstance().getDecimalSeparator()));

        View delBtn = findViewById(R.id.calc_del_button);
        delBtn.setOnClickListener(this);
        // A view holds one touch listener, so the delete key's touches go to the KeyTouchListener
        // and not to this view's onTouch; its clicks still come through onClick.
        delBtn.setOnTouchListener(new KeyTouchListener());
    }

    /**
     * Maps a pressed view's id to a CalcKey and forwards it with sendKey; ids without a case fall
     * out of the switch and send nothing.
     */
    public final void onKeyPressed(int viewId) {
        switch (viewId) {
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
            // Memory keys map to MC, MP, MM and MR; initViews wires them as click sources when the
            // memory-first preference is off.
            case R.id.calc_mc_button:
                sendKey(CalcKey.MC);
                break;
            case R.id.calc_mplus_button:
                sendKey(CalcKey.MP);
                break;
            case R.id.calc_mminus_button:
                sendKey(CalcKey.MM);
                break;
            case R.id.calc_mr_button:
                sendKey(CalcKey.MR);
                break;
            case R.id.calc_arcsin_button:
                sendKey(CalcKey.ARCSIN);
                break;
            case R.id.calc_arccos_button:
                sendKey(CalcKey.ARCCOS);
                break;
            case R.id.calc_arctan_button:
                sendKey(CalcKey.ARCTAN);
                break;
            case R.id.calc_clear_button:
                sendKey(CalcKey.CLEAR);
                break;
            case R.id.calc_degrad_button:
                sendKey(CalcKey.DEGRAD);
                break;
            case R.id.calc_rand_button:
                sendKey(CalcKey.RAND);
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
        // Every key wired in initViews reports its clicks here, identified by view id.
        onKeyPressed(v.getId());
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Row minimum is the offered height divided by six and truncated: 605 px gives 100.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int minHeight = (int) ((height / 6.0));
        // All rows share one value, so row1's current minimum is enough to tell that nothing
        // changed and the six setters can be skipped.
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
        // Dispatches on the press itself rather than on release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int viewId = v.getId();
            onKeyPressed(viewId);
        }
        // Not consuming the event lets the view's own touch handling and click listener run after
        // this.
        return false;
    }

    /**
     * Key shows the opposite of the given mode: passing "Deg" displays "Rad", and any other
     * string, including "Rad", displays "Deg". degRad must be non-null, since equals is called on
     * it.
     */
    public void setDegRad(String degRad) {
        KeyButton degRadButton = (KeyButton) findViewById(R.id.calc_degrad_button);
        degRadButton.setText(degRad.equals("Deg") ? "Rad" : "Deg");
    }
}
