/*
 * Shows wallpaper entries as cards in a RecyclerView and pages more entries in from the Firestore
 * "Pictures" collection as the list reaches its end. Binding a row loads its image through Glide
 * behind a spinner, paints a random background, and wires a tap that opens the detail screen with
 * the item's url, text and that colour. Binding the last row while finish is false calls
 * moreDatas, which fetches the next 15 documents after the lastvisible cursor, appends them to the
 * list it was given and refreshes the view. That list is shared with the caller, and lastvisible
 * and finish carry the paging state between calls.
 */
package com.tortavel.cutewallpaper.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.tortavel.cutewallpaper.MainActivity;
import com.tortavel.cutewallpaper.R;
import com.tortavel.cutewallpaper.activity_detail;
import com.tortavel.cutewallpaper.ui.dashboard.ListItems;

import java.util.List;
import java.util.Random;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ListViewHolder>
{
    /**
     * Shared with the creating fragment; moreDatas appends to this same list object, so
     * getItemCount grows with each page.
     */
    List<ListItems> listItemsList;
    FragmentManager fragmentManager;
    FirebaseFirestore firebaseFirestore;
    /**
     * Cursor for the next page: the last document already loaded, replaced after every non-empty
     * page.
     */
    DocumentSnapshot lastvisible;
    /**
     * Set once a page comes back empty, after which binding the last row no longer asks for more;
     * a new adapter starts it false again.
     */
    boolean finish=false;
    public HomeAdapter(List<ListItems> listItemList, FragmentManager fragmentManager, DocumentSnapshot lastvisible)
    {
        this.listItemsList = listItemList;
        this.fragmentManager = fragmentManager;
        this.lastvisible = lastvisible;
        firebaseFirestore = FirebaseFirestore.getInstance();
    }
    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_kesfet, parent, false);
        return new ListViewHolder(v);
    }
    /**
     * Picks a hex colour by number, paints the view with it, and returns the string so the caller
     * can pass it on. With the nextInt(10) used in onBindViewHolder, 0 falls to the default branch
     * and 9 keeps the starting colour; Color.parseColor reads the eight-digit default as alpha
     * followed by RGB.
     */
    public String setColor(View view, int random)
    {
        String color="#03A9F4";
        switch (random)
        {
            case 1:
                color="#9C61AC";
                break;
            case 2:
                color="#3E3C3C";
                break;
            case 3:
                color="#61AC9B";
                break;
            case 4:
                color="#71AC61";
                break;
            case 5:
                color="#89AC61";
                break;
            case 6:
                color="#ACA861";
                break;
            case 7:
                color="#AC1461";
                break;
            case 8:
                color="#635A5A";
                break;
            case 9:
            case 10:
                break;
            default:
                color="#ADB32552";
                break;
        }
        view.setBackgroundColor(Color.parseColor(color));
       return color;
    }
    /**
     * Scaling to one pixel with filtering blends the whole image into a single colour, which is
     * read before the temporary bitmap is freed.
     */
    public static int getDominantColor(Bitmap bitmap) {
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
        final int color = newBitmap.getPixel(0, 0);
        newBitmap.recycle();
        return color;
    }
    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, final int position)
    {
        final ListItems currentItem = listItemsList.get(position);

        // A fresh spinner per bind, tinted white, serves as Glide's placeholder until the image
        // arrives.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(holder.itemView.getContext());

        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.setColorFilter(Color.WHITE,PorterDuff.Mode.SRC_IN);
        circularProgressDrawable.start();
        Glide.with(holder.itemView.getContext()).load(currentItem.URL)
                .placeholder(circularProgressDrawable).into(holder.imageView);

        holder.imageView.startAnimation(AnimationUtils.loadAnimation(holder.itemView.getContext(), android.R.anim.fade_in));
        holder.category.setText(currentItem.text);
        // A new random colour is chosen on every bind, so a row rebound after notifyDataSetChanged
        // may change colour; the click handler captures this bind's value, so the detail screen
        // gets the colour currently shown.
        String color = setColor(holder.itemView.findViewById(R.id.relative),new Random().nextInt(10));
        holder.itemView.findViewById(R.id.card).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MainActivity.Vibrated(holder.itemView.getContext(),10);
                Intent intent=new Intent(v.getContext(), activity_detail.class);
                intent.putExtra("url",currentItem.URL);
                intent.putExtra("cate",currentItem.text);
                intent.putExtra("color",color);
                v.getContext().startActivity(intent);
            }
        });
        // Example: with 15 items loaded, binding position 14 starts the next page.
        if(listItemsList.size()-1==position && !finish)
        {
            //set load more data from firebase
            moreDatas();
        }

    }
    public void moreDatas()
    {
        firebaseFirestore.collection("Pictures").orderBy("time", Query.Direction.DESCENDING).startAfter(lastvisible).limit(15).get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        // A failed page changes nothing, so a later bind of the last row asks again.
                        if(!task.isSuccessful())
                        {
                            return;
                        }
                        if(!task.getResult().getDocuments().isEmpty())
                        {
                            // The last document of this page becomes the cursor for the next
                            // startAfter.
                            lastvisible=task.getResult().getDocuments().get((task.getResult().size())-1);
                        }
                        else
                        {
                            finish=true;
                        }

                        if(!task.getResult().isEmpty())
                        {
                            for(DocumentSnapshot documentSnapshot : task.getResult().getDocuments())
                            {
                                ListItems listItems = new ListItems();
                                listItems.text = documentSnapshot.getString("text");
                                listItems.URL = documentSnapshot.getString("url");
                                listItemsList.add(listItems);
                            }

                            // Refreshes the whole list, so every visible row rebinds and takes a
                            // new colour.
                            notifyDataSetChanged();
                        }

                    }
                });

    }

    @Override
    public int getItemCount() {
        return listItemsList.size();
    }

    /**
     * Holds the card's text and image views, looked up once per holder.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder
    {
        public TextView category;
        public ImageView imageView;

        public ListViewHolder(@NonNull View itemView)
        {
            super(itemView);
            category=itemView.findViewById(R.id.kesfettext);
            imageView=itemView.findViewById(R.id.kesfetimage);

        }
    }
    /**
     * Returning the position gives every row its own view type, so RecyclerView never reuses one
     * row's holder for another; onCreateViewHolder ignores the type, so all rows still inflate the
     * same card.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
