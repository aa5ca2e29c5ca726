package com.example.gymreservation;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.gymreservation.application.App;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import gymserver.GymServer;

/**
 * Starts the stand-in server on 127.0.0.1 for each test and points the app and Qiniu's upload at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected GymServer server;

    @Before
    public void startServer() throws Exception {
        server = new GymServer("127.0.0.1", 0, new File("stubs/server/seed.json"));
        System.setProperty("gym.server", "http://127.0.0.1:" + server.port() + "/");
        System.setProperty("qiniu.upload", "127.0.0.1:" + server.port());
        String policy = Base64.getUrlEncoder().encodeToString("{\"scope\":\"gym\",\"deadline\":4102444800}".getBytes(StandardCharsets.UTF_8));
        System.setProperty("qiniu.token", "test:unsigned:" + policy);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, as the app's answers arrive on other threads. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out; latest toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Points the app at a port where nothing listens, as when the network is down. */
    protected static void offline() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("gym.server", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
    }

    /** Waits until the latest toast says the text. */
    protected static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lets the looper and any request in flight run, for checks that nothing happened. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The text of the TextView with the id under the view. */
    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Calls the server directly, for a test's own setup and checks; answers the "data". */
    protected JsonElement call(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        JsonObject answer = JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        return answer.get("data");
    }

    /** A registered user with the role ("1", "2" or "3") and balance, logged in as LoginActivity stores it. */
    protected int loginAs(String phone, String roleId, int balance) throws Exception {
        JsonObject user = call("tUser/register", "{\"phone\":\"" + phone + "\",\"password\":\"pw\"}").getAsJsonObject();
        int id = user.get("id").getAsInt();
        user = call("tUser/update", "{\"id\":" + id + ",\"roleId\":\"" + roleId + "\",\"balance\":" + balance + "}").getAsJsonObject();
        App.set_sp("id", id);
        App.set_sp("nickname", user.get("nickname").getAsString());
        App.set_sp("phone", phone);
        App.set_sp("roleName", user.get("roleName").getAsString());
        return id;
    }

    /** A gym of the owner, in the region, open 08:00 to 10:00, with one sport {name, price, places} per triple. */
    protected int gym(int ownerId, String name, String region, Object... sports) throws Exception {
        StringBuilder beans = new StringBuilder();
        for (int i = 0; i < sports.length; i += 3) {
            beans.append(i == 0 ? "" : ",").append("{\"categoryName\":\"").append(sports[i]).append("\",\"price\":").append(sports[i + 1])
                    .append(",\"places\":\"").append(sports[i + 2]).append("\"}");
        }
        return call("tGym/insert", "{\"userId\":" + ownerId + ",\"name\":\"" + name + "\",\"picture\":\"http://images.example/p\",\"region\":\""
                + region + "\",\"location\":\"" + name + "路1号\",\"startTime\":\"08:00:00\",\"endTime\":\"10:00:00\",\"dataBeans\":[" + beans + "]}")
                .getAsJsonObject().get("id").getAsInt();
    }
}
