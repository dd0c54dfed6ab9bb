/*
 * Observer callback that receives a string value and a Context.
 */
package com.garreza.camera.pro.ram.infra.interfaces;

import android.content.Context;

public interface InterfaceObserver {

    public void update(String p, Context context);

}
