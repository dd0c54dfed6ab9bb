/*
 * Holds one per-image option, horizontal flipping, off by default; its setter returns this so
 * calls can be chained.
 */
package com.garreza.camera.pro.ram.infra.util;

public class ExtrasImage {
    public boolean flipHorizontal = false;


    public boolean isFlipHorizontal() {
        return this.flipHorizontal;
    }

    public ExtrasImage setFlipHorizontal(boolean flipHorizontal) {
        this.flipHorizontal = flipHorizontal;
        return this;
    }
}
