/*
 * Shows one image per page: onCreateView builds a plain ImageView and lets Glide load the file
 * whose path is in the "url" argument, so the fragment must be created with that argument set.
 */
package com.garreza.camera.pro.ram.infra.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * One page of ViewImageActivity: shows the file named by the "url" argument.
 */
public class Fragment_ImageView extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getContext());
        Glide.with(this).load(new File(getArguments().getString("url"))).into(imageView);
        return imageView;
    }
}
