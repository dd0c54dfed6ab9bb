/*
 * Lists tray entries as rows, each with the user's full name and a circular profile picture loaded
 * by Glide. Tapping a row's story layout sends the row position and its tray model to the
 * InterfaceUserList callback. The adapter keeps the list it was given, and a null list shows no
 * rows.
 */
package com.garreza.camera.pro.ram.infra.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.camera.pro.ram.infra.R;
import com.garreza.camera.pro.ram.infra.interfaces.InterfaceUserList;
import com.garreza.camera.pro.ram.infra.model_class.ModelTray;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

public class Adapter_UserList extends RecyclerView.Adapter<Adapter_UserList.ViewHolder> {
    public final Context mContext;
    public final InterfaceUserList listInterface;
    /**
     * This is the caller's list, stored by reference without a copy.
     */
    public final ArrayList<ModelTray> mTrayModelArray;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView mImg_story_image;
        public RelativeLayout LayoutStory;
        public TextView txtRealName;

        public ViewHolder(View view) {
            super(view);
            this.txtRealName = view.findViewById(R.id.real_name);
            this.mImg_story_image = view.findViewById(R.id.story_icon);
            this.LayoutStory = view.findViewById(R.id.RLStoryLayout);
        }
    }

    public Adapter_UserList(Context context, ArrayList<ModelTray> arrayList, InterfaceUserList interfaceUserList) {
        this.mContext = context;
        this.mTrayModelArray = arrayList;
        this.listInterface = interfaceUserList;
    }

    @Override
    public int getItemCount() {
        ArrayList<ModelTray> arrayList = this.mTrayModelArray;
        // A null list means zero rows, so onBindViewHolder never indexes into it.
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(Adapter_UserList.ViewHolder viewHolder, final  int position) {
        viewHolder.txtRealName.setText(this.mTrayModelArray.get(position).getUser().getFull_name());
        RequestBuilder<Drawable> request = Glide.with(this.mContext).load(this.mTrayModelArray.get(position).getUser().getProfile_pic_url());
        // Glide first shows a copy at 20 percent of the target size, then replaces it with the
        // full image once that loads.
        request = request.thumbnail(0.2f);
        request.into(viewHolder.mImg_story_image);
        // The listener is set on the story layout, not the whole row, so only taps inside it reach
        // the callback.
        viewHolder.LayoutStory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured at bind time together with the model at that index,
                // so the receiver need not index the list itself.
                Adapter_UserList.this.listInterface.userListClick(position, Adapter_UserList.this.mTrayModelArray.get(position));
            }
        });
    }

    @Override
    public Adapter_UserList.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is given for layout params only; RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.user_list_item, viewGroup, false));
    }
}
