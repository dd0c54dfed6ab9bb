/*
 * Shows a RecyclerView grid of images, each cell an ImageView created in code and filled by Glide
 * from a ModelStatus full path. setOnlineData swaps in a new list and redraws everything; the
 * creations adapters call it from their constructors.
 */
package com.garreza.camera.pro.ram.infra.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garreza.camera.pro.ram.infra.fragments.Fragment_Stickers;
import com.garreza.camera.pro.ram.infra.model_class.ModelStatus;

import java.util.ArrayList;

/**
 * A grid of image files, one square-ish cell per ModelStatus path.
 */
public class Adapter_StickerGrid extends RecyclerView.Adapter<Adapter_StickerGrid.ViewHolder> {
    public final Context mContext;
    /**
     * Starts as an empty list so getItemCount works before setOnlineData; afterwards it is the
     * caller's list itself, not a copy.
     */
    public ArrayList<ModelStatus> mList = new ArrayList<>();

    public Adapter_StickerGrid(Context context) {
        this.mContext = context;
    }

    public void setOnlineData(ArrayList<ModelStatus> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        // Cells fill the column width with a fixed height from dpToPx(96); CENTER_CROP fills the
        // cell and crops the overflow.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Fragment_Stickers.dpToPx(96)));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide loads off the main thread and drops the earlier request when a recycled cell is
        // bound again.
        Glide.with(mContext).load(mList.get(position).getFull_path()).into((ImageView) holder.itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
