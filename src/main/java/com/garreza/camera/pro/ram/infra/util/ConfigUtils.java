/*
 * Decodes bitmaps from a file path, a content or file URI, or an HTTP URL, shrinking them by a
 * power-of-two sample size and turning them by the file's EXIF orientation. decodeBitmapFromURI
 * turns the URI into a path string and picks the loader by its prefix. File paths go to
 * decodeBitmapFromFile, which reads only the image bounds through calcSampleSize and then decodes
 * at that size. Most errors are printed and become a null bitmap or a sample size of 1.
 */
package com.garreza.camera.pro.ram.infra.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.garreza.camera.pro.ram.infra.edit.utils.UtilSystem;


import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConfigUtils {
    public static final int count = 6;

    /**
     * Returns the smallest power of two for which half of each side, divided by it, is under the
     * requested size, or 1 when the image already fits. Example: 4000x3000 with 1000x1000
     * requested gives halves 2000 and 1500; 2000/1 and 2000/2 are not under 1000, but 2000/4 = 500
     * and 1500/4 = 375 are, so the result is 4.
     */
    public static int calcSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            try {
                int halfHeight = height / 2;
                int halfWidth = width / 2;
                // Double the sample size until both halved dimensions fit the requested size
                while (true) {
                    int scaledHalfWidth = halfWidth / sampleSize;
                    if (scaledHalfWidth < reqWidth && halfHeight / sampleSize < reqHeight) {
                        return sampleSize;
                    }
                    sampleSize *= 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sampleSize;
    }

    public static int calcSampleSize(String path, int reqWidth, int reqHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is read, so outWidth and outHeight are filled without allocating
            // pixels. If the file cannot be decoded they are -1, and the size check falls through
            // to 1.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            return calcSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    public static Bitmap decodeBitmapFromFile(Context context, String path, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        int calcSampleSize;
        // A non-positive requested width or height means decoding at full size.
        if (reqWidth > 0 && reqHeight > 0) {
            try {
                calcSampleSize = calcSampleSize(path, reqWidth, reqHeight);
            } catch (OutOfMemoryError | Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            calcSampleSize = 1;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = calcSampleSize;
        options.inMutable = true;

        Bitmap decodedBitmap = BitmapFactory.decodeFile(path, options);
        // The EXIF tag is read through a content URI from the app's FileProvider authority, not
        // from the path. If opening or parsing fails, the result stays null even though the pixels
        // were decoded.
        Uri uri = FileProvider.getUriForFile(context, "com.garreza.camera.pro.ram.infra.provider", new File(path));
        try (InputStream openInputStream = context.getContentResolver().openInputStream(uri)) {
            // Apply the EXIF orientation of the file
            int orientation = new ExifInterface(openInputStream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            bitmap = UtilSystem.rotateBitmap(decodedBitmap, orientation);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap decodeBitmapFromURI(Context context, Uri uri, int reqWidth, int reqHeight) {
        // A content URI becomes a file path, or for some providers stays its URI string. A file
        // URI becomes its path part. Any other string, such as an http URL, is used as is.
        String path = uri.toString();
        if (path.startsWith("content:")) {
            path = getAbsolutePathFromUri(uri, context);
        } else if (path.startsWith("file://")) {
            path = uri.getPath();
        }
        // A content URI whose "_data" column is null names no file, so there is nothing to decode.
        return path == null ? null : path.startsWith("http") ? getBitmapFromURL(path) : path.startsWith("content://com.google.android.gallery3d") ? decodePicasaMedia(path, reqWidth, reqHeight) : (path.startsWith("content://com.google.android.apps.photos.content") || path.startsWith("content://com.android.providers.media.documents")) ? decodePicasaMedia(path, reqWidth, reqHeight) : decodeBitmapFromFile(context, path, reqWidth, reqHeight);
    }

    public static Bitmap decodePicasaMedia(String path, int reqWidth, int reqHeight) {
        throw new UnsupportedOperationException();
    }

    public static String getALLState(Context context) {
        // The result is "" when the "ALL" key is absent or holds an empty string.
        SharedPreferences sharedPreferences = context.getSharedPreferences("PREFRENCE", Context.MODE_PRIVATE);
        String state = "";
        if (sharedPreferences.getString("ALL", state).length() > 0) {
            state = sharedPreferences.getString("ALL", state);
        }
        return state;
    }

    public static String getAbsolutePathFromUri(Uri uri, Context context) {
        String[] projection = {"_data", "_display_name"};
        String uriString = uri.toString();
        // URIs of the com.android.gallery3d provider are rewritten to the
        // com.google.android.gallery3d authority before the query.
        if (uriString.startsWith("content://com.android.gallery3d.provider")) {
            uri = Uri.parse(uriString.replace("com.android.gallery3d", "com.google.android.gallery3d"));
        }
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        try {
            // Only the first row is read. For the three listed provider prefixes the URI string
            // itself is returned; otherwise getColumnIndexOrThrow throws if there is no _data
            // column.
            cursor.moveToFirst();
            String resolvedUriString = uri.toString();
            String path = (resolvedUriString.startsWith("content://com.google.android.gallery3d") || resolvedUriString.startsWith("content://com.google.android.apps.photos.content") || resolvedUriString.startsWith("content://com.android.providers.media.documents")) ? uri.toString() : cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            return path;
        } finally {
            cursor.close();
        }
    }

    public static Bitmap getBitmapFromURL(String url) {
        try {
            // Any failure, from a malformed URL to a network error, returns null; decodeStream
            // also gives null for a body that is not an image.
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.connect();
            try (InputStream inputStream = httpURLConnection.getInputStream()) {
                return BitmapFactory.decodeStream(inputStream);
            } finally {
                // Try-with-resources closes the stream before this finally disconnects.
                httpURLConnection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
