/*
 * Shows a list of reservation orders and lets staff mark pending ones as consumed. initData calls
 * getOrder, which picks one of two server requests by the locally stored role: an admin loads
 * every order, and anyone else loads the orders of the gym whose id is stored locally. A code-200
 * response replaces both dataBeanList and the adapter. The inner ManagerOrderListAdapter builds
 * one row per order and wires that row's button to a consume request that updates the row in
 * place, while the back button closes the screen.
 */
package com.example.gymreservation.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.gymreservation.R;
import com.example.gymreservation.application.App;
import com.example.gymreservation.bean.AllOrderGymUserBean;
import com.example.gymreservation.bean.SuccessBean;
import com.example.gymreservation.callback.OnResponseListening;
import com.example.gymreservation.request.ConsumeOrderRequest;
import com.example.gymreservation.request.FindAllOrderRequest;
import com.example.gymreservation.request.FindGymAllOrderRequest;

import java.util.List;

public class ManagerOrderActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private ListView list_view;
    /**
     * Holds the most recent order list from a code-200 response and is shared by reference with
     * the current adapter; it stays null until the first such response arrives.
     */
    private List<AllOrderGymUserBean.DataBean> dataBeanList;
    private ManagerOrderListAdapter orderListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_manager_order;
    }

    @Override
    protected void initView() {
        back = findViewById(R.id.back);
        list_view = findViewById(R.id.list_view);
    }

    @Override
    protected void initListener() {
        // This relies on initView having already assigned back, or the call throws a
        // NullPointerException.
        back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Orders are fetched once, when this data hook runs, and nothing on this screen reloads
        // them. Afterwards the list changes only through consume updates made here.
        getOrder();
    }

    private void getOrder() {
        // The role is read from local preferences and falls back to "user" when unset, so a device
        // with no stored role takes the per-gym branch. The cast assumes the stored value is a
        // String.
        String roleName = (String) App.get_sp("roleName", "user");
        if (roleName.equals("admin")) {
            new FindAllOrderRequest().sendRequest(new OnResponseListening() {
                @Override
                public void onResponse(Object response) {
                    try {
                        AllOrderGymUserBean allOrderGymUserBean = (AllOrderGymUserBean) response;
                        // The adapter is replaced only on code 200; on any other code or a failed
                        // cast the list keeps what it showed before, and a failed cast says so.
                        if (allOrderGymUserBean.getCode() == 200) {
                            dataBeanList = allOrderGymUserBean.getData();
                            orderListAdapter = new ManagerOrderListAdapter(dataBeanList);
                            list_view.setAdapter(orderListAdapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ManagerOrderActivity.this, "网络好像出错了", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // The gym id for the query is the locally stored "id", and 2 is used when none is
            // stored. The reply is handled the same way as in the admin branch.
            new FindGymAllOrderRequest().setParams(App.get_sp("id", 2)).sendRequest(new OnResponseListening() {
                @Override
                public void onResponse(Object response) {
                    try {
                        AllOrderGymUserBean allOrderGymUserBean = (AllOrderGymUserBean) response;
                        if (allOrderGymUserBean.getCode() == 200) {
                            dataBeanList = allOrderGymUserBean.getData();
                            orderListAdapter = new ManagerOrderListAdapter(dataBeanList);
                            list_view.setAdapter(orderListAdapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ManagerOrderActivity.this, "网络好像出错了", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Adapter over a fixed list of orders that never adds or removes items. Its count and items
     * come straight from that list, and each item's id is its position.
     */
    public class ManagerOrderListAdapter extends BaseAdapter {
        private List<AllOrderGymUserBean.DataBean> list;

        /**
         * The list is held by reference, not copied, so a status written into an item is seen by
         * later getView calls.
         */
        public ManagerOrderListAdapter(List<AllOrderGymUserBean.DataBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call instead of reusing convertView. As a
            // result, the views and the button captured by the click listener below belong to this
            // row alone.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_manager_order_list_view, parent, false);
            TextView nameView = convertView.findViewById(R.id.gym_name);
            TextView order_status = convertView.findViewById(R.id.order_status);
            ImageView picView = convertView.findViewById(R.id.gym_pic);
            TextView categoryView = convertView.findViewById(R.id.category);
            TextView locationView = convertView.findViewById(R.id.gym_location);
            TextView timeView = convertView.findViewById(R.id.gym_time);
            TextView orderTimeView = convertView.findViewById(R.id.order_time);
            TextView priceView = convertView.findViewById(R.id.price);
            TextView phoneView = convertView.findViewById(R.id.user_phone);
            Button cancel_order = convertView.findViewById(R.id.cancel_order);
            AllOrderGymUserBean.DataBean dataBean = list.get(position);
            //订单id
            int orderId = dataBean.getId();
            //这边服务项
            categoryView.setText(dataBean.getCategoryName());
            //价格
            priceView.setText("￥" + dataBean.getPrice());
            //场次
            timeView.setText(dataBean.getPlace());
            //时间
            String createTime = dataBean.getCreateTime().substring(5, 11);
            // Together with the creation-time slice above, this builds the order-time text from
            // characters 5 to 10 of the creation time plus the first five characters of the start
            // and end times. For values laid out as "yyyy-MM-dd HH:mm:ss" and "HH:mm:ss", the
            // result is "MM-dd HH:mm~HH:mm". Shorter strings throw StringIndexOutOfBoundsException
            // out of getView.
            String startTime = dataBean.getStartTime().substring(0, 5);
            String endTime = dataBean.getEndTime().substring(0, 5);
            orderTimeView.setText(createTime + startTime + "~" + endTime);
            String status = dataBean.getStatus();
            // Statuses "0", "2" and "3" each get their own label and hide the consume button. Any
            // other value, including an unexpected one, is shown as awaiting consumption and keeps
            // the button visible. getStatus must not return null, or equals throws.
            if (status.equals("0")) {
                order_status.setText("交易取消");
                cancel_order .setVisibility(View.GONE);
            } else if (status.equals("2")) {
                order_status.setText("交易成功");
                order_status.setTextColor(Color.parseColor("#07C061"));
                cancel_order .setVisibility(View.GONE);
            } else if (status.equals("3")) {
                order_status.setText("交易过期");
                cancel_order .setVisibility(View.GONE);
            } else {
                order_status.setText("待消费");
                order_status.setTextColor(Color.parseColor("#f25c48"));
            }
            //场馆
            AllOrderGymUserBean.DataBean.TGymBean tGymBean = dataBean.getTGym();
            //场馆名
            nameView.setText(tGymBean.getName());
            //场馆地址
            locationView.setText(tGymBean.getLocation());
            //场馆图片
            Glide.with(parent.getContext()).load(tGymBean.getPicture()).into(picView);
            //用户电话
            AllOrderGymUserBean.DataBean.TUserBean t_user = dataBean.getTUser();
            // Every order must carry its gym and user objects, since a null one throws in these
            // lines. Prefixing "" makes the phone always reach setText as text, because a bare int
            // passed to setText is read as a string resource id.
            phoneView.setText(""+t_user.getPhone());
            // The button reuses the cancel_order view but is relabelled, and its click sends a
            // consume request rather than a cancellation.
            cancel_order.setText("消费");

            cancel_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // orderId and dataBean are captured from this getView call, so the request
                    // targets the order shown in this row. Each tap made before a reply arrives
                    // sends its own request.
                    new ConsumeOrderRequest().setParams(orderId).sendRequest(new OnResponseListening() {
                        @Override
                        public void onResponse(Object response) {
                            try {
                                SuccessBean successBean = (SuccessBean) response;
                                // The row's views and the order's status in the list data both
                                // change, so a rebuilt row stays consumed.
                                if (successBean.getCode() == 200) {
                                    dataBean.setStatus("2");
                                    order_status.setText("交易成功");
                                    order_status.setTextColor(Color.parseColor("#07C061"));
                                    cancel_order .setVisibility(View.GONE);
                                    Toast.makeText(parent.getContext(), "消费成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(parent.getContext(), "" + successBean.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                // A failed cast is only logged: no message is shown and the row
                                // keeps its pending state.
                                e.printStackTrace();
                            }
                        }
                    });

                }
            });
            return convertView;
        }
    }
}
