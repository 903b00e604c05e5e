/*
 * Binds picture items into cards that load their image with Glide and get a randomly chosen
 * background colour. A tapped card opens activity_detail with the item's url, text and that
 * colour. Paging is driven by binding: when the last position is bound and finish is not set,
 * moreDatas queries the next 15 documents after lastvisible, appends them to the same list object
 * the caller passed in, and notifies the change. lastvisible advances with each non-empty page,
 * and the first empty page sets finish, which stops further requests.
 */
package com.tortavel.cutewallpaper.ui.dashboard;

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

import java.util.List;
import java.util.Random;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ListViewHolder> {

    List<ListItems> listItemsList;
    FragmentManager fragmentManager;
    /**
     * Becomes true only when a successful page returns no documents and is never reset, so paging
     * stops for the rest of this adapter's life.
     */
    boolean finish = false;
    FirebaseFirestore firebaseFirestore;
    /**
     * Cursor for startAfter; it starts as the caller's last document of the first page.
     */
    DocumentSnapshot lastvisible;
    public ListAdapter(List<ListItems> listItemsList, FragmentManager fragmentManager, DocumentSnapshot lastvisible) {
        this.listItemsList = listItemsList;
        this.fragmentManager = fragmentManager;
        this.lastvisible = lastvisible;
        firebaseFirestore = FirebaseFirestore.getInstance();

    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_kesfet,parent,false);

        return new ListViewHolder(itemView);
    }
    /**
     * Maps i to a colour string, paints the view with it and returns it. Values 1 to 8 have their
     * own colour, and 9 and 10 keep the initial "#03A9F4". Anything else, including 0 from
     * nextInt(10), gets "#ADB32552", an eight-digit value that Color.parseColor reads as alpha
     * then RGB. For example, i = 0 gives "#ADB32552" and i = 9 gives "#03A9F4".
     */
    public String setColor(View view, int i) {
        String target = "#03A9F4";

        switch (i) {
            case 1:
                target="#9C61AC";
                break;
            case 2:
                target="#3E3C3C";
                break;
            case 3:
                target="#61AC9B";
                break;
            case 4:
                target="#71AC61";
                break;
            case 5:
                target="#89AC61";
                break;
            case 6:
                target="#ACA861";
                break;
            case 7:
                target="#AC1461";
                break;
            case 8:
                target="#635A5A";
                break;
            case 9:
                break;
            case 10:
                break;
            default:
                target="#ADB32552";
                break;
        }

        view.setBackgroundColor(Color.parseColor(target));
        return target;
    }
    /**
     * Returns an ARGB int; the temporary 1x1 bitmap is recycled once its pixel is read.
     */
    public static int getDominantColor(Bitmap bitmap) {
        // Scaling down to a single pixel averages the colours
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, 1, 1, true);
        final int color = newBitmap.getPixel(0, 0);
        newBitmap.recycle();
        return color;
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, int i) {
        final ListItems currentItem=listItemsList.get(i);

        // A spinning white ring serves as Glide's placeholder until the image arrives.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(holder.itemView.getContext());
        circularProgressDrawable.setStrokeWidth(5);
        circularProgressDrawable.setCenterRadius(30);
        circularProgressDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        circularProgressDrawable.start();

        Glide.with(holder.itemView.getContext()).load(currentItem.URL).placeholder(circularProgressDrawable).into(holder.imageView);
        holder.imageView.startAnimation(AnimationUtils.loadAnimation(holder.itemView.getContext(), android.R.anim.fade_in));

        holder.category.setText(currentItem.text);
        // The colour is picked anew at every bind, so a rebind, including the full rebind after a
        // page is added, can repaint a card. The click sends the colour painted at the latest
        // bind.
        final String color = setColor(holder.itemView.findViewById(R.id.relative), new Random().nextInt(10));
        holder.itemView.findViewById(R.id.card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.Vibrated(holder.itemView.getContext(), 10);
                Intent intent = new Intent(view.getContext(), activity_detail.class);
                intent.putExtra("url", currentItem.URL);
                intent.putExtra("cate", currentItem.text);
                intent.putExtra("color",color);
                view.getContext().startActivity(intent);
            }
        });


        // Load the next page once the last item is bound
        if (listItemsList.size() - 1 == i && !finish) {
            // With 15 items in the list, binding position 14 requests up to 15 more.
            moreDatas();
        }

    }
    /**
     * The query that the pages continue: all "Pictures" here, one category's in CatAdapter.
     */
    protected Query pictures() {
        return firebaseFirestore.collection("Pictures");
    }
    public void moreDatas(){
        // pictures() is the overridable base query, so subclasses page a narrower set with the
        // same cursor logic.
        pictures().startAfter(lastvisible).limit(15).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                // A failed page changes nothing, so a later bind of the last item asks again.
                if (!task.isSuccessful()) {
                    return;
                }
                if (!task.getResult().getDocuments().isEmpty()){
                    lastvisible= task.getResult().getDocuments().get(task.getResult().size()-1);
                }
                else {
                    finish = true;
                }
                if (!task.getResult().isEmpty()){

                    for (DocumentSnapshot documentSnapshot : task.getResult().getDocuments()){
                        ListItems listItems1=new ListItems();

                        listItems1.text = (documentSnapshot.getString("text"));
                        listItems1.URL= (documentSnapshot.getString("url"));


                        listItemsList.add(listItems1);

                    }
                    // Rebinds every visible item; binding the new last position later triggers the
                    // next page.
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Returning the position makes every position its own view type, so a recycled view is only
     * reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return listItemsList.size();
    }

    /**
     * Holds the card's image and text views, looked up once per created view.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView;
        public TextView category;


        public ListViewHolder(View itemView) {
            super(itemView);
            category=itemView.findViewById(R.id.kesfettext);
            imageView=itemView.findViewById(R.id.kesfetimage);

        }
    }
}
