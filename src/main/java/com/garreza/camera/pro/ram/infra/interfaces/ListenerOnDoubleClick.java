/*
 * Double-click callbacks, one for the background and one for a ViewPhoto together with its
 * EntityMultiTouch.
 */
package com.garreza.camera.pro.ram.infra.interfaces;

import com.garreza.camera.pro.ram.infra.scrapbook.EntityMultiTouch;
import com.garreza.camera.pro.ram.infra.scrapbook.ViewPhoto;

public interface ListenerOnDoubleClick {

    void onBackgroundDoubleClick();

    void onPhotoViewDoubleClick(ViewPhoto selectedView, EntityMultiTouch entityMultiTouch);

}
