package com.bellatia.calc.loan;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bellatia.calc.loan.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * What the start command runs (AppLauncher): starts the program, opens the calculator named by the
 * system property "launch.menu" (a menu type name, e.g. CALCULATOR) through the settings, prints
 * the texts on screen and saves a screenshot to target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {
    @Test
    public void showTheScreen() throws Exception {
        MainActivity main = AppDriver.start();
        String menu = System.getProperty("launch.menu", "");
        // With no property set, the screen the app starts on is kept.
        if (!menu.isEmpty()) {
            AppDriver.openThroughSettings(main, menu);
        }
        View root = main.getWindow().getDecorView();
        System.out.println("screen: " + main.mContentFragment.getClass().getSimpleName());
        for (String text : AppDriver.texts(main.findViewById(R.id.content_layout))) {
            System.out.println("  " + text);
        }
        // The qualifiers fix 360 x 640 dp at xhdpi (2 px per dp), so the decor view is about 720 x
        // 1280 px. NATIVE graphics mode makes draw render real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screenshot.dir", "target/screenshots"), "start.png");
        // Creates the screenshot directory on the first run.
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so quality 100 has no effect. A false return from compress fails
            // the run.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }
}
