/*
 * Single no-argument callback for a menu item click.
 */
package com.garreza.camera.pro.ram.infra.interfaces;

public interface InterfaceOnItemClick {
    void onMenuItemClick();
}
