/*
 * 商城后台的替身（测试用）：内存中的店铺数据 —— 用户与上下级、商品、购物车、地址、订单与审核链、物流、
 * 佣金与提现、公告等。启动时和 reset() 时从同目录的 seed.json 载入。测试经 ShopServer.store() 读写。
 */
package com.example.shopmrt.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {
    public static final int COM_FROZEN = 0, COM_APPLY = 1, COM_DONE = 2, COM_MONEY = 3;
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern REL = Pattern.compile("now(?:([+-]\\d+)([dhm]))?");

    public JSONObject config;
    public final List<JSONObject> users = new ArrayList<>(), classes = new ArrayList<>(), goods = new ArrayList<>(),
            products = new ArrayList<>(), addresses = new ArrayList<>(), carts = new ArrayList<>(),
            orders = new ArrayList<>(), shipments = new ArrayList<>(), coms = new ArrayList<>(),
            slides = new ArrayList<>(), notices = new ArrayList<>(), noticeSys = new ArrayList<>(),
            tims = new ArrayList<>(), abouts = new ArrayList<>(), videos = new ArrayList<>(), qas = new ArrayList<>(),
            suggests = new ArrayList<>(), blogs = new ArrayList<>(), officials = new ArrayList<>(),
            alarms = new ArrayList<>();
    public final List<String> services = new ArrayList<>();
    /** 手机号 → 最近一次发出的验证码。 */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** 上传的文件：路径 → 内容。 */
    public final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private int seq;

    // ---------- 载入 ----------

    synchronized void load(File seedFile) {
        for (List<?> l : new List<?>[]{users, classes, goods, products, addresses, carts, orders, shipments, coms,
                slides, notices, noticeSys, tims, abouts, videos, qas, suggests, blogs, officials, alarms, services}) {
            l.clear();
        }
        smsCodes.clear();
        files.clear();
        seq = 10000;
        JSONObject seed;
        try {
            seed = JSON.parseObject(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("读不到初始数据 " + seedFile, e);
        }
        resolveTimes(seed);
        config = seed.getJSONObject("config");
        for (JSONObject u : rows(seed, "users")) {
            u.putIfAbsent("avator", img("avatar" + u.getString("id")));
            u.put("token", "");
            for (String k : new String[]{"realname", "idcard", "sex", "sign", "wechat"}) {
                u.putIfAbsent(k, "");
            }
            u.put("isReal", 0);
            u.put("delFlag", 0);
            users.add(u);
        }
        for (JSONObject c : rows(seed, "classes")) {
            c.putIfAbsent("icon", img("class" + c.getString("id")));
            classes.add(c);
        }
        for (JSONObject g : rows(seed, "goods")) {
            String id = g.getString("id");
            g.putIfAbsent("imgurl", img("goods" + id));
            g.putIfAbsent("banner", arr(g.getString("imgurl"), img("goods" + id + "b")));
            g.putIfAbsent("goodsImg", arr(img("goods" + id + "d1"), img("goods" + id + "d2")));
            g.putIfAbsent("detailImgs", arr(Api.obj("imgurl", "/img/goods" + id + "d1.png")));
            g.putIfAbsent("onSale", true);
            g.putIfAbsent("group", false);
            g.putIfAbsent("spikeEnd", "");
            for (JSONObject p : rows(g, "products")) {
                p.put("goodsId", id);
                p.putIfAbsent("name", g.getString("name"));
                p.putIfAbsent("icon", g.getString("imgurl"));
                p.putIfAbsent("numsale", 0);
                products.add(p);
            }
            g.remove("products");
            goods.add(g);
        }
        for (JSONObject a : rows(seed, "addresses")) {
            a.putIfAbsent("town", "");
            a.putIfAbsent("postCode", "000000");
            a.putIfAbsent("opAt", now());
            addresses.add(a);
        }
        for (JSONObject c : rows(seed, "carts")) {
            addCart(c.getString("userId"), product(c.getString("productId")), c.getIntValue("num"), c.getString("addressId"));
        }
        for (JSONObject o : rows(seed, "orders")) {
            JSONObject p = product(o.getString("productId"));
            JSONObject order = createOrder(user(o.getString("userId")), p, o.getIntValue("total"),
                    address(o.getString("addressId")), o.getString("buyerMsg"), o.getIntValue("insurance"),
                    Api.money(p.get("price")), o.getString("createAt"), false);
            seedStatus(order, o.getIntValue("status"), o.getInteger("comStatus"));
        }
        String[] cmsKeys = {"slides", "notices", "noticeSys", "tims", "abouts", "videos", "qas", "suggests", "blogs", "officials"};
        List<List<JSONObject>> cmsLists = List.of(slides, notices, noticeSys, tims, abouts, videos, qas, suggests, blogs, officials);
        for (int i = 0; i < cmsKeys.length; i++) {
            for (JSONObject r : rows(seed, cmsKeys[i])) {
                r.putIfAbsent("id", next());
                cmsLists.get(i).add(r);
            }
        }
        services.addAll(seed.getJSONArray("services").toJavaList(String.class));
    }

    /** 把种子里订单的状态补齐：审核链的各人结论、发货、收货、佣金状态。 */
    private void seedStatus(JSONObject o, int status, Integer comStatus) {
        JSONArray chain = o.getJSONArray("userList");
        String at = o.getString("create_at");
        int accepted = status <= 2 ? status : status <= 5 ? status - 3 : chain.size();
        for (int i = 0; i < chain.size(); i++) {
            JSONObject r = chain.getJSONObject(i);
            if (i < accepted) {
                r.put("state", 1);
                r.put("time", at);
            } else if (i == accepted && status >= 3 && status <= 5) {
                r.put("state", 2);
                r.put("time", at);
            }
        }
        if (status >= 3 && status <= 5) {
            coms.removeIf(c -> c.getString("orderId").equals(o.getString("id")));
        }
        o.put("status", chain.isEmpty() && status <= 2 ? 6 : status);
        if (status >= 7) {
            o.put("status", 6);
            ship(o.getString("id"), LocalDateTime.parse(at, DT).plusDays(1));
            o.put("status", status);
        }
        if (status == 8 || status == 10) {
            o.put("end_at", LocalDateTime.parse(at, DT).plusDays(4).format(DT));
            for (JSONObject sh : shipmentsOf(o.getString("id"))) {
                signed(sh, o.getString("end_at"));
            }
            setComs(o.getString("id"), COM_FROZEN, COM_MONEY, o.getString("end_at"));
        }
        if (comStatus != null) {
            setComs(o.getString("id"), -1, comStatus, o.getString("end_at"));
        }
        if (status == 12) {
            o.put("part_back", 1);
            o.put("packBackNumber", 1);
        }
    }

    private static List<JSONObject> rows(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        List<JSONObject> out = new ArrayList<>();
        if (a != null) {
            for (int i = 0; i < a.size(); i++) {
                out.add(a.getJSONObject(i));
            }
        }
        return out;
    }

    private static void resolveTimes(Object node) {
        if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            for (Map.Entry<String, Object> e : o.entrySet()) {
                if (e.getValue() instanceof String) {
                    e.setValue(time((String) e.getValue()));
                } else {
                    resolveTimes(e.getValue());
                }
            }
        } else if (node instanceof JSONArray) {
            for (Object x : (JSONArray) node) {
                resolveTimes(x);
            }
        }
    }

    /** "now-3d" / "now+2h" / "now-30m" → 时间串，其余原样。 */
    static String time(String v) {
        Matcher m = REL.matcher(v);
        if (!m.matches()) {
            return v;
        }
        LocalDateTime t = LocalDateTime.now().withNano(0);
        if (m.group(1) != null) {
            long n = Long.parseLong(m.group(1));
            t = m.group(2).equals("d") ? t.plusDays(n) : m.group(2).equals("h") ? t.plusHours(n) : t.plusMinutes(n);
        }
        return t.format(DT);
    }

    // ---------- 小工具 ----------

    String next() {
        return String.valueOf(++seq);
    }

    static String now() {
        return LocalDateTime.now().withNano(0).format(DT);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    static String day(String dateTime) {
        return dateTime == null || dateTime.length() < 10 ? "" : dateTime.substring(0, 10);
    }

    static JSONArray arr(Object... items) {
        JSONArray a = new JSONArray();
        Collections.addAll(a, items);
        return a;
    }

    static String img(String name) {
        return "http://www.shop.example/img/" + name + ".png";
    }

    static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject o : list) {
            if (value != null && value.equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    public JSONObject user(String id) {
        return find(users, "id", id);
    }

    public JSONObject userByPhone(String phone) {
        return find(users, "phone", phone);
    }

    public JSONObject goods(String id) {
        return find(goods, "id", id);
    }

    public JSONObject product(String id) {
        return find(products, "id", id);
    }

    public JSONObject address(String id) {
        return find(addresses, "id", id);
    }

    public JSONObject order(String id) {
        return find(orders, "id", id);
    }

    public JSONObject cart(String id) {
        return find(carts, "cartId", id);
    }

    /** 测试用：最近一次发给这个手机号的验证码。 */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    String name(String userId) {
        JSONObject u = user(userId);
        return u == null ? "" : u.getString("name");
    }

    BigDecimal rate(JSONObject user) {
        BigDecimal r = config.getJSONObject("rates").getBigDecimal(user.getString("level"));
        return r == null ? BigDecimal.ONE : r;
    }

    String levelName(int level) {
        String n = config.getJSONObject("levelNames").getString(String.valueOf(level));
        return n == null ? "未知" : n;
    }

    /** 上级链：直属上级往上，最多 3 人。 */
    List<JSONObject> superiors(String userId) {
        List<JSONObject> out = new ArrayList<>();
        JSONObject u = user(userId);
        while (u != null && out.size() < 3) {
            u = user(u.getString("parentId"));
            if (u != null) {
                out.add(u);
            }
        }
        return out;
    }

    List<JSONObject> directs(String userId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : users) {
            if (userId.equals(u.getString("parentId"))) {
                out.add(u);
            }
        }
        return out;
    }

    /** 全部下级（不含自己）。 */
    List<JSONObject> downline(String userId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : directs(userId)) {
            out.add(d);
            out.addAll(downline(d.getString("id")));
        }
        return out;
    }

    /** 可提现余额：已转为可提现的佣金之和。 */
    public BigDecimal money(String userId) {
        BigDecimal t = BigDecimal.ZERO.setScale(2);
        for (JSONObject c : coms) {
            if (userId.equals(c.getString("to_user")) && c.getIntValue("status") == COM_MONEY) {
                t = t.add(Api.money(c.get("com_price")));
            }
        }
        return t;
    }

    // ---------- 购物车 ----------

    JSONObject addCart(String userId, JSONObject p, int num, String addressId) {
        for (JSONObject c : carts) {
            if (c.getString("userId").equals(userId) && c.getString("productId").equals(p.getString("id"))
                    && c.getString("addressId").equals(addressId)) {
                c.put("num", c.getIntValue("num") + num);
                c.put("opAt", now());
                return c;
            }
        }
        JSONObject c = Api.obj("cartId", next(), "userId", userId, "goodsId", p.getString("goodsId"),
                "productId", p.getString("id"), "addressId", addressId, "num", num, "opAt", now());
        carts.add(c);
        return c;
    }

    /** 购物车行是否有效：有货、在售、秒杀未结束、地址还在。 */
    boolean valid(JSONObject cart) {
        JSONObject p = product(cart.getString("productId"));
        JSONObject g = p == null ? null : goods(p.getString("goodsId"));
        return p != null && g != null && p.getIntValue("stock") > 0 && g.getBooleanValue("onSale")
                && !ended(g) && address(cart.getString("addressId")) != null;
    }

    static boolean ended(JSONObject g) {
        String end = g.getString("spikeEnd");
        return (g.getIntValue("category") != 0 || g.getBooleanValue("group")) && end != null && !end.isEmpty()
                && end.compareTo(now()) < 0;
    }

    // ---------- 订单 ----------

    /** 下单：一行商品一张订单；审核链为买家的上级（最多 3 人），并给直属上级记一笔应付给买家的佣金（冻结）。 */
    JSONObject createOrder(JSONObject buyer, JSONObject p, int total, JSONObject addr, String buyerMsg,
                           int insurance, BigDecimal unitPrice, String createAt, boolean takeStock) {
        JSONObject g = goods(p.getString("goodsId"));
        String id = next();
        BigDecimal goodPrice = unitPrice.multiply(BigDecimal.valueOf(total));
        BigDecimal postFee = Api.money(g.get("postFee")).multiply(BigDecimal.valueOf(total));
        BigDecimal postIns = Api.money(g.get("postInsurance"));
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("tableName", "order_" + createAt.substring(0, 7).replace("-", ""));
        o.put("order_sn", createAt.replaceAll("[^0-9]", "") + id);
        o.put("userId", buyer.getString("id"));
        o.put("goodsId", g.getString("id"));
        o.put("productId", p.getString("id"));
        o.put("name", g.getString("name"));
        o.put("spec", p.getString("spec"));
        o.put("imgurl", p.getString("icon"));
        o.put("total", total);
        o.put("price_f", unitPrice);
        o.put("price_group", Api.money(p.get("price_group")));
        o.put("goodPrice", goodPrice);
        o.put("post_fee", postFee);
        o.put("insurance", insurance);
        o.put("post_insurance", postIns);
        o.put("all_price_f", goodPrice.add(postFee).add(insurance == 1 ? postIns : BigDecimal.ZERO));
        o.put("buyer_msg", buyerMsg == null ? "" : buyerMsg);
        o.put("kefu", config.getString("kefu"));
        o.put("receiver_name", addr.getString("fullName"));
        o.put("receiver_phone", addr.getString("phone"));
        o.put("receiver_province", addr.getString("province"));
        o.put("receiver_city", addr.getString("city"));
        o.put("receiver_county", addr.getString("county"));
        o.put("receiver_address", addr.getString("address"));
        o.put("create_at", createAt);
        o.put("consign_at", "");
        o.put("end_at", "");
        o.put("shipping_code", "");
        o.put("part_back", 0);
        o.put("packBackNumber", 0);
        o.put("expressName", "");
        o.put("expressCode", "");
        o.put("reason", "");
        o.put("deleted", false);
        JSONArray chain = new JSONArray();
        for (JSONObject r : superiors(buyer.getString("id"))) {
            chain.add(Api.obj("userId", r.getString("id"), "state", 0, "time", ""));
        }
        o.put("userList", chain);
        o.put("status", chain.isEmpty() ? 6 : 0);
        orders.add(o);
        JSONObject parent = user(buyer.getString("parentId"));
        if (parent != null) {
            BigDecimal com = goodPrice.multiply(BigDecimal.ONE.subtract(rate(buyer)));
            coms.add(Api.obj("orderComId", next(), "orderId", id, "from_user", parent.getString("id"),
                    "to_user", buyer.getString("id"), "com_price", Api.money(com), "status", COM_FROZEN,
                    "update_at", createAt));
        }
        if (takeStock) {
            stock(o, -total);
        }
        return o;
    }

    private void stock(JSONObject o, int delta) {
        JSONObject p = product(o.getString("productId"));
        JSONObject g = goods(o.getString("goodsId"));
        p.put("stock", p.getIntValue("stock") + delta);
        p.put("numsale", p.getIntValue("numsale") - delta);
        g.put("numSale", g.getIntValue("numSale") - delta);
        g.put("numSaleWeek", g.getIntValue("numSaleWeek") - delta);
    }

    /**
     * 订单是否在 userId 的收单/交单列表 ss 里：0 待收单 · 1 已收单 · 2 已驳回 · 3 待交单（我已收，上级未审）
     * · 4 已交单（上级已收） · 5 上级驳回。
     */
    boolean inQueue(JSONObject o, String userId, int ss) {
        int k = stage(o, userId);
        if (k < 0) {
            return false;
        }
        JSONArray chain = o.getJSONArray("userList");
        int state = chain.getJSONObject(k).getIntValue("state");
        int up = k + 1 < chain.size() ? chain.getJSONObject(k + 1).getIntValue("state") : -1;
        boolean laterRefused = false;
        for (int i = k + 1; i < chain.size(); i++) {
            laterRefused |= chain.getJSONObject(i).getIntValue("state") == 2;
        }
        switch (ss) {
            case 0: return state == 0 && o.getIntValue("status") == k;
            case 1: return state == 1;
            case 2: return state == 2;
            case 3: return state == 1 && up == 0 && o.getIntValue("status") == k + 1;
            case 4: return state == 1 && up == 1;
            case 5: return state == 1 && laterRefused;
            default: return false;
        }
    }

    int queueSize(String userId, int ss) {
        int n = 0;
        for (JSONObject o : orders) {
            n += inQueue(o, userId, ss) ? 1 : 0;
        }
        return n;
    }

    /** 计业绩的订单（未被驳回、未退货成功）。个人：自己和直属下级下的单；团队：全部下级下的单。 */
    List<JSONObject> achieveOrders(String userId, boolean team) {
        List<String> buyers = new ArrayList<>();
        if (!team) {
            buyers.add(userId);
        }
        for (JSONObject u : team ? downline(userId) : directs(userId)) {
            buyers.add(u.getString("id"));
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : orders) {
            int st = o.getIntValue("status");
            if (buyers.contains(o.getString("userId")) && (st < 3 || st > 5) && st != 10) {
                out.add(o);
            }
        }
        return out;
    }

    /** 审核链中第 k 位审核人的收价（向下收）与交价（向上交）。 */
    BigDecimal[] shouJiao(JSONObject o, int k) {
        JSONArray chain = o.getJSONArray("userList");
        BigDecimal goodPrice = Api.money(o.get("goodPrice"));
        BigDecimal below = k == 0 ? BigDecimal.ONE : rate(user(chain.getJSONObject(k - 1).getString("userId")));
        BigDecimal own = rate(user(chain.getJSONObject(k).getString("userId")));
        return new BigDecimal[]{Api.money(goodPrice.multiply(below)), Api.money(goodPrice.multiply(own))};
    }

    int stage(JSONObject o, String userId) {
        JSONArray chain = o.getJSONArray("userList");
        for (int i = 0; i < chain.size(); i++) {
            if (userId.equals(chain.getJSONObject(i).getString("userId"))) {
                return i;
            }
        }
        return -1;
    }

    /** 审核人收单（accept）或驳回。 */
    void review(JSONObject o, String userId, boolean accept) {
        int st = o.getIntValue("status");
        int k = stage(o, userId);
        if (k < 0 || st != k) {
            throw new Api.Fail("该订单不在您的待收单中");
        }
        JSONObject r = o.getJSONArray("userList").getJSONObject(k);
        r.put("state", accept ? 1 : 2);
        r.put("time", now());
        if (accept) {
            o.put("status", k + 1 < o.getJSONArray("userList").size() ? k + 1 : 6);
        } else {
            o.put("status", 3 + k);
            stock(o, o.getIntValue("total"));
            coms.removeIf(c -> c.getString("orderId").equals(o.getString("id")));
        }
    }

    /** 测试钩子：发货（待发货 6 → 待收货 7），生成一条物流。 */
    public JSONObject ship(String orderId) {
        return ship(orderId, LocalDateTime.now().withNano(0));
    }

    synchronized JSONObject ship(String orderId, LocalDateTime at) {
        JSONObject o = order(orderId);
        if (o == null || o.getIntValue("status") != 6) {
            throw new Api.Fail("该订单不是待发货状态");
        }
        String expressId = "SF" + (1000000000L + Long.parseLong(orderId));
        JSONArray events = new JSONArray();
        events.add(event(at.plusHours(20), "【" + o.getString("receiver_city") + "】快件已到达转运中心，正在派送途中"));
        events.add(event(at.plusHours(2), "【杭州市】快件已发出，运输中"));
        events.add(event(at, "【杭州市】顺丰速运已揽收"));
        JSONObject sh = Api.obj("messageId", next(), "orderId", orderId, "name", config.getString("carrier"),
                "expressId", expressId, "status", 2, "expressDetailsList", events);
        shipments.add(sh);
        o.put("status", 7);
        o.put("consign_at", at.format(DT));
        o.put("shipping_code", expressId);
        return sh;
    }

    private static JSONObject event(LocalDateTime t, String msg) {
        return Api.obj("message", msg, "timeDate", t.toLocalDate().toString(),
                "timeClock", t.toLocalTime().toString().substring(0, 5));
    }

    private void signed(JSONObject sh, String at) {
        sh.put("status", 3);
        sh.getJSONArray("expressDetailsList").add(0, event(LocalDateTime.parse(at, DT), "快件已签收，感谢使用顺丰速运"));
    }

    List<JSONObject> shipmentsOf(String orderId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject sh : shipments) {
            if (sh.getString("orderId").equals(orderId)) {
                out.add(sh);
            }
        }
        return out;
    }

    /** 确认收货：待收货 7 → 已完成 8，佣金由冻结转为可提现。 */
    void receive(JSONObject o) {
        if (o.getIntValue("status") != 7) {
            throw new Api.Fail("订单当前状态不能确认收货");
        }
        o.put("status", 8);
        o.put("end_at", now());
        for (JSONObject sh : shipmentsOf(o.getString("id"))) {
            signed(sh, o.getString("end_at"));
        }
        setComs(o.getString("id"), COM_FROZEN, COM_MONEY, now());
    }

    private void setComs(String orderId, int from, int to, String at) {
        for (JSONObject c : coms) {
            if (c.getString("orderId").equals(orderId) && (from < 0 || c.getIntValue("status") == from)) {
                c.put("status", to);
                c.put("update_at", at == null || at.isEmpty() ? now() : at);
            }
        }
    }
}
