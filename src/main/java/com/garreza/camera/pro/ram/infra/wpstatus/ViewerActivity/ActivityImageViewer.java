/*
 * Builds a full-screen ImageView in code and has Glide load the image from the URL in the "image"
 * extra into it; Glide ties the request to this activity's lifecycle.
 */
package com.garreza.camera.pro.ram.infra.wpstatus.ViewerActivity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * Shows the story image whose URL comes in the "image" extra.
 */
public class ActivityImageViewer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        setContentView(imageView);
        Glide.with(this).load(getIntent().getStringExtra("image")).into(imageView);
    }
}
