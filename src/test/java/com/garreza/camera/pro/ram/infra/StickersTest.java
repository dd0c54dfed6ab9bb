/*
 * Drives the sticker screen against a local HTTP server that serves a hearts archive and icon but
 * no stars archive. Setup builds the zip in memory, points the sticker server setting at the local
 * base URL, opens the screen and finds the hearts page by its archive URL. The tests press a
 * page's download control and wait on the main looper for the grid, a toast or the button's
 * return. The last test calls the unzip helper directly.
 */
package com.garreza.camera.pro.ram.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.garreza.camera.pro.ram.infra.activity.StickerActivity;
import com.garreza.camera.pro.ram.infra.application.ApplicationClass;
import com.garreza.camera.pro.ram.infra.fragments.Fragment_Stickers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickersTest {
    private HttpServer server;
    private StickerActivity activity;
    private Fragment_Stickers hearts;

    /**
     * Entries are written in the map's iteration order, so a LinkedHashMap keeps the folder entry
     * ahead of its files. An empty array gives an entry with no content.
     */
    private static byte[] zip(Map<String, byte[]> entries) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(entry.getValue());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static byte[] png(int width, int height) throws Exception {
        // Each call makes its own temporary folder, so the fixed name p.png never collides.
        File folder = Files.createTempDirectory("png").toFile();
        return Files.readAllBytes(TestSupport.savePng(folder, "p.png", Color.RED, width, height).toPath());
    }

    @Before
    public void setUp() throws Exception {
        // As "zip -r" makes it: the folder's own entry comes first.
        Map<String, byte[]> stickers = new LinkedHashMap<>();
        stickers.put("hearts/", new byte[0]);
        stickers.put("hearts/a.png", png(20, 10));
        stickers.put("hearts/b.png", png(30, 15));
        Map<String, byte[]> files = new HashMap<>();
        // Keys are request paths with the leading slash, which is how serve looks them up. Any
        // other path, such as /stars.zip, gets a 404.
        files.put("/hearts.zip", zip(stickers));
        files.put("/hearts.png", png(8, 8));
        server = TestSupport.serve(files);
        // Set before the activity is built, so the page archive URLs that pageOf matches are
        // formed from this local base.
        ApplicationClass.set_sticker_server(TestSupport.baseUrl(server));
        activity = Robolectric.buildActivity(StickerActivity.class).setup().visible().get();
        hearts = pageOf(activity, "hearts");
    }

    private static Fragment_Stickers pageOf(StickerActivity activity, String category) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only attached fragments are searched. No match fails the test with an AssertionError
            // instead of returning null.
            if (fragment instanceof Fragment_Stickers && ((Fragment_Stickers) fragment).mStickerzip.endsWith("/" + category + ".zip")) {
                return (Fragment_Stickers) fragment;
            }
        }
        throw new AssertionError("no " + category + " page");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void downloadFillsTheGridAndATapHandsTheStickerToTheHost() throws Exception {
        hearts.mTxtDownload.performClick();
        // The wait covers both the adapter and two laid-out children, because the tap below needs
        // child 1 to exist.
        TestSupport.waitFor(() -> hearts.adpt != null && hearts.Recycler_Sticker.getChildCount() == 2);
        assertEquals(2, hearts.adpt.getItemCount());

        File second = new File(hearts.adpt.mList.get(1).getFull_path());
        assertTrue(second.getPath().startsWith(activity.getFilesDir().getPath()));
        TestSupport.tap(hearts.Recycler_Sticker.getChildAt(1));
        Bitmap shown = ((BitmapDrawable) activity.imgSticker.getDrawable()).getBitmap();
        // Extraction order is not fixed, so the expected width follows whichever file is second:
        // a.png is 20 pixels wide, b.png is 30.
        assertEquals(second.getName().equals("a.png") ? 20 : 30, shown.getWidth());

        // Opened again after extraction: the grid shows at once and there is nothing to download.
        StickerActivity again = Robolectric.buildActivity(StickerActivity.class).setup().get();
        Fragment_Stickers reopened = pageOf(again, "hearts");
        assertEquals(View.GONE, reopened.mTxtDownload.getVisibility());
        TestSupport.waitFor(() -> reopened.adpt != null && reopened.adpt.getItemCount() == 2);
    }

    @Test
    public void secondDownloadWhileOneRunsSaysAnotherDownloadAndAFailedOneCanBeTriedAgain() throws Exception {
        hearts.mTxtDownload.performClick();
        // No looper idle runs between the two presses, so the first download's posted completion
        // cannot have arrived yet.
        hearts.mTxtDownload.performClick();
        assertEquals(activity.getString(R.string.anotherdownload), ShadowToast.getTextOfLatestToast());

        // The server has no stars.zip: the download fails and its button comes back.
        Fragment_Stickers stars = pageOf(activity, "stars");
        stars.mTxtDownload.performClick();
        // The 404 reaches the page through onError posted to the main looper, hence the wait for
        // the button to reappear.
        TestSupport.waitFor(() -> stars.mTxtDownload.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, stars.mProgressBar.getVisibility());
        int toasts = ShadowToast.shownToastCount();
        stars.mTxtDownload.performClick();
        // An unchanged toast count shows the retry was accepted with no warning, so a failed
        // download no longer counts as running.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, stars.mProgressBar.getVisibility());
    }

    @Test
    public void zipManagerSkipsEntriesThatLeaveTheFolder() throws Exception {
        Map<String, byte[]> entries = new HashMap<>();
        // Unpacked naively, this entry would land beside dest rather than inside it.
        entries.put("../escaped.png", new byte[]{1});
        entries.put("inside.png", new byte[]{2});
        File root = Files.createTempDirectory("unzip").toFile();
        File archive = new File(root, "a.zip");
        try (FileOutputStream out = new FileOutputStream(archive)) {
            out.write(zip(entries));
        }
        File dest = new File(root, "dest");
        // dest does not exist yet, so the helper must create it for inside.png to appear.
        Fragment_Stickers.ZipManager.unzip(archive.getPath(), dest.getPath());
        assertTrue(new File(dest, "inside.png").exists());
        assertFalse(new File(root, "escaped.png").exists());
    }
}
