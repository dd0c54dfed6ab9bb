package com.garreza.camera.pro.ram.infra.util;

import android.content.Context;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * A polygon cell cut by slanted lines, its vertices in the puzzle's coordinates. With a round
 * above 0 each corner is cut back by that distance and bridged by a curve.
 */
public class LayoutLinePathImage extends LayoutImage {
    public final List<PointF> vertexPointList;
    public final float layoutRound;

    public LayoutLinePathImage(Context context, List<PointF> vertexPointList, float layoutRound) {
        super(context);
        this.vertexPointList = vertexPointList;
        this.layoutRound = layoutRound;
    }

    public float getLayoutRound() {
        return layoutRound;
    }

    public List<PointF> getVertexPointList() {
        return vertexPointList;
    }

    /**
     * Three points a corner: the end of the line coming in, the corner as control point, and the
     * start of the line going out, each layoutRound from the corner (at most half the edge).
     */
    public List<PointF> getBezierPointList() {
        List<PointF> points = new ArrayList<>();
        int size = vertexPointList.size();
        for (int i = 0; i < size; i++) {
            PointF corner = vertexPointList.get(i);
            points.add(towards(corner, vertexPointList.get((i + size - 1) % size)));
            points.add(corner);
            points.add(towards(corner, vertexPointList.get((i + 1) % size)));
        }
        return points;
    }

    private PointF towards(PointF from, PointF to) {
        float length = PointF.length(to.x - from.x, to.y - from.y);
        float distance = Math.min(layoutRound, length / 2) / length;
        return new PointF(from.x + (to.x - from.x) * distance, from.y + (to.y - from.y) * distance);
    }
}
