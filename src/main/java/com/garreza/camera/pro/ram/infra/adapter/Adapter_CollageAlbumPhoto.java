/*
 * Backs a GridView that shows either folder tiles (name and count) or photo tiles (a badge with
 * the selected count), depending on whether the item has a folder name. Views are recycled through
 * a tag-stored ViewHolder, so each bind resets every visibility it may have changed before.
 * Thumbnails load off the UI thread. loadBitmap puts a placeholder AsyncDrawable on the ImageView
 * that weakly holds the loading task, cancelPotentialWork uses it to cancel an outdated task when
 * a recycled view is reused, and onPostExecute applies a bitmap only if the view still points to
 * the task that loaded it.
 */
package com.garreza.camera.pro.ram.infra.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garreza.camera.pro.ram.infra.R;
import com.garreza.camera.pro.ram.infra.util.GridViewItemUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class Adapter_CollageAlbumPhoto extends BaseAdapter {

    public List<GridViewItemUtils> mItemsarraylist;
    public LayoutInflater mInflater;
    public Bitmap mPlaceHolder;
    public GridView mGridView;
    public Context mContext;

    @SuppressLint("WrongConstant")
    public Adapter_CollageAlbumPhoto(Context c, List<GridViewItemUtils> items, GridView gridView) {
        this.mItemsarraylist = items;
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mGridView = gridView;

        // Decoded once per adapter and shared by every placeholder drawable.
        mPlaceHolder = BitmapFactory.decodeResource(c.getResources(), R.drawable.drawable_placeholder);
        mContext = c;
    }

    @Override
    public int getCount() {
        return mItemsarraylist.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemsarraylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        final ViewHolder holder;
        // A null view means a new cell. Otherwise the holder made when the recycled view was first
        // inflated is read back from its tag.
        if (v == null) {
            v = mInflater.inflate(R.layout.grid_item, null);
            holder = new ViewHolder();
            holder.mTxtPath = v.findViewById(R.id.textView_path);
            holder.mTxtCount = v.findViewById(R.id.textViewCount);
            holder.imgimageView = v.findViewById(R.id.imageView);
            holder.mTextContainer = v.findViewById(R.id.grid_item_text_container);
            holder.mTxtSelectedCount = v.findViewById(R.id.textViewSelectedItemCount);
            holder.layoutSelectedItemCount1 = v.findViewById(R.id.textViewSelectedItemCount1);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        String folderName = mItemsarraylist.get(position).getFolderName();
        // No folder name marks a photo tile: the folder text is hidden and the selected-count
        // badge is shown only when the count is above 0.
        if (folderName == null || folderName.length() == 0) {
            if (holder.mTextContainer.getVisibility() == View.VISIBLE) {
                holder.mTextContainer.setVisibility(View.GONE);
            }
            if (mItemsarraylist.get(position).mSelectedItemCount > 0) {
                // Concatenating with "" passes a String; passing the bare int to setText would be
                // taken as a string resource id.
                holder.mTxtSelectedCount.setText("" + mItemsarraylist.get(position).mSelectedItemCount);
                if (holder.mTxtSelectedCount.getVisibility() == View.INVISIBLE) {
                    holder.mTxtSelectedCount.setVisibility(View.VISIBLE);
                    holder.layoutSelectedItemCount1.setVisibility(View.VISIBLE);
                }
            } else {
                if (holder.mTxtSelectedCount.getVisibility() == View.VISIBLE) {
                    holder.mTxtSelectedCount.setVisibility(View.INVISIBLE);
                    holder.layoutSelectedItemCount1.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // A recycled cell may have been a photo tile, so a folder tile turns its text back on
            // and always hides the badge.
            if (holder.mTextContainer.getVisibility() == View.GONE) {
                holder.mTextContainer.setVisibility(View.VISIBLE);
            }
            holder.mTxtPath.setText(mItemsarraylist.get(position).getFolderName());
            holder.mTxtCount.setText(mItemsarraylist.get(position).mCount);
            if (holder.mTxtSelectedCount.getVisibility() == View.VISIBLE) {
                holder.mTxtSelectedCount.setVisibility(View.INVISIBLE);
                holder.layoutSelectedItemCount1.setVisibility(View.INVISIBLE);
            }
        }
        // Runs for every bind, including recycled cells, so the thumbnail always matches the item
        // at this position.
        loadBitmap(position, holder.imgimageView, mItemsarraylist.get(position));
        return v;
    }

    public static class ViewHolder {
        public TextView mTxtPath;
        public TextView mTxtCount;
        public ImageView imgimageView;
        public View mTextContainer;
        public TextView mTxtSelectedCount;
        public LinearLayout layoutSelectedItemCount1;
    }

    /**
     * The grid position is the key for the load. If the view is already loading the same position,
     * nothing changes. Otherwise the old task is cancelled, the placeholder is shown with the new
     * task attached, and the new task starts. AsyncTask.execute runs tasks one at a time on a
     * shared background thread.
     */
    public void loadBitmap(long position, ImageView imageView, GridViewItemUtils item) {
        if (cancelPotentialWork(position, imageView)) {
            final BitmapWorkerTask task = new BitmapWorkerTask(imageView, item);
            final AsyncDrawable asyncDrawable = new AsyncDrawable(mContext.getResources(), mPlaceHolder, task);
            imageView.setImageDrawable(asyncDrawable);
            task.execute(position);
        }
    }

    /**
     * The weak reference means the drawable that is shown does not keep a finished or cancelled
     * task alive.
     */
    public static class AsyncDrawable extends BitmapDrawable {
        public final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
            super(res, bitmap);
            bitmapWorkerTaskReference = new WeakReference<>(bitmapWorkerTask);
        }

        public BitmapWorkerTask getBitmapWorkerTask() {
            return bitmapWorkerTaskReference.get();
        }
    }

    /**
     * Returns true if the current load has been cancelled or if there was no load in
     * progress on this image view.
     * Returns false if the load in progress deals with the same data. The load is not
     * stopped in that case.
     */
    public static boolean cancelPotentialWork(long data, ImageView imageView) {
        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null) {
            // data stays 0 until doInBackground starts. For example, a view loading position 5 and
            // rebound to 12 has its task cancelled and a new load started, while a rebind to 5
            // after that task has begun returns false. A task for position 0 always counts as not
            // yet set, so it is restarted on each rebind.
            final long bitmapData = bitmapWorkerTask.data;
            // If bitmapData is not yet set or it differs from the data we want
            if (bitmapData == 0 || bitmapData != data) {
                bitmapWorkerTask.cancel(true);
            } else {
                // The same work is already in progress
                return false;
            }
        }
        // No task associated with the ImageView, or an existing task was cancelled
        return true;
    }

    /**
     * Returns null for a null view or for any drawable that is not an AsyncDrawable. This includes
     * the plain bitmap drawable set once a load finishes, so a later rebind starts a fresh load.
     */
    public static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }

    /**
     * Not static, so each task holds a reference to this adapter while it runs.
     */
    public class BitmapWorkerTask extends AsyncTask<Long, Void, Bitmap> {

        public long data = 0;

        public final WeakReference<ImageView> imageViewReference;
        public final GridViewItemUtils item;

        private BitmapWorkerTask(ImageView imageView, GridViewItemUtils item) {
            imageViewReference = new WeakReference<>(imageView);
            this.item = item;
        }

        @Override
        public Bitmap doInBackground(Long... params) {
            this.data = params[0];
            // getImage runs on the background thread, so any decoding it does stays off the UI
            // thread.
            return item.getImage();
        }

        // Once complete, see if ImageView is still around and set bitmap.
        @Override
        public void onPostExecute(Bitmap bitmap) {
            // A cancelled task drops its bitmap so it is never shown.
            if (isCancelled()) {
                bitmap = null;
            }

            if (bitmap != null) {
                final ImageView imageView = imageViewReference.get();
                final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
                // The bitmap is applied only if the view's drawable still points to this task. A
                // view rebound to another position, or a view that has been collected, gives a
                // different task or null, so the result is discarded.
                if (this == bitmapWorkerTask) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }
}
