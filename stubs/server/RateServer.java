/*
 * Stand-in for the exchange-rate server the app downloads USD.json from (no such server or URL
 * is part of the app). A small local HTTP server: GET /USD.json answers the file next to this
 * source (stubs/server/USD.json), in the format ExchangeFragment.loadRatesFromJson reads:
 * "last_build_date" (RFC-822 date) plus code -> USD-based rate pairs. "last_build_date" is
 * set to the time of the request.
 *
 * Start (from /work/main):   java stubs/server/RateServer.java [port]      (default port 8080)
 * The app's base URL is the string resource exchange_rate_base_url (http://127.0.0.1:8080) or
 * the preference "exchange_rate_base_url".
 * POST /verifyPromoCode.php (the promo-code check, BillingHelper.baseUrl = the string resource
 * server_base_url or the preference "server_base_url") refuses every code.
 * GET /more_apps.html answers stubs/server/more_apps.html, the maker's apps as store links
 * (MoreAppsActivity: the string resource more_apps_url or the preference "more_apps_url").
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class RateServer {

    private RateServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path ratesFile = Path.of("stubs", "server", "USD.json");
        Path moreAppsFile = Path.of("stubs", "server", "more_apps.html");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/USD.json", exchange -> {
            byte[] body;
            int status;
            if (!"GET".equals(exchange.getRequestMethod())) {
                status = 405;
                body = new byte[0];
            } else {
                SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                // The file is read on every request, so edits to USD.json show without a restart;
                // a file with no last_build_date is sent unchanged.
                String json = Files.readString(ratesFile, StandardCharsets.UTF_8)
                        .replaceFirst("\"last_build_date\"\\s*:\\s*\"[^\"]*\"",
                                "\"last_build_date\": \"" + format.format(new Date()) + "\"");
                status = 200;
                body = json.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            // -1 tells HttpServer there is no body; 0 would mean a chunked body of unknown length.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // The app's promo-code check (InfoActivity, BillingHelper.baseUrl + "/verifyPromoCode.php"):
        // this stand-in refuses every code. The app reads "resultCode" (30000 would be accepted).
        server.createContext("/verifyPromoCode.php", exchange -> {
            byte[] body = "{\"resultCode\": 30001, \"campaignName\": \"\", \"promoMsg\": \"\"}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getRequestBody().readAllBytes();
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/more_apps.html", exchange -> {
            byte[] body = Files.readAllBytes(moreAppsFile);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("RateServer: http://127.0.0.1:" + port + "/USD.json");
    }
}
