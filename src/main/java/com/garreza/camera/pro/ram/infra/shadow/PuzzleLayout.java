/*
 * Builds a square collage view: setPuzzle splits the width into equal columns, one LayoutImage
 * child per bitmap, shaped by the template as plain rectangles, slanted curved quadrilaterals,
 * circles or a mask image. Touch handling has two modes sharing this view's state. While
 * switchLeds is set, every event moves that floating copy and the release swaps bitmaps. Otherwise
 * a press near a line in layoutLines captures the gesture and drags the edges on both sides.
 * createPuzzleBitmap redraws the cells at any output size, scaling screen coordinates by output
 * over view size.
 */
package com.garreza.camera.pro.ram.infra.shadow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.garreza.camera.pro.ram.infra.model_class.ModelActionItem;
import com.garreza.camera.pro.ram.infra.util.ExecutorMaskDraw;
import com.garreza.camera.pro.ram.infra.util.ExecutorPathMaskDraw;
import com.garreza.camera.pro.ram.infra.util.ExtrasPuzzle;
import com.garreza.camera.pro.ram.infra.util.LayoutImage;
import com.garreza.camera.pro.ram.infra.util.LayoutLine;
import com.garreza.camera.pro.ram.infra.util.LayoutLinePathImage;
import com.garreza.camera.pro.ram.infra.util.LayoutShapePathImage;
import com.garreza.camera.pro.ram.infra.util.LayoutSwitchLeds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A square puzzle of LayoutImage cells side by side, one per photo, shaped by the template. While
 * adjusting is on, a vertical line between two plain cells drags both their edges; a long-pressed
 * cell's copy follows the finger and swaps photos with the cell it is dropped on.
 */
public class PuzzleLayout extends RelativeLayout implements LayoutImage.OnSelectedLayoutListener {
    /**
     * Translucent tint drawn over the selected cell.
     */
    public static final int SELECTED_MASK_COLOR = 0x5500A0FF;
    /**
     * In view pixels: a press closer than this to a line grabs it.
     */
    public static final float LINE_TOUCH_DISTANCE = 20;
    public final List<LayoutImage> layoutImages = new ArrayList<>();
    public final List<LayoutLine> layoutLines = new ArrayList<>();
    /**
     * When false, no line can be grabbed, so cell edges stay fixed.
     */
    public boolean adjustLayoutFlag = true;
    /**
     * The line grabbed on the last press, or null; cleared on release or cancel.
     */
    public LayoutLine touchLine;
    /**
     * The floating copy during a swap; while non-null, this view takes every touch.
     */
    public LayoutSwitchLeds switchLeds;

    public PuzzleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height makes the view square, which setPuzzle relies on
        // when it uses the width as the height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setAdjustLayoutFlag(boolean adjustLayoutFlag) {
        this.adjustLayoutFlag = adjustLayoutFlag;
    }

    /**
     * Cells take touches unless a swap is under way.
     */
    public boolean isTouchLayoutFlag() {
        return switchLeds == null;
    }

    /**
     * Lays the bitmaps out as the template says: plain cells split by vertical lines, slanted
     * polygons, circles, or the template's SVG mask.
     */
    public void setPuzzle(ModelActionItem.ResName template, List<Bitmap> bitmaps) {
        // Each call starts over, dropping earlier cells, lines and their edits.
        removeAllViews();
        layoutImages.clear();
        layoutLines.clear();
        ConfigCollage config = ConfigCollage.getSingleton();
        // The width must already be measured; before layout it is 0 and every cell would collapse
        // to nothing, which is why PuzzleActivity posts its first call.
        config.screenWidth = getWidth();
        ExtrasPuzzle extras = template.extras;
        boolean slant = template.getName().equals("Slant");
        int count = bitmaps.size();
        float height = config.layout2screen(1000);
        // The slanted lines lean by a quarter of a cell's width.
        float lean = slant ? config.layout2screen(250f / count) : 0;
        // Worked example for 3 bitmaps in a 900-pixel view with Slant: cell 1 spans 300 to 600 and
        // lean is 75, so its top edge runs 375 to 675, its bottom 225 to 525, and its rect 225 to
        // 675.
        for (int i = 0; i < count; i++) {
            float left = config.layout2screen(1000f * i / count);
            float right = config.layout2screen(1000f * (i + 1) / count);
            // The outer edges of the first and last cells stay vertical; inner edges lean by the
            // same amount in both neighbours, so the cells meet without gaps.
            float topLeft = i == 0 ? left : left + lean, bottomLeft = i == 0 ? left : left - lean;
            float topRight = i == count - 1 ? right : right + lean, bottomRight = i == count - 1 ? right : right - lean;
            // The rect covers the widest part of the cell, so neighbouring slanted rects overlap.
            RectF rect = new RectF(Math.min(topLeft, bottomLeft), 0, Math.max(topRight, bottomRight), height);
            LayoutImage layoutImage;
            if (slant) {
                // Vertices run clockwise from the top left, in puzzle coordinates.
                List<PointF> vertices = Arrays.asList(new PointF(topLeft, 0), new PointF(topRight, 0),
                        new PointF(bottomRight, height), new PointF(bottomLeft, height));
                LayoutLinePathImage pathImage = new LayoutLinePathImage(getContext(), vertices, config.layout2screen(20));
                Path path = new Path();
                List<PointF> points = pathImage.getBezierPointList();
                // Points come in triples of straight-line end, curve control and curve end, so the
                // list length has to be a multiple of 3.
                for (int index = 0; index < points.size(); index += 3) {
                    PointF lineEnd = points.get(index), control = points.get(index + 1), curveEnd = points.get(index + 2);
                    if (index == 0) {
                        // Shifting x by rect.left moves the path into the cell's own coordinates;
                        // y needs no shift because every rect starts at top 0.
                        path.moveTo(lineEnd.x - rect.left, lineEnd.y);
                    }
                    path.lineTo(lineEnd.x - rect.left, lineEnd.y);
                    path.quadTo(control.x - rect.left, control.y, curveEnd.x - rect.left, curveEnd.y);
                }
                path.close();
                layoutImage = pathImage;
                layoutImage.setLayoutDraw(new ExecutorPathMaskDraw(layoutImage, path));
            } else if (extras.isCircular()) {
                Path path = new Path();
                // Without slant the rect is one column, e.g. 300 by 900, so the circle has radius
                // 150 and sits at the column's centre.
                path.addCircle(rect.width() / 2, rect.height() / 2, Math.min(rect.width(), rect.height()) / 2, Path.Direction.CW);
                layoutImage = new LayoutShapePathImage(getContext(), path);
                layoutImage.setLayoutDraw(new ExecutorPathMaskDraw(layoutImage, path));
            } else {
                layoutImage = new LayoutImage(getContext());
                // Mask cells get no lines, so only plain rectangles can be resized by dragging.
                if (extras.isMaskImage()) {
                    layoutImage.setLayoutDraw(new ExecutorMaskDraw(layoutImage, extras.getMaskImagePath()));
                } else if (i > 0) {
                    // Each plain cell after the first adds a vertical line at its left edge; 3
                    // cells in 900 pixels give lines at 300 and 600.
                    layoutLines.add(new LayoutLine("line" + i, left, 0, left, height));
                }
            }
            // The name is the cell's index as text.
            layoutImage.setName(String.valueOf(i));
            layoutImage.setLayoutPuzzle(this);
            layoutImage.setSelectedLayoutListener(this);
            layoutImage.setLocationRect(rect);
            addView(layoutImage);
            // Cell i gets bitmap i, in the order the paths were picked.
            layoutImage.setImageBitmap(bitmaps.get(i));
            layoutImages.add(layoutImage);
        }
    }

    @Override
    public void onSelectedLayout(LayoutImage layoutImage) {
        for (LayoutImage image : layoutImages) {
            image.setIsMaskColor(image == layoutImage);
            image.setMaskColor(SELECTED_MASK_COLOR);
            image.invalidate();
        }
    }

    public void startSwitchLeds(LayoutImage layoutImage) {
        // From here on switchLeds is set, so onInterceptTouchEvent claims the rest of the gesture
        // for the drag.
        switchLeds = layoutImage.clonetoSwitchLeds();
        addView(switchLeds);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // During a swap, every event comes to onTouchEvent instead of the cells.
        if (switchLeds != null) {
            return true;
        }
        // Lines are chosen only on press; moves keep whatever line the press found.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchLine = null;
            for (LayoutLine line : layoutLines) {
                // Distance from the touch to the line A*x + B*y + C = 0.
                float distance = Math.abs(line.A * event.getX() + line.B * event.getY() + line.C) / PointF.length(line.A, line.B);
                // The loop doesn't stop at a match, so when two lines are in range the later one
                // in layoutLines wins.
                if (adjustLayoutFlag && distance < LINE_TOUCH_DISTANCE) {
                    touchLine = line;
                }
            }
        }
        // Returning true takes the gesture from the cell under the finger.
        return touchLine != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A cancel also ends a drag or swap, but only an up performs the swap.
        boolean end = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
        if (switchLeds != null) {
            LayoutParams params = (LayoutParams) switchLeds.getLayoutParams();
            // Centres the copy under the finger: x 400 with width 200 gives leftMargin 300.
            params.leftMargin = (int) event.getX() - params.width / 2;
            params.topMargin = (int) event.getY() - params.height / 2;
            switchLeds.requestLayout();
            if (end) {
                LayoutImage source = switchLeds.imageLayout;
                for (LayoutImage target : layoutImages) {
                    // The first other cell containing the release point takes the source's bitmap
                    // and gives its own back; releasing over the source itself changes nothing.
                    if (target != source && event.getAction() == MotionEvent.ACTION_UP && target.contains(event.getX(), event.getY())) {
                        Bitmap bitmap = source.getmBitmap();
                        source.setImageBitmap(target.getmBitmap());
                        target.setImageBitmap(bitmap);
                        break;
                    }
                }
                // Ends the swap on both up and cancel, so cells take touches again.
                removeView(switchLeds);
                switchLeds = null;
            }
            return true;
        }
        if (touchLine == null) {
            // Without a grabbed line the event isn't consumed.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float oldX = touchLine.getPointStart().x;
            touchLine.changeLine(new PointF(event.getX(), event.getY()));
            // The shift is however far changeLine moved the line's start, read before and after.
            float offsetX = touchLine.getPointStart().x - oldX;
            for (LayoutImage image : layoutImages) {
                // Edges within 1 pixel of the old position count as on the line, absorbing float
                // rounding; e.g. dragging the line at 300 by 20 moves cell 0's right and cell 1's
                // left edge to 320.
                if (Math.abs(image.locationRect.right - oldX) < 1) {
                    image.changeRightMobile(offsetX);
                } else if (Math.abs(image.locationRect.left - oldX) < 1) {
                    image.changeLeftMobile(offsetX);
                }
            }
            // Lays the cells out again at their new edges.
            requestLayout();
        } else if (end) {
            touchLine = null;
        }
        return true;
    }

    /**
     * Draws the puzzle at the output size: shaped cells through their layoutDraw, plain cells
     * with their own matrix inside their area.
     */
    public Bitmap createPuzzleBitmap(int outWidth, int outHeight) {
        Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White shows wherever no cell draws, such as outside circles and masks.
        canvas.drawColor(Color.WHITE);
        for (LayoutImage image : layoutImages) {
            if (image.getLayoutDraw() != null) {
                // Shaped cells draw themselves, given the output and view sizes to scale by.
                image.getLayoutDraw().drawInBitmap(canvas, outWidth, outHeight, getWidth(), getHeight());
            } else if (image.getmBitmap() != null) {
                RectF rect = new RectF();
                image.getShowLocationRect(rect);
                // One factor for both axes, taken from the widths; the view is square, so heights
                // scale alike. E.g. 1080 out over a 900 view gives 1.2.
                float scale = (float) outWidth / getWidth();
                Matrix matrix = new Matrix(image.getImageViewMatrix());
                // Order matters: the cell's own image matrix first, then the move to the cell's
                // place in the puzzle, then the scale to output size.
                matrix.postTranslate(rect.left, rect.top);
                matrix.postScale(scale, scale);
                canvas.save();
                // The clip is the cell's area scaled the same way, e.g. left 300 becomes 360, so
                // the image stays out of its neighbours; save and restore limit each clip to its
                // own cell.
                canvas.clipRect(ConfigCollage.screen2out(rect.left, outWidth, getWidth()), ConfigCollage.screen2out(rect.top, outHeight, getHeight()),
                        ConfigCollage.screen2out(rect.right, outWidth, getWidth()), ConfigCollage.screen2out(rect.bottom, outHeight, getHeight()));
                canvas.drawBitmap(image.getmBitmap(), matrix, null);
                canvas.restore();
            }
        }
        return bitmap;
    }
}
