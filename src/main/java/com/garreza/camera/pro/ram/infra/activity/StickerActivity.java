/*
 * Builds one sticker page per name in the sticker_categories array and shows them in a ViewPager.
 * Each page gets the server base from ApplicationClass, with name.png as its thumbnail and
 * name.zip as its archive. As the ListenerOnClickSticker, the activity shows a tapped sticker's
 * bitmap in imgSticker.
 */
package com.garreza.camera.pro.ram.infra.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garreza.camera.pro.ram.infra.R;
import com.garreza.camera.pro.ram.infra.adapter.Adapter_Fragmenet;
import com.garreza.camera.pro.ram.infra.application.ApplicationClass;
import com.garreza.camera.pro.ram.infra.fragments.Fragment_Stickers;
import com.garreza.camera.pro.ram.infra.util.ListenerOnClickSticker;

import java.util.ArrayList;

/**
 * One Fragment_Stickers page per category; each category's zip and thumbnail lie on the sticker
 * server as name.zip and name.png. A tapped sticker shows here.
 */
public class StickerActivity extends AppCompatActivity implements ListenerOnClickSticker {
    public ImageView imgSticker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        imgSticker = findViewById(R.id.img_sticker);
        String server = ApplicationClass.get_sticker_server();
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (String name : getResources().getStringArray(R.array.sticker_categories)) {
            // The server base is joined straight to the name, so it has to end in a path separator
            // for the URLs to be well formed.
            fragments.add(Fragment_Stickers.getInstance(server + name + ".png", server + name + ".zip", 0));
        }
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new Adapter_Fragmenet(getSupportFragmentManager(), fragments));
    }

    @Override
    public void addSticker(Bitmap bitmap) {
        // Each sticker replaces the previous one; only one shows at a time.
        imgSticker.setImageBitmap(bitmap);
    }
}
