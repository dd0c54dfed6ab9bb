/*
 * Shows one sticker category as a four-column grid of PNG images, and downloads and unpacks the
 * category's zip archive into the app's internal files folder when that folder is not there yet.
 * getInstance supplies the thumbnail URL and the archive URL. onViewCreated derives the folder
 * name from the archive URL, decides whether a download is needed, and calls loadData to list any
 * PNGs already on disk. Tapping the download label runs DownloadData, whose completion callback
 * unzips through ZipManager and calls loadData again. Tapping a grid cell decodes the matching PNG
 * and passes it to the host activity, which onAttach casts to ListenerOnClickSticker.
 */
package com.garreza.camera.pro.ram.infra.fragments;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.camera.pro.ram.infra.R;
import com.garreza.camera.pro.ram.infra.adapter.Adapter_StickerGrid;
import com.garreza.camera.pro.ram.infra.application.ApplicationClass;
import com.garreza.camera.pro.ram.infra.model_class.ModelStatus;
import com.garreza.camera.pro.ram.infra.util.ListenerOnClickSticker;
import com.garreza.camera.pro.ram.infra.util.ListenerRecyclerTouch;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.bumptech.glide.Glide;
import com.downloader.PRDownloader;


import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Fragment_Stickers extends Fragment {
    public RecyclerView Recycler_Sticker;
    public TextView mTxtNodata;
    /**
     * Hidden temp folder under the public Downloads directory; only the download label's unzip
     * branch reads an archive from here.
     */
    public File mFile;
    public File mRootFolder;
    /**
     * App-private files directory; each category is unpacked into a subfolder here named after its
     * archive.
     */
    public File mRootDataDir;
    public TextView mTxtDownload;
    public ImageView mImgThumb;
    public ListenerOnClickSticker clickStickerListener;
    public Adapter_StickerGrid adpt;
    /**
     * True when the category folder is missing from mRootDataDir; it is set only in onViewCreated
     * and keeps its value after a download.
     */
    public boolean needDownload;
    /**
     * Sticker entries built by loadData's background task; each loadData call replaces this with a
     * new list.
     */
    public ArrayList<ModelStatus> data;
    public TextView mTxtPercentage;
    public ProgressBar mProgressBar;
    /**
     * Guards DownloadData so only one download starts at a time; it is cleared on completion or
     * error.
     */
    public boolean mIsDownloading;
    public String mDownloadFileName;
    /**
     * Archive name with the server prefix removed; mDownloadFileName is this name without .zip and
     * names the unpacked folder.
     */
    public String mDownloadedFileName;
    /**
     * Full archive URL taken from the STICKER_ZIP argument.
     */
    public String mStickerzip;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These keys match the ones getInstance writes into the arguments Bundle.
        String catThumb = getArguments().getString("CAT_THUMB");
        mStickerzip = getArguments().getString("STICKER_ZIP");
        getArguments().getInt("ISLOCK");
        mTxtPercentage = view.findViewById(R.id.tvPercentage);
        mProgressBar = view.findViewById(R.id.progressBar);
        mTxtNodata = view.findViewById(R.id.tv_nodata);
        mTxtDownload = view.findViewById(R.id.tv_download);
        mImgThumb = view.findViewById(R.id.iv_thumb);
        Recycler_Sticker = view.findViewById(R.id.grid);
        // The progress text and bar stay hidden until DownloadData starts a download.
        mTxtPercentage.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);

        // Four columns; loadData sets the same layout manager again when it attaches the adapter.
        Recycler_Sticker.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        Recycler_Sticker.setItemAnimator(new DefaultItemAnimator());

        // Glide loads the thumbnail URL into the image view in the background; the view is hidden
        // once the stickers are on disk.
        Glide.with(getActivity())
                .load(catThumb).into(mImgThumb);

        mRootDataDir = new File(getActivity().getFilesDir().getPath());
        mRootFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        mFile = new File(mRootFolder, ".BeautyCamera/temp");
        // The folder name comes from the archive URL minus the sticker server setting. For example,
        // ".../zip/hearts.zip" gives "hearts.zip" and then the folder "hearts".
        mDownloadedFileName = mStickerzip.replace(ApplicationClass.get_sticker_server(),"");
        mDownloadFileName = mDownloadedFileName.replace(".zip","");

        String filePath = mDownloadFileName;
        // Only the folder's existence decides needDownload, so an empty or partly unpacked folder
        // still counts as downloaded.
        File folder = new File(mRootDataDir, ""+filePath);
                if(folder.exists()) {
                    needDownload = false;
                } else {
                    needDownload = true;
                }

                Log.d("Fragment_Stickers", "onViewCreated: "+needDownload);

                Log.d("Fragment_Stickers", "onViewCreated:+++ "+filePath);

        // With the stickers already on disk, the thumbnail and download label are hidden and the
        // grid is the only content.
        if (!needDownload) {
            mImgThumb.setVisibility(View.GONE);
            mTxtDownload.setVisibility(View.GONE);
        }

        // This runs even when a download is needed; loadData does nothing for a missing folder, so
        // the grid stays empty until the download finishes.
        loadData(mDownloadedFileName);

        mTxtDownload.setText("Download Stickers");
        mTxtDownload.setOnClickListener(view1 -> {

            try {
                // When needDownload is true a tap starts DownloadData; otherwise the tap hides the
                // label and thumbnail and unpacks the archive from the temp folder.
                if(needDownload == true) {
                    DownloadData(mStickerzip);
                } else {
                    mImgThumb.setVisibility(View.GONE);
                    mTxtDownload.setVisibility(View.GONE);
                    if(mRootDataDir.canWrite()){
                        try {
                            ZipManager.unzip(mFile.getPath()+"/"+mDownloadedFileName, mRootDataDir.toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception from the tap is logged and swallowed so that it does not crash the
                // fragment.
                e.printStackTrace();
            }

        });

        // Tap positions index the folder's PNGs, as loadData lists them, and the decoded bitmap
        // goes to the host activity as a new sticker.
        Recycler_Sticker.addOnItemTouchListener(new ListenerRecyclerTouch(getActivity(), Recycler_Sticker, new ListenerRecyclerTouch.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Shadows the field with the same files directory; the folder is read afresh on
                // every tap.
                File mRootDataDir = new File(getActivity().getFilesDir().getPath());

                String folderName = mDownloadedFileName.replace(".zip", "");
                File folder = new File(mRootDataDir, ""+folderName);
                // Keeps only names ending in .png, the same filter loadData uses when it builds
                // the adapter data.
                File[] listFile = folder.listFiles((dir, name) -> name.endsWith(".png"));
                // Decodes the bitmap at full size with default options.
                Bitmap decodedByte = BitmapFactory.decodeFile(folder.getPath()+"/"+listFile[position].getName(), new BitmapFactory.Options());
                // clickStickerListener is the host activity stored by onAttach.
                clickStickerListener.addSticker(decodedByte);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Downloads the archive URL into the files directory under its stripped name and shows percent
     * progress; on success it unzips the archive there and reloads the grid.
     */
    private void DownloadData(String stickerzip) {


        File storagepath = new File(""+getActivity().getFilesDir());
        // Uses the same prefix stripping as onViewCreated, so the saved file name is the bare
        // archive name, such as hearts.zip.
        String downloadedFileName = stickerzip.replace(ApplicationClass.get_sticker_server(),"");
        // Only one download runs per fragment; further taps just show a toast until it ends.
        if (mIsDownloading) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.anotherdownload), Toast.LENGTH_SHORT).show();
        } else {
            mIsDownloading = true;

            // Progress runs from 0 to 100, matching the percentage computed in onProgress.
            mProgressBar.setMax(100);
            mProgressBar.setProgress(0);
            mProgressBar.setVisibility(View.VISIBLE);
            mTxtPercentage.setVisibility(View.VISIBLE);
            mTxtDownload.setVisibility(View.GONE);

            PRDownloader.download(stickerzip, storagepath.getPath(), downloadedFileName)
                    .build()
                    .setOnProgressListener(new OnProgressListener() {
                @Override
                public void onProgress(com.downloader.Progress progress) {
                    // Multiplying before dividing keeps the percentage in integer math: 512 of
                    // 2048 bytes gives 51200 / 2048 = 25.
                    long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                    mTxtPercentage.setText(progressPercent + "%");
                    mProgressBar.setProgress((int) progressPercent);
                }
            }).start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {
                    try {
                        // Cleared first, so another download can start even if the unpacking below
                        // throws.
                        mIsDownloading = false;
                        mImgThumb.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.GONE);
                        mTxtPercentage.setVisibility(View.GONE);

                        // The files directory is looked up again from the activity when the
                        // callback fires.
                        File mRootDataDir = new File(getActivity().getFilesDir().getPath());

                        // Unpacks only if the directory is writable; otherwise nothing is
                        // extracted and the grid is not reloaded.
                        if(mRootDataDir.canWrite()){
                            try {
                                // Entries are extracted directly into the files directory, so
                                // loadData finds them only if the zip holds a top-level folder
                                // named like the archive without .zip.
                                ZipManager.unzip(storagepath.getPath()+"/"+downloadedFileName, mRootDataDir.toString());
                                // loadData strips .zip itself, so passing the archive name reaches
                                // the unpacked folder.
                                loadData(downloadedFileName);
                                } catch (IOException e) {
                                e.printStackTrace();
                                // After an unzip failure the label reappears, and tapping it calls
                                // DownloadData again because needDownload is still true.
                                mTxtDownload.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        // Any other failure in the callback is logged and the views stay as they
                        // were left.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(com.downloader.Error error) {
                    // The download button comes back, so the user can try again.
                    mIsDownloading = false;
                    mProgressBar.setVisibility(View.GONE);
                    mTxtPercentage.setVisibility(View.GONE);
                    mTxtDownload.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Converts dp to pixels using the system display density and truncates the result: 10 dp at
     * density 2.75 gives 27.5, which becomes 27 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Packs the thumbnail URL, archive URL and lock flag under the keys that onViewCreated reads.
     */
    public static Fragment getInstance(String catThumb, String stickerzip, int isLock) {
        Fragment fragment = new Fragment_Stickers();
        Bundle args = new Bundle();
        args.putString("CAT_THUMB", catThumb);
        args.putString("STICKER_ZIP", stickerzip);
        args.putInt("ISLOCK", isLock);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds one ModelStatus per PNG in the category folder on an AsyncTask, using its path and
     * its name without .png as the id. Then, on the main thread, it attaches a new
     * Adapter_StickerGrid if any images were found.
     */
    public void loadData(String filePath) {
        String path = filePath.replace(".zip", "");
        // A new list on every call, so a reload after a download does not keep older entries.
        data = new ArrayList<ModelStatus>();
        File root = mRootDataDir;
        String mPath = root.getPath();
        File directory = new File(mPath, ""+path);

        // A missing folder makes the method return quietly, and the grid keeps whatever adapter it
        // had.
        if (directory.exists()) {
            // The folder listing is taken on the calling thread; only the filtering runs in the
            // background.
            File[] files = directory.listFiles();
            new AsyncTask<Void, Void, Void>() {
                // A one-element array, so the anonymous class can reassign the path.
                final String[] Path = {""};

                @Override
                protected Void doInBackground(Void... voids) {
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].getName().endsWith(".png")) {
                            Path[0] = (directory.getPath() + "/" + files[i].getName());
                            // Drops the four characters of .png, so star.png gives the id star.
                            String id = files[i].getName().substring(0, files[i].getName().length() - 4);
                            ModelStatus model = new ModelStatus(Path[0], id, 0);
                            data.add(model);
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);

                    // An empty result leaves the grid without a new adapter.
                    if (data.size() != 0) {
                        try {
                            Recycler_Sticker.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                            Recycler_Sticker.setItemAnimator(new DefaultItemAnimator());

                            // A new adapter on every load, filled from the list just built.
                            adpt = new Adapter_StickerGrid(getActivity());
                            adpt.setOnlineData(data);
                            Recycler_Sticker.setAdapter(adpt);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.execute();
        }
    }


    /**
     * Static helpers that unpack a zip file one entry at a time, copying through a 4096-byte
     * buffer.
     */
    public static class ZipManager {
        /**
         * Number of bytes read from the zip stream before each write in extractFile.
         */
        public static final int BUFFER_SIZE = 4096;

        /**
         * Recreates each entry of zipFilePath under destDirectory and skips any entry whose
         * canonical path falls outside it; a read or write failure is thrown as IOException to the
         * caller.
         */
        public static void unzip(String zipFilePath, String destDirectory) throws IOException {
            File destDir = new File(destDirectory);
            if (!destDir.exists()) {
                // mkdir creates only the last level, so the directory is not made if its parent is
                // missing.
                destDir.mkdir();
            }
            // The trailing separator makes the prefix test exact, so a sibling folder such as
            // files2 does not count as inside files.
            String destCanonical = destDir.getCanonicalPath() + File.separator;
            try (ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFilePath))) {
                ZipEntry entry = zipIn.getNextEntry();
                // iterates over entries in the zip file
                while (entry != null) {
                    String filePath = destDirectory + File.separator + entry.getName();
                    // skip entries that would land outside the destination directory
                    if (!new File(filePath).getCanonicalPath().startsWith(destCanonical)) {
                        // Closes the skipped entry before the stream moves on to the next one.
                        zipIn.closeEntry();
                        entry = zipIn.getNextEntry();
                        continue;
                    }
                    if (!entry.isDirectory()) {
                        // if the entry is a file, extract it, making its folder first, since a zip
                        // need not hold an entry for each folder
                        new File(filePath).getParentFile().mkdirs();
                        extractFile(zipIn, filePath);
                    } else {
                        // if the entry is a directory, make the directory
                        File dir = new File(filePath);
                        dir.mkdirs();
                    }
                    // Finishes the current entry before the next one is read; getNextEntry returns
                    // null after the last entry and ends the loop.
                    zipIn.closeEntry();
                    entry = zipIn.getNextEntry();
                }
            }
        }

        /**
         * Copies the current entry's bytes until read returns -1 at the entry's end, overwriting
         * any file at filePath; only the output stream is closed, and zipIn stays open for the
         * next entry.
         */
        public static void extractFile(ZipInputStream zipIn, String filePath) throws IOException {
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath))) {
                byte[] bytesIn = new byte[BUFFER_SIZE];
                int read = 0;
                while ((read = zipIn.read(bytesIn)) != -1) {
                    bos.write(bytesIn, 0, read);
                }
            }
        }
    }

    /**
     * Stores the host activity as the sticker listener and turns a failed cast into a
     * ClassCastException that names the activity.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        try {
            clickStickerListener = (ListenerOnClickSticker) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement ListenerOnClickSticker");
        }
    }


    /**
     * Inflates the layout in which onViewCreated looks up the grid, progress and download views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        return inflater.inflate(R.layout.stickers_item, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();

    }

}
