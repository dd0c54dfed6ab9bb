/*
 * Shows a list of saved image files as a swipeable pager, one Fragment_ImageView page per file,
 * and lets the user share the file on screen. onCreate inflates the layout, then FindByIds reads
 * the views and the launch extras, then setPagerAndClicks builds the pages; this order matters
 * because the pager setup reads the list and the start position. The list is the static list of
 * Adapter_CreationsHome or Adapter_Creations, picked by the "isHome" extra. Each page change
 * updates mPos, mImgFile and the title, and the share actions read that state to send the current
 * file through a FileProvider.
 */
package com.garreza.camera.pro.ram.infra.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garreza.camera.pro.ram.infra.R;
import com.garreza.camera.pro.ram.infra.adapter.Adapter_Creations;
import com.garreza.camera.pro.ram.infra.adapter.Adapter_CreationsHome;
import com.garreza.camera.pro.ram.infra.adapter.Adapter_Fragmenet;
import com.garreza.camera.pro.ram.infra.fragments.Fragment_ImageView;
import com.garreza.camera.pro.ram.infra.model_class.ModelStatus;

import java.io.File;
import java.util.ArrayList;

public class ViewImageActivity extends AppCompatActivity {
    public ArrayList<ModelStatus> arraylist_modelStatuses;
    public boolean mIsHome, mIsSaved;
    public ImageView imgexitEditMode, imgshare;
    public int mPos, mPosition;

    public TextView txttitle, txtPercentage;

    public ProgressBar mProgressBar;
    public File mImgFile;

    /**
     * Missing extras fall back to false and 0, so a launch with no "pos" opens the first item.
     */
    private void FindByIds() {
        txttitle = findViewById(R.id.tv_title);
        imgexitEditMode = findViewById(R.id.exitEditMode);
        txtPercentage = findViewById(R.id.tvPercentage);
        mProgressBar = findViewById(R.id.progressBar);
        imgshare = findViewById(R.id.iv_share);

        try {
            mIsHome = getIntent().getBooleanExtra("isHome", false);
            mPosition = getIntent().getIntExtra("pos", 0);
            mIsSaved = getIntent().getBooleanExtra("SAVED", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The empty list is replaced right away by one of the two static lists. Only the reference
        // is assigned, so this activity and that adapter share one list object.
        arraylist_modelStatuses = new ArrayList<>();
        if (mIsHome) {
            arraylist_modelStatuses = Adapter_CreationsHome.modelStatusArrayList;
        } else {
            arraylist_modelStatuses = Adapter_Creations.modelStatusArrayList;
        }

        imgexitEditMode.setOnClickListener(v -> goBackToActivity());
    }

    /**
     * Calling super.onBackPressed() goes to the base class directly, so it does not loop back into
     * the override below.
     */
    public void goBackToActivity() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onBackPressed() {
        goBackToActivity();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager_activity);

        FindByIds();
        setPagerAndClicks();

    }

    private void setPagerAndClicks() {

        ViewPager viewPager = findViewById(R.id.viewpager);
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        // With an empty list, a toast is shown and nothing else is set up: the pager has no
        // adapter and the share button has no listener.
        if (arraylist_modelStatuses.size() != 0) {
            // Fragments are added in list order, so page i shows item i. Each fragment gets its
            // file path under the argument key "url".
            for (int i = 0; i < arraylist_modelStatuses.size(); i++) {
                Fragment f = new Fragment_ImageView();
                fragments.add(f);
                Bundle bd = new Bundle();
                bd.putString("url", arraylist_modelStatuses.get(i).getFull_path());
                f.setArguments(bd);
            }
            viewPager.setAdapter(new Adapter_Fragmenet(getSupportFragmentManager(), fragments));
            // For example, "pos" 2 opens the third item. This call runs before the page listener
            // is attached, so the listener does not see it.
            viewPager.setCurrentItem(mPosition);

            // The title shows only the last path segment, so "/x/IMG_1.jpg" shows "IMG_1.jpg".
            File file = new File(arraylist_modelStatuses.get(mPosition).getFull_path());
            txttitle.setText(file.getName());

            // The start page is recorded by hand here because onPageSelected is not called for it.
            mImgFile = new File(arraylist_modelStatuses.get(mPosition).getFull_path());
            mPos = mPosition;

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {
                    // mPos and mImgFile must follow the visible page, because both share paths
                    // read them rather than asking the pager.
                    mPos = i;

                    mImgFile = new File(arraylist_modelStatuses.get(mPos).getFull_path());
                    File file = new File(arraylist_modelStatuses.get(i).getFull_path());
                    txttitle.setText(file.getName());
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            // The MIME type comes from the current item's path. shareVia sends mImgFile, which
            // onPageSelected keeps on the same item.
            imgshare.setOnClickListener(v -> {
                String path = arraylist_modelStatuses.get(mPos).getFull_path();
                String mimeType = getMimeType(path);
                shareVia(mimeType);

            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.something), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens a chooser with the file as a content URI from the FileProvider whose authority is the
     * package name plus ".provider". FileProvider.getUriForFile throws if no provider is declared
     * with that authority or if the file lies outside its configured paths.
     */
    public void shareVia(String mime) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType(mime);
        Uri newUri = FileProvider.getUriForFile(this, getApplicationInfo().packageName + ".provider", mImgFile);

        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Create more photos with this app \nDownload Now \nhttps://play.google.com/store/apps/details?id=" + getPackageName());
        sharingIntent.putExtra(Intent.EXTRA_STREAM, newUri);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }


    /**
     * Builds the URI for mImgFile, which is the file on the current page.
     */
    private Uri getShareUri() {
        return FileProvider.getUriForFile(getApplicationContext(), getApplicationInfo().packageName + ".provider", mImgFile);
    }

    /**
     * Builds the URI for any given path instead of the current page's file.
     */
    private Uri getShareUri(String uri) {
        return FileProvider.getUriForFile(this, getApplicationInfo().packageName + ".provider", new File(uri));
    }

    public void sharePhoto(String packageName) {

        try {
            if (isPackageInstalled(this, packageName)) {
                Uri uri = getShareUri();
                if (uri != null) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, getContentResolver().getType(uri));
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.putExtra(Intent.EXTRA_TEXT, "Personalise more creative photos with this app \nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                    intent.setPackage(packageName);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "Fail to sharing", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Can't find this App, please download and try it again", Toast.LENGTH_SHORT).show();
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse("market://details?id=" + packageName));
                startActivity(marketIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed. Only that
     * exception is turned into false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;

        }
    }


    /**
     * Follows the same flow as sharePhoto(String), but for a path passed in, with no text extra
     * and no try/catch, so a failing startActivity reaches the caller.
     */
    public void sharePhoto(String uri, String packageName) {
        if (isPackageInstalled(this, packageName)) {
            Uri uri1 = getShareUri(uri);
            if (uri1 != null) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri1, getContentResolver().getType(uri1));
                intent.putExtra(Intent.EXTRA_STREAM, uri1);
                intent.setPackage(packageName);
                startActivity(intent);
            } else {
                Toast.makeText(this, "Fail to sharing", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Can't find this App, please download and try it again", Toast.LENGTH_SHORT).show();
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse("market://details?id=" + packageName));
            startActivity(marketIntent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The extension is read from the path and mapped to a type, for example "a/b.jpg" gives "jpg"
     * and then "image/jpeg". An extension the map does not know gives null.
     */
    public static String getMimeType(String url) {
        String webExtension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType = null;
        if (webExtension != null) mimeType =
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(webExtension);
        return mimeType;
    }
}
