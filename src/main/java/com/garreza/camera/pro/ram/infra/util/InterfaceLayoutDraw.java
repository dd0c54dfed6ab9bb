package com.garreza.camera.pro.ram.infra.util;

import android.graphics.Canvas;

/**
 * Draws a shaped puzzle cell: on screen, and into the saved bitmap at the output size.
 */
public interface InterfaceLayoutDraw {
    void drawInView(Canvas canvas);

    void drawInBitmap(Canvas canvas, int outWidth, int outHeight, int viewWidth, int viewHeight);
}
