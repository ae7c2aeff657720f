/*
 * 商城后台的替身（测试用）：在本机 127.0.0.1:80（http）和 :443（https）上应答 App 的全部接口。
 * 只看路径、不看主机名（测试 JVM 经 -Djdk.net.hosts.file 把 App 用到的主机名都指向本机）。
 * 证书来自构建时生成的 PKCS12（路径与口令取 javax.net.ssl.trustStore / trustStorePassword，
 * 或 shop.server.keystore / shop.server.storepass）。数据在 Store 里，测试经 store() 读写、reset() 重置。
 */
package com.example.shopmrt.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ShopServer {
    /** 同一 JVM 里别的类加载器（另一个 Robolectric 沙箱）起的替身，凭它关掉再由本加载器接手。 */
    private static final String RUNNING = "shopmrt.server.stop";
    private static final String SERVER_DIR = "stubs/com/example/shopmrt/server";
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private static final Store STORE = new Store();
    private static final Map<String, Function<JSONObject, JSONObject>> ROUTES = new HashMap<>();
    /** 每个接口最近一次请求是否经 https 到来（测试查传输方式用）。 */
    private static final Map<String, Boolean> SECURE = new ConcurrentHashMap<>();
    private static HttpServer http;
    private static HttpServer https;

    private ShopServer() {
    }

    /** 启动替身（每个 JVM 一次；重复调用无害）。 */
    public static synchronized void start() {
        if (http != null) {
            return;
        }
        Object other = System.getProperties().get(RUNNING);
        if (other instanceof Runnable) {
            ((Runnable) other).run();
        }
        if (ROUTES.isEmpty()) {
            new UserApi(STORE).register(ROUTES);
            new ShopApi(STORE).register(ROUTES);
            new MoneyApi(STORE).register(ROUTES);
            reset();
        }
        try {
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "shop-server");
                t.setDaemon(true);
                return t;
            });
            // 本机上的地址取自 hosts 文件（默认 127.0.0.1；-Dserver.ip 可换成别的回环地址）
            InetAddress local = InetAddress.getByName("www.shop.example");
            http = HttpServer.create(new InetSocketAddress(local, 80), 50);
            HttpsServer tls = HttpsServer.create(new InetSocketAddress(local, 443), 50);
            tls.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https = tls;
            for (HttpServer server : new HttpServer[]{http, https}) {
                server.createContext("/", ShopServer::handle);
                server.setExecutor(pool);
                server.start();
            }
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("商城替身启动失败", e);
        }
        System.getProperties().put(RUNNING, (Runnable) ShopServer::stop);
    }

    static synchronized void stop() {
        for (HttpServer server : new HttpServer[]{http, https}) {
            if (server != null) {
                server.stop(0);
            }
        }
        http = null;
        https = null;
        System.getProperties().remove(RUNNING);
    }

    /** 店铺数据（测试读写用）。 */
    public static Store store() {
        return STORE;
    }

    /** 重新载入 seed.json，丢掉测试中的一切改动。 */
    public static void reset() {
        File seed = new File(System.getProperty("shop.server.dir", SERVER_DIR), "seed.json");
        STORE.load(seed);
        SECURE.clear();
    }

    /** 该接口（如 member/user/login）最近一次请求是否走 https；没收到过请求为 false。 */
    public static boolean secure(String route) {
        return Boolean.TRUE.equals(SECURE.get(route));
    }

    /**
     * Robolectric 把 Conscrypt 放在安全提供者首位；JDK 自己的 TLS 若在此时首次初始化就会坏掉。
     * 所以建 SSLContext（及一个 SSLEngine）时暂时拿掉 Conscrypt，之后放回原位。
     */
    private static SSLContext sslContext() throws Exception {
        Provider[] providers = Security.getProviders();
        int at = -1;
        for (int i = 0; i < providers.length; i++) {
            if (providers[i].getName().equals("Conscrypt")) {
                at = i;
                Security.removeProvider("Conscrypt");
            }
        }
        try {
            String path = System.getProperty("shop.server.keystore", System.getProperty("javax.net.ssl.trustStore"));
            char[] pass = System.getProperty("shop.server.storepass",
                    System.getProperty("javax.net.ssl.trustStorePassword", "")).toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(path)) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            ctx.createSSLEngine();
            return ctx;
        } finally {
            if (at >= 0) {
                Security.insertProviderAt(providers[at], at + 1);
            }
        }
    }

    // ---------- 请求处理 ----------

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/api/") || path.equals("/user/alarm")) {
                String route = path.startsWith("/api/") ? path.substring(5) : path.substring(1);
                SECURE.put(route, ex instanceof HttpsExchange);
                JSONObject reply = call(route, ex, body);
                String json = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue,
                        SerializerFeature.DisableCircularReferenceDetect);
                send(ex, 200, "application/json;charset=utf-8", guard(json).getBytes(StandardCharsets.UTF_8));
            } else {
                serveFile(ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=utf-8", new byte[0]);
        } finally {
            ex.close();
        }
    }

    private static JSONObject call(String route, HttpExchange ex, byte[] body) {
        Function<JSONObject, JSONObject> f = ROUTES.get(route);
        if (f == null) {
            return Api.fail(404, "接口不存在");
        }
        JSONObject req = new JSONObject();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(type, body, req);
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                req = JSON.parseObject(text);
            }
        }
        synchronized (STORE) {
            try {
                return f.apply(req);
            } catch (Api.Fail e) {
                return Api.fail(1, e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                return Api.fail(500, "服务器繁忙，请稍后重试");
            }
        }
    }

    /** App 把含 Exception / Error / <body> / html 的应答当作出错：这些字样在 JSON 串里改写成等值的 \\u 转义。 */
    static String guard(String json) {
        return json.replace("Exception", "Exc\\u0065ption").replace("Error", "Err\\u006fr")
                .replace("<body>", "\\u003cbody>").replace("html", "\\u0068tml");
    }

    /** 取出 multipart 里名为 file 的部分：req.fileName / req.fileBytes。 */
    private static void multipart(String type, byte[] body, JSONObject req) {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"file\"")) {
                continue;
            }
            String headers = new String(part.substring(0, head).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            req.put("fileName", headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
            req.put("fileBytes", content.getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    private static void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] uploaded;
        synchronized (STORE) {
            uploaded = STORE.files.get(path);
        }
        String lower = path.toLowerCase();
        if (uploaded != null) {
            send(ex, 200, lower.endsWith(".png") ? "image/png" : "image/jpeg", uploaded);
        } else if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
            send(ex, 200, "image/png", PNG);
        } else if (lower.endsWith(".mp3")) {
            byte[] frame = new byte[417];
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) 0xFB;
            frame[2] = (byte) 0x90;
            frame[3] = (byte) 0x64;
            send(ex, 200, "audio/mpeg", frame);
        } else if (lower.endsWith(".mp4")) {
            send(ex, 200, "video/mp4", new byte[0]);
        } else if (lower.endsWith(".html") || lower.equals("/")) {
            String title = lower.contains("privacy") ? "隐私政策" : lower.contains("protocol") ? "用户协议" : "商城";
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                    + "<h3>" + title + "</h3><p>欢迎使用本商城。请您仔细阅读本页内容，使用即表示您已同意。</p></body></html>";
            send(ex, 200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain;charset=utf-8", "页面不存在".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
