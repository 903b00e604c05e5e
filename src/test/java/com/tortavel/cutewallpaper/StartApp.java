/*
 * Seeds three categories through Firestore and four pictures through Screens.write, the way the
 * app adds them, then opens each tab in turn and prints the text of each card its list has laid
 * out. Each tab switch is followed by an idle so the fragment and its query results are in place
 * before printing.
 */
package com.tortavel.cutewallpaper;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * The README's example: starts MainActivity on a few pictures and categories and prints what each
 * tab lists. Not part of the test run; run it by name: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        String[] names = {"Cats", "Dogs", "Flowers"};
        for (String name : names) {
            Map<String, Object> category = new HashMap<>();
            category.put("text", name);
            category.put("url", "/pictures/" + name.toLowerCase() + ".png");
            // Each category is a document in Categories with a text and a url.
            FirebaseFirestore.getInstance().collection("Categories").add(category);
        }
        for (int i = 0; i < 4; i++) {
            // i % 3 cycles the names: pictures 0 and 3 go to Cats, 1 to Dogs, 2 to Flowers.
            Screens.write(names[i % 3], "/pictures/picture" + i + ".png");
        }
        MainActivity activity = Screens.startOnTab(R.id.navigation_home);
        print(activity, "Latest", R.id.lastestrecy, R.id.kesfettext);
        activity.findViewById(R.id.navigation_dashboard).performClick();
        Screens.idle();
        // The Random tab's cards use the same text view id as Latest.
        print(activity, "Random", R.id.kesfetrecy, R.id.kesfettext);
        activity.findViewById(R.id.navigation_notifications).performClick();
        Screens.idle();
        print(activity, "Categories", R.id.catrecy, R.id.cattext);
    }

    private static void print(MainActivity activity, String tab, int list, int text) {
        RecyclerView recyclerView = activity.findViewById(list);
        StringBuilder shown = new StringBuilder(tab + " tab:");
        // getChildCount counts only cards laid out on screen, not every item the adapter holds.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            shown.append(' ').append(((TextView) ((ViewGroup) recyclerView.getChildAt(i)).findViewById(text)).getText());
        }
        System.out.println(shown);
    }
}
