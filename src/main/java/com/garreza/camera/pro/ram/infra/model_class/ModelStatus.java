package com.garreza.camera.pro.ram.infra.model_class;

/**
 * A saved file: its full path, an id taken from its name, and its type.
 */
public class ModelStatus {
    public final String full_path;
    public final String id;
    public final int type;

    public ModelStatus(String full_path, String id, int type) {
        this.full_path = full_path;
        this.id = id;
        this.type = type;
    }

    public String getFull_path() {
        return full_path;
    }
}
