/*
 * Uploads a local file to Qiniu storage through one static UploadManager and reports the outcome
 * through UploadCallBack. The manager is built by init, or lazily on the first upload. The
 * qiniu.upload system property, if set, redirects uploads to that host.
 */
package com.example.gymreservation.util;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

/**
 * 七牛云上传图片。系统属性qiniu.upload把上传指向另一台服务器（如127.0.0.1:8011），
 * qiniu.token给出上传凭证
 */
public class QnUploadHelper {
    private static UploadManager uploadManager;

    public interface UploadCallBack {
        void success(String key);

        void fail(String key, ResponseInfo info);
    }

    public static void init() {
        Configuration.Builder builder = new Configuration.Builder();
        String host = System.getProperty("qiniu.upload");
        if (host != null) {
            // The host is read only when init runs; it becomes a fixed zone reached over plain
            // HTTP, and without it the default configuration is used.
            builder.zone(new FixedZone(new String[]{host})).useHttps(false);
        }
        uploadManager = new UploadManager(builder.build());
    }

    /**
     * 上传本地图片，成功后回调上传的key
     */
    public static void uploadPic(String path, String key, final UploadCallBack callBack) {
        if (uploadManager == null) {
            // Built once and then reused, so a later change to qiniu.upload takes effect only if
            // init is called again.
            init();
        }
        // The token property is read afresh on every upload, unlike the host.
        uploadManager.put(path, key, System.getProperty("qiniu.token", ""), (upKey, info, response) -> {
            // info.isOK() decides which callback runs; both callbacks get the key the SDK reports.
            if (info.isOK()) {
                callBack.success(upKey);
            } else {
                callBack.fail(upKey, info);
            }
        }, null);
    }
}
