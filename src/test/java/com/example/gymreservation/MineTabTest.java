/*
 * Opens the third tab of MainActivity for accounts of each role, then checks the profile rows, the
 * actions behind them and the values the test server holds afterwards. openMine must run before
 * the row helpers, because they all read the main field it sets. Picture uploads go through
 * pickPicture, which answers the screen's picker intent through the Pictures provider registered
 * for the media store authority. ManageGymsTest reuses pickPicture for gym pictures.
 */
package com.example.gymreservation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.example.gymreservation.activity.DataAnalysisActivity;
import com.example.gymreservation.activity.FeedbackActivity;
import com.example.gymreservation.activity.GymListActivity;
import com.example.gymreservation.activity.ManagerOrderActivity;
import com.example.gymreservation.activity.LoginActivity;
import com.example.gymreservation.activity.MainActivity;
import com.example.gymreservation.activity.ModifyActivity;
import com.example.gymreservation.application.App;
import com.example.gymreservation.custom.ItemView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class MineTabTest extends AppTest {
    private MainActivity main;

    /**
     * Selecting tab index 2 shows the mine page; the wait ends only when the phone view exists and
     * holds text, meaning the user's data has loaded.
     */
    private void openMine() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        await(() -> main.findViewById(R.id.user_phone) != null && text(main.getWindow().getDecorView(), R.id.user_phone).length() > 0);
    }

    /**
     * ItemView rows keep their label as child 0 and their value as child 1.
     */
    private String left(int id) {
        return ((TextView) ((ItemView) main.findViewById(id)).getChildAt(0)).getText().toString();
    }

    private String right(int id) {
        return ((TextView) ((ItemView) main.findViewById(id)).getChildAt(1)).getText().toString();
    }

    private int visibility(int id) {
        return main.findViewById(id).getVisibility();
    }

    /**
     * Resetting first makes getLatestDialog return null when the click opens no dialog.
     */
    private AlertDialog clickForDialog(int id) {
        ShadowDialog.reset();
        main.findViewById(id).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads one field of the user's record as the server stores it, bypassing the screen.
     */
    private String server(int id, String field) throws Exception {
        return call("tUser/selectOne", "{\"id\":" + id + "}").getAsJsonObject().get(field).getAsString();
    }

    @Test
    public void profileAndRowsFollowTheRole() throws Exception {
        // Role id 3 is an ordinary user: the balance shows with a ￥ sign, the nickname defaults to
        // the phone number, and the order and analysis rows are hidden.
        loginAs("13900000030", "3", 120);
        openMine();
        assertEquals("13900000030", text(main.getWindow().getDecorView(), R.id.user_phone));
        assertEquals("13900000030", text(main.getWindow().getDecorView(), R.id.user_name));
        assertEquals("￥120", right(R.id.balance));
        assertEquals("成为商家", left(R.id.my_gym));
        assertEquals(View.GONE, visibility(R.id.my_order));
        assertEquals(View.GONE, visibility(R.id.data_analysis));

        loginAs("13900000031", "2", 0);
        openMine();
        // A business account gets the my-gym label in place of the offer to become a business, and
        // the order row becomes visible.
        assertEquals("我的体育馆", left(R.id.my_gym));
        assertEquals(View.VISIBLE, visibility(R.id.my_order));
        assertEquals(View.GONE, visibility(R.id.data_analysis));
        assertOpens(R.id.my_gym, GymListActivity.class);
        assertOpens(R.id.my_order, ManagerOrderActivity.class);

        loginAs("13900000032", "1", 0);
        openMine();
        assertEquals(View.VISIBLE, visibility(R.id.data_analysis));
        assertOpens(R.id.data_analysis, DataAnalysisActivity.class);
    }

    /**
     * Only checks the intent the click records; the started screen is not built.
     */
    private void assertOpens(int row, Class<?> screen) {
        main.findViewById(row).performClick();
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The media store as the picker's answer reaches it: each picture's file path in the DATA column. */
    public static class Pictures extends ContentProvider {
        /**
         * Set by pickPicture before the provider is registered, and read by query on each call.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes do nothing: insert returns null, and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Picks the picture in the picker that the screen opened, as the user does. */
    static void pickPicture(Activity activity) throws Exception {
        // The file only needs to exist and to hold bytes that the uploaded copy can be compared
        // against.
        File picture = File.createTempFile("head", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        Pictures.path = picture.getPath();
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // Hands the screen a successful pick whose data URI leads, through Pictures, to the
        // temporary file.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }

    @Test
    public void avatarIsUploadedAndSaved() throws Exception {
        int id = loginAs("13900000033", "3", 0);
        openMine();
        main.findViewById(R.id.h_head).performClick();
        pickPicture(main);
        awaitToast("上传成功");
        String avatar = server(id, "avatar");
        assertTrue(avatar, avatar.startsWith("http://media.example/"));
        // The server keeps the upload in its uploads directory under the part of the URL after the
        // prefix, and its bytes must equal the picked file.
        File kept = server.uploads.resolve(avatar.substring("http://media.example/".length())).toFile();
        assertArrayEquals(Files.readAllBytes(new File(Pictures.path).toPath()), Files.readAllBytes(kept.toPath()));
        // The new avatar URL is also kept in preferences.
        assertEquals(avatar, App.get_sp("avatar", ""));
    }

    @Test
    public void nicknameIsChanged() throws Exception {
        int id = loginAs("13900000034", "3", 0);
        openMine();
        main.findViewById(R.id.nickname).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ModifyActivity modify = Robolectric.buildActivity(ModifyActivity.class, intent).setup().get();
        EditText name = modify.findViewById(R.id.edt_context);
        assertEquals("13900000034", name.getText().toString());
        // A nickname of only spaces counts as empty and is refused, with nothing sent to the
        // server.
        name.setText("   ");
        modify.findViewById(R.id.confirm).performClick();
        settle();
        assertEquals("昵称不能为空!", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000034", server(id, "nickname"));

        name.setText("小明");
        modify.findViewById(R.id.confirm).performClick();
        await(modify::isFinishing);
        assertEquals("小明", server(id, "nickname"));
        // Robolectric does not deliver the modify screen's result by itself, so it is passed to
        // main with its result code; main then shows the new name in both the header and the row.
        shadowOf(main).receiveResult(intent, shadowOf(modify).getResultCode(), null);
        assertEquals("小明", text(main.getWindow().getDecorView(), R.id.user_name));
        assertEquals("小明", right(R.id.nickname));
    }

    @Test
    public void rechargeAddsFiveHundredUnlessCancelled() throws Exception {
        int id = loginAs("13900000035", "3", 20);
        openMine();
        // Cancelling the recharge dialog leaves the balance at 20.
        clickForDialog(R.id.balance).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals("20", server(id, "balance"));

        // Confirming adds 500, so 20 becomes 520 both on the server and in the row.
        clickForDialog(R.id.balance).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("充值成功");
        assertEquals("520", server(id, "balance"));
        assertEquals("￥520", right(R.id.balance));

        // With the server unreachable the fresh page cannot load the balance and shows an error
        // toast, and the balance row then opens no dialog, so clickForDialog returns null.
        offline();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        awaitToast("好像出错了");
        assertNull("no recharge from an unknown balance", clickForDialog(R.id.balance));
    }

    @Test
    public void userBecomesBusiness() throws Exception {
        int id = loginAs("13900000036", "3", 0);
        openMine();
        // Confirming turns the user into a business account with role id 2, and the rows change in
        // place without reopening the tab.
        clickForDialog(R.id.my_gym).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("您已成为商家");
        assertEquals("2", server(id, "roleId"));
        assertEquals("我的体育馆", left(R.id.my_gym));
        assertEquals(View.VISIBLE, visibility(R.id.my_order));
    }

    @Test
    public void genderAndVersion() throws Exception {
        loginAs("13900000037", "3", 0);
        openMine();
        // Picking item 1 of the dialog's list sets the gender shown in the row.
        clickForDialog(R.id.gender).getListView().performItemClick(null, 1, 1);
        assertEquals("男", right(R.id.gender));
        main.findViewById(R.id.version).performClick();
        assertEquals("当前已经是最新版本！~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackIsTakenAndCleared() throws Exception {
        loginAs("13900000038", "3", 0);
        openMine();
        main.findViewById(R.id.feedback).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        EditText field = feedback.findViewById(R.id.ed_tv);
        // An empty field gets a prompt, while a filled one gets a thanks toast and is cleared;
        // only toasts are checked, not the server.
        feedback.findViewById(R.id.bt_yhfk).performClick();
        assertEquals("请输入您要反馈的内容！~", ShadowToast.getTextOfLatestToast());
        field.setText("希望多开几个场馆");
        feedback.findViewById(R.id.bt_yhfk).performClick();
        assertEquals("已经收到了您的反馈！~", ShadowToast.getTextOfLatestToast());
        assertEquals("", field.getText().toString());

        Toolbar toolbar = feedback.findViewById(R.id.toolbar);
        // The toolbar's navigation button has no id, so each ImageButton child of the toolbar is
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void logoutForgetsTheUser() throws Exception {
        loginAs("13900000039", "3", 0);
        openMine();
        main.findViewById(R.id.logout).performClick();
        // Logging out resets the stored id to the default 0, opens the login screen and finishes
        // main.
        assertEquals(0, App.get_sp("id", 0));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
