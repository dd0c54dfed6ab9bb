package com.garreza.camera.pro.ram.infra.model_class;

/**
 * One video version of a story item.
 */
public class ModelVideoVersion {
    public String url;

    public String getUrl() {
        return url;
    }
}
