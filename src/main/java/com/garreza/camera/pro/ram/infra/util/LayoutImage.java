/*
 * One image cell of a puzzle collage: a zoomable ImageViewTouch that keeps its rectangle in puzzle
 * coordinates (locationRect), derives a display rectangle (showRect) inset by paddingLayout, and
 * places itself through RelativeLayout.LayoutParams. setLocationRect must run first, because it
 * creates showRect and the layout params that the edge-moving methods and setPaddingLayout then
 * read and change. Each rectangle change and each add*Layout call is passed on to layoutListener
 * when one is set, so a chain of BaseLayout objects can follow the same edits. Touches are
 * filtered by the shared PuzzleLayout's touch flag and by contains, and that PuzzleLayout's
 * adjust-layout flag is cleared while the image is dragged and set again on release or long click.
 * Drawing goes to layoutDraw when one is set, otherwise to the library plus optional dim and mask
 * overlays.
 */
package com.garreza.camera.pro.ram.infra.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.garreza.camera.pro.ram.infra.shadow.PuzzleLayout;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class LayoutImage extends ImageViewTouch implements BaseLayout, ImageViewTouch.OnImageViewTouchSingleTapListener {
    /**
     * Receives every add*Layout, setLocationRect and change*Mobile call after this view has
     * applied it; null means no forwarding.
     */
    public BaseLayout layoutListener;
    public OnSelectedLayoutListener selectedLayoutListener;
    /**
     * Shared puzzle controller; onTouchEvent reads its touch flag and the long-click and drag
     * handlers set its adjust flag.
     */
    public PuzzleLayout layoutPuzzle;
    /**
     * Set only by the first setLocationRect call and never overwritten after, so changeToOriRect
     * can go back to it.
     */
    public RectF oriRect; // 最初始的区域
    /**
     * Rectangle in puzzle coordinates; showRect is this rectangle shrunk by paddingLayout on every
     * side.
     */
    public RectF locationRect;
    public RectF showRect; // view 显示区域
    public Bitmap mBitmap; // 原始图片
    /**
     * When true and no layoutDraw is set, onDraw lays a translucent black layer over the image.
     */
    public boolean isAvoid = false;

    public ExtrasImage imageExtras;


    public Uri oriImageUri; // 原始的uri地址
    public float paddingLayout;

    public k.a.b.c.a.d_2 getGpuFilterType() {
        return gpuFilterType;
    }

    public void setGpuFilterType(k.a.b.c.a.d_2 gpuFilterType) {
        this.gpuFilterType = gpuFilterType;
    }

    // Gpu滤镜类型
    public k.a.b.c.a.d_2 gpuFilterType = k.a.b.c.a.d_2.NOFILTER;

    public int imageSize;
    public boolean isMaskColor; // 是否绘制蒙板颜色
    public int maskColor;
    /**
     * Chooses the minimum zoom used by the two short setImageBitmap overloads: 0.1 when true, 1
     * otherwise.
     */
    public boolean isFreeMove = false;


    public boolean isAvoid() {
        return isAvoid;
    }

    public void setIsAvoid(boolean isAvoid) {
        this.isAvoid = isAvoid;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    /**
     * Read by the long-click handler: a value above 1 is reset to 0 and that long click starts no
     * switch.
     */
    public int point = 0;

    public String name = null;

    /**
     * When set, onDraw hands all drawing to it and contains asks it for hit tests if it is an
     * ExecutorMaskDraw.
     */
    public InterfaceLayoutDraw layoutDraw;

    public boolean isMaskColor() {
        return isMaskColor;
    }

    public void setIsMaskColor(boolean maskColor) {
        isMaskColor = maskColor;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    /**
     * Both constructors end in iniView, so every instance has the long-click and single-tap
     * handlers.
     */
    public LayoutImage(Context context) {
        super(context, null);
        iniView();
    }

    public LayoutImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    public void setFreeMove(boolean isFreeMove) {
        this.isFreeMove = isFreeMove;
    }

    private void iniView() {
        // Returns false in both branches, so the long click is not reported as consumed.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // For example point 2 becomes 0 and nothing else happens; point 0 or 1 marks the
                // puzzle for adjusting and hands this view to startSwitchLeds.
                if (point > 1) {
                    point = 0;
                    return false;
                } else {
                    if (layoutPuzzle != null) {
                        layoutPuzzle.setAdjustLayoutFlag(true);
                        layoutPuzzle.startSwitchLeds(LayoutImage.this);
                    }
                }
                return false;
            }
        });
        // Single taps arrive in onSingleTapConfirmed, which reports this view to
        // selectedLayoutListener.
        setSingleTapListener(this);
    }

    public void setOriImageUri(Uri oriImageUri) {
        this.oriImageUri = oriImageUri;
    }

    public Uri getOriImageUri() {
        return oriImageUri;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public float centreDistance(BaseLayout layout) {
        // Gives 0 for any layout passed in.
        return 0;
    }

    @Override
    public void addTopLayout(BaseLayout layout) {
        if (layoutListener != null) {
            layoutListener.addTopLayout(layout);
        }
    }

    @Override
    public void addLeftLayout(BaseLayout layout) {
        if (layoutListener != null) {
            layoutListener.addLeftLayout(layout);
        }
    }

    @Override
    public void addRightLayout(BaseLayout layout) {
        if (layoutListener != null) {
            layoutListener.addRightLayout(layout);
        }
    }

    @Override
    public void addBottomLayout(BaseLayout layout) {
        if (layoutListener != null) {
            layoutListener.addBottomLayout(layout);
        }
    }

    /**
     * 获取具体区域信息 功能需要
     */
    @Override
    public void getLocationRect(RectF rect) {
        // Copies the values into the caller's rectangle; locationRect must already be set by
        // setLocationRect.
        rect.set(this.locationRect);
    }

    /**
     * 获取显示区域信息 界面刷新需要
     */
    public void getShowLocationRect(RectF rect) {
        rect.set(this.showRect);
    }

    /**
     * 设置Bitmap
     */
    @Override
    public void setImageBitmap(Bitmap mBitmap) {
        // Zoom range: minimum 0.1 with free move, otherwise 1, and maximum 4.
        setImageBitmap(mBitmap, null, isFreeMove ? 0.1f : 1f, 4f);
    }

    /**
     * 设置Bitmap
     */
    public void setImageBitmap(Bitmap mBitmap, Matrix matrix) {
        setImageBitmap(mBitmap, matrix, isFreeMove ? 0.1f : 1f, 4f);
    }

    @Override
    public void setImageBitmap(Bitmap mBitmap, Matrix matrix, float minScale, float maxScale) {
        this.mBitmap = mBitmap;
        // The display type is set before the library call so the library lays out this bitmap with
        // it.
        setDisplayType(ImageViewTouchBase.DisplayType.NONE);
        super.setImageBitmap(mBitmap, matrix, minScale, maxScale);
    }

    /**
     * 设置layout的绘制区域
     *
     * @param rect 需要绘制的区域
     */
    @Override
    public void setLocationRect(RectF rect) {
        if (oriRect == null) {
            oriRect = new RectF(rect);
        }
        // A copy is stored, so later changes to the caller's rectangle do not move this view.
        locationRect = new RectF(rect);
        showRect = new RectF();
        // Example: location (0, 0, 300, 200) with padding 5 gives show (5, 5, 295, 195).
        showRect.left = locationRect.left + paddingLayout;
        showRect.right = locationRect.right - paddingLayout;
        showRect.top = locationRect.top + paddingLayout;
        showRect.bottom = locationRect.bottom - paddingLayout;
        // Builds fresh layout params; the change*Mobile methods and setPaddingLayout cast and edit
        // these, so they need this call first.
        createViewLocation();
        if (layoutListener != null) {
            layoutListener.setLocationRect(rect);
        }
    }

    /**
     * set左侧矩形调整
     */
    @Override
    public void changeLeftMobile(float offsetX) {
        // Moves the left edge by offsetX; the params are updated only while the width stays
        // positive. Example: showRect left 5, right 295, offset 10 gives left 15, leftMargin 15
        // and width (int)(280 + 1) = 281.
        locationRect.left += offsetX;
        showRect.left += offsetX;
        if (showRect.left < showRect.right) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            params.leftMargin = (int) showRect.left;
            params.width = (int) (showRect.width() + 1f);
        }

        if (layoutListener != null) {
            layoutListener.changeLeftMobile(offsetX);
        }
    }

    /**
     * set右侧矩形调整
     */
    @Override
    public void changeRightMobile(float offsetX) {
        // Only the width changes, since the left margin is tied to the unchanged left edge.
        locationRect.right += offsetX;
        showRect.right += offsetX;
        if (showRect.left < showRect.right) {
            ((RelativeLayout.LayoutParams) getLayoutParams()).width = (int) (showRect.width() + 1f);
        }

        if (layoutListener != null) {
            layoutListener.changeRightMobile(offsetX);
        }
    }

    /**
     * set上侧矩形调整
     */
    @Override
    public void changeTopMobile(float offsetY) {
        // Mirrors changeLeftMobile on the vertical axis: top margin and height follow the moved
        // top edge.
        locationRect.top += offsetY;
        showRect.top += offsetY;
        if (showRect.top < showRect.bottom) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            params.topMargin = (int) showRect.top;
            params.height = (int) (showRect.height() + 1f);
        }
        if (layoutListener != null) {
            layoutListener.changeTopMobile(offsetY);
        }
    }

    /**
     * set下侧矩形调整
     */
    @Override
    public void changeBottomMobile(float offsetY) {
        // Mirrors changeRightMobile on the vertical axis: only the height follows the moved bottom
        // edge.
        locationRect.bottom += offsetY;
        showRect.bottom += offsetY;
        if (showRect.top < showRect.bottom) {
            ((RelativeLayout.LayoutParams) getLayoutParams()).height = (int) (showRect.height() + 1f);
        }
        if (layoutListener != null) {
            layoutListener.changeBottomMobile(offsetY);
        }
    }

    /**
     * 复原最初始的区域
     */
    public void changeToOriRect() {
        // Resets only locationRect; showRect and the layout params keep their current values.
        locationRect = new RectF(oriRect);
    }

    // 克隆一个切换图片的layout
    public LayoutSwitchLeds clonetoSwitchLeds() {
        // The copy takes this view's current display matrix, so it shows the same zoom and pan,
        // but its minimum zoom is 1 whatever isFreeMove is.
        LayoutSwitchLeds layoutImage = new LayoutSwitchLeds(getContext());
        RectF rect = new RectF();
        this.getLocationRect(rect);
        layoutImage.setLocationRect(rect);
        layoutImage.setName(this.getName());
        layoutImage.setImageBitmap(mBitmap, getDisplayMatrix(), 1f, 4f);
        layoutImage.setImageLayout(this);
        layoutImage.setIsMaskColor(isMaskColor);
        layoutImage.setMaskColor(maskColor);
        layoutImage.setOriImageUri(oriImageUri);
        layoutImage.setImageSize(imageSize);
        layoutImage.setGpuFilterType(gpuFilterType);
        return layoutImage;
    }

    @Override
    public boolean contains(float x, float y) {
        boolean isContains = false;
        // A mask draw is asked in this cell's own coordinates, so the cell's puzzle origin is
        // subtracted; otherwise the test is a plain rectangle check in puzzle coordinates.
        if (getLayoutDraw() instanceof ExecutorMaskDraw) {
            ExecutorMaskDraw maskDraw = (ExecutorMaskDraw) getLayoutDraw();
            isContains = maskDraw.isContainImage(x - locationRect.left, y - locationRect.top);
        } else {
            RectF rect = new RectF();
            getLocationRect(rect);
            return rect.contains(x, y);
        }
        return isContains;
    }

    @Override
    public boolean equals(Object o) {
        // Named layouts are equal by the text of their names; an unnamed one equals only itself.
        if (o instanceof BaseLayout && name != null) {
            BaseLayout baseLayout = (BaseLayout) o;
            return name.equals(baseLayout.getName());
        }
        return this == o;
    }

    private void createViewLocation() {
        // The constructor sizes are truncated and then replaced by rounded values; adding 0.5
        // before the int cast rounds, e.g. 12.6 becomes 13.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) showRect.width(),
                (int) showRect.height());
        params.leftMargin = (int) (showRect.left + 0.5f);
        params.topMargin = (int) (showRect.top + 0.5f);
        params.width = (int) (showRect.width() + 0.5f);
        params.height = (int) (showRect.height() + 0.5f);
        setLayoutParams(params);
    }

    private void changeViewLocation() {
        // Leaves the params untouched when the padding has turned the rectangle inside out; a
        // zero-size rectangle still passes.
        if (showRect.left > showRect.right || showRect.top > showRect.bottom) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.leftMargin = (int) (showRect.left + 0.5f);
        params.topMargin = (int) (showRect.top + 0.5f);
        params.width = (int) (showRect.width() + 0.5f);
        params.height = (int) (showRect.height() + 0.5f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (layoutDraw != null) {
            // With a layoutDraw set, the library image and both overlays are skipped.
            layoutDraw.drawInView(canvas);
        } else {
            super.onDraw(canvas);
            // The dim layer is drawn first and the mask color on top of it when both flags are
            // set.
            if (isAvoid) {
                canvas.drawColor(Color.parseColor("#99000000"));
            }
            if (isMaskColor) canvas.drawColor(maskColor);
        }
    }

    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public InterfaceLayoutDraw getLayoutDraw() {
        return layoutDraw;
    }

    public void setLayoutDraw(InterfaceLayoutDraw layoutDraw) {
        this.layoutDraw = layoutDraw;
    }

    public void setLayoutListener(BaseLayout layoutListener) {
        this.layoutListener = layoutListener;
    }

    public void setLayoutPuzzle(PuzzleLayout layoutPuzzle) {
        this.layoutPuzzle = layoutPuzzle;
    }

    /**
     * 设置白边
     */
    public void setPaddingLayout(float paddingLayout) {
        // Recomputes showRect from locationRect, so setLocationRect must have run first; the new
        // padding is also used by later setLocationRect calls.
        this.paddingLayout = paddingLayout;
        showRect.left = locationRect.left + paddingLayout;
        showRect.right = locationRect.right - paddingLayout;
        showRect.top = locationRect.top + paddingLayout;
        showRect.bottom = locationRect.bottom - paddingLayout;
        changeViewLocation();
    }

    public float getPaddingLayout() {
        return paddingLayout;
    }

    public void flipHorizontal() {
        // Mirrors the extra matrix around the view centre; zoomTo with the current scale then
        // reapplies the zoom limits to the flipped matrix before the redraw.
        mSuppMatrix.postScale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        zoomTo(getScale());
        invalidate();
    }

    public void flipVertical() {
        mSuppMatrix.postScale(1, -1, getWidth() / 2f, getHeight() / 2f);
        zoomTo(getScale());
        invalidate();
    }

    @Override
    protected float getScale(Matrix matrix) {
        // The library reads the zoom as the matrix's x scale, which flipHorizontal makes negative;
        // zoomTo would then clamp it and flip the image again. The zoom is the size of that scale.
        return Math.abs(super.getScale(matrix));
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the puzzle's touch flag is off, every event is refused.
        if (!layoutPuzzle.isTouchLayoutFlag()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Event coordinates are relative to this view; adding the cell's puzzle origin gives
            // the coordinates contains expects.
            boolean isContains = contains(event.getX() + locationRect.left, event.getY() + locationRect.top);
            if (isContains) {
                // The library sees the down only inside the cell, and the result decides whether
                // this view keeps receiving the gesture.
                super.onTouchEvent(event);
            }
            return isContains;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The library pans or zooms first, then the puzzle is told not to adjust layouts
            // during the drag.
            super.onTouchEvent(event);
            if (layoutPuzzle == null) {
                return false;
            }
            layoutPuzzle.setAdjustLayoutFlag(false);
            return false;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Releasing restores the puzzle's adjust flag before the library finishes the gesture.
            if (layoutPuzzle != null) {
                layoutPuzzle.setAdjustLayoutFlag(true);
            }
            super.onTouchEvent(event);
            return false;
        }
        // Any other action, such as a cancel, is not passed to the library.
        return false;
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    public void setImageExtras(ExtrasImage imageExtras) {
        this.imageExtras = imageExtras;
    }

    public ExtrasImage getImageExtras() {
        return imageExtras;
    }

    @Override
    public void onSingleTapConfirmed() {
        // Only reports the tap when a listener is set.
        if (selectedLayoutListener != null) {
            selectedLayoutListener.onSelectedLayout(this);
        }
    }

    public void setSelectedLayoutListener(OnSelectedLayoutListener selectedLayoutListener) {
        this.selectedLayoutListener = selectedLayoutListener;
    }

    @Override
    protected void onViewPortChanged(float left, float top, float right, float bottom) {
        // The library takes the cell's place in the puzzle as its viewport; the image is laid out
        // in the cell's own coordinates instead, wherever the cell sits.
        super.onViewPortChanged(0, 0, right - left, bottom - top);
    }

    @Override
    public void panBy(double dx, double dy) {
        // Only delegates to the library pan.
        super.panBy(dx, dy);
    }

    /**
     * 选中的layout回调
     */
    public interface OnSelectedLayoutListener {
        /**
         * Callback for the view picked by a confirmed single tap.
         */
        void onSelectedLayout(LayoutImage layoutImage);
    }
}
