package com.garreza.camera.pro.ram.infra.util;

import android.content.Context;
import android.graphics.Path;

/**
 * A cell clipped by a shape path, given in the cell's own coordinates.
 */
public class LayoutShapePathImage extends LayoutImage {
    public final Path drawPath;

    public LayoutShapePathImage(Context context, Path drawPath) {
        super(context);
        this.drawPath = drawPath;
    }

    public Path getDrawPath() {
        return drawPath;
    }
}
