/*
 * Shows the pictures whose "text" field equals the category string from the launching intent's
 * "cat" extra, in a two-column grid. onCreate wires the views and, only when extras exist, sets
 * the title, hooks pull-to-refresh and runs the first getLoad. Each getLoad replaces the list
 * field. On a non-empty result it installs a fresh CatAdapter built from that list, the last
 * document and the category. The completion callback reads the listItemsList field when it runs,
 * so it fills whichever list the latest getLoad created.
 */
package com.tortavel.cutewallpaper;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.tortavel.cutewallpaper.ui.dashboard.ListItems;

import java.util.ArrayList;
import java.util.List;

public class category extends AppCompatActivity {


    RecyclerView recyclerView;

    List<ListItems> listItemsList;
    FirebaseFirestore firebaseFirestore;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        recyclerView = findViewById(R.id.activcat);
        swipeRefreshLayout = findViewById(R.id.activswipe);
        // The spinner is turned on before any query, and only getLoad's callback turns it off.
        swipeRefreshLayout.setRefreshing(true);

        firebaseFirestore = FirebaseFirestore.getInstance();
        listItemsList = new ArrayList<>();

        findViewById(R.id.activcatback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Two columns; the vertical and horizontal divider drawables together draw lines between
        // rows and between columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        // Keeps up to 50 scrolled-off item views ready to show again without rebinding.
        recyclerView.setItemViewCacheSize(50);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        DividerItemDecoration dividerItemDecoration2 = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.HORIZONTAL);
        dividerItemDecoration2.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.dividerhor));
        recyclerView.addItemDecoration(dividerItemDecoration2);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Declares that adapter changes do not change the RecyclerView's own size, so it can skip
        // relaying out itself.
        recyclerView.setHasFixedSize(true);

        Bundle bundle = getIntent().getExtras();
        listItemsList = new ArrayList<>();


        // Without extras there is no category, so no query runs and pull-to-refresh gets no
        // listener.
        if (bundle != null) {
            final String cat = bundle.getString("cat");
            TextView textView = findViewById(R.id.activcattext);
            textView.setText(cat);

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Refresh reuses the same category captured from the intent.
                    getLoad(cat);
                }
            });

            getLoad(cat);
        }

    }
    /**
     * Starts a new list, so the shown CatAdapter keeps its own, then asks for at most 15 matching
     * documents and builds a new CatAdapter from them each time it completes.
     */
    public void getLoad(final String cat){

        listItemsList = new ArrayList<>();

        firebaseFirestore.collection("Pictures").whereEqualTo("text",cat).limit(15).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful() && !task.getResult().isEmpty()) {
                    // The last document of this page; in ListAdapter the same constructor argument
                    // serves as the startAfter cursor for the next page.
                    DocumentSnapshot documentSnapshot = task.getResult().getDocuments().get(task.getResult().size() - 1);
                    for (DocumentSnapshot documentSnapshot1 : task.getResult().getDocuments()) {
                        ListItems listItems = new ListItems();

                        // getString yields null when a document lacks the field, so items may
                        // carry a null URL or text.
                        listItems.URL = documentSnapshot1.getString("url");
                        listItems.text = documentSnapshot1.getString("text");

                        listItemsList.add(listItems);
                    }
                    CatAdapter catAdapter = new CatAdapter(listItemsList, getSupportFragmentManager(), documentSnapshot, cat);
                    recyclerView.setAdapter(catAdapter);
                    // Both branches stop the spinner, so a pull-to-refresh that finds no match or
                    // fails still ends.
                    swipeRefreshLayout.setRefreshing(false);
                }
                else {
                    swipeRefreshLayout.setRefreshing(false);
                }


            }
        });


    }
}
