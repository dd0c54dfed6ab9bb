/*
 * Drives the collage flow end to end under Robolectric. setUp saves two solid photos into the
 * camera album, picks both in CollagePickerActivity, starts PuzzleActivity with the picker's
 * intent, and waits until its two cells are laid out. The tests then save a PNG for each template,
 * drag the dividing line, select, swap and flip cells, and call LayoutLine, ParserSvgPath and a
 * shaped cell's hit test directly. The puzzle activity and its PuzzleLayout are built again before
 * every test.
 */
package com.garreza.camera.pro.ram.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.camera.pro.ram.infra.activity.CollagePickerActivity;
import com.garreza.camera.pro.ram.infra.activity.PuzzleActivity;
import com.garreza.camera.pro.ram.infra.application.AppPath;
import com.garreza.camera.pro.ram.infra.shadow.PuzzleLayout;
import com.garreza.camera.pro.ram.infra.util.LayoutImage;
import com.garreza.camera.pro.ram.infra.util.LayoutLine;
import com.garreza.camera.pro.ram.infra.util.ParserSvgPath;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.text.ParseException;
import java.time.Duration;

/**
 * Native graphics mode makes bitmaps hold real pixels, which getPixel, sameAs and decoded PNGs
 * rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {
    private File album;
    private PuzzleActivity puzzle;
    private PuzzleLayout layout;

    @Before
    public void setUp() throws Exception {
        TestSupport.useSharedStorage();
        album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        TestSupport.savePng(album, "green.png", Color.GREEN, 400, 400);
        TestSupport.savePng(album, "red.png", Color.RED, 400, 400);

        CollagePickerActivity picker = Robolectric.buildActivity(CollagePickerActivity.class).setup().visible().get();
        GridView grid = picker.findViewById(R.id.gridView);
        // The first grid item is the album holding both saved photos, so its count text is "2".
        assertEquals("2", picker.items.get(0).mCount);
        // After the album click the grid lists photos, so the next two clicks pick each photo
        // once; the count of 1 on item 0 confirms this.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 0);
        assertEquals(1, picker.items.get(0).mSelectedItemCount);
        // A freshly built row view shows what the adapter holds now, whatever the on-screen rows
        // have drawn.
        View badge = grid.getAdapter().getView(0, null, grid).findViewById(R.id.textViewSelectedItemCount);
        assertEquals(View.VISIBLE, badge.getVisibility());
        picker.findViewById(R.id.btn_next).performClick();
        // Robolectric records the started intent but does not launch it, so the test builds
        // PuzzleActivity from that intent itself.
        Intent intent = shadowOf(picker).getNextStartedActivity();
        puzzle = Robolectric.buildActivity(PuzzleActivity.class, intent).setup().visible().get();
        layout = puzzle.puzzleLayout;
        // Cell sizes are applied by later layout passes on the main looper, so the test waits for
        // them before touching anything.
        TestSupport.waitFor(this::laidOut);
    }

    private RecyclerView templates() {
        return puzzle.findViewById(R.id.recycler_templates);
    }

    /**
     * This is true only for exactly two cells whose measured width is non-zero and equal to their
     * layout-params width, meaning the latest size set on each cell has been laid out.
     */
    private boolean laidOut() {
        for (LayoutImage image : layout.layoutImages) {
            if (image.getWidth() == 0 || image.getWidth() != image.getLayoutParams().width) {
                return false;
            }
        }
        return layout.layoutImages.size() == 2;
    }

    /**
     * Sends one event straight to the puzzle layout, with the down time and event time both set to
     * now. The coordinates are in the layout's own space, as are the cells' locationRect values.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Checks every fourth pixel across and down, which is enough to find a solid photo area. The
     * match is exact, so blended edge pixels never count.
     */
    private static boolean hasColour(Bitmap bitmap, int colour) {
        for (int y = 0; y < bitmap.getHeight(); y += 4) {
            for (int x = 0; x < bitmap.getWidth(); x += 4) {
                if (bitmap.getPixel(x, y) == colour) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void eachTemplateSavesAPngWithBothPhotos() throws Exception {
        File creations = new File(AppPath.APPLICATION_DIRECTORY_PATH);
        // The position of a child in the template list is the template index, and it matches the
        // index into actionItems.
        for (int template = 1; template <= 4; template++) {
            TestSupport.tap(templates().getChildAt(template));
            assertTrue(puzzle.actionItems.get(template).isSelected());
            TestSupport.waitFor(this::laidOut);
            // The screen draws the puzzle before anyone can press save.
            layout.draw(new Canvas(Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888)));
            puzzle.findViewById(R.id.btn_save).performClick();
            // Each round expects exactly one PNG because the previous round's file gets a ".seen"
            // suffix, which this filter skips.
            File[] saved = creations.listFiles((folder, name) -> name.endsWith(".png"));
            assertEquals(1, saved.length);
            File seen = new File(saved[0].getPath() + ".seen");
            saved[0].renameTo(seen);
            Bitmap png = BitmapFactory.decodeFile(seen.getPath());
            assertEquals(PuzzleActivity.OUT_SIZE, png.getWidth());
            // Finding both pure colours shows that each picked photo reached the saved image under
            // every template.
            assertTrue("template " + template, hasColour(png, Color.GREEN) && hasColour(png, Color.RED));
        }
        // Position 0 in the template list closes the puzzle screen instead of choosing a template.
        TestSupport.tap(templates().getChildAt(0));
        assertTrue(puzzle.isFinishing());
    }

    @Test
    public void draggingALineResizesBothNeighbours() {
        LayoutImage left = layout.layoutImages.get(0), right = layout.layoutImages.get(1);
        // The left cell's right edge is where the vertical divider sits.
        float middle = left.locationRect.right;
        // The press lands 5 px right of the divider and still grabs the line. The move then
        // carries the line through the touch point, so both edges end at middle + 40.
        touch(MotionEvent.ACTION_DOWN, middle + 5, 100);
        touch(MotionEvent.ACTION_MOVE, middle + 40, 100);
        touch(MotionEvent.ACTION_UP, middle + 40, 100);
        assertEquals(middle + 40, left.locationRect.right, 0.01);
        assertEquals(middle + 40, right.locationRect.left, 0.01);
        // The margin is the new edge cut to an int; a middle of 300 gives 340.
        assertEquals((int) (middle + 40), ((RelativeLayout.LayoutParams) right.getLayoutParams()).leftMargin);
    }

    @Test
    public void tapSelectsACellLongPressAndDropSwapsThePhotosAndFlipMirrorsOne() {
        LayoutImage left = layout.layoutImages.get(0), right = layout.layoutImages.get(1);
        TestSupport.tap(right);
        // Runs main-looper tasks due within a second, so everything the tap scheduled has run
        // before the mask checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(right.isMaskColor());
        assertFalse(left.isMaskColor());

        Bitmap leftBitmap = left.getmBitmap(), rightBitmap = right.getmBitmap();
        // The long press starts a swap, during which the layout's touch flag stays off.
        left.performLongClick();
        assertFalse(layout.isTouchLayoutFlag());
        touch(MotionEvent.ACTION_MOVE, right.locationRect.centerX(), right.locationRect.centerY());
        touch(MotionEvent.ACTION_UP, right.locationRect.centerX(), right.locationRect.centerY());
        // The swap exchanges the very bitmap objects, so identity is checked, not pixels.
        assertSame(rightBitmap, left.getmBitmap());
        assertSame(leftBitmap, right.getmBitmap());
        assertTrue(layout.isTouchLayoutFlag());
        // After the drop only the two cells remain as children.
        assertEquals(2, layout.getChildCount());
        // Cells are equal by the text of their names; unnamed ones only to themselves.
        LayoutImage twin = new LayoutImage(puzzle);
        // Matches the name of the left cell, which is "0".
        twin.setName(String.valueOf(0));
        assertTrue(left.equals(twin));
        assertFalse(new LayoutImage(puzzle).equals(new LayoutImage(puzzle)));

        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // Black up to just left of the centre, which the cell shows: no mirror of itself.
        new Canvas(photo).drawRect(0, 0, 180, 400, new Paint());
        left.setImageBitmap(photo);
        // Lets the cell finish taking the new bitmap before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap before = Bitmap.createBitmap(left.getWidth(), left.getHeight(), Bitmap.Config.ARGB_8888);
        left.draw(new Canvas(before));
        left.flipHorizontal();
        Bitmap after = Bitmap.createBitmap(left.getWidth(), left.getHeight(), Bitmap.Config.ARGB_8888);
        left.draw(new Canvas(after));
        Matrix mirror = new Matrix();
        mirror.setScale(-1, 1);
        // Scaling by -1 in x mirrors the image; createBitmap shifts the result back into positive
        // coordinates, so it lines up pixel for pixel with the flipped drawing.
        assertTrue(after.sameAs(Bitmap.createBitmap(before, 0, 0, before.getWidth(), before.getHeight(), mirror, false)));
    }

    @Test
    public void changeLineMovesVerticalHorizontalAndSlantedLinesThroughTheTouch() {
        // The vertical line moves sideways to the touch's x and keeps its y values.
        LayoutLine vertical = new LayoutLine("v", 100, 0, 100, 300);
        vertical.changeLine(new PointF(250, 40));
        assertEquals(250, vertical.getPointStart().x, 0.01);
        assertEquals(250, vertical.getPointEnd().x, 0.01);
        LayoutLine horizontal = new LayoutLine("h", 0, 100, 300, 100);
        horizontal.changeLine(new PointF(40, 180));
        assertEquals(180, horizontal.getPointStart().y, 0.01);
        assertEquals(180, horizontal.getPointEnd().y, 0.01);
        LayoutLine slanted = new LayoutLine("s", 0, 0, 100, 50);
        // The slope of 0.5 is kept and the line is shifted through (100,100): y = 0.5x + 50, so
        // the start at x 0 gets y 50.
        slanted.changeLine(new PointF(100, 100));
        assertEquals(50, slanted.getPointStart().y, 0.01);
        PointF end = slanted.getPointEnd();
        assertEquals(0.5f * end.x + 50, end.y, 0.01);

        // The points are added out of order, so the check shows that countSEPoint picks the
        // smallest and largest x, 0 and 10.
        for (PointF point : new PointF[]{new PointF(5, 5), new PointF(10, 10), new PointF(0, 0), new PointF(3, 3)}) {
            slanted.putCrossoverPoint(point);
        }
        slanted.countSEPoint();
        assertEquals(0, slanted.getsExtremePoint().x, 0.01);
        assertEquals(10, slanted.geteExtremePoint().x, 0.01);
    }

    @Test
    public void svgPathParsesEveryCommandAndRejectsBadData() throws Exception {
        RectF bounds = new RectF();
        // Tracing the path: the square runs from (10,10) to (30,30) and closes back to (10,10).
        // The relative move goes to (10,0), the lines reach (5,0) and (5,5), the quad returns to
        // (10,0), and the remaining segments stay there, so the bounds are 5,0 to 30,30.
        new ParserSvgPath().parsePath("M10,10 h20 v20 H10 Z m0 -10 l-5 0 L5 5 q0 -5 5 -5 c0 0 0 0 0 0 Q10 0 10 0 C10 0 10 0 10 0 V0 z")
                .computeBounds(bounds, true);
        assertEquals(new RectF(5, 0, 30, 30), bounds);
        // The four cases fail for different reasons: an arc letter the tokenizer rejects, a
        // missing y, numbers before any command, and a line short of one number.
        for (String bad : new String[]{"M10 10 A5 5 0 0 1 20 20", "M10", "10 10", "M1 1 L2"}) {
            try {
                new ParserSvgPath().parsePath(bad);
                fail(bad);
            } catch (ParseException expected) {
            }
        }
    }

    @Test
    public void maskCellTakesOnlyPointsInsideTheShape() throws Exception {
        // Template 4's second cell is clipped by a shape path, so parts of its rectangle are
        // outside it.
        TestSupport.tap(templates().getChildAt(4));
        TestSupport.waitFor(this::laidOut);
        LayoutImage heart = layout.layoutImages.get(1);
        assertFalse(heart.contains(heart.locationRect.centerX(), 100));
        RectF cell = heart.locationRect;
        Bitmap drawn = Bitmap.createBitmap(heart.getWidth(), heart.getHeight(), Bitmap.Config.ARGB_8888);
        heart.draw(new Canvas(drawn));
        // The cell centre, taken as half the width in both directions, shows the red photo. Two
        // pixels from the top lies outside the shape and stays transparent.
        assertEquals(Color.RED, drawn.getPixel(heart.getWidth() / 2, heart.getWidth() / 2));
        assertEquals(Color.TRANSPARENT, drawn.getPixel(heart.getWidth() / 2, 2));
        // The points are in layout coordinates, offset by the cell's top and left and scaled by
        // its width. Half way down is inside, while 5% down and the lower left corner are outside.
        assertTrue(heart.contains(cell.centerX(), cell.top + cell.width() * 0.5f));
        assertFalse(heart.contains(cell.centerX(), cell.top + cell.width() * 0.05f));
        assertFalse(heart.contains(cell.left + 2, cell.top + cell.width() * 0.9f));
    }
}
