// Part of the game server's stand-in (GameServer): the endpoints of the older generation's request
// classes (http/HttpRequest and its subclasses in network/ and request/). Its accounts are the
// platform sign-ins of those requests, with their sessions, profiles, purchases, diary and
// dictionary records; gift codes, chapter names and feed messages come from gameserver/data/old.json
// and the update check from GameServer's edition_info. Everything clients send is kept in memory.
package gameserver;

import static gameserver.GameServer.error;
import static gameserver.GameServer.form;
import static gameserver.GameServer.obj;
import static gameserver.GameServer.ok;
import static gameserver.GameServer.reply;
import static gameserver.GameServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The requests send their parameters as a query (GET) or a form (POST); the session is the
 * parameter access_token. Replies are GameServer's envelope {code, status, message, data}.
 */
final class OldApi {
    private static final List<String> ENDPOINTS = Arrays.asList("authorization", "app/update", "login/qq",
            "login/wechat", "login/weibo", "login/status", "login/logout", "user/update", "purchase/list",
            "purchase/upload", "gift_code/list", "gift_code/exchange", "daily/list", "daily/upload", "dictionary/list",
            "dictionary/upload", "feed/comment", "feed/ranking", "feed/recent");
    private static final String[] PROFILE = {"nickname", "signature", "avatarUrl", "gender", "location", "birthday", "age"};

    private final JsonObject misc;
    private final JsonObject chapters;
    private final JsonObject update;
    private final Function<JsonObject, JsonObject> signIn;
    private final Map<String, JsonObject> codes = new LinkedHashMap<>();
    private final List<JsonObject> feeds = new ArrayList<>();
    private final Map<String, Account> byPlatform = new HashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private int nextId = 1;

    /** One platform sign-in: its profile (LoginInfo's account), purchases and uploaded records. */
    private static final class Account {
        String id;
        String token;
        JsonObject profile = new JsonObject();
        final JsonArray purchases = new JsonArray();
        String daily = "[]";
        String dictionary = "[]";
    }

    /**
     * data is gameserver/data/old.json; misc is GameServer's own (its edition_info, which
     * setAppVersion changes); signIn is its POST auth/oauth, which gives a platform user's sign-in
     * its session.
     */
    OldApi(JsonObject data, JsonObject misc, Function<JsonObject, JsonObject> signIn) {
        this.misc = misc;
        this.signIn = signIn;
        chapters = data.getAsJsonObject("chapters");
        update = data.getAsJsonObject("update");
        for (JsonElement code : data.getAsJsonArray("gift_codes")) {
            codes.put(str(code.getAsJsonObject(), "code"), code.getAsJsonObject());
        }
        for (JsonElement feed : data.getAsJsonArray("feeds")) {
            feeds.add(feed.getAsJsonObject());
        }
    }

    boolean handles(String path) {
        return path.startsWith("/api/") && ENDPOINTS.contains(path.substring(5));
    }

    synchronized MockResponse answer(RecordedRequest request) {
        String endpoint = request.getRequestUrl().encodedPath().substring(5);
        Map<String, String> p = params(request);
        Account account = byToken.get(p.get("access_token"));
        switch (endpoint) {
            case "authorization":
                // the licence server's stand-in: no copy of the app is authorized
                return ok(false);
            case "app/update":
                JsonObject edition = misc.getAsJsonObject("edition_info");
                return ok(obj("code", edition.get("version"), "force_update", "1".equals(str(edition, "force_update")),
                        "url", edition.get("url"), "version", update.get("version"), "desc", update.get("desc")));
            case "login/qq":
            case "login/wechat":
            case "login/weibo":
                return login(endpoint.substring(6), p.get("open_id"));
            case "login/status":
                return ok(account != null);
            case "login/logout":
                if (account == null) return ok(false);
                byToken.remove(account.token);
                account.token = null;
                return ok(true);
            case "user/update":
                if (account == null) return reply(0, "success", "登录已失效，请重新登录", false);
                for (String field : PROFILE) {
                    String value = p.get(field.equals("avatarUrl") ? "avatar" : field);
                    if (value != null) account.profile.addProperty(field, value);
                }
                if (p.containsKey("user_id")) account.profile.addProperty("user_id", p.get("user_id"));
                return ok(true);
            case "gift_code/list":
                JsonArray list = new JsonArray();
                for (JsonObject code : codes.values()) {
                    if (storyOf(str(code, "product_id")).equals(p.get("story_id"))) {
                        list.add(obj("code", code.get("code"), "hasUsed", code.get("used")));
                    }
                }
                return ok(list);
            case "feed/ranking":
                return ok(ranking(p.get("story_id")));
            case "feed/recent":
                // the chapter's messages, newest first
                JsonArray recent = new JsonArray();
                for (int i = feeds.size() - 1; i >= 0; i--) {
                    if (str(feeds.get(i), "story_id").equals(p.get("story_id"))) recent.add(item(feeds.get(i), str(feeds.get(i), "total_fee")));
                }
                return ok(recent);
            default:
                break;
        }
        if (account == null) return error(401, "请先登录");
        switch (endpoint) {
            case "purchase/list":
                return ok(account.purchases);
            case "purchase/upload":
                // a paid chapter: kept in the account's purchases, which its restores give back
                String product = p.get("product_id");
                if (product == null || product.indexOf('_') < 0 || !chapters.has(storyOf(product))) return error(422, "商品不存在");
                account.purchases.add(obj("product_id", product, "promotion_code_id", null,
                        "purchase_time", System.currentTimeMillis(), "pay_type", p.get("pay_type")));
                return ok(true);
            case "gift_code/exchange":
                return exchange(account, p.get("code"));
            case "daily/list":
                return ok(obj("record", account.daily));
            case "dictionary/list":
                return ok(obj("record", account.dictionary));
            case "daily/upload":
            case "dictionary/upload":
                String record = p.get("record");
                if (!isArray(record)) return error(422, "记录格式错误");
                if (endpoint.startsWith("daily")) account.daily = record; else account.dictionary = record;
                return ok(true);
            default:
                // feed/comment
                return feed(account, p);
        }
    }

    /** The platform user's account, made on its first sign-in; a new sign-in ends the older session. */
    private MockResponse login(String platform, String openId) {
        if (openId == null || openId.isEmpty()) return error(422, "登录信息不完整");
        Account account = byPlatform.get(platform + ":" + openId);
        if (account == null) {
            account = new Account();
            account.id = String.valueOf(nextId++);
            for (String field : PROFILE) account.profile.addProperty(field, "");
            byPlatform.put(platform + ":" + openId, account);
        }
        byToken.remove(account.token);
        // one server: the sign-in is the platform user's session of the whole API (GET upload, ...)
        account.token = signIn.apply(obj("type", platform, "unique_id", openId)).get("api_token").getAsString();
        byToken.put(account.token, account);
        return ok(obj("access_token", account.token, "has_purchase_record", account.purchases.size() > 0,
                "account", account.profile));
    }

    /** A gift code unlocks its chapter for the account once; the reply is the chapter's name. */
    private MockResponse exchange(Account account, String code) {
        JsonObject gift = code == null ? null : codes.get(code);
        if (gift == null) return error(404, "兑换码无效");
        if (gift.get("used").getAsBoolean()) return reply(0, "success", "该兑换码已被使用", "false");
        gift.addProperty("used", true);
        account.purchases.add(obj("product_id", gift.get("product_id"), "promotion_code_id", code,
                "purchase_time", System.currentTimeMillis()));
        return ok(chapters.get(storyOf(str(gift, "product_id"))));
    }

    private MockResponse feed(Account account, Map<String, String> p) {
        String content = p.get("content");
        if (content == null || content.trim().isEmpty()) return error(422, "投喂语不能为空");
        String price = p.get("price");
        JsonObject feed = obj("story_id", p.get("story_id"), "user", account.id, "comment", content,
                "total_fee", String.format("%.2f", price == null ? 0 : Double.parseDouble(price)), "order_id", p.get("order_id"));
        for (String field : new String[]{"nickname", "avatarUrl", "age", "gender"}) feed.add(field, account.profile.get(field));
        feeds.add(feed);
        return ok(true);
    }

    /** Each feeder of the chapter once, with the sum given and the newest message, highest sum first. */
    private JsonArray ranking(String storyId) {
        Map<String, JsonObject> latest = new LinkedHashMap<>();
        Map<String, Double> sums = new HashMap<>();
        for (JsonObject feed : feeds) {
            if (!str(feed, "story_id").equals(storyId)) continue;
            String user = str(feed, "user");
            latest.remove(user);
            latest.put(user, feed);
            Double sum = sums.get(user);
            sums.put(user, (sum == null ? 0 : sum) + Double.parseDouble(str(feed, "total_fee")));
        }
        List<String> users = new ArrayList<>(latest.keySet());
        users.sort((a, b) -> Double.compare(sums.get(b), sums.get(a)));
        JsonArray list = new JsonArray();
        for (String user : users) list.add(item(latest.get(user), String.format("%.2f", sums.get(user))));
        return list;
    }

    private static boolean isArray(String json) {
        try {
            return json != null && new JsonParser().parse(json).isJsonArray();
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static JsonObject item(JsonObject feed, String totalFee) {
        return obj("avatarUrl", feed.get("avatarUrl"), "nickname", feed.get("nickname"), "age", feed.get("age"),
                "gender", feed.get("gender"), "comment", feed.get("comment"), "total_fee", totalFee);
    }

    /** A product id is the story id and the price joined by "_". */
    private static String storyOf(String productId) {
        return productId.substring(0, productId.lastIndexOf('_'));
    }

    /** The query's parameters and, for a form, its fields. */
    private static Map<String, String> params(RecordedRequest request) {
        Map<String, String> params = new HashMap<>();
        HttpUrl url = request.getRequestUrl();
        for (String name : url.queryParameterNames()) params.put(name, url.queryParameter(name));
        String body = request.getBody().readUtf8();
        if (String.valueOf(request.getHeader("Content-Type")).startsWith("application/x-www-form-urlencoded")) {
            JsonObject fields = form(body);
            for (String name : fields.keySet()) params.put(name, str(fields, name));
        }
        return params;
    }
}
