// Stand-in for the game's HTTP server, which is not rebuilt: an OkHttp MockWebServer on this machine
// that answers the app's api/ endpoints from the small data set in gameserver/data and keeps what
// clients send in memory. Pictures, pages and videos it hands out point at itself.
package gameserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Usage: {@code GameServer server = GameServer.start();} sets the system property
 * "extramessage.server" to {@link #url()}; {@link #shutdown()} stops it.
 */
public final class GameServer {
    public static final String PROPERTY = "extramessage.server";
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** Held so that the quieter level set in start() stays (LogManager keeps loggers weakly). */
    private static final Logger MOCK_LOG = Logger.getLogger(MockWebServer.class.getName());

    private MockWebServer web = new MockWebServer();
    private String root;
    private OldApi old;
    private JsonObject misc, gallery, dictionaries, lives, ranks;
    private JsonArray banners, stories;
    private final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byAccount = new HashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private int nextUserId = 100;
    private int nextOrderId = 1000;

    /** One account: its token, profile and everything its client sent. */
    private static final class User {
        int id;
        String token;
        JsonObject profile;
        final Set<String> pictures = new LinkedHashSet<>();
        final Set<Integer> dictionaries = new LinkedHashSet<>();
        final Map<Integer, JsonObject> archives = new LinkedHashMap<>();
        final Map<String, JsonObject> orders = new LinkedHashMap<>();
        int lastStory = 1;
        long memberUntil;
    }

    private GameServer() {
        web.setDispatcher(dispatcher());
    }

    private Dispatcher dispatcher() {
        return new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse response = handle(request);
                if (!request.getMethod().equals("HEAD") || response.getBody() == null) return response;
                // A HEAD answer carries no body; its headers stay, the length a GET would get among them.
                String length = response.getHeaders().get("Content-Length");
                response.setBody(new Buffer());
                return length == null ? response : response.setHeader("Content-Length", length);
            }
        };
    }

    /**
     * Starts on localhost and sets {@link #PROPERTY}. When the property already names a local
     * port (an earlier server), that port is tried first, so a client built against it still
     * reaches the new server.
     */
    public static GameServer start() {
        GameServer server = new GameServer();
        HttpUrl old = HttpUrl.parse(System.getProperty(PROPERTY, ""));
        MOCK_LOG.setLevel(Level.WARNING);
        try {
            InetAddress localhost = InetAddress.getByName("localhost");
            // An explicit port makes MockWebServer set SO_REUSEADDR, so a later server can bind it again.
            try {
                server.web.start(localhost, old != null && InetAddress.getByName(old.host()).isLoopbackAddress() ? old.port() : freePort(localhost));
            } catch (IOException e) {
                server.web = new MockWebServer();
                server.web.setDispatcher(server.dispatcher());
                server.web.start(localhost, freePort(localhost));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.root = server.web.url("/").toString();
        server.load();
        System.setProperty(PROPERTY, server.url());
        return server;
    }

    private static int freePort(InetAddress address) throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, address)) {
            return socket.getLocalPort();
        }
    }

    /** The API base URL, ending with "/api/". */
    public String url() {
        return root + "api/";
    }

    public void shutdown() {
        try {
            web.shutdown();
        } catch (IOException ignored) {
        }
    }

    /** Revokes a token: every later request carrying it is answered with code 401. */
    public synchronized void revokeToken(String token) {
        byToken.remove(token);
    }

    /** Signs up a tourist, as POST auth/oauth does, and returns its api_token. */
    public synchronized String issueToken() {
        return oauth(new JsonObject()).get("api_token").getAsString();
    }

    public synchronized JsonObject profile(String token) {
        User user = byToken.get(token);
        return user == null ? null : user.profile.deepCopy();
    }

    public synchronized JsonObject archive(String token, int storyId) {
        User user = byToken.get(token);
        JsonObject archive = user == null ? null : user.archives.get(storyId);
        return archive == null ? null : archive.deepCopy();
    }

    public synchronized Set<String> unlockedPictures(String token) {
        User user = byToken.get(token);
        return user == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(user.pictures);
    }

    public synchronized Set<Integer> unlockedDictionaries(String token) {
        User user = byToken.get(token);
        return user == null ? new LinkedHashSet<Integer>() : new LinkedHashSet<>(user.dictionaries);
    }

    /** Orders the token's account created (POST my/order). */
    public synchronized List<JsonObject> orders(String token) {
        User user = byToken.get(token);
        return user == null ? new ArrayList<JsonObject>() : new ArrayList<>(user.orders.values());
    }

    /** Comments posted with POST my/comment. */
    public synchronized List<JsonObject> comments() {
        return new ArrayList<>(comments);
    }

    /** Every request received, as "METHOD /path?query". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** Sets the app version GET edition_info answers (88 in the data), as when a newer release is out. */
    public synchronized void setAppVersion(int version) {
        misc.getAsJsonObject("edition_info").addProperty("version", version);
    }

    /** Makes the offered version a forced update (edition_info's force_update "1"). */
    public synchronized void setForceUpdate(boolean forced) {
        misc.getAsJsonObject("edition_info").addProperty("force_update", forced ? "1" : "0");
    }

    private void load() {
        misc = data("misc.json").getAsJsonObject();
        old = new OldApi(data("old.json").getAsJsonObject(), misc, body -> {
            synchronized (GameServer.this) {
                return oauth(body);
            }
        });
        gallery = data("gallery.json").getAsJsonObject();
        dictionaries = data("dictionaries.json").getAsJsonObject();
        lives = data("lives.json").getAsJsonObject();
        ranks = data("ranks.json").getAsJsonObject();
        banners = data("banners.json").getAsJsonArray();
        stories = data("stories.json").getAsJsonArray();
        for (JsonElement product : data("products.json").getAsJsonArray()) {
            products.put(product.getAsJsonObject().get("id").getAsInt(), product.getAsJsonObject());
        }
    }

    /** A data file from the class path (gameserver/data, copied there from stubs/gameserver/data). */
    private JsonElement data(String name) {
        try (InputStream in = open(name)) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new JsonParser().parse(new String(out.toByteArray(), StandardCharsets.UTF_8).replace("{base}", root));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static InputStream open(String name) {
        return GameServer.class.getResourceAsStream("/gameserver/data/" + name);
    }

    private MockResponse handle(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        synchronized (this) {
            requests.add(request.getMethod() + " " + request.getPath());
        }
        try {
            if (path.startsWith("/img/")) return Images.response(path.substring(5));
            if (path.startsWith("/video/")) return Images.video();
            if (path.startsWith("/pages/")) return page(path.substring(7).replace(".html", ""));
            if (path.startsWith("/files/")) return file(join(url.pathSegments().subList(1, url.pathSize())));
            if (path.equals("/upload/file")) return upload(request);
            if (old.handles(path)) return old.answer(request);
            if (!path.startsWith("/api/")) return error(404, "not found");
            String endpoint = path.substring(5);
            String body = request.getBody().readUtf8();
            JsonObject json = body.startsWith("{") ? new JsonParser().parse(body).getAsJsonObject() : body.contains("=") ? form(body) : new JsonObject();
            synchronized (this) {
                User user = null;
                String auth = request.getHeader("Authorization");
                if (auth != null && auth.startsWith("Bearer ")) {
                    user = byToken.get(auth.substring(7).trim());
                    if (user == null) return error(401, "Unauthenticated.");
                }
                boolean mine = endpoint.startsWith("my/") || endpoint.startsWith("profile/")
                        || endpoint.startsWith("fetch_") || endpoint.equals("upload");
                if (mine && user == null) return error(401, "Unauthenticated.");
                return api(request.getMethod(), endpoint, url, json, user);
            }
        } catch (RuntimeException e) {
            return error(500, String.valueOf(e));
        }
    }

    private MockResponse api(String method, String p, HttpUrl url, JsonObject body, User user) {
        String key = method + " " + p;
        switch (key) {
            case "GET screen_picture":
                return ok(misc.get("splash"));
            case "GET message":
                return ok(misc.get("message"));
            case "GET edition_info":
                return ok(misc.get("edition_info"));
            case "GET banners":
                return ok(banners);
            case "GET presupposition":
                return ok(misc.get("presupposition"));
            case "GET guide":
                return page("guide");
            case "GET upload":
                return ok(obj("domain", root + "files/", "drive", "qiniu", "form", obj("token", "up-" + user.token),
                        "upload_url", root + "upload/file"));
            case "POST auth/oauth":
                return ok(oauth(body));
            case "GET profile/index":
                return ok(user.profile);
            case "PUT my/profile":
                return updateProfile(user, url.queryParameter("type"), url.queryParameter("value"));
            case "GET stories":
                return ok(storyList(user));
            case "GET story/story_info":
                return storyInfo(intParam(url, "id"));
            case "GET story/resource_version":
                JsonElement version = misc.getAsJsonObject("resource_version").get(url.queryParameter("id"));
                return version == null ? error(404, "剧本不存在") : ok(albumVersion(version.getAsJsonObject(), user, intParam(url, "id")));
            case "GET story/pay_rank":
                return payRank(intParam(url, "id"), url.queryParameter("type"), intParam(url, "page"));
            case "GET lives":
                JsonElement live = lives.get(url.queryParameter("npc_id"));
                return live == null ? error(404, "角色不存在") : ok(live);
            case "GET my/pictures":
                return ok(obj("version", gallery.get("version"), "data", photos(user)));
            case "GET my/fetch_picture":
                return unlockPicture(user, url.queryParameter("picture_no"));
            case "POST fetch_pictures":
                for (JsonElement no : array(body, "picture_no")) unlockPicture(user, no.getAsString());
                return ok(obj("picture_no", array(body, "picture_no")));
            case "GET dictionaries":
                return ok(obj("version", dictionaries.get("version"), "data", dictionaryList(user)));
            case "GET fetch_dictionary":
                return unlockDictionary(user, intParam(url, "id"));
            case "POST fetch_dictionaries":
                for (JsonElement id : array(body, "id")) unlockDictionary(user, id.getAsInt());
                return ok(obj("id", array(body, "id")));
            case "POST my/diarybooks":
                return saveArchive(user, body);
            case "GET my/purchase_record":
                JsonArray records = new JsonArray();
                for (JsonObject order : paid(user)) records.add(order(order, user));
                return ok(page(records, intParam(url, "page"), 2));
            case "GET my/exchange_code":
                return exchange(url.queryParameter("code"));
            case "POST my/order":
                return createOrder(user, str(body, "id"), str(body, "type"));
            case "POST my/pay_order":
                return payOrder(user, str(body, "order_number"), str(body, "pay_way"));
            case "POST notify/alipay":
                return paymentNotice(str(body, "out_trade_no"), str(body, "trade_status"), str(body, "total_amount"));
            case "POST my/comment":
                return comment(user, str(body, "order_number"), str(body, "content"));
            case "GET purchase_live":
                for (JsonObject product : products.values()) {
                    if ("live".equals(str(product, "type")) && product.get("story_id").getAsInt() == intParam(url, "id")) return ok(product);
                }
                return error(404, "商品不存在");
            case "GET card_detail":
                JsonObject card = monthCard(user).deepCopy();
                JsonObject profile = user != null ? user.profile : new JsonObject();
                for (String field : new String[]{"avatar_url", "nickname", "is_member_valid", "member_valid_start", "member_valid_end"}) {
                    card.add(field, profile.has(field) ? profile.get(field) : JsonNull.INSTANCE);
                }
                return ok(card);
            default:
                if (method.equals("GET") && p.startsWith("story/json/")) return script(p.substring(11));
                if (method.equals("GET") && p.startsWith("my/diarybooks/")) {
                    return ok(user.archives.get(Integer.valueOf(p.substring(14))));
                }
                return error(404, "not found");
        }
    }

    private JsonObject oauth(JsonObject body) {
        String type = str(body, "type");
        String uniqueId = str(body, "unique_id");
        String device = str(body, "device_unique_id");
        boolean tourist = type.isEmpty() || uniqueId.isEmpty();
        String account = tourist ? "tourist:" + (device.isEmpty() ? "#" + nextUserId : device) : type + ":" + uniqueId;
        User user = byAccount.get(account);
        boolean created = user == null;
        if (created) {
            user = new User();
            user.id = nextUserId++;
            String nickname = first(str(body, "nickname"), (tourist ? "游客" : "玩家") + user.id);
            String avatar = first(str(body, "avatar_url"), root + "img/avatar_" + user.id + ".png");
            user.profile = obj("id", user.id, "nickname", nickname, "avatar_url", avatar, "gender", "", "age", "",
                    "signature", "", "grant_type", tourist ? "tourist" : type, "has_diary", false, "is_member_valid", false,
                    "member_valid_start", "", "member_valid_end", "", "is_new_uesr", true, "month_card_price",
                    str(products.get(203), "price"));
            byAccount.put(account, user);
        } else {
            // A new sign-in of the same account ends the session of the other device.
            byToken.remove(user.token);
            user.profile.addProperty("is_new_uesr", false);
        }
        user.token = "tk" + UUID.randomUUID().toString().replace("-", "");
        byToken.put(user.token, user);
        String now = now();
        return obj("id", user.id, "unique_id", tourist ? device : uniqueId, "api_token", user.token,
                "grant_type", str(user.profile, "grant_type"), "nickname", user.profile.get("nickname"),
                "avatar_url", user.profile.get("avatar_url"), "frozen", 0, "is_new_uesr", created,
                "has_diary", !user.archives.isEmpty(), "last_log_time", now, "created_at", now, "updated_at", now);
    }

    private MockResponse updateProfile(User user, String type, String value) {
        String[] types = {"nickname", "gender", "age", "signature", "avatar_url"};
        for (String t : types) {
            if (t.equals(type)) {
                user.profile.addProperty(type, value == null ? "" : value);
                return ok(user.profile);
            }
        }
        return error(422, "不支持的资料类型");
    }

    private JsonObject story(JsonObject source) {
        JsonObject story = source.deepCopy();
        JsonArray packages = new JsonArray();
        for (JsonElement id : story.remove("package_ids").getAsJsonArray()) packages.add(products.get(id.getAsInt()));
        story.add("packages", packages);
        story.add("senior_pack", obj("story_id", str(story, "id"), "detail", products.get(story.remove("senior_pack_id").getAsInt())));
        JsonArray list = new JsonArray();
        for (JsonObject comment : rankComments(story.get("id").getAsInt())) list.add(comment);
        story.add("comments", list);
        return story;
    }

    /** Comments of the rank data set, then those posted by clients. */
    private List<JsonObject> rankComments(int storyId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement entry : ranks.getAsJsonArray("total")) {
            JsonObject e = entry.getAsJsonObject();
            if (e.get("story_id").getAsInt() == storyId && e.get("comment").isJsonObject()) {
                JsonObject comment = e.getAsJsonObject("comment").deepCopy();
                comment.add("user", e.get("user"));
                list.add(comment);
            }
        }
        for (JsonObject comment : comments) if (comment.get("story_id").getAsInt() == storyId) list.add(comment);
        return list;
    }

    private JsonObject storyList(User user) {
        JsonArray list = new JsonArray();
        JsonObject last = null;
        for (JsonElement s : stories) {
            JsonObject story = story(s.getAsJsonObject());
            list.add(story);
            if (last == null || user != null && story.get("id").getAsInt() == user.lastStory) last = story;
        }
        return obj("last_story", last, "story", list);
    }

    private MockResponse storyInfo(int id) {
        for (JsonElement s : stories) {
            if (s.getAsJsonObject().get("id").getAsInt() != id) continue;
            JsonObject story = story(s.getAsJsonObject());
            JsonArray top = new JsonArray();
            for (JsonElement entry : ranks.getAsJsonArray("total")) {
                if (top.size() < 5 && entry.getAsJsonObject().get("story_id").getAsInt() == id) top.add(entry);
            }
            story.add("pay_rank", top);
            return ok(story);
        }
        return error(404, "剧本不存在");
    }

    private MockResponse payRank(int storyId, String type, int page) {
        JsonArray entries = ranks.getAsJsonArray(type);
        if (entries == null) return error(422, "排行类型错误");
        JsonArray list = new JsonArray();
        for (JsonElement entry : entries) if (entry.getAsJsonObject().get("story_id").getAsInt() == storyId) list.add(entry);
        return ok(page(list, page, 5));
    }

    /** Laravel-style page: pages count from 1, and a page below 1 is page 1. */
    private static JsonObject page(JsonArray all, int page, int size) {
        int current = Math.max(1, page);
        int last = Math.max(1, (all.size() + size - 1) / size);
        JsonArray data = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) data.add(all.get(i));
        return obj("current_page", current, "last_page", last, "per_page", size, "total", all.size(), "data", data);
    }

    private JsonArray photos(User user) {
        JsonArray list = gallery.getAsJsonArray("data").deepCopy();
        for (JsonElement e : list) {
            JsonObject photo = e.getAsJsonObject();
            for (JsonElement resource : photo.getAsJsonArray("resource")) {
                if ("live".equals(str(resource.getAsJsonObject(), "type")) && livesPaid(user, photo.get("story_id").getAsInt()) > 0) {
                    resource.getAsJsonObject().add("user", obj("id", user.id));
                }
            }
            if (!user.pictures.contains(str(photo, "picture_no"))) continue;
            photo.add("user", obj("id", user.id));
            for (JsonElement resource : photo.getAsJsonArray("resource")) {
                if ("picture".equals(str(resource.getAsJsonObject(), "type"))) resource.getAsJsonObject().add("user", obj("id", user.id));
            }
        }
        return list;
    }

    private MockResponse unlockPicture(User user, String pictureNo) {
        for (JsonElement photo : gallery.getAsJsonArray("data")) {
            if (str(photo.getAsJsonObject(), "picture_no").equals(pictureNo)) {
                user.pictures.add(pictureNo);
                for (JsonElement mine : photos(user)) if (str(mine.getAsJsonObject(), "picture_no").equals(pictureNo)) return ok(mine);
            }
        }
        return error(404, "照片不存在");
    }

    private JsonArray dictionaryList(User user) {
        JsonArray list = dictionaries.getAsJsonArray("data").deepCopy();
        for (JsonElement chapter : list) {
            for (JsonElement item : chapter.getAsJsonObject().getAsJsonArray("dictionaries")) {
                if (user != null && user.dictionaries.contains(item.getAsJsonObject().get("id").getAsInt())) {
                    item.getAsJsonObject().add("user", obj("id", user.id));
                }
            }
        }
        return list;
    }

    private MockResponse unlockDictionary(User user, int id) {
        for (JsonElement chapter : dictionaries.getAsJsonArray("data")) {
            for (JsonElement item : chapter.getAsJsonObject().getAsJsonArray("dictionaries")) {
                if (item.getAsJsonObject().get("id").getAsInt() != id) continue;
                user.dictionaries.add(id);
                JsonObject mine = item.getAsJsonObject().deepCopy();
                mine.add("user", obj("id", user.id));
                return ok(mine);
            }
        }
        return error(404, "词条不存在");
    }

    private MockResponse saveArchive(User user, JsonObject body) {
        int storyId = body.has("story_id") ? body.get("story_id").getAsInt() : 0;
        String title = "";
        for (JsonElement s : stories) if (s.getAsJsonObject().get("id").getAsInt() == storyId) title = str(s.getAsJsonObject(), "title");
        if (title.isEmpty()) return error(404, "剧本不存在");
        JsonObject archive = obj("id", storyId, "status", str(body, "status"), "story_title", title, "story_id", storyId,
                "node_list", first(str(body, "node_list"), "{}"));
        user.archives.put(storyId, archive);
        user.lastStory = storyId;
        user.profile.addProperty("has_diary", true);
        return ok(archive);
    }

    /** A stored order as the client sees it: product detail, owner and current code states. */
    private JsonObject order(JsonObject source, User user) {
        JsonObject order = source.deepCopy();
        order.addProperty("user_id", user.id);
        order.add("detail", products.get(order.get("product_id").getAsInt()));
        for (JsonElement code : order.getAsJsonArray("codes")) {
            code.getAsJsonObject().addProperty("code_status", codes.get(str(code.getAsJsonObject(), "code")));
        }
        return order;
    }

    private MockResponse exchange(String code) {
        String status = codes.get(code);
        if (status == null) return error(404, "兑换码无效");
        if ("used".equals(status)) return error(422, "该兑换码已被使用");
        codes.put(code, "used");
        for (User owner : byAccount.values()) for (JsonObject order : owner.orders.values()) {
            for (JsonElement c : order.getAsJsonArray("codes")) {
                if (!code.equals(str(c.getAsJsonObject(), "code"))) continue;
                JsonObject product = products.get(order.get("product_id").getAsInt());
                return ok(obj("string_id", str(order, "story_no"), "title", str(product, "name"), "desc", str(product, "android_introduction")));
            }
        }
        return error(404, "兑换码无效");
    }

    private MockResponse createOrder(User user, String id, String type) {
        JsonObject product = id.matches("\\d+") ? products.get(Integer.valueOf(id)) : null;
        if (product == null || !str(product, "type").equals(type)) return error(404, "商品不存在");
        int orderId = nextOrderId++;
        String number = "EXM" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + orderId;
        String now = now();
        JsonObject order = obj("id", orderId, "order_number", number, "story_id", product.get("story_id"),
                "story_no", str(product, "story_id"), "total_fee", str(product, "price"), "user_id", user.id,
                "order_type", type, "product_id", product.get("id"), "product_type", type, "created_at", now,
                "updated_at", now, "pay_time", null, "codes", new JsonArray(), "detail", product);
        user.orders.put(number, order);
        return ok(order);
    }

    /** The payment request for the SDK: WeChat's fields as JSON, or Alipay's order string. */
    private MockResponse payOrder(User user, String number, String payWay) {
        JsonObject order = user.orders.get(number);
        if (order == null) return error(404, "订单不存在");
        order.addProperty("pay_way", payWay);
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        if ("wechat_app".equals(payWay)) {
            return ok(obj("res", obj("appid", "YOUR_WECHAT_APP_ID", "partnerid", "1900000109", "prepayid", "wx" + number,
                    "package", "Sign=WXPay", "noncestr", nonce, "timestamp", time, "sign", nonce.toUpperCase()).toString()));
        }
        if ("alipay_app".equals(payWay)) {
            return ok(obj("res", "app_id=YOUR_ALIPAY_APP_ID&method=alipay.trade.app.pay&out_trade_no=" + number
                    + "&total_amount=" + str(order, "total_fee") + "&notify_url=" + root + "api/notify/alipay"
                    + "&timestamp=" + time + "&sign=" + nonce));
        }
        return error(422, "不支持的支付方式");
    }

    private MockResponse comment(User user, String number, String content) {
        JsonObject order = user.orders.get(number);
        if (order == null) return error(404, "订单不存在");
        if (content.trim().isEmpty()) return error(422, "评论不能为空");
        JsonObject comment = obj("content", content, "story_id", order.get("story_id"), "user_id", user.id,
                "order_number", number, "user", user.profile.deepCopy());
        comments.add(comment);
        return ok(comment);
    }

    /**
     * A payment provider's notice (Alipay's notify_url): the order it names is paid. A pack with
     * gift codes gets its codes; a month card makes the account a member for 30 days more.
     */
    private MockResponse paymentNotice(String number, String status, String amount) {
        for (User user : byAccount.values()) {
            JsonObject order = user.orders.get(number);
            if (order == null) continue;
            if (!"TRADE_SUCCESS".equals(status) || !str(order, "total_fee").equals(amount)) return error(422, "通知无效");
            if (!order.get("pay_time").isJsonNull()) return ok(order);
            order.addProperty("pay_time", now());
            JsonObject product = products.get(order.get("product_id").getAsInt());
            for (int i = 1; product.has("gift_codes") && i <= product.get("gift_codes").getAsInt(); i++) {
                String code = "EXM-" + order.get("id").getAsInt() + "-" + i;
                codes.put(code, "unused");
                order.getAsJsonArray("codes").add(obj("code", code, "code_status", "unused", "order_id", order.get("id")));
            }
            if ("month_card".equals(str(product, "type"))) {
                long now = System.currentTimeMillis();
                if (user.memberUntil < now) user.profile.addProperty("member_valid_start", new SimpleDateFormat("yyyy-MM-dd").format(new Date(now)));
                user.memberUntil = Math.max(now, user.memberUntil) + 30L * 24 * 3600 * 1000;
                user.profile.addProperty("is_member_valid", true);
                user.profile.addProperty("member_valid_end", new SimpleDateFormat("yyyy-MM-dd").format(new Date(user.memberUntil)));
            }
            return ok(order);
        }
        return error(404, "订单不存在");
    }

    /** The account's paid orders, oldest first. */
    private static List<JsonObject> paid(User user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject order : user == null ? new ArrayList<JsonObject>() : user.orders.values()) {
            if (!order.get("pay_time").isJsonNull()) list.add(order);
        }
        return list;
    }

    /** The live packs of the story that the account paid for. */
    private static int livesPaid(User user, int storyId) {
        int n = 0;
        for (JsonObject order : paid(user)) if ("live".equals(str(order, "order_type")) && order.get("story_id").getAsInt() == storyId) n++;
        return n;
    }

    /** The story's resource versions; the account's album changes with each live pack it buys, and its picture version says so. */
    private static JsonObject albumVersion(JsonObject version, User user, int storyId) {
        JsonObject mine = version.deepCopy();
        int lives = livesPaid(user, storyId);
        if (lives > 0) mine.addProperty("picture_version", str(version, "picture_version") + "." + lives);
        return mine;
    }

    /** The month card the account paid for last, else the one on sale. */
    private JsonObject monthCard(User user) {
        JsonObject card = null;
        for (JsonObject product : products.values()) if (card == null && "month_card".equals(str(product, "type"))) card = product;
        for (JsonObject order : paid(user)) if ("month_card".equals(str(order, "order_type"))) card = products.get(order.get("product_id").getAsInt());
        return card;
    }

    /** A form body (a payment provider's notice, the old requests' forms) as an object of its fields. */
    static JsonObject form(String body) {
        JsonObject fields = new JsonObject();
        HttpUrl form = HttpUrl.parse("http://form/?" + body);
        for (String name : form.queryParameterNames()) fields.addProperty(name, form.queryParameter(name));
        return fields;
    }

    private MockResponse script(String id) {
        JsonElement script = id.matches("\\d+") ? data("script_" + id + ".json") : null;
        if (script == null) return error(404, "剧本不存在");
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setChunkedBody(envelope(0, "success", "", script), 4096);
    }

    private MockResponse page(String name) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name
                + "</h1><p>异次元通讯</p><img src=\"" + root + "img/page_" + name + ".png\"></body></html>";
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(html);
    }

    private synchronized MockResponse file(String key) {
        // The update that GET edition_info offers: a zip's first bytes stand for the APK.
        byte[] bytes = key.equals("extramessage.apk") ? "PK\u0003\u0004 extramessage".getBytes(StandardCharsets.ISO_8859_1) : files.get(key);
        if (bytes == null) return error(404, "not found");
        String type = key.endsWith(".png") ? "image/png" : "image/jpeg";
        return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(bytes));
    }

    /**
     * The upload host (upload_url of GET upload): a multipart form with "token", an optional
     * "key" and "file", or a raw body with ?token=. Answers {key, hash, url} without envelope.
     */
    private MockResponse upload(RecordedRequest request) {
        byte[] body = request.getBody().readByteArray();
        String contentType = String.valueOf(request.getHeader("Content-Type"));
        Map<String, String> fields = new HashMap<>();
        byte[] content = body;
        String fileName = "";
        int b = contentType.indexOf("boundary=");
        if (b >= 0) {
            String boundary = "--" + contentType.substring(b + 9).replace("\"", "");
            content = null;
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(boundary)) {
                int split = part.indexOf("\r\n\r\n");
                int n = part.indexOf("name=\"");
                if (split < 0 || n < 0) continue;
                String name = part.substring(n + 6, part.indexOf('"', n + 6));
                String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                int f = part.indexOf("filename=\"");
                if (f >= 0 && f < split) {
                    fileName = part.substring(f + 10, part.indexOf('"', f + 10));
                    content = value.getBytes(StandardCharsets.ISO_8859_1);
                } else {
                    fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else {
            fields.put("token", request.getRequestUrl().queryParameter("token"));
        }
        synchronized (this) {
            String token = String.valueOf(fields.get("token"));
            if (!token.startsWith("up-") || !byToken.containsKey(token.substring(3)) || content == null) {
                return new MockResponse().setResponseCode(401).setBody("{\"error\":\"invalid upload\"}");
            }
            String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
            String key = first(fields.get("key"), "avatar/" + (files.size() + 1) + ext);
            files.put(key, content);
            return json(200, obj("key", key, "hash", Integer.toHexString(java.util.Arrays.hashCode(content)), "url", root + "files/" + key));
        }
    }

    static MockResponse ok(Object data) {
        return reply(0, "success", "", data);
    }

    /** An error in the envelope; the HTTP status is the code too (the app's client rewrites it to 200). */
    static MockResponse error(int code, String message) {
        return reply(code, "error", message, null).setResponseCode(code);
    }

    /** A reply in the envelope {code, status, message, data}. */
    static MockResponse reply(int code, String status, String message, Object data) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(envelope(code, status, message, data));
    }

    private static MockResponse json(int code, JsonObject body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8").setBody(GSON.toJson(body));
    }

    private static String envelope(int code, String status, String message, Object data) {
        return GSON.toJson(obj("code", code, "status", status, "message", message, "data", data));
    }

    /** A JSON object from key/value pairs; values are JSON elements, strings, numbers, booleans or null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? ((JsonElement) v).deepCopy() : v == null ? JsonNull.INSTANCE : GSON.toJsonTree(v));
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static int intParam(HttpUrl url, String name) {
        String value = url.queryParameter(name);
        return value != null && value.matches("-?\\d+") ? Integer.parseInt(value) : 0;
    }

    private static String join(List<String> segments) {
        StringBuilder sb = new StringBuilder();
        for (String segment : segments) sb.append(sb.length() > 0 ? "/" : "").append(segment);
        return sb.toString();
    }

    private static String first(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
