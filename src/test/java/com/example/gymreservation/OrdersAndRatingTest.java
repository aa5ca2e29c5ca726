/*
 * Robolectric tests of the orders tab and the rating screen against the server AppTest keeps in
 * its server field. Bookings go straight through the server's reservation path; activities are
 * then built and their views read and clicked. The first test books for two users and checks two
 * things: the orders tab lists only the order of the user logged in last, with its fields
 * formatted, and that row's rating button starts EvaluateActivity carrying the gym and order ids.
 * The second test rates an order, first with empty content and then properly, and reads the rating
 * back from the gym's page. The shared gymId field must be set before book is called.
 */
package com.example.gymreservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.gymreservation.activity.EvaluateActivity;
import com.example.gymreservation.activity.GymDetailActivity;
import com.example.gymreservation.activity.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class OrdersAndRatingTest extends AppTest {
    /**
     * Written by each test before it books, since book sends it as the booked gym.
     */
    private int gymId;

    /** The user's booking of half an hour at 08:30 on 2026-12-18, through the server's booking path. */
    private int book(int userId, String sport) throws Exception {
        // The server refuses a booking only when gym, sport, place, creation time and start time
        // all match an earlier one, so the two bookings in the first test differ only by sport and
        // both succeed.
        return call("tOrder/reservation", "{\"userId\":" + userId + ",\"gymId\":" + gymId + ",\"price\":45,\"categoryName\":\"" + sport
                + "\",\"startTime\":\"08:30:00\",\"endTime\":\"09:00:00\",\"place\":\"2号道\",\"createTime\":\"2026-12-18 00:00:00\"}")
                .getAsJsonObject().get("id").getAsInt();
    }

    @Test
    public void ordersTabListsOnlyMyOrdersAndOpensRating() throws Exception {
        int owner = loginAs("13900000020", "2", 0);
        gymId = gym(owner, "综合馆", "锦江区", "游泳", 45, "1号道,2号道", "羽毛球", 30, "1号场");
        int other = loginAs("13900000021", "3", 100);
        book(other, "羽毛球");
        int me = loginAs("13900000022", "3", 100);
        int orderId = book(me, "游泳");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Selecting tab 1 starts the orders load; settle and the await below wait until the list
        // has an adapter.
        settle();
        ListView orders = main.findViewById(R.id.list_view);
        await(() -> orders.getAdapter() != null);
        // Two orders exist at this gym, but only the one booked by the user logged in last may be
        // listed.
        assertEquals(1, orders.getAdapter().getCount());
        View row = orders.getAdapter().getView(0, null, orders);
        assertEquals("游泳", ((TextView) row.findViewById(R.id.category)).getText().toString());
        assertEquals("2号道", ((TextView) row.findViewById(R.id.place)).getText().toString());
        // The stored day and the 08:30:00 to 09:00:00 times are shown as month-day and
        // hours:minutes, dropping the year and the seconds.
        assertEquals("12-18 08:30~09:00", ((TextView) row.findViewById(R.id.order_time)).getText().toString());
        assertEquals("￥45", ((TextView) row.findViewById(R.id.price)).getText().toString());
        // The server stores a new booking with status "1", which the row shows as this text.
        assertEquals("待消费", ((TextView) row.findViewById(R.id.order_status)).getText().toString());

        row.findViewById(R.id.evaluate).performClick();
        // Robolectric records the started intent instead of launching the activity, so its target
        // and extras can be read here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(gymId, intent.getIntExtra("gymId", 0));
        assertEquals(orderId, intent.getIntExtra("orderId", 0));
    }

    private static void touch(SimpleRatingBar bar, float share) {
        // The rating is computed from x divided by the width, so the bar must be laid out first.
        await(() -> bar.getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        // Only an up event is sent; the bar sets its rating from it as ceil(x × 5 / width) without
        // needing a down event first.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() * share, 5, 0));
    }

    @Test
    public void rateAnOrderAndSeeItOnTheGym() throws Exception {
        int owner = loginAs("13900000023", "2", 0);
        gymId = gym(owner, "综合馆", "锦江区", "游泳", 45, "1号道,2号道");
        int me = loginAs("13900000024", "3", 100);
        int orderId = book(me, "游泳");
        Intent intent = new Intent().putExtra("gymId", gymId).putExtra("orderId", orderId);
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
        SimpleRatingBar bar = evaluate.findViewById(R.id.rating_bar);
        // At the left edge the bar computes ceil(0) = 0, yet the screen is expected to keep the
        // rating at one star.
        touch(bar, 0);
        assertEquals(1f, bar.getRating(), 0);

        evaluate.findViewById(R.id.back).performClick();
        assertEquals("请评价后再走呗~", ShadowToast.getTextOfLatestToast());
        evaluate.findViewById(R.id.confirm).performClick();
        settle();
        // Empty content is refused before anything is sent: the activity stays open and the
        // evaluates table gets no row.
        assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
        assertFalse(evaluate.isFinishing());
        assertTrue(server.tables.get("evaluates").isEmpty());

        // 0.7 of the width gives ceil(3.5) = 4 stars, which the gym page later shows as four ★.
        touch(bar, 0.7f);
        ((EditText) evaluate.findViewById(R.id.content)).setText("水很干净");
        evaluate.findViewById(R.id.confirm).performClick();
        await(evaluate::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        GymDetailActivity detail = Robolectric.buildActivity(GymDetailActivity.class, new Intent().putExtra("id", gymId)).setup().get();
        ListView ratings = detail.findViewById(R.id.evaluate_list_view);
        await(() -> ratings.getAdapter() != null && ratings.getAdapter().getCount() == 1);
        View row = ratings.getAdapter().getView(0, null, ratings);
        assertEquals("水很干净", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertEquals("★★★★", ((TextView) row.findViewById(R.id.marke)).getText().toString());
    }
}
