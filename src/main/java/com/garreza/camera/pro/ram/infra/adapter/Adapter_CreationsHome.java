package com.garreza.camera.pro.ram.infra.adapter;

import android.content.Context;

import com.garreza.camera.pro.ram.infra.model_class.ModelStatus;

import java.util.ArrayList;

/**
 * The launcher's list of saved creations; ViewImageActivity pages through it when isHome is true.
 */
public class Adapter_CreationsHome extends Adapter_Creations {
    public static ArrayList<ModelStatus> modelStatusArrayList = new ArrayList<>();

    public Adapter_CreationsHome(Context context) {
        super(context);
        modelStatusArrayList = mList;
    }

    @Override
    public boolean isHome() {
        return true;
    }
}
