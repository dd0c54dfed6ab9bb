/*
 * Serves as the launcher: it shows the saved creations in a three-column grid and wires four
 * buttons to the creations, stickers, stories and collage screens. The grid gets a new
 * Adapter_CreationsHome in onResume rather than in onCreate. That adapter's list is also the one
 * ViewImageActivity pages through when opened from here.
 */
package com.garreza.camera.pro.ram.infra.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.camera.pro.ram.infra.R;
import com.garreza.camera.pro.ram.infra.adapter.Adapter_CreationsHome;

/**
 * The launcher: the saved creations, and the way to every other screen.
 */
public class MainActivity extends AppCompatActivity {
    public RecyclerView recyclerCreations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        recyclerCreations = findViewById(R.id.recycler_creations);
        recyclerCreations.setLayoutManager(new GridLayoutManager(this, 3));
        // Each button only starts its screen; this activity stays on the back stack.
        findViewById(R.id.btn_creations).setOnClickListener(v -> startActivity(new Intent(this, CreationsActivity.class)));
        findViewById(R.id.btn_stickers).setOnClickListener(v -> startActivity(new Intent(this, StickerActivity.class)));
        findViewById(R.id.btn_stories).setOnClickListener(v -> startActivity(new Intent(this, StoriesActivity.class)));
        findViewById(R.id.btn_collage).setOnClickListener(v -> startActivity(new Intent(this, CollagePickerActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every return, so a new creation shows at once.
        recyclerCreations.setAdapter(new Adapter_CreationsHome(this));
    }
}
