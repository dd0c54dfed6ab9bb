package com.garreza.camera.pro.ram.infra.util;

import android.graphics.Bitmap;

/**
 * Implemented by the activity that hosts Fragment_Stickers; it receives the tapped sticker.
 */
public interface ListenerOnClickSticker {
    void addSticker(Bitmap bitmap);
}
