/*
 * Lets the user choose a region from a fixed grid of names and remembers the choice. Tapping a
 * cell stores that name under the "region" preference and closes the screen. The back button
 * closes it without changing the stored region.
 */
package com.example.gymreservation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.gymreservation.R;
import com.example.gymreservation.adapter.RegionGridViewAdapter;
import com.example.gymreservation.application.App;

import java.util.ArrayList;
import java.util.List;

public class RegionActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private GridView region_grid_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_region;
    }

    @Override
    protected void initView() {
        back = findViewById(R.id.back);
        region_grid_view = findViewById(R.id.region_grid_view);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The order of this list is the grid order, so the clicked position maps straight to a
        // name. The list is final so the click listener can read it.
        final List<String> regions = new ArrayList<>();
        regions.add("全城");
        regions.add("武侯区");
        regions.add("锦江区");
        regions.add("青羊区");
        regions.add("金牛区");
        regions.add("成华区");
        regions.add("龙泉驿区");
        regions.add("温江区");
        regions.add("新都区");
        regions.add("青白江区");
        regions.add("双流区");
        regions.add("郫都区");
        region_grid_view.setAdapter(new RegionGridViewAdapter(regions));
        region_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The saved value is the displayed text itself, not its index, so changing a name
                // here changes what gets stored.
                App.set_sp("region", regions.get(position));
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every click that reaches this method closes the screen, and back is the only view
        // registered for it.
        finish();
    }
}
