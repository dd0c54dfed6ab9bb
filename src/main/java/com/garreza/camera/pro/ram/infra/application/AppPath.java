/*
 * Holds fixed folder paths under the shared DCIM directory; APPLICATION_IMAGE, the image folder
 * below the application directory, is where ApplicationClass tries to put the image loader's disk
 * cache.
 */
package com.garreza.camera.pro.ram.infra.application;

import android.os.Environment;

public class AppPath {
    public static final String APPLICATION_DIRECTORY_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Beauty Camera Pro - Selfie Camera Photo Editor/Images";
    public static final String APPLICATION_IMAGE = APPLICATION_DIRECTORY_PATH + "/image";
}
