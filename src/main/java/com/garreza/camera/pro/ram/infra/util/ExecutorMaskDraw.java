/*
 * Draws a LayoutImage's bitmap clipped to the shape of the first <path> element in an SVG asset,
 * on screen and into an output bitmap. drawInView loads the mask on first use and keeps it in
 * maskPath, scaled to the layout's width. drawInBitmap reuses that path, refits it to the output
 * rect, and draws nothing while maskPath is null. Each draw fills the path on an offscreen layer,
 * then draws the bitmap with SRC_IN so only pixels inside the shape remain. isContainImage
 * hit-tests a point in layout coordinates against the same path.
 */
package com.garreza.camera.pro.ram.infra.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;

import com.garreza.camera.pro.ram.infra.shadow.ConfigCollage;

import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import java.io.InputStream;
import java.text.ParseException;

import javax.xml.parsers.DocumentBuilderFactory;

public class ExecutorMaskDraw implements InterfaceLayoutDraw {
    public final Context context;
    public final LayoutImage imageLayout;
    /**
     * Mask shape in layout-local coordinates; it stays null until loadMaskPath runs with a
     * non-empty asset name.
     */
    public Path maskPath;
    public String maskPathString;

    public ExecutorMaskDraw(LayoutImage layoutImage) {
        this.imageLayout = layoutImage;
        this.context = layoutImage.getContext();
    }

    public ExecutorMaskDraw(LayoutImage layoutImage, String maskPathString) {
        this(layoutImage);
        this.maskPathString = maskPathString;
    }

    /**
     * Reads the "d" attribute of the first <path> element. A null or empty asset name leaves
     * maskPath null. A missing or empty attribute, or one that does not parse, gives an empty Path.
     * Otherwise the path is scaled uniformly so its width matches the layout rect's width.
     */
    private void loadMaskPath() {
        String nodeValue;
        Path path;
        if (this.maskPathString != null && !this.maskPathString.equals("")) {

                try (InputStream asset = this.context.getAssets().open(this.maskPathString)) {

                    nodeValue = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(asset).getDocumentElement().getElementsByTagName("path").item(0).getAttributes().getNamedItem("d").getNodeValue();

                } catch (Exception e) {

                    e.printStackTrace();
                    nodeValue = null;

                }

            ParserSvgPath parserSvgPath = new ParserSvgPath();

            if (nodeValue == null || nodeValue.length() <= 0) {
                this.maskPath = new Path();
            } else {
                try {
                    path = parserSvgPath.parsePath(nodeValue);
                } catch (ParseException e) {

                    e.printStackTrace();
                    path = new Path();

                }
                this.maskPath = path;
                RectF rectF = new RectF();
                this.maskPath.computeBounds(rectF, false);

                RectF rectF2 = new RectF();
                this.imageLayout.getLocationRect(rectF2);

                Matrix matrix = new Matrix();
                // Example: a path 100 units wide in a layout rect 300 wide gives scale 3 on both
                // axes, so the shape keeps its proportions.
                float scale = rectF2.width() / rectF.width();
                matrix.setScale(scale, scale);
                this.maskPath.transform(matrix);
            }
        }
    }

    @Override
    public void drawInBitmap(Canvas canvas, int outWidth, int outHeight, int viewWidth, int viewHeight) {
        Matrix matrix;
        // The draw filter adds antialiasing and bitmap filtering to everything drawn on this
        // canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        RectF rectF = new RectF();
        this.imageLayout.getShowLocationRect(rectF);
        // The on-screen rect is converted edge by edge with ConfigCollage.screen2out: x edges
        // against the output and view widths, y edges against the heights.
        RectF rectF2 = new RectF(ConfigCollage.screen2out(rectF.left, outWidth, viewWidth), ConfigCollage.screen2out(rectF.top, outHeight, viewHeight), ConfigCollage.screen2out(rectF.right, outWidth, viewWidth), ConfigCollage.screen2out(rectF.bottom, outHeight, viewHeight));

        FastBitmapDrawable drawable = (FastBitmapDrawable) this.imageLayout.getDrawable();

        Bitmap bitmap = null;
        if (drawable != null) {
            bitmap = this.imageLayout.getmBitmap();
        }

        // Nothing is drawn without a drawable and a live, unrecycled bitmap.
        if (drawable!= null &&  bitmap != null && !bitmap.isRecycled()) {
            Matrix imageViewMatrix = this.imageLayout.getImageViewMatrix();
            Matrix matrix2 = new Matrix();
            matrix2.set(imageViewMatrix);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            RectF rectF3 = new RectF();
            rectF3.set(rectF2);
            if (this.maskPath != null) {
                RectF rectF4 = new RectF();
                this.maskPath.computeBounds(rectF4, false);
                // The mask is refitted to the output rect's width and moved to its top-left
                // corner. Example: an output rect 600 wide at (40, 80) and a mask 300 wide give
                // scale 2, then a shift of (40, 80).
                float scale = rectF3.width() / rectF4.width();
                Path path = new Path(this.maskPath);
                matrix = new Matrix();
                matrix.setScale(scale, scale);
                matrix.postTranslate(rectF2.left, rectF2.top);
                path.transform(matrix);
                // The image matrix is moved by the rect's screen offset, then scaled by
                // outWidth/viewWidth. With output 2000 and view 1000, an offset of 50 becomes 100
                // output pixels.
                float outScale = (float) outWidth / viewWidth;
                matrix2.postTranslate(rectF.left, rectF.top);
                matrix2.postScale(outScale, outScale);
                // The bitmap's corners, inset by one pixel, are mapped through the same matrix, so
                // the layer is bounded to where the bitmap lands.
                float[] fArr = new float[]{1.0f, 1.0f, bitmap.getWidth() - 1, bitmap.getHeight() - 1};
                matrix2.mapPoints(fArr);
                // The offscreen layer lets SRC_IN combine the bitmap only with the filled path,
                // not with what the canvas already holds; restoring it composites the result back.
                int saveLayer = canvas.saveLayer(fArr[0], fArr[1], fArr[2], fArr[3], null, Canvas.ALL_SAVE_FLAG);
                canvas.drawPath(path, paint);

                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap, matrix2, paint);
                paint.setXfermode(null);

                canvas.restoreToCount(saveLayer);
            }
        }
    }

    @Override
    public void drawInView(Canvas canvas) {
        if (this.maskPath == null) {
            // The path is loaded on the first draw and kept, so later draws reuse it.
            loadMaskPath();
        }
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // The layer covers the layout's full size in its own coordinates.
        int saveLayer = canvas.saveLayer(0.0f, 0.0f, this.imageLayout.getWidth(), this.imageLayout.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // The path is drawn first, then SRC_IN keeps only the bitmap pixels inside it; a shape
        // drawn through DST_IN would leave everything outside its own area untouched.
        canvas.drawPath(this.maskPath, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Bitmap bitmap = this.imageLayout.getmBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, this.imageLayout.getImageMatrix(), paint);
        }

        canvas.restoreToCount(saveLayer);
        // When isAvoid is set, the mask area is overlaid with semi-transparent black after the
        // layer is restored.
        if (this.imageLayout.isAvoid()) {
            Paint paint2 = new Paint();
            paint2.setStyle(Paint.Style.FILL);
            paint2.setColor(Color.parseColor("#99000000"));
            canvas.drawPath(this.maskPath, paint2);
        }
        // The mask colour is drawn over the whole canvas, with no mask applied.
        if (this.imageLayout.isMaskColor()) {
            canvas.drawColor(this.imageLayout.getMaskColor());
        }
    }

    public String getMaskPathString() {
        return this.maskPathString;
    }

    /**
     * Tests a point in layout-local coordinates. The location rect is shifted to start at (0, 0),
     * so (100, 50, 400, 350) becomes (0, 0, 300, 300). A null maskPath, or a point outside that
     * rect or outside the mask region, returns false.
     */
    public boolean isContainImage(float x, float y) {
        if (this.maskPath == null) {
            return false;
        }
        RectF rectF = new RectF();
        this.imageLayout.getLocationRect(rectF);
        float left = rectF.left;
        float top = rectF.top;
        rectF.left -= left;
        rectF.top -= top;
        rectF.right -= left;
        rectF.bottom -= top;
        Region region = new Region();
        Path path = this.maskPath;
        if (path == null) {
            return false;
        }
        RectF rectF2 = new RectF();
        if (!rectF.contains(x, y)) {
            return false;
        }
        path.computeBounds(rectF2, true);
        // The region is built from the path clipped to its own bounds truncated to whole pixels,
        // and the point is truncated the same way.
        region.setPath(path, new Region((int) rectF2.left, (int) rectF2.top, (int) rectF2.right, (int) rectF2.bottom));
        return region.contains((int) x, (int) y);
    }

    /**
     * Setting a new name does not clear maskPath, so a mask already loaded stays in use.
     */
    public void setMaskPathString(String maskPathString) {
        this.maskPathString = maskPathString;
    }
}
