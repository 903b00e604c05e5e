package com.tortavel.cutewallpaper;

import androidx.fragment.app.FragmentManager;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;
import com.tortavel.cutewallpaper.ui.dashboard.ListAdapter;
import com.tortavel.cutewallpaper.ui.dashboard.ListItems;

import java.util.List;

/**
 * The picture grid of one category: its next pages continue the query of category.getLoad, the
 * "Pictures" whose "text" equals cat.
 */
public class CatAdapter extends ListAdapter {
    String cat;

    public CatAdapter(List<ListItems> listItemsList, FragmentManager fragmentManager, DocumentSnapshot lastvisible, String cat) {
        super(listItemsList, fragmentManager, lastvisible);
        this.cat = cat;
    }

    @Override
    protected Query pictures() {
        return super.pictures().whereEqualTo("text", cat);
    }
}
