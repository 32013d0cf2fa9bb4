package com.bellatia.libjee.utils;

import android.app.Application;

/** Base application: keeps the running instance for code without a context at hand. */
public class PApplication extends Application {

    public static PApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set only here, so instance stays null until onCreate has run.
        instance = this;
    }
}
