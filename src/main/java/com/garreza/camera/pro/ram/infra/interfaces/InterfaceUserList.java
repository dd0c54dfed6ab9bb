/*
 * Callback that receives an integer id and a ModelTray item.
 */
package com.garreza.camera.pro.ram.infra.interfaces;

import com.garreza.camera.pro.ram.infra.model_class.ModelTray;

public interface InterfaceUserList {
    void userListClick(int id, ModelTray datum);
}
