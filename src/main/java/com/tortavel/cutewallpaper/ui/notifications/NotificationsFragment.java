/*
 * Lists categories read from the Firestore "Categories" collection. onCreateView builds the view,
 * a pulsing button that opens this app's store page, and swipe-to-refresh, then calls getLoad.
 * Each getLoad queries the collection and fills a fresh list. On a non-empty success it sets a new
 * CategoryAdapter, and in every case it turns off the refresh indicator when the query ends.
 */
package com.tortavel.cutewallpaper.ui.notifications;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.tortavel.cutewallpaper.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationsFragment extends Fragment {


    FirebaseFirestore firebaseFirestore;

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Replaced by each getLoad; each adapter keeps the list from its own load.
     */
    List<CategoryItems> categoryItemsList = new ArrayList<>();


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notifications, container,false);
        swipeRefreshLayout=v.findViewById(R.id.swipenotifi);
        // The refresh indicator is on from the start. It is turned off once getLoad's query ends.
        swipeRefreshLayout.setRefreshing(true);
        recyclerView=v.findViewById(R.id.catrecy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        final ImageButton imageButton = v.findViewById(R.id.star);
        imageButton.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.pulse));
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market: link needs an app that handles it. When none does, startActivity
                // throws ActivityNotFoundException and the web page below is opened instead.
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY drops the store screen from the back stack once it is left, and
                // NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));

                }
            }
        });
        TextView textView = v.findViewById(R.id.title);
        textView.setText("Categories");
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(v.getContext(), DividerItemDecoration.VERTICAL);
        // Keeps up to 50 off-screen row views ready to show again without rebinding.
        recyclerView.setItemViewCacheSize(50);
        itemDecoration.setDrawable(ContextCompat.getDrawable(v.getContext(), R.drawable.divider));
        recyclerView.addItemDecoration(itemDecoration);
        // Tells the list that adapter changes do not change its own size, so it can skip a full
        // layout.
        recyclerView.setHasFixedSize(true);
        // Set before the refresh listener and the first getLoad, since both query through it.
        firebaseFirestore = FirebaseFirestore.getInstance();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getLoad();

            }
        });
        // First load; the indicator is already on at this point.
        getLoad();

        return v;
    }
    public void getLoad() {
        // A new list for each query, so a pull to refresh does not append a second copy of the
        // previous rows and the shown adapter keeps its own.
        categoryItemsList = new ArrayList<>();

        // The query runs asynchronously, and onComplete runs later on the main thread, where the
        // views can be updated.
        firebaseFirestore.collection("Categories").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // Rows are only built for a non-empty result. A failed query or an empty collection
                // leaves the shown rows as they are.
                if (task.isSuccessful() && !task.getResult().isEmpty()) {
                    for (DocumentSnapshot doc : task.getResult().getDocuments()) {

                        CategoryItems categoryItems = new CategoryItems();
                        // getString returns null for a missing field, which leaves that item's
                        // text or URL null.
                        categoryItems.text = doc.getString("text");
                        categoryItems.URL = doc.getString("url");
                        categoryItemsList.add(categoryItems);
                    }
                    // A new adapter for each load replaces the old one, rather than the old one
                    // being told of changes.
                    CategoryAdapter categoryAdapter = new CategoryAdapter(categoryItemsList);

                    recyclerView.setAdapter(categoryAdapter);
                    swipeRefreshLayout.setRefreshing(false);
                }
                else {
                    // Also stops the indicator for a failed or empty query. For example, an empty
                    // collection leaves the old rows shown and the spinner off.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

    }
}
