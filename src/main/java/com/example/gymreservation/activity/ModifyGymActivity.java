/*
 * Edits one gym's details, picture, and per-category prices and places. initData reads the gym id
 * from the starting Intent, and getData loads that gym into the form and the category list.
 * Tapping the picture opens the gallery; onActivityResult resolves the chosen image to a file
 * path, uploads it and, on success, stores the resulting URL in current_pic. Confirm validates the
 * text fields and sends the gym update with current_pic. Only after that update returns code 200
 * does it send a second request carrying the category list as a JSON array.
 */
package com.example.gymreservation.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.gymreservation.R;
import com.example.gymreservation.adapter.ModifyCategoryListViewAdapter;
import com.example.gymreservation.bean.OneGymBean;
import com.example.gymreservation.bean.SuccessBean;
import com.example.gymreservation.callback.OnResponseListening;
import com.example.gymreservation.request.GetOneGymRequest;
import com.example.gymreservation.request.UpdateGymCategoryRequest;
import com.example.gymreservation.request.UpdateGymRequest;
import com.example.gymreservation.util.CommonUtil;
import com.example.gymreservation.util.QnUploadHelper;
import com.qiniu.android.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModifyGymActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private Button confirm;
    private ImageView gym_pic;
    private EditText gym_name;
    private EditText gym_location;
    private EditText gym_start_time;
    private EditText gym_end_time;
    private EditText gym_region;
    private EditText gym_description;
    private ListView list_view;
    private ModifyCategoryListViewAdapter categoryListViewAdapter;
    //用于存放图片的地址
    private String current_pic = "";
    //这个是图片的路径,用于传递给七牛云，得到返回地址
    String photoPath;
    /**
     * getData replaces this list with the server's list and hands the same instance to the
     * adapter, so the items updateRequest serialises are the ones that adapter holds. Until the
     * load finishes, the list is empty.
     */
    private List<OneGymBean.DataBean.CategoryHelpListBean> categoryHelpListBeans = new ArrayList<>();
    /**
     * Set from the Intent extra "gymId", defaulting to 1, and used by the load, the gym update and
     * every category object.
     */
    private int gymId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_modify_gym;
    }

    @Override
    protected void initView() {
        back = findViewById(R.id.back);
        confirm = findViewById(R.id.confirm);
        gym_pic = findViewById(R.id.gym_pic);
        gym_name = findViewById(R.id.gym_name);
        gym_location = findViewById(R.id.gym_location);
        gym_start_time = findViewById(R.id.gym_start_time);
        gym_end_time = findViewById(R.id.gym_end_time);
        gym_region = findViewById(R.id.gym_region);
        gym_description = findViewById(R.id.gym_description);
        list_view = findViewById(R.id.list_view);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        confirm.setOnClickListener(this);
        gym_pic.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        gymId = getIntent().getIntExtra("gymId", 1);
        Log.d("papa", "gymId=" + gymId);
        getData();
    }

    private void getData() {
        new GetOneGymRequest().setParams(gymId).sendRequest(new OnResponseListening() {
            @Override
            public void onResponse(Object response) {
                try {
                    OneGymBean oneGymBean = (OneGymBean) response;
                    if (oneGymBean.getCode() == 200) {
                        OneGymBean.DataBean dataBean = oneGymBean.getData();
                        // current_pic starts as the gym's existing picture, so saving without
                        // picking a new image resends the same URL.
                        current_pic = dataBean.getPicture();
                        Glide.with(ModifyGymActivity.this).load(dataBean.getPicture()).into(gym_pic);
                        gym_name.setText(dataBean.getName());
                        gym_location.setText(dataBean.getLocation());
                        gym_start_time.setText(dataBean.getStartTime());
                        gym_end_time.setText(dataBean.getEndTime());
                        gym_region.setText(dataBean.getRegion());
                        // A null description is shown as an empty field. Any other value must be a
                        // String for this cast to succeed.
                        String description = (String) dataBean.getDescription();
                        if (description == null) {
                            gym_description.setText("");
                        } else {
                            gym_description.setText(description);
                        }
                        categoryHelpListBeans = dataBean.getCategoryHelpList();
                        categoryListViewAdapter = new ModifyCategoryListViewAdapter(categoryHelpListBeans);
                        list_view.setAdapter(categoryListViewAdapter);
                    } else {
                        // A non-200 reply leaves the form empty and the category list unset, while
                        // a failed cast is only logged.
                        Toast.makeText(ModifyGymActivity.this, "网络好像出现了问题~", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.confirm:
                updateRequest();
                break;
            case R.id.gym_pic:
                openAlbum();
                break;
            default:
                break;
        }
    }

    //打开相册
    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 1 is the case onActivityResult handles, and the picked image arrives there.
        startActivityForResult(intent, 1);
    }

    private void updateRequest() {
        Log.d("papa", "categoryHelpListBeans.size()=" + categoryHelpListBeans.size());
        String gymName = gym_name.getText().toString().trim();
        String gymLocation = gym_location.getText().toString().trim();
        String gymRegion = gym_region.getText().toString().trim();
        String gymStartTime = gym_start_time.getText().toString().trim();
        String gymEndTime = gym_end_time.getText().toString().trim();
        String gymDescription = gym_description.getText().toString().trim();
        // Name, location, region and both times must be non-empty after trimming, but the
        // description may be empty. The times are sent exactly as typed, with no format check
        // here.
        if (TextUtils.isEmpty(gymName) || gymLocation.isEmpty() || gymRegion.isEmpty() || gymStartTime.isEmpty() || gymEndTime.isEmpty()) {
            Toast.makeText(this, "输入框不能为空!", Toast.LENGTH_SHORT).show();
        } else {
            // If confirm is pressed before getData has answered, current_pic is still empty and
            // the category list has no items. In that case the update goes out with an empty
            // picture and the later category request carries "[]".
            new UpdateGymRequest().setParams(gymId, gymName, gymLocation, gymStartTime, gymEndTime, gymRegion, gymDescription, current_pic).sendRequest(new OnResponseListening() {
                @Override
                public void onResponse(Object response) {
                    try {
                        SuccessBean successBean = (SuccessBean) response;
                        Log.d("papa", response.toString());
                        if (successBean.getCode() == 200) {
                            // Builds one JSON object per category, so two categories give a
                            // two-element array. Each object holds this gymId and the category's
                            // id, name, price and places, and the whole array is sent as a single
                            // string.
                            JSONArray jsonArray = new JSONArray();
                            for (OneGymBean.DataBean.CategoryHelpListBean item : categoryHelpListBeans) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("gymId", gymId);
                                jsonObject.put("categoryId", item.getId());
                                jsonObject.put("categoryName", item.getName());
                                jsonObject.put("price", item.getPrice());
                                jsonObject.put("places", item.getPlaces());
                                jsonArray.put(jsonObject);
                            }
                            Log.d("papa", "jsonArray.toString()=" + jsonArray.toString());
                            //再发送一次请求，更新场馆的项目信息
                            new UpdateGymCategoryRequest().setParams(jsonArray.toString()).sendRequest(new OnResponseListening() {
                                @Override
                                public void onResponse(Object response) {
                                    SuccessBean successBean = (SuccessBean) response;
                                    if (successBean.getCode() == 200) {
                                        Toast.makeText(ModifyGymActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(ModifyGymActivity.this, "网络好像出错了~", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                        } else {
                            Toast.makeText(ModifyGymActivity.this, "网络好像出错了~", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    //在这里就实现七牛云的接口，先得到图片地址，然后再传递给七牛云
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1, the gallery pick, is handled. A pick that does not return
        // RESULT_OK, or that returns null data, leaves current_pic and the shown picture
        // unchanged.
        switch (requestCode) {
            case 1:
                //选择相册回应的
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        return;
                    } else {
                        try {
                            Uri mImageUri = data.getData();

                            final String[] PROJECTION = {MediaStore.Images.ImageColumns.DATA};

                            // The DATA column of the picked content URI supplies the image's file
                            // path. An empty cursor or a missing column throws, and the catch
                            // below shows the upload-failed message.
                            Cursor cursor = managedQuery(mImageUri, PROJECTION, null, null, null);
                            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                            cursor.moveToFirst();

                            //这个photoPath就是图片的路径
                            photoPath = cursor.getString(columnIndex);
                            Log.i("papa", "photoPath" + photoPath);
                            //调用七牛云接口
                            //random 用以标识文件
                            QnUploadHelper.uploadPic(photoPath, CommonUtil.getRandomString(10), new QnUploadHelper.UploadCallBack() {

                                @Override
                                public void success(String url) {
                                    Log.i("papa", "url=" + url);
                                    // The returned key is appended to a fixed host prefix.
                                    // current_pic changes only here, so a failed upload keeps the
                                    // previous picture for the next save.
                                    String finalUrl = "http://gym-images.example/" + url;
                                    Glide.with(ModifyGymActivity.this).load(finalUrl).into(gym_pic);
                                    //得到这个地址，传递给服务器
                                    current_pic = finalUrl;
                                    Toast.makeText(ModifyGymActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void fail(String key, ResponseInfo info) {
                                    Log.i("papa", "key+info.error=" + key + info.error);
                                    Toast.makeText(ModifyGymActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

}
