/*
 * Drives the programmer calculator screen under Robolectric by pressing keypad buttons and reading
 * the base-2, 8, 10 and 16 fields and the ASCII and Unicode text. Each test starts the main
 * activity, switches to the screen through settings, and then types. One test checks conversion
 * across the bases and typing hex letters after moving focus down to base 16. The other checks
 * which digit keys each focused base enables, and that values and focus come back after leaving
 * the screen and reopening it.
 */
package com.bellatia.calc.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.calc.ui.HexFragment;

import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.view.KeypadHexView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The programmer calculator (menu type 18): the hex keypad through FragmentKeyListener(8). */
@RunWith(RobolectricTestRunner.class)
public class HexTest {
    /**
     * Casts the activity's content fragment after the settings switch, so it throws
     * ClassCastException if another screen is showing.
     */
    private static HexFragment open(MainActivity main) {
        AppDriver.openThroughSettings(main, "HEX");
        return (HexFragment) main.mContentFragment;
    }

    /**
     * Presses a key by resource id, such as an arrow or a hex letter, then idles so posted UI work
     * finishes before the next assertion.
     */
    private static void hexKey(KeypadHexView keypad, int id) {
        keypad.findViewById(id).performClick();
        AppDriver.idle();
    }

    @Test
    public void aDigitFillsTheOtherBasesAsciiAndUnicode() {
        MainActivity main = AppDriver.start();
        HexFragment hex = open(main);
        assertTrue(hex.base10Edit.isFocused());
        AppDriver.keys(hex.keypadView, "4660");
        // 4660 is 0x1234, so the expression holds the bare binary digits while the shown text pads
        // to whole nibbles in groups of four.
        assertEquals(Long.toString(4660, 2), hex.base2Edit.expression);
        assertEquals("0001 0010 0011 0100", hex.base2Edit.getText().toString());
        assertEquals(Long.toString(4660, 8), hex.base8Edit.getText().toString());
        assertEquals("0x1234", hex.base16Edit.getText().toString());
        // The two bytes 0x12 and 0x34 each become one character, while the Unicode view reads the
        // whole value as the single code point U+1234.
        assertEquals("\u0012\u0034", hex.asciiText.getText().toString());
        assertEquals("\u1234", hex.unicodeText.getText().toString());

        // DOWN: base 2; DOWN: base 8; DOWN: base 16, where A-F type
        AppDriver.keys(hex.keypadView, "CCC");
        hexKey(hex.keypadView, R.id.calc_down_button);
        hexKey(hex.keypadView, R.id.calc_down_button);
        hexKey(hex.keypadView, R.id.calc_down_button);
        assertTrue(hex.base16Edit.isFocused());
        // With base 16 focused after clearing, typing 4 then B gives 0x4B, which is 75 in decimal
        // and 'K' in ASCII.
        AppDriver.keys(hex.keypadView, "4");
        hexKey(hex.keypadView, R.id.calc_txt_b_button);
        assertEquals("75", hex.base10Edit.getText().toString());
        assertEquals("K", hex.asciiText.getText().toString());
        // Deleting the B leaves 0x4, so decimal falls back to 4.
        AppDriver.keys(hex.keypadView, "<");
        assertEquals("4", hex.base10Edit.getText().toString());
    }

    @Test
    public void focusDisablesDigitsTheBaseCannotHoldAndIsRestored() {
        MainActivity main = AppDriver.start();
        HexFragment hex = open(main);
        KeypadHexView keypad = hex.keypadView;
        hex.base2Edit.requestFocus();
        // Base 2 holds only 0 and 1, so 2 and the letters are disabled.
        assertTrue(keypad.num1Button.isEnabled());
        assertFalse(keypad.num2Button.isEnabled());
        assertFalse(keypad.hexAButton.isEnabled());
        hexKey(keypad, R.id.calc_down_button);
        assertTrue(hex.base8Edit.isFocused());
        assertTrue(keypad.num7Button.isEnabled());
        assertFalse(keypad.num8Button.isEnabled());
        // Octal 17 is 1·8 + 7 = 15 in decimal and 1111 in binary, which the restore check below
        // relies on.
        AppDriver.keys(keypad, "17");
        assertEquals("15", hex.base10Edit.getText().toString());
        // Two UPs go from base 8 back through base 2 to base 10, where 0-9 are enabled but F is
        // not.
        hexKey(keypad, R.id.calc_up_button);
        hexKey(keypad, R.id.calc_up_button);
        assertTrue(hex.base10Edit.isFocused());
        assertTrue(keypad.num9Button.isEnabled());
        assertFalse(keypad.hexFButton.isEnabled());
        // Base 8 is focused last so the restore check covers a field other than the default base
        // 10.
        hex.base8Edit.requestFocus();

        // the values and the focused base come back when the screen opens again
        AppDriver.openThroughSettings(main, "LOAN");
        HexFragment again = open(main);
        assertTrue(again.base8Edit.isFocused());
        assertEquals("17", again.base8Edit.getText().toString());
        assertEquals("1111", again.base2Edit.expression);
        assertEquals("15", again.base10Edit.getText().toString());
    }
}
