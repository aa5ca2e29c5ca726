/*
 * Shows the logged-in user's orders in a list. The view is inflated once. Each time the fragment
 * resumes, it asks the server for the orders of the stored user id and, on a 200 answer, fills the
 * list through a new adapter.
 */
package com.example.gymreservation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.example.gymreservation.R;
import com.example.gymreservation.adapter.OrderListViewAdapter;
import com.example.gymreservation.application.App;
import com.example.gymreservation.bean.AllOrderBean;
import com.example.gymreservation.callback.OnResponseListening;
import com.example.gymreservation.request.GetAllOrderRequest;

/**
 * 订单：登录用户自己的订单，每个订单可以去评价
 */
public class OrderFragment extends Fragment {
    private ListView list_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        list_view = view.findViewById(R.id.list_view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The id saved at login is read back; with none stored, 0 is sent as the user id.
        int userId = (int) App.get_sp("id", 0);
        new GetAllOrderRequest().setParams(userId).sendRequest(new OnResponseListening() {
            @Override
            public void onResponse(Object response) {
                AllOrderBean bean = (AllOrderBean) response;
                // Any other code leaves the list with whatever adapter it already had.
                if (bean.getCode() == 200) {
                    list_view.setAdapter(new OrderListViewAdapter(bean.getData()));
                }
            }
        });
    }
}
