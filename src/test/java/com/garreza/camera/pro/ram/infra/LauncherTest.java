/*
 * Runs the main screen over a cleared shared-storage folder that holds two saved PNGs. It checks
 * that the creations list shows both, and renders the window to target/launcher.png once the first
 * thumbnail has loaded. It then taps the second item and replays the started intent into the image
 * viewer to check the viewer's title.
 */
package com.garreza.camera.pro.ram.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garreza.camera.pro.ram.infra.activity.MainActivity;
import com.garreza.camera.pro.ram.infra.activity.ViewImageActivity;
import com.garreza.camera.pro.ram.infra.application.AppPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Also the app's start: it launches the launcher and writes its screen to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {

    @Test
    public void launcherListsCreationsAndOpensTheTappedOne() throws Exception {
        // Clearing first means the adapter count below sees only the two files saved here,
        // whatever earlier tests left behind.
        TestSupport.useSharedStorage();
        File folder = new File(AppPath.APPLICATION_DIRECTORY_PATH);
        TestSupport.savePng(folder, "a.png", Color.RED, 40, 40);
        File second = TestSupport.savePng(folder, "b.png", Color.BLUE, 40, 40);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity activity = controller.get();
        assertEquals(2, activity.recyclerCreations.getAdapter().getItemCount());

        ImageView first = (ImageView) activity.recyclerCreations.getChildAt(0);
        // Thumbnails arrive after setup, so the picture is taken only once the first item has a
        // drawable. waitFor fails the test after about 200 rounds of 25 ms.
        TestSupport.waitFor(() -> first.getDrawable() != null);
        View root = activity.getWindow().getDecorView();
        // The size comes from the decor view, which is laid out because the activity was made
        // visible. A zero width or height would make createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The title check below ties child 1 to b.png, so the list must keep the two files in save
        // order.
        activity.recyclerCreations.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("isHome", false));
        // Robolectric only records started activities, so the captured intent is replayed into a
        // freshly built viewer.
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
        assertEquals(second.getName(), ((TextView) viewer.findViewById(R.id.tv_title)).getText().toString());
    }
}
