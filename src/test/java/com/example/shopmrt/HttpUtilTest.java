/*
 * Drives HttpUtil.loadOk against an in-process HttpServer on the loopback address and checks which
 * CallBack method each kind of answer reaches and what text it carries. Every request is answered
 * with status 200 and the current value of body, so each test sets body through post before
 * sending. The callback records into the shared seen array, which postTo clears and then polls, so
 * each assertion reads only the latest request's answer.
 */
package com.example.shopmrt;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.example.shopmrt.utils.HttpUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

/** HttpUtil's rules for the server's answers, against a local server that answers what each test sets. */
public class HttpUtilTest extends ShopTestBase {

    private HttpServer server;
    private String body;
    /**
     * Index 0 names the callback that fired, index 1 holds the JSON or message it got; post
     * returns this same array, so a test's later assertions can read seen directly.
     */
    private final String[] seen = new String[2];

    /**
     * One instance serves every request; only the String flush and timeOut write to seen, so a
     * byte answer would leave the wait below unfinished.
     */
    private final HttpUtil.CallBack callBack = new HttpUtil.CallBack() {
        @Override
        public void flush(String json, String flag) {
            seen[0] = "flush";
            seen[1] = json;
        }

        @Override
        public void flush(byte[] b, String flag) {
        }

        @Override
        public void timeOut(String flag, String msg) {
            seen[0] = "timeOut";
            seen[1] = msg;
        }
    };

    @Before
    public void startLocalServer() throws Exception {
        // Port 0 lets the system pick a free port, read back later through getAddress; a backlog
        // of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // body is read when each request arrives, not at setup, so one server gives every
            // answer a test sets.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The declared length counts UTF-8 bytes, not characters, so the Chinese text is sent
            // in full; closing the stream ends the exchange.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stopLocalServer() {
        // A delay of 0 stops the server at once rather than waiting for open exchanges.
        server.stop(0);
    }

    private String[] post(String answer) {
        body = answer;
        return postTo(server.getAddress().getPort());
    }

    /**
     * Host comes from the running server but the port from the caller, which lets
     * noServerIsANetworkError aim at a port with no listener; a fresh Activity is built for each
     * call.
     */
    private String[] postTo(int port) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared before sending so the wait below ends only on this request's callback, not on a
        // leftover from the previous post.
        seen[0] = null;
        HttpUtil.loadOk(activity, "http://" + server.getAddress().getHostString() + ":" + port + "/api",
                "{}", callBack, "Flag", false);
        waitFor(() -> seen[0] != null);
        return seen;
    }

    @Test
    public void codeOtherThanZeroGivesMsgOrResult() {
        assertEquals("timeOut", post("{\"code\":1,\"msg\":\"验证码错误\"}")[0]);
        assertEquals("验证码错误", seen[1]);
        // With both fields present, result wins over msg: msg is 失败 but the text passed on is the
        // result field.
        assertEquals("余额不足", post("{\"code\":1,\"msg\":\"失败\",\"result\":\"余额不足\"}")[1]);
    }

    @Test
    public void rstFlagOtherThanZeroGivesErrMsg() {
        // code 0 alone is not enough: a non-zero rstFlag still routes to timeOut, carrying errMsg.
        assertEquals("timeOut", post("{\"code\":0,\"rstFlag\":1,\"errMsg\":\"订单不存在\"}")[0]);
        assertEquals("订单不存在", seen[1]);
    }

    @Test
    public void bodyThatIsNotJsonAsksForTheLatestVersion() {
        // The HTML body cannot be parsed as JSON, and the callback gets the fixed update prompt
        // instead of the body.
        assertEquals("请到应用市场下载最新版本", post("<html>维护中</html>")[1]);
    }

    @Test
    public void noServerIsANetworkError() throws Exception {
        int closed;
        // Binding port 0 gets a free port; closing the socket at once leaves that port with no
        // listener, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        assertEquals("网络异常，请检查网络", postTo(closed)[1]);
    }

    @Test
    public void code666ReachesFlush() {
        // 666 is a non-zero code, yet it reaches flush with the body unchanged instead of going to
        // timeOut.
        String json = "{\"code\":666,\"msg\":\"你的账号在另一台设备登录\"}";
        assertEquals("flush", post(json)[0]);
        assertEquals(json, seen[1]);
    }
}
