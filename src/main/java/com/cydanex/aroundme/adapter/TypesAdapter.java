/*
 * Shows place types as cards with a name and an image picked from the app's drawables by the
 * type's value. It binds from filterList, a copy of the constructor's list that setFilter
 * replaces, and getItem reads the same list, so positions match the rows shown.
 */
package com.cydanex.aroundme.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cydanex.aroundme.R;
import com.cydanex.aroundme.models.TypesPlaces;

import java.util.ArrayList;
import java.util.List;

public class TypesAdapter extends RecyclerView.Adapter<TypesAdapter.TypeViewHolder> {

    List<TypesPlaces> types;
    List<TypesPlaces> filterList;
    Context context;
    final int sdk = Build.VERSION.SDK_INT;

    public TypesAdapter(Context context, List<TypesPlaces> types) {
        this.types = types;
        this.context = context;
        filterList = new ArrayList<>();
        filterList.addAll(this.types);

    }


    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_types_card, parent, false);
        TypeViewHolder pvh = new TypeViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(TypeViewHolder holder, int position) {
        TypesPlaces typesPlaces = filterList.get(position);
        holder.typeName.setText(typesPlaces.getTypeName());
        try {
            // The drawable is found by name, so getTypeValue must match a drawable resource name
            // in this package, else getIdentifier returns 0. Glide scales the image to fill the
            // view with centerCrop and fades it in; any exception is printed and leaves the image
            // as the holder last had it.
            Glide.
                    with(context).
                    load(context.getResources().getIdentifier(typesPlaces.getTypeValue(), "drawable", context.getPackageName())).
                    centerCrop().
                    crossFade().
                    into(holder.imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return filterList != null ? filterList.size() : 0;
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
     * Clears then copies the given types, so rows follow the new list in its order; an empty list
     * shows zero rows, and every visible row rebinds.
     */
    public void setFilter(List<TypesPlaces> placeList) {
        filterList.clear();
        Log.e("filter", "setFilter: "+placeList.size() );
        filterList.addAll(placeList);
        notifyDataSetChanged();
    }

    public static class TypeViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView typeName;
        ImageView imageView;

        public TypeViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.types);
            typeName = (TextView) itemView.findViewById(R.id.type_name);
            imageView = (ImageView) itemView.findViewById(R.id.type_image);

        }
    }

    /**
     * Indexes filterList, so a position from the shown rows gives the type drawn there.
     */
    public TypesPlaces getItem(int position) {
        return filterList.get(position);
    }

}
