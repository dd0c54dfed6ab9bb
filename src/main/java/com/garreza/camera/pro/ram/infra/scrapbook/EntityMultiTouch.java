package com.garreza.camera.pro.ram.infra.scrapbook;

/**
 * A scrapbook photo's touch state; ListenerOnDoubleClick only names it.
 */
public class EntityMultiTouch {
}
