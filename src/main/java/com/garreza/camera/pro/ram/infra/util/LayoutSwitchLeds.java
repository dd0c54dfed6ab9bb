package com.garreza.camera.pro.ram.infra.util;

import android.content.Context;

/**
 * The copy of a cell that follows the finger during a swap; imageLayout is the cell it came from.
 */
public class LayoutSwitchLeds extends LayoutImage {
    public LayoutImage imageLayout;

    public LayoutSwitchLeds(Context context) {
        super(context);
    }

    public void setImageLayout(LayoutImage imageLayout) {
        this.imageLayout = imageLayout;
    }
}
