/*
 * Searches gyms by name and opens a tapped result in GymDetailActivity. The search button calls
 * searchGym, which sends the entered text and, on a 200 response, puts a new GymListViewAdapter in
 * place. The item listener set up in initData reads rows through that adapter, so rows can only be
 * tapped once a search has succeeded.
 */
package com.example.gymreservation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.gymreservation.R;
import com.example.gymreservation.adapter.GymListViewAdapter;
import com.example.gymreservation.bean.AllGymAndCategoryBean;
import com.example.gymreservation.callback.OnResponseListening;
import com.example.gymreservation.custom.SearchEditText;
import com.example.gymreservation.request.SearchGymRequest;

public class GymSearchActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private SearchEditText edt_search;
    private Button btn_search;
    private ListView gym_list_view;
    /**
     * Null until the first successful search; each later successful search replaces it.
     */
    private GymListViewAdapter gymListViewAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        back = findViewById(R.id.back);
        edt_search = findViewById(R.id.edt_search);
        btn_search = findViewById(R.id.btn_search);
        gym_list_view = findViewById(R.id.gym_list_view);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        btn_search.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        gym_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps position i into the current adapter, so the row comes from the latest
                // successful search. The id is passed under "id", the same key GymListActivity
                // uses for the detail screen.
                AllGymAndCategoryBean.DataBean dataBean = (AllGymAndCategoryBean.DataBean) gymListViewAdapter.getItem(i);
                Bundle bundle = new Bundle();
                bundle.putInt("id", dataBean.getId());
                Log.d("papa", "dataBean.getId()="+dataBean.getId());
                Intent intent = new Intent(GymSearchActivity.this, GymDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_gym_search;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.btn_search:
                searchGym();
                break;

        }
    }

    private void searchGym(){
        String name = edt_search.getText().toString();

        // Only the exactly empty string is rejected; text made of spaces, such as "  ", is sent
        // unchanged as the search name.
        if (name == null || name.equals("")) {
            Toast.makeText(this, "搜索框不能为空", Toast.LENGTH_SHORT).show();
        } else {
            new SearchGymRequest().setParams(name).sendRequest(new OnResponseListening() {
                @Override
                public void onResponse(Object object) {
                    // Any exception while reading the response leaves the previous results on
                    // screen and shows the error toast.
                    try {
                        AllGymAndCategoryBean allGymAndCategoryBean = (AllGymAndCategoryBean) object;
                        if (allGymAndCategoryBean.getCode() == 200) {
                            // Built like category browsing in GymListActivity, with false and no
                            // click callback, and it replaces the previous results.
                            gymListViewAdapter = new GymListViewAdapter(allGymAndCategoryBean.getData(),false);
                            gym_list_view.setAdapter(gymListViewAdapter);
                        } else {
                            Toast.makeText(GymSearchActivity.this, "网络好像出错了", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        Toast.makeText(GymSearchActivity.this, "网络好像出错了", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }
}
