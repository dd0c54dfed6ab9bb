package com.garreza.camera.pro.ram.infra.util;

import android.app.Application;

/**
 * Stand-in for the app-open ad manager: the ads SDK is not served here, so it loads and shows no
 * ad.
 */
public class AppOpenManager {
    public final Application application;

    public AppOpenManager(Application application) {
        this.application = application;
    }
}
