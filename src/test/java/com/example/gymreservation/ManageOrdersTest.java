/*
 * Checks the order-management list and the order chart. setUpOrders creates two business owners
 * with one gym each, plus a user who books one slot at each gym through tOrder/reservation. Each
 * test then views the orders as one owner or as an admin. A business owner sees only the orders
 * for their own gyms and can mark them consumed, while an admin sees every order and a bar chart
 * of order counts per sport.
 */
package com.example.gymreservation;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.example.gymreservation.activity.DataAnalysisActivity;
import com.example.gymreservation.activity.ManagerOrderActivity;
import com.example.gymreservation.application.App;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ManageOrdersTest extends AppTest {
    private int myGym;
    private int otherGym;
    private int booker;
    private int owner;

    /**
     * Books for the current booker at a fixed price of 30, place and end time, with a fixed
     * creation time whose month and day appear in the list.
     */
    private void book(int gymId, String sport, String start) throws Exception {
        call("tOrder/reservation", "{\"userId\":" + booker + ",\"gymId\":" + gymId + ",\"price\":30,\"categoryName\":\"" + sport + "\",\"startTime\":\""
                + start + ":00\",\"endTime\":\"09:30:00\",\"place\":\"1号场\",\"createTime\":\"2026-12-20 00:00:00\"}");
    }

    private void setUpOrders() throws Exception {
        int other = loginAs("13900000050", "2", 0);
        otherGym = gym(other, "别人的馆", "锦江区", "羽毛球", 30, "1号场");
        owner = loginAs("13900000051", "2", 0);
        myGym = gym(owner, "我的馆", "武侯区", "游泳", 30, "1号场");
        // The booker gets a balance of 1000, enough to pay for every booking; as the last loginAs
        // it stays the logged-in user until a test changes that.
        booker = loginAs("13900000052", "3", 1000);
        book(myGym, "游泳", "09:00");
        book(otherGym, "羽毛球", "09:00");
    }

    private static ListView openOrders() {
        // Waits for the first row, because the orders load after setup returns.
        ManagerOrderActivity activity = Robolectric.buildActivity(ManagerOrderActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        await(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void businessSeesAndConsumesOrdersOfOwnGyms() throws Exception {
        setUpOrders();
        // Writing the owner's id and role straight into preferences switches the viewer without
        // another login.
        App.set_sp("id", owner);
        App.set_sp("roleName", "business");
        ListView list = openOrders();
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("游泳", text(row, R.id.category));
        assertEquals("￥30", text(row, R.id.price));
        assertEquals("1号场", text(row, R.id.gym_time));
        // The time column is the creation time's month-day followed by start~end of the slot.
        assertEquals("12-20 09:00~09:30", text(row, R.id.order_time));
        assertEquals("我的馆", text(row, R.id.gym_name));
        assertEquals("我的馆路1号", text(row, R.id.gym_location));
        assertEquals("13900000052", text(row, R.id.user_phone));
        assertEquals("待消费", text(row, R.id.order_status));
        assertEquals("消费", text(row, R.id.cancel_order));

        row.findViewById(R.id.cancel_order).performClick();
        awaitToast("消费成功");
        assertEquals("交易成功", text(row, R.id.order_status));
        assertEquals(View.GONE, row.findViewById(R.id.cancel_order).getVisibility());
        // A view built fresh from the adapter shows that the stored item's status changed, not
        // only the on-screen row.
        View again = list.getAdapter().getView(0, null, list);
        assertEquals("交易成功", text(again, R.id.order_status));
        assertEquals(View.GONE, again.findViewById(R.id.cancel_order).getVisibility());
        // The first stored order is the one at myGym, booked first in setUpOrders.
        assertEquals("2", server.tables.get("orders").get(0).get("status").getAsString());
        assertEquals("交易成功", text(openOrders().getChildAt(0), R.id.order_status));
    }

    @Test
    public void adminSeesEveryOrderAndTheChart() throws Exception {
        setUpOrders();
        book(myGym, "游泳", "08:00");
        book(myGym, "篮球", "08:00");
        book(otherGym, "羽毛球", "08:00");
        book(otherGym, "羽毛球", "08:30");
        loginAs("13900000054", "1", 0);
        // Two orders from setup plus the four booked here make six.
        assertEquals(6, openOrders().getAdapter().getCount());

        DataAnalysisActivity analysis = Robolectric.buildActivity(DataAnalysisActivity.class).setup().get();
        BarChart chart = analysis.findViewById(R.id.bar_chart);
        await(() -> chart.getData() != null);
        BarDataSet bars = chart.getData().getDataSetByIndex(0);
        assertEquals(3, bars.getEntryCount());
        String[] names = {"羽毛球", "游泳", "篮球"};
        // 羽毛球 has 1 + 2 = 3 orders, 游泳 1 + 1 = 2 and 篮球 1; the bars are expected in descending
        // count order, and the x-axis formatter turns each entry's x back into its sport name.
        float[] counts = {3, 2, 1};
        for (int i = 0; i < 3; i++) {
            assertEquals(counts[i], bars.getEntryForIndex(i).getY(), 0);
            assertEquals(names[i], chart.getXAxis().getValueFormatter().getFormattedValue(bars.getEntryForIndex(i).getX()));
        }
    }
}
