/*
 * Application object for the whole process. onCreate runs these steps in order: crash-report keys,
 * analytics, the saved locale, three one-time preference migrations, time zone data, logging, and
 * remote configuration. Static fields hold state the screens share: the analytics instance, the
 * package suffix, change flags and restart or switch requests. Static helpers open store pages
 * from any Context or Activity. A configuration change refreshes the shared separators and
 * broadcasts an update to every placed calculator widget.
 */
package com.bellatia.calc.loan.utils;

import app.misc.DeviceUtils;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.preference.PreferenceManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.ui.activity.MoreAppsActivity;
import com.bellatia.calc.loan.ui.appwidget.CalcFullAppWidget;
import com.bellatia.libjee.utils.PApplication;

import java.util.Locale;

import logging.Logg;

import net.danlew.android.joda.JodaTimeAndroid;

import util.AppUtils;

import app.common.CalcConstants;
import app.common.TaskResultListener;

import prefs.PrefUtils;

public class Application extends PApplication {

    /**
     * Stays null until onCreate derives it from the package name.
     */
    public static String appSuffix;
    /**
     * Null until onCreate has initialized FirebaseApp and fetched the instance.
     */
    public FirebaseRemoteConfig remoteConfig;
    /**
     * Shared instance, assigned in onCreate and otherwise created lazily by getAnalytics.
     */
    public static FirebaseAnalytics analytics;

    // Changes made on the settings and premium screens: F the font, B the premium state, C the
    // currency format.
    public static boolean isFlagF;
    public static boolean isFlagB;
    public static boolean isFlagC;

    /**
     * Null until onCreate reads the dev_logging preference, and false there when no application
     * context is available.
     */
    public static Boolean isDevLogging = null;

    // Set by the settings screen: recreate MainActivity on its next resume, or switch its content
    // to the "on launch" screen when the settings return.
    public static boolean sNeedToRestart;
    public static boolean sNeedToSwitchContent;

    /**
     * Synchronized, so two first callers racing cannot create two instances. The context is only
     * used while the field is still null, which after onCreate no longer happens.
     */
    public static synchronized FirebaseAnalytics getAnalytics(Context context) {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(context);
        }
        return analytics;
    }

    /**
     * Maps a short app key to a store details link and tries the Play Store app first, then the
     * web page. Example: "tip" builds the details link for the package ending in calc.tip, with
     * the same referrer parameter that every link here carries. appName must not be null, since
     * equals is called on it.
     */
    public static void openMarketApp(Context context, String appName) {
        String uri = null;
        // Keys match case-sensitively, so "Tip" builds no link. qrcode and voice map to ids
        // outside the calc. segment, unlike the others.
        if (appName.equals("calc")) {
            uri = "market://details?id=com.bellatia.calc&referrer=utm_source%3Dcalc";
        } else if (appName.equals("level")) {
            uri = "market://details?id=com.bellatia.level&referrer=utm_source%3Dcalc";
        } else if (appName.equals("green")) {
            uri = "market://details?id=com.bellatia.green&referrer=utm_source%3Dcalc";
        } else if (appName.equals("flash")) {
            uri = "market://details?id=com.bellatia.flash&referrer=utm_source%3Dcalc";
        } else if (appName.equals("timer")) {
            uri = "market://details?id=com.bellatia.timer&referrer=utm_source%3Dcalc";
        } else if (appName.equals("music")) {
            uri = "market://details?id=com.bellatia.music&referrer=utm_source%3Dcalc";
        } else if (appName.equals("qrcode")) {
            uri = "market://details?id=com.dek.qrcode&referrer=utm_source%3Dcalc";
        } else if (appName.equals("voice")) {
            uri = "market://details?id=com.dek.voice&referrer=utm_source%3Dcalc";
        } else if (appName.equals("basic")) {
            uri = "market://details?id=com.bellatia.calc.basic&referrer=utm_source%3Dcalc";
        } else if (appName.equals("currency")) {
            uri = "market://details?id=com.bellatia.calc.currency&referrer=utm_source%3Dcalc";
        } else if (appName.equals("interest")) {
            uri = "market://details?id=com.bellatia.calc.interest&referrer=utm_source%3Dcalc";
        } else if (appName.equals("dday")) {
            uri = "market://details?id=com.bellatia.calc.dday&referrer=utm_source%3Dcalc";
        } else if (appName.equals("discount")) {
            uri = "market://details?id=com.bellatia.calc.discount&referrer=utm_source%3Dcalc";
        } else if (appName.equals("loan")) {
            uri = "market://details?id=com.bellatia.calc.loan&referrer=utm_source%3Dcalc";
        } else if (appName.equals("unit")) {
            uri = "market://details?id=com.bellatia.calc.unit&referrer=utm_source%3Dcalc";
        } else if (appName.equals("health")) {
            uri = "market://details?id=com.bellatia.calc.health&referrer=utm_source%3Dcalc";
        } else if (appName.equals("tip")) {
            uri = "market://details?id=com.bellatia.calc.tip&referrer=utm_source%3Dcalc";
        } else if (appName.equals("vat")) {
            uri = "market://details?id=com.bellatia.calc.vat&referrer=utm_source%3Dcalc";
        } else if (appName.equals("fuel")) {
            uri = "market://details?id=com.bellatia.calc.fuel&referrer=utm_source%3Dcalc";
        } else if (appName.equals("shopping")) {
            uri = "market://details?id=com.bellatia.calc.shopping&referrer=utm_source%3Dcalc";
        } else if (appName.equals("percent")) {
            uri = "market://details?id=com.bellatia.calc.percent&referrer=utm_source%3Dcalc";
        } else if (appName.equals("unitprice")) {
            uri = "market://details?id=com.bellatia.calc.unitprice&referrer=utm_source%3Dcalc";
        } else if (appName.equals("time")) {
            uri = "market://details?id=com.bellatia.calc.time&referrer=utm_source%3Dcalc";
        } else if (appName.equals("size")) {
            uri = "market://details?id=com.bellatia.calc.size&referrer=utm_source%3Dcalc";
        } else if (appName.equals("hex")) {
            uri = "market://details?id=com.bellatia.calc.hex&referrer=utm_source%3Dcalc";
        } else if (appName.equals("salary")) {
            uri = "market://details?id=com.bellatia.calc.salary&referrer=utm_source%3Dcalc";
        }

        // An unknown key leaves uri null, so nothing is launched and the caller is not told.
        if (uri == null) {
            return;
        }

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Pinning the intent to the Play Store package means a device without that app throws
        // ActivityNotFoundException, and the web branch is taken instead of some other market
        // handler.
        market.setPackage("com.android.vending");
        try {
            context.startActivity(market);
        } catch (ActivityNotFoundException e) {
            // This chain must list the same keys as the one above. Only a matching key reassigns
            // uri, so the web link replaces the market link. A key missing here would leave the
            // market link in place for the browser.
            if (appName.equals("calc")) {
                uri = "https://play.google.com/store/apps/details?id=com.bellatia.calc&referrer=utm_source%3Dcalc";
            } else if (appName.equals("level")) {
                uri = "https://play.google.com/store/apps/details?id=com.bellatia.level&referrer=utm_source%3Dcalc";
            } else if (appName.equals("green")) {
                uri = "https://play.google.com/store/apps/details?id=com.bellatia.green&referrer=utm_source%3Dcalc";
            } else if (appName.equals("flash")) {
                uri = "https://play.google.com/store/apps/details?id=com.bellatia.flash&referrer=utm_source%3Dcalc";
            } else if (appName.equals("timer")) {
                uri = "https://play.google.com/store/apps/details?id=com.bellatia.timer&referrer=utm_source%3Dcalc";
            } else if (appName.equals("music")) {
                uri = "https://play.google.com/store/apps/details?id=com.bellatia.music&referrer=utm_source%3Dcalc";
            } else if (appName.equals("qrcode")) {
                uri = "https://play.google.com/store/apps/details?id=com.dek.qrcode&referrer=utm_source%3Dcalc";
            } else if (appName.equals("voice")) {
                uri = "https://play.google.com/store/apps/details?id=com.dek.voice&referrer=utm_source%3Dcalc";
            } else if (appName.equals("basic")) {
                uri = "https://play.google.com/store/apps/details?id=com.bellatia.calc.basic&referrer=utm_source%3Dcalc";
            } else if (appName.equals("currency")) {
                uri = "https://play.google.com/store/apps/details?id=com.bellatia.calc.currency&referrer=utm_source%3Dcalc";
            } else if (appName.equals("interest")) {
                uri = "https://play.google.com/store/apps/details?id=com.bellatia.calc.interest&referrer=utm_source%3Dcalc";
            } else if (appName.equals("dday")) {
                uri = "https://play.google.com/store/apps/details?id=com.bellatia.calc.dday&referrer=utm_source%3Dcalc";
            } else if (appName.equals("discount")) {
                uri = "https://play.google.com/store/apps/details?id=com.bellatia.calc.discount&referrer=utm_source%3Dcalc";
            } else if (appName.equals("loan")) {
                uri = "https://play.google.com/store/apps/details?id=com.bellatia.calc.loan&referrer=utm_source%3Dcalc";
            } else if (appName.equals("unit")) {
                uri = "https://play.google.com/store/apps/details?id=com.bellatia.calc.unit&referrer=utm_source%3Dcalc";
            } else if (appName.equals("health")) {
                uri = "https://play.google.com/store/apps/details?id=com.bellatia.calc.health&referrer=utm_source%3Dcalc";
            } else if (appName.equals("tip")) {
                uri = "https://play.google.com/store/apps/details?id=com.bellatia.calc.tip&referrer=utm_source%3Dcalc";
            } else if (appName.equals("vat")) {
                uri = "https://play.google.com/store/apps/details?id=com.bellatia.calc.vat&referrer=utm_source%3Dcalc";
            } else if (appName.equals("fuel")) {
                uri = "https://play.google.com/store/apps/details?id=com.bellatia.calc.fuel&referrer=utm_source%3Dcalc";
            } else if (appName.equals("shopping")) {
                uri = "https://play.google.com/store/apps/details?id=com.bellatia.calc.shopping&referrer=utm_source%3Dcalc";
            } else if (appName.equals("percent")) {
                uri = "https://play.google.com/store/apps/details?id=com.bellatia.calc.percent&referrer=utm_source%3Dcalc";
            } else if (appName.equals("unitprice")) {
                uri = "https://play.google.com/store/apps/details?id=com.bellatia.calc.unitprice&referrer=utm_source%3Dcalc";
            } else if (appName.equals("time")) {
                uri = "https://play.google.com/store/apps/details?id=com.bellatia.calc.time&referrer=utm_source%3Dcalc";
            } else if (appName.equals("size")) {
                uri = "https://play.google.com/store/apps/details?id=com.bellatia.calc.size&referrer=utm_source%3Dcalc";
            } else if (appName.equals("hex")) {
                uri = "https://play.google.com/store/apps/details?id=com.bellatia.calc.hex&referrer=utm_source%3Dcalc";
            } else if (appName.equals("salary")) {
                uri = "https://play.google.com/store/apps/details?id=com.bellatia.calc.salary&referrer=utm_source%3Dcalc";
            }

            // Web fallback, for devices where the store app cannot handle the market link
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            try {
                context.startActivity(web);
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Opens the developer page with request code 1004. If nothing can view the link,
     * MoreAppsActivity is started with the same code, so the caller's onActivityResult handles
     * both cases alike.
     */
    public static void openDeveloperStore(Activity activity) {
        Uri uri = Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivityForResult(i, 1004);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(activity, MoreAppsActivity.class);
            activity.startActivityForResult(intent, 1004);
        }
    }

    /**
     * Opens this app's own store page with a rating-specific referrer. Unlike openMarketApp, the
     * market intent is not pinned to a package, so any app that handles market links may open it.
     * The web link is used only when none does.
     */
    public static void openRateApp(Context context) {
        String uri = "market://details?id=com.bellatia.calc.loan&referrer=utm_source%3Drateus";
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        try {
            context.startActivity(market);
        } catch (ActivityNotFoundException e) {
            uri = "https://play.google.com/store/apps/details?id=com.bellatia.calc.loan&referrer=utm_source%3Drateus";
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        }
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Logs an analytics event named itemName. The category and the screen name go in the
     * item-category and item-name parameters, and the id goes in the value parameter. getAnalytics
     * is used so the shared instance is created if it is still missing.
     */
    public final void logItemEvent(final long id, final String itemCategory, final String itemName, final String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
        bundle.putLong(FirebaseAnalytics.Param.VALUE, id);
        getAnalytics(getApplicationContext()).logEvent(itemName, bundle);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        final int orientation = newConfig.orientation;
        Locale locale = newConfig.locale;
        // Refreshes the shared separators before the broadcast, so anything the widget update
        // triggers reads the current values.
        CalcConstants.updateSeparators();

        // Update the app widgets
        Intent intent = new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, this, CalcFullAppWidget.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        // Collects the ids of every placed CalcFullAppWidget. The broadcast carries all of them,
        // plus the "conf_changed" extra that marks it as coming from a configuration change rather
        // than a regular update.
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(this, CalcFullAppWidget.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        intent.putExtra("conf_changed", true);
        sendBroadcast(intent);

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onCreate() {
        // The superclass setup runs first, before anything below touches preferences or Firebase.
        super.onCreate();

        // These keys are attached to each crash report. They are set before the saved locale is
        // applied below, so country and language reflect the system default locale, not the user's
        // chosen one.
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setUserId(DeviceUtils.getAndroidId(this));
        crashlytics.setCustomKey("country", Locale.getDefault().getCountry());
        crashlytics.setCustomKey("language", Locale.getDefault().getLanguage());
        crashlytics.setCustomKey("currency", Logg.getCurrency().getCurrencyCode());
        crashlytics.setCustomKey("decimal_sep", AppUtils.getDecimalSeparator());
        crashlytics.setCustomKey("Thousand_sep", AppUtils.getThousandSeparator());
        // Recorded as a string such as "true" or "false", because the custom key is set from
        // String.valueOf.
        crashlytics.setCustomKey("is_premium", String.valueOf(AppUtils.isPremium(this)));

        // analytics
        analytics = FirebaseAnalytics.getInstance(this);
        // Keeps the package name minus its "com.bellatia.calc." prefix, e.g. "com.bellatia.calc.loan"
        // becomes "loan"; a name without the prefix is kept whole.
        appSuffix = getApplicationContext().getPackageName().replace("com.bellatia.calc.", "");

        // A null saved locale leaves the JVM default untouched, but it is still stored in
        // AppUtils.locale and passed to setLocale below.
        Locale language = AppUtils.getSavedLocale(getApplicationContext());
        AppUtils.locale = language;
        if (language != null) {
            Locale.setDefault(language);
        }

        Configuration configuration;
        if (getResources() != null) {
            configuration = getResources().getConfiguration();
            // The chosen language applies to the resources too, from the start of the process.
            configuration.setLocale(language);
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }

        // 버전 별 설정 자동 적용 기능
        Context appContext = getApplicationContext();
        if (appContext != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
            // Runs only while setting_font is absent, so an existing font choice is never
            // overwritten. An enabled setting_use_system_font_onoff becomes "2", and anything else
            // becomes "0".
            if (!sp.contains("setting_font")) {
                SharedPreferences.Editor editor = sp.edit();
                if (PrefUtils.getBoolean(appContext, 0, "setting_use_system_font_onoff", false) == true) {
                    editor.putString("setting_font", "2");
                } else {
                    editor.putString("setting_font", "0");
                }
                editor.apply();
            }
        }
        if (appContext != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
            // Turns the old boolean into one of two fixed color ints under bg_color_bright.
            // Because the old key is removed in the same edit, this conversion runs at most once.
            // The default of true is never used, since the key is known to exist.
            if (sp.contains("bg_color_darker")) {
                boolean isDarker = sp.getBoolean("bg_color_darker", true);
                SharedPreferences.Editor editor = sp.edit();
                editor.remove("bg_color_darker");
                editor.putInt("bg_color_bright", isDarker ? -11184811 : -6710887);
                editor.apply();
            }
        }
        if (appContext != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(appContext);
            // Moves the int sound choice to a string preference under a new key, for example 3
            // becomes "3". The old key is then removed so later starts skip this block.
            if (sp.contains("setting_keypad_touch_sound_select")) {
                int sound = sp.getInt("setting_keypad_touch_sound_select", 0);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("setting_keypad_touch_sound_select_new", String.valueOf(sound));
                editor.remove("setting_keypad_touch_sound_select");
                editor.apply();
            }
        }

        // The static flag keeps JodaTimeAndroid.init from running twice in one process, even if
        // onCreate ran again.
        if (!AppUtils.jodaInitialized) { // Initialize Joda-Time
            AppUtils.jodaInitialized = true;
            // Installs the zone data provider and the receiver that listens to time zone changes.
            JodaTimeAndroid.init(this);
        }

        appContext = getApplicationContext();
        // Read once here, so later changes to dev_logging are not seen unless this field is
        // assigned again elsewhere.
        isDevLogging = appContext == null ? false : PrefUtils.getBoolean(appContext, 0, "dev_logging", false);

        appContext = getApplicationContext();
        // Blank raw lines frame the tagged start entry, which reads "[Application started] model,
        // release, system info, app info" and is tagged with the package name.
        Logg.logRaw("\n\n");
        String msg = "[Application started] " + Build.MODEL;
        msg += ", " + Build.VERSION.RELEASE;
        msg += ", " + Logg.getSystemInfo();
        msg += ", " + Logg.getAppInfo(appContext);
        Logg.logTagged(msg, appContext.getPackageName());
        Logg.logRaw("\n");

        // Placed after Locale.setDefault above, so any locale lookup it makes sees the saved
        // language.
        CalcConstants.updateSeparators();

        // The default Firebase app is initialized explicitly before the remote config instance is
        // obtained from it.
        FirebaseApp.initializeApp(Application.this);
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // A fetch gives up after 60 seconds, and fetched values younger than 3,600 seconds (one
        // hour) are served from cache instead of a new request.
        FirebaseRemoteConfigSettings fetchSettings = new FirebaseRemoteConfigSettings.Builder()
                .setFetchTimeoutInSeconds(60L)
                .setMinimumFetchIntervalInSeconds(3_600L)
                .build();
        remoteConfig.setConfigSettingsAsync(fetchSettings);

        // Load the default values from the XML resource
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // Activates values fetched on an earlier start, so this run already uses them while the
        // new fetch below is still in progress.
        remoteConfig.activate();

        // Fetch the remote values and hand them to the listener; a failure still reaches it.
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(new TaskResultListener(Application.this, 0));
    }

}
