package com.garreza.camera.pro.ram.infra.scrapbook;

/**
 * A scrapbook photo view; ListenerOnDoubleClick only names it.
 */
public class ViewPhoto {
}
