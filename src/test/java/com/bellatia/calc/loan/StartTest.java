package com.bellatia.calc.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.calc.ui.LoanFragment;
import app.calc.ui.PercentFragment;

import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.view.KeypadCurrencyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startsOnTheLoanScreenWithItsInputsAndKeypad() {
        MainActivity main = AppDriver.start();
        assertTrue(main.mContentFragment instanceof LoanFragment);
        assertTrue(main.findViewById(R.id.principal_edittext).isShown());
        assertTrue(main.findViewById(R.id.int_rate_edittext).isShown());
        assertTrue(main.findViewById(R.id.keypad_view) instanceof KeypadCurrencyView);
        assertEquals("Loan", main.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void theOnLaunchSettingOpensAnotherCalculator() {
        MainActivity main = AppDriver.start();
        AppDriver.openThroughSettings(main, "PERCENT");
        assertTrue(main.mContentFragment instanceof PercentFragment);
    }
}
