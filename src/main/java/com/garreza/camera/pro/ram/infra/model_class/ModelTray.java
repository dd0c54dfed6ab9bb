package com.garreza.camera.pro.ram.infra.model_class;

import java.util.ArrayList;

/**
 * One user's stories in the feed: the user and the items.
 */
public class ModelTray {
    public ModelUser user;
    public ArrayList<ModelItem> items;

    public ModelUser getUser() {
        return user;
    }

    public ArrayList<ModelItem> getItems() {
        return items;
    }
}
