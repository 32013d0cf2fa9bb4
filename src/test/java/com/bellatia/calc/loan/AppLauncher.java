package com.bellatia.calc.loan;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the program under Robolectric: `mvn -q test-compile exec:java [-Dlaunch.menu=MENU]`, where
 * MENU is a menu type name (CALCULATOR, EXCHANGE, ... HEX) opened through the settings' "on launch"
 * choice. Runs StartScreen through JUnitCore.
 */
public class AppLauncher {
    public static void main(String[] args) throws Exception {
        // same Robolectric settings as surefire's argLine (exec:java runs inside Maven's JVM)
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            // An explicit -D value wins; only a missing one is filled in.
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        if (args.length > 0) {
            // A first argument replaces any -Dlaunch.menu value.
            System.setProperty("launch.menu", args[0]);
        }
        Result result = new JUnitCore().run(StartScreen.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println("AppLauncher: " + result.getRunCount() + " run, " + result.getFailureCount() + " failed");
        // Exit code 1 on any failure; System.exit also ends threads left running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
