/*
 * Drives the gym-finding and booking screens under Robolectric against the local server that
 * AppTest starts. Each test seeds users and gyms with direct server calls and builds an activity.
 * It then waits with await for asynchronous answers to reach the views and checks texts, lists,
 * started intents, toasts and server tables. The booking tests share the detail field with
 * openDialog and book. tap sends real touch events, so HorizontalListView's own hit test picks the
 * item.
 */
package com.example.gymreservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.gymreservation.activity.GymDetailActivity;
import com.example.gymreservation.activity.GymListActivity;
import com.example.gymreservation.activity.GymSearchActivity;
import com.example.gymreservation.activity.MainActivity;
import com.example.gymreservation.activity.RegionActivity;
import com.example.gymreservation.application.App;
import com.example.gymreservation.bean.AllGymAndCategoryBean;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class FindAndBookTest extends AppTest {

    /**
     * Answers -1 while no adapter is set, so a list still waiting for its first answer is not
     * mistaken for an empty one.
     */
    private static int count(AdapterView<?> list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static String gymName(AdapterView<?> list, int position) {
        return ((AllGymAndCategoryBean.DataBean) list.getAdapter().getItem(position)).getName();
    }

    /** A finger's tap on the list's item, as the user gives it. */
    static void tap(AdapterView<?> list, int position) {
        // Children exist only after the list has data and has laid it out, so the tap waits for
        // them.
        await(() -> list.getChildCount() > position);
        View child = list.getChildAt(position);
        // This is the child's centre in view coordinates, e.g. left 80 and width 120 at scroll 0
        // give x 140. HorizontalListView adds the scroll back in its hit test.
        float x = child.getLeft() + child.getWidth() / 2f - list.getScrollX();
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same x with no MOVE never start a drag, so the UP counts as a
        // tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void pickedRegionIsSavedAndListsItsGyms() throws Exception {
        // The owner's gyms lie in two regions so that the region filter has something to remove.
        int owner = loginAs("13900000010", "2", 0);
        gym(owner, "武侯体育馆", "武侯区", "羽毛球", 30, "1号场");
        gym(owner, "锦江体育馆", "锦江区", "羽毛球", 30, "1号场");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView gyms = main.get().findViewById(R.id.gym_list_view);
        await(() -> count(gyms) == 2);
        // Before any pick, the region label shows 全城 and both gyms are listed.
        assertEquals("全城", ((TextView) main.get().findViewById(R.id.region)).getText().toString());

        main.get().findViewById(R.id.region).performClick();
        // The click only records the start of RegionActivity; the test builds that activity itself
        // from the captured intent.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        RegionActivity region = Robolectric.buildActivity(RegionActivity.class, intent).setup().get();
        GridView grid = region.findViewById(R.id.region_grid_view);
        // Grid position 1 is expected to be 武侯区; picking it saves the region and finishes the
        // picker.
        grid.performItemClick(null, 1, 1);
        assertTrue(region.isFinishing());
        assertEquals("武侯区", App.get_sp("region", ""));

        // Pausing and resuming makes MainActivity read the saved region again and reload its gyms.
        main.pause().resume();
        await(() -> count(gyms) == 1);
        assertEquals("武侯体育馆", gymName(gyms, 0));
        assertEquals("武侯区", ((TextView) main.get().findViewById(R.id.region)).getText().toString());
    }

    @Test
    public void sportListsTheGymsThatOfferIt() throws Exception {
        int owner = loginAs("13900000011", "2", 0);
        gym(owner, "游泳馆", "武侯区", "游泳", 40, "1号道");
        gym(owner, "综合馆", "锦江区", "羽毛球", 30, "1号场", "游泳", 45, "2号道");
        // The tennis gym is deleted at once, yet the category grid still counts its sport, and
        // that sport's list later shows the no-data view.
        int gone = gym(owner, "网球馆", "锦江区", "网球", 50, "1号场");
        call("tGym/delete", "{\"id\":" + gone + "}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView categories = main.findViewById(R.id.category_grid_view);
        // Three sports, 游泳, 羽毛球 and 网球, are expected, with 游泳 first.
        await(() -> count(categories) == 3);
        assertEquals("游泳", categories.getAdapter().getItem(0));

        categories.performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The chosen sport travels to GymListActivity as the categoryName extra.
        assertEquals("游泳", intent.getStringExtra("categoryName"));
        GymListActivity list = Robolectric.buildActivity(GymListActivity.class, intent).setup().get();
        ListView gyms = list.findViewById(R.id.list_view);
        // Only the two gyms offering 游泳 are expected, the title shows the sport, and the no-data
        // view stays hidden.
        await(() -> count(gyms) == 2);
        assertEquals("游泳", ((TextView) list.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.no_data).getVisibility());

        // Opened straight from an intent, a sport whose only gym was deleted shows the no-data
        // view.
        GymListActivity none = Robolectric.buildActivity(GymListActivity.class,
                new Intent().putExtra("categoryName", "网球")).setup().get();
        await(() -> none.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchListsMatchesAndOpensDetail() throws Exception {
        int owner = loginAs("13900000012", "2", 0);
        gym(owner, "东城羽毛球馆", "武侯区", "羽毛球", 30, "1号场");
        int west = gym(owner, "西城游泳馆", "锦江区", "游泳", 40, "1号道");
        GymSearchActivity search = Robolectric.buildActivity(GymSearchActivity.class).setup().get();
        ListView gyms = search.findViewById(R.id.gym_list_view);
        // An empty search only shows a toast; settle gives any stray request time, and the list
        // must still have no adapter.
        search.findViewById(R.id.btn_search).performClick();
        settle();
        assertEquals("搜索框不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(gyms.getAdapter());

        ((EditText) search.findViewById(R.id.edt_search)).setText("西城");
        search.findViewById(R.id.btn_search).performClick();
        // 西城 matches one of the two gym names.
        await(() -> count(gyms) == 1);
        // Clicking the result starts GymDetailActivity with that gym's id as the id extra.
        gyms.performItemClick(null, 0, 0);
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(GymDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(west, intent.getIntExtra("id", 0));
    }

    @Test
    public void detailShowsGymSportsDaysAndRatings() throws Exception {
        int owner = loginAs("13900000013", "2", 0);
        // The first sport lists two places in one comma string and the second sport lists one.
        int id = gym(owner, "综合馆", "锦江区", "羽毛球", 30, "1号场,2号场", "游泳", 45, "1号道");
        // A rating of 4 with text is inserted straight into the server for this gym; it is checked
        // later as four stars.
        call("tEvaluate/insert", "{\"userId\":" + owner + ",\"gymId\":" + id + ",\"orderId\":1,\"marke\":4,\"content\":\"场地很好\"}");
        GymDetailActivity detail = Robolectric.buildActivity(GymDetailActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        TabLayout tabs = detail.findViewById(R.id.category_tab_layout);
        // Two tabs, one per sport, show that the gym has loaded.
        await(() -> tabs.getTabCount() == 2);
        assertEquals("综合馆", ((TextView) detail.findViewById(R.id.gym_name)).getText().toString());
        assertEquals("综合馆路1号", ((TextView) detail.findViewById(R.id.gym_location)).getText().toString());
        // Times stored as 08:00:00 and 10:00:00 appear without seconds.
        assertEquals("08:00至10:00之内,任选半个小时", ((TextView) detail.findViewById(R.id.start_and_end_time)).getText().toString());
        // With no service text set, the placeholder is shown.
        assertEquals("商家未设置场馆服务", ((TextView) detail.findViewById(R.id.gym_description)).getText().toString());
        assertEquals("游泳", tabs.getTabAt(1).getText().toString());
        // The first tab is selected at load, so the price and the two places belong to the first
        // sport.
        assertEquals("￥30", ((TextView) detail.findViewById(R.id.price)).getText().toString());
        AdapterView<?> places = detail.findViewById(R.id.place_list_view);
        assertEquals(2, count(places));
        AdapterView<?> dates = detail.findViewById(R.id.date_list_view);
        // Seven dates are offered, the first labelled as today.
        assertEquals(7, count(dates));
        assertTrue(dates.getAdapter().getItem(0).toString().startsWith("今天"));

        // Selecting the second tab swaps the price and places to that sport.
        tabs.getTabAt(1).select();
        assertEquals("￥45", ((TextView) detail.findViewById(R.id.price)).getText().toString());
        assertEquals("1号道", places.getAdapter().getItem(0));

        ListView ratings = detail.findViewById(R.id.evaluate_list_view);
        await(() -> count(ratings) == 1);
        // The row is built straight from the adapter, not taken from the screen.
        View row = ratings.getAdapter().getView(0, null, ratings);
        assertEquals("场地很好", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertEquals("★★★★", ((TextView) row.findViewById(R.id.marke)).getText().toString());
    }

    /**
     * Set by each booking test before openDialog and book use it.
     */
    private GymDetailActivity detail;

    /** Opens the booking dialog of the gym shown and answers its time grid. */
    private GridView openDialog() {
        // Clearing earlier dialogs lets the wait below see only the dialog this click opens.
        ShadowDialog.reset();
        detail.findViewById(R.id.reservation).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().findViewById(R.id.dialog_grid_layout);
    }

    private void book() {
        // Does not wait; callers wait for the toast that follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_reservation).performClick();
    }

    @Test
    public void bookHalfAnHourTomorrow() throws Exception {
        int owner = loginAs("13900000014", "2", 0);
        int id = gym(owner, "综合馆", "锦江区", "羽毛球", 30, "1号场", "游泳", 45, "1号道,2号道");
        // This second login replaces the owner's stored login, so bookings are made by the user,
        // who has a balance of 50.
        int user = loginAs("13900000015", "3", 50);
        detail = Robolectric.buildActivity(GymDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
        TabLayout tabs = detail.findViewById(R.id.category_tab_layout);
        await(() -> tabs.getTabCount() == 2);
        tabs.getTabAt(1).select();
        // Place 1 of the second sport is 2号道 and date 1 is tomorrow.
        tap(detail.findViewById(R.id.place_list_view), 1);
        tap(detail.findViewById(R.id.date_list_view), 1);

        GridView grid = openDialog();
        // The 08:00 to 10:00 hours are cut into four half-hour slots, and slot 1 starts at 08:30.
        assertEquals(4, count(grid));
        assertEquals("08:30", ((TextView) grid.getAdapter().getView(1, null, grid)).getText().toString());
        grid.performItemClick(null, 1, 1);
        book();
        awaitToast("预订成功");
        // The 45 price is charged: 50 - 45 leaves 5.
        assertEquals(5, call("tUser/selectOne", "{\"id\":" + user + "}").getAsJsonObject().get("balance").getAsInt());
        String order = server.tables.get("orders").get(0).toString();
        // The stored order carries the sport, the place, the slot start and tomorrow's date at
        // midnight.
        assertTrue(order, order.contains("\"categoryName\":\"游泳\"") && order.contains("\"place\":\"2号道\"") && order.contains("\"startTime\":\"08:30:00\"")
                && order.contains(LocalDate.now().plusDays(1) + " 00:00:00"));

        // When the dialog is reopened, the booked slot is drawn in gray and picking it does not
        // count as choosing a time.
        grid = openDialog();
        int gray = ContextCompat.getColor(detail, R.color.gray);
        assertEquals(gray, ((ColorDrawable) grid.getAdapter().getView(1, null, grid).getBackground()).getColor());
        grid.performItemClick(null, 1, 1);
        book();
        awaitToast("请选择时间~");

        // Slot 2 is free, but a balance of 5 cannot pay 45, so no order is made.
        grid.performItemClick(null, 2, 2);
        book();
        awaitToast("余额不足，请先充值");
        // Changing the place and reopening the dialog leaves no time chosen.
        tap(detail.findViewById(R.id.place_list_view), 0);
        openDialog();
        book();
        awaitToast("请选择时间~");
        // After these refusals, only the first order exists.
        assertEquals(1, server.tables.get("orders").size());

        // With the login cleared, booking is refused with the login prompt.
        App.cleanLoginState();
        book();
        awaitToast("请先登录~");
    }

    @Test
    public void pastSlotCannotBeBooked() throws Exception {
        // The owner books here with a balance of 100, so money is not why the booking fails.
        int owner = loginAs("13900000016", "2", 100);
        int id = gym(owner, "夜场馆", "锦江区", "羽毛球", 30, "1号场");
        // The opening hours shrink to one half hour from 00:00, which on today's date has already
        // begun whenever the test runs.
        call("tGym/update", "{\"id\":" + id + ",\"startTime\":\"00:00\",\"endTime\":\"00:30\"}");
        detail = Robolectric.buildActivity(GymDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
        await(() -> ((TabLayout) detail.findViewById(R.id.category_tab_layout)).getTabCount() == 1);
        GridView grid = openDialog();
        // The single slot is listed, but picking it still gives the no-time toast and leaves the
        // orders table empty.
        assertEquals(1, count(grid));
        grid.performItemClick(null, 0, 0);
        book();
        awaitToast("请选择时间~");
        assertTrue(server.tables.get("orders").isEmpty());
    }
}
