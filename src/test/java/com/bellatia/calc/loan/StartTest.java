/*
 * Robolectric tests of how the app starts: the default Loan screen with its principal and rate
 * fields and the currency keypad, a settings choice that opens another calculator at launch, and,
 * in a ko-rKR configuration, a won-formatted principal that must still read the same after a
 * settings visit and a second run of the application's onCreate.
 */
package com.bellatia.calc.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.calc.ui.LoanFragment;
import app.calc.ui.PercentFragment;

import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.view.KeypadCurrencyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsOnTheLoanScreenWithItsInputsAndKeypad() {
        MainActivity main = AppDriver.start();
        // The activity's current calculator screen is read straight from its mContentFragment
        // field.
        assertTrue(main.mContentFragment instanceof LoanFragment);
        assertTrue(main.findViewById(R.id.principal_edittext).isShown());
        assertTrue(main.findViewById(R.id.int_rate_edittext).isShown());
        assertTrue(main.findViewById(R.id.keypad_view) instanceof KeypadCurrencyView);
        // getTitle returns a CharSequence, so it is turned into a String before it is compared.
        assertEquals("Loan", main.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void theOnLaunchSettingOpensAnotherCalculator() {
        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "PERCENT");
        assertTrue(main.mContentFragment instanceof PercentFragment);
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void aVisitToTheSettingsKeepsTheSystemCurrencySignAtTheNextStart() {
        MainActivity main = AppDriver.start();
        // The principal field gets focus first, so the keypad's keys go into it.
        main.findViewById(R.id.principal_edittext).requestFocus();
        AppDriver.keys(main.findViewById(R.id.keypad_view), "1000");
        // The expected text is the won sign followed by the number grouped in thousands: 1000
        // typed shows as 1,000.
        assertEquals("\u20a91,000", ((TextView) main.findViewById(R.id.principal_edittext)).getText().toString());
        AppDriver.openThroughSettings(main, "LOAN"); // the visit stores the language shown, "ko"
        RuntimeEnvironment.getApplication().onCreate(); // the next start of the process
        // A new activity after the restart must still show the won sign.
        main = AppDriver.start();
        assertEquals("\u20a91,000", ((TextView) main.findViewById(R.id.principal_edittext)).getText().toString());
    }
}
