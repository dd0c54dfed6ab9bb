/*
 * Builds a two-level photo picker: onCreate walks the DCIM and Pictures folders into albums and
 * shows one tile per album, and the first tap swaps the grid to that album's photos. After that,
 * each tap records the tapped photo's path in picks and bumps that tile's count, and the Next
 * button hands picks to PuzzleActivity. The albums map, the items list behind the adapter and the
 * showsPhotos flag are the shared state. Items is rebuilt in place, so the same adapter keeps
 * showing it.
 */
package com.garreza.camera.pro.ram.infra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.garreza.camera.pro.ram.infra.R;
import com.garreza.camera.pro.ram.infra.adapter.Adapter_CollageAlbumPhoto;
import com.garreza.camera.pro.ram.infra.util.GridViewItemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Picks photos for a collage: first the albums (folders of images under DCIM and Pictures), then
 * an album's photos, where each tap adds a pick. Next opens the puzzle with the picks.
 */
public class CollagePickerActivity extends AppCompatActivity {
    /**
     * Keyed by folder path; TreeMap keeps the albums sorted by path, and an album tile's grid
     * position is its index in this order.
     */
    public final Map<String, List<File>> albums = new TreeMap<>();
    public final ArrayList<GridViewItemUtils> items = new ArrayList<>();
    /**
     * Paths in tap order; tapping one photo twice adds it twice.
     */
    public final ArrayList<String> picks = new ArrayList<>();
    public Adapter_CollageAlbumPhoto adapter;
    /**
     * False while album tiles show, true after the first tap; nothing sets it back.
     */
    public boolean showsPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_picker);
        findAlbums(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        findAlbums(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        for (Map.Entry<String, List<File>> album : albums.entrySet()) {
            // Every album holds at least one image, since findAlbums only creates one when adding
            // a file, so get(0) is its cover. E.g. DCIM/Camera with a.jpg and b.png gives the tile
            // "Camera", count "2", cover a.jpg.
            items.add(new GridViewItemUtils(this, album.getValue().get(0).getPath(),
                    new File(album.getKey()).getName(), String.valueOf(album.getValue().size())));
        }
        GridView gridView = findViewById(R.id.gridView);
        adapter = new Adapter_CollageAlbumPhoto(this, items, gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            if (showsPhotos) {
                items.get(position).mSelectedItemCount++;
                picks.add(items.get(position).imagePath);
            } else {
                // Rebuilds the values list in the same TreeMap order that built the album tiles,
                // so position picks the tapped album.
                List<File> photos = new ArrayList<>(albums.values()).get(position);
                items.clear();
                for (File photo : photos) {
                    items.add(new GridViewItemUtils(this, photo.getPath(), null, null));
                }
                showsPhotos = true;
            }
            adapter.notifyDataSetChanged();
        });
        findViewById(R.id.btn_next).setOnClickListener(v ->
                startActivity(new Intent(this, PuzzleActivity.class).putStringArrayListExtra("paths", picks)));
    }

    private void findAlbums(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        // listFiles gives no guaranteed order; sorting keeps each album's photos in name order.
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                findAlbums(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                // Images are grouped by their own folder, so each subfolder with images becomes
                // its own album; the extension check ignores case.
                albums.computeIfAbsent(folder.getPath(), key -> new ArrayList<>()).add(file);
            }
        }
    }
}
