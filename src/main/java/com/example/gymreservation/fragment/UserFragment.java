/*
 * Shows the signed-in user's profile page and turns its rows into actions. On creation it binds
 * the views, registers itself as the click listener, reads the user id from stored preferences,
 * fetches the profile from the server and fills the header, nickname and balance, then shows or
 * hides rows by the stored role. Clicks are dispatched by view id to other screens, to
 * confirmation dialogs or to the image picker. Dialogs send update requests and change local state
 * only when the server answers with code 200. Picked images and nickname edits come back through
 * onActivityResult.
 */
package com.example.gymreservation.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.example.gymreservation.R;
import com.example.gymreservation.activity.DataAnalysisActivity;
import com.example.gymreservation.activity.FeedbackActivity;
import com.example.gymreservation.activity.GymListActivity;
import com.example.gymreservation.activity.LoginActivity;
import com.example.gymreservation.activity.ManagerOrderActivity;
import com.example.gymreservation.activity.ModifyActivity;
import com.example.gymreservation.application.App;
import com.example.gymreservation.bean.SuccessBean;
import com.example.gymreservation.bean.UserBean;
import com.example.gymreservation.callback.OnResponseListening;
import com.example.gymreservation.custom.ItemView;
import com.example.gymreservation.request.GetOneUserRequest;
import com.example.gymreservation.request.UpdateUserAvatarRequest;
import com.example.gymreservation.request.UpdateUserBalanceRequest;
import com.example.gymreservation.request.UpdateUserRoleRequest;
import com.example.gymreservation.util.CommonUtil;
import com.example.gymreservation.util.PhotoSelectUtil;
import com.example.gymreservation.util.QnUploadHelper;
import com.qiniu.android.http.ResponseInfo;

public class UserFragment extends Fragment implements View.OnClickListener {
    private View view;
    private ItemView feedback;
    private ItemView version;
    private ItemView gender;
    private ImageView h_back;

    private ImageView h_head;
    private TextView user_name;
    private TextView user_phone;
    private ItemView nickname;
    private ItemView my_gym;
    private ItemView logout;
    private ItemView my_order;
    private ItemView balance;
    /**
     * Local copy of the server balance: it starts at 0, gains the fetched balance once, then gains
     * 500 after each recharge the server accepts.
     */
    private int balance_number = 0;
    private ItemView data_analysis;

    /**
     * The dialog's "which" index reads from this array, so the order decides what each choice
     * shows; index 0 is the preselected item.
     */
    private String[] sexArray = new String[]{"女", "男"};//性别选择
    String photoPath;
    Bitmap bitmap;
    /**
     * User id from the "id" preference, with 1 as the default; initData sets it, and the recharge
     * and avatar updates send it.
     */
    int id = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView has to run before initData, because initData registers listeners on the views
        // that initView looks up.
        view = inflater.inflate(R.layout.fragment_user, container, false);
        initView();
        initData();
        return view;
    }


    private void initData() {
        feedback.setOnClickListener(this);
        version.setOnClickListener(this);
        nickname.setOnClickListener(this);
        logout.setOnClickListener(this);
        gender.setOnClickListener(this);
        my_gym.setOnClickListener(this);
        h_head.setOnClickListener(this);
        my_order.setOnClickListener(this);
        data_analysis.setOnClickListener(this);

        // Resetting to 0 before the fetch makes the addition in getUserInfo give exactly the
        // server balance; for example, 0 + 120 = 120.
        balance_number = 0;
        id = (int) App.get_sp("id", 1);
        // The upload helper is set up here, before onActivityResult can start an avatar upload.
        QnUploadHelper.init();
        getUserInfo();
        // Role rows are set at once from the stored role; this does not wait for the profile
        // fetch.
        showRoleFunction();
    }

    private void getUserInfo() {
        // This local id hides the field but reads the same preference.
        int id = (int) App.get_sp("id", 1);
        GetOneUserRequest getOneUserRequest = new GetOneUserRequest();
        getOneUserRequest.setParams(id).sendRequest(new OnResponseListening() {

            @Override
            public void onResponse(Object obj) {
                UserBean userBean = (UserBean) obj;
                // On any other code the header keeps its layout defaults, and the balance row
                // never gets a click listener.
                if (userBean.getCode() == 200) {
                    UserBean.DataBean data = userBean.getData();
                    setHHead(data.getAvatar());
                    user_phone.setText(data.getPhone() + "");
                    user_name.setText(data.getNickname());
                    nickname.setRightText(data.getNickname());

                    // With a server balance of 120 this gives 0 + 120 = 120, shown as ￥120.
                    balance_number = balance_number + data.getBalance();
                    balance.setRightText("￥" + balance_number);
                    // 知道余额后才能充值，否则会按0覆盖服务器上的余额
                    balance.setOnClickListener(UserFragment.this);
                } else {
                    Toast.makeText(getActivity(), "好像出错了", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * A non-null URL loads into both the blurred background and the round head. With null, only
     * the head gets the default image and the background stays as it was.
     */
    private void setHHead(String avatar) {
        if (avatar != null) {
            Glide.with(this).load(avatar).into(h_back);
            Glide.with(this).load(avatar).into(h_head);
        } else {
            Glide.with(this).load(R.mipmap.ic_head).into(h_head);
        }
    }

    private void initView() {
        feedback = view.findViewById(R.id.feedback);
        version = view.findViewById(R.id.version);
        gender = view.findViewById(R.id.gender);
        h_back = view.findViewById(R.id.h_back);
        h_head = view.findViewById(R.id.h_head);
        user_name = view.findViewById(R.id.user_name);
        user_phone = view.findViewById(R.id.user_phone);
        nickname = view.findViewById(R.id.nickname);
        my_gym = view.findViewById(R.id.my_gym);
        logout = view.findViewById(R.id.logout);
        my_order = view.findViewById(R.id.my_order);
        balance = view.findViewById(R.id.balance);
        data_analysis = view.findViewById(R.id.data_analysis);
    }

    @Override
    public void onClick(View v) {
        // The balance row only reaches this switch after a successful profile fetch has registered
        // it.
        switch (v.getId()) {
            case R.id.logout:
                // The stored login state is cleared and the host activity is finished, so Back
                // cannot return to this signed-in screen.
                App.cleanLoginState();
                startActivity(new Intent(view.getContext(), LoginActivity.class));
                getActivity().finish();
                break;
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.version:
                Toast.makeText(getContext(), "当前已经是最新版本！~", Toast.LENGTH_SHORT).show();
                break;
            case R.id.nickname:
                // Request code 101 is handled in onActivityResult, where the new nickname is read
                // back.
                startActivityForResult(new Intent(view.getContext(), ModifyActivity.class), 101);
                break;
            case R.id.h_head:
                //打开手机中的相册
                PhotoSelectUtil.getImageFromActivity(UserFragment.this, true, 1, 100);
                break;
            case R.id.gender:
                showSexChooseDialog();
                break;
            case R.id.my_gym:
                gymTextFunction();
                break;
            case R.id.my_order:
                startActivity(new Intent(view.getContext(), ManagerOrderActivity.class));
                break;
            case R.id.balance:
                rechargeDialog();
                break;
            case R.id.data_analysis:
                startActivity(new Intent(view.getContext(), DataAnalysisActivity.class));
                break;
            default:
                break;
        }
    }

    /*在已有余额基础上充值500*/
    private void rechargeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("是否充值￥500");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                UpdateUserBalanceRequest updateUserBalanceRequest = new UpdateUserBalanceRequest();
                // The request carries the absolute new total, not an increment: with
                // balance_number at 120 it sends 620 for the field id.
                updateUserBalanceRequest.setParams(balance_number + 500, id).sendRequest(new OnResponseListening() {
                    @Override
                    public void onResponse(Object obj) {
                        try {
                            SuccessBean successBean = (SuccessBean) obj;
                            if (successBean.getCode() == 200) {
                                // The local balance moves only after code 200. A rejected or
                                // failed request leaves both the display and the value of the next
                                // request unchanged.
                                balance_number = balance_number + 500;
                                balance.setRightText("￥" + balance_number);
                                Toast.makeText(getActivity(), "充值成功", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            } else {
                                Toast.makeText(getActivity(), "充值失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        builder.create().show();
    }

    //管理员只显示“数据分析”
    private void showRoleFunction() {
        // A missing roleName preference counts as "user". Only the exact value "admin" shows the
        // data-analysis row, and for admins the gym and order rows keep their layout defaults.
        if (((String) App.get_sp("roleName", "user")).equals("admin")) {
            data_analysis.setVisibility(View.VISIBLE);
        } else {
            data_analysis.setVisibility(View.GONE);
            // Non-admin users see either the "my gym" label with the orders row, or the "become a
            // merchant" prompt with the orders row hidden.
            if (isBusiness()) {
                my_gym.setLeftText("我的体育馆");
                my_order.setVisibility(View.VISIBLE);
            } else {
                my_gym.setLeftText("成为商家");
                my_order.setVisibility(View.GONE);
            }
        }
    }

    private void gymTextFunction() {
        // Any role other than "user" passes, so admins also open the gym list.
        if (isBusiness()) {
            startActivity(new Intent(view.getContext(), GymListActivity.class));
        } else {
            commonDialog();
        }
    }

    private void commonDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("是否成为商家");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                int id = (int) App.get_sp("id", 1);
                Log.d("id=", id + "");
                UpdateUserRoleRequest updateUserRoleRequest = new UpdateUserRoleRequest();
                // The server gets role value "2", while the local preference is set to "business".
                updateUserRoleRequest.setParams("2", id).sendRequest(new OnResponseListening() {
                    @Override
                    public void onResponse(Object obj) {
                        try {
                            SuccessBean successBean = (SuccessBean) obj;
                            if (successBean.getCode() == 200) {
                                Toast.makeText(getActivity(), "您已成为商家", Toast.LENGTH_SHORT).show();
                                App.set_sp("roleName", "business");
                                // Running the role check again at once relabels the gym row and
                                // shows the orders row, with no reload needed.
                                showRoleFunction();
                                dialog.dismiss();
                            } else {
                                Toast.makeText(getActivity(), "好像出错了", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        builder.create().show();
    }


    private boolean isBusiness() {
        // Any stored role other than "user", including "admin" or "business", counts as a merchant
        // here.
        return !((String) App.get_sp("roleName", "user")).equals("user");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the gallery pick. A cancelled pick or a missing Intent skips the
        // upload.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            //上传图像到七牛云
            try {
                Uri photoUri = data.getData();
                String[] projection = {MediaStore.Images.Media.DATA};
                // The content Uri is turned into a file path through the MediaStore DATA column.
                // managedQuery ties the cursor to the host activity's lifecycle, and only the
                // first row is read.
                Cursor cursor = getActivity().managedQuery(photoUri, projection, null, null, null);
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                photoPath = cursor.getString(columnIndex);
                // The local bitmap shows as a preview before the upload finishes.
                bitmap = BitmapFactory.decodeFile(photoPath);
                h_head.setImageBitmap(bitmap);
                Log.i("papa", "photoPath" + photoPath);

                // A random 10-character string is used as the upload key.
                QnUploadHelper.uploadPic(photoPath, CommonUtil.getRandomString(10), new QnUploadHelper.UploadCallBack() {
                    @Override
                    public void success(String url) {
                        Log.i("papa", "url=" + url);
                        // The public URL is this host prefix plus the value returned by the
                        // upload. The head and background are reloaded from it before the server
                        // is told.
                        String QiniuUrl = "http://media.example/" + url;
                        setHHead(QiniuUrl);
                        //存储到服务器中
                        updateAvatar(QiniuUrl);
                    }

                    @Override
                    public void fail(String key, ResponseInfo info) {
                        // A failed upload is only logged; the local preview stays on screen.
                        Log.i("papa", "key+info.error=" + key + info.error);
                    }
                });
            } catch (Exception e) {
                // An error while resolving the path, decoding or starting the upload ends here
                // with a failure toast.
                e.printStackTrace();
                Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
            }
        }
        // The nickname is read from the "nickname" preference, not from the result Intent, so both
        // views show whatever that key holds.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            user_name.setText((String) App.get_sp("nickname", ""));
            nickname.setRightText((String) App.get_sp("nickname", ""));
        }
    }

    private void updateAvatar(final String avatar) {
        UpdateUserAvatarRequest updateUserAvatarRequest = new UpdateUserAvatarRequest();
        updateUserAvatarRequest.setParams(avatar, id).sendRequest(new OnResponseListening() {
            @Override
            public void onResponse(Object obj) {
                try {
                    SuccessBean successBean = (SuccessBean) obj;
                    // The "avatar" preference changes only after the server accepts the new URL.
                    if (successBean.getCode() == 200) {
                        Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT).show();
                        App.set_sp("avatar", avatar);
                    } else {
                        Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void showSexChooseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // The choice list opens with the first entry of sexArray checked.
        builder.setSingleChoiceItems(sexArray, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The picked label goes into the gender row's right text, and the dialog closes.
                gender.setRightText(sexArray[which]);
                dialog.dismiss();
            }
        });
        builder.show();
    }

}
