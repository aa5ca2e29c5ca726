/*
 * Main screen with three tabs; selecting a tab replaces the container's content with a newly
 * created fragment for that position. Tabs are added in initData, before initListener registers
 * the selection listener, so the first fragment is shown by an explicit call.
 */
package com.example.gymreservation.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.example.gymreservation.R;
import com.example.gymreservation.fragment.HomeFragment;
import com.example.gymreservation.fragment.OrderFragment;
import com.example.gymreservation.fragment.UserFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * 主界面：首页、订单、我的三个标签
 */
public class MainActivity extends BaseActivity {
    private TabLayout tab_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        tab_layout = findViewById(R.id.tab_layout);
    }

    @Override
    protected void initData() {
        tab_layout.addTab(tab_layout.newTab().setText("首页"));
        tab_layout.addTab(tab_layout.newTab().setText("订单"));
        tab_layout.addTab(tab_layout.newTab().setText("我的"));
        // Adding the first tab selects it, but no listener is registered yet at this point, so
        // position 0 is shown here directly.
        showFragment(0);
    }

    @Override
    protected void initListener() {
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab does nothing, so the shown fragment is not rebuilt.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void showFragment(int position) {
        // Position 0 gives HomeFragment, 1 gives OrderFragment, and any other value gives
        // UserFragment; each call makes a new instance.
        Fragment fragment = position == 0 ? new HomeFragment() : position == 1 ? new OrderFragment() : new UserFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
