/*
 * Stand-in for the gym app's backend, which can't be had: a small HTTP server keeping its tables in
 * memory. It answers every path that the app's request classes name, with JSON
 * {"code":200,"message":...,"data":...} or a non-200 code with a message, and Qiniu's form upload
 * (multipart POST of file, key and token to "/") with {"key":...}, keeping the file.
 * It starts with the accounts of seed.json. Run: GymServer [port] (8011 by default).
 */
package gymserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;

public class GymServer {
    /** Tables: users, categories, gyms, gymCategories, orders, evaluates; each row has an "id". */
    public final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** Where uploaded files are kept. */
    public final Path uploads;
    private final Map<String, Function<JsonElement, Object>> paths = new LinkedHashMap<>();
    private final HttpServer http;
    private int nextId = 1;

    /** A refusal: answered with code 400 and its message. */
    static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    public GymServer(String host, int port, File seed) throws IOException {
        for (String table : new String[]{"users", "categories", "gyms", "gymCategories", "orders", "evaluates"}) {
            tables.put(table, new ArrayList<>());
        }
        try (FileReader reader = new FileReader(seed, StandardCharsets.UTF_8)) {
            for (JsonElement user : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("users")) {
                insert("users", user.getAsJsonObject());
            }
        }
        uploads = Files.createTempDirectory("gym-uploads");
        routes();
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8011;
        new GymServer("127.0.0.1", port, new File("stubs/server/seed.json"));
        System.out.println("gym server on http://127.0.0.1:" + port + "/");
    }

    private void routes() {
        paths.put("tUser/login", b -> {
            JsonObject user = first("users", "phone", b.getAsJsonObject().get("phone"));
            if (user == null || !user.get("password").equals(b.getAsJsonObject().get("password"))) {
                throw new Refused("手机号或密码错误");
            }
            return userView(user);
        });
        paths.put("tUser/register", b -> {
            JsonObject body = b.getAsJsonObject();
            if (first("users", "phone", body.get("phone")) != null) {
                throw new Refused("该手机号已注册");
            }
            JsonObject user = body.deepCopy();
            user.add("nickname", body.get("phone"));
            user.add("avatar", JsonNull.INSTANCE);
            user.addProperty("balance", 0);
            user.addProperty("roleId", "3");
            return userView(insert("users", user));
        });
        paths.put("tUser/selectOne", b -> userView(byId("users", b)));
        paths.put("tUser/update", b -> {
            JsonObject user = byId("users", b);
            for (String field : new String[]{"nickname", "avatar", "balance", "roleId"}) {
                if (b.getAsJsonObject().has(field)) {
                    user.add(field, b.getAsJsonObject().get(field));
                }
            }
            return userView(user);
        });
        paths.put("tCategory/selectAll", b -> tables.get("categories"));
        paths.put("tGym/selectAll", b -> {
            JsonElement region = b.getAsJsonObject().get("region");
            return "全城".equals(region.getAsString()) ? tables.get("gyms") : where("gyms", "region", region);
        });
        paths.put("tGym/selectAllParam", b -> b.getAsJsonObject().has("userId")
                ? where("gyms", "userId", b.getAsJsonObject().get("userId")) : tables.get("gyms"));
        paths.put("tGym/selectByCaName", b -> {
            JsonObject category = first("categories", "name", b.getAsJsonObject().get("categoryName"));
            List<JsonElement> gymIds = category == null ? new ArrayList<>()
                    : where("gymCategories", "categoryId", category.get("id")).stream().map(g -> g.get("gymId")).collect(Collectors.toList());
            return tables.get("gyms").stream().filter(g -> gymIds.contains(g.get("id"))).collect(Collectors.toList());
        });
        paths.put("tGym/searchGym", b -> {
            String name = b.getAsJsonObject().get("searchParam").getAsString();
            return tables.get("gyms").stream().filter(g -> g.get("name").getAsString().contains(name)).collect(Collectors.toList());
        });
        paths.put("tGym/selectOne", b -> {
            JsonObject gym = byId("gyms", b).deepCopy();
            JsonArray list = new JsonArray();
            for (JsonObject gc : where("gymCategories", "gymId", gym.get("id"))) {
                JsonObject item = new JsonObject();
                item.add("id", gc.get("categoryId"));
                item.add("name", first("categories", "id", gc.get("categoryId")).get("name"));
                item.add("price", gc.get("price"));
                item.add("places", gc.get("places"));
                list.add(item);
            }
            gym.add("categoryHelpList", list);
            return gym;
        });
        paths.put("tGym/insert", b -> {
            JsonObject gym = b.getAsJsonObject().deepCopy();
            JsonArray sports = gym.has("dataBeans") ? gym.remove("dataBeans").getAsJsonArray() : new JsonArray();
            insert("gyms", withSeconds(gym));
            for (JsonElement sport : sports) {
                setSport(gym.get("id"), sport.getAsJsonObject(), new JsonObject());
            }
            return gym;
        });
        paths.put("tGym/update", b -> {
            JsonObject gym = byId("gyms", b);
            for (Map.Entry<String, JsonElement> field : b.getAsJsonObject().entrySet()) {
                gym.add(field.getKey(), field.getValue());
            }
            return withSeconds(gym);
        });
        paths.put("tGym/delete", b -> {
            JsonObject gym = byId("gyms", b);
            tables.get("gyms").remove(gym);
            tables.get("gymCategories").removeIf(gc -> gc.get("gymId").equals(gym.get("id")));
            return null;
        });
        paths.put("tGymCategory/update", b -> {
            for (JsonElement element : b.getAsJsonArray()) {
                JsonObject sport = element.getAsJsonObject();
                JsonObject row = where("gymCategories", "gymId", sport.get("gymId")).stream()
                        .filter(gc -> gc.get("categoryId").equals(sport.get("categoryId"))).findFirst()
                        .orElseThrow(() -> new Refused("没有这个运动项目"));
                setSport(sport.get("gymId"), sport, row);
            }
            return null;
        });
        paths.put("tOrder/selectAll", b -> {
            List<JsonObject> orders = new ArrayList<>(tables.get("orders"));
            for (Map.Entry<String, JsonElement> field : b.getAsJsonObject().entrySet()) {
                orders.removeIf(o -> !field.getValue().equals(o.get(field.getKey())));
            }
            return orders;
        });
        paths.put("tOrder/reservation", b -> {
            JsonObject order = b.getAsJsonObject().deepCopy();
            for (JsonObject o : tables.get("orders")) {
                if (same(o, order, "gymId", "categoryName", "place", "createTime", "startTime")) {
                    throw new Refused("该时间段已被预订");
                }
            }
            JsonObject user = first("users", "id", order.get("userId"));
            int balance = user.get("balance").getAsInt();
            if (balance < order.get("price").getAsInt()) {
                throw new Refused("余额不足，请先充值");
            }
            user.addProperty("balance", balance - order.get("price").getAsInt());
            order.addProperty("status", "1");
            return insert("orders", order);
        });
        paths.put("tOrder/findOrderGymUser", b -> withGymAndUser(tables.get("orders")));
        paths.put("tOrder/findGymOrderGymUser", b -> {
            List<JsonElement> gymIds = where("gyms", "userId", b.getAsJsonObject().get("userId")).stream()
                    .map(g -> g.get("id")).collect(Collectors.toList());
            return withGymAndUser(tables.get("orders").stream().filter(o -> gymIds.contains(o.get("gymId"))).collect(Collectors.toList()));
        });
        paths.put("tOrder/consume", b -> {
            byId("orders", b).addProperty("status", "2");
            return null;
        });
        paths.put("tOrder/findTopCategory", b -> {
            Map<String, Long> counts = tables.get("orders").stream()
                    .collect(Collectors.groupingBy(o -> o.get("categoryName").getAsString(), LinkedHashMap::new, Collectors.counting()));
            return counts.entrySet().stream().sorted((x, y) -> Long.compare(y.getValue(), x.getValue())).limit(5).map(e -> {
                JsonObject top = new JsonObject();
                top.addProperty("categoryName", e.getKey());
                top.addProperty("num", e.getValue());
                return top;
            }).collect(Collectors.toList());
        });
        paths.put("tEvaluate/queryAll", b -> where("evaluates", "gymId", b.getAsJsonObject().get("gymId")));
        paths.put("tEvaluate/insert", b -> {
            JsonObject evaluate = b.getAsJsonObject().deepCopy();
            evaluate.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            return insert("evaluates", evaluate);
        });
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        byte[] request = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath().substring(1);
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        JsonObject answer = new JsonObject();
        try {
            if (path.isEmpty() && contentType.startsWith("multipart/form-data")) {
                answer = upload(request, contentType.substring(contentType.indexOf("boundary=") + 9));
            } else {
                JsonElement data = new Gson().toJsonTree(paths.get(path).apply(JsonParser.parseString(new String(request, StandardCharsets.UTF_8))));
                answer.addProperty("code", 200);
                answer.addProperty("message", "成功");
                answer.add("data", data);
            }
        } catch (Refused e) {
            answer.addProperty("code", 400);
            answer.addProperty("message", e.getMessage());
        } catch (RuntimeException e) {
            answer.addProperty("code", 500);
            answer.addProperty("message", String.valueOf(e));
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Qiniu's form upload: keeps the file under its key, answers the key. */
    private JsonObject upload(byte[] request, String boundary) {
        Map<String, String> fields = new HashMap<>();
        String text = new String(request, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            fields.put(name, part.substring(headerEnd + 4, part.length() - 2));
        }
        try {
            // The token field is never checked and the answer holds only the key, whereas Qiniu
            // refuses a bad upload token and by default answers both hash and key.
            byte[] file = fields.get("file").getBytes(StandardCharsets.ISO_8859_1);
            // Without a key this falls back to a hex nanosecond timestamp; Qiniu by default names
            // the file by its content hash.
            String key = fields.getOrDefault("key", Long.toHexString(System.nanoTime()));
            Files.write(uploads.resolve(key), file);
            JsonObject answer = new JsonObject();
            answer.addProperty("key", key);
            return answer;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", nextId);
        }
        nextId = Math.max(nextId, row.get("id").getAsInt()) + 1;
        tables.get(table).add(row);
        return row;
    }

    private List<JsonObject> where(String table, String field, JsonElement value) {
        return tables.get(table).stream().filter(r -> value.equals(r.get(field))).collect(Collectors.toList());
    }

    private JsonObject first(String table, String field, JsonElement value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private JsonObject byId(String table, JsonElement body) {
        JsonObject row = first(table, "id", body.getAsJsonObject().get("id"));
        if (row == null) {
            throw new Refused("没有找到: " + body);
        }
        return row;
    }

    private static boolean same(JsonObject a, JsonObject b, String... fields) {
        for (String field : fields) {
            if (!Objects.equals(a.get(field), b.get(field))) {
                return false;
            }
        }
        return true;
    }

    /** A user as answered: without the password, with the role's name. */
    private static JsonObject userView(JsonObject user) {
        JsonObject view = user.deepCopy();
        view.remove("password");
        String roleId = user.get("roleId").getAsString();
        view.addProperty("roleName", roleId.equals("1") ? "admin" : roleId.equals("2") ? "business" : "user");
        return view;
    }

    /** Times are kept as HH:mm:ss. */
    private static JsonObject withSeconds(JsonObject gym) {
        for (String field : new String[]{"startTime", "endTime"}) {
            if (gym.has(field) && gym.get(field).getAsString().length() == 5) {
                gym.addProperty(field, gym.get(field).getAsString() + ":00");
            }
        }
        return gym;
    }

    /** Sets a gym's sport from {categoryName, price, places}: a name not yet known becomes a category. */
    private void setSport(JsonElement gymId, JsonObject sport, JsonObject row) {
        JsonObject category = first("categories", "name", sport.get("categoryName"));
        if (category == null) {
            category = new JsonObject();
            category.add("name", sport.get("categoryName"));
            insert("categories", category);
        }
        row.add("gymId", gymId);
        row.add("categoryId", category.get("id"));
        row.addProperty("price", sport.get("price").getAsInt());
        row.add("places", sport.get("places"));
        if (!row.has("id")) {
            insert("gymCategories", row);
        }
    }

    private List<JsonObject> withGymAndUser(List<JsonObject> orders) {
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject order : orders) {
            JsonObject row = order.deepCopy();
            row.add("tGym", first("gyms", "id", order.get("gymId")));
            row.add("tUser", userView(first("users", "id", order.get("userId"))));
            answer.add(row);
        }
        return answer;
    }
}
