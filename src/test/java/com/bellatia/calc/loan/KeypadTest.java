package com.bellatia.calc.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.control.MultiEditText;
import com.bellatia.calc.loan.ui.view.KeypadCurrencyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import android.os.Looper;

import java.time.Duration;

/** The currency keypad of a field-form screen (percent) typing through FragmentKeyListener into a MultiEditText. */
@RunWith(RobolectricTestRunner.class)
public class KeypadTest {
    private static KeypadCurrencyView percentKeypad(MainActivity main) {
        AppDriver.openThroughSettings(main, "PERCENT");
        KeypadCurrencyView keypad = main.findViewById(R.id.keypad_view);
        // The keys are clicked through this view, so it is shown whatever state the screen opened
        // in.
        keypad.setVisibility(View.VISIBLE);
        return keypad;
    }

    @Test
    public void digitOperatorAndDeleteKeysEditTheFocusedField() {
        MainActivity main = AppDriver.start();
        KeypadCurrencyView keypad = percentKeypad(main);
        MultiEditText a = main.findViewById(R.id.a_value_edittext);
        assertTrue(a.isFocused());

        AppDriver.keys(keypad, "1234+5");
        assertEquals("1234+5", a.expression);
        // calc type 0 ("a% of b"): A shows a percent suffix
        assertEquals("1,234+5%", a.getText().toString());
        AppDriver.keys(keypad, "<");
        assertEquals("1,234+%", a.getText().toString());
        // a second operator replaces the trailing one; after a full operation it evaluates first
        AppDriver.keys(keypad, "*2-");
        // "1234+" then "*" replaces the "+", "2" completes 1234*2, and "-" evaluates it to 2468
        // before being appended.
        assertEquals(String.valueOf(1234 * 2) + "-", a.expression);
        // The display shows U+2212 for minus while the expression keeps an ASCII hyphen.
        assertEquals("2,468\u2212%", a.getText().toString());
        AppDriver.keys(keypad, "<<<");
        assertEquals("24", a.expression);
    }

    @Test
    public void digitLimitAndDecimalPointRules() {
        MainActivity main = AppDriver.start();
        KeypadCurrencyView keypad = percentKeypad(main);
        MultiEditText a = main.findViewById(R.id.a_value_edittext);
        // the percent fields take 3 decimals; a second point is ignored
        AppDriver.keys(keypad, "1.2.3456");
        // The 5 and 6 would be a fourth and fifth decimal and are dropped.
        assertEquals("1.234", a.expression);
        // 12 integer digits at most
        AppDriver.keys(keypad, "C");
        AppDriver.keys(keypad, "C");
        // Thirteen nines; the last is dropped.
        AppDriver.keys(keypad, "9999999999999");
        assertEquals("999999999999", a.expression);
        // a point after an operator starts the operand with 0
        AppDriver.keys(keypad, "/.5");
        assertEquals("999999999999/0.5", a.expression);
    }

    @Test
    public void clearKeyShowsCThenAcAndHeldDeleteRepeats() {
        MainActivity main = AppDriver.start();
        KeypadCurrencyView keypad = percentKeypad(main);
        MultiEditText a = main.findViewById(R.id.a_value_edittext);
        MultiEditText b = main.findViewById(R.id.b_value_edittext);
        TextView clear = keypad.findViewById(R.id.calc_clear_button);

        AppDriver.keys(keypad, "12");
        b.requestFocus();
        AppDriver.keys(keypad, "345");
        assertEquals("C", clear.getText().toString());
        // C clears the focused field only, then the key reads AC, which clears every field
        AppDriver.keys(keypad, "C");
        assertEquals("", b.expression);
        assertEquals("12", a.expression);
        assertEquals("AC", clear.getText().toString());
        AppDriver.keys(keypad, "C");
        assertEquals("", a.expression);

        // DEL held down: one press, then repeats every 100 ms after 500 ms
        AppDriver.keys(keypad, "123456789");
        View del = keypad.findViewById(R.id.calc_del_button);
        // One press on ACTION_DOWN, then repeats at 500, 600 and 700 ms inside the 750 ms window:
        // four deletes take 123456789 to 12345.
        long now = SystemClock.uptimeMillis();
        del.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(750));
        del.dispatchTouchEvent(MotionEvent.obtain(now, now + 750, MotionEvent.ACTION_UP, 1, 1, 0));
        // Posted work runs after ACTION_UP; the count staying at four deletes shows the repeat
        // stops there.
        AppDriver.idle();
        assertEquals("12345", b.expression);
    }
}
