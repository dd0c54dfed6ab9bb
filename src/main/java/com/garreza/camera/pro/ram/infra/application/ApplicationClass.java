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

import e.g.b.b.h.a.ss;
import e.g.d.l.d_2;
import e.i.a.b.b;
import e.i.a.b.c_2;
import e.i.a.c.a;
import e.j.n2;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide state. The static fields are filled in onCreate, so the static getters and setters
 * below need onCreate to have run first.
 */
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
     * Registers this instance before onCreate runs, so getApp returns it instead of building a
     * second one.
     */
    public ApplicationClass() {
        this.mDisplayMetrics = null;
        this.check_boolean = false;
        cameraApp = this;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the string lookup below, which reads through mContext.
        mContext = this.getApplicationContext();
        FirebaseAnalytics.getInstance(this);
        e.g.d.c_2 firebaseApp = e.g.d.c_2.b();
        firebaseApp.a();
        d_2 crashlytics = firebaseApp.d_5.a(d_2.class);
        if (crashlytics == null) {
            // Startup stops here rather than leaving the field null, so later readers of
            // Crashlytics never see null.
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        this.Crashlytics = crashlytics;
        n2.y(this);
        String appId = mContext.getString(R.string.onesignal_id);
        n2.L(appId);
        // The completion result is ignored, and startup goes on without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        mAppOpenManager = new AppOpenManager(this);
        // Mode 0 is MODE_PRIVATE. The editor is shared by every static setter below.
        sharedPreferences = this.getSharedPreferences("ps", 0);
        editor = sharedPreferences.edit();
        initImageLoader();
        cameraApp = this;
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
                    // "Default" maps to the system typeface instead of an asset. A failed load
                    // leaves null in the list.
                    typeface = font.getName().equals("Default") ? Typeface.DEFAULT
                            : Typeface.createFromAsset(applicationContext.getAssets(), font.a);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Null entries are still added, so list positions match the font list.
            typeFontListText.add(typeface);
        }

        ActivityManager activityManager = (ActivityManager) this.getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        // A memory class of 32 MB or less marks a low-memory device, and both flags get the same
        // value.
        this.check_boolean = mIsLowMemoryDevice = activityManager.getMemoryClass() <= 32;
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        // The three tiers are ≤32, 33–63 and ≥64 MB. Exactly one of them is true after onCreate.
        if (activityManager.getMemoryClass() > 32 && activityManager.getMemoryClass() < 64) {
            mIsMiddleMemory = true;
        }
        mIslargeMemory = activityManager.getMemoryClass() >= 64;

        try {
            // If the asset is missing, typefaceTextFont stays null, so readers must allow for
            // that.
            typefaceTextFont = Typeface.createFromAsset(this.getAssets(), "font/Regular.ttf");
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    private void initImageLoader() {
        // Lazily create the image loader singleton
        if (c_2.c == null) {
            synchronized (c_2.class) {
                if (c_2.c == null) {
                    c_2.c = new c_2();
                }
            }
        }
        c_2 imageLoader = c_2.c;
        e.i.a.b.d_2.b config = new e.i.a.b.d_2.b(this);
        if (config.g != null || config.h != null) {
            a.b("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        config.l = 3;
        b.b_2 defaultOptions = new b.b_2();
        defaultOptions.h = false;
        defaultOptions.j = e.i.a.b.e.a.EXACTLY;
        defaultOptions.i = true;
        config.w = new b(defaultOptions, null);
        config.m = true;
        e.i.a.a.a.c.c_2 fileNameGenerator = new e.i.a.a.a.c.c_2();
        if (config.s != null) {
            a.b("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
        }
        config.t = fileNameGenerator;

        // Disk cache goes to external storage when it is writable, else to the app cache dir
        File cacheDir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            cacheDir = new File(Environment.getExternalStorageDirectory(), AppPath.APPLICATION_IMAGE);
        } else {
            cacheDir = null;
        }
        // && binds tighter than ||. The app cache dir is used when cacheDir is null, or when it is
        // missing and can't be created.
        if (cacheDir == null || !cacheDir.exists() && !cacheDir.mkdirs()) {
            cacheDir = getCacheDir();
        }
        e.i.a.a.a.b.b diskCache = new e.i.a.a.a.b.b(cacheDir);
        if (config.p > 0L || config.q > 0) {
            a.b("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        if (config.t != null) {
            a.b("diskCache() and diskCacheFileNameGenerator() calls overlap each other");
        }
        config.s = diskCache;
        a.b("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        // 104857600 = 100 × 1024 × 1024 bytes (100 MiB).
        config.p = 104857600;
        if (config.g != null || config.h != null) {
            a.b("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        config.n = e.i.a.b.e.b.LIFO;
        // 2097152 = 2 × 1024 × 1024 bytes (2 MiB). The same size is recorded in config.o.
        e.i.a.a.b.b.b memoryCache = new e.i.a.a.b.b.b(2097152);
        if (config.o != 0) {
            a.b("memoryCache() and memoryCacheSize() calls overlap each other");
        }
        config.r = memoryCache;
        a.b("memoryCache() and memoryCacheSize() calls overlap each other");
        config.o = 2097152;
        if (config.g != null || config.h != null) {
            a.b("threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        config.k = 3;

        // Fill in defaults for everything not set above
        if (config.g == null) {
            // Thread pool size is fixed at 3 here. The second pool takes its size from config.k.
            config.g = ss.m(3, config.l, config.n);
        } else {
            config.i = true;
        }
        if (config.h == null) {
            config.h = ss.m(config.k, config.l, config.n);
        } else {
            config.j = true;
        }
        if (config.s == null) {
            if (config.t == null) {
                config.t = new e.i.a.a.a.c.b();
            }
            Context context = config.a;
            e.i.a.a.a.c.a nameGenerator = config.t;
            long maxSize = config.p;
            int maxFileCount = config.q;
            File reserveDir = ss.v(context, false);
            File reserveSubDir = new File(reserveDir, "uil-images");
            // Uses the "uil-images" subfolder if it exists or can be created, otherwise the base
            // dir.
            if (reserveSubDir.exists() || reserveSubDir.mkdir()) {
                reserveDir = reserveSubDir;
            }
            e.i.a.a.a.a createdDiskCache = null;
            // A size or file-count limit selects the limited cache. If that throws IOException,
            // the unlimited one is built below.
            if (maxSize > 0L || maxFileCount > 0) {
                File baseDir = ss.v(context, true);
                File individualDir = new File(baseDir, "uil-images");
                File lruDir = individualDir.exists() || individualDir.mkdir() ? individualDir : baseDir;
                try {
                    createdDiskCache = new e.i.a.a.a.b.c.b(lruDir, reserveDir, nameGenerator, maxSize, maxFileCount);
                } catch (IOException ex) {
                    a.a(6, ex, null);
                }
            }
            if (createdDiskCache == null) {
                createdDiskCache = new e.i.a.a.a.b.b(ss.v(context, true), reserveDir, nameGenerator);
            }
            config.s = createdDiskCache;
        }
        if (config.r == null) {
            Context context = config.a;
            int memoryCacheSize = config.o;
            if (memoryCacheSize == 0) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                int memoryClass = activityManager.getMemoryClass();
                // 0x100000: the app requests a large heap
                if ((context.getApplicationInfo().flags & 0x100000) != 0) {
                    memoryClass = activityManager.getLargeMemoryClass();
                }
                // One eighth of the memory class in bytes. A 64 MB class gives 64 × 1048576 / 8 =
                // 8388608 bytes (8 MiB).
                memoryCacheSize = memoryClass * 1048576 / 8;
            }
            config.r = new e.i.a.a.b.b.b(memoryCacheSize);
        }
        // config.m is set true above, so the memory cache is always wrapped here.
        if (config.m) {
            e.i.a.a.b.a baseMemoryCache = config.r;
            e.i.a.c.b keyComparator = new e.i.a.c.b();
            config.r = new e.i.a.a.b.b.a(baseMemoryCache, keyComparator);
        }
        if (config.u == null) {
            config.u = new e.i.a.b.h.a(config.a);
        }
        if (config.v == null) {
            config.v = new e.i.a.b.f.a(config.x);
        }
        if (config.w == null) {
            b.b_2 fallbackOptions = new b.b_2();
            config.w = new b(fallbackOptions, null);
        }
        e.i.a.b.d_2 configuration = new e.i.a.b.d_2(config, null);

        // Only the first call stores a configuration. Later calls log and keep the first one.
        synchronized (imageLoader) {
            if (imageLoader.a == null) {
                Object[] logArgs = new Object[0];
                if (a.a) {
                    a.a(3, null, "Initialize ImageLoader with configuration", logArgs);
                }
                Collections.synchronizedMap(new HashMap<>());
                new WeakHashMap<>();
                new AtomicBoolean(false);
                new AtomicBoolean(false);
                new AtomicBoolean(false);
                Object factoryState = e.i.a.b.a.g;
                Executors.newCachedThreadPool(new e.i.a.b.a(5, "uil-pool-d-"));
                imageLoader.a = configuration;
            } else {
                a.b("Try to initialize ImageLoader which had already been initialized before. To re-init ImageLoader with new configuration call ImageLoader.destroy() at first.");
            }
        }
    }

    /**
     * Returns the instance the constructor registered. Only when none exists does it build one and
     * run onCreate directly.
     */
    public static ApplicationClass getApp() {
        if (cameraApp == null || !(cameraApp instanceof ApplicationClass)) {
            cameraApp = new ApplicationClass();
            cameraApp.onCreate();
        }
        return cameraApp;
    }

    public String getCacheDirPath() {
        return this.getCacheDir().getAbsolutePath();
    }

    public int getScreenWidth() {
        // Metrics are read once and cached. Later display changes aren't seen unless
        // setDisplayMetrics is called.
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

    public static boolean get_admob_check() {
        // Returns false until a value has been stored.
        return sharedPreferences.getBoolean("admob_check", false);
    }

    public static void set_admob_check(boolean value) {
        // commit() writes synchronously on the calling thread before returning.
        editor.putBoolean("admob_check", value).commit();
    }

    public static String get_admob_openapp() {
        // Ad unit getters return an empty string when nothing has been stored.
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
}
