/*
 * Shows story items as cards and offers a viewer and a download for each one. Each card gets the
 * item's first image candidate as a thumbnail, plus a play badge when the media type is 2. Tapping
 * the card opens the video or image viewer with the first matching URL. Tapping the download icon
 * makes a folder under the public DCIM directory and starts a DownloadFileAsync task. That task
 * streams the URL to a file named after the item id, shows a blocking progress dialog while it
 * runs, and ends with a toast.
 */
package com.garreza.camera.pro.ram.infra.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.camera.pro.ram.infra.R;
import com.garreza.camera.pro.ram.infra.interfaces.InterfaceOnItemClick;
import com.garreza.camera.pro.ram.infra.model_class.ModelItem;
import com.garreza.camera.pro.ram.infra.wpstatus.ViewerActivity.ActivityImageViewer;
import com.garreza.camera.pro.ram.infra.wpstatus.ViewerActivity.Activity_VIdeoViewer;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Adapter_StoriesList extends RecyclerView.Adapter<Adapter_StoriesList.ViewHolder> {
    /**
     * This is the list passed to the constructor, kept by reference and not copied; a null list is
     * allowed and gives zero rows.
     */
    public final ArrayList<ModelItem> itemModelArrayList;
    /**
     * Used for Glide loads, inflation, starting the viewers, toasts and the download progress
     * dialog.
     */
    public final Context mContext;
    public InterfaceOnItemClick itemClick;

    public Adapter_StoriesList(Context context, InterfaceOnItemClick onItemClick, ArrayList<ModelItem> arrayList) {
        this.mContext = context;
        this.itemModelArrayList = arrayList;
        this.itemClick = onItemClick;
    }

    @Override
    public int getItemCount() {
        ArrayList<ModelItem> arrayList = this.itemModelArrayList;
        // With a null list the RecyclerView binds no rows, so onBindViewHolder never reads the
        // list.
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final ModelItem modelItem = this.itemModelArrayList.get(position);
        // An item with no image candidates throws during the Glide lookup; the error is only
        // printed, and binding goes on to attach both listeners below.
        try {
            int media_type = modelItem.getMedia_type();
            // Visibility is set in both branches because holders are recycled, so a badge left
            // visible for a video would otherwise stay on a later image row.
            if (media_type == 2) {
                viewHolder.mImgePlay.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.mImgePlay.setVisibility(View.GONE);
            }
            // The thumbnail always comes from the first image candidate, video items included.
            Glide.with(this.mContext).load(modelItem.getImage_versions2().getCandidates().get(0).getUrl()).into(viewHolder.mImgshow);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each bind replaces the listener, and the listener captures the item for this position as
        // the final local modelItem.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String url;
                    Intent intent;
                    // Media type 2 selects the video viewer and the first video version; every
                    // other type selects the image viewer and the first image candidate.
                    if (modelItem.getMedia_type() == 2) {
                        intent = new Intent(Adapter_StoriesList.this.mContext, Activity_VIdeoViewer.class);
                        url = modelItem.getVideo_versions().get(0).getUrl();
                    }
                    else  {
                        intent = new Intent(Adapter_StoriesList.this.mContext, ActivityImageViewer.class);
                        url = modelItem.getImage_versions2().getCandidates().get(0).getUrl();
                    }
                    // The extra key follows the same media-type test as the branch above, so the
                    // video viewer receives "video" and the image viewer receives "image".
                    intent.putExtra(modelItem.getMedia_type() == 2 ? "video" : "image", url);
                    intent.putExtra("type", "0");
                    intent.putExtra("atype","0");
                    Adapter_StoriesList.this.mContext.startActivity(intent);
                } catch (Exception e) {
                    // This is reached when a version or candidate list is null or empty, or when
                    // starting the activity fails; the toast wording follows the media type.
                    Toast.makeText(Adapter_StoriesList.this.mContext, modelItem.getMedia_type() == 2 ? "This video can't play" :  "This image can't open", Toast.LENGTH_SHORT ).show();
                    e.printStackTrace();
                }
            }
        });
        viewHolder.img_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String publicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Beauty Camera Pro - Selfie Camera Photo Editor/insta/";
                // The result of mkdirs is ignored; a folder that already exists is fine, and the
                // write fails later if the folder could not be made.
                new File(publicDirectory).mkdirs();
                try {
                    if (modelItem.getMedia_type() == 2) {
                        // The file name comes from the item id, so id 123 becomes story_123.mp4,
                        // and a second download of the same item overwrites that file; return
                        // skips the image branch.
                        new DownloadFileAsync().execute(modelItem.getVideo_versions().get(0).getUrl(), publicDirectory + "story_" + modelItem.getId() + ".mp4");
                        return;
                    }
                    // Non-video items are always saved with a .png name, whatever the first
                    // candidate's URL serves.
                    new DownloadFileAsync().execute(modelItem.getImage_versions2().getCandidates().get(0).getUrl(), publicDirectory + "story_" + modelItem.getId() + ".png");
                } catch (Exception e) {
                    // An item with no version or candidate to fetch has nothing to download.
                    Toast.makeText(Adapter_StoriesList.this.mContext, "Download Failed", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed for layout params but not attached, because RecyclerView attaches
        // the row itself.
        return new ViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.insta_post_items, viewGroup, false), this.itemClick);
    }

    /**
     * Holds the row's views so findViewById runs once per inflated row, not on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public InterfaceOnItemClick onItemClick;
        public ImageView img_download;
        public ImageView mImgePlay;
        public ImageView mImgshow;
        public TextView mTxtPercentage;
        public ProgressBar progress;

        public ViewHolder(View view, InterfaceOnItemClick onItemClick) {
            super(view);
            this.img_download = view.findViewById(R.id.tv_download);
            this.mImgshow = view.findViewById(R.id.pcw);
            this.mImgePlay = view.findViewById(R.id.iv_play);
            this.mTxtPercentage = view.findViewById(R.id.tvPercentage);
            this.progress = view.findViewById(R.id.progressBar);
            this.onItemClick = onItemClick;
        }
    }

    /**
     * This is an inner class so it can reach the adapter's context for the dialog and toasts; each
     * download needs a new instance because an AsyncTask runs only once.
     */
    @SuppressLint("StaticFieldLeak")
    public class DownloadFileAsync extends AsyncTask<String, Integer, String> {
        /**
         * Created on the UI thread in onPreExecute and read again in onProgressUpdate and
         * onPostExecute.
         */
        public ProgressDialog progressDialog;

        /**
         * The result is the saved file's path, or null when nothing was saved; the dialog is
         * dismissed either way.
         */
        @Override
        public void onPostExecute(String result) {
            // A null result selects the failure text.
            Toast.makeText(Adapter_StoriesList.this.mContext, result != null ? "Download Complete" : "Download Failed", Toast.LENGTH_SHORT).show();
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(Adapter_StoriesList.this.mContext);
            this.progressDialog.setMessage("Downloading, Please wait....");
            // The dialog cannot be cancelled, so the user cannot close it while the background
            // copy runs.
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            // values[0] is a percentage computed in doInBackground, from 0 to 100.
            this.progressDialog.setProgress(values[0]);
        }

        // params[0] is the source URL, params[1] the destination file path
        @Override
        public String doInBackground(String... params) {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            HttpURLConnection httpURLConnection = null;
            try {
                // The cast expects an http or https URL; any other scheme throws, is caught below,
                // and yields null.
                httpURLConnection = (HttpURLConnection) new URL(params[0]).openConnection();
                httpURLConnection.connect();
                // Only a 200 response opens the destination file. Any other code returns null with
                // nothing written.
                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // This is -1 when the server sends no length, and then no progress is
                    // published.
                    int contentLength = httpURLConnection.getContentLength();
                    inputStream = httpURLConnection.getInputStream();
                    // false truncates any existing file at this path instead of appending to it.
                    outputStream = new FileOutputStream(params[1], false);
                    byte[] buffer = new byte[4096];
                    long total = 0;
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        } else if (isCancelled()) {
                            inputStream.close();
                            break;
                        } else {
                            total += read;
                            if (contentLength > 0) {
                                // Multiplying before dividing keeps whole percentages, so 2048 of
                                // 8192 bytes gives 100*2048/8192 = 25, where 2048/8192*100 would
                                // give 0.
                                publishProgress((int) (100 * total / contentLength));
                            }
                            outputStream.write(buffer, 0, read);
                        }
                    }
                    // Returning the path tells onPostExecute that the save succeeded.
                    return params[1];
                }
            } catch (Exception e) {
                Log.e("Adapter_StoriesList", "doInBackground: " + e.getMessage());
                // A file that was begun is only part of the download, so it is removed.
                if (outputStream != null) {
                    new File(params[1]).delete();
                }
            } finally {
                // Both streams are closed on every path, including after an exception, and errors
                // from close are ignored.
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException unused) {
                }
                // Releases the connection whether the copy succeeded or not.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            // Reached after a non-200 response or any caught exception.
            return null;
        }
    }
}
