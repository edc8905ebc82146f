/*
 * Edits the active flag of the TypesPlaces rows stored in Realm, and that flag decides which
 * categories PlacesActivity's grid shows. All rows are loaded once and handed to CategoryAdapter.
 * Each tap writes its change in a Realm transaction and then refreshes the list.
 */
package com.cydanex.aroundme.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydanex.aroundme.R;
import com.cydanex.aroundme.adapter.CategoryAdapter;
import com.cydanex.aroundme.models.TypesPlaces;
import com.cydanex.aroundme.utility.RecyclerItemClickListener;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Lists every category; a tap toggles its active flag, and "Select All" gives every row the new
 * state.
 */
public class CategoriesFragment extends Fragment {
    private Realm mDatabase;
    private RealmResults<TypesPlaces> categories;
    private CategoryAdapter categoryAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_categories);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDatabase = Realm.getInstance(getActivity());
        // No filter on active, so switched-off rows and the "selectAll" row are listed too.
        categories = mDatabase.where(TypesPlaces.class).findAll();
        // The adapter copies the list but keeps the same row objects, so a notify shows changes.
        categoryAdapter = new CategoryAdapter(getActivity(), categories);
        recyclerView.setAdapter(categoryAdapter);
        new RecyclerItemClickListener(recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                TypesPlaces tapped = categoryAdapter.getItem(position);
                // The new state is the opposite of the tapped row's; tapping an unchecked "Select
                // All" makes every row active, itself included.
                boolean active = !tapped.isActive();
                // Realm only allows setting fields on a stored object inside a write transaction.
                mDatabase.beginTransaction();
                if (tapped.getTypeValue().equals("selectAll")) {
                    for (TypesPlaces type : categories) {
                        type.setActive(active);
                    }
                } else {
                    // A single tap leaves the "selectAll" row's own flag as it was.
                    tapped.setActive(active);
                }
                mDatabase.commitTransaction();
                // Called after the commit so the rows redraw from the saved values.
                categoryAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }
}
