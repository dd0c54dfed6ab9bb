/*
 * Checks that the Robolectric-built application has run its start-up. The static accessor returns
 * it, its settings round-trip through their setters, a font is loaded, one memory tier is chosen
 * and the image loader is initialised.
 */
package com.garreza.camera.pro.ram.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garreza.camera.pro.ram.infra.application.ApplicationClass;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void startSetsUpSettingsFontsMemoryTierAndImageLoader() {
        ApplicationClass app = (ApplicationClass) RuntimeEnvironment.getApplication();
        assertSame(app, ApplicationClass.getApp());
        assertNotNull(app.Crashlytics);

        assertEquals("", ApplicationClass.get_admob_banner());
        ApplicationClass.set_admob_banner("banner-unit");
        ApplicationClass.set_admob_check(true);
        assertEquals("banner-unit", ApplicationClass.get_admob_banner());
        assertTrue(ApplicationClass.get_admob_check());
        assertEquals("https://stickers.example/application/category/zip/", ApplicationClass.get_sticker_server());
        // Port 1 only exercises the setter; nothing is fetched from it here.
        ApplicationClass.set_stories_feed("http://127.0.0.1:1/feed");
        assertEquals("http://127.0.0.1:1/feed", ApplicationClass.get_stories_feed());

        assertNotNull(ApplicationClass.typefaceTextFont);
        // Each flag counts 0 or 1, so a sum of exactly 1 proves one tier was chosen; none set or
        // two set both fail.
        int tiers = (ApplicationClass.mIsLowMemoryDevice ? 1 : 0) + (ApplicationClass.mIsMiddleMemory ? 1 : 0)
                + (ApplicationClass.mIslargeMemory ? 1 : 0);
        assertEquals(1, tiers);
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(app.getScreenWidth() > 0);
    }
}
