/*
 * Routes many unrelated callback interfaces through one class: each instance holds an integer kind
 * and an untyped target, and each callback casts target to the type its kind implies before
 * forwarding the event. The constructors fix that pairing: the two-int form builds a decimal-input
 * pattern (kind 26), the single-int and tag-27 Context forms build a MemoryCache, other Context
 * tags hold the consent information, the ViewGroup form holds the root's overlay (kind 5), and the
 * generic form takes both from the caller. Dialog, billing, widget-settings and promo-code events
 * mostly end in an activity method, a handler post or a database write. A few non-callback helpers
 * also write JSON, build a rollouts state from fetched remote config and store background colours.
 */
package app.adapter;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.internal.CollapsingTextHelper;
import com.google.android.material.internal.ScrimInsetsFrameLayout;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;
import com.bellatia.calc.loan.R;
import com.bellatia.calc.loan.db.SizeHistoryTable$SizeHistoryRow;
import com.bellatia.calc.loan.ui.activity.CalcFullWidgetSettingsActivity;
import com.bellatia.calc.loan.ui.activity.CheckPremiumActivity;
import com.bellatia.calc.loan.ui.activity.DdayWidgetSettingsStep1Activity;
import com.bellatia.calc.loan.ui.activity.DdayWidgetSettingsStep2Activity;
import com.bellatia.calc.loan.ui.activity.DevSupportActivity;
import com.bellatia.calc.loan.ui.activity.InfoActivity;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.activity.MyIabActivity;
import com.bellatia.calc.loan.ui.activity.SettingsActivity;
import com.bellatia.calc.loan.ui.activity.ShortcutWidgetSettingsActivity;
import com.bellatia.calc.loan.utils.Application;

import app.ads.AdListener;
import app.bridge.CallbackBridge;
import app.cache.MemoryCache;
import app.callbacks.MainResultListener;
import app.callbacks.WidgetSettingsRunnable;
import app.consent.AdConsentForm;
import app.dialog.DialogCallback;
import app.dialog.DialogListener;
import app.dialog.InputDialogCallback;
import app.fonts.TypefaceCallback;
import app.history.CalcDatabaseHelper;
import app.history.HistoryCache;
import app.history.adapter.SizeMemoMenuListener;
import app.json.JsonEncoderConfig;
import app.json.JsonEncoderContext;
import app.misc.DateTime;
import app.misc.PostedTask;
import app.misc.RequestHeader;
import app.support.RequestCallback;
import app.remoteconfig.FetchedConfig;
import app.remoteconfig.ParameterResolver;
import app.billing.DismissCallback;
import app.billing.ResultListener;
import app.rollouts.RolloutAssignmentBuilder;
import billing.BillingHelper;
import text.StringUtils;
import app.sync.LockHolder;
import rollout.RolloutsState;
import util.AppUtils;
import app.widget.SizeProvider;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BridgeAdapter implements SizeProvider, AdListener, OnApplyWindowInsetsListener, MenuBuilder.Callback,
        TypefaceCallback,
        AdConsentForm,
        ResultListener,
        DismissCallback,
        InputDialogCallback, DialogCallback, DialogListener {

    /**
     * Selects the branch of the switch-based callbacks; constructors set 26, 27 and 5 themselves,
     * and other values come from the caller of the generic constructors.
     */
    public int kind;
    public static BridgeAdapter sInstance;

    /**
     * Its runtime type depends on kind, and each method casts it without checking, so a method may
     * only be called on an instance built with the matching target.
     */
    public final Object target;

    public BridgeAdapter(int integerLength, int precisionLength) {
        super();
        kind = 26;
        // With integerLength 3 and precisionLength 2, a whole-string match accepts "-123.45" and
        // "12." but rejects "1234", because the possessive {0,3}+ stops after three digits and
        // none of the empty alternatives covers the fourth.
        target = Pattern.compile("-?[0-9]{0," + integerLength + "}+((\\.[0-9]{0,"
                + precisionLength + "})?)||(\\.)?");
    }

    /**
     * Generic form: the caller supplies both target and tag and must keep them consistent with the
     * casts in the callbacks.
     */
    public BridgeAdapter(Object container, int tag) {
        super();
        kind = tag;
        target = container;
    }

    public BridgeAdapter(int requiredSize) {
        super();
        kind = 27;
        // Cache sized by the caller's requiredSize, unlike the tag-27 Context form, which derives
        // its size from the memory class.
        target = new MemoryCache(requiredSize);
    }

    /**
     * For any tag other than 27, target is the consent information of the context; tag 27 builds a
     * memory cache instead.
     */
    public BridgeAdapter(Context context, int tag) {
        super();
        kind = tag;
        if (tag != 27) {
            target = UserMessagingPlatform.getConsentInformation(context);
        } else {
            // one seventh of the app's memory class, in bytes
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            // Flag 0x100000 is ApplicationInfo.FLAG_LARGE_HEAP, which selects the large memory
            // class; with a class of 256 MB the cache gets 268435456 / 7 = 38347922 bytes, and the
            // long multiplier keeps classes of 2048 MB or more from overflowing int before the
            // division.
            target = new MemoryCache((int) (((context.getApplicationInfo().flags & 0x100000) != 0
                    ? activityManager.getLargeMemoryClass()
                    : activityManager.getMemoryClass()) * 1048576L / 7L));
        }
    }

    public BridgeAdapter(ViewGroup root) {
        super();
        kind = 5;
        // The overlay is stored instead of the root, so later casts of target must expect the
        // overlay type.
        target = root.getOverlay();
    }

    /**
     * Puts the consume result's response code and debug message into one debug log line.
     */
    public static void logConsumeResult(com.android.billingclient.api.BillingResult consumePurchaseResult) {
        AppUtils.logDebug("consumeAsync: " + consumePurchaseResult.getResponseCode() + " " + consumePurchaseResult.getDebugMessage(), "BillingLifecycle");
    }

    @Override
    public final void onNegative() {
        // Kinds 19, 21 and 24 ignore the event; every other kind treats target as a
        // MainResultListener and finishes its activity, doing nothing when target is null.
        switch (kind) {
            default:
                if (target!=null)
                    ((MainResultListener) target).activity.finish();
                break;
            case 19: // InfoActivity
                break;
            case 21: // MyIabActivity
                break;
            case 24:
                break;
        }
    }

    @Override
    public final void onCancel() {
        // Same outcome as onNegative: kinds 19, 21 and 24 ignore it, and all others finish the
        // MainResultListener's activity.
        switch (kind) {
            case 19: // InfoActivity
                break;
            case 24:
                break;
            default:
                if (target!=null)
                    ((MainResultListener) target).activity.finish();
                break;
            case 21: // MyIabActivity
                break;
        }
    }

    /** kind 25 (the premium popup): the first button, "Purchase", is the purchase of onConfirm. */
    @Override
    public final void onNeutral() {
        onConfirm();
    }

    /**
     * No kind reacts to the positive button.
     */
    @Override
    public final void onPositive() {
    }

    /** kind 25: the popup closed without a button, as onCancel. */
    @Override
    public final void onAlternate() {
        onCancel();
    }

    @Override
    public final void onConfirm() {
        // Every kind except 21 takes the default branch, which expects a MainResultListener
        // target.
        switch (kind) {
            default: {
                if (target!=null) {
                    MainActivity mainActivity = ((MainResultListener) target).activity;
                    Application app = (Application) mainActivity.getApplication();
                    // Logs the premium-button event before the purchase screen opens, so the event
                    // is recorded even if the activity start fails.
                    app.logItemEvent(0L, "main", "button_premium", "GOOGLEPLAY");
                    mainActivity.startActivity(new Intent(mainActivity, MyIabActivity.class));
                }
            } break;
            case 21: // MyIabActivity
                MyIabActivity oldMyIabActivity = (MyIabActivity) target;
                // The package name is concatenated into the format string before String.format
                // runs, so only the %s is substituted: a package "com.example" gives
                // "...sku=calc_no_ads&package=com.example".
                String url = String.format("https://play.google.com/store/account/orderhistory?purchaseFilter=apps&sku=%s&package=" + oldMyIabActivity.getPackageName(), "calc_no_ads");
                oldMyIabActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                break;
        }
    }

    @Override
    public final void onInput(String givenString) {
        // Default kind: finds the cached size-history row for the menu's row id, sets its memo and
        // a fresh date, writes it to the SizeHistory table, puts it back into the cache on success
        // and always calls updateBounds afterwards; the row must already be in the cache.
        switch (kind) {
            default: { // SizeMemoMenuListener
                SizeMemoMenuListener self = (SizeMemoMenuListener) target;
                Context context = self.owner.appContext;
                HistoryCache dataCache = HistoryCache.getSizeInstance(context);
                int rowId = self.memoRow.rowId;
                SizeHistoryTable$SizeHistoryRow row = null;
                for (SizeHistoryTable$SizeHistoryRow row2 : (ArrayList<SizeHistoryTable$SizeHistoryRow>) dataCache.rows) {
                    if (row2.rowId == rowId) {
                        row = row2;
                        break;
                    }
                }
                row.memo = givenString;
                CalcDatabaseHelper des = CalcDatabaseHelper.getInstance(context);
                // The date is refreshed before the write, so the stored row records when the memo
                // was edited.
                row.date = (new DateTime()).toString();
                boolean success;
                // update db after update cache
                synchronized (des) {
                    // Opening and closing the database inside the lock on the helper instance
                    // keeps another holder of that lock from closing it mid-update.
                    SQLiteDatabase db = CalcDatabaseHelper.openWritableDatabase();
                    // update returns the number of rows changed, so success means a row with this
                    // id existed in the table.
                    success = db.update("SizeHistory", HistoryCache.sizeValues(row),
                            "id=" + rowId, null) > 0;
                    CalcDatabaseHelper.closeInstance();
                }

                if (success) {
                    // Replaces the cache entry with the matching rowId by the edited row object.
                    for (int i=0; i<dataCache.rows.size(); i++) {
                        if (((SizeHistoryTable$SizeHistoryRow) dataCache.rows.get(i)).rowId == row.rowId) {
                            dataCache.rows.set(i, row);
                            break;
                        }
                    }

                    dataCache.rows.indexOf(row);
                }

                ((SizeMemoMenuListener) target).owner.updateBounds();
            } break;
            case 19: // InfoActivity
                // A null or empty promo code returns before any dialog or request.
                if (givenString == null || givenString.length() == 0) return;
                InfoActivity activity = (InfoActivity) target;
                String msg = activity.getString(R.string.msg_verify_promocode);
                try {
                    // The progress dialog is a shared static; a new one is shown only when none is
                    // showing and the activity is not finishing, and a failure to show it is
                    // printed without stopping the request.
                    if (AppUtils.progressDialog == null || !AppUtils.progressDialog.isShowing()) {
                        if (!activity.isFinishing()) {
                            // Indeterminate and cancelable with no cancel listener; style 0 is the
                            // spinner style.
                            AppUtils.progressDialog = ProgressDialog.show(
                                    activity, null, msg, true, true, null);
                            AppUtils.progressDialog.setProgressStyle(0);
                            AppUtils.progressDialog.setMax(100);
                            // A tap outside does not dismiss the dialog, but the back key still
                            // can, because cancelable is true.
                            AppUtils.progressDialog.setCanceledOnTouchOutside(false);
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
                BillingHelper billingHelper = BillingHelper.getInstance(activity);
                // The activity's result callback (kind 7) is wrapped in a kind 24 callback holding
                // the billing helper, and that wrapper is what the HTTP client calls back.
                RequestCallback resultCallback = new RequestCallback(7, activity, activity);
                String postRequestUrl = StringUtils.concat(new StringBuilder(), billingHelper.baseUrl, "/verifyPromoCode.php");
                List<RequestHeader> postRequestHeaders = new ArrayList<>();
                postRequestHeaders.add(new RequestHeader("promoCode", givenString));
                String requestPayload = null;
                try {
                    // Form-encodes the single promoCode parameter; if encoding fails, payload
                    // stays null and no request is sent.
                    requestPayload = AppUtils.encodeParams(postRequestHeaders);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (requestPayload != null) {
                    billingHelper.client.post(postRequestUrl, requestPayload, new RequestCallback(24, billingHelper, resultCallback));
                }
                break;
        }
    }

    @Override
    public final int getHorizontalOffset() {
        ExtendedFloatingActionButton v = (ExtendedFloatingActionButton) target;
        // Centres content by offsetting half the difference between the collapsed size and the icon
        // size. The vertical offset uses the same width-based size.
        return (v.getCollapsedSize() - v.getIconSize()) / 2;
    }

    @Override
    public final int getVerticalOffset() {
        ExtendedFloatingActionButton v = (ExtendedFloatingActionButton) target;
        // With a collapsed size of 56 and an icon size of 24, both offsets are (56 - 24) / 2 = 16.
        return (v.getCollapsedSize() - v.getIconSize()) / 2;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        ScrimInsetsFrameLayout v = (ScrimInsetsFrameLayout) target;
        // The layout's inset rect, its onInsetsChanged and its inset foreground are private to
        // Material; the layout records them through its own insets listener. Here only the redraw
        // is asked for and the system insets are consumed.
        v.postInvalidateOnAnimation();
        return insets.consumeSystemWindowInsets();
    }

    @Override
    public final void onOffsetChanged(int v) {
        switch (kind) {
            // The offset is handed to the owning activity's handler, so ServerResultToast runs on
            // that handler's thread and not inside this callback.
            default: ((InfoActivity) ((CallbackBridge) target).target).handler.post(new ServerResultToast(v, 4, this));
                break;
            // Kind 18 posts to the DevSupportActivity's logging handler with code 3; every other
            // kind uses the InfoActivity's handler with code 4, both reached through the
            // CallbackBridge's own target.
            case 18: ((DevSupportActivity) ((CallbackBridge) target).target).loggingHandler.post(new ServerResultToast(v, 3, this));
                break;
        }
    }

    @Override
    public final void onToggleState(int v, boolean isBiometricReturned) {
        switch (kind) {
            // Default kind posts to the ShortcutWidgetSettingsActivity's handler with mode 2;
            // kinds 16 and 17 use the D-day step 1 and step 2 activities with modes 0 and 1.
            default: boolean flagB = Application.isFlagB;
                ((ShortcutWidgetSettingsActivity) target).handler6
                        .post(new WidgetSettingsRunnable(this, isBiometricReturned, 2));
                break;
            case 14: {
                // Unlike the widget kinds, kind 14 is not posted: the result fields are set and
                // handleResult runs on the calling thread, so the fields are filled before
                // handleResult reads them.
                CheckPremiumActivity activity = (CheckPremiumActivity) ((PostedTask) target).target;
                activity.resultReceived = true;
                activity.resultValue = v;
                activity.isNoAdsPurchased = isBiometricReturned;
                activity.handleResult();
            } break;
            case 16: flagB = Application.isFlagB;
                ((DdayWidgetSettingsStep1Activity) target).handler4
                        .post(new WidgetSettingsRunnable(this, isBiometricReturned, 0));
                break;
            case 17: flagB = Application.isFlagB;
                ((DdayWidgetSettingsStep2Activity) target).handler5
                        .post(new WidgetSettingsRunnable(this, isBiometricReturned, 1));
                break;
        }
    }

    @Override
    public final void onAdLoaded() {
        // Hides the progress bar; the OK item is shown only if it already exists, otherwise only
        // the bar changes.
        CalcFullWidgetSettingsActivity activity = (CalcFullWidgetSettingsActivity) target;
        activity.doneProgressBar.setVisibility(View.GONE);
        if (activity.okMenuItem != null) {
            activity.okMenuItem.setVisible(true);
        }
    }

    @Override
    public final void onAdClicked() {

    }

    @Override public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
        // Returning false leaves every menu item unhandled here.
        return false;
    }

    @Override public final void onMenuModeChange(MenuBuilder v) {
    }

    @Override
    public final int getHeight() {
        // Width and height both return the collapsed size, so the layout params are square, e.g.
        // 56 by 56.
        return ((ExtendedFloatingActionButton) target).getCollapsedSize();
    }

    @Override
    public final ViewGroup.LayoutParams getLayoutParams() {
        return new ViewGroup.LayoutParams(getWidth(), getHeight());
    }

    @Override
    public final int getWidth() {
        return ((ExtendedFloatingActionButton) target).getCollapsedSize();
    }

    public final String toJsonString(final Object object0) {
        final StringWriter stringWriter = new StringWriter();
        try {
            // An IOException is dropped, and whatever text was written before it is returned.
            writeJson(object0, stringWriter);
        } catch (IOException e) {
        }
        return stringWriter.toString();
    }

    /**
     * Writes the JSON form of the object to the writer.
     *
     * @throws IOException
     *             if writing to the writer fails.
     */
    public final void writeJson(Object object0, final Writer output) throws IOException {
        // A new encoder context is built on each call from the JsonEncoderConfig target's object
        // encoders, value encoders, fallback encoder and null-skipping flag.
        final JsonEncoderContext jsonWriter = new JsonEncoderContext
                (output,((JsonEncoderConfig)target).objectEncoders,
                        ((JsonEncoderConfig)target).valueEncoders,
                        ((JsonEncoderConfig)target).fallbackEncoder,
                        ((JsonEncoderConfig)target).ignoreNullValues);
        jsonWriter.add(object0);
        // The context is closed before the writer is flushed, so anything close writes also
        // reaches output.
        jsonWriter.close();
        jsonWriter.writer.flush();
    }

    /**
     * Turns each rollout entry of the fetch response into one assignment carrying rollout id,
     * variant id, first affected key, resolved value and fetch time; any JSONException, such as a
     * missing rolloutId, variantId or affectedParameterKeys, is rethrown as a
     * FirebaseRemoteConfigClientException.
     */
    public final RolloutsState parseRolloutsState(FetchedConfig fetchResponse) throws FirebaseRemoteConfigClientException {
        JSONArray rollouts = fetchResponse.rolloutMetadata;
        long fetchTime = fetchResponse.fetchTime;
        HashSet metadataSet = new HashSet<>();
        try {
            for (int i = 0; i < rollouts.length(); i++) {

                JSONObject rolloutMetadata = rollouts.getJSONObject(i);

                String rolloutId = rolloutMetadata.getString("rolloutId");

                JSONArray affectedKeysArray = rolloutMetadata.getJSONArray("affectedParameterKeys");

                // Only the first affected parameter key is used
                if (affectedKeysArray.length() > 1) {
                    Log.w(
                            "FirebaseRemoteConfig",
                            String.format(
                                    "Rollout has multiple affected parameter keys."
                                            + "Only the first key will be included in RolloutsState. "
                                            + "rolloutId: %s, affectedParameterKeys: %s",
                                    rolloutId, affectedKeysArray));
                }

                // For ["a","b"] the warning above is logged and key "a" is used; an empty array
                // yields an empty key instead of an exception.
                String parameterKey = affectedKeysArray.optString(0, "");

                ParameterResolver resolver = (ParameterResolver) target;

                // Active value first, then the default value, then an empty string
                String parameterValue = ParameterResolver.readString(resolver.activeCache, parameterKey);
                if (parameterValue != null) {
                    // Listeners are notified only when the value comes from the active cache;
                    // default-cache and empty-string fallbacks notify no one.
                    resolver.notifyListeners(ParameterResolver.readConfig(resolver.activeCache), parameterKey);
                } else {
                    parameterValue = ParameterResolver.readString(resolver.defaultCache, parameterKey);
                    if (parameterValue == null) {
                        Log.w(
                                "FirebaseRemoteConfig",
                                String.format(
                                        "No value of type '%s' exists for parameter key '%s'.",
                                        "String", parameterKey));
                        parameterValue = "";
                    }
                }

                RolloutAssignmentBuilder builder = new RolloutAssignmentBuilder();
                if (rolloutId == null) {
                    throw new NullPointerException("Null rolloutId");
                }
                builder.rolloutId = rolloutId;
                String variantId = rolloutMetadata.getString("variantId");
                if (variantId == null) {
                    throw new NullPointerException("Null variantId");
                }
                builder.variantId = variantId;
                if (parameterKey == null) {
                    throw new NullPointerException("Null parameterKey");
                }
                builder.parameterKey = parameterKey;
                builder.parameterValue = parameterValue;
                builder.fetchTime = fetchTime;
                builder.setFlags |= 1;

                metadataSet.add(builder.build());
            }
        } catch (JSONException exception) {
            throw new FirebaseRemoteConfigClientException(
                    "Exception parsing rollouts metadata to create RolloutsState.", exception);
        }

        // The set of built assignments becomes the returned state; an empty rollouts array gives
        // an empty state.
        return new RolloutsState(metadataSet);
    }

    @Override
    public final void applyTypeface(Typeface typeface) {
        final CollapsingTextHelper helper = (CollapsingTextHelper) target;
        // Recalculates only when the collapsed typeface actually changed.
        helper.setCollapsedTypeface(typeface);
    }

    public final void waitForLock() {
        // returns once no other thread holds the lock
        synchronized ((LockHolder) target) {

        }
    }

    /**
     * Stores both colours as raw ints under "bg_color" and "bg_color_bright" in the default
     * preferences.
     */
    public final void saveBackgroundColors(int atFirst, int atLast) {
        String hexColor = Integer.toHexString(atFirst);
        String hexColorBright = Integer.toHexString(atLast);
        Context context = ((SettingsActivity)target).getApplicationContext();
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("bg_color", atFirst);
            editor.putInt("bg_color_bright", atLast);
            // apply updates the in-memory preferences at once and writes to disk later, so
            // applyThemeColors below already sees the new values; without an application context
            // nothing is stored, but the theme is still applied.
            editor.apply();
        }
        ((SettingsActivity)target).applyThemeColors();
    }
}
