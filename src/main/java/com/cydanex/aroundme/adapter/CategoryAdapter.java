/*
 * Shows a list of place categories as cards, each with its name and a checked or unchecked icon
 * taken from the item's isActive flag. The adapter keeps its own filterList, first filled with
 * every item of the given list. Binding, counting and getItem all read that list, so a position
 * seen by a caller indexes filterList. setFilter replaces the list's contents and tells the
 * RecyclerView to redraw.
 */
package com.cydanex.aroundme.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanex.aroundme.R;
import com.cydanex.aroundme.models.TypesPlaces;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    Context context;
    List<TypesPlaces> category;
    List<TypesPlaces> filterList;

    public CategoryAdapter(Context context, List<TypesPlaces> category) {
        this.category = category;
        this.context = context;
        // A separate ArrayList, so clearing it in setFilter leaves the caller's list untouched.
        filterList = new ArrayList<>();
        filterList.addAll(this.category);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_category_card, parent, false);
        CategoryViewHolder pvh = new CategoryViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        TypesPlaces typesPlaces = filterList.get(position);
        holder.categoryName.setText(typesPlaces.getTypeName());
        // Both branches set the image because holders are reused; without the else a recycled row
        // could keep the check icon of an earlier active item.
        if (typesPlaces.isActive())
            holder.imageView.setImageResource(R.drawable.check_icon);
        else
            holder.imageView.setImageResource(R.drawable.uncheck_icon);


    }


    @Override
    public int getItemCount() {
        return filterList != null ? filterList.size() : 0;
    }

    /**
     * Copies the given items into filterList in their order; an empty list leaves zero rows.
     * notifyDataSetChanged makes every visible row rebind, since no finer change is reported.
     */
    public void setFilter(List<TypesPlaces> typesPlaces) {
        filterList.clear();
        filterList.addAll(typesPlaces);
        notifyDataSetChanged();
    }

    /**
     * Attaches the bounce animation resource to the row's whole view, loading it with the context
     * kept from the constructor.
     */
    public void animate(RecyclerView.ViewHolder viewHolder) {
        final Animation animAnticipateOvershoot = AnimationUtils.loadAnimation(context, R.anim.bounce_interpolator);
        viewHolder.itemView.setAnimation(animAnticipateOvershoot);
    }

    /**
     * Indexes filterList, so a position from the rows now shown, filtered or not, gives the item
     * drawn there.
     */
    public TypesPlaces getItem(int positon) {
        return filterList.get(positon);
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        CardView cv;
        TextView categoryName;
        ImageView imageView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.types);
            categoryName = (TextView) itemView.findViewById(R.id.text_category);
            imageView = (ImageView) itemView.findViewById(R.id.iv_selected);
            itemView.setOnClickListener(this);
            // The hotspot call exists only from Lollipop on, so older versions get no touch
            // listener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemView.setOnTouchListener(new View.OnTouchListener() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Moves the ripple origin of the rl_category background to the touch
                        // point; returning false leaves the event unconsumed, so the click
                        // listener still runs.
                        v.findViewById(R.id.rl_category).getBackground().setHotspot(event.getX(), event.getY());
                        return false;
                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
        }
    }
}
