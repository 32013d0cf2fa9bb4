package com.bellatia.calc.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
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

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {
    private static final double EUR = 0.9, KRW = 1350.0, JPY = 150.0;

    private static File ratesFile() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "USD.json");
    }

    private static void writeRates(double eur, double krw) throws Exception {
        Files.writeString(ratesFile().toPath(), "{\"last_build_date\": \"Mon, 14 Dec 2026 09:30:00 GMT\","
                + " \"USD\": 1, \"EUR\": " + eur + ", \"KRW\": " + krw + ", \"JPY\": " + JPY + "}");
    }

    private static ExchangeFragment open(MainActivity main) {
        AppDriver.openThroughSettings(main, "EXCHANGE");
        return (ExchangeFragment) main.mContentFragment;
    }

    private static double value(MainActivity main, int id) {
        return ((MultiEditText) main.findViewById(id)).getValueOrDefault(Double.NaN);
    }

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
        assertEquals("2026.12.14 09:30".length(),
                ((TextView) main.findViewById(R.id.update_datetime_textview)).getText().length());

        press(main, R.id.calc_num_1_button, R.id.calc_num_0_button, R.id.calc_num_0_button);
        assertEquals(100.0, value(main, R.id.from_currency_edittext), 1e-9);
        assertEquals(100 * EUR / 1.0, value(main, R.id.to_currency_edittext), 0.005);

        // Swap: EUR to USD, the 100 stays on the from side.
        exchange.binding.swapImageview.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("EUR", exchange.fromCurrencyCode);
        assertEquals("USD", ((TextView) main.findViewById(R.id.to_currency_pick_textview)).getText().toString());
        assertEquals(100 * 1.0 / EUR, value(main, R.id.to_currency_edittext), 0.005);
    }

    @Test
    public void theChooserReturnsTheTappedCodeAsTheNewTarget() throws Exception {
        writeRates(EUR, KRW);
        MainActivity main = AppDriver.start();
        ExchangeFragment exchange = open(main);
        press(main, R.id.calc_num_2_button);

        main.findViewById(R.id.to_currency_pick_textview).performClick();
        AppDriver.idle();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("EUR", started.intent.getStringExtra("currency_code"));
        ActivityController<CurrencyChooseActivity> controller =
                Robolectric.buildActivity(CurrencyChooseActivity.class, started.intent).setup();
        CurrencyChooseActivity chooser = controller.get();
        RecyclerView list = chooser.findViewById(R.id.recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        RecyclerView.ViewHolder krw = null;
        for (int i = 0; i < list.getChildCount() && krw == null; i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if ("KRW".equals(((TextView) holder.itemView.findViewById(R.id.code_textview)).getText().toString())) {
                krw = holder;
            }
        }
        krw.itemView.performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(-1, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals("KRW", result.getStringExtra("currency_code"));

        shadowOf(main).receiveResult(started.intent, -1, result);
        AppDriver.idle();
        assertEquals("KRW", exchange.toCurrencyCode);
        assertEquals(2 * KRW, value(main, R.id.to_currency_edittext), 0.005);
    }

    @Test
    public void theRefreshDownloadsUsdJsonFromTheRateServerAndReloads() throws Exception {
        writeRates(EUR, KRW);
        String served = "{\"last_build_date\": \"Tue, 15 Dec 2026 08:00:00 GMT\", \"USD\": 1, \"EUR\": 0.8, \"KRW\": 1400}";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/USD.json", http -> {
            byte[] body = served.getBytes(StandardCharsets.UTF_8);
            http.sendResponseHeaders(200, body.length);
            try (OutputStream out = http.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("exchange_rate_base_url",
                    "http://127.0.0.1:" + server.getAddress().getPort()).commit();
            MainActivity main = AppDriver.start();
            System.err.println("DBG before open " + android.os.SystemClock.uptimeMillis() + " " + Files.readString(ratesFile().toPath()));
            ExchangeFragment exchange = open(main);
            System.err.println("DBG after open " + android.os.SystemClock.uptimeMillis() + " " + Files.readString(ratesFile().toPath()) + currency.CurrencyUtils.rates);
            press(main, R.id.calc_num_1_button, R.id.calc_num_0_button);
            assertEquals(10 * EUR, value(main, R.id.to_currency_edittext), 0.005);

            // The refresh step runs a second after the spin starts; the worker writes the file and
            // posts the reload to the main thread.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            long end = System.currentTimeMillis() + 10000;
            while (Math.abs(value(main, R.id.to_currency_edittext) - 8.0) > 0.005
                    && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                AppDriver.idle();
            }
            assertEquals(served, Files.readString(ratesFile().toPath()));
            assertEquals(10 * 0.8, value(main, R.id.to_currency_edittext), 0.005);
            assertEquals("2026.12.15", ((TextView) main.findViewById(R.id.update_datetime_textview))
                    .getText().toString().substring(0, 10));
        } finally {
            server.stop(0);
        }
    }
}
