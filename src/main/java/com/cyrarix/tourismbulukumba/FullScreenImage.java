/*
 * Shows one image full screen: it reads the "image" string extra from the launching intent, prints
 * it, and has Glide load that address into the layout's image view.
 */
package com.cyrarix.tourismbulukumba;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

public class FullScreenImage extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_fullscreen);

        ImageView image = (ImageView) findViewById(R.id.image);
        String link = getIntent().getStringExtra("image");

        System.out.println(link);
        Glide.with(this).load(link).into(image);
    }
}
