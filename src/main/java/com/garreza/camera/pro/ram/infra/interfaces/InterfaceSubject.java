/*
 * Subject side of an observer pattern that registers, unregisters and notifies InterfaceObserver
 * instances.
 */
package com.garreza.camera.pro.ram.infra.interfaces;

public interface InterfaceSubject {

    public void register(InterfaceObserver obj);

    public void unregister(InterfaceObserver obj);

    public void notifyObservers();

}
