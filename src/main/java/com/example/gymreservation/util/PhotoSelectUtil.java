/*
 * Opens the system picker on the external images collection and routes the chosen item back to the
 * given fragment.
 */
package com.example.gymreservation.util;

import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

public class PhotoSelectUtil {

    /**
     * 打开系统相册选图，结果回到fragment的onActivityResult
     * @param onlyImage 只显示图片
     * @param requestCode 请求码
     * @param quality 图片质量，相册返回原图，不再处理
     */
    public static void getImageFromActivity(Fragment fragment, boolean onlyImage, int requestCode, int quality) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, onlyImage ? "image/*" : "*/*");
        // requestCode comes back in onActivityResult, letting the fragment match the result to
        // this pick.
        fragment.startActivityForResult(intent, requestCode);
    }
}
