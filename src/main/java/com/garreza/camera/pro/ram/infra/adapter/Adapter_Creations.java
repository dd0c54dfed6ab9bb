package com.garreza.camera.pro.ram.infra.adapter;

import android.content.Context;
import android.content.Intent;

import com.garreza.camera.pro.ram.infra.activity.ViewImageActivity;
import com.garreza.camera.pro.ram.infra.application.AppPath;
import com.garreza.camera.pro.ram.infra.model_class.ModelStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The saved creations of AppPath.APPLICATION_DIRECTORY_PATH, by name. The static list is the one
 * ViewImageActivity pages through; a tap opens it at that position.
 */
public class Adapter_Creations extends Adapter_StickerGrid {
    public static ArrayList<ModelStatus> modelStatusArrayList = new ArrayList<>();

    public Adapter_Creations(Context context) {
        super(context);
        setOnlineData(listCreations());
        // The launcher's subclass keeps its own list and leaves this screen's list alone.
        if (!isHome()) {
            modelStatusArrayList = mList;
        }
    }

    public boolean isHome() {
        return false;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setOnClickListener(v -> mContext.startActivity(new Intent(mContext, ViewImageActivity.class)
                .putExtra("isHome", isHome())
                .putExtra("pos", position)));
    }

    public static ArrayList<ModelStatus> listCreations() {
        ArrayList<ModelStatus> list = new ArrayList<>();
        File[] files = new File(AppPath.APPLICATION_DIRECTORY_PATH).listFiles(File::isFile);
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                list.add(new ModelStatus(file.getPath(), file.getName(), 0));
            }
        }
        return list;
    }
}
