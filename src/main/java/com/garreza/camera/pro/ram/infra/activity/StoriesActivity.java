/*
 * Fetches the stories feed on a background thread, parses its "tray" array into ModelTray objects,
 * and shows one entry per user in a horizontal list. The trays list is shared with
 * Adapter_UserList from the start. It is filled only on the UI thread once the fetch ends, after
 * which the adapter is told to redraw. Tapping a user puts that tray's items into the three-column
 * stories grid through a new Adapter_StoriesList.
 */
package com.garreza.camera.pro.ram.infra.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.camera.pro.ram.infra.R;
import com.garreza.camera.pro.ram.infra.adapter.Adapter_StoriesList;
import com.garreza.camera.pro.ram.infra.adapter.Adapter_UserList;
import com.garreza.camera.pro.ram.infra.application.ApplicationClass;
import com.garreza.camera.pro.ram.infra.interfaces.InterfaceUserList;
import com.garreza.camera.pro.ram.infra.model_class.ModelTray;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * The users of the stories feed; a tap lists that user's items. The feed, {"tray": [ModelTray]},
 * is read from the stories setting off the main thread.
 */
public class StoriesActivity extends AppCompatActivity implements InterfaceUserList {
    public RecyclerView recyclerUsers, recyclerStories;
    /**
     * Starts empty; the user list shows nothing until showFeed adds the feed.
     */
    public final ArrayList<ModelTray> trays = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stories);
        recyclerUsers = findViewById(R.id.recycler_users);
        recyclerStories = findViewById(R.id.recycler_stories);
        recyclerUsers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerStories.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerUsers.setAdapter(new Adapter_UserList(this, trays, this));
        // Read on the UI thread before the worker starts, so the thread only needs the URL string.
        String feedUrl = ApplicationClass.get_stories_feed();
        new Thread(() -> {
            ArrayList<ModelTray> feed = readFeed(feedUrl);
            // Views may only be touched on the UI thread, so the result is handed back there, null
            // included.
            runOnUiThread(() -> showFeed(feed));
        }).start();
    }

    /**
     * Returns null when the feed can't be fetched or read.
     */
    public static ArrayList<ModelTray> readFeed(String feedUrl) {
        try {
            // Any exception here, from the network, a non-object JSON root or a type mismatch,
            // ends in the catch below and yields null.
            HttpURLConnection connection = (HttpURLConnection) new URL(feedUrl).openConnection();
            try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                // A feed without "tray" gives a null element, which Gson turns into a null list,
                // so showFeed reports it the same way as a failure.
                return new Gson().fromJson(JsonParser.parseReader(reader).getAsJsonObject().get("tray"),
                        new TypeToken<ArrayList<ModelTray>>() {
                        }.getType());
            } finally {
                // Runs after the reader is closed, whether parsing succeeded or threw.
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void showFeed(ArrayList<ModelTray> feed) {
        if (feed == null) {
            Toast.makeText(this, "The stories can't be loaded", Toast.LENGTH_SHORT).show();
            return;
        }
        trays.addAll(feed);
        recyclerUsers.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void userListClick(int id, ModelTray datum) {
        // A new adapter per tap replaces the previous user's items.
        recyclerStories.setAdapter(new Adapter_StoriesList(this, null, datum.getItems()));
    }
}
