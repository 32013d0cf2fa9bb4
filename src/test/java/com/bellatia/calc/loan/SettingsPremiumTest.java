/*
 * Exercises settings and premium paths end to end and checks that only a purchase the billing flow
 * reports turns premium on. openSettings clicks the drawer entry and builds SettingsActivity from
 * the intent the main screen started. pickDocument then answers a preference's picker request with
 * a URI from document, whose streams read and write a cache file. The colour test follows saved
 * preferences into a restarted main screen, and the backup test round-trips the database and
 * preferences through a zip. The billing and promo tests drive MyIabActivity, and InfoActivity
 * against a loopback HTTP server.
 */
package com.bellatia.calc.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;

import app.calc.sheet.ColorChangeBottomSheet;
import app.calc.ui.SettingsFragment;
import app.history.CalcDatabaseHelper;
import app.history.HistoryCache;
import billing.BillingHelper;
import util.AppUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.bellatia.calc.loan.db.CalcHistoryTable$CalcHistoryRow;
import com.bellatia.calc.loan.ui.activity.InfoActivity;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.activity.MyIabActivity;
import com.bellatia.calc.loan.ui.activity.SettingsActivity;
import com.bellatia.calc.loan.utils.Application;
import com.bellatia.libjee.utils.PApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** Settings (colours, backup and restore) and premium (purchase, promo code): nothing grants premium. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPremiumTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void settle() {
        // Advances the main looper's clock by 500 ms and runs every task due by then, delayed ones
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The drawer's Settings entry, the settings screen started for request 1002. */
    private static ActivityController<SettingsActivity> openSettings(MainActivity main) {
        main.findViewById(R.id.settings_menu_layout).performClick();
        AppDriver.idle();
        // The settings screen is started for a result, so its intent is taken from the for-result
        // queue and the activity is built from it here.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        AppDriver.idle();
        return controller;
    }

    private static SettingsFragment fragment(SettingsActivity settings) {
        return (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    @Test
    public void theColourSheetSavesTheColoursAndTheMainScreenAppliesThem() {
        MainActivity main = AppDriver.start();
        SettingsActivity settings = openSettings(main).get();
        // The change-colour preference opens the bottom sheet, which is found afterwards by its
        // fragment tag.
        fragment(settings).findPreference("settings_change_color").performClick();
        AppDriver.idle();
        ColorChangeBottomSheet sheet = (ColorChangeBottomSheet) settings.getSupportFragmentManager()
                .findFragmentByTag("colorChangeBottomSheet");
        // Hue 120 and brightness 0x99 (153) are the inputs from which the expected colours below
        // are derived.
        sheet.hueSeekBar.setProgress(120);
        sheet.brightnessSeekBar.setProgress(0x99);
        sheet.getView().findViewById(R.id.ok_button).performClick();
        AppDriver.idle();

        // The tint keeps the saturation and value of the default tint (#3F51B5) with hue 120; the
        // background is the grey of the chosen brightness.
        float[] hsv = new float[3];
        Color.colorToHSV(0xFF3F51B5, hsv);
        hsv[0] = 120;
        int tint = Color.HSVToColor(hsv);
        int grey = Color.rgb(0x99, 0x99, 0x99);
        assertEquals(tint, PreferenceManager.getDefaultSharedPreferences(app()).getInt("bg_color", 0));
        assertEquals(grey, PreferenceManager.getDefaultSharedPreferences(app()).getInt("bg_color_bright", 0));
        assertTrue(Application.sNeedToRestart);
        // The settings background multiplies grey by tint channel by channel with integer
        // division, so each channel is 153 * c / 255, truncated.
        int mixed = Color.rgb(0x99 * Color.red(tint) / 255, 0x99 * Color.green(tint) / 255, 0x99 * Color.blue(tint) / 255);
        assertEquals(mixed, ((ColorDrawable) settings.rootLayout.getBackground()).getColor());

        // The main screen restarts (sNeedToRestart) and paints its background grey multiplied by the tint.
        MainActivity restarted = AppDriver.start();
        // A new MainActivity reads the saved colours: the image is plain grey and the tint reaches
        // it as a MULTIPLY colour filter.
        ImageView background = restarted.findViewById(R.id.calc_bg_imageview);
        assertEquals(grey, ((ColorDrawable) background.getDrawable()).getColor());
        assertEquals(new PorterDuffColorFilter(tint, PorterDuff.Mode.MULTIPLY), background.getColorFilter());
    }

    private static int calcRows() {
        HistoryCache calc = HistoryCache.getCalcInstance(app());
        // reload rereads the database, so the count reflects stored rows, including rows a restore
        // replaced under the cache.
        calc.reload(app());
        return calc.rows.size();
    }

    private static void addCalcRow(String formula, String result) {
        CalcHistoryTable$CalcHistoryRow row = new CalcHistoryTable$CalcHistoryRow();
        row.formula = formula;
        row.result = result;
        // addCalc takes the application cast to PApplication, so the cast holds only if the app's
        // Application class is one.
        HistoryCache.getCalcInstance(app()).addCalc((PApplication) app(), row);
    }

    /**
     * A document of the picker: a FileProvider URI over a file (for its name), its streams handed to
     * the content resolver as Robolectric lets a test do.
     */
    private static Uri document(File file) {
        // The authority has to match a FileProvider the app declares; the URI carries the file's
        // name, which the restore dialog later shows as its title.
        Uri uri = FileProvider.getUriForFile(app(), "com.bellatia.calc.loan.fileprovider", file);
        ShadowContentResolver resolver = shadowOf(app().getContentResolver());
        // Each open of the URI gets a new stream on the file; the checked IOException is wrapped
        // because the supplier can't throw it.
        resolver.registerOutputStreamSupplier(uri, () -> {
            try {
                return new FileOutputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        resolver.registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        return uri;
    }

    /** The document picker answers the request with the document's URI (as a user picking it). */
    private static void pickDocument(SettingsActivity settings, String preferenceKey, Uri document) {
        fragment(settings).findPreference(preferenceKey).performClick();
        AppDriver.idle();
        // The preference's click starts the picker for a result, and receiveResult returns it to
        // the settings activity as RESULT_OK with the document as data; settle then lets the
        // main-thread part of the backup or restore run.
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(document));
        settle();
    }

    @Test
    public void backupZipsTheDatabaseAndRestoreBringsItBackButNotThePremiumState() throws Exception {
        // A document picker for create-document (1015) and open-document (1016).
        ComponentName picker = new ComponentName("com.android.documentsui", "com.android.documentsui.picker.PickActivity");
        // An activity with a filter for both document actions and any MIME type makes the create-
        // and open-document intents resolve to an activity.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CREATE_DOCUMENT);
        filter.addAction(Intent.ACTION_OPEN_DOCUMENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        filter.addDataType("*/*");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(picker, filter);

        // The database helper and caches are process singletons: fresh ones for this test's files.
        CalcDatabaseHelper.instance = null;
        HistoryCache.calcInstance = null;
        MainActivity main = AppDriver.start();
        // The single row the backup must carry.
        addCalcRow("1+1", "2");
        assertEquals(1, calcRows());
        SettingsActivity settings = openSettings(main).get();

        // A backup made while premium was on.
        AppUtils.getPrefs(app()).edit().putBoolean("is_premium", true).putString("purchase_token", "token")
                .putBoolean(AppUtils.KEY_KEEP_LAST_INPUT, true).commit();
        // Premium, a purchase token and KEY_KEEP_LAST_INPUT were set before this backup, so the
        // restore can show which preferences come back: the setting does, the premium state does
        // not.
        File backup = new File(app().getCacheDir(), "calc_loan_backup.mcbak");
        Uri backupUri = document(backup);
        pickDocument(settings, "settings_backup", backupUri);
        assertEquals(settings.getString(R.string.msg_backup_successfully), ShadowToast.getTextOfLatestToast());
        List<String> entries = new ArrayList<>();
        try (ZipFile zip = new ZipFile(backup)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                // Entry names are cut to their last path segment, so the check doesn't depend on
                // the folders the zip stores them under.
                entries.add(new File(entry.getName()).getName());
            }
        }
        assertTrue(entries.toString(), entries.contains("calc.db"));
        // The default shared-preferences file is named after the package, so its presence means
        // the settings went into the backup.
        assertTrue(entries.toString(), entries.contains(app().getPackageName() + "_preferences.xml"));

        // A later row and setting are gone after restoring the backup and confirming; premium stays off.
        AppUtils.getPrefs(app()).edit().putBoolean("is_premium", false).remove("purchase_token")
                .putBoolean(AppUtils.KEY_KEEP_LAST_INPUT, false).commit();
        // A row made after the backup, which must vanish on restore.
        addCalcRow("2+2", "4");
        assertEquals(2, calcRows());
        // Cleared so that the check after the restore shows the restore itself set the flag.
        Application.sNeedToRestart = false;
        pickDocument(settings, "settings_restore", backupUri);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation dialog's title is the picked file's name.
        assertEquals(backup.getName(), shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(settings.getString(R.string.msg_restore_successfully), ShadowToast.getTextOfLatestToast());
        // Back to the one row the backup held, and KEY_KEEP_LAST_INPUT is true again, yet
        // isPremium is false and the token absent although the backup had both.
        assertEquals(1, calcRows());
        assertTrue(AppUtils.getPrefs(app()).getBoolean(AppUtils.KEY_KEEP_LAST_INPUT, false));
        assertFalse(AppUtils.isPremium(app()));
        assertEquals(null, AppUtils.getPrefs(app()).getString("purchase_token", null));
        assertTrue(Application.sNeedToRestart);

        // A zip without this app's calc.db is refused and nothing is restored.
        File other = new File(app().getCacheDir(), "other.zip");
        // A valid zip with only a text entry, so the refusal rests on the missing calc.db, not on
        // a broken archive.
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(other))) {
            zos.putNextEntry(new ZipEntry("notes.txt"));
            zos.write("hello".getBytes(StandardCharsets.UTF_8));
            zos.closeEntry();
        }
        // Added before the refused restore; two rows afterwards, the restored one plus this, show
        // nothing was replaced.
        addCalcRow("3+3", "6");
        pickDocument(settings, "settings_restore",
                document(other));
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.settings_restore_not_my_db), shadowOf(refused).getMessage().toString());
        assertEquals(2, calcRows());
    }

    @Test
    public void buyingGrantsPremiumOnlyWhenTheBillingFlowReportsAPurchase() throws Exception {
        MainActivity main = AppDriver.start();
        main.findViewById(R.id.premium_menu_layout).performClick();
        AppDriver.idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyIabActivity.class.getName(), intent.getComponent().getClassName());
        MyIabActivity iab = Robolectric.buildActivity(MyIabActivity.class, intent).setup().get();
        // Under Robolectric no billing service answers, so buying shows a toast starting with the
        // billing-unavailable message and restoring finds nothing: premium stays off and the
        // purchase button stays enabled.
        iab.purchaseButton.performClick();
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast()
                .startsWith(iab.getString(R.string.msg_billing_unavailable)));
        iab.restoreButton.performClick();
        settle();
        assertFalse(AppUtils.isPremium(app()));
        assertTrue(iab.purchaseButton.isEnabled());
        // The order-history link opens the store's order history of "calc_no_ads".
        iab.orderHistoryTextView.performClick();
        // Only that the opened link's data contains "orderhistory" is checked.
        assertTrue(shadowOf(iab).getNextStartedActivity().getDataString().contains("orderhistory"));

        // A purchase that the billing flow reports turns premium on at once: the main screen hides its ads.
        BillingClient.setTestPurchases(Collections.singletonList(new Purchase(
                "{\"productId\":\"calc_no_ads\",\"purchaseState\":0,\"purchaseToken\":\"token\"}", "")));
        try {
            // The purchase names product calc_no_ads with purchaseState 0; the flow reporting it
            // must set premium at once, and the still-running main activity then hides adLayout.
            iab.purchaseButton.performClick();
            settle();
        } finally {
            // The test purchases are set through a static call, so they are cleared in finally to
            // keep them from reaching later tests.
            BillingClient.setTestPurchases(null);
        }
        assertTrue(AppUtils.isPremium(app()));
        assertEquals(View.GONE, main.adLayout.getVisibility());
    }

    @Test
    public void aPromoCodeTheServerRefusesDoesNotGrantPremium() throws Exception {
        // The app's server on this machine (loopback, ephemeral port) refuses the code.
        List<String> received = new ArrayList<>();
        CountDownLatch answered = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/verifyPromoCode.php", exchange -> {
            // The handler runs on the server's thread: it records the raw request body, answers
            // resultCode 40001 and, only after the body is written, counts down the latch the test
            // waits on.
            received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "{\"resultCode\":40001,\"campaignName\":\"\",\"promoMsg\":\"\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            answered.countDown();
        });
        server.start();
        try {
            // server_base_url points the app's requests at this server.
            PreferenceManager.getDefaultSharedPreferences(app()).edit()
                    .putString("server_base_url", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
            // The helper reads the setting once, when it is made: a fresh one for this process.
            java.lang.reflect.Field instance = BillingHelper.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            // The field is private, so it is reached by reflection; null makes the next use build
            // a new helper.
            instance.set(null, null);

            MainActivity main = AppDriver.start();
            main.findViewById(R.id.info_menu_layout).performClick();
            AppDriver.idle();
            Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
            // InfoActivity is started for a result and is built here from that intent.
            InfoActivity info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
            info.promoCodeButton.performClick();
            AppDriver.idle();
            AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(input).getView()).setText("FREE2026");
            // The input dialog's view is the EditText holding the code, and its positive button
            // sends it.
            input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppDriver.idle();

            assertTrue(answered.await(10, TimeUnit.SECONDS));
            // The body is form-encoded as promoCode= followed by the code, and it is the only
            // request the server saw.
            assertEquals("promoCode=FREE2026", received.get(0));
            AlertDialog answer = input;
            // Polls up to 100 times, sleeping 50 ms and settling the looper each time, until the
            // latest dialog is neither the input dialog nor a ProgressDialog, that is, the answer
            // has replaced the wait.
            for (int i = 0; i < 100 && (answer == input || answer instanceof ProgressDialog); i++) {
                Thread.sleep(50);
                settle();
                answer = ShadowAlertDialog.getLatestAlertDialog();
            }
            assertEquals(info.getString(R.string.promo_code), shadowOf(answer).getTitle().toString());
            // The refusal message carries the server's result code in parentheses.
            assertEquals(info.getString(R.string.msg_promo_code_refused) + " (40001)", shadowOf(answer).getMessage().toString());
            assertFalse(AppUtils.isPremium(app()));
        } finally {
            // stop(0) closes the server at once, and it sits in finally so a failed assertion
            // doesn't leave the port bound.
            server.stop(0);
        }
    }
}
