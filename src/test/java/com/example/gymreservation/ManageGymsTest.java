/*
 * Exercises creating, listing, editing and deleting gyms as business (role id "2") and admin (role
 * id "1") accounts. Each test checks both the screens and the test server's gyms table or its
 * tGym/selectOne reply. loginAs returns the new account's id and leaves that account logged in.
 * gym seeds a gym with zero or more sport triples of name, price and places and returns its id.
 */
package com.example.gymreservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.gymreservation.activity.CreateGymActivity;
import com.example.gymreservation.activity.GymListActivity;
import com.example.gymreservation.activity.ModifyGymActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

public class ManageGymsTest extends AppTest {

    /**
     * Sets the text of the EditText with the given id under parent, which may be the whole window
     * or a single list row.
     */
    private static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    /**
     * Flattens each sport as its name followed by the JSON text of price and places, so a numeric
     * price has no quotes and a string places keeps them: 篮球 with 60 and "1号场,2号场" gives
     * 篮球60"1号场,2号场".
     */
    private List<String> sports(int gymId) throws Exception {
        return call("tGym/selectOne", "{\"id\":" + gymId + "}").getAsJsonObject().getAsJsonArray("categoryHelpList").asList().stream()
                .map(c -> c.getAsJsonObject().get("name").getAsString() + c.getAsJsonObject().get("price") + c.getAsJsonObject().get("places"))
                .collect(Collectors.toList());
    }

    @Test
    public void createGymWithPictureAndTwoSports() throws Exception {
        loginAs("13900000040", "2", 0);
        CreateGymActivity create = Robolectric.buildActivity(CreateGymActivity.class).setup().get();
        View page = create.getWindow().getDecorView();
        type(page, R.id.gym_name, "新馆");
        // Only the name is filled, and the missing picture is reported before any empty field.
        create.findViewById(R.id.confirm).performClick();
        settle();
        assertEquals("请上传图片!", ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.gym_pic).performClick();
        // Clicking the picture opens the system picker, which pickPicture answers with a temporary
        // image that the screen then uploads.
        MineTabTest.pickPicture(create);
        awaitToast("上传成功");
        type(page, R.id.gym_location, "一环路2号");
        type(page, R.id.gym_start_time, "09:00");
        type(page, R.id.gym_end_time, "21:00");
        // The region is still empty, so the form is refused and no gym reaches the server.
        create.findViewById(R.id.confirm).performClick();
        settle();
        assertEquals("输入框不能为空!", ShadowToast.getTextOfLatestToast());
        assertTrue(server.tables.get("gyms").isEmpty());

        type(page, R.id.gym_region, "武侯区");
        ListView rows = create.findViewById(R.id.list_view);
        // Three clicks on top of the row the list starts with give four sport rows, and the wait
        // covers the list laying out the new rows.
        for (int i = 0; i < 3; i++) {
            create.findViewById(R.id.add_new_category).performClick();
        }
        await(() -> rows.getChildCount() == 4);
        for (int i = 0; i < 2; i++) {
            type(rows.getChildAt(i), R.id.category_name, i == 0 ? "篮球" : "乒乓球");
            type(rows.getChildAt(i), R.id.category_price, i == 0 ? "60" : "20");
            type(rows.getChildAt(i), R.id.category_places, "1号场,2号场");
        }
        // The third row has no price and the fourth stays blank; the expected sports list shows
        // that only the two complete rows are saved.
        type(rows.getChildAt(2), R.id.category_name, "网球");
        type(rows.getChildAt(2), R.id.category_places, "3号场");
        create.findViewById(R.id.confirm).performClick();
        awaitToast("新建场馆成功!");
        JsonObject gym = server.tables.get("gyms").get(0);
        // The gym's JSON is the failure message, so a wrong picture URL can be read straight from
        // the output.
        assertTrue(gym.toString(), gym.get("picture").getAsString().startsWith("http://images.example/"));
        assertEquals(List.of("篮球60\"1号场,2号场\"", "乒乓球20\"1号场,2号场\""), sports(gym.get("id").getAsInt()));

        GymListActivity mine = Robolectric.buildActivity(GymListActivity.class).setup().get();
        ListView gyms = mine.findViewById(R.id.list_view);
        // The list loads after setup returns, so the wait covers both the adapter being set and
        // its single row.
        await(() -> gyms.getAdapter() != null && gyms.getAdapter().getCount() == 1);
    }

    @Test
    public void businessSeesOwnGymsAdminSeesAll() throws Exception {
        // Two business accounts each own one gym, and the last loginAs leaves the second owner
        // logged in.
        int other = loginAs("13900000041", "2", 0);
        gym(other, "别人的馆", "锦江区", "羽毛球", 30, "1号场");
        int owner = loginAs("13900000042", "2", 0);
        int mineId = gym(owner, "我的馆", "武侯区", "羽毛球", 30, "1号场");
        GymListActivity mine = Robolectric.buildActivity(GymListActivity.class).setup().get();
        ListView gyms = mine.findViewById(R.id.list_view);
        await(() -> gyms.getAdapter() != null);
        assertEquals(1, gyms.getAdapter().getCount());
        // The list shows a loading dialog while fetching, and it must be dismissed once the rows
        // arrive.
        assertFalse("the loading dialog goes", ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.add_gym).getVisibility());
        // A null view is enough because only the position decides which gym id goes into the
        // intent.
        gyms.performItemClick(null, 0, 0);
        Intent intent = shadowOf(mine).getNextStartedActivity();
        assertEquals(ModifyGymActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(mineId, intent.getIntExtra("gymId", 0));

        // An admin sees every gym, here both, and gets no add button.
        loginAs("13900000043", "1", 0);
        GymListActivity all = Robolectric.buildActivity(GymListActivity.class).setup().get();
        ListView allGyms = all.findViewById(R.id.list_view);
        await(() -> allGyms.getAdapter() != null);
        assertEquals(2, allGyms.getAdapter().getCount());
        assertEquals(View.GONE, all.findViewById(R.id.add_gym).getVisibility());

        // With the server unreachable the loading dialog must still go away.
        offline();
        Robolectric.buildActivity(GymListActivity.class).setup();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void editGymAndItsSport() throws Exception {
        int owner = loginAs("13900000044", "2", 0);
        int id = gym(owner, "旧馆", "武侯区", "篮球", 60, "1号场", "乒乓球", 20, "A台");
        ModifyGymActivity modify = Robolectric.buildActivity(ModifyGymActivity.class, new Intent().putExtra("gymId", id)).setup().get();
        View page = modify.getWindow().getDecorView();
        ListView rows = modify.findViewById(R.id.list_view);
        // Two rows means both sports have loaded; the start time shows the value the gym helper
        // stores, with seconds.
        await(() -> rows.getChildCount() == 2);
        assertEquals("旧馆", text(page, R.id.gym_name));
        assertEquals("08:00:00", text(page, R.id.gym_start_time));
        assertEquals("乒乓球", text(rows.getChildAt(1), R.id.category_name));

        // A location made only of spaces counts as empty.
        type(page, R.id.gym_location, " ");
        modify.findViewById(R.id.confirm).performClick();
        settle();
        assertEquals("输入框不能为空!", ShadowToast.getTextOfLatestToast());

        type(page, R.id.gym_location, "新路3号");
        type(page, R.id.gym_name, "新馆");
        type(page, R.id.gym_end_time, "22:00:00");
        // Only the second row's price changes, and the expected list shows the first sport kept as
        // it was.
        type(rows.getChildAt(1), R.id.category_price, "25");
        modify.findViewById(R.id.confirm).performClick();
        awaitToast("更新成功");
        JsonObject gym = call("tGym/selectOne", "{\"id\":" + id + "}").getAsJsonObject();
        assertEquals("新馆", gym.get("name").getAsString());
        assertEquals("新路3号", gym.get("location").getAsString());
        assertEquals("22:00:00", gym.get("endTime").getAsString());
        assertEquals(List.of("篮球60\"1号场\"", "乒乓球25\"A台\""), sports(id));

        // A gym with no sports must still save, and the toast reset keeps awaitToast from matching
        // the earlier update toast.
        int bare = gym(owner, "空馆", "武侯区");
        ModifyGymActivity noSports = Robolectric.buildActivity(ModifyGymActivity.class, new Intent().putExtra("gymId", bare)).setup().get();
        await(() -> "空馆".equals(text(noSports.getWindow().getDecorView(), R.id.gym_name)));
        type(noSports.getWindow().getDecorView(), R.id.gym_name, "空馆二");
        ShadowToast.reset();
        noSports.findViewById(R.id.confirm).performClick();
        awaitToast("更新成功");
        assertEquals("空馆二", call("tGym/selectOne", "{\"id\":" + bare + "}").getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void deleteAsksFirst() throws Exception {
        int owner = loginAs("13900000045", "2", 0);
        gym(owner, "留下的馆", "武侯区", "羽毛球", 30, "1号场");
        gym(owner, "拆掉的馆", "武侯区", "羽毛球", 30, "1号场");
        GymListActivity mine = Robolectric.buildActivity(GymListActivity.class).setup().get();
        ListView gyms = mine.findViewById(R.id.list_view);
        await(() -> gyms.getChildCount() == 2);

        // The second row is the gym created second, and its name appears in the confirmation
        // message.
        gyms.getChildAt(1).findViewById(R.id.delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定删除 拆掉的馆 ?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Cancelling sends nothing, so both gyms remain.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(2, server.tables.get("gyms").size());

        gyms.getChildAt(1).findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("删除成功");
        assertEquals(1, server.tables.get("gyms").size());
        // The adapter drops the row itself, without the list being rebuilt.
        assertEquals(1, gyms.getAdapter().getCount());
    }
}
