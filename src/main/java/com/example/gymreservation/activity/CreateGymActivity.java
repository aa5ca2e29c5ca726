/*
 * Collects a new gym's details, one uploaded picture and a growable list of categories, then posts
 * them to the server as one JSON body. A picture flows from the system gallery through
 * onActivityResult into QnUploadHelper, whose success callback stores the image URL in
 * current_pic, and createGym refuses to run until that field is set. Categories live in
 * categoryHelpListBeans, which the list adapter shares by reference, so rows added by addCategory
 * are the same objects createGym later reads. The add-category button sits in a list footer built
 * in initData, and initListener attaches its click listener.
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
import com.example.gymreservation.adapter.CreateCategoryListViewAdapter;
import com.example.gymreservation.application.App;
import com.example.gymreservation.bean.OneGymBean;
import com.example.gymreservation.bean.SuccessBean;
import com.example.gymreservation.callback.OnResponseListening;
import com.example.gymreservation.request.CreateGymRequest;
import com.example.gymreservation.util.CommonUtil;
import com.example.gymreservation.util.QnUploadHelper;
import com.qiniu.android.http.ResponseInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateGymActivity extends BaseActivity implements View.OnClickListener {

    private Button confirm;
    private ImageView back;
    private ImageView gym_pic;

    private EditText gym_name;
    private EditText gym_location;
    private EditText gym_start_time;
    private EditText gym_end_time;
    private EditText gym_region;
    private EditText gym_description;

    /**
     * Stays empty until an upload succeeds and then holds the full image URL; a non-empty value is
     * what lets createGym proceed.
     */
    private String current_pic = "";//上传的场馆照片

    private ImageView add_new_category;
    private ListView list_view;

    private CreateCategoryListViewAdapter listViewAdapter;//分类列表适配器
    /**
     * Local file path looked up from the media store, used only as the source file for the upload.
     */
    private String photoPath = "";
    /**
     * Same list instance the adapter displays; each complete entry becomes one object in the
     * request's category array.
     */
    private List<OneGymBean.DataBean.CategoryHelpListBean> categoryHelpListBeans = new ArrayList<>();// 分类list

    @Override
    protected int initLayout() {
        return R.layout.activity_create_gym;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        back = findViewById(R.id.back);
        confirm = findViewById(R.id.confirm);
        gym_pic = findViewById(R.id.gym_pic);//场馆图片
        gym_name = findViewById(R.id.gym_name);//场馆名
        gym_location = findViewById(R.id.gym_location);//场馆地址
        gym_start_time = findViewById(R.id.gym_start_time);//场馆开始时间
        gym_end_time = findViewById(R.id.gym_end_time);//场馆结束时间
        gym_region = findViewById(R.id.gym_region);//所在区域（汉字）
        gym_description = findViewById(R.id.gym_description);//场馆描述
        list_view = findViewById(R.id.list_view);//添加分类的

    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        confirm.setOnClickListener(this);
        gym_pic.setOnClickListener(this);
        add_new_category.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The adapter receives this exact list, so mutating the list and then calling
        // notifyDataSetChanged is enough to refresh the rows.
        listViewAdapter = new CreateCategoryListViewAdapter(categoryHelpListBeans);
        list_view.setAdapter(listViewAdapter);
        View footerView = getLayoutInflater().inflate(R.layout.list_view_footer, null);
        // Looked up on the footer view rather than in initView because the button lives in the
        // footer layout, not the activity layout.
        add_new_category = footerView.findViewById(R.id.add_new_category);
        list_view.addFooterView(footerView);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.confirm:
                //新建运动馆
                createGym();
                break;
            case R.id.gym_pic:
                //从系统相册选择图片
                openAlbum();
                break;
            case R.id.add_new_category:
                //新增分类
                addCategory();
                break;
        }
    }

    //新增分类
    private void addCategory() {
        // Appends a new category row; createGym treats it as incomplete until it has a name,
        // places and a nonzero price.
        categoryHelpListBeans.add(new OneGymBean.DataBean.CategoryHelpListBean());
        listViewAdapter.notifyDataSetChanged();
    }

    //新建运动馆
    private void createGym(){
        final String gymname = gym_name.getText().toString().trim();
        final String location = gym_location.getText().toString().trim();
        final String region = gym_region.getText().toString().trim();
        final String startTime = gym_start_time.getText().toString().trim();
        final String endTime = gym_end_time.getText().toString().trim();
        final String description = gym_description.getText().toString().trim();

        // The picture is checked before the text fields, so a form missing both reports the
        // picture first.
        if (TextUtils.isEmpty(current_pic)){
            Toast.makeText(this,"请上传图片!",Toast.LENGTH_SHORT).show();
            return;
        }

        // Description is not required here and may be sent as an empty string.
        if (TextUtils.isEmpty(gymname)||location.isEmpty()||region.isEmpty()||startTime.isEmpty()||endTime.isEmpty()){
            Toast.makeText(this,"输入框不能为空!",Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject jsonObject = new JSONObject();
        // User id comes from shared preferences, falling back to 0 when none is stored.
        int userId = (int) App.get_sp("id",0);
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("name",gymname);
            jsonObject.put("picture",current_pic);
            jsonObject.put("region",region);
            jsonObject.put("location",location);
            jsonObject.put("startTime",startTime);
            jsonObject.put("endTime",endTime);
            jsonObject.put("description",description);

            JSONArray paramArray = new JSONArray();
            Iterator<OneGymBean.DataBean.CategoryHelpListBean> iterator = categoryHelpListBeans.iterator();
            // Next index to fill in the array; it ends equal to the number of categories accepted.
            int i = 0;
            while (iterator.hasNext()){
                OneGymBean.DataBean.CategoryHelpListBean bean = iterator.next();
                //遇到未填写完整的分类就停止
                if (TextUtils.isEmpty(bean.getName())||TextUtils.isEmpty(bean.getPlaces())||bean.getPrice() == 0){
                    break;
                }
                JSONObject object = new JSONObject();

                //参数
                object.put("categoryName",bean.getName());
                object.put("price",bean.getPrice());
                object.put("places",bean.getPlaces());
                paramArray.put(i,object);
                // Rewrites the same key with the same array on each pass; if no row is complete
                // the "dataBeans" key is absent from the body.
                jsonObject.put("dataBeans",paramArray);
                i++;
            }

            //发送创建场馆的请求
            Log.d("papa", "jsonObject="+jsonObject.toString());
            // The whole form goes as one JSON string, and the callback casts the response to
            // SuccessBean.
            new CreateGymRequest().setParams(jsonObject.toString()).sendRequest(new OnResponseListening() {
                @Override
                public void onResponse(Object response) {
                    SuccessBean success = (SuccessBean) response;
                    // Code 200 means success; the screen stays open and the form keeps its values
                    // either way.
                    if (success.getCode() == 200){
                        Toast.makeText(CreateGymActivity.this,"新建场馆成功!",Toast.LENGTH_SHORT).show();

                    }else{
                        Toast.makeText(CreateGymActivity.this,"好像出错了!",Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } catch (JSONException e) {
            // A JSON error skips the request entirely, and the user sees no message.
            e.printStackTrace();
        }


    }

    // 选择相册
    private void openAlbum() {
        //打开相册
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // Restricts the picker to gallery images; request code 1 is the value onActivityResult
        // checks for.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // 限定只有图片时可选的
        startActivityForResult(intent, 1);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks, other request codes and a null result are ignored, leaving current_pic
        // unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            //照片的原始资源地址
            Uri originalUri;
            // The try covers the media lookup and the upload start, so a failed cursor query or
            // missing column ends in the failure toast.
            try {
                originalUri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                //好像是android多媒体数据库的封装接口
                Cursor actualimagecursor = managedQuery(originalUri, proj, null, null, null);
                //获得用户选择的图片的索引值
                int actual_image_column_index = actualimagecursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                //将光标移至开头
                actualimagecursor.moveToFirst();
                //最后根据索引值获取图片路径
                 photoPath = actualimagecursor
                        .getString(actual_image_column_index);
                Log.i("papa", "photoPath" + photoPath);
                // Uploads the file under a random 10-character key.
                QnUploadHelper.uploadPic(photoPath, CommonUtil.getRandomString(10), new QnUploadHelper.UploadCallBack() {
                    @Override
                    public void success(String url) {
                        Log.i("papa", "url=" + url);
                        // The returned key is appended to a fixed image host prefix to build the
                        // URL that is shown and later sent.
                        final String picUrl = "http://images.example/" + url;
                        Glide.with(CreateGymActivity.this).load(picUrl).into(gym_pic);
                        // The only place current_pic is set, which unlocks createGym.
                        current_pic = picUrl;
                        Toast.makeText(CreateGymActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void fail(String key, ResponseInfo info) {
                        // A failed upload leaves current_pic as it was, so an earlier successful
                        // picture is still the one submitted.
                        Log.i("papa", "key+info.error=" + key + info.error);
                        Toast.makeText(CreateGymActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
