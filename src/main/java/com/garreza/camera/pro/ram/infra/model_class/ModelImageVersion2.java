package com.garreza.camera.pro.ram.infra.model_class;

import java.util.ArrayList;

/**
 * The image sizes of a story item.
 */
public class ModelImageVersion2 {
    public ArrayList<ModelCandidates> candidates;

    public ArrayList<ModelCandidates> getCandidates() {
        return candidates;
    }
}
