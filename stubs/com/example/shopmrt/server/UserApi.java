/*
 * 商城后台的替身（测试用）：账号与个人资料、内容（轮播、公告、文章、视频、常见问题、反馈、服务入口、上传）接口。
 */
package com.example.shopmrt.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

class UserApi extends Api {

    UserApi(Store s) {
        super(s);
    }

    @Override
    void register(Map<String, Function<JSONObject, JSONObject>> r) {
        r.put("member/user/login", this::login);
        r.put("member/user/register", this::registerUser);
        r.put("member/sms/send", this::smsSend);
        r.put("member/user/changePd", this::changePassword);
        r.put("member/user/info", req -> ok(profile(me(req))));
        r.put("member/user/userDetail", req -> ok(profile(me(req))));
        r.put("member/user/update", this::update);
        r.put("member/user/updatePwd", req -> {
            JSONObject u = me(req);
            if (!u.getString("password").equals(str(req, "oldPassword"))) {
                throw new Fail("原密码错误");
            }
            u.put("password", checkPassword(str(req, "password")));
            return ok("修改成功", null);
        });
        r.put("member/realNameAuthen", this::realName);
        r.put("member/getRealName", req -> ok(obj("idCard", me(req).getString("idcard"), "name", me(req).getString("realname"))));
        r.put("member/delFlag", req -> {
            me(req).put("delFlag", 1);
            return ok("提交成功，请耐心等待", null);
        });
        r.put("member/code/list", req -> ok(List.of(obj("inviteCode", inviteCode(me(req))))));
        r.put("cms/slide/list", this::slides);
        r.put("cms/notice/list", req -> {
            List<JSONObject> out = new ArrayList<>();
            s.notices.forEach(n -> out.add(copy(n, "id", "title")));
            return ok(out);
        });
        r.put("cms/about/us", req -> ok(s.abouts.isEmpty() ? null : copy(s.abouts.get(0), "title", "content")));
        r.put("cms/noticeSys/list", req -> ok(page(newest(s.noticeSys, "id", "title", "createAt", "content"), req)));
        r.put("cms/noticeSys/info", req -> {
            JSONObject n = Store.find(s.noticeSys, "id", str(req, "noticeSysId"));
            if (n == null) {
                throw new Fail("公告不存在");
            }
            return ok(copy(n, "id", "title", "createAt", "content"));
        });
        r.put("cms/official/list", req -> ok(page(newest(s.officials, "id", "content", "images", "createAt"), req)));
        r.put("cms/tim/list", req -> ok(page(newest(s.tims, "id", "title", "intro", "img", "createAt", "content"), req)));
        r.put("cms/about/list", req -> ok(page(newest(s.abouts, "id", "title", "intro", "img", "createAt", "content"), req)));
        r.put("cms/video/list", req -> ok(page(newest(s.videos, "id", "title", "img", "video", "createAt"), req)));
        r.put("cms/qa/list", req -> ok(page(newest(s.qas, "id", "title", "createAt", "content"), req)));
        r.put("cms/suggest/add", req -> {
            String content = need(req, "content", "请输入反馈内容");
            s.suggests.add(obj("id", s.next(), "userId", me(req).getString("id"), "content", content, "reply", "",
                    "createAt", Store.now()));
            return ok("提交成功", null);
        });
        r.put("cms/suggest/getList", req -> {
            String uid = me(req).getString("id");
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject x : newest(s.suggests, "id", "userId", "content", "reply", "createAt")) {
                if (uid.equals(x.getString("userId"))) {
                    mine.add(x);
                }
            }
            return ok(page(mine, req));
        });
        r.put("cms/personal/list", this::services);
        r.put("cms/upload", this::upload);
        r.put("blog/searchByCategory", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject b : newest(s.blogs, "id", "categoryId", "title", "img", "createAt", "content")) {
                if (str(req, "categoryId").isEmpty() || str(req, "categoryId").equals(b.getString("categoryId"))) {
                    out.add(b);
                }
            }
            return ok(page(out, req));
        });
        r.put("user/alarm", req -> {
            s.alarms.add(obj("id", s.next(), "userId", str(req, "userId"), "content", need(req, "content", "请输入报警内容"),
                    "avator", str(req, "avator"), "createAt", Store.now()));
            return ok("提交成功", null);
        });
    }

    /** 请求里的 userId 对应的用户。 */
    JSONObject me(JSONObject req) {
        JSONObject u = s.user(str(req, "userId"));
        if (u == null) {
            throw new Fail("请先登录");
        }
        return u;
    }

    private JSONObject login(JSONObject req) {
        JSONObject u = s.userByPhone(str(req, "phone"));
        if (u == null || !u.getString("password").equals(str(req, "password"))) {
            throw new Fail("账号或密码错误");
        }
        u.put("token", UUID.randomUUID().toString().replace("-", ""));
        return ok("登录成功", copy(u, "id", "token", "name", "phone", "level", "avator"));
    }

    /** 注册：phone、password、code（sms/send type 1 发的）、inviteCode（可空）。 */
    private JSONObject registerUser(JSONObject req) {
        String phone = str(req, "phone");
        checkPhone(phone);
        if (s.userByPhone(phone) != null) {
            throw new Fail("手机号已注册");
        }
        checkCode(phone, str(req, "code"));
        String password = checkPassword(str(req, "password"));
        JSONObject parent = Store.find(s.users, "inviteCode", str(req, "inviteCode"));
        if (parent == null && !str(req, "inviteCode").isEmpty()) {
            throw new Fail("邀请码不存在");
        }
        if (parent == null) {
            parent = Store.find(s.users, "level", "9");
        }
        String id = s.next();
        JSONObject u = obj("id", id, "phone", phone, "password", password, "name", "用户" + phone.substring(7),
                "level", 0, "parentId", parent == null ? "" : parent.getString("id"), "avator", Store.img("avatar"),
                "sex", "", "sign", "", "wechat", "", "createAt", Store.now(), "inviteCode", "FX" + id, "token", "",
                "realname", "", "idcard", "", "isReal", 0, "delFlag", 0);
        s.users.add(u);
        s.smsCodes.remove(phone);
        return ok("注册成功", copy(u, "id", "name", "phone"));
    }

    private JSONObject smsSend(JSONObject req) {
        String phone = str(req, "phone");
        checkPhone(phone);
        String type = str(req, "type");
        if (type.equals("3") && s.userByPhone(phone) == null) {
            throw new Fail("该手机号未注册");
        }
        if (type.equals("1") && s.userByPhone(phone) != null) {
            throw new Fail("手机号已注册");
        }
        s.newSmsCode(phone);
        return ok("验证码已发送", null);
    }

    private JSONObject changePassword(JSONObject req) {
        String phone = str(req, "phone");
        JSONObject u = s.userByPhone(phone);
        if (u == null) {
            throw new Fail("该手机号未注册");
        }
        checkCode(phone, str(req, "code"));
        u.put("password", checkPassword(str(req, "password")));
        s.smsCodes.remove(phone);
        return ok("修改成功", null);
    }

    private static void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
    }

    private void checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(s.smsCode(phone))) {
            throw new Fail("验证码错误");
        }
    }

    private static String checkPassword(String password) {
        if (password.length() < 6 || password.length() > 18) {
            throw new Fail("密码长度为6-18位");
        }
        return password;
    }

    /** MineRoot.data：资料、可提现余额、个人/团队业绩、升级门槛、邀请人。 */
    private JSONObject profile(JSONObject u) {
        String id = u.getString("id");
        JSONObject d = copy(u, "id", "level", "avator", "name", "phone", "wechat", "sex", "sign", "createAt", "isReal");
        d.put("nickname", u.getString("name"));
        d.put("money", s.money(id).toPlainString());
        d.put("myAchieve", sum(s.achieveOrders(id, false), "all_price_f"));
        d.put("teamAchieve", sum(s.achieveOrders(id, true), "all_price_f"));
        d.put("upgrade", s.config.getJSONArray("upgrade"));
        d.put("inviteCode", inviteCode(u));
        JSONObject parent = s.user(u.getString("parentId"));
        d.put("introInfo", parent == null ? null : obj("introName", parent.getString("name"), "introPhone", parent.getString("phone")));
        return d;
    }

    private String inviteCode(JSONObject u) {
        if (u.getString("inviteCode") == null || u.getString("inviteCode").isEmpty()) {
            u.put("inviteCode", "FX" + u.getString("id"));
        }
        return u.getString("inviteCode");
    }

    private JSONObject update(JSONObject req) {
        JSONObject u = me(req);
        for (String k : new String[]{"name", "nickname"}) {
            if (req.containsKey(k)) {
                u.put("name", need(req, k, "昵称不能为空"));
            }
        }
        if (req.containsKey("sex")) {
            String sex = str(req, "sex");
            if (!sex.equals("M") && !sex.equals("F")) {
                throw new Fail("性别不正确");
            }
            u.put("sex", sex);
        }
        for (String k : new String[]{"avator", "sign", "wechat"}) {
            if (req.containsKey(k)) {
                u.put(k, str(req, k));
            }
        }
        return ok("修改成功", null);
    }

    private JSONObject realName(JSONObject req) {
        JSONObject u = me(req);
        String name = need(req, "realname", "请输入真实姓名");
        String card = str(req, "idcard").toUpperCase();
        if (!card.matches("\\d{17}[0-9X]")) {
            throw new Fail("身份证号格式不正确");
        }
        u.put("realname", name);
        u.put("idcard", card);
        u.put("isReal", 1);
        return ok("认证成功", null);
    }

    /** 首页轮播；App 唯一校验 token 的地方：token 不是最近一次登录发的就答 666。 */
    private JSONObject slides(JSONObject req) {
        List<JSONObject> out = new ArrayList<>();
        s.slides.forEach(x -> out.add(copy(x, "imgUrl", "linkUrl", "goodsId")));
        JSONObject u = s.user(str(req, "userId"));
        if (u != null && !str(req, "token").equals(u.getString("token"))) {
            JSONObject r = fail(666, "你的账号在另一台设备登录");
            r.put("data", out);
            return r;
        }
        return ok(out);
    }

    /** 我的页的服务入口；交单、收单带待办数。 */
    private JSONObject services(JSONObject req) {
        String uid = me(req).getString("id");
        JSONArray out = new JSONArray();
        for (int i = 0; i < s.services.size(); i++) {
            String title = s.services.get(i);
            int n = title.equals("收单") ? s.queueSize(uid, 0) : title.equals("交单") ? s.queueSize(uid, 3) : 0;
            out.add(obj("title", title, "img", Store.img("service" + (i + 1)), "num", n));
        }
        return ok(out);
    }

    /** 上传（multipart，部分名 file）：存下内容，答一个本替身能 GET 到的地址。 */
    private JSONObject upload(JSONObject req) {
        byte[] bytes = (byte[]) req.get("fileBytes");
        if (bytes == null || bytes.length == 0) {
            throw new Fail("请选择图片");
        }
        String name = str(req, "fileName").toLowerCase();
        String ext = name.endsWith(".png") ? ".png" : ".jpg";
        String path = "/upload/" + s.next() + ext;
        s.files.put(path, bytes);
        return ok("上传成功", "http://www.shop.example" + path);
    }

    /** 复制列表的指定字段，按 createAt 新的在前。 */
    static List<JSONObject> newest(List<JSONObject> rows, String... keys) {
        List<JSONObject> out = new ArrayList<>();
        rows.forEach(x -> out.add(copy(x, keys)));
        out.sort(Comparator.comparing((JSONObject x) -> String.valueOf(x.getString("createAt"))).reversed());
        return out;
    }
}
