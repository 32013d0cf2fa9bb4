/*
 * Shows the developer logging setting and the log file's state, and lets the user delete that
 * file. onCreate loads the "dev_logging" preference from store 0 into the switch. Each toggle
 * writes the preference, copies it into Application.isDevLogging and redraws the status.
 * updateLogStatus rebuilds the text from the preference, app and system info, and the file's path
 * and size, and enables delete only while the file exists. Delete passes the log path to a
 * RequestCallback that is handed to a confirm dialog.
 */
package com.bellatia.calc.loan.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.utils.Application;

import java.io.File;

import app.support.RequestCallback;
import logging.Logg;
import prefs.PrefUtils;
import util.AppUtils;

/**
 * The developer screen (ten taps on the settings' version, request 1014): the developer logging
 * switch ("dev_logging"), the state of the log file and its deletion.
 */
public class DevSupportActivity extends AppCompatActivity {

    /**
     * Resolved under the app's internal files directory by getLogPath.
     */
    public static final String LOG_FILE_NAME = "dev_log.txt";

    public Context context;
    public final Handler loggingHandler = new Handler(Looper.getMainLooper());

    public TextView logStatusTextView;
    public SwitchCompat loggingSwitch;
    public Button deleteLogButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLogPath and updateLogStatus read this field, so neither may run before it is set
        // here.
        context = getApplicationContext();
        setContentView(R.layout.activity_dev_support);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.dev_support);
        }
        logStatusTextView = findViewById(R.id.log_status_textview);
        loggingSwitch = findViewById(R.id.dev_logging_switch);
        deleteLogButton = findViewById(R.id.delete_log_button);

        // The checked state is set before the listener is attached, so loading it does not write
        // the preference back.
        loggingSwitch.setChecked(PrefUtils.getBoolean(context, 0, "dev_logging", false));
        loggingSwitch.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            PrefUtils.putBoolean(context, 0, "dev_logging", isChecked);
            // The preference and the static flag are set together, so both hold the same value
            // after a toggle.
            Application.isDevLogging = isChecked;
            updateLogStatus();
        });
        deleteLogButton.setOnClickListener(v -> {
            // The log path is captured when the button is tapped and handed, with kind 0 and this
            // activity, to the callback that the dialog receives.
            final RequestCallback deleteCallback = new RequestCallback(0, this, getLogPath());
            AppUtils.showConfirmDialog(this, getString(R.string.dev_delete_log), getString(R.string.msg_sure_delete),
                    getString(android.R.string.ok), getString(android.R.string.cancel), true,
                    deleteCallback);
        });
        // This must come after the views are found, because updateLogStatus writes to the text
        // view and the button.
        updateLogStatus();
    }

    /**
     * Rebuilt on each call from the application context, giving "<filesDir>/dev_log.txt".
     */
    public String getLogPath() {
        return new File(context.getFilesDir(), LOG_FILE_NAME).getPath();
    }

    /** Logging on or off, the app and device, and the log file with its size. */
    public void updateLogStatus() {
        File logFile = new File(getLogPath());
        String status = "Developer logging: " + (PrefUtils.getBoolean(context, 0, "dev_logging", false) ? "ON" : "OFF")
                + "\n" + Logg.getAppInfo(context)
                + "\n" + Logg.getSystemInfo()
                + "\nLog file: " + logFile.getPath()
                + "\n" + (logFile.exists() ? logFile.length() + " bytes" : "none");
        logStatusTextView.setText(status);
        // When there is no file, the status ends with "none" and the delete button is disabled;
        // when the file exists, the byte count is shown instead.
        deleteLogButton.setEnabled(logFile.exists());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
