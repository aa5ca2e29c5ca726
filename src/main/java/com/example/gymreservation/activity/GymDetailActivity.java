/*
 * Shows one gym's details, its reviews and booking controls, and sends a reservation for the slot
 * the user picks. The gym id comes from the launching intent. Two asynchronous requests fill the
 * details, category tabs, place list and review list. The current_* fields hold the chosen
 * category, place, date, price and time. Every listener writes to them, and both the booking
 * dialog and the reservation request read them. The reservation button first fetches the times
 * already booked for the current selection, then shows a grid of slots, and the dialog's button
 * sends the reservation built from those fields.
 */
package com.example.gymreservation.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.example.gymreservation.R;
import com.example.gymreservation.adapter.DateListViewAdapter;
import com.example.gymreservation.adapter.EvaluateListViewAdapter;
import com.example.gymreservation.adapter.PlaceListViewAdapter;
import com.example.gymreservation.adapter.TimeGridViewAdapter;
import com.example.gymreservation.application.App;
import com.example.gymreservation.bean.AllOrderBean;
import com.example.gymreservation.bean.EvaluateBean;
import com.example.gymreservation.bean.OneGymBean;
import com.example.gymreservation.bean.SuccessBean;
import com.example.gymreservation.callback.OnResponseListening;
import com.example.gymreservation.request.GetEvaluateRequest;
import com.example.gymreservation.request.GetOneGymRequest;
import com.example.gymreservation.request.GetOrderDateRequest;
import com.example.gymreservation.request.ReservationRequest;
import com.example.gymreservation.util.CommonUtil;
import com.example.gymreservation.util.HorizontalListView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GymDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView gym_pic;
    private ImageView back;
    private TextView gym_name, gym_location, gym_description;
    private TabLayout category_tab_layout;
    private HorizontalListView date_list_view, place_list_view;
    private TextView start_and_end_time;
    private TextView price;
    private Button reservation;
    private DateListViewAdapter dateListViewAdapter;
    private PlaceListViewAdapter placeListViewAdapter;
    private ListView evaluate_list_view;
    private EvaluateListViewAdapter evaluateListViewAdapter;

    /**
     * Categories from the gym response, in tab order, so a tab position indexes straight into this
     * list; it stays null until that response arrives.
     */
    private List<OneGymBean.DataBean.CategoryHelpListBean> categoryHelpListBean;
    private AlertDialog.Builder dialog;
    /**
     * The selection state shared by the list and tab listeners, the dialog and orderRequest;
     * current_date is a month-day string used with selectedYear() to build full timestamps.
     */
    private String current_category = "";
    private String current_date = "";
    private String current_place = "";
    private int current_price = 0;
    private String current_start_time = "";
    private String current_end_time = "";
    /**
     * The slot picked in the dialog as "HH:mm"; an empty value means no bookable slot is chosen,
     * and orderRequest refuses to send.
     */
    private String current_time = "";
    private List<String> dates;
    private List<String> places;
    private List<String> times;
    private GridView dialog_grid_layout;
    private TimeGridViewAdapter timeGridViewAdapter;
    /**
     * One map per slot in the dialog grid, with key "time" and key "isGray" set to "T" (not
     * selectable) or "F"; the click listener reads it by grid position.
     */
    private List<Map<String, String>> mapList;

    /**
     * Falls back to 1 when the intent carries no "id" extra.
     */
    private int gymId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_gym_detail;
    }

    @Override
    protected void initView() {
        gym_pic = findViewById(R.id.gym_pic);
        back = findViewById(R.id.back);
        gym_name = findViewById(R.id.gym_name);
        gym_location = findViewById(R.id.gym_location);
        gym_description = findViewById(R.id.gym_description);
        category_tab_layout = findViewById(R.id.category_tab_layout);
        date_list_view = findViewById(R.id.date_list_view);
        place_list_view = findViewById(R.id.place_list_view);
        start_and_end_time = findViewById(R.id.start_and_end_time);
        price = findViewById(R.id.price);
        reservation = findViewById(R.id.reservation);
        evaluate_list_view = findViewById(R.id.evaluate_list_view);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        reservation.setOnClickListener(this);
        /**
         * 日期OnItemSelectedListener
         */
        date_list_view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("papa", "date_list_view-setOnItemSelectedListener=" + position);
                // The adapter only marks the row, and the date itself is read from dates by the
                // same index, since the adapter was built from that list.
                dateListViewAdapter.changeSelected(position);
                current_date = dates.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /**
         * 类别OnTabSelectedListener
         */
        category_tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.d("papa", "addOnTabSelectedListener=" + tab.getPosition());
                // This also runs when the first tab is added in getDataFromNet, because TabLayout
                // selects the first tab it receives; that is how current_category gets its first
                // value.
                changeCategory(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        /**
         * 场馆OnItemSelectedListener
         */
        place_list_view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("papa", "place_list_view-setOnItemSelectedListener=" + position);
                placeListViewAdapter.changeSelected(position);
                // Only the place changes here; the category and price stay as the selected tab set
                // them.
                current_place = places.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    protected void initData() {
        gymId = getIntent().getIntExtra("id", 1);
        // Both requests run asynchronously, so the date list below is filled before either
        // response and the gym fields stay empty until getDataFromNet answers.
        getDataFromNet();
        getEvaluate();

        /**
         * 日期数据
         */
        //未来7天日期
        dates = CommonUtil.getFutureDays(7);

        // Weekday labels and dates are two parallel lists of the same length, so row i shows label
        // i for date i.
        dateListViewAdapter = new DateListViewAdapter(CommonUtil.getFutureWeeks(7), dates);
        date_list_view.setAdapter(dateListViewAdapter);
        // The first day is the default selection, so a dialog opened before any date is tapped
        // still has a date to query.
        current_date = dates.get(0);


    }

    private void getEvaluate() {
        GetEvaluateRequest getEvaluateRequest = new GetEvaluateRequest();
        getEvaluateRequest.setParams(gymId).sendRequest(new OnResponseListening() {
            @Override
            public void onResponse(Object response) {
                EvaluateBean evaluateBean = (EvaluateBean) response;
                // Any other code leaves the review list without an adapter, so it stays empty.
                if (evaluateBean.getCode() == 200) {
                    evaluateListViewAdapter = new EvaluateListViewAdapter(evaluateBean.getData());
                    evaluate_list_view.setAdapter(evaluateListViewAdapter);
                    // Called after setAdapter because the height is computed from the adapter's
                    // rows.
                    setListViewHeight(evaluate_list_view);
                }
            }
        });
    }

    /**
     * 动态设置listview的高度
     *
     * @param listView
     */
    public void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built and measured once just to read its height, without being attached to
        // the list.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // The value 1 has zero mode bits, so it is an UNSPECIFIED MeasureSpec and each row
            // reports its natural height.
            listItem.measure(1, 1);// 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // Dividers sit only between rows, hence count minus one. For example, 3 rows of 100 px, a
        // 2 px divider and 10 px top and bottom padding give 300 + 4 + 20 = 324 px, so the
        // ListView is tall enough to show every row.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0)) + listView.getPaddingTop() + listView.getPaddingBottom();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度

        listView.setLayoutParams(params);
    }

    /**
     * 改变类别
     *
     * @param position
     */
    private void changeCategory(int position) {
        // Requires categoryHelpListBean to be loaded, which holds because tabs are only added
        // after it is assigned.
        OneGymBean.DataBean.CategoryHelpListBean category = categoryHelpListBean.get(position);
        places = CommonUtil.stringToList(category.getPlaces());
        placeListViewAdapter = new PlaceListViewAdapter(places);
        place_list_view.setAdapter(placeListViewAdapter);
        // Switching category resets the place to the first of the new list; an empty place list
        // would make this get(0) throw.
        current_place = places.get(0);
        current_category = category.getName();
        current_price = category.getPrice();
        price.setText("￥" + current_price);

    }

    private void getDataFromNet() {
        GetOneGymRequest getOneGymRequest = new GetOneGymRequest();
        getOneGymRequest.setParams(gymId).sendRequest(new OnResponseListening() {
            @Override
            public void onResponse(Object response) {
                OneGymBean oneGymBean = null;
                try {
                    oneGymBean = (OneGymBean) response;
                    // Only code 200 fills the screen; otherwise a toast is shown and tabs, places
                    // and times stay unset.
                    if (oneGymBean.getCode() == 200) {
                        OneGymBean.DataBean oneGymData = oneGymBean.getData();
                        Glide.with(GymDetailActivity.this).load(oneGymData.getPicture()).into(gym_pic);
                        gym_name.setText(oneGymData.getName());
                        gym_location.setText(oneGymData.getLocation());
                        // Drops the last three characters, so "08:00:00" becomes "08:00", the
                        // "HH:mm" form used for the dialog text and for cutting slots.
                        current_start_time = oneGymData.getStartTime().substring(0, oneGymData.getStartTime().length() - 3);
                        current_end_time = oneGymData.getEndTime().substring(0, oneGymData.getEndTime().length() - 3);
                        start_and_end_time.setText(current_start_time + "至" + current_end_time + "之内,任选半个小时");
                        Object description = oneGymData.getDescription();
                        // A null description shows a fixed placeholder, and any other value is
                        // cast to String.
                        if (description == null) {
                            gym_description.setText("商家未设置场馆服务");
                        } else {
                            gym_description.setText((String) description);
                        }

                        // Assigned before the tabs are added, because adding the first tab
                        // triggers changeCategory, which reads this list.
                        categoryHelpListBean = oneGymData.getCategoryHelpList();
                        for (OneGymBean.DataBean.CategoryHelpListBean category : categoryHelpListBean) {
                            category_tab_layout.addTab(category_tab_layout.newTab().setText(category.getName()));
                        }

                        // Mirrors changeCategory for the first category, setting the price and
                        // places right after the tabs are built.
                        OneGymBean.DataBean.CategoryHelpListBean category0 = categoryHelpListBean.get(0);
                        price.setText("￥" + category0.getPrice());
                        places = CommonUtil.stringToList(category0.getPlaces());
                        placeListViewAdapter = new PlaceListViewAdapter(places);
                        place_list_view.setAdapter(placeListViewAdapter);
                        current_place = places.get(0);
                    } else {
                        Toast.makeText(GymDetailActivity.this, "网络好像出现了问题~", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any exception in the block, such as a failed cast or an empty category list,
                    // is only printed, and the screen keeps whatever was already set.
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Only the back and reservation views are registered with this listener in initListener.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.reservation:
                createDialog();
                break;
        }
    }

    private void createDialog() {
        // A new builder and layout are made on each press, so every dialog reflects the selection
        // at that moment.
        dialog = new AlertDialog.Builder(this);
        // 上次选的时间不属于这次的日期和场地，要重新选
        current_time = "";
        View dialog_layout = LayoutInflater.from(this).inflate(R.layout.dialog_select_time, null, false);
        TextView dialog_category = dialog_layout.findViewById(R.id.dialog_category);
        TextView dialog_price = dialog_layout.findViewById(R.id.dialog_price);
        TextView dialog_date = dialog_layout.findViewById(R.id.dialog_date);
        dialog_grid_layout = dialog_layout.findViewById(R.id.dialog_grid_layout);
        Button dialog_reservation = dialog_layout.findViewById(R.id.dialog_reservation);
        dialog_category.setText(current_category + "-" + current_place);
        dialog_price.setText("￥" + current_price);
        dialog_date.setText(current_date + "  " + current_start_time + "至" + current_end_time + "之内,任选半个小时");
        // The year is computed once and reused for the query date and for every slot timestamp, so
        // they all match.
        int year = selectedYear();
        // The day at midnight, in the same "yyyy-MM-dd HH:mm:ss" form that orderRequest sends as
        // createTime.
        String date = year + "-" + current_date + " 00:00:00";
        //获取某个场馆下某个类别，某个具体场馆，某天已经有订单的时间
        GetOrderDateRequest getOrderDateRequest = new GetOrderDateRequest();
        // The dialog is shown only from this callback, so nothing appears until the booked times
        // are known.
        getOrderDateRequest.setParams(gymId, current_category, current_place, date).sendRequest(new OnResponseListening() {
            @Override
            public void onResponse(Object response) {
                AllOrderBean allOrderBean = (AllOrderBean) response;
                // On any other code the dialog is never shown and only a toast appears.
                if (allOrderBean.getCode() == 200) {
                    Log.d("数据", allOrderBean.toString());
                    List<String> orderedDate = new ArrayList<>();
                    for (AllOrderBean.DataBean data : allOrderBean.getData()) {
                        // Keeps the first 11 characters of createTime, the "yyyy-MM-dd " date plus
                        // its space, and appends the order's start time, giving strings comparable
                        // with each slot's "yyyy-MM-dd HH:mm:00".
                        orderedDate.add(data.getCreateTime().substring(0, 11) + data.getStartTime());
                        Log.d("papa", "OrderedDate=" + data.getCreateTime().substring(0, 11) + data.getStartTime());
                    }
                    mapList = new ArrayList<>();
                    // The slots lie between the gym's opening and closing times, in the "HH:mm"
                    // form that is appended with ":00" below.
                    times = CommonUtil.cutDate("m", current_start_time, current_end_time);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Now is formatted and parsed back with the same pattern, so it is compared at
                    // the same precision as the slot times.
                    String currentTime = dateFormat.format(new Date());
                    for (String time : times) {
                        // selectedYear() is prefixed to current_date (the next year for a day
                        // earlier in the year than today), so current_date is expected to hold
                        // only month and day, as produced by CommonUtil.getFutureDays.
                        String date = year + "-" + current_date + " " + time + ":00";
                        HashMap<String, String> map = new HashMap<>();
                        map.put("time", time);
                        try {
                            // A slot that has already started today is grayed whether or not it is
                            // booked, and only later slots are checked against the orders.
                            if (dateFormat.parse(currentTime).after(dateFormat.parse(date))) {
                                map.put("isGray", "T");
                            } else {
                                //默认可选
                                map.put("isGray", "F");
                                // A slot is grayed as soon as one order's start timestamp equals
                                // it exactly.
                                for (String order : orderedDate) {
                                    //当前时间点已有订单置灰
                                    if (order.equals(date)) {
                                        map.put("isGray", "T");
                                        break;
                                    }
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        mapList.add(map);
                    }

                    timeGridViewAdapter = new TimeGridViewAdapter(mapList);

                    dialog_grid_layout.setAdapter(timeGridViewAdapter);
                    dialog_grid_layout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Tapping a grayed slot clears the choice instead of keeping an
                            // earlier one, so orderRequest will ask for a time.
                            if (mapList.get(position).get("isGray").equals("T")) {
                                current_time = "";
                            } else {
                                current_time = mapList.get(position).get("time");
                            }
                            // The tapped cell is highlighted even when it is grayed; only
                            // current_time decides whether a booking can be sent.
                            timeGridViewAdapter.changeSelected(position);
                        }
                    });

                    dialog_reservation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            orderRequest();
                        }
                    });

                    // The view is attached and the dialog shown only after the grid and both
                    // listeners are set.
                    dialog.setView(dialog_layout);
                    dialog.show();
                }else{
                    Toast.makeText(GymDetailActivity.this, "网络好像出错了", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /** 所选日期(MM-dd)的年份：早于今天的日期是七天内跨到的明年 */
    private int selectedYear() {
        // The date list spans seven days from today, so a month-day that sorts before today's can
        // only fall in the next year, such as a January day picked in late December.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // String order works here because both sides are zero-padded "MM-dd".
        return current_date.compareTo(new SimpleDateFormat("MM-dd").format(new Date())) < 0 ? year + 1 : year;
    }

    private void orderRequest() {
        // Reads the stored user id, where 0 is the default when none is saved and is treated as
        // not logged in.
        int uId = (int) App.get_sp("id", 0);
        if (uId == 0) {
            Toast.makeText(this, "请先登录~", Toast.LENGTH_SHORT).show();
        } else {
            // An empty time comes from createDialog's reset or from tapping a grayed slot.
            if (TextUtils.isEmpty(current_time)) {
                Toast.makeText(this, "请选择时间~", Toast.LENGTH_SHORT).show();
            } else {
                String startTime = (current_time + ":00");
                // The end time is derived from the chosen start by CommonUtil.futureMinute and
                // given seconds, like the start time.
                String endTime = (CommonUtil.futureMinute(current_time) + ":00");
                // Uses the same midnight timestamp form as the booked-times query, so a new order
                // is found by that query on the same day.
                String createTime = selectedYear() + "-" + current_date + " 00:00:00";
                ReservationRequest reservationRequest = new ReservationRequest();
                reservationRequest.setParams(uId, gymId, current_category, current_place, current_price, startTime, endTime, createTime)
                        .sendRequest(new OnResponseListening() {
                            @Override
                            public void onResponse(Object response) {
                                try {
                                    SuccessBean successBean = (SuccessBean) response;
                                    // Code 200 confirms the booking; any other code shows the
                                    // server's message, and a cast or other failure is only
                                    // printed.
                                    if (successBean.getCode() == 200) {
                                        Log.i("TAG", "onResponse: " + new Gson().toJson(response));
                                        Toast.makeText(GymDetailActivity.this, "预订成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(GymDetailActivity.this, successBean.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }

        }
    }
}
