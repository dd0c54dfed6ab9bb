/*
 * Makes a VideoView the whole content, points it at the URI parsed from the "video" extra and asks
 * it to start; VideoView begins playing once the source is prepared.
 */
package com.garreza.camera.pro.ram.infra.wpstatus.ViewerActivity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the story video whose URL comes in the "video" extra.
 */
public class Activity_VIdeoViewer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("video")));
        videoView.start();
    }
}
