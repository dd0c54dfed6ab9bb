/*
 * Serves a two-user stories feed from a local HTTP server and checks the stories screen. It covers
 * the user list, a user's items, the play marker on videos, opening an image in the viewer, and
 * downloads that succeed or fail. Setup writes the feed with single quotes and swaps them for
 * double quotes, which keeps the JSON readable in Java.
 */
package com.garreza.camera.pro.ram.infra;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.garreza.camera.pro.ram.infra.activity.StoriesActivity;
import com.garreza.camera.pro.ram.infra.application.ApplicationClass;
import com.garreza.camera.pro.ram.infra.wpstatus.ViewerActivity.ActivityImageViewer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StoriesTest {
    /**
     * Any bytes will do: the download is compared byte for byte, and nothing decodes them.
     */
    private static final byte[] IMAGE = {1, 2, 3, 4, 5};
    private HttpServer server;
    private StoriesActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.useSharedStorage();
        Map<String, byte[]> files = new HashMap<>();
        // The map goes to the server before it is filled. The handler reads it on each request, so
        // entries added below are still served.
        server = TestSupport.serve(files);
        String base = TestSupport.baseUrl(server);
        // Ann has image item 11 and video item 12 with its own video URL. Bob has image item 21
        // with an empty candidates list. Only /11.png is served, so 12.mp4 and the profile
        // pictures get 404.
        String feed = "{'tray': ["
                + "{'user': {'full_name': 'Ann', 'profile_pic_url': '" + base + "ann.png'}, 'items': ["
                + "{'id': '11', 'media_type': 1, 'image_versions2': {'candidates': [{'url': '" + base + "11.png'}]}},"
                + "{'id': '12', 'media_type': 2, 'image_versions2': {'candidates': [{'url': '" + base + "12.png'}]},"
                + " 'video_versions': [{'url': '" + base + "12.mp4'}]}]},"
                + "{'user': {'full_name': 'Bob', 'profile_pic_url': '" + base + "bob.png'}, 'items': ["
                + "{'id': '21', 'media_type': 1, 'image_versions2': {'candidates': []}}]}]}";
        files.put("/feed.json", feed.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        files.put("/11.png", IMAGE);
        // Set before the activity is built, so its feed request goes to the local server.
        ApplicationClass.set_stories_feed(base + "feed.json");
        activity = Robolectric.buildActivity(StoriesActivity.class).setup().visible().get();
        TestSupport.waitFor(() -> activity.recyclerUsers.getChildCount() == 2);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private View showItemsOf(int user) throws InterruptedException {
        // The click goes to the story layout inside the user row, not the row itself, and the item
        // list fills later.
        activity.recyclerUsers.getChildAt(user).findViewById(R.id.RLStoryLayout).performClick();
        TestSupport.waitFor(() -> activity.recyclerStories.getChildCount() > 0);
        return activity.recyclerStories.getChildAt(0);
    }

    @Test
    public void usersItemsViewerAndDownload() throws Exception {
        assertEquals("Bob", ((TextView) activity.recyclerUsers.getChildAt(1).findViewById(R.id.real_name)).getText().toString());
        View image = showItemsOf(0);
        // showItemsOf returns as soon as one item shows, so the test waits again for both of Ann's
        // items.
        TestSupport.waitFor(() -> activity.recyclerStories.getChildCount() == 2);
        assertEquals(View.GONE, image.findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.VISIBLE, activity.recyclerStories.getChildAt(1).findViewById(R.id.iv_play).getVisibility());

        image.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityImageViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals(TestSupport.baseUrl(server) + "11.png", viewer.getStringExtra("image"));

        image.findViewById(R.id.tv_download).performClick();
        TestSupport.waitFor(() -> ShadowToast.showedToast("Download Complete"));
        // The DCIM folder is the cleared temporary folder set by useSharedStorage. The file name
        // comes from item id 11.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Beauty Camera Pro - Selfie Camera Photo Editor/insta/story_11.png");
        assertArrayEquals(IMAGE, Files.readAllBytes(saved.toPath()));

        // The server has no 12.mp4: the download says it failed.
        activity.recyclerStories.getChildAt(1).findViewById(R.id.tv_download).performClick();
        TestSupport.waitFor(() -> ShadowToast.showedToast("Download Failed"));
    }

    @Test
    public void anItemWithNoCandidatesSaysSo() throws Exception {
        View item = showItemsOf(1);
        item.performClick();
        // Each toast is asserted straight after its click with no wait, so these two paths answer
        // on the main thread.
        assertEquals("This image can't open", ShadowToast.getTextOfLatestToast());
        item.findViewById(R.id.tv_download).performClick();
        assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
    }
}
