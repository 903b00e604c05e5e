/*
 * Shows each CategoryItems entry as a card from cardview_category, with its text and an image
 * loaded by Glide behind a spinning placeholder. A tap on the card vibrates, opens the category
 * activity with the item's text as the "cat" extra, and shows an ad. The adapter keeps the list it
 * is given and reads it by position.
 */
package com.tortavel.cutewallpaper.ui.notifications;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.tortavel.cutewallpaper.MainActivity;
import com.tortavel.cutewallpaper.R;
import com.tortavel.cutewallpaper.category;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ListViewHolder> {

    List<CategoryItems> listItemsList;
    public class ListViewHolder extends RecyclerView.ViewHolder {

        public TextView category;
        public ImageView imageView;

        public ListViewHolder(@NonNull View itemView) {
            super(itemView);
            category = itemView.findViewById(R.id.cattext);
            imageView = itemView.findViewById(R.id.imageview);
        }
    }

    public CategoryAdapter(List<CategoryItems> listItemsList) {
        this.listItemsList = listItemsList;
    }

    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_category,parent,false);

        return new ListViewHolder(v);
    }

    /**
     * Returning the position makes every row its own view type, so a holder is only reused for the
     * same position. onCreateViewHolder ignores the type, so all rows still share one layout.
     */
    @Override
    public int getItemViewType(int position) {
        

        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {
        // position is below getItemCount(), which is the size of this same list.
        final CategoryItems currentItem = listItemsList.get(position);

        // A new placeholder is made on each bind: stroke 5, radius 30, tinted white, and started
        // so it spins until Glide replaces it with the image.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(holder.itemView.getContext());
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        circularProgressDrawable.start();
        Glide.with(holder.itemView.getContext()).load(currentItem.URL).placeholder(circularProgressDrawable).into(holder.imageView);
        holder.imageView.startAnimation(AnimationUtils.loadAnimation(holder.itemView.getContext(), android.R.anim.fade_in));

        holder.category.setText(currentItem.text);
        // The listener is set again on each bind and captures this row's item, so a reused card
        // opens its current category.
        holder.itemView.findViewById(R.id.catcardview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.Vibrated(v.getContext(), 10);

                Intent intent = new Intent(v.getContext(), category.class);
                intent.putExtra("cat", currentItem.text);
                v.getContext().startActivity(intent);
                // The ad is requested right after the activity start, with the same context.
                StartAppAd.showAd(v.getContext());

            }
        });



    }

    @Override
    public int getItemCount() {
        return listItemsList.size();
    }


}
