package com.garreza.camera.pro.ram.infra.model_class;

/**
 * One image size of a story item.
 */
public class ModelCandidates {
    public String url;

    public String getUrl() {
        return url;
    }
}
