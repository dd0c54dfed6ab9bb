package com.garreza.camera.pro.ram.infra.model_class;

import com.garreza.camera.pro.ram.infra.util.ExtrasPuzzle;

/**
 * One entry of the template bar: its icon, whether it is selected, and the template it applies.
 * A null template is the BACK entry.
 */
public class ModelActionItem {
    public boolean isSelected;
    public final int resId;
    public final ResName resName;

    public ModelActionItem(int resId, ResName resName) {
        this.resId = resId;
        this.resName = resName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public int getResId() {
        return resId;
    }

    public ResName getResName() {
        return resName;
    }

    /**
     * A puzzle template: its name and the options it lays the cells out with.
     */
    public static class ResName {
        public final String name;
        public final ExtrasPuzzle extras;

        public ResName(String name, ExtrasPuzzle extras) {
            this.name = name;
            this.extras = extras;
        }

        public String getName() {
            return name;
        }
    }
}
