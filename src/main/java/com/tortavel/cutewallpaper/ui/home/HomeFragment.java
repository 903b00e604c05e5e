/*
 * Builds the home screen: a two-column grid of wallpaper cards filled from the Firestore
 * "Pictures" collection, newest first, with pull-to-refresh, a rating button, and a bottom bar
 * that hides while scrolling. onCreateView sets up the views and listeners, then calls getLoad,
 * which fetches the first 15 documents, stores the last one in lastVisible and installs a
 * HomeAdapter over a new list. That adapter then pages further on its own. A pull to refresh runs
 * getLoad again. Write adds a document with a server timestamp in the time field that both queries
 * sort on.
 */
package com.tortavel.cutewallpaper.ui.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.tortavel.cutewallpaper.MainActivity;
import com.tortavel.cutewallpaper.R;
import com.tortavel.cutewallpaper.ui.dashboard.ListItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends Fragment
{
    RecyclerView recyclerView;
    List<ListItems> listItemsList;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Cursor at the first page's last document; it is handed to the adapter, which then advances
     * its own copy.
     */
    public DocumentSnapshot lastVisible;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        final View root =inflater.inflate(R.layout.fragment_home, container, false);
        recyclerView=root.findViewById(R.id.lastestrecy);
        recyclerView.setNestedScrollingEnabled(false);
        swipeRefreshLayout=root.findViewById(R.id.swipehome);
        // Spinner shows until getLoad's query ends.
        swipeRefreshLayout.setRefreshing(true);
        final TextView text=root.findViewById(R.id.title);
        final ImageButton star=root.findViewById(R.id.star);
        Animation startAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.pulse);
        star.startAnimation(startAnimation);
        star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the store app through the market scheme first; if no app handles it,
                // startActivity throws ActivityNotFoundException and the web store page opens
                // instead.
                final String myAppPackageName = getActivity().getPackageName();
                Uri uri = Uri.parse("market://details?id=" + myAppPackageName);
                final Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET|Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                }
            }
        });
        text.setText("Lastest");
        final GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(),2);
        recyclerView.setLayoutManager(gridLayoutManager);
        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(root.getContext(),DividerItemDecoration.VERTICAL);
        // Keeps up to 50 off-screen rows ready to reattach without rebinding, which matters
        // because the adapter's per-position view types stop holders being shared between rows.
        recyclerView.setItemViewCacheSize(50);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(root.getContext(),R.drawable.divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        DividerItemDecoration dividerItemDecorationhor=new DividerItemDecoration(root.getContext(),DividerItemDecoration.HORIZONTAL);
        dividerItemDecorationhor.setDrawable(ContextCompat.getDrawable(root.getContext(),R.drawable.dividerhor));
        recyclerView.addItemDecoration(dividerItemDecorationhor);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        listItemsList=new ArrayList<>();
        // Tells RecyclerView that its own size does not depend on the adapter's contents, so item
        // changes do not relayout the list's bounds.
        recyclerView.setHasFixedSize(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                getLoad();
            }
        });
        // The bottom bar belongs to the activity, so this lookup needs the fragment attached when
        // its view is created.
        final BottomNavigationView navView = getActivity().findViewById(R.id.nav_view);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                // Positive dy means the list moved toward later items; the isShown checks make
                // each hide or show run once per change of direction rather than on every scroll
                // event.
                if (dy > 0 && navView.isShown()) {

                    navView.startAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.slide_down));

                    navView.setVisibility(View.GONE);

                } else if (dy < 0 && !navView.isShown()) {

                    // Made visible before animating, since an animation on a gone view would not
                    // be seen.
                    navView.setVisibility(View.VISIBLE);

                    navView.startAnimation(AnimationUtils.loadAnimation(getContext(),R.anim.slide_up));
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        getLoad();
        return root;
    }
    /**
     * Adds a document under a generated id; the server fills time, so once written the entry sorts
     * first in both queries. Nothing listens for the result.
     */
    public void Write(String title,String url)
    {
        HashMap<String,Object> hashMap=new HashMap<>();
        hashMap.put("text",title);
        hashMap.put("url",url);
        hashMap.put("time", FieldValue.serverTimestamp());
        FirebaseFirestore.getInstance().collection("Pictures").add(hashMap);

    }
    /**
     * Reloads from the top. It starts a new list first, so the shown adapter keeps its own, then
     * installs a fresh adapter whose finish flag starts false, so paging begins again.
     */
    public void getLoad()
    {
        listItemsList=new ArrayList<>();
        // Vibrates on every load, including the first one from onCreateView.
        MainActivity.Vibrated(getContext(),10);
        FirebaseFirestore.getInstance().collection("Pictures").orderBy("time", Query.Direction.DESCENDING).limit(15).get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {

                        // The fragment may be detached by the time the query returns, and isAdded
                        // guards getChildFragmentManager, which needs it attached. On failure, an
                        // empty result or detachment, only the spinner stops and the current
                        // adapter stays.
                        if(task.isSuccessful() && isAdded() && !task.getResult().isEmpty())
                        {
                            // Example: 15 documents give index 14 as the cursor for the adapter's
                            // first startAfter.
                            lastVisible=task.getResult().getDocuments().get((task.getResult().size())-1);
                            for(DocumentSnapshot documentSnapshot : task.getResult().getDocuments())
                            {
                                ListItems listItems = new ListItems();

                                listItems.text = documentSnapshot.getString("text");
                                listItems.URL = documentSnapshot.getString("url");
                                listItemsList.add(listItems);
                            }

                            // The adapter receives this very list and appends later pages to it.
                            HomeAdapter homeAdapter=new HomeAdapter(listItemsList,getChildFragmentManager(),lastVisible);
                            recyclerView.setAdapter(homeAdapter);
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        else
                        {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    }
                });
    }
}
