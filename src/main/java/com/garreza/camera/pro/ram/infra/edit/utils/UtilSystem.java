/*
 * Holds a bitmap helper that turns a decoded photo upright from its EXIF orientation by building a
 * matrix and redrawing the bitmap through it.
 */
package com.garreza.camera.pro.ram.infra.edit.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

public class UtilSystem {

    /**
     * Turns a bitmap upright by its EXIF orientation (1 to 8). Orientation 1 or an unknown value
     * returns the bitmap itself.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                // Mirrors x around the origin; createBitmap shifts the transformed bounds back
                // into view.
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setScale(1, -1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                // Transpose is a 90 degree turn then a horizontal mirror; postScale applies after
                // the rotation.
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                // Reached before the null check, so orientation 1 or an unknown value returns even
                // a null bitmap unchanged.
                return bitmap;
        }
        if (bitmap == null) {
            return null;
        }
        // Filtering smooths the redraw.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return the source itself; recycling only a distinct source keeps the
        // result usable, and callers must not use the old bitmap afterward.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
