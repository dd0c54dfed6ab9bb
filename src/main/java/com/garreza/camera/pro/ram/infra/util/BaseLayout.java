package com.garreza.camera.pro.ram.infra.util;

import android.graphics.RectF;

/**
 * A puzzle cell as the layout sees it: its name, its area, and the moves of its four edges.
 */
public interface BaseLayout {
    void setName(String name);

    String getName();

    float centreDistance(BaseLayout layout);

    void addTopLayout(BaseLayout layout);

    void addLeftLayout(BaseLayout layout);

    void addRightLayout(BaseLayout layout);

    void addBottomLayout(BaseLayout layout);

    void getLocationRect(RectF rect);

    void setLocationRect(RectF rect);

    void changeLeftMobile(float offsetX);

    void changeRightMobile(float offsetX);

    void changeTopMobile(float offsetY);

    void changeBottomMobile(float offsetY);

    boolean contains(float x, float y);
}
