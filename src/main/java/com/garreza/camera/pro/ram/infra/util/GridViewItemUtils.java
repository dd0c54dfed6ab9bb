package com.garreza.camera.pro.ram.infra.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * One cell of the photo picker: an album (folder name and photo count, shown by its first photo)
 * or, with no folder name, a photo and how often it was picked.
 */
public class GridViewItemUtils {
    public final Context context;
    public final String imagePath;
    public final String folderName;
    public String mCount;
    public int mSelectedItemCount = 0;

    public GridViewItemUtils(Context context, String imagePath, String folderName, String count) {
        this.context = context;
        this.imagePath = imagePath;
        this.folderName = folderName;
        this.mCount = count;
    }

    public String getFolderName() {
        return folderName;
    }

    /**
     * Decodes a small copy of the photo; called off the main thread.
     */
    public Bitmap getImage() {
        return ConfigUtils.decodeBitmapFromFile(context, imagePath, 200, 200);
    }
}
