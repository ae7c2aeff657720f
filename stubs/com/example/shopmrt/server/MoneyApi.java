/*
 * 商城后台的替身（测试用）：收益与提现（orderCom）、自营利润（orderProfit）、个人/团队业绩、我的团队接口。
 * 佣金：每张订单由买家的直属上级（from_user）付给买家（to_user）；订单完成前冻结，完成后可提现，
 * 买家申请（处理中）→ 上级同意（提现成功）或拒绝（回到可提现）。
 * 利润：审核人收单后赚的收价与交价之差。业绩：订单实付金额，按下单时间计。
 */
package com.example.shopmrt.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

class MoneyApi extends Api {
    private final UserApi users;

    MoneyApi(Store s) {
        super(s);
        users = new UserApi(s);
    }

    @Override
    void register(Map<String, Function<JSONObject, JSONObject>> r) {
        // 收益：我作为付款的上级
        r.put("orderCom/profit", this::incomeHead);
        r.put("orderCom/profitList", req -> ok(page(byUser(mine(req, "from_user", Store.COM_APPLY, "date"), "to_user", true, str(req, "search")), req)));
        r.put("orderCom/futureList", req -> ok(page(byUser(mine(req, "from_user", Store.COM_FROZEN, "date"), "to_user", true, str(req, "search")), req)));
        r.put("orderCom/recodeUserList", req -> ok(page(byUser(mine(req, "from_user", Store.COM_DONE, "date"), "to_user", false, str(req, "search")), req)));
        r.put("orderCom/recodeComList", req -> ok(page(rows(mine(req, "from_user", Store.COM_DONE, "date"),
                c -> c.getString("to_user").equals(str(req, "toUser"))), req)));
        r.put("orderCom/profitConfirm", this::confirm);
        // 收益：我作为收款的下级
        r.put("orderCom/moneyUserList", req -> ok(page(byUser(mine(req, "to_user", Store.COM_MONEY, null), "from_user", false, ""), req)));
        r.put("orderCom/moneyUserComList", req -> {
            List<JSONObject> rows = rows(mine(req, "to_user", Store.COM_MONEY, null),
                    c -> c.getString("from_user").equals(str(req, "fromUser")));
            return ok(obj("allMoney", sum(rows, "com_price"), "pageInfo", page(rows, req)));
        });
        r.put("orderCom/agreeOrReject", this::withdraw);
        r.put("orderCom/frozenList", req -> ok(page(byUser(mine(req, "to_user", Store.COM_FROZEN, "date"), "from_user", true, str(req, "search")), req)));
        r.put("orderCom/myRecodeHead", this::recordHead);
        r.put("orderCom/myRecodeList", this::records);
        // 自营利润
        r.put("orderProfit/summary", this::profitSummary);
        r.put("orderProfit/userTop", req -> ok(dateHead(users.me(req), profits(users.me(req).getString("id")), "price")));
        r.put("orderProfit/userList", req -> perBuyer(req, profits(users.me(req).getString("id")), "from_user"));
        r.put("orderProfit/userComList", req -> lines(req, profits(users.me(req).getString("id"))));
        // 业绩
        r.put("member/personal/infoTop", req -> ok(dateHead(users.me(req), achieve(req, false), "price")));
        r.put("member/personal/infoByUser", req -> perBuyer(req, achieve(req, false), "id"));
        r.put("member/personal/myInfoTop", req -> ok(dateHead(users.me(req), ofBuyer(achieve(req, false), str(req, "fromUserId")), "price")));
        r.put("member/personal/myInfo", req -> lines(req, achieve(req, false)));
        r.put("member/team/achieve", req -> ok(dateHead(users.me(req), achieve(req, true), "price")));
        r.put("member/achieve/list", req -> perBuyer(req, achieve(req, true), "id"));
        r.put("member/achieve/infoTop", req -> ok(dateHead(users.me(req), ofBuyer(achieve(req, true), str(req, "fromUserId")), "price")));
        r.put("member/achieve/info", req -> lines(req, achieve(req, true)));
        // 团队
        r.put("member/team/num", req -> {
            String uid = users.me(req).getString("id");
            return ok(obj("quanbu", s.downline(uid).size(), "zhishu", s.directs(uid).size()));
        });
        r.put("member/team/list", req -> ok(page(members(s.downline(users.me(req).getString("id"))), req)));
        r.put("member/team/under", req -> ok(page(members(s.directs(users.me(req).getString("id"))), req)));
    }

    // ---------- 日期 ----------

    static String weekStart() {
        return LocalDate.now().minusDays(6).toString();
    }

    static String monthStart() {
        return LocalDate.now().withDayOfMonth(1).toString();
    }

    static String tomorrow() {
        return LocalDate.now().plusDays(1).toString();
    }

    /** 时段 type：0 全部 · 1 今天 · 2 近一周 · 3 本月 · 4 historyMonth（yyyy-MM）那个月。 */
    static boolean inPeriod(String at, JSONObject req) {
        String day = Store.day(at);
        switch (str(req, "type")) {
            case "1": return day.equals(Store.today());
            case "2": return day.compareTo(weekStart()) >= 0;
            case "3": return day.startsWith(Store.today().substring(0, 7));
            case "4": return day.startsWith(str(req, "historyMonth"));
            default: return true;
        }
    }

    static boolean inRange(String at, String from, String to) {
        String day = Store.day(at);
        return (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0);
    }

    static BigDecimal since(List<JSONObject> rows, String atKey, String moneyKey, String from) {
        BigDecimal t = money(0);
        for (JSONObject r : rows) {
            if (inRange(r.getString(atKey), from, "")) {
                t = t.add(money(r.get(moneyKey)));
            }
        }
        return t;
    }

    // ---------- 佣金 ----------

    /** 我（key = from_user 付款方 / to_user 收款方）某状态的佣金；sinceKey 给出时按请求里的起始日期过滤。 */
    private List<JSONObject> mine(JSONObject req, String key, int status, String sinceKey) {
        String uid = users.me(req).getString("id");
        String from = sinceKey == null ? "" : str(req, sinceKey);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : s.coms) {
            if (uid.equals(c.getString(key)) && c.getIntValue("status") == status && inRange(c.getString("update_at"), from, "")) {
                out.add(c);
            }
        }
        out.sort((a, b) -> b.getString("update_at").compareTo(a.getString("update_at")));
        return out;
    }

    private JSONObject comRow(JSONObject c) {
        JSONObject o = s.order(c.getString("orderId"));
        JSONObject buyer = s.user(o.getString("userId"));
        return obj("orderComId", c.getString("orderComId"), "orderId", o.getString("id"), "name", o.getString("name"),
                "spec", o.getString("spec"), "total", o.getIntValue("total"), "com_price", money(c.get("com_price")),
                "update_at", c.getString("update_at"), "phone", buyer.getString("phone"), "imgurl", o.getString("imgurl"),
                "all_price_f", o.get("all_price_f"), "order_sn", o.getString("order_sn"), "status", o.getIntValue("status"),
                "from_user", c.getString("from_user"), "to_user", c.getString("to_user"));
    }

    private List<JSONObject> rows(List<JSONObject> coms, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>();
        coms.stream().filter(keep).forEach(c -> out.add(comRow(c)));
        return out;
    }

    /** 按对方（userKey = to_user 或 from_user）分组；search 匹配对方昵称、手机或商品名。 */
    private List<JSONObject> byUser(List<JSONObject> coms, String userKey, boolean items, String search) {
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> e : group(rows(coms, c -> true), c -> c.getString(userKey)).entrySet()) {
            JSONObject u = s.user(e.getKey());
            boolean hit = search.isEmpty() || u.getString("name").contains(search) || u.getString("phone").contains(search)
                    || e.getValue().stream().anyMatch(x -> x.getString("name").contains(search));
            if (!hit) {
                continue;
            }
            JSONObject g = obj(userKey, e.getKey(), "id", e.getKey(), "name", u.getString("name"), "avator", u.getString("avator"),
                    "level", u.getIntValue("level"), "phone", u.getString("phone"), "number", e.getValue().size(),
                    "allPrice", sum(e.getValue(), "com_price"));
            if (items) {
                g.put("userComList", e.getValue());
            }
            out.add(g);
        }
        return out;
    }

    private JSONObject incomeHead(JSONObject req) {
        JSONObject u = users.me(req);
        JSONObject d = obj("creatAt", Store.day(u.getString("createAt")), "end", tomorrow(), "now", Store.today(),
                "week", weekStart(), "month", monthStart());
        int[] states = {Store.COM_APPLY, Store.COM_FROZEN, Store.COM_DONE};
        for (int i = 0; i < 3; i++) {
            List<JSONObject> list = mine(req, "from_user", states[i], null);
            d.put("nowMoney" + (i + 1), since(list, "update_at", "com_price", Store.today()));
            d.put("weekMoney" + (i + 1), since(list, "update_at", "com_price", weekStart()));
            d.put("monthMoney" + (i + 1), since(list, "update_at", "com_price", monthStart()));
        }
        return ok(d);
    }

    /** 上级处理结算申请：type 2 同意（提现成功），0 拒绝（回到可提现）。 */
    private JSONObject confirm(JSONObject req) {
        String uid = users.me(req).getString("id");
        String type = str(req, "type");
        if (!type.equals("2") && !type.equals("0")) {
            throw new Fail("操作类型不正确");
        }
        List<JSONObject> picked = new ArrayList<>();
        for (String id : ids(req, "comList")) {
            JSONObject c = Store.find(s.coms, "orderComId", id);
            if (c == null || !uid.equals(c.getString("from_user")) || c.getIntValue("status") != Store.COM_APPLY) {
                throw new Fail("该结算申请已处理");
            }
            picked.add(c);
        }
        if (picked.isEmpty()) {
            throw new Fail("请选择要结算的记录");
        }
        for (JSONObject c : picked) {
            c.put("status", type.equals("2") ? Store.COM_DONE : Store.COM_MONEY);
            c.put("update_at", Store.now());
        }
        return ok(type.equals("2") ? "结算成功" : "已拒绝", null);
    }

    /** 申请提现：type 0 一笔（id = orderComId）· 1 来自某人的全部（id = 付款人）· 2 全部。 */
    private JSONObject withdraw(JSONObject req) {
        String id = str(req, "id");
        String type = str(req, "type");
        int n = 0;
        for (JSONObject c : mine(req, "to_user", Store.COM_MONEY, null)) {
            if (type.equals("2") || type.equals("1") && id.equals(c.getString("from_user"))
                    || type.equals("0") && id.equals(c.getString("orderComId"))) {
                c.put("status", Store.COM_APPLY);
                c.put("update_at", Store.now());
                n++;
            }
        }
        if (n == 0) {
            throw new Fail("没有可提现的收益");
        }
        return ok("申请成功，请等待上级处理", null);
    }

    private List<JSONObject> myRecords(JSONObject req) {
        List<JSONObject> out = new ArrayList<>(mine(req, "to_user", Store.COM_APPLY, null));
        out.addAll(mine(req, "to_user", Store.COM_DONE, null));
        out.sort((a, b) -> b.getString("update_at").compareTo(a.getString("update_at")));
        return out;
    }

    private JSONObject recordHead(JSONObject req) {
        JSONObject u = users.me(req);
        List<JSONObject> list = myRecords(req);
        return ok(obj("creatAt", Store.day(u.getString("createAt")), "day1", tomorrow(), "day2", Store.today(),
                "day3", weekStart(), "day4", monthStart(), "nowMoney", since(list, "update_at", "com_price", Store.today()),
                "weekMoney", since(list, "update_at", "com_price", weekStart()),
                "monthMoney", since(list, "update_at", "com_price", monthStart())));
    }

    /** 提现记录：startDate～endDate（含），或 date 起。 */
    private JSONObject records(JSONObject req) {
        String from = str(req, "startDate").isEmpty() ? str(req, "date") : str(req, "startDate");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : myRecords(req)) {
            if (inRange(c.getString("update_at"), from, str(req, "endDate"))) {
                JSONObject row = comRow(c);
                row.put("userName", s.name(c.getString("from_user")));
                row.put("status", c.getIntValue("status"));
                rows.add(row);
            }
        }
        return ok(obj("allMoney", sum(rows, "com_price"), "page", page(rows, req)));
    }

    // ---------- 利润与业绩 ----------

    /** 我收单后的利润行：{create_at, from_user, price, order}。 */
    private List<JSONObject> profits(String uid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : s.orders) {
            int k = s.stage(o, uid);
            int st = o.getIntValue("status");
            if (k >= 0 && o.getJSONArray("userList").getJSONObject(k).getIntValue("state") == 1 && (st < 3 || st > 5) && st != 10) {
                BigDecimal[] sj = s.shouJiao(o, k);
                out.add(obj("create_at", o.getString("create_at"), "from_user", o.getString("userId"),
                        "price", sj[0].subtract(sj[1]), "all_price_f", o.get("all_price_f"), "order", o));
            }
        }
        return out;
    }

    /** 计业绩的订单行：{create_at, from_user, price, order}。 */
    private List<JSONObject> achieve(JSONObject req, boolean team) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : s.achieveOrders(users.me(req).getString("id"), team)) {
            out.add(obj("create_at", o.getString("create_at"), "from_user", o.getString("userId"),
                    "price", o.get("all_price_f"), "all_price_f", o.get("all_price_f"), "order", o));
        }
        return out;
    }

    private static List<JSONObject> ofBuyer(List<JSONObject> rows, String buyer) {
        List<JSONObject> out = new ArrayList<>();
        rows.stream().filter(x -> x.getString("from_user").equals(buyer)).forEach(out::add);
        return out;
    }

    /** TeamDateRoot：注册日、各时段起点与金额合计。 */
    private JSONObject dateHead(JSONObject u, List<JSONObject> rows, String moneyKey) {
        return obj("register", Store.day(u.getString("createAt")), "tomorrow", tomorrow(), "today", Store.today(),
                "week", weekStart(), "month", monthStart(),
                "todayMoney", since(rows, "create_at", moneyKey, Store.today()),
                "weekMoney", since(rows, "create_at", moneyKey, weekStart()),
                "monthMoney", since(rows, "create_at", moneyKey, monthStart()), "allMoney", sum(rows, moneyKey));
    }

    /** 时段内按买家汇总；顶层 price 为合计，data.total 为人数。 */
    private JSONObject perBuyer(JSONObject req, List<JSONObject> rows, String idKey) {
        List<JSONObject> hit = new ArrayList<>();
        rows.stream().filter(x -> inPeriod(x.getString("create_at"), req)).forEach(hit::add);
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> e : group(hit, x -> x.getString("from_user")).entrySet()) {
            JSONObject u = s.user(e.getKey());
            out.add(obj(idKey, e.getKey(), "id", e.getKey(), "from_user", e.getKey(), "name", u.getString("name"),
                    "avator", u.getString("avator"), "level", u.getIntValue("level"), "phone", u.getString("phone"),
                    "price", sum(e.getValue(), "price"), "num", e.getValue().size()));
        }
        JSONObject reply = ok(page(out, req));
        reply.put("price", sum(hit, "price"));
        return reply;
    }

    /** 某买家（fromUserId）自 startAt 起、endAt 前（App 默认给明天 / 下月 1 日）、又在时段 type 内的订单行；顶层 price 为合计。 */
    private JSONObject lines(JSONObject req, List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>();
        String end = str(req, "endAt");
        for (JSONObject x : ofBuyer(rows, str(req, "fromUserId"))) {
            if (inRange(x.getString("create_at"), str(req, "startAt"), "") && (end.isEmpty() || Store.day(x.getString("create_at")).compareTo(end) < 0)
                    && inPeriod(x.getString("create_at"), req)) {
                JSONObject o = x.getJSONObject("order");
                out.add(obj("id", o.getString("id"), "name", o.getString("name"), "spec", o.getString("spec"),
                        "total", o.getIntValue("total"), "price", x.get("price"), "createAt", o.getString("create_at"),
                        "imgurl", o.getString("imgurl"), "order_sn", o.getString("order_sn")));
            }
        }
        out.sort((a, b) -> b.getString("createAt").compareTo(a.getString("createAt")));
        JSONObject reply = ok(page(out, req));
        reply.put("price", sum(out, "price"));
        return reply;
    }

    private JSONObject profitSummary(JSONObject req) {
        List<JSONObject> rows = profits(users.me(req).getString("id"));
        List<JSONObject> month = new ArrayList<>();
        rows.stream().filter(x -> inRange(x.getString("create_at"), monthStart(), "")).forEach(month::add);
        return ok(obj("todayAchieve", since(rows, "create_at", "all_price_f", Store.today()).doubleValue(),
                "monthAchieve", sum(month, "all_price_f").doubleValue(), "allAchieve", sum(rows, "all_price_f").doubleValue(),
                "todayProfit", since(rows, "create_at", "price", Store.today()).doubleValue(),
                "monthProfit", sum(month, "price").doubleValue(), "allProfit", sum(rows, "price").doubleValue(),
                "allNumber", rows.size(), "monthNumber", month.size()));
    }

    private List<JSONObject> members(List<JSONObject> us) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : us) {
            out.add(copy(u, "id", "name", "level", "createAt", "avator", "phone"));
        }
        return out;
    }
}
