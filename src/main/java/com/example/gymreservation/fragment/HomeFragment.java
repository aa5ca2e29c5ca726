/*
 * Home tab: shows the chosen region, a search entry, a grid of category names and the gyms in the
 * region. Categories load once per created view in onCreateView. The gym list reloads in every
 * onResume from the region stored under "region" in App preferences, so a region picked on
 * RegionActivity shows up on return. Tapping a category opens GymListActivity with its name, and
 * tapping a gym opens GymDetailActivity with its id. The region and search texts open their own
 * screens.
 */
package com.example.gymreservation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.gymreservation.R;
import com.example.gymreservation.activity.GymDetailActivity;
import com.example.gymreservation.activity.GymListActivity;
import com.example.gymreservation.activity.GymSearchActivity;
import com.example.gymreservation.activity.RegionActivity;
import com.example.gymreservation.adapter.GymListViewAdapter;
import com.example.gymreservation.adapter.RegionGridViewAdapter;
import com.example.gymreservation.application.App;
import com.example.gymreservation.bean.AllCategoryBean;
import com.example.gymreservation.bean.AllGymAndCategoryBean;
import com.example.gymreservation.callback.OnResponseListening;
import com.example.gymreservation.request.GetAllCategoryRequest;
import com.example.gymreservation.request.GetAllGymAndCategoryRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：所选区域、搜索入口、运动项目、区域内的场馆
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    private TextView region;
    private TextView search;
    private GridView category_grid_view;
    private ListView gym_list_view;

    /**
     * Listeners are attached before any adapter is set; items become clickable once the responses
     * fill the grid and the list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        region = view.findViewById(R.id.region);
        search = view.findViewById(R.id.search);
        category_grid_view = view.findViewById(R.id.category_grid_view);
        gym_list_view = view.findViewById(R.id.gym_list_view);
        region.setOnClickListener(this);
        search.setOnClickListener(this);
        category_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), GymListActivity.class);
                // getItemAtPosition returns the adapter item, which for the RegionGridViewAdapter
                // set in getCategory is the category name string.
                intent.putExtra("categoryName", (String) parent.getItemAtPosition(position));
                startActivity(intent);
            }
        });
        gym_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The list's adapter is a GymListViewAdapter whose getItem returns the gym bean,
                // so the cast holds and its id goes to the detail screen.
                AllGymAndCategoryBean.DataBean dataBean = (AllGymAndCategoryBean.DataBean) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), GymDetailActivity.class);
                intent.putExtra("id", dataBean.getId());
                startActivity(intent);
            }
        });
        getCategory();
        return view;
    }

    /**
     * 从区域选择界面回来时，区域和场馆都重新显示
     */
    @Override
    public void onResume() {
        super.onResume();
        // "全城" is used when no region has been stored yet; the value read is also the request
        // parameter.
        String regionName = (String) App.get_sp("region", "全城");
        region.setText(regionName);
        new GetAllGymAndCategoryRequest().setParams(regionName).sendRequest(new OnResponseListening() {
            @Override
            public void onResponse(Object response) {
                AllGymAndCategoryBean bean = (AllGymAndCategoryBean) response;
                if (bean.getCode() == 200) {
                    // A new adapter replaces the old one on each successful response; on any other
                    // code the previous list stays.
                    gym_list_view.setAdapter(new GymListViewAdapter(bean.getData(), false));
                }
            }
        });
    }

    private void getCategory() {
        new GetAllCategoryRequest().sendRequest(new OnResponseListening() {
            @Override
            public void onResponse(Object response) {
                AllCategoryBean bean = (AllCategoryBean) response;
                // Names are copied out in response order; on any other code the grid stays without
                // an adapter.
                if (bean.getCode() == 200) {
                    List<String> names = new ArrayList<>();
                    for (AllCategoryBean.DataBean category : bean.getData()) {
                        names.add(category.getName());
                    }
                    category_grid_view.setAdapter(new RegionGridViewAdapter(names));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the region and search views use this listener; the grid and the list use item click
        // listeners instead.
        switch (v.getId()) {
            case R.id.region:
                startActivity(new Intent(getActivity(), RegionActivity.class));
                break;
            case R.id.search:
                startActivity(new Intent(getActivity(), GymSearchActivity.class));
                break;
        }
    }
}
