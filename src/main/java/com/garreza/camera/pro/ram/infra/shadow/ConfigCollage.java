package com.garreza.camera.pro.ram.infra.shadow;

/**
 * The puzzle's size on screen. Templates are laid out in layout units, 1000 across the puzzle.
 */
public class ConfigCollage {
    private static final ConfigCollage singleton = new ConfigCollage();
    public float screenWidth = 1000;

    public static ConfigCollage getSingleton() {
        return singleton;
    }

    public float layout2screen(float value) {
        return value * screenWidth / 1000f;
    }

    /**
     * A screen coordinate at the output size: value * out / view.
     */
    public static float screen2out(float value, float out, float view) {
        return value * out / view;
    }
}
