/*
 * Shows the saved creations in a three-column grid built in code, with no layout file. onResume
 * installs a fresh Adapter_Creations each time, so the list is read again whenever the screen
 * comes back.
 */
package com.garreza.camera.pro.ram.infra.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.camera.pro.ram.infra.adapter.Adapter_Creations;

/**
 * Every saved creation, through Adapter_Creations.
 */
public class CreationsActivity extends AppCompatActivity {
    public RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        setContentView(recyclerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        recyclerView.setAdapter(new Adapter_Creations(this));
    }
}
