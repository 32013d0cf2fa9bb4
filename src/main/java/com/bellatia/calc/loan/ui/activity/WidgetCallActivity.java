package com.bellatia.calc.loan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import util.AppUtils;
import app.loan.util.EnumNames;

/**
 * Trampoline that both home-screen widgets open: the menu named by "run_from_widget" (a MenuType
 * name such as "CALCULATOR") becomes the last menu, and MainActivity is started with the same
 * extra, so its onNewIntent/onResume switch to that screen.
 */
public class WidgetCallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String menuName = intent != null ? intent.getStringExtra("run_from_widget") : null;
        // Without the extra, the last menu stays as it was.
        if (menuName != null) {
            try {
                AppUtils.setLastMenu(getApplicationContext(), EnumNames.menuTypeValueOf(menuName));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        Intent mainIntent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP hands the intent to a running MainActivity through onNewIntent
        // instead of starting another one.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // An empty extra stands for no menu, so MainActivity never receives null.
        mainIntent.putExtra("run_from_widget", menuName == null ? "" : menuName);
        startActivity(mainIntent);
        // The trampoline closes at once so it stays off the back stack.
        finish();
    }
}
