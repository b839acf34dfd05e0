/*
 * Starts the app the way the system does, from the package manager's launch intent, against a
 * local ShopServer. It then polls the main looper until the home tab's goods list and slider are
 * filled. The run uses native graphics on a 360x640 dp xhdpi screen, so the window draws into a
 * real bitmap. The final check compares the title of goods item 101 with the collected texts.
 * TestSupport starts the server and sets the API property, and the finally block stops the server
 * even when a wait fails.
 */
package com.misatia.mpsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.misatia.mpsj.server.ShopServer;
import com.misatia.mpsj.ui.activity.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the server stand-in, then the manifest's launcher as the system starts it; prints
 * what the first screen shows and writes it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = "wseemann.media")
public class StartTest {

    @Test
    public void startShowsTheHomeTab() throws Exception {
        ShopServer server = TestSupport.startServer();
        try {
            // The launcher intent must name MainActivity, and the activity is built from that
            // intent, so a change in the manifest shows up here.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
            // setup runs the activity through create, start and resume, which starts the first
            // screen's requests.
            Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
            RecyclerView hot = activity.findViewById(R.id.rv_showcommodity);
            // Ready once the adapter holds as many items as the server's goods list.
            TestSupport.waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getItemCount() == server.list("goods").size());
            SliderLayout bargains = activity.findViewById(R.id.main_slideractivity);
            TestSupport.waitFor(() -> {
                // Picasso hands its pictures over after a delay: let the clock run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                try {
                    // getCurrentSlider may throw while the slider has no pages yet, which counts
                    // as not ready.
                    return bargains.getCurrentSlider() != null;
                } catch (RuntimeException none) {
                    return false;
                }
            });
            // One more simulated second lets the remaining posted work finish before the screen is
            // read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View screen = activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            visibleTexts(screen, texts);
            System.out.println("The home tab shows:\n  " + String.join("\n  ", texts));
            // The size comes from the decor view after layout; a zero width or height would make
            // createBitmap throw.
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
            // The title of goods 101 must appear among the texts, showing that the list content
            // came from the server.
            assertTrue(texts.contains(server.find("goods", "id", "101").get("title").getAsString()));
        } finally {
            server.stop();
        }
    }

    /** The texts (or hints) of the shown text views, top to bottom (the home tab scrolls, the shell's tabs last). */
    private static void visibleTexts(View v, List<String> out) {
        // Skips hidden views with their subtrees, since isShown is false when the view or any
        // ancestor is not visible.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            // Empty text falls back to the hint, and values that are only whitespace are not
            // added.
            CharSequence t = ((TextView) v).getText().length() > 0 ? ((TextView) v).getText() : ((TextView) v).getHint();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        // Depth-first in child order, which is the order the texts are printed.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            visibleTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
