package com.LorsaTix.Speech.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.roastarbay.arabic.speechtotext.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not part of the plain test run): launches the app as the launcher does and saves its
 * screen to target/screen.png, then copies a text and saves the menu screen to target/menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen {

    @Test
    public void start() throws Exception {
        Activity main = Launcher.launch().get();
        save(main, "target/screen.png");
        ((EditText) main.findViewById(R.id.ContentText)).setText("مرحبا");
        main.findViewById(R.id.btn_copy).performClick();
        // Copy with text starts Menu_Activity, and its intent builds the second screen.
        save(Robolectric.buildActivity(Menu_Activity.class, shadowOf(main).getNextStartedActivity()).setup().get(),
                "target/menu.png");
    }

    private static void save(Activity activity, String path) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // The decor view has a size only after launch lays it out; a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must already exist, or opening the file throws.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + path);
    }
}
