/*
 * Shows a list of gyms in one of two modes, chosen by the intent's "categoryName" extra. In
 * category mode, tapping a row opens GymDetailActivity. In management mode, tapping a row opens
 * ModifyGymActivity, and rows can trigger deletion. initView looks up the views and builds the
 * progress dialog that initData shows, so it must run before initData. Each list request replaces
 * dataBeanList with the server's list and builds a new GymListViewAdapter over it. In management
 * mode the adapter gets this activity as its ClickInView, whose click leads through commonDialog
 * to DeleteGymRequest and to removing the row from dataBeanList.
 */
package com.example.gymreservation.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.example.gymreservation.R;
import com.example.gymreservation.adapter.GymListViewAdapter;
import com.example.gymreservation.application.App;
import com.example.gymreservation.bean.AllGymAndCategoryBean;
import com.example.gymreservation.bean.SuccessBean;
import com.example.gymreservation.callback.ClickInView;
import com.example.gymreservation.callback.OnResponseListening;
import com.example.gymreservation.request.DeleteGymRequest;
import com.example.gymreservation.request.GetAllGymParamRequest;
import com.example.gymreservation.request.GetGymByCategoryNameRequest;

import java.util.ArrayList;
import java.util.List;

public class GymListActivity extends BaseActivity implements View.OnClickListener,ClickInView {

    private ListView list_view;
    private ImageView back;
    private TextView title;
    private Button add_gym;
    /**
     * Replaced by the server's list on each successful response; it starts as an empty list so
     * that nothing indexes a null reference before the first load.
     */
    private List<AllGymAndCategoryBean.DataBean> dataBeanList = new ArrayList<>();
    private GymListViewAdapter gymListViewAdapter;
    private ProgressDialog dialog;
    private TextView nodata;
    /**
     * Stays null when the intent has no such extra, and initData then picks management mode.
     */
    private String categoryName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("数据加载中，请稍后...");
        list_view = findViewById(R.id.list_view);
        title = findViewById(R.id.title);
        back = findViewById(R.id.back);
        add_gym = findViewById(R.id.add_gym);
        nodata = findViewById(R.id.no_data);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        add_gym.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The progress dialog is dismissed when a list response arrives, whatever its code.
        dialog.show();
        try {
            // A missing extra gives null; the catch only prints the stack trace and leaves
            // categoryName null.
            categoryName = getIntent().getStringExtra("categoryName");
        }catch (Exception e){
            e.printStackTrace();
        }

        // With a category name: browse that category; otherwise: manage own gyms
        if (!(categoryName == null || categoryName.isEmpty())) {
            title.setText(categoryName);
            add_gym.setVisibility(View.GONE);
            getSelectedCategoryGym();
            list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Takes the row through the adapter's getItem at the position the ListView
                    // reports, and passes the gym id to the detail screen under the key "id".
                    AllGymAndCategoryBean.DataBean dataBean = (AllGymAndCategoryBean.DataBean) gymListViewAdapter.getItem(i);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", dataBean.getId());
                    Log.d("papa", "dataBean.getId()="+dataBean.getId());
                    Intent intent = new Intent(GymListActivity.this, GymDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        } else {
            title.setText("我的体育馆");
            add_gym.setVisibility(View.VISIBLE);
            getMyGymData();
            list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Indexes dataBeanList directly, so the list must still match the rows on
                    // screen. The id goes to ModifyGymActivity under "gymId", a different key from
                    // the detail screen's "id".
                    int id = dataBeanList.get(position).getId();
                    Bundle bundle = new Bundle();
                    bundle.putInt("gymId", id);
                    Intent intent = new Intent(GymListActivity.this, ModifyGymActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        }
    }


    /**
     * Loads the gyms of categoryName. On code 200 it shows the no-data view for a null or empty
     * list, otherwise the list view, and then attaches an adapter built with false and no click
     * callback. Any other code only shows a network toast.
     */
    private void getSelectedCategoryGym() {
        new GetGymByCategoryNameRequest().setParams(categoryName).sendRequest(new OnResponseListening() {
            @Override
            public void onResponse(Object object) {
                dialog.dismiss();
                AllGymAndCategoryBean allGymAndCategoryBean = (AllGymAndCategoryBean) object;
                if (allGymAndCategoryBean.getCode() == 200) {
                    dataBeanList = allGymAndCategoryBean.getData();
                    if (!(dataBeanList != null && dataBeanList.size() > 0)) {
                        nodata.setVisibility(View.VISIBLE);
                    }else{
                        list_view.setVisibility(View.VISIBLE);
                    }
                    gymListViewAdapter = new GymListViewAdapter(dataBeanList,false);
                    list_view.setAdapter(gymListViewAdapter);
                } else {
                    Toast.makeText(GymListActivity.this, "网络好像出现问题~", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Picks the request from stored preferences. roleName defaults to "user" and id to 0, so with
     * nothing stored the user branch runs with id 0. A response with any code other than 200 only
     * closes the progress dialog.
     */
    private void getMyGymData() {
        int id = (int) App.get_sp("id",0);
        String role = (String) App.get_sp("roleName", "user");
        // Admins see all gyms, other users only their own
        if(role.equals("admin")){
            // Hides the create button for admins, overriding the VISIBLE that initData set just
            // before this call.
            add_gym.setVisibility(View.GONE);
            new GetAllGymParamRequest().sendRequest(new OnResponseListening() {
                @Override
                public void onResponse(Object object) {
                    dialog.dismiss();
                    AllGymAndCategoryBean allGymAndCategoryBean = (AllGymAndCategoryBean) object;
                    if (allGymAndCategoryBean.getCode() == 200) {
                        dataBeanList = allGymAndCategoryBean.getData();
                        // Passing this activity as ClickInView lets the adapter call click with a
                        // row's view. The user branch below builds its adapter the same way.
                        gymListViewAdapter = new GymListViewAdapter(dataBeanList,true,GymListActivity.this);
                        list_view.setAdapter(gymListViewAdapter);
                    }
                }
            });
        }else{
            // Handles the response the same way as the admin branch, but the request is scoped by
            // the stored user id.
            new GetAllGymParamRequest().setParams(id).sendRequest(new OnResponseListening() {
                @Override
                public void onResponse(Object object) {
                    dialog.dismiss();
                    AllGymAndCategoryBean allGymAndCategoryBean = (AllGymAndCategoryBean) object;
                    if (allGymAndCategoryBean.getCode() == 200) {
                        dataBeanList = allGymAndCategoryBean.getData();
                        gymListViewAdapter = new GymListViewAdapter(dataBeanList,true,GymListActivity.this);
                        list_view.setAdapter(gymListViewAdapter);
                    }
                }
            });
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_gym:
                startActivity(new Intent(this, CreateGymActivity.class));
                break;

        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_gym_list;
    }

    @Override
    public void click(View v) {
        // Expects the tapped view's tag to carry the row position as an Integer, which
        // commonDialog then uses as an index into dataBeanList.
        commonDialog((int)v.getTag());
    }

    /**
     * Asks for confirmation before deleting. For a tag of 2, the message names dataBeanList.get(2)
     * and the delete request carries that entry's id.
     */
    private void commonDialog(int position) {
        AllGymAndCategoryBean.DataBean dataBean = dataBeanList.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定删除 "+ dataBean.getName()+" ?");
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {

                        dialog.dismiss();
                    }
                });

        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface di, int i) {

                        // position and dataBean are captured when the dialog is built, so the
                        // removal below uses the same index that was confirmed.
                        new DeleteGymRequest().setParams(dataBean.getId()).sendRequest(new OnResponseListening() {
                            @Override
                            public void onResponse(Object object) {
                                SuccessBean successBean = (SuccessBean) object;
                                if(successBean.getCode() == 200){
                                    Toast.makeText(GymListActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                    // Removes the deleted row locally instead of reloading, then
                                    // notifies the adapter so the list redraws. On a non-200 code
                                    // the server's message is shown and the list is left
                                    // unchanged.
                                    dataBeanList.remove(position);
                                    gymListViewAdapter.notifyDataSetChanged();
                                    di.dismiss();
                                }else{
                                    Toast.makeText(GymListActivity.this, successBean.getMessage(), Toast.LENGTH_SHORT).show();
                                }

                            }
                        });


                    }
                });
        builder.create().show();
    }
}
