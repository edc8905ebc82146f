/*
 * Shows the settings pager under a toolbar whose back arrow closes the screen; the chosen page
 * name goes straight to SettingsViewPagerAdapter.
 */
package com.cydanex.aroundme.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.cydanex.aroundme.R;
import com.cydanex.aroundme.adapter.SettingsViewPagerAdapter;

/**
 * Pages through the categories and radius settings; the "page" extra ("radius" or "categories")
 * picks the first page.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.settings);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to the screen underneath; PlacesActivity rebuilds its grid in
                // onResume, so category changes made here show up there.
                finish();
            }
        });

        String page = getIntent().getStringExtra("page");
        // A missing extra falls back to "categories", so the adapter always gets one of the two
        // page names.
        if (page == null) {
            page = "categories";
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.settings_pager);
        viewPager.setAdapter(new SettingsViewPagerAdapter(getSupportFragmentManager(), page));
    }
}
