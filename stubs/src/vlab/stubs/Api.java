// Stand-in: part of the vlab stand-in server (stubs/), not the app's real servers.
package vlab.stubs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static vlab.stubs.StubServer.BAD_PARAMETER;
import static vlab.stubs.StubServer.LOGIN_WAITING;
import static vlab.stubs.StubServer.NOT_FOUND;
import static vlab.stubs.StubServer.NOT_SIGNED_IN;
import static vlab.stubs.StubServer.REFRESH_REFUSED;
import static vlab.stubs.StubServer.TOKEN_EXPIRED;

/**
 * The stand-in's API under /diana: the data file's content, and the state the calls make
 * (sign-ins, tokens, exams, uploads, orders). Callers hold the lock of this object.
 */
final class Api {

    static final class User {
        final String userId;
        final String nickname;
        final String avatar;
        int vipFlag;
        long vipExp;

        User(JSONObject o) throws JSONException {
            userId = o.getString("userId");
            nickname = o.getString("nickname");
            avatar = o.optString("avatar", "");
            vipFlag = o.optInt("vipFlag", 0);
            vipExp = o.optLong("vipExp", 0);
        }

        JSONObject json() throws JSONException {
            // /checkLogin reads "nickname", /ustate reads "name": both are sent.
            return new JSONObject().put("userId", userId).put("nickname", nickname).put("name", nickname)
                    .put("avatar", avatar).put("vipFlag", vipFlag).put("vipExp", vipExp);
        }
    }

    private static final class Session {
        final String userId;
        final String devId;
        final String refreshToken;
        final long refreshExpAt;
        String accessToken;
        long accessExpAt;

        Session(String userId, String devId, String refreshToken, long refreshExpAt) {
            this.userId = userId;
            this.devId = devId;
            this.refreshToken = refreshToken;
            this.refreshExpAt = refreshExpAt;
        }
    }

    /** A sign-in QR code shown on a device; userId is set once a phone confirms it. */
    private record Pending(String ticket, String userId) {
    }

    private record Exam(String userId, String sid, int maxScore) {
    }

    record Upload(String id, String userId, String sid, String date, String contentType, byte[] bytes) {
    }

    private static final class Order {
        final String orderNo;
        final String userId;
        final JSONObject product;
        final String time;
        int status;

        Order(String orderNo, String userId, JSONObject product, String time) {
            this.orderNo = orderNo;
            this.userId = userId;
            this.product = product;
            this.time = time;
        }
    }

    private interface Match {
        boolean test(JSONObject specimen) throws JSONException;
    }

    private static final String[] ORDER_DETAILS = {"订单不存在", "等待支付", "支付成功", "订单已过期", "支付失败"};

    private final StubServer server;
    private final JSONObject data;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Session> sessions = new ArrayList<>();
    private final Map<String, Pending> pending = new LinkedHashMap<>();
    private final Map<String, Exam> exams = new LinkedHashMap<>();
    private final List<Upload> uploads = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    /** Each exam graded by /specimenTestResult: sid, testId, totalScore, result. */
    final List<Map<String, String>> graded = new ArrayList<>();
    private int serial;
    int accessLifetime = 7200;
    int refreshLifetime = 30 * 86400;

    Api(StubServer server, JSONObject data) throws JSONException {
        this.server = server;
        this.data = data;
        for (JSONObject u : objects(data.getJSONArray("users"))) {
            users.put(u.getString("userId"), new User(u));
        }
        // Pictures users uploaded before the stand-in started, e.g. for a portfolio with a past day.
        for (JSONObject u : objects(data.getJSONArray("uploads"))) {
            uploads.add(new Upload("img" + (++serial), u.getString("userId"), u.getString("sid"),
                    u.getString("date"), "image/png", Media.placeholderPng(u.getString("name"))));
        }
    }

    /** The data of one API call, or null for an unknown path. */
    JSONObject answer(Call c, String name) throws StubServer.Refusal, JSONException {
        return switch (name) {
            case "loginQrCode" -> loginQrCode(c);
            case "checkLogin" -> checkLogin(c);
            case "getAccessToken" -> getAccessToken(c);
            case "ustate" -> new JSONObject().put("userInfo", user(c, true).json());
            case "logout" -> logout(c);
            case "boutique" -> boutique(c);
            case "observation" -> channel(c, new JSONObject(), "levelList", "levels");
            case "sense" -> channel(c, new JSONObject(), "categoryList", "categories");
            case "portfolio" -> portfolio(c);
            case "specimenQAList" -> qaList(c);
            case "specimenTestList" -> testList(c);
            case "specimenTestResult" -> testResult(c);
            case "specimenImgList" -> imgList(c);
            case "uploadSpecimenImg" -> uploadImg(c);
            case "productList" -> productList(c);
            case "payQrCode" -> payQrCode(c);
            case "payResult" -> payResult(c);
            case "orderList" -> orderList(c);
            case "adInfo" -> adInfo(c);
            default -> name.startsWith("specimenList/") ? specimenList(c, name.substring("specimenList/".length())) : null;
        };
    }

    // ---- sign-in and tokens ----

    private JSONObject loginQrCode(Call c) throws StubServer.Refusal, JSONException {
        String devId = required(c, "devId");
        Pending p = new Pending(token(), null);
        pending.put(devId, p);
        String url = confirmUrl(devId);
        server.log("sign-in QR for devId " + devId + ": " + url);
        return new JSONObject().put("imgSrc", Media.qrDataUri(url));
    }

    String confirmUrl(String devId) {
        Pending p = pending.get(devId);
        return p == null ? null : server.url("/qr/confirm?ticket=" + p.ticket());
    }

    /** The phone's side of a QR sign-in: {"ok" or "fail", title, text} for the page it shows. */
    String[] confirm(String ticket, String userId) throws JSONException {
        User user = userId.isEmpty() ? users.values().iterator().next() : users.get(userId);
        for (Map.Entry<String, Pending> e : pending.entrySet()) {
            if (!ticket.isEmpty() && e.getValue().ticket().equals(ticket)) {
                if (user == null) {
                    return new String[]{"fail", "登录失败", "没有这个用户: " + userId};
                }
                if (e.getValue().userId() != null) {
                    return new String[]{"fail", "登录失败", "这个二维码已经确认过了。"};
                }
                e.setValue(new Pending(ticket, user.userId));
                return new String[]{"ok", "登录成功", user.nickname + " 已在电视上登录。"};
            }
        }
        return new String[]{"fail", "登录失败", "二维码无效，请在电视上重新打开登录。"};
    }

    private JSONObject checkLogin(Call c) throws StubServer.Refusal, JSONException {
        String devId = required(c, "devId");
        Pending p = pending.get(devId);
        if (p == null || p.userId() == null) {
            throw new StubServer.Refusal(LOGIN_WAITING, "等待扫码确认");
        }
        pending.remove(devId);
        long now = now();
        Session s = new Session(p.userId(), devId, token(), now + refreshLifetime);
        s.accessToken = token();
        s.accessExpAt = now + accessLifetime;
        sessions.add(s);
        return new JSONObject().put("accessToken", s.accessToken).put("accessExp", accessLifetime)
                .put("refreshToken", s.refreshToken).put("refreshExp", refreshLifetime)
                .put("userInfo", users.get(p.userId()).json());
    }

    private JSONObject getAccessToken(Call c) throws StubServer.Refusal, JSONException {
        String refresh = required(c, "refreshToken");
        for (Session s : sessions) {
            if (s.refreshToken.equals(refresh) && s.userId.equals(c.param("userId")) && s.devId.equals(c.param("devId"))) {
                if (now() >= s.refreshExpAt) {
                    break;
                }
                s.accessToken = token();
                s.accessExpAt = now() + accessLifetime;
                return new JSONObject().put("accessToken", s.accessToken).put("accessExp", accessLifetime);
            }
        }
        throw new StubServer.Refusal(REFRESH_REFUSED, "refresh token 无效或已过期");
    }

    /**
     * The user a call's userId/token names. With both empty the call is anonymous (null) unless a
     * user is required; an unknown, foreign or expired token is refused.
     */
    private User user(Call c, boolean required) throws StubServer.Refusal, JSONException {
        String userId = c.param("userId");
        String token = c.param("token");
        if (userId.isEmpty() && token.isEmpty() && !required) {
            return null;
        }
        for (Session s : sessions) {
            if (s.accessToken.equals(token) && s.userId.equals(userId)) {
                if (now() >= s.accessExpAt) {
                    throw new StubServer.Refusal(TOKEN_EXPIRED, "token 已过期");
                }
                return users.get(userId);
            }
        }
        throw new StubServer.Refusal(NOT_SIGNED_IN, "未登录");
    }

    private JSONObject logout(Call c) throws StubServer.Refusal, JSONException {
        user(c, true);
        sessions.removeIf(s -> s.accessToken.equals(c.param("token")));
        return new JSONObject();
    }

    // ---- content ----

    private JSONObject boutique(Call c) throws StubServer.Refusal, JSONException {
        JSONObject featured = data.getJSONObject("featured");
        JSONObject out = new JSONObject().put("position1", featured.getString("position1"))
                .put("position2", featured.getString("position2"));
        return channel(c, out, "specialList", "specials");
    }

    /** A home channel's page of the data file's list listName, for anyone or a signed-in user. */
    private JSONObject channel(Call c, JSONObject out, String key, String listName) throws StubServer.Refusal, JSONException {
        user(c, false);
        return page(c, out, key, objects(data.getJSONArray(listName)));
    }

    private JSONObject portfolio(Call c) throws StubServer.Refusal, JSONException {
        User user = user(c, false);
        JSONObject p = data.getJSONObject("portfolio");
        JSONObject out = new JSONObject().put("position1", p.getString("position1"))
                .put("position2", p.getString("position2")).put("portfolioId", p.getString("portfolioId"));
        // One entry per day the user uploaded pictures, newest first, showing that day's last one.
        Map<String, JSONObject> days = new LinkedHashMap<>();
        for (int i = uploads.size() - 1; i >= 0; i--) {
            Upload u = uploads.get(i);
            if (user != null && u.userId().equals(user.userId) && !days.containsKey(u.date())) {
                days.put(u.date(), new JSONObject().put("name", u.date()).put("imgUrl", uploadUrl(u)));
            }
        }
        return page(c, out, "selfPortfolioList", new ArrayList<>(days.values()));
    }

    private JSONObject specimenList(Call c, String type) throws StubServer.Refusal, JSONException {
        String sub = c.param("subCondition");
        Match match = switch (type) {
            case "general" -> s -> sub.isEmpty() || contains(s.getJSONArray("tags"), sub);
            case "level" -> s -> s.getString("level").equals(sub);
            case "category" -> s -> s.getString("category").equals(sub);
            case "special" -> s -> contains(s.getJSONArray("specials"), sub);
            case "portfolio" -> s -> contains(s.getJSONArray("portfolios"), sub);
            default -> null;
        };
        if (match == null) {
            return null;
        }
        user(c, false);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject s : objects(data.getJSONArray("specimens"))) {
            if (match.test(s)) {
                list.add(pick(s, "sid", "name", "sImgUrl", "mImgUrl", "bImgUrl", "limitFree"));
            }
        }
        return page(c, new JSONObject(), "list", list);
    }

    private JSONObject qaList(Call c) throws StubServer.Refusal, JSONException {
        user(c, true);
        String sid = specimen(c, true);
        int num = c.intParam("num", 3);
        JSONArray list = new JSONArray();
        for (JSONObject qa : objects(data.getJSONArray("qa"))) {
            if (qa.getString("sid").equals(sid) && list.length() < num) {
                list.put(pick(qa, "id", "title", "context", "imgUrl", "soundUrl"));
            }
        }
        return new JSONObject().put("list", list);
    }

    /** The exam of a specimen, or of all questions when no sid is sent; its testId is new. */
    private JSONObject testList(Call c) throws StubServer.Refusal, JSONException {
        User user = user(c, true);
        String sid = specimen(c, false);
        JSONArray list = new JSONArray();
        int max = 0;
        for (JSONObject q : objects(data.getJSONArray("questions"))) {
            if (sid.isEmpty() || q.optString("sid").equals(sid)) {
                list.put(pick(q, "id", "subject", "options", "answer", "score", "analysis", "soundUrl", "answerSoundUrl"));
                max += q.getInt("score");
            }
        }
        String testId = "t" + (++serial);
        exams.put(testId, new Exam(user.userId, sid, max));
        return new JSONObject().put("testId", testId).put("list", list);
    }

    /** Grades the submitted totalScore against the exam's full marks, by the data's bands. */
    private JSONObject testResult(Call c) throws StubServer.Refusal, JSONException {
        User user = user(c, true);
        Exam exam = exams.get(required(c, "testId"));
        if (exam == null || !exam.userId().equals(user.userId) || !exam.sid().equals(c.param("sid"))) {
            throw new StubServer.Refusal(NOT_FOUND, "没有这次测试");
        }
        int score = c.intParam("totalScore", -1);
        if (score < 0 || score > exam.maxScore()) {
            throw new StubServer.Refusal(BAD_PARAMETER, "分数不对: " + c.param("totalScore"));
        }
        exams.remove(c.param("testId"));
        int percent = exam.maxScore() == 0 ? 0 : score * 100 / exam.maxScore();
        for (JSONObject band : objects(data.getJSONArray("examResults"))) {
            if (percent >= band.getInt("minPercent")) {
                graded.add(Map.of("sid", exam.sid(), "testId", c.param("testId"), "totalScore", String.valueOf(score),
                        "result", band.getString("result")));
                return new JSONObject().put("result", band.getString("result")).put("comment",
                        "得分 " + score + "/" + exam.maxScore() + "，" + band.getString("comment"));
            }
        }
        throw new IllegalStateException("examResults has no band for " + percent + "%");
    }

    // ---- uploaded pictures ----

    private JSONObject uploadImg(Call c) throws StubServer.Refusal, JSONException {
        User user = user(c, true);
        String sid = specimen(c, true);
        Call.Part part = c.files.get("simg");
        try {
            if (part == null || ImageIO.read(new ByteArrayInputStream(part.bytes())) == null) {
                throw new StubServer.Refusal(BAD_PARAMETER, "simg 不是图片");
            }
        } catch (IOException e) {
            throw new StubServer.Refusal(BAD_PARAMETER, "simg 不是图片");
        }
        String type = part.contentType() == null || !part.contentType().startsWith("image/") ? "image/png" : part.contentType();
        Upload u = new Upload("img" + (++serial), user.userId, sid, LocalDate.now().toString(), type, part.bytes());
        uploads.add(u);
        return new JSONObject().put("simgId", u.id()).put("simgUrl", uploadUrl(u));
    }

    /** The user's pictures uploaded on the given date (yyyy-MM-dd), newest first. */
    private JSONObject imgList(Call c) throws StubServer.Refusal, JSONException {
        User user = user(c, true);
        String date = c.param("date");
        List<JSONObject> list = new ArrayList<>();
        for (int i = uploads.size() - 1; i >= 0; i--) {
            Upload u = uploads.get(i);
            if (u.userId().equals(user.userId) && u.date().equals(date)) {
                list.add(new JSONObject().put("simgId", u.id()).put("simgUrl", uploadUrl(u)));
            }
        }
        return page(c, new JSONObject(), "list", list);
    }

    List<Map<String, String>> uploadList() {
        return uploads.stream().map(u -> Map.of("userId", u.userId(), "sid", u.sid(), "date", u.date(),
                "url", uploadUrl(u))).toList();
    }

    Upload upload(String fileName) {
        for (Upload u : uploads) {
            if (fileName.equals(u.id() + ".png")) {
                return u;
            }
        }
        return null;
    }

    private String uploadUrl(Upload u) {
        return server.url("/uploads/" + u.id() + ".png");
    }

    // ---- billing ----

    private JSONObject productList(Call c) throws StubServer.Refusal, JSONException {
        user(c, true);
        String type = c.param("type");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : objects(data.getJSONArray("products"))) {
            if (p.getString("type").equals(type)) {
                list.add(pick(p, "pid", "name", "oriPrice", "curPrice", "desc", "imgUrl"));
            }
        }
        return page(c, new JSONObject(), "list", list);
    }

    /** Makes a waiting order for the product; its QR code names the order, nothing pays it. */
    private JSONObject payQrCode(Call c) throws StubServer.Refusal, JSONException {
        User user = user(c, true);
        JSONObject product = null;
        for (JSONObject p : objects(data.getJSONArray("products"))) {
            if (p.getString("pid").equals(c.param("pid"))) {
                product = p;
            }
        }
        if (product == null) {
            throw new StubServer.Refusal(NOT_FOUND, "没有这个商品: " + c.param("pid"));
        }
        String payType = c.param("payType").isEmpty() ? "wxpay" : c.param("payType");
        LocalDateTime now = LocalDateTime.now();
        String orderNo = "VL" + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", ++serial);
        orders.add(new Order(orderNo, user.userId, product, now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
        String code = "vlab stand-in order " + orderNo + ", " + product.getString("name") + ", " + product.get("curPrice");
        return new JSONObject().put("payType", payType).put("orderNo", orderNo).put("codeImageUrl", Media.qrDataUri(code));
    }

    private JSONObject payResult(Call c) throws StubServer.Refusal, JSONException {
        User user = user(c, true);
        Order order = order(c.param("orderNo"));
        int status = order == null || !order.userId.equals(user.userId) ? -1 : order.status;
        return new JSONObject().put("status", status).put("detail", ORDER_DETAILS[status + 1]);
    }

    private JSONObject orderList(Call c) throws StubServer.Refusal, JSONException {
        User user = user(c, true);
        List<JSONObject> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.userId.equals(user.userId) && o.product.getString("type").equals(c.param("type"))) {
                list.add(new JSONObject().put("name", o.product.getString("name")).put("orderNo", o.orderNo)
                        .put("time", o.time).put("status", o.status));
            }
        }
        return page(c, new JSONObject(), "list", list);
    }

    boolean markOrderPaid(String orderNo) throws JSONException {
        Order order = order(orderNo);
        if (order == null || order.status != 0) {
            return false;
        }
        order.status = 1;
        User user = users.get(order.userId);
        user.vipFlag = 1;
        user.vipExp = Math.max(now(), user.vipExp) + order.product.getLong("vipDays") * 86400;
        server.log("order " + orderNo + " paid; " + user.userId + " is VIP until " + user.vipExp);
        return true;
    }

    List<String> orderNumbers() {
        return orders.stream().map(o -> o.orderNo).toList();
    }

    private Order order(String orderNo) {
        return orders.stream().filter(o -> o.orderNo.equals(orderNo)).findFirst().orElse(null);
    }

    // ---- ads ----

    /** The plain ad of the position adpId as {"ad": {...}}; a position without one gives {}. */
    private JSONObject adInfo(Call c) throws StubServer.Refusal, JSONException {
        JSONObject ad = data.getJSONObject("ads").optJSONObject(required(c, "adpId"));
        return ad == null ? new JSONObject() : new JSONObject().put("ad", ad);
    }

    // ---- helpers ----

    /** Puts one page of items (pageNo from 1, pageSize) under key, with hasNext 1 when more follow. */
    private static JSONObject page(Call c, JSONObject out, String key, List<JSONObject> items)
            throws StubServer.Refusal, JSONException {
        int no = Math.max(1, c.intParam("pageNo", 1));
        int size = c.intParam("pageSize", 10);
        if (size < 1) {
            size = 10;
        }
        long from = (long) (no - 1) * size;
        JSONArray page = new JSONArray();
        for (long i = from; i < Math.min(items.size(), from + size); i++) {
            page.put(items.get((int) i));
        }
        return out.put(key, page).put("hasNext", from + size < items.size() ? 1 : 0);
    }

    /** The call's sid, which must name a specimen of the data file; empty if optional and absent. */
    private String specimen(Call c, boolean required) throws StubServer.Refusal, JSONException {
        String sid = required ? required(c, "sid") : c.param("sid");
        if (sid.isEmpty()) {
            return sid;
        }
        for (JSONObject s : objects(data.getJSONArray("specimens"))) {
            if (s.getString("sid").equals(sid)) {
                return sid;
            }
        }
        throw new StubServer.Refusal(NOT_FOUND, "没有这个标本: " + sid);
    }

    private static String required(Call c, String name) throws StubServer.Refusal, JSONException {
        String v = c.param(name);
        if (v.isEmpty()) {
            throw new StubServer.Refusal(BAD_PARAMETER, "缺少参数: " + name);
        }
        return v;
    }

    private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) {
            if (from.has(k)) {
                o.put(k, from.get(k));
            }
        }
        return o;
    }

    private static boolean contains(JSONArray a, String value) throws JSONException {
        for (int i = 0; i < a.length(); i++) {
            if (a.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static List<JSONObject> objects(JSONArray a) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            list.add(a.getJSONObject(i));
        }
        return list;
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
