/*
 * Opens the image viewer as the creations screen does: it clicks an item there and replays the
 * captured intent over a cleared shared-storage folder. The tests check that the title and the
 * shared file follow the pager page. They also check that sharing to a named app targets it when
 * it is installed and opens its store page otherwise, and that an empty folder gives a toast and
 * no adapter.
 */
package com.garreza.camera.pro.ram.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garreza.camera.pro.ram.infra.activity.CreationsActivity;
import com.garreza.camera.pro.ram.infra.activity.ViewImageActivity;
import com.garreza.camera.pro.ram.infra.application.AppPath;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ViewImageActivityTest {
    private File folder;

    @Before
    public void setUp() throws Exception {
        // Cleared before every test, so each test sees only the files it saves.
        TestSupport.useSharedStorage();
        folder = new File(AppPath.APPLICATION_DIRECTORY_PATH);
    }

    private ViewImageActivity openFromCreations(int position) {
        CreationsActivity creations = Robolectric.buildActivity(CreationsActivity.class).setup().get();
        creations.recyclerView.getChildAt(position).performClick();
        Intent intent = shadowOf(creations).getNextStartedActivity();
        // The default of true makes this pass only when the extra is present and false.
        assertFalse(intent.getBooleanExtra("isHome", true));
        return Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
    }

    private Intent nextStarted(ViewImageActivity viewer) {
        return shadowOf(viewer).getNextStartedActivity();
    }

    @Test
    public void titleAndSharedStreamFollowThePage() throws Exception {
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            TestSupport.savePng(folder, name, Color.GREEN, 10, 10);
        }
        // The title check needs child 1 to be b.png, the second of the three files saved in name
        // order.
        ViewImageActivity viewer = openFromCreations(1);
        TextView title = viewer.findViewById(R.id.tv_title);
        assertEquals("b.png", title.getText().toString());

        ((ViewPager) viewer.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertEquals("c.png", title.getText().toString());
        viewer.findViewById(R.id.iv_share).performClick();
        Intent chooser = nextStarted(viewer);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI from the app's file provider, yet its path still ends with
        // the page's file name.
        assertEquals("com.garreza.camera.pro.ram.infra.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/c.png"));
    }

    @Test
    public void sharePhotoAimsAtAnInstalledAppElseOpensItsStorePage() throws Exception {
        File shown = TestSupport.savePng(folder, "a.png", Color.GREEN, 10, 10);
        ViewImageActivity viewer = openFromCreations(0);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.chat";
        // Registering the package with Robolectric's package manager makes the viewer see it as
        // installed.
        shadowOf(viewer.getPackageManager()).installPackage(installed);

        viewer.sharePhoto("com.example.chat");
        Intent send = nextStarted(viewer);
        assertEquals("com.example.chat", send.getPackage());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/a.png"));

        // The two-argument form takes the file path first. For the absent package, a market
        // details link is expected instead of a send.
        viewer.sharePhoto(shown.getPath(), "com.example.absent");
        Intent store = nextStarted(viewer);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.absent", store.getDataString());
    }

    @Test
    public void emptyListShowsTheToastAndNoPager() {
        ViewImageActivity viewer = openFromCreationsOfNothing();
        assertNull(((ViewPager) viewer.findViewById(R.id.viewpager)).getAdapter());
        assertEquals(viewer.getString(R.string.something), ShadowToast.getTextOfLatestToast());
    }

    private ViewImageActivity openFromCreationsOfNothing() {
        // The creations screen is built and discarded, and the viewer then starts with no intent
        // extras and no saved files.
        Robolectric.buildActivity(CreationsActivity.class).setup();
        return Robolectric.buildActivity(ViewImageActivity.class).setup().get();
    }
}
