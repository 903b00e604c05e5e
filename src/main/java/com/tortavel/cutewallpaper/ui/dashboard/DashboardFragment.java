/*
 * Shows a two-column "Random" grid of pictures from the Firestore "Pictures" collection, with
 * pull-to-refresh, a pulsing star button that opens the app's store page, and a bottom navigation
 * bar that hides while the list scrolls down. onCreateView builds the views and calls getLoad
 * once. getLoad fetches the first 15 documents and hands the list and the last document to a new
 * ListAdapter, which fetches later pages itself. Each refresh discards the old adapter and its
 * list, so paging starts over from the first page.
 */
package com.tortavel.cutewallpaper.ui.dashboard;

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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.tortavel.cutewallpaper.MainActivity;
import com.tortavel.cutewallpaper.R;

import java.util.ArrayList;
import java.util.List;

public class DashboardFragment extends Fragment {

    RecyclerView recyclerView;
    List<ListItems> listItemsList;
    SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Last document of the most recent first page; it is passed to ListAdapter as its paging
     * cursor and replaced by every successful non-empty getLoad.
     */
    public DocumentSnapshot lastVisible;
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dashboard, container, false);
        recyclerView = root.findViewById(R.id.kesfetrecy);
        swipeRefreshLayout = root.findViewById(R.id.swipedasboard);
        // The spinner shows from the start; getLoad's callback stops it in every outcome.
        swipeRefreshLayout.setRefreshing(true);
        listItemsList = new ArrayList<>();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getLoad();
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        TextView title = root.findViewById(R.id.title);
        title.setText("Random");
        recyclerView.setLayoutManager(gridLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(root.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.setItemViewCacheSize(50);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(root.getContext(), R.drawable.divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        DividerItemDecoration dividerItemDecoration2 = new DividerItemDecoration(root.getContext(), DividerItemDecoration.HORIZONTAL);
        dividerItemDecoration2.setDrawable(ContextCompat.getDrawable(root.getContext(), R.drawable.dividerhor));
        recyclerView.addItemDecoration(dividerItemDecoration2);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        ImageButton imageButton = root.findViewById(R.id.star);
        imageButton.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.pulse));

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The market: scheme is handled by an installed store app. When none is present,
                // startActivity throws ActivityNotFoundException and the catch opens the same
                // package page over http instead.
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK opens it as its own task.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                }
            }
        });

        recyclerView.setHasFixedSize(true);

        getLoad();

        // The bar lives in the hosting activity's layout, not in this fragment's.
        final BottomNavigationView navigationView = getActivity().findViewById(R.id.nav_view);

        // Hide the bottom navigation while scrolling down, show it again when scrolling up
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 means the content moved toward later items. The isShown checks make each
                // direction act once: with the bar visible, dy = 12 plays slide_down and hides it,
                // and further positive dy values do nothing until a negative one brings it back.
                if (dy > 0 && navigationView.isShown()) {
                    navigationView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_down));
                    navigationView.setVisibility(View.GONE);
                } else if (dy < 0 && !navigationView.isShown()) {
                    // The bar is made visible before animating, since a GONE view is not drawn and
                    // its animation would not be seen.
                    navigationView.setVisibility(View.VISIBLE);
                    navigationView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_up));
                }
            }
        });


        return root;
    }

    /**
     * Starts a new list, so the shown adapter keeps its own, vibrates for 10, and asks for the
     * first 15 documents. The spinner stops when the query ends.
     */
    public void getLoad() {
        listItemsList = new ArrayList<>();
        MainActivity.Vibrated(getContext(), 10);
        final FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("Pictures").limit(15).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                // isAdded skips a reply that arrives after the fragment has left its activity,
                // where getChildFragmentManager would throw.
                if (task.isSuccessful() && isAdded() && !task.getResult().isEmpty()) {
                    lastVisible = task.getResult().getDocuments().get(task.getResult().size() - 1);
                    for (DocumentSnapshot document : task.getResult().getDocuments()) {
                        ListItems listItems = new ListItems();
                        listItems.text = document.getString("text");
                        listItems.URL = document.getString("url");
                        listItemsList.add(listItems);

                    }
                    // A new adapter is made per load. The old one, with any page request it still
                    // has running, keeps appending to its own old list, not to this one.
                    ListAdapter listAdapter = new ListAdapter(listItemsList, getChildFragmentManager(), lastVisible);
                    recyclerView.setAdapter(listAdapter);
                    swipeRefreshLayout.setRefreshing(false);
                }
                else {
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        });
    }


}
