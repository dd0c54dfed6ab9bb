/*
 * Draws a LayoutImage's bitmap clipped to a polygon or shape path, on screen and into an output
 * bitmap. For export, drawInBitmap builds the clip itself, converted to output coordinates: from
 * the vertex or Bezier points of a LayoutLinePathImage, or from the draw path of a
 * LayoutShapePathImage. Any other layout type is not drawn. For screen, drawInView uses the path
 * field set by a constructor or setPath. Both fill the path on an offscreen layer and draw the
 * bitmap over it with SRC_IN.
 */
package com.garreza.camera.pro.ram.infra.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.garreza.camera.pro.ram.infra.shadow.ConfigCollage;

import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import java.util.List;

public class ExecutorPathMaskDraw implements InterfaceLayoutDraw {
    public final LayoutImage imageLayout;
    /**
     * Clip shape for drawInView in layout coordinates. While it is null the layer stays empty, so
     * SRC_IN shows none of the bitmap.
     */
    public Path path;

    public ExecutorPathMaskDraw(LayoutImage layoutImage) {
        this.imageLayout = layoutImage;
    }

    public ExecutorPathMaskDraw(LayoutImage layoutImage, Path path) {
        this.imageLayout = layoutImage;
        this.path = path;
    }

    @Override
    public void drawInBitmap(Canvas canvas, int outWidth, int outHeight, int viewWidth, int viewHeight) {
        int saveLayer;
        if (imageLayout instanceof LayoutLinePathImage) {
            LayoutLinePathImage image = (LayoutLinePathImage) imageLayout;
            RectF showRect = new RectF();
            image.getShowLocationRect(showRect);
            FastBitmapDrawable drawable = (FastBitmapDrawable) image.getDrawable();
            // These early returns happen before saveLayer, so no layer is left unrestored.
            if (drawable == null) {
                return;
            }
            Bitmap bitmap = drawable.getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            Matrix imageViewMatrix = image.getImageViewMatrix();
            Matrix matrix = new Matrix();
            matrix.set(imageViewMatrix);
            Paint paint = new Paint();
            paint.setColor(Color.BLUE);
            paint.setStyle(Paint.Style.FILL);
            // The layer spans the whole output canvas, so SRC_IN combines the bitmap only with
            // this path.
            saveLayer = canvas.saveLayer(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            Path path = new Path();
            float layoutRound = image.getLayoutRound();
            boolean isFirstPoint = true;
            // A non-zero corner rounding switches from straight edges between vertices to the
            // Bezier point list. That list's size must be a multiple of three, or the index + 2
            // lookup runs past its end.
            if (layoutRound != 0.0f) {
                // Bezier points come in groups of three: line end, control point, curve end
                List<PointF> bezierPointList = image.getBezierPointList();
                for (int index = 0; index < bezierPointList.size(); index += 3) {
                    // Both coordinates are converted with the width pair, outWidth and viewWidth.
                    float out = outWidth;
                    float view = viewWidth;
                    float x = ConfigCollage.screen2out(bezierPointList.get(index).x, out, view);
                    float y = ConfigCollage.screen2out(bezierPointList.get(index).y, out, view);
                    // The first point starts the contour; the lineTo that follows on the same
                    // point adds no visible edge.
                    if (isFirstPoint) {
                        path.moveTo(x, y);
                        isFirstPoint = false;
                    }
                    // Each group joins the previous curve's end to this line end with a straight
                    // edge, then curves through the control point to the curve end.
                    path.lineTo(x, y);
                    int controlIndex = index + 1;
                    float controlX = ConfigCollage.screen2out(bezierPointList.get(controlIndex).x, out, view);
                    float controlY = ConfigCollage.screen2out(bezierPointList.get(controlIndex).y, out, view);
                    int endIndex = index + 2;
                    path.quadTo(controlX, controlY, ConfigCollage.screen2out(bezierPointList.get(endIndex).x, out, view),
                            ConfigCollage.screen2out(bezierPointList.get(endIndex).y, out, view));
                }
            } else {
                for (PointF point : image.getVertexPointList()) {
                    float out = outWidth;
                    float view = viewWidth;
                    float x = ConfigCollage.screen2out(point.x, out, view);
                    float y = ConfigCollage.screen2out(point.y, out, view);
                    if (isFirstPoint) {
                        path.moveTo(x, y);
                        isFirstPoint = false;
                    }
                    path.lineTo(x, y);
                }
            }
            // close joins the last point back to the first, so the fill covers the whole outline.
            path.close();
            canvas.drawPath(path, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // Example: output 2000 wide and view 1000 wide give scale 2, so a showRect left of 50
            // places the bitmap at 100 output pixels, matching the path's scaling.
            float scale = (float) outWidth / viewWidth;
            matrix.postTranslate(showRect.left, showRect.top);
            matrix.postScale(scale, scale);
            canvas.drawBitmap(bitmap, matrix, paint);
        } else {
            if (!(imageLayout instanceof LayoutShapePathImage)) {
                return;
            }
            LayoutShapePathImage image = (LayoutShapePathImage) imageLayout;
            RectF showRect = new RectF();
            image.getShowLocationRect(showRect);
            FastBitmapDrawable drawable = (FastBitmapDrawable) image.getDrawable();
            if (drawable == null) {
                return;
            }
            Bitmap bitmap = drawable.getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            Matrix imageViewMatrix = image.getImageViewMatrix();
            Matrix matrix = new Matrix();
            matrix.set(imageViewMatrix);
            Paint paint = new Paint();
            paint.setColor(Color.BLUE);
            paint.setStyle(Paint.Style.FILL);
            saveLayer = canvas.saveLayer(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            // The path is copied, so the transform leaves the layout's own draw path untouched.
            Path path = new Path(image.getDrawPath());
            float out = outWidth;
            float view = viewWidth;
            float scale = out / view;
            Matrix pathMatrix = new Matrix();
            pathMatrix.setScale(scale, scale);
            RectF locationRect = new RectF();
            image.getShowLocationRect(locationRect);
            // The path is scaled by the width ratio and moved to the converted top-left, with x
            // from the width pair and y from the height pair.
            pathMatrix.postTranslate(ConfigCollage.screen2out(locationRect.left, out, view),
                    ConfigCollage.screen2out(locationRect.top, outHeight, viewHeight));
            path.transform(pathMatrix);
            path.close();
            canvas.drawPath(path, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            matrix.postTranslate(showRect.left, showRect.top);
            matrix.postScale(scale, scale);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
        // Restores the layer saved in whichever branch ran, compositing the clipped bitmap onto
        // the canvas.
        canvas.restoreToCount(saveLayer);
    }

    @Override
    public void drawInView(Canvas canvas) {
        // The layer, sized to the layout, holds only the path and the bitmap, so SRC_IN ignores
        // anything already drawn.
        int saveLayer = canvas.saveLayer(0.0f, 0.0f, this.imageLayout.getWidth(), this.imageLayout.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(100.0f);
        paint.setAntiAlias(true);
        if (this.path != null) {
            canvas.drawPath(this.path, paint);
        }
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Bitmap bitmap = this.imageLayout.getmBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, this.imageLayout.getImageMatrix(), paint);
        }
        paint.setXfermode(null);
        canvas.restoreToCount(saveLayer);
        // Dimming covers only the path for a LayoutLinePathImage, or for a LayoutShapePathImage
        // that has a path. Any other layout, or a shape layout without a path, dims the whole
        // canvas.
        if (this.imageLayout.isAvoid()) {
            if (!(this.imageLayout instanceof LayoutLinePathImage)
                    && (!(this.imageLayout instanceof LayoutShapePathImage) || this.path == null)) {
                canvas.drawColor(Color.parseColor("#99000000"));
            } else {
                Paint paint2 = new Paint();
                paint2.setStyle(Paint.Style.FILL);
                paint2.setColor(Color.parseColor("#99000000"));
                canvas.drawPath(this.path, paint2);
            }
        }
        // The mask colour is drawn over the whole canvas after the layer is restored.
        if (this.imageLayout.isMaskColor()) {
            canvas.drawColor(this.imageLayout.getMaskColor());
        }
    }

    /**
     * Replaces the clip used by later drawInView calls; drawInBitmap builds its own path and
     * ignores this one.
     */
    public void setPath(Path path) {
        this.path = path;
    }
}
