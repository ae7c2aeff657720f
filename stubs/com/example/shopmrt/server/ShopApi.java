/*
 * 商城后台的替身（测试用）：商品与分类、购物车、收货地址、订单、物流、退换货、收单/交单接口。
 */
package com.example.shopmrt.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

class ShopApi extends Api {
    private static final String[] ORDER_ROW = {"id", "tableName", "status", "name", "spec", "total", "price_f",
            "all_price_f", "order_sn", "insurance", "post_insurance", "post_fee", "imgurl", "create_at", "part_back",
            "packBackNumber", "kefu"};
    private static final String[] ADDRESS = {"id", "province", "city", "county", "town", "address", "postCode",
            "fullName", "phone", "defaultValue", "userId", "opAt"};

    private final UserApi users;

    ShopApi(Store s) {
        super(s);
        users = new UserApi(s);
    }

    @Override
    void register(Map<String, Function<JSONObject, JSONObject>> r) {
        // 商品与分类
        r.put("goods/class/list", req -> {
            List<JSONObject> out = new ArrayList<>();
            s.classes.stream().filter(c -> c.getString("parentId").isEmpty()).forEach(c -> out.add(copy(c, "id", "name", "icon")));
            return ok(out);
        });
        r.put("goods/smallClassList", req -> {
            List<JSONObject> out = new ArrayList<>();
            s.classes.stream().filter(c -> c.getString("parentId").equals(str(req, "parentId")))
                    .forEach(c -> out.add(copy(c, "id", "name", "icon")));
            return ok(page(out, req));
        });
        r.put("goods/goodsListByClass", this::goodsByClass);
        r.put("goods/findGoods", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : sort(onSale(), req)) {
                if (g.getString("name").contains(str(req, "name"))) {
                    out.add(obj("goodsId", g.getString("id"), "name", g.getString("name"), "price", price(g, "price"),
                            "numSale", g.getIntValue("numSale"), "imgurl", g.getString("imgurl")));
                }
            }
            return ok(page(out, req));
        });
        r.put("goods/recommend", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : onSale()) {
                if (g.getBooleanValue("recommend")) {
                    out.add(obj("id", g.getString("id"), "name", g.getString("name"), "price", price(g, "price"),
                            "numSale", g.getIntValue("numSale"), "stock", stock(g), "imgurl", g.getString("imgurl")));
                }
            }
            return ok(page(out, req));
        });
        r.put("goods/getGroupGoods", req -> ok(page(sales(true), req)));
        r.put("goods/getSpike", req -> ok(page(sales(false), req)));
        r.put("goods/goods/getDetail", this::goodsDetail);
        r.put("goods/getProduct", this::product);
        // 购物车
        r.put("member/cart/add", this::cartAdd);
        r.put("member/cart/list", req -> ok(cartGroups(users.me(req).getString("id"), true)));
        r.put("member/cart/listAntonym", req -> ok(cartGroups(users.me(req).getString("id"), false)));
        r.put("member/cart/addAndSub", req -> {
            JSONObject c = myCart(req, need(req, "cartId", "请选择商品"));
            int n = num(req, "num", 0);
            if (n < 1) {
                throw new Fail("数量不能小于1");
            }
            if (n > s.product(c.getString("productId")).getIntValue("stock")) {
                throw new Fail("库存不足");
            }
            c.put("num", n);
            c.put("opAt", Store.now());
            return ok(null);
        });
        r.put("member/cart/cartRemove", req -> {
            String uid = users.me(req).getString("id");
            List<String> ids = ids(req, "cartId");
            if (ids.isEmpty()) {
                throw new Fail("请选择要删除的商品");
            }
            s.carts.removeIf(c -> c.getString("userId").equals(uid) && ids.contains(c.getString("cartId")));
            return ok("删除成功", null);
        });
        r.put("member/cart/enter", this::cartEnter);
        // 地址
        r.put("member/address/list", req -> {
            String uid = users.me(req).getString("id");
            List<JSONObject> out = new ArrayList<>();
            s.addresses.stream().filter(a -> a.getString("userId").equals(uid))
                    .sorted(Comparator.comparing(a -> a.getIntValue("defaultValue"))).forEach(a -> out.add(copy(a, ADDRESS)));
            return ok(out);
        });
        r.put("member/address/delete", req -> {
            JSONObject a = myAddress(users.me(req).getString("id"), str(req, "addressId"));
            s.addresses.remove(a);
            return ok("删除成功", null);
        });
        r.put("member/address/add", req -> ok("添加成功", saveAddress(req, null)));
        r.put("member/address/change", req -> ok("修改成功", saveAddress(req, need(req, "addressId", "地址不存在"))));
        // 订单
        r.put("order/addCartOrder", this::addCartOrder);
        r.put("order/addOrder", this::addOrder);
        // 支付替身：不接真实支付，一律答未支付
        r.put("order/pay", req -> {
            JSONObject o = order(str(req, "orderId"));
            if (!o.getString("userId").equals(users.me(req).getString("id"))) {
                throw new Fail("订单不存在");
            }
            throw new Fail("暂不支持在线支付");
        });
        r.put("order/newOrder", req -> ok(newOrder()));
        r.put("order/getOrderList", this::orderList);
        r.put("order/getOrderListNum", req -> {
            List<JSONObject> mine = myOrders(req);
            return ok(obj("allPrice", sum(mine, "all_price_f"), "number", mine.size()));
        });
        r.put("order/orderNumber", req -> {
            String uid = users.me(req).getString("id");
            return ok(obj("shouhuo", count(uid, "3"), "fahuo", count(uid, "2"), "shenhe", count(uid, "1"),
                    "wenti", count(uid, "4"), "shoudan", String.valueOf(s.queueSize(uid, 0)),
                    "jiaodan", String.valueOf(s.queueSize(uid, 3))));
        });
        r.put("order/getOrderById", req -> ok(detail(order(str(req, "id")))));
        r.put("order/exhibitionOrder", req -> {
            JSONObject o = order(str(req, "orderId"));
            JSONObject d = detail(o);
            d.put("allMoney", o.get("all_price_f"));
            return ok(d);
        });
        r.put("order/searchOrderList", req -> {
            String uid = users.me(req).getString("id");
            String q = str(req, "search");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : newestOrders()) {
                if (o.getString("userId").equals(uid) && !o.getBooleanValue("deleted")
                        && (o.getString("order_sn").contains(q) || o.getString("name").contains(q))) {
                    out.add(copy(o, ORDER_ROW));
                }
            }
            return ok(out);
        });
        // 确认/删除的事件会让每个打开的订单列表都发一次请求，没选订单的那些 id 为 null：按 id 更新不到任何行，照常应答
        r.put("order/ReceivGood", req -> {
            if (str(req, "id").isEmpty()) {
                return ok(null);
            }
            s.receive(myOrder(req));
            return ok("确认收货成功", null);
        });
        r.put("order/removeOrder", req -> {
            if (str(req, "id").isEmpty()) {
                return ok(null);
            }
            JSONObject o = myOrder(req);
            int st = o.getIntValue("status");
            if (st != 8 && st != 10 && (st < 3 || st > 5)) {
                throw new Fail("该订单不能删除");
            }
            o.put("deleted", true);
            return ok("删除成功", null);
        });
        r.put("order/shopCodeList", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject sh : s.shipmentsOf(order(str(req, "orderId")).getString("id"))) {
                out.add(obj("messageId", sh.getString("messageId"), "name", sh.getString("name"),
                        "express_id", sh.getString("expressId")));
            }
            return ok(out);
        });
        r.put("order/express/message", this::express);
        r.put("order/backGood", req -> afterSale(req, 9));
        r.put("order/partBackGood", req -> afterSale(req, 12));
        r.put("order/modifyGood", req -> afterSale(req, 11));
        // 收单 / 交单
        r.put("order/getSOrderList", this::reviewList);
        r.put("order/getSOrderListSum", req -> {
            JSONObject list = reviewList(req);
            JSONObject out = ok(list.get("allPrice"));
            out.put("number", list.get("number"));
            return out;
        });
        r.put("order/getSOrderListByUser", req -> {
            String uid = users.me(req).getString("id");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : queue(req, uid, num(req, "ss", 0))) {
                if (member(o, uid).getString("id").equals(str(req, "memberUserId"))) {
                    rows.add(reviewRow(o, uid));
                }
            }
            return ok(page(rows, req));
        });
        r.put("order/confirmShou", req -> {
            String uid = users.me(req).getString("id");
            List<JSONObject> picked = new ArrayList<>();
            for (String id : ids(req, "orderList")) {
                JSONObject o = order(id);
                if (!s.inQueue(o, uid, 0)) {
                    throw new Fail("订单" + o.getString("order_sn") + "不在您的待收单中");
                }
                picked.add(o);
            }
            return review(picked, uid, str(req, "type"));
        });
        r.put("order/confirmShouByUser", req -> {
            String uid = users.me(req).getString("id");
            List<JSONObject> picked = new ArrayList<>();
            for (JSONObject o : queue(req, uid, 0)) {
                if (member(o, uid).getString("id").equals(str(req, "memberUserId"))
                        && (str(req, "time").isEmpty() || Store.day(o.getString("create_at")).equals(str(req, "time")))) {
                    picked.add(o);
                }
            }
            return review(picked, uid, str(req, "type"));
        });
    }

    // ---------- 商品 ----------

    private List<JSONObject> onSale() {
        List<JSONObject> out = new ArrayList<>();
        s.goods.stream().filter(g -> g.getBooleanValue("onSale")).forEach(out::add);
        return out;
    }

    /** 默认规格（第一个 SKU）的价格字段。 */
    private BigDecimal price(JSONObject g, String key) {
        for (JSONObject p : s.products) {
            if (p.getString("goodsId").equals(g.getString("id"))) {
                return money(p.get(key));
            }
        }
        return money(0);
    }

    private int stock(JSONObject g) {
        return s.products.stream().filter(p -> p.getString("goodsId").equals(g.getString("id")))
                .mapToInt(p -> p.getIntValue("stock")).sum();
    }

    private List<JSONObject> productsOf(JSONObject g) {
        List<JSONObject> out = new ArrayList<>();
        s.products.stream().filter(p -> p.getString("goodsId").equals(g.getString("id"))).forEach(out::add);
        return out;
    }

    private JSONObject goodsByClass(JSONObject req) {
        String classId = str(req, "classId");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : onSale()) {
            JSONObject c = Store.find(s.classes, "id", g.getString("classId"));
            if (classId.isEmpty() || classId.equals(g.getString("classId")) || c != null && classId.equals(c.getString("parentId"))) {
                rows.add(g);
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : sort(rows, req)) {
            out.add(obj("id", g.getString("id"), "name", g.getString("name"), "price", price(g, "price"),
                    "num_sale", g.getIntValue("numSale"), "imgurl", g.getString("imgurl")));
        }
        return ok(page(out, req));
    }

    /** 商品列表排序：order 为 num_sale_week / gg.num_sale / gg.up_at / price（空为默认），method 为 asc / desc。 */
    private List<JSONObject> sort(List<JSONObject> rows, JSONObject req) {
        String order = str(req, "order");
        Comparator<JSONObject> by = order.equals("num_sale_week") ? Comparator.comparing(g -> g.getIntValue("numSaleWeek"))
                : order.equals("gg.num_sale") ? Comparator.comparing(g -> g.getIntValue("numSale"))
                : order.equals("gg.up_at") ? Comparator.comparing(g -> g.getString("upAt"))
                : order.equals("price") ? Comparator.comparing(g -> price(g, "price"))
                : Comparator.comparing(g -> g.getString("id"));
        rows.sort(str(req, "method").equals("desc") ? by.reversed() : by);
        return rows;
    }

    /** 进行中的团购（group）或秒杀（category≠0），结束时间在将来。 */
    private List<JSONObject> sales(boolean group) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : onSale()) {
            boolean match = group ? g.getBooleanValue("group") : g.getIntValue("category") != 0;
            if (match && !Store.ended(g)) {
                out.add(obj("id", g.getString("id"), "name", g.getString("name"),
                        "price", price(g, group ? "price_group" : "price"), "price_market", price(g, "price_market"),
                        "numSale", g.getIntValue("numSale"), "stock", stock(g), "spike_end", g.getString("spikeEnd"),
                        "imgurl", g.getString("imgurl")));
            }
        }
        return out;
    }

    private JSONObject goods(JSONObject req, String key) {
        JSONObject g = s.goods(str(req, key));
        if (g == null || !g.getBooleanValue("onSale")) {
            throw new Fail("商品不存在或已下架");
        }
        return g;
    }

    private JSONObject goodsDetail(JSONObject req) {
        JSONObject g = goods(req, "goodsId");
        JSONObject u = s.user(str(req, "userId"));
        JSONObject d = obj("goodsId", g.getString("id"), "id", g.getString("id"), "name", g.getString("name"),
                "category", g.getIntValue("category"), "spikeEnd", g.getString("spikeEnd"),
                "goodsImg", g.get("goodsImg"), "banner", g.get("banner"), "detailImgs", g.get("detailImgs"),
                "level", u == null ? "零售价" : s.levelName(u.getIntValue("level")) + "价",
                "postFee", money(g.get("postFee")), "spec", json(g.get("spec")), "param", json(g.get("param")),
                "numSale", g.getIntValue("numSale"), "stock", stock(g), "price", price(g, "price"),
                "price_market", price(g, "price_market"), "price_group", price(g, "price_group"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : productsOf(g)) {
            list.add(obj("id", p.getString("id"), "spec", p.getString("spec"), "stock", p.getIntValue("stock"),
                    "price", money(p.get("price")), "price_group", money(p.get("price_group")),
                    "price_market", money(p.get("price_market")), "icon", p.getString("icon"), "name", p.getString("name"),
                    "unit", p.getString("unit"), "numNale", p.getIntValue("numsale")));
        }
        d.put("productList", list);
        return ok(d);
    }

    private JSONObject product(JSONObject req) {
        JSONObject g = goods(req, "goodsId");
        for (JSONObject p : productsOf(g)) {
            if (p.getString("spec").equals(str(req, "spec"))) {
                return ok(obj("id", p.getString("id"), "stock", p.getIntValue("stock"), "spec", p.getString("spec"),
                        "icon", p.getString("icon"), "price", money(p.get("price")),
                        "priceMarket", money(p.get("price_market")), "priceGroup", money(p.get("price_group")),
                        "name", p.getString("name"), "unit", p.getString("unit"), "numsale", p.getIntValue("numsale")));
            }
        }
        throw new Fail("该规格暂无商品");
    }

    // ---------- 购物车 ----------

    private JSONObject myCart(JSONObject req, String cartId) {
        JSONObject c = s.cart(cartId);
        if (c == null || !c.getString("userId").equals(users.me(req).getString("id"))) {
            throw new Fail("购物车商品不存在");
        }
        return c;
    }

    private JSONObject myAddress(String userId, String addressId) {
        JSONObject a = s.address(addressId);
        if (a == null || !a.getString("userId").equals(userId)) {
            throw new Fail("请选择收货地址");
        }
        return a;
    }

    private JSONObject cartAdd(JSONObject req) {
        String uid = users.me(req).getString("id");
        JSONObject g = goods(req, "goodsId");
        JSONObject p = s.product(str(req, "productId"));
        if (p == null || !p.getString("goodsId").equals(g.getString("id"))) {
            throw new Fail("请选择商品规格");
        }
        if (Store.ended(g)) {
            throw new Fail("活动已结束");
        }
        myAddress(uid, str(req, "addressId"));
        int n = num(req, "num", 0);
        if (n < 1) {
            throw new Fail("数量不能小于1");
        }
        int inCart = s.carts.stream().filter(c -> c.getString("userId").equals(uid) && c.getString("productId")
                .equals(p.getString("id"))).mapToInt(c -> c.getIntValue("num")).sum();
        if (n + inCart > p.getIntValue("stock")) {
            throw new Fail("库存不足");
        }
        s.addCart(uid, p, n, str(req, "addressId"));
        return ok("加入购物车成功", null);
    }

    /** 购物车按地址分组：valid 为 true 取有效行，false 取失效行。 */
    private List<JSONObject> cartGroups(String uid, boolean valid) {
        List<JSONObject> mine = new ArrayList<>();
        s.carts.stream().filter(c -> c.getString("userId").equals(uid) && s.valid(c) == valid).forEach(mine::add);
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> e : group(mine, c -> c.getString("addressId")).entrySet()) {
            JSONObject a = s.address(e.getKey());
            JSONObject grp = a != null ? copy(a, ADDRESS) : obj("id", e.getKey(), "province", "", "city", "", "county", "",
                    "town", "", "address", "", "postCode", "", "fullName", "地址已删除", "phone", "", "defaultValue", 1,
                    "userId", uid, "opAt", "");
            grp.put("addressId", e.getKey());
            List<JSONObject> items = new ArrayList<>();
            for (JSONObject c : e.getValue()) {
                JSONObject p = s.product(c.getString("productId"));
                JSONObject g = s.goods(c.getString("goodsId"));
                items.add(obj("cartId", c.getString("cartId"), "goodsId", g.getString("id"), "productId", p.getString("id"),
                        "name", g.getString("name"), "price", money(p.get("price")).toPlainString(),
                        "num", c.getString("num"), "spec", p.getString("spec"),
                        "post_fee", money(g.get("postFee")).toPlainString(), "imgUrl", p.getString("icon"),
                        "stock", p.getIntValue("stock"), "opAt", c.getString("opAt")));
            }
            grp.put("cartList", items);
            out.add(grp);
        }
        return out;
    }

    /** 去结算：核对所选购物车行，按地址返回运费与运费险报价，不改数据。 */
    private JSONObject cartEnter(JSONObject req) {
        List<String> userIds = ids(req, "userIds");
        String uid = users.me(obj("userId", userIds.isEmpty() ? str(req, "userId") : userIds.get(0))).getString("id");
        JSONArray addressIds = req.getJSONArray("addressIds");
        JSONArray cartIds = req.getJSONArray("cartIds");
        if (addressIds == null || cartIds == null || addressIds.isEmpty()) {
            throw new Fail("请选择商品");
        }
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < addressIds.size(); i++) {
            JSONObject a = myAddress(uid, addressIds.getString(i));
            JSONObject grp = copy(a, "fullName", "phone", "province", "city", "county", "address");
            grp.put("addressId", a.getString("id"));
            List<JSONObject> items = new ArrayList<>();
            for (String id : ids(i < cartIds.size() ? cartIds.getString(i) : "")) {
                JSONObject c = s.cart(id);
                if (c == null || !c.getString("userId").equals(uid) || !s.valid(c)) {
                    throw new Fail("有商品已失效，请重新选择");
                }
                JSONObject p = s.product(c.getString("productId"));
                JSONObject g = s.goods(c.getString("goodsId"));
                if (c.getIntValue("num") > p.getIntValue("stock")) {
                    throw new Fail(g.getString("name") + "库存不足");
                }
                items.add(obj("cartId", id, "name", g.getString("name"), "spec", p.getString("spec"),
                        "num", c.getIntValue("num"), "price", money(p.get("price")),
                        "post_fee", money(g.get("postFee")).multiply(BigDecimal.valueOf(c.getIntValue("num"))).toPlainString(),
                        "post_insurance", money(g.get("postInsurance")).toPlainString(), "isSel", 0,
                        "message", g.getString("message"), "imgurl", p.getString("icon")));
            }
            grp.put("cartList", items);
            out.add(grp);
        }
        return ok(out);
    }

    private String saveAddress(JSONObject req, String addressId) {
        String uid = users.me(req).getString("id");
        JSONObject a = addressId == null ? obj("id", s.next(), "userId", uid, "town", "", "postCode", "000000")
                : myAddress(uid, addressId);
        String phone = str(req, "phone");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
        a.put("fullName", need(req, "fullName", "请输入收货人"));
        a.put("province", need(req, "province", "请选择所在地区"));
        a.put("city", str(req, "city"));
        a.put("county", str(req, "country"));
        a.put("address", need(req, "address", "请输入详细地址"));
        a.put("phone", phone);
        a.put("defaultValue", str(req, "default").equals("0") ? 0 : 1);
        a.put("opAt", Store.now());
        if (a.getIntValue("defaultValue") == 0) {
            s.addresses.stream().filter(x -> x.getString("userId").equals(uid)).forEach(x -> x.put("defaultValue", 1));
            a.put("defaultValue", 0);
        }
        if (addressId == null) {
            s.addresses.add(a);
        }
        return a.getString("id");
    }

    // ---------- 订单 ----------

    private JSONObject addCartOrder(JSONObject req) {
        JSONObject buyer = users.me(req);
        JSONArray lines = req.getJSONArray("cartList");
        if (lines == null || lines.isEmpty()) {
            throw new Fail("请选择商品");
        }
        for (int i = 0; i < lines.size(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject c = s.cart(str(line, "cartId"));
            if (c != null && "0".equals(s.goods(c.getString("goodsId")).getString("message")) && str(line, "buyerMsg").isEmpty()) {
                throw new Fail("请输入留言内容");
            }
        }
        List<String> notOrdered = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            JSONObject line = lines.getJSONObject(i);
            String cartId = str(line, "cartId");
            JSONObject c = s.cart(cartId);
            JSONObject p = c == null ? null : s.product(c.getString("productId"));
            if (c == null || !c.getString("userId").equals(buyer.getString("id")) || !s.valid(c)
                    || c.getIntValue("num") > p.getIntValue("stock")) {
                notOrdered.add(cartId);
                continue;
            }
            String addressId = str(req, "addressId").isEmpty() ? c.getString("addressId") : str(req, "addressId");
            s.createOrder(buyer, p, c.getIntValue("num"), myAddress(buyer.getString("id"), addressId), str(line, "buyerMsg"),
                    num(line, "insurance", 0) == 1 ? 1 : 0, money(p.get("price")), Store.now(), true);
            s.carts.remove(c);
        }
        return ok("下单成功", notOrdered);
    }

    private JSONObject addOrder(JSONObject req) {
        JSONObject buyer = users.me(req);
        JSONObject p = s.product(str(req, "productId"));
        if (p == null) {
            throw new Fail("请选择商品规格");
        }
        JSONObject g = goods(obj("goodsId", p.getString("goodsId")), "goodsId");
        int total = num(req, "total", 0);
        if (total < 1) {
            throw new Fail("数量不能小于1");
        }
        if (total > p.getIntValue("stock")) {
            throw new Fail("库存不足");
        }
        String type = str(req, "type");
        if ((type.equals("0") || type.equals("3")) && (Store.ended(g) || g.getString("spikeEnd").isEmpty())) {
            throw new Fail("活动已结束");
        }
        if (g.getString("message").equals("0") && str(req, "buyerMsg").isEmpty()) {
            throw new Fail("请输入留言内容");
        }
        s.createOrder(buyer, p, total, myAddress(buyer.getString("id"), str(req, "addressId")),
                str(req, "buyerMsg"), 0, money(p.get(type.equals("3") ? "price_group" : "price")), Store.now(), true);
        return ok("下单成功", new ArrayList<>());
    }

    private List<JSONObject> newestOrders() {
        List<JSONObject> out = new ArrayList<>(s.orders);
        out.sort(Comparator.comparing((JSONObject o) -> o.getString("create_at")).reversed());
        return out;
    }

    private JSONObject newOrder() {
        List<JSONObject> all = newestOrders();
        if (all.isEmpty()) {
            return obj("avator", "", "name", "", "times", "");
        }
        JSONObject o = all.get(0);
        JSONObject u = s.user(o.getString("userId"));
        String name = u.getString("name");
        long min = Duration.between(LocalDateTime.parse(o.getString("create_at"), Store.DT), LocalDateTime.now()).toMinutes();
        String ago = min < 1 ? "刚刚" : min < 60 ? min + "分钟前" : min < 1440 ? min / 60 + "小时前" : min / 1440 + "天前";
        return obj("avator", u.getString("avator"), "name", name.charAt(0) + "**", "times", ago + "下单");
    }

    /** 我的订单的 tab：1 待审核 · 2 待发货 · 3 待收货 · 4 问题订单 · 0 已完成 · 5 售后（退货、换货）；其它值为全部。 */
    static boolean ofType(JSONObject o, String type) {
        int st = o.getIntValue("status");
        switch (type) {
            case "1": return st <= 2;
            case "2": return st == 6;
            case "3": return st == 7;
            case "4": return st >= 3 && st <= 5 || st == 9 || st == 11 || st == 12;
            case "0": return st == 8 || st == 10;
            case "5": return st >= 9 && st <= 12;
            default: return true;
        }
    }

    private List<JSONObject> myOrders(JSONObject req) {
        String uid = users.me(req).getString("id");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : newestOrders()) {
            if (o.getString("userId").equals(uid) && !o.getBooleanValue("deleted") && ofType(o, str(req, "type"))) {
                out.add(o);
            }
        }
        return out;
    }

    private String count(String uid, String type) {
        return String.valueOf(myOrders(obj("userId", uid, "type", type)).size());
    }

    private JSONObject orderList(JSONObject req) {
        JSONObject page = page(myOrders(req), req);
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : page.getJSONArray("list")) {
            rows.add(copy((JSONObject) o, ORDER_ROW));
        }
        List<JSONObject> months = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> e : group(rows, o -> {
            String d = o.getString("create_at");
            return d.substring(0, 4) + "年" + d.substring(5, 7) + "月";
        }).entrySet()) {
            months.add(obj("month", e.getKey(), "list", e.getValue()));
        }
        page.remove("list");
        page.put("dataList", months);
        return ok(page);
    }

    private JSONObject order(String id) {
        JSONObject o = s.order(id);
        if (o == null) {
            throw new Fail("订单不存在");
        }
        return o;
    }

    private JSONObject myOrder(JSONObject req) {
        JSONObject o = order(str(req, "id"));
        if (!o.getString("userId").equals(users.me(req).getString("id"))) {
            throw new Fail("订单不存在");
        }
        return o;
    }

    private JSONObject detail(JSONObject o) {
        JSONObject d = copy(o, "id", "tableName", "status", "insurance", "post_insurance", "post_fee", "receiver_name",
                "receiver_phone", "receiver_province", "receiver_city", "receiver_county", "receiver_address", "imgurl",
                "name", "spec", "price_f", "price_group", "goodPrice", "all_price_f", "order_sn", "create_at", "consign_at",
                "end_at", "buyer_msg", "shipping_code", "kefu", "part_back", "packBackNumber");
        d.put("total", o.getString("total"));
        List<JSONObject> reviewers = new ArrayList<>();
        for (Object x : o.getJSONArray("userList")) {
            JSONObject r = (JSONObject) x;
            JSONObject u = s.user(r.getString("userId"));
            reviewers.add(obj("userId", u.getString("id"), "nickName", u.getString("name"), "avator", u.getString("avator"),
                    "state", r.getIntValue("state"), "time", r.getString("time")));
        }
        d.put("userList", reviewers);
        List<JSONObject> shipments = new ArrayList<>();
        for (JSONObject sh : s.shipmentsOf(o.getString("id"))) {
            shipments.add(copy(sh, "messageId", "expressId", "name"));
        }
        d.put("messageList", shipments);
        return d;
    }

    private JSONObject express(JSONObject req) {
        JSONObject sh = Store.find(s.shipments, "messageId", str(req, "messageId"));
        if (sh == null) {
            throw new Fail("暂无物流信息");
        }
        JSONObject o = s.order(sh.getString("orderId"));
        return ok(obj("orderShippingDO", obj("receiverProvince", o.getString("receiver_province"),
                "receiverCity", o.getString("receiver_city"), "receiverCounty", o.getString("receiver_county"),
                "receiverAddress", o.getString("receiver_address"), "receiverName", o.getString("receiver_name")),
                "messageDO", copy(sh, "name", "expressId", "status", "expressDetailsList")));
    }

    /** 退货 9 / 部分退货 12 / 换货 11：只在待收货 7 时可以。 */
    private JSONObject afterSale(JSONObject req, int status) {
        JSONObject o = myOrder(req);
        if (o.getIntValue("status") != 7) {
            throw new Fail("当前订单状态不能申请售后");
        }
        String name = need(req, "expressName", "请输入快递公司");
        String code = need(req, "expressCode", "请输入快递单号");
        String reason = need(req, "reason", "请输入原因");
        if (status == 12) {
            int n = num(req, "backTotal", 0);
            if (n < 1 || n >= o.getIntValue("total")) {
                throw new Fail("退货数量不正确");
            }
            o.put("part_back", 1);
            o.put("packBackNumber", n);
            o.put("backTotal", n);
        }
        o.put("expressName", name);
        o.put("expressCode", code);
        o.put("reason", reason);
        o.put("status", status);
        return ok("提交成功", null);
    }

    // ---------- 收单 / 交单 ----------

    /** 该订单里排在 uid 下面的人（直属下级或买家）。 */
    private JSONObject member(JSONObject o, String uid) {
        int k = s.stage(o, uid);
        return s.user(k == 0 ? o.getString("userId") : o.getJSONArray("userList").getJSONObject(k - 1).getString("userId"));
    }

    private List<JSONObject> queue(JSONObject req, String uid, int ss) {
        String sn = str(req, "orderSn");
        String from = str(req, "startTime");
        String to = str(req, "endTime");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : newestOrders()) {
            String day = Store.day(o.getString("create_at"));
            if (s.inQueue(o, uid, ss) && o.getString("order_sn").contains(sn)
                    && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) {
                out.add(o);
            }
        }
        return out;
    }

    /** 收单/交单列表：按下面的人与下单日期分组；顶层 allPrice（收单列表为收价合计，交单列表为交价合计）与 number。 */
    private JSONObject reviewList(JSONObject req) {
        String uid = users.me(req).getString("id");
        int ss = num(req, "ss", 0);
        List<JSONObject> orders = queue(req, uid, ss);
        BigDecimal all = money(0);
        List<JSONObject> groups = new ArrayList<>();
        for (List<JSONObject> os : group(orders, o -> member(o, uid).getString("id") + "|" + Store.day(o.getString("create_at"))).values()) {
            JSONObject m = member(os.get(0), uid);
            List<JSONObject> rows = new ArrayList<>();
            BigDecimal shou = money(0), jiao = money(0), ins = money(0), fee = money(0);
            for (JSONObject o : os) {
                JSONObject row = reviewRow(o, uid);
                rows.add(row);
                shou = shou.add(row.getBigDecimal("shouPrice"));
                jiao = jiao.add(row.getBigDecimal("jiaoPrice"));
                fee = fee.add(money(o.get("post_fee")));
                ins = ins.add(o.getIntValue("insurance") == 1 ? money(o.get("post_insurance")) : BigDecimal.ZERO);
            }
            all = all.add(ss < 3 ? shou : jiao);
            groups.add(obj("memberUserId", m.getString("id"), "to_user", m.getString("id"),
                    "time", Store.day(os.get(0).getString("create_at")), "name", m.getString("name"), "phone", m.getString("phone"),
                    "avator", m.getString("avator"), "level", m.getIntValue("level"), "superior", s.name(m.getString("parentId")),
                    "userNumber", os.size(), "allShouPrice", shou, "allJiaoPrice", jiao, "userPostInsurance", ins,
                    "userPostFee", fee, "orderList", rows));
        }
        JSONObject out = ok(page(groups, req));
        out.put("allPrice", all);
        out.put("number", orders.size());
        return out;
    }

    private JSONObject reviewRow(JSONObject o, String uid) {
        BigDecimal[] sj = s.shouJiao(o, s.stage(o, uid));
        JSONObject row = copy(o, "id", "tableName", "status", "part_back", "packBackNumber", "name", "spec", "total",
                "goodPrice", "order_sn", "post_fee", "insurance", "post_insurance", "buyer_msg", "imgurl", "create_at");
        row.put("shouPrice", sj[0]);
        row.put("jiaoPrice", sj[1]);
        return row;
    }

    private JSONObject review(List<JSONObject> picked, String uid, String type) {
        if (picked.isEmpty()) {
            throw new Fail("没有可操作的订单");
        }
        if (!type.equals("0") && !type.equals("1")) {
            throw new Fail("操作类型不正确");
        }
        for (JSONObject o : picked) {
            s.review(o, uid, type.equals("0"));
        }
        return ok(type.equals("0") ? "收单成功" : "已驳回", null);
    }
}
