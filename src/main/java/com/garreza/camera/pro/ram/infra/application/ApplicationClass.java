/*
 * Sets up process-wide state when the application starts: analytics, a required component fetched
 * from a component container, two calls into n2, ad SDK initialization, the app-open manager,
 * shared preferences, the image loader, fonts and memory-class flags. Most results go into static
 * fields, so other code reads them through the class, or through getApp, only after onCreate has
 * run. The static getters and setters wrap one preferences file, "ps", so calling them before
 * onCreate throws because sharedPreferences and editor are still null. Screen size is read lazily
 * and cached in mDisplayMetrics on first use.
 */
package com.garreza.camera.pro.ram.infra.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.garreza.camera.pro.ram.infra.R;
import com.garreza.camera.pro.ram.infra.util.AppOpenManager;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import e.g.d.l.d_2;
import e.j.n2;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class ApplicationClass extends Application {
    public boolean check_boolean;
    public DisplayMetrics mDisplayMetrics;
    public d_2 Crashlytics;
    public static ApplicationClass cameraApp;
    public static Typeface typefaceTextFont;
    public static Context mContext;
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;
    public static AppOpenManager mAppOpenManager;
    public static boolean mIsLowMemoryDevice;
    public static boolean mIsMiddleMemory = false;
    public static boolean mIslargeMemory = false;


    /**
     * Stores itself in cameraApp as soon as the system constructs the Application, so getApp
     * normally finds a non-null instance.
     */
    public ApplicationClass() {
        this.mDisplayMetrics = null;
        this.check_boolean = false;
        cameraApp = this;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this.getApplicationContext();
        FirebaseAnalytics.getInstance(this);
        e.g.d.c_2 firebaseApp = e.g.d.c_2.b();
        firebaseApp.a();
        d_2 crashlytics = firebaseApp.d_5.a(d_2.class);
        // A missing component stops startup with a NullPointerException instead of leaving the
        // field null for later callers.
        if (crashlytics == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        this.Crashlytics = crashlytics;
        n2.y(this);
        String appId = mContext.getString(R.string.onesignal_id);
        n2.L(appId);
        // The completion callback is empty, so nothing here waits on or reacts to the
        // initialization result.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        mAppOpenManager = new AppOpenManager(this);
        // The editor is shared by every static setter below.
        sharedPreferences = this.getSharedPreferences("ps", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Must run before any ImageLoader.getInstance() use elsewhere, because the loader
        // singleton is configured only here.
        initImageLoader();
        cameraApp = this;
        // Every font gets one entry, null when it was skipped or failed to load, so list positions
        // stay aligned with fontListText.a_5.
        List<Typeface> typeFontListText = new LinkedList<>();
        k.a.b.d.a.b.a fontListText = new k.a.b.d.a.b.a();

        int fontCount = fontListText.a_5.size();
        for (int index = 0; index < fontCount; ++index) {
            k.a.b.d.a.a font = fontListText.a_5.get(index);
            Context applicationContext = this.getApplicationContext();
            Typeface typeface = null;
            // Only fonts stored in the assets are loaded; others stay null
            if (font.b == k.a.b.f.c_2.a.ASSERT) {
                try {
                    // A font named "Default" maps to the system default typeface; any other asset
                    // font is loaded from the path held in font.a, and a failure is only logged.
                    typeface = font.getName().equals("Default") ? Typeface.DEFAULT
                            : Typeface.createFromAsset(applicationContext.getAssets(), font.a);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            typeFontListText.add(typeface);
        }

        ActivityManager activityManager = (ActivityManager) this.getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        // The chained assignment sets the instance flag and the static flag to the same value; a
        // memory class of 32 MB or less counts as low.
        this.check_boolean = mIsLowMemoryDevice = activityManager.getMemoryClass() <= 32;
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        // The three bands do not overlap: for example, 48 falls in 33 to 63 and sets only
        // mIsMiddleMemory, 64 sets only mIslargeMemory, and 32 sets only the low flag.
        if (activityManager.getMemoryClass() > 32 && activityManager.getMemoryClass() < 64) {
            mIsMiddleMemory = true;
        }
        mIslargeMemory = activityManager.getMemoryClass() >= 64;

        try {
            // A missing or broken asset is only logged, leaving typefaceTextFont null, so readers
            // must handle null.
            typefaceTextFont = Typeface.createFromAsset(this.getAssets(), "font/Regular.ttf");
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    private void initImageLoader() {
        // Defaults for every display request: decoded images are not kept in memory, downloads are
        // kept on disk, and images are scaled to the exact target size.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        // Disk cache goes to external storage when it is writable, else to the app cache dir
        File cacheDir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            cacheDir = new File(Environment.getExternalStorageDirectory(), AppPath.APPLICATION_IMAGE);
        } else {
            cacheDir = null;
        }
        // By operator precedence this reads null OR (missing AND could not be created), so an
        // existing external folder is used as is and any other failure falls back to the internal
        // cache directory.
        if (cacheDir == null || !cacheDir.exists() && !cacheDir.mkdirs()) {
            cacheDir = getCacheDir();
        }
        // Three worker threads serve the most recently queued request first, and cached files are
        // named by an MD5 hash of the image URI.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(3)
                .defaultDisplayImageOptions(defaultOptions)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheSize(104857600)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                // 2097152 = 2 × 1024 × 1024 bytes (2 MiB). The same size is recorded in memoryCacheSize.
                .memoryCache(new LruMemoryCache(2097152))
                .memoryCacheSize(2097152)
                .threadPoolSize(3)
                .build();

        ImageLoader.getInstance().init(configuration);
    }

    /**
     * Only when no instance exists does this construct one and run onCreate by hand; otherwise it
     * returns the instance the system created.
     */
    public static ApplicationClass getApp() {
        if (cameraApp == null) {
            cameraApp = new ApplicationClass();
            cameraApp.onCreate();
        }
        return cameraApp;
    }

    public String getCacheDirPath() {
        return this.getCacheDir().getAbsolutePath();
    }

    public int getScreenWidth() {
        // The metrics are read from resources once and reused afterwards unless setDisplayMetrics
        // replaces them.
        if (this.mDisplayMetrics == null) {
            this.setDisplayMetrics(this.getResources().getDisplayMetrics());
        }
        return this.mDisplayMetrics.widthPixels;
    }

    public int getScreenHeight() {
        if (this.mDisplayMetrics == null) {
            this.setDisplayMetrics(this.getResources().getDisplayMetrics());
        }
        return this.mDisplayMetrics.heightPixels;
    }

    public void setDisplayMetrics(DisplayMetrics displayMetrics) {
        this.mDisplayMetrics = displayMetrics;
    }

    /**
     * Returns false until set_admob_check has stored a value.
     */
    public static boolean get_admob_check() {
        return sharedPreferences.getBoolean("admob_check", false);
    }

    public static void set_admob_check(boolean value) {
        // commit writes synchronously on the calling thread, and its success result is ignored.
        editor.putBoolean("admob_check", value).commit();
    }

    /**
     * Each ad unit getter returns an empty string when its key has never been set, so callers must
     * treat empty as not configured.
     */
    public static String get_admob_openapp() {
        return sharedPreferences.getString("admob_openapp", "");
    }

    public static void set_admob_openapp(String adunit) {
        editor.putString("admob_openapp", adunit).commit();
    }

    public static String get_admob_banner() {
        return sharedPreferences.getString("admob_banner", "");
    }

    public static void set_admob_banner(String adunit) {
        editor.putString("admob_banner", adunit).commit();
    }

    public static String get_admob_intertial() {
        return sharedPreferences.getString("admob_intertial", "");
    }

    public static void set_admob_intertial(String adunit) {
        editor.putString("admob_intertial", adunit).commit();
    }

    public static String get_admob_native() {
        return sharedPreferences.getString("admob_native", "");
    }

    public static void set_admob_native(String adunit) {
        editor.putString("admob_native", adunit).commit();
    }

    public static String get_sticker_server() {
        // Category zips and thumbnails are fetched from here; a setting points it at another host.
        return sharedPreferences.getString("sticker_server", "https://stickers.example/application/category/zip/");
    }

    /**
     * The stored value replaces the default address from then on, until it is set again.
     */
    public static void set_sticker_server(String url) {
        editor.putString("sticker_server", url).commit();
    }

    /**
     * Falls back to the built-in feed address when no value has been stored under "stories_feed".
     */
    public static String get_stories_feed() {
        return sharedPreferences.getString("stories_feed", "https://stories.example/feed/reels_tray/");
    }

    public static void set_stories_feed(String url) {
        editor.putString("stories_feed", url).commit();
    }
}
