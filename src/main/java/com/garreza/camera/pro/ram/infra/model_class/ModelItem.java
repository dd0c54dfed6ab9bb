/*
 * Holds one story item as Gson fills it from the feed, with field names matching the JSON keys,
 * and getters reading them back.
 */
package com.garreza.camera.pro.ram.infra.model_class;

import java.util.ArrayList;

/**
 * One story item. media_type 2 is a video.
 */
public class ModelItem {
    public String id;
    public int media_type;
    public ModelImageVersion2 image_versions2;
    public ArrayList<ModelVideoVersion> video_versions;

    public String getId() {
        return id;
    }

    public int getMedia_type() {
        return media_type;
    }

    public ModelImageVersion2 getImage_versions2() {
        return image_versions2;
    }

    public ArrayList<ModelVideoVersion> getVideo_versions() {
        return video_versions;
    }
}
