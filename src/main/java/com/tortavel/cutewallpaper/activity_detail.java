/*
 * Reads the picture's url, its category and a colour string from the starting Intent, loads the
 * picture with Glide and paints the layout in that colour. The set button opens SelectBottomSheet
 * with the same colour; a choice made in that sheet reaches setWallpaper, which loads the url
 * again as a Bitmap and hands it to WallpaperManager for the home screen, the lock screen or both.
 * The url is kept in a field because setWallpaper runs after onCreate has returned.
 */
package com.tortavel.cutewallpaper;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tortavel.cutewallpaper.ui.SelectBottomSheet;

import java.io.IOException;

/**
 * Shows one picture with its category on the colour of the card it came from, and sets it as the
 * wallpaper through SelectBottomSheet.
 */
public class activity_detail extends AppCompatActivity {

    /**
     * Read in onCreate and used again by setWallpaper to load the same picture as a Bitmap.
     */
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        url = getIntent().getStringExtra("url");
        // Final so the set button's listener can capture it; Color.parseColor needs a form such as
        // "#9C61AC" and throws on a missing or malformed value, so the starter must send "color".
        final String color = getIntent().getStringExtra("color");
        findViewById(R.id.detaillayout).setBackgroundColor(Color.parseColor(color));
        ((TextView) findViewById(R.id.detailcate)).setText(getIntent().getStringExtra("cate"));
        // Glide decodes off the main thread and fills the ImageView later, which is why the test
        // polls for the drawable.
        Glide.with(this).load(url).into((ImageView) findViewById(R.id.detailimage));

        findViewById(R.id.detailback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.detailset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet gets the colour to paint itself like the card; the "select" tag is how
                // the sheet is found again, also after a recreation.
                new SelectBottomSheet(color).show(getSupportFragmentManager(), "select");
            }
        });
    }

    /**
     * tag is the checked radio button's tag in sheet_main: "home", "lock" or "both".
     */
    public void setWallpaper(String tag) {
        final int which;
        // Any tag other than "home" or "lock", "both" included, falls to the last branch and sets
        // both screens.
        if (tag.equals("home")) {
            which = WallpaperManager.FLAG_SYSTEM;
        } else if (tag.equals("lock")) {
            which = WallpaperManager.FLAG_LOCK;
        } else {
            // FLAG_SYSTEM is 1 and FLAG_LOCK is 2, so this is 3, one set call covering both
            // screens.
            which = WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK;
        }
        // Loaded as a Bitmap because setBitmap takes one; the callback runs on the main thread
        // once decoding is done.
        Glide.with(this).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity_detail.this);
                try {
                    // Before API 24 only the home screen can be set.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // A null crop hint uses the whole bitmap, true allows backup, and which
                        // picks the screens.
                        wallpaperManager.setBitmap(resource, null, true, which);
                    } else {
                        // which is not used on this path, so a lock-only choice still sets the
                        // home screen.
                        wallpaperManager.setBitmap(resource);
                    }
                    Toast.makeText(activity_detail.this, "Wallpaper set", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(activity_detail.this, "Wallpaper could not be set", Toast.LENGTH_SHORT).show();
                }
            }

            // No view holds this bitmap, so nothing has to be released when Glide clears it.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
