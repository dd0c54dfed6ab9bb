package com.garreza.camera.pro.ram.infra.model_class;

/**
 * The user of a stories tray, as the feed gives it.
 */
public class ModelUser {
    public String full_name;
    public String profile_pic_url;

    public String getFull_name() {
        return full_name;
    }

    public String getProfile_pic_url() {
        return profile_pic_url;
    }
}
