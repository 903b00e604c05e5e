/*
 * Opens activity_detail on an 8x6 PNG in a temp file, category "Cats" and colour #9C61AC, and
 * checks what it shows and how its sheet sets the wallpaper. Glide decodes on its own threads, so
 * waitFor sleeps and idles the main looper until the picture or a wallpaper has arrived. The
 * second test recreates the activity with the sheet open, checks the sheet keeps its colour and
 * refuses to set with nothing checked, then sets home, lock and both in turn and checks which
 * screens got a bitmap in ShadowWallpaperManager.
 */
package com.tortavel.cutewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavel.cutewallpaper.ui.SelectBottomSheet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class activity_detailTest {
    /**
     * Kept so the second test can recreate the activity with its sheet open.
     */
    ActivityController<activity_detail> controller;
    activity_detail activity;
    ShadowWallpaperManager wallpapers;

    @Before
    public void openAPicture() throws Exception {
        // A local file path serves as the url, which Glide can load.
        File picture = File.createTempFile("picture", ".png");
        picture.deleteOnExit();
        // A blank 8x6 RGB image; it only has to decode.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", picture);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity_detail.class)
                .putExtra("url", picture.getPath()).putExtra("cate", "Cats").putExtra("color", "#9C61AC");
        // setup runs create, start and resume, so onCreate has read the extras.
        controller = Robolectric.buildActivity(activity_detail.class, intent).setup();
        activity = controller.get();
        // The shadow records the bitmap set for each flag.
        wallpapers = shadowOf(WallpaperManager.getInstance(activity));
    }

    /** Runs the main thread until Glide has handed its picture on. */
    private void waitFor(ImageView imageView) throws InterruptedException {
        Screens.idle();
        // Up to 500 rounds of 10 ms, about 5 s; stops as soon as the view has a drawable or either
        // screen has a wallpaper.
        for (int i = 0; i < 500 && imageView.getDrawable() == null
                && wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM) == null
                && wallpapers.getBitmap(WallpaperManager.FLAG_LOCK) == null; i++) {
            Thread.sleep(10);
            Screens.idle();
        }
    }

    private SelectBottomSheet openSheet() {
        activity.findViewById(R.id.detailset).performClick();
        Screens.idle();
        // The activity shows the sheet under the "select" tag.
        return (SelectBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("select");
    }

    @Test
    public void showsThePictureItsCategoryAndTheCardsColour() throws Exception {
        ImageView imageView = activity.findViewById(R.id.detailimage);
        waitFor(imageView);
        assertNotNull(imageView.getDrawable());
        assertEquals("Cats", ((TextView) activity.findViewById(R.id.detailcate)).getText().toString());
        assertEquals(Color.parseColor("#9C61AC"),
                ((ColorDrawable) activity.findViewById(R.id.detaillayout).getBackground()).getColor());
        activity.findViewById(R.id.detailback).performClick();
        // The back button only finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSheetSetsThePictureOnTheCheckedScreens() throws Exception {
        openSheet();
        // a rotation keeps the sheet in the card's colour
        activity = controller.recreate().get();
        SelectBottomSheet sheet = (SelectBottomSheet) activity.getSupportFragmentManager().findFragmentByTag("select");
        assertEquals(Color.parseColor("#9C61AC"), ((ColorDrawable) sheet.root.findViewById(R.id.bottomlinear).getBackground()).getColor());
        // With no radio button checked, the sheet warns and stays open.
        sheet.root.findViewById(R.id.setwallpaper).performClick();
        Screens.idle();
        assertEquals("Please select one of them", ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("select"));

        int[][] choices = {
                {R.id.radiohome, WallpaperManager.FLAG_SYSTEM},
                {R.id.radiolock, WallpaperManager.FLAG_LOCK},
                {R.id.radioboth, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK}};
        for (int[] choice : choices) {
            // Clears the previous choice's bitmaps so each check sees only this one.
            ShadowWallpaperManager.reset();
            sheet.root.findViewById(choice[0]).performClick();
            sheet.root.findViewById(R.id.setwallpaper).performClick();
            // A new, empty ImageView never gets a drawable, so the loop waits only for a
            // wallpaper.
            waitFor(new ImageView(activity));
            // For both (3), each flag test is true, so both screens must hold a bitmap.
            assertEquals((choice[1] & WallpaperManager.FLAG_SYSTEM) != 0, wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
            assertEquals((choice[1] & WallpaperManager.FLAG_LOCK) != 0, wallpapers.getBitmap(WallpaperManager.FLAG_LOCK) != null);
            // Setting closes the sheet, so a new one is opened for the next choice.
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("select"));
            sheet = openSheet();
        }
    }
}
