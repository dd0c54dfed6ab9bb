/*
 * Fills a RecyclerView with action items, each showing an icon, a name and a selection marker
 * taken from a ModelActionItem. The list passed in is held as is, not copied, so after changing it
 * the caller must notify the adapter for the rows to update. Each row comes from the
 * list_action_item layout, whose views ViewHolder looks up once and reuses.
 */
package com.garreza.camera.pro.ram.infra.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.camera.pro.ram.infra.R;
import com.garreza.camera.pro.ram.infra.model_class.ModelActionItem;

import java.util.List;

public class Adapter_ActionRecycle extends RecyclerView.Adapter<Adapter_ActionRecycle.ViewHolder> {

    public final List<ModelActionItem> actionItems;
    public Context mContext;
    public int mResource;
    public int mTextViewResourceId;

    public Adapter_ActionRecycle(Context context, int resource, int textViewResourceId, List<ModelActionItem> objects) {
        this.mContext = context;
        this.actionItems = objects;
        this.mResource = resource;
        this.mTextViewResourceId = textViewResourceId;
    }

    @Override
    public int getItemCount() {
        return actionItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Adapter_ActionRecycle.ViewHolder holder, int position) {
        ModelActionItem selItem = actionItems.get(position);
        // INVISIBLE is used rather than GONE, so the marker keeps its space and selected and
        // unselected rows keep the same size.
        if (selItem.isSelected()) {
            holder.mSelectedImageView.setVisibility(View.VISIBLE);
        } else {
            holder.mSelectedImageView.setVisibility(View.INVISIBLE);
        }
        holder.img_mRoundImageView.setImageResource(selItem.getResId());
        // An item with no resource name is shown with the label "BACK".
        if (selItem.getResName() != null) {
            holder.txttextView.setText(selItem.getResName().getName());
        } else {
            holder.txttextView.setText("BACK");
        }
        // The font is loaded from assets on every bind. createFromAsset throws if
        // "font/gotham.otf" is not in the assets.
        final Typeface bold = Typeface.createFromAsset(mContext.getAssets(), "font/gotham.otf");
        holder.txttextView.setTypeface(bold);
    }

    @NonNull
    @Override
    public Adapter_ActionRecycle.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_action_item, parent, false);
        return new ViewHolder(view);

    }

    /**
     * Caches the icon, label and selection-marker views of one row, so binding does no view
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_mRoundImageView;
        public TextView txttextView;
        public ImageView mSelectedImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            img_mRoundImageView = itemView.findViewById(R.id.img_action_item);
            txttextView = itemView.findViewById(R.id.txt_action_name);
            mSelectedImageView = itemView.findViewById(R.id.img_select_state);
        }

    }
}
