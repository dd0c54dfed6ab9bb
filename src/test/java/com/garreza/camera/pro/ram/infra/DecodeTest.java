/*
 * Checks ConfigUtils' decoding paths under Robolectric with native graphics. It covers the
 * sample-size arithmetic, a file URI to a JPEG whose EXIF tag marks it as rotated, a content URI
 * whose cursor gives no file path, and an http URL served by a local HttpServer. It also reads the
 * "ALL" preference.
 */
package com.garreza.camera.pro.ram.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.garreza.camera.pro.ram.infra.util.ConfigUtils;
import com.sun.net.httpserver.HttpServer;

import androidx.exifinterface.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DecodeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fileUriIsSampledAndTurnedUprightAndAContentUriWithNoFileGivesNothing() throws Exception {
        // A 4000 by 3000 source aimed at 1000 by 1000 expects a factor of 4. A source already
        // smaller than the target expects 1, so nothing is ever enlarged.
        assertEquals(4, ConfigUtils.calcSampleSize(4000, 3000, 1000, 1000));
        assertEquals(1, ConfigUtils.calcSampleSize(800, 600, 1000, 1000));

        File jpeg = new File(TestSupport.useSharedStorage(), "DCIM/turned.jpg");
        jpeg.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        // In the EXIF standard, orientation 6 means the image must be turned a quarter turn
        // clockwise to display upright; saveAttributes writes the tag into the file.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        Bitmap upright = ConfigUtils.decodeBitmapFromURI(context, Uri.fromFile(jpeg), 30, 30);
        // The expected 20 by 40 matches the 80 by 40 source halved to 40 by 20 for the 30 by 30
        // target and then turned upright.
        assertEquals(20, upright.getWidth());
        assertEquals(40, upright.getHeight());

        // A content URI whose "_data" column is null, as newer platforms give: nothing to decode.
        shadowOf(context.getContentResolver()).setCursor(new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndexOrThrow(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return null;
            }

            @Override
            public void close() {
            }
        });
        // The lookup gives no file path, so the call returns null instead of throwing.
        assertNull(ConfigUtils.decodeBitmapFromURI(context, Uri.parse("content://gallery.example/images/1"), 30, 30));
    }

    @Test
    public void urlIsFetchedAndPreferenceRead() throws Exception {
        File png = TestSupport.savePng(Files.createTempDirectory("png").toFile(), "p.png", Color.RED, 12, 7);
        // Serves the PNG's bytes at "/p.png" on a local port, so the URL branch is tested without
        // outside network access.
        HttpServer server = TestSupport.serve(Collections.singletonMap("/p.png", Files.readAllBytes(png.toPath())));
        try {
            // A target of 0 by 0 still gives the full 12 px width, so no shrinking happens.
            Bitmap fetched = ConfigUtils.decodeBitmapFromURI(context, Uri.parse(TestSupport.baseUrl(server) + "p.png"), 0, 0);
            assertEquals(12, fetched.getWidth());
        } finally {
            // Stopping with no delay frees the port even when the assertion fails.
            server.stop(0);
        }

        // An unset key reads as an empty string.
        assertEquals("", ConfigUtils.getALLState(context));
        // commit writes synchronously, so the read on the next line already sees "on".
        context.getSharedPreferences("PREFRENCE", 0).edit().putString("ALL", "on").commit();
        assertEquals("on", ConfigUtils.getALLState(context));
    }
}
