/*
 * Keeps the stored search radius and its km label in step with a circular slider whose position
 * runs from 0 to 1.
 */
package com.cydanex.aroundme.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydanex.aroundme.R;
import com.cydanex.aroundme.utility.PreferenceHelper;

import me.mitador.circularslider.CircularSlider;

/**
 * Sets the search radius, 1 to 50 km in whole km, with a circular slider. It is stored in metres.
 */
public class RadiusFragment extends Fragment {
    private TextView tvRadius;
    private PreferenceHelper preferenceHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radius, container, false);
        CircularSlider slider = (CircularSlider) view.findViewById(R.id.circular_slider);
        tvRadius = (TextView) view.findViewById(R.id.tv_radius);
        preferenceHelper = PreferenceHelper.getInstance(getActivity());
        // Integer division, so a stored 7500 shows as 7 km; the unset default of 5000 gives 5.
        int radiusKm = preferenceHelper.getInt(PreferenceHelper.RADIUS, PreferenceHelper.DEFAULT_RADIUS) / 1000;
        // Maps 1..50 km onto 0..1: 5 km sits at 4/49 ≈ 0.082.
        slider.setPosition((radiusKm - 1) / 49.0);
        tvRadius.setText(radiusKm + " km");
        slider.setOnSliderMovedListener(new CircularSlider.OnSliderMovedListener() {
            @Override
            public void onSliderMoved(double pos) {
                // Inverse of the mapping above: pos 0.5 gives 1 + round(24.5) = 26 km.
                int radiusKm = 1 + (int) Math.round(pos * 49);
                // Saved on every move with no confirm step; the next search in PlacesActivity
                // reads it.
                preferenceHelper.putInt(PreferenceHelper.RADIUS, radiusKm * 1000);
                tvRadius.setText(radiusKm + " km");
            }
        });
        return view;
    }
}
