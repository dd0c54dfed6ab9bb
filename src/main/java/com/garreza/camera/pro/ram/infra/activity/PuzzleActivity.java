/*
 * Decodes the picked photo paths from the "paths" extra into bitmaps, builds the template bar and
 * lays the bitmaps out in the PuzzleLayout with the chosen template. Taps on the bar go to
 * selectTemplate, which marks the entry selected and rebuilds the puzzle from the same bitmaps.
 * Entry 0 is the exception: it closes the screen. Saving renders the puzzle as an OUT_SIZE square
 * and writes a PNG named after the current time.
 */
package com.garreza.camera.pro.ram.infra.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.camera.pro.ram.infra.R;
import com.garreza.camera.pro.ram.infra.adapter.Adapter_ActionRecycle;
import com.garreza.camera.pro.ram.infra.application.AppPath;
import com.garreza.camera.pro.ram.infra.application.ApplicationClass;
import com.garreza.camera.pro.ram.infra.model_class.ModelActionItem;
import com.garreza.camera.pro.ram.infra.shadow.PuzzleLayout;
import com.garreza.camera.pro.ram.infra.util.ConfigUtils;
import com.garreza.camera.pro.ram.infra.util.ExtrasPuzzle;
import com.garreza.camera.pro.ram.infra.util.ListenerRecyclerTouch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lays the picked photos ("paths") out in a PuzzleLayout. The bar lists BACK, then the templates;
 * save writes the puzzle as a PNG into the creations folder.
 */
public class PuzzleActivity extends AppCompatActivity {
    /**
     * Saved collages are always OUT_SIZE by OUT_SIZE pixels, whatever the puzzle's size on screen.
     */
    public static final int OUT_SIZE = 1080;
    public final List<Bitmap> bitmaps = new ArrayList<>();
    public final List<ModelActionItem> actionItems = new ArrayList<>();
    public PuzzleLayout puzzleLayout;
    public Adapter_ActionRecycle adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle);
        puzzleLayout = findViewById(R.id.puzzle_layout);
        // The screen width serves as both requested bounds when decoding each photo.
        int size = ApplicationClass.getApp().getScreenWidth();
        for (String path : getIntent().getStringArrayListExtra("paths")) {
            bitmaps.add(ConfigUtils.decodeBitmapFromFile(this, path, size, size));
        }
        // The heart template is the only one with a mask image path set.
        ExtrasPuzzle mask = new ExtrasPuzzle().setIsMaskImage(true);
        mask.setMaskImagePath("mask/heart.svg");
        // Entry 0 has no template; selectTemplate treats position 0 as back, so the template
        // entries start at 1.
        actionItems.add(new ModelActionItem(R.drawable.drawable_placeholder, null));
        actionItems.add(new ModelActionItem(R.drawable.drawable_placeholder, new ModelActionItem.ResName("Plain", new ExtrasPuzzle())));
        actionItems.add(new ModelActionItem(R.drawable.drawable_placeholder, new ModelActionItem.ResName("Slant", new ExtrasPuzzle())));
        actionItems.add(new ModelActionItem(R.drawable.drawable_placeholder, new ModelActionItem.ResName("Circle", new ExtrasPuzzle().setCircular(true))));
        actionItems.add(new ModelActionItem(R.drawable.drawable_placeholder, new ModelActionItem.ResName("Heart", mask)));
        RecyclerView recyclerView = findViewById(R.id.recycler_templates);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new Adapter_ActionRecycle(this, R.layout.list_action_item, R.id.txt_action_name, actionItems);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new ListenerRecyclerTouch(this, recyclerView, new ListenerRecyclerTouch.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                selectTemplate(position);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
        // The cells are laid out in the puzzle's size, known once it is measured.
        puzzleLayout.post(() -> selectTemplate(1));
    }

    public void selectTemplate(int position) {
        if (position == 0) {
            finish();
            return;
        }
        // Only the tapped entry stays selected; the adapter then redraws all entries.
        for (int i = 0; i < actionItems.size(); i++) {
            actionItems.get(i).isSelected = i == position;
        }
        adapter.notifyDataSetChanged();
        // Passes the same bitmaps every time; setPuzzle builds new cells, so switching templates
        // keeps the photos but drops earlier cell adjustments.
        puzzleLayout.setPuzzle(actionItems.get(position).getResName(), bitmaps);
    }

    public void save() {
        File folder = new File(AppPath.APPLICATION_DIRECTORY_PATH);
        // mkdirs returns false when the folder already exists; its result is not checked, and a
        // folder that can't be made surfaces as an IOException when the stream opens.
        folder.mkdirs();
        File file = new File(folder, "collage_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect; the puzzle is drawn only after
            // the file has opened.
            puzzleLayout.createPuzzleBitmap(OUT_SIZE, OUT_SIZE).compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Can't save", Toast.LENGTH_SHORT).show();
        }
    }
}
