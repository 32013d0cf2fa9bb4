/*
 * Exercises the currency exchange screen under Robolectric with rates read from a USD.json file in
 * the app's files directory, where each value is the amount of a currency per US dollar. A
 * preference holds the base URL that the screen's refresh downloads from. writeRates points it at
 * a port where nothing listens, so the written file stays in place; one test then points it at a
 * local JDK HttpServer that serves a new file. Tests type through keypad buttons, read amounts
 * from the two MultiEditText fields and inspect list rows after laying the RecyclerView out by
 * hand.
 */
package com.bellatia.calc.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calc.ui.ExchangeFragment;

import com.bellatia.calc.loan.ui.activity.CurrencyChooseActivity;
import com.bellatia.calc.loan.ui.activity.MainActivity;
import com.bellatia.calc.loan.ui.control.MultiEditText;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {
    /**
     * Rates per US dollar, with USD at 1 in the file, so an amount in USD converts by multiplying:
     * 100 USD is 90 EUR.
     */
    private static final double EUR = 0.9, KRW = 1350.0, JPY = 150.0;

    private static File ratesFile() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "USD.json");
    }

    /**
     * The rates file of the data dir. Opening the screen starts a refresh from the rate server:
     * here it points at port 0 on the loopback, where no server can be, so the file stays as written.
     */
    private static void writeRates(double eur, double krw) throws Exception {
        // commit, not apply, writes the URL synchronously, before the activity starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("exchange_rate_base_url", "http://127.0.0.1:0").commit();
        // Only EUR and KRW come from the arguments; JPY is always the constant, and USD is 1.
        Files.writeString(ratesFile().toPath(), "{\"last_build_date\": \"Mon, 14 Dec 2026 09:30:00 GMT\","
                + " \"USD\": 1, \"EUR\": " + eur + ", \"KRW\": " + krw + ", \"JPY\": " + JPY + "}");
    }

    private static ExchangeFragment open(MainActivity main) {
        AppDriver.openThroughSettings(main, "EXCHANGE");
        return (ExchangeFragment) main.mContentFragment;
    }

    private static double value(MainActivity main, int id) {
        // NaN as the default makes an empty or unparsable field fail each numeric comparison here
        // instead of reading as zero.
        return ((MultiEditText) main.findViewById(id)).getValueOrDefault(Double.NaN);
    }

    /** The list rows bound so far (the list laid out tall enough to bind them all). */
    private static java.util.List<View> rows(RecyclerView list) {
        // measure(0, 0) is an UNSPECIFIED spec, and a 100000-pixel tall layout lets rows be bound
        // without a window.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        java.util.List<View> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /**
     * Throws with the code as its message when no bound row shows that code.
     */
    private static View row(RecyclerView list, String code) {
        for (View row : rows(list)) {
            if (text(row, R.id.code_textview).equals(code)) {
                return row;
            }
        }
        throw new AssertionError(code);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Clicks in order and idles once at the end, so the digits form one number: 1, 0, 0 gives 100.
     */
    private static void press(MainActivity main, int... ids) {
        for (int id : ids) {
            main.findViewById(id).performClick();
        }
        AppDriver.idle();
    }

    @Test
    public void convertsWithTheRatesOfTheDataDirAndSwaps() throws Exception {
        writeRates(EUR, KRW);
        MainActivity main = AppDriver.start();
        ExchangeFragment exchange = open(main);
        // Defaults: USD to the device currency, EUR where that is USD.
        assertEquals("USD", exchange.fromCurrencyCode);
        assertEquals("EUR", exchange.toCurrencyCode);
        // The shown time is checked by length only, 16 characters, since the test machine's time
        // zone can shift the clock value.
        assertEquals("2026.12.14 09:30".length(),
                ((TextView) main.findViewById(R.id.update_datetime_textview)).getText().length());

        press(main, R.id.calc_num_1_button, R.id.calc_num_0_button, R.id.calc_num_0_button);
        assertEquals(100.0, value(main, R.id.from_currency_edittext), 1e-9);
        // Worked: 100 USD * 0.9 / 1 = 90 EUR; the tolerance covers rounding to cents.
        assertEquals(100 * EUR / 1.0, value(main, R.id.to_currency_edittext), 0.005);
        // The list: the seeded favourites on top, the device currency (USD) last added so first;
        // each row converts the from amount.
        java.util.List<View> rows = rows(exchange.binding.recyclerview);
        assertEquals("USD", text(rows.get(0), R.id.code_textview));
        java.util.Set<String> top = new java.util.HashSet<>();
        // The first eight rows are compared as a set, since only USD's place at the top is fixed.
        for (View row : rows.subList(0, 8)) {
            top.add(text(row, R.id.code_textview));
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(
                "KRW", "CNY", "JPY", "CAD", "AUD", "GBP", "EUR", "USD")), top);
        for (View row : rows) {
            if (text(row, R.id.code_textview).equals("KRW")) {
                // Amounts are shown with grouping commas, so 135,000 KRW is parsed after removing
                // them.
                assertEquals(100 * KRW, Double.parseDouble(text(row, R.id.amount_textview).replace(",", "")), 0.005);
            }
        }

        // The down arrow slides the keypad out; the handle brings it back.
        press(main, R.id.calc_result_button);
        // Advances the main looper's clock by 600 ms so the end of the slide-out animation runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, exchange.binding.keypadView.getVisibility());
        assertEquals(View.VISIBLE, exchange.binding.keypadBackImageview.getVisibility());
        exchange.binding.keypadBackImageview.performClick();
        AppDriver.idle();
        assertEquals(View.VISIBLE, exchange.binding.keypadView.getVisibility());

        // Swap: EUR to USD, the 100 stays on the from side.
        exchange.binding.swapImageview.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("EUR", exchange.fromCurrencyCode);
        assertEquals("USD", ((TextView) main.findViewById(R.id.to_currency_pick_textview)).getText().toString());
        // Swapped, the 100 is in EUR: 100 / 0.9 gives about 111.11 USD.
        assertEquals(100 * 1.0 / EUR, value(main, R.id.to_currency_edittext), 0.005);
    }

    @Test
    public void theChooserReturnsTheTappedCodeAsTheNewTarget() throws Exception {
        writeRates(EUR, KRW);
        MainActivity main = AppDriver.start();
        ExchangeFragment exchange = open(main);
        // 2 is typed on the from side and checked against the new target after the chooser
        // returns.
        press(main, R.id.calc_num_2_button);

        main.findViewById(R.id.to_currency_pick_textview).performClick();
        AppDriver.idle();
        // The chooser is started for a result with the current target code, so it is built here
        // from that same intent.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("EUR", started.intent.getStringExtra("currency_code"));
        ActivityController<CurrencyChooseActivity> controller =
                Robolectric.buildActivity(CurrencyChooseActivity.class, started.intent).setup();
        CurrencyChooseActivity chooser = controller.get();
        // The row is looked up again after the star tap, so KRW is still found if the change
        // rebinds or reorders the list.
        row(chooser.findViewById(R.id.recyclerview), "KRW").findViewById(R.id.star_imageview).performClick(); // un-starred
        row(chooser.findViewById(R.id.recyclerview), "KRW").performClick();
        assertTrue(chooser.isFinishing());
        // -1 is Activity.RESULT_OK.
        assertEquals(-1, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals("KRW", result.getStringExtra("currency_code"));

        // The result is handed back by hand, as Robolectric does not pass it between the two
        // activities; 2 USD then shows 2700 KRW.
        shadowOf(main).receiveResult(started.intent, -1, result);
        AppDriver.idle();
        assertEquals("KRW", exchange.toCurrencyCode);
        assertEquals(2 * KRW, value(main, R.id.to_currency_edittext), 0.005);
        // no longer a favourite in the exchange list either
        assertEquals(main.getColor(R.color.white),
                ((TextView) row(exchange.binding.recyclerview, "KRW").findViewById(R.id.code_textview)).getCurrentTextColor());

        // Typing on the to side converts back: 27000 KRW = 20 USD.
        MultiEditText to = main.findViewById(R.id.to_currency_edittext);
        // With the to field focused, the 0 key turns its 2700 into 27000, and the from side
        // converts back to 20 USD.
        to.requestFocus();
        press(main, R.id.calc_num_0_button);
        assertEquals(20 * KRW, value(main, R.id.to_currency_edittext), 0.005);
        assertEquals(20.0, value(main, R.id.from_currency_edittext), 0.005);

        // A from code without a rate in the file: no conversion, the from amount is left as it was.
        main.findViewById(R.id.from_currency_pick_textview).performClick();
        AppDriver.idle();
        // The chooser is skipped: the started intent gets a result built here with GBP, which has
        // no rate in the file.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, -1,
                new Intent().putExtra("currency_code", "GBP"));
        AppDriver.idle();
        assertEquals("GBP", exchange.fromCurrencyCode);
        // Focus is still on the to field, so the 5 goes there, and with no GBP rate nothing is
        // converted back into the from field.
        press(main, R.id.calc_num_5_button);
        assertEquals(20.0, value(main, R.id.from_currency_edittext), 0.005);
    }

    @Test
    public void theRefreshDownloadsUsdJsonFromTheRateServerAndReloads() throws Exception {
        writeRates(EUR, KRW);
        // The served file differs from the written one in EUR, KRW and the build date, so each
        // check below tells which file was loaded.
        String served = "{\"last_build_date\": \"Tue, 15 Dec 2026 08:00:00 GMT\", \"USD\": 1, \"EUR\": 0.8, \"KRW\": 1400}";
        // Port 0 lets the system pick a free port; the real one is read back for the preference.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request to /USD.json gets a 200 response, with the body's byte length sent as the
        // content length.
        server.createContext("/USD.json", http -> {
            byte[] body = served.getBytes(StandardCharsets.UTF_8);
            http.sendResponseHeaders(200, body.length);
            try (OutputStream out = http.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The finally block stops the server even when an assertion fails.
        try {
            Context app = RuntimeEnvironment.getApplication();
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("exchange_rate_base_url",
                    "http://127.0.0.1:" + server.getAddress().getPort()).commit();
            MainActivity main = AppDriver.start();
            // Opening the screen starts the refresh: a second later the worker downloads the file
            // and posts the reload to the main thread.
            ExchangeFragment exchange = open(main);
            press(main, R.id.calc_num_1_button, R.id.calc_num_0_button);
            // Moves the looper clock past the one-second delay; the loop below then waits up to
            // ten seconds of real time, idling the main looper so the posted reload can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            long end = System.currentTimeMillis() + 10000;
            // Worked: 10 USD at the served 0.8 is 8 EUR; with the written 0.9 it would stay at 9.
            while (Math.abs(value(main, R.id.to_currency_edittext) - 8.0) > 0.005
                    && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                AppDriver.idle();
            }
            assertEquals(served, Files.readString(ratesFile().toPath()));
            assertEquals(10 * 0.8, value(main, R.id.to_currency_edittext), 0.005);
            // The first ten characters hold the year, month and day part of the update time.
            assertEquals("2026.12.15", ((TextView) main.findViewById(R.id.update_datetime_textview))
                    .getText().toString().substring(0, 10));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theSortModePickedInTheMenuOrdersTheListWhenTheScreenOpensAgain() throws Exception {
        writeRates(EUR, KRW);
        MainActivity main = AppDriver.start();
        open(main);
        // clickMenuItem runs the options item as if it were tapped.
        shadowOf(main).clickMenuItem(R.id.menu_sort_by);
        AppDriver.idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // by code
        AppDriver.idle();

        // another screen, then back: the list opens in the picked order below the 8 favourites
        AppDriver.openThroughSettings(main, "LOAN");
        ExchangeFragment exchange = open(main);
        List<String> codes = new ArrayList<>();
        // Rows 8 to 19 follow the eight favourites, and they must already be sorted when the
        // screen reopens, which shows the choice was kept.
        for (View row : rows(exchange.binding.recyclerview).subList(8, 20)) {
            codes.add(text(row, R.id.code_textview));
        }
        List<String> sorted = new ArrayList<>(codes);
        // Collections.sort uses natural String order, so the codes must be ordered by character
        // code.
        Collections.sort(sorted);
        assertEquals(sorted, codes);
    }
}
