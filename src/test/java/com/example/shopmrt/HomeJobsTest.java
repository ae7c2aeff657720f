/*
 * Robolectric tests drive the shop app's home screen and the screens it opens, checking what they
 * show against the records held in ShopServer's store. Most tests log in, build HomeActivity
 * through startHome, and wait for lists to fill. They then click a view, take the intent it
 * started with next, and open that intent's activity through controller so the following screen
 * can be checked in turn. The home field carries the controller from startHome to the end of a
 * test, where the tests that called it pause, stop and destroy it. Store records are edited before
 * startHome so the first load already sees them.
 */
package com.example.shopmrt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.shopmrt.activity.HomeActivity;
import com.example.shopmrt.activity.MineSuggestActivity;
import com.example.shopmrt.activity.MineSuggestListActivity;
import com.example.shopmrt.activity.MyLookImgActivity;
import com.example.shopmrt.activity.NoticeDetailActivity;
import com.example.shopmrt.activity.ShopDetailActivity;
import com.example.shopmrt.adapter.MyRlImgPopAdapter;
import com.example.shopmrt.popup.PopupFireFight;
import com.example.shopmrt.root.HomeRecommendListRoot;
import com.example.shopmrt.server.ShopServer;
import com.example.shopmrt.server.Store;
import com.hyphenate.chat.ChatClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sunfusheng.marqueeview.MarqueeView;
import com.zhengsr.viewpagerlib.view.BannerViewPager;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Jobs 16, 57-63: home page, notices, articles, videos, FAQ, suggestions, customer service, official materials. */
public class HomeJobsTest extends ShopTestBase {

    /**
     * Set only by startHome, so it stays null in tests that never call it; JUnit builds a new
     * instance for each test method, so a value never carries over between tests.
     */
    private ActivityController<HomeActivity> home;

    /**
     * The phone number logs in the user whose id the suggestion and alarm tests expect to find
     * stored as "4"; setup() runs the activity through create, start and resume before it is
     * returned.
     */
    private HomeActivity startHome() {
        loginAs("13800000004");
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        return home.get();
    }

    /**
     * Reads only the row views attached to the list, not the adapter's items, so it lists what is
     * laid out, in screen order; for example, ten attached rows give ten strings.
     */
    private static List<String> rowTexts(RecyclerView rl, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rl.getChildCount(); i++) {
            out.add(text(rl.getChildAt(i), id));
        }
        return out;
    }

    /**
     * The main looper is idled first so that posted click handlers have run and started their
     * activity. getNextStartedActivity removes the intent it returns, so each call yields the next
     * start, or null if there is none.
     */
    private static Intent next(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /** Job 16: banner, marquee, recommended goods (refresh, load-more), order ticker; banner and good open detail. */
    @Test
    public void browseHomePage() {
        Store store = ShopServer.store();
        for (int i = 1; i <= 7; i++) {   // 4 recommended in the seed + 7 = 11: two pages of 10
            // Each of the seven goods takes good 104's fields under its own id, "201" to "207",
            // with names numbered 1 to 7.
            JSONObject g = (JSONObject) store.goods("104").clone();
            g.put("id", "20" + i);
            g.put("name", "推荐好物" + i);
            g.put("recommend", true);
            g.put("numSale", 1);
            store.goods.add(g);
        }
        // The snapshot is taken before the screen starts, so timer threads that already exist are
        // excluded; the last step waits until no timer thread outside this set is alive.
        Set<Thread> timers = timers();
        store.goods("102").put("numSale", 0);   // 0 sold of 0 in stock
        HomeActivity a = startHome();
        RecyclerView rl = a.findViewById(R.id.rl_recommend);
        MarqueeView marquee = a.findViewById(R.id.marqueeView);
        BannerViewPager pager = a.findViewById(R.id.loop_viewpager);
        // The first page holds 10 of the 11 recommended goods: the 4 seeded ones, then 201 to 206.
        waitFor(() -> rl.getChildCount() == 10 && marquee.getChildCount() == 3 && pager.getChildCount() > 0);
        List<String> names = rowTexts(rl, R.id.tv_good_name);
        assertEquals("每日坚果礼盒", names.get(0));
        // Row 1 is good 102, whose zero sales were set above, so its bar reads 0%.
        assertEquals(Arrays.asList("明前西湖龙井", "已售0%"), Arrays.asList(names.get(1), text(rl.getChildAt(1), R.id.tv_hpv)));
        // A bean that carries only an image URL, used to rebind row images before the picture
        // arrives.
        HomeRecommendListRoot.DataBean.ListBean late = new HomeRecommendListRoot.DataBean.ListBean();
        late.setImgurl("http://img.shop.example/late.png");
        rebindBeforePicture(rl, R.id.iv_good_img, late, late.getImgurl());
        // names was read before the rebind; index 9 is the tenth row, and 4 seeded rows plus 6 new
        // ones put good 206 there.
        assertEquals("推荐好物6", names.get(9));
        assertEquals(store.notices.get(0).getString("title"), ((TextView) marquee.getChildAt(0)).getText().toString());
        assertEquals(store.slides.size(), pager.getAdapter().getCount());
        assertTrue(ShopServer.secure("cms/slide/list"));
        assertTrue(ShopServer.secure("goods/recommend"));

        SmartRefreshLayout srl = a.findViewById(R.id.srl);
        // Loading more appends the second page, which holds only the eleventh good, 207.
        assertTrue(srl.autoLoadMore());
        waitFor(() -> rl.getChildCount() == 11);
        assertEquals("推荐好物7", rowTexts(rl, R.id.tv_good_name).get(10));
        // With 201 no longer recommended, a refresh replaces the rows with page one of the
        // remaining 10: the 4 seeded goods, then 202 to 207, so index 4 is good 202.
        store.goods("201").put("recommend", false);
        assertTrue(srl.autoRefresh());
        waitFor(() -> !srl.isRefreshing() && rl.getChildCount() == 10);
        assertEquals("推荐好物2", rowTexts(rl, R.id.tv_good_name).get(4));

        // a good and the first banner (goodsId 101) open the goods detail
        rl.getChildAt(1).performClick();
        // Row 1 is good 102, so the detail screen gets "102" as pid.
        Intent detail = next(a);
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("pid"));
        pager.getChildAt(0).findViewById(R.id.loop_icon).performClick();
        assertEquals("101", next(a).getStringExtra("pid"));

        // the ticker: the newest order's buyer, masked, shown 5 s after the start for 3 s
        JSONObject newest = store.orders.stream().max(Comparator.comparing((JSONObject o) -> o.getString("create_at"))).get();
        String buyer = store.user(newest.getString("userId")).getString("name");
        View tip = a.findViewById(R.id.ll_order_tip);
        waitFor(() -> tip.getVisibility() == View.VISIBLE);
        // The masked name is the buyer's first character followed by two asterisks, whatever the
        // name's length.
        assertEquals(buyer.charAt(0) + "**", text(tip, R.id.tv_order_user));
        assertTrue(text(tip, R.id.tv_order_time).endsWith("下单"));
        // Advancing the main looper's clock by 3 seconds lets the queued hide run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, tip.getVisibility());
        // another tab and back: the ticker starts again; once the screen is gone, none of its tabs' timers runs on
        a.findViewById(R.id.nav_cate).performClick();
        a.findViewById(R.id.nav_home).performClick();
        waitFor(() -> tip.getVisibility() == View.VISIBLE);
        // After destroy, the wait lasts until every live timer thread is one that existed before
        // the screen started.
        home.pause().stop().destroy();
        waitFor(() -> timers.containsAll(timers()));
    }

    /** An empty banner list leaves the banner empty, with no error shown. */
    @Test
    public void homePageWithoutBanners() {
        ShopServer.store().slides.clear();
        BannerViewPager pager = startHome().findViewById(R.id.loop_viewpager);
        // Waiting for either an adapter or a toast ends the wait when an error toast appears, so
        // the next line can fail on it instead of the wait running out.
        waitFor(() -> pager.getAdapter() != null || ShadowToast.getTextOfLatestToast() != null);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager.getAdapter().getCount());
        home.pause().stop().destroy();
    }

    /**
     * Thread.getAllStackTraces gives every live thread; java.util.Timer names its threads "Timer-"
     * plus a number, so only those are kept.
     */
    private static Set<Thread> timers() {
        Set<Thread> out = new HashSet<>(Thread.getAllStackTraces().keySet());
        out.removeIf(t -> !t.getName().startsWith("Timer-"));
        return out;
    }

    /** Job 57: Home 系统公告 → notice list (newest first, from the store) → a notice's detail. */
    @Test
    public void readSystemNotices() {
        HomeActivity a = startHome();
        a.findViewById(R.id.ll_system).performClick();
        // The list screen is opened from the intent the tile started, so it receives the same
        // extras.
        Activity list = start(next(a));
        assertEquals("系统公告", text(list.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView rl = list.findViewById(R.id.rl);
        waitFor(() -> rl.getChildCount() == 3);
        // The rows appear in the same order as noticeSys, so row 1 is compared with store entry 1.
        assertEquals(Arrays.asList("关于调整运费的公告", "系统升级通知", "欢迎加入商城"), rowTexts(rl, R.id.tv_title));
        rl.getChildAt(1).performClick();
        JSONObject n = ShopServer.store().noticeSys.get(1);
        assertDetail(next(list), n.getString("title"), n.getString("createAt"), n.getString("content"));
        home.pause().stop().destroy();
    }

    /** Job 58: the about-us card → articles; 团长风采 → team leaders; a row opens its detail. */
    @Test
    public void readAboutArticlesAndTeamLeaders() {
        Store store = ShopServer.store();
        HomeActivity a = startHome();
        RecyclerView about = a.findViewById(R.id.rl_about);
        // The first about card opens the articles list.
        about.getChildAt(0).performClick();
        Activity articles = start(next(a));
        assertEquals("关于我们", text(articles.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView rl = articles.findViewById(R.id.rl);
        waitFor(() -> rl.getChildCount() == 2);
        assertEquals(Arrays.asList("企业文化", "关于我们"), rowTexts(rl, R.id.tv_about_title));
        rl.getChildAt(0).performClick();
        // Row 0 shows entry 1 of abouts, so these rows run in the reverse of the store's order.
        JSONObject art = store.abouts.get(1);
        assertDetail(next(articles), "企业文化", art.getString("createAt"), art.getString("content"));

        a.findViewById(R.id.ll_team_introduce).performClick();
        Activity team = start(next(a));
        assertEquals("团长风采", text(team.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView rt = team.findViewById(R.id.rl);
        waitFor(() -> rt.getChildCount() == 2);
        assertEquals(Arrays.asList("团长风采：李核心", "团长风采：张联创"), rowTexts(rt, R.id.tv_about_title));
        // For team leaders, the row's time view shows the leader's intro; rows keep the store's
        // order.
        assertEquals(store.tims.get(1).getString("intro"), rowTexts(rt, R.id.tv_about_time).get(1));
        rt.getChildAt(1).performClick();
        JSONObject tim = store.tims.get(1);
        assertDetail(next(team), tim.getString("title"), tim.getString("createAt"), tim.getString("content"));
        home.pause().stop().destroy();
    }

    /** Job 59: the spirit card → video list, each row a JiaoZi player set up with the stored video. */
    @Test
    public void watchCompanyVideos() {
        Store store = ShopServer.store();
        HomeActivity a = startHome();
        ((RecyclerView) a.findViewById(R.id.rl_about)).getChildAt(1).performClick();
        // The controller is kept rather than only the activity, so the screen can be paused below.
        ActivityController<? extends Activity> c = controller(next(a));
        Activity videos = c.get();
        assertEquals("视频列表", text(videos.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView rl = videos.findViewById(R.id.rl);
        waitFor(() -> rl.getChildCount() == 2);
        assertEquals(Arrays.asList("新手下单教程", "商城宣传片"), rowTexts(rl, R.id.tv_video_title));
        JzvdStd player = rl.getChildAt(1).findViewById(R.id.jzvd);
        // Row 1 plays entry 0 of videos, so rows run in the reverse of the store's order.
        assertEquals(store.videos.get(0).getString("video"), player.jzDataSource.getCurrentUrl());
        assertEquals("商城宣传片", player.titleTextView.getText().toString());
        player.startButton.performClick();   // on mobile data the player asks first: 继续播放
        // Confirms the latest dialog with its positive button so that playback goes on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> player.currentState == Jzvd.CURRENT_STATE_PREPARING);
        c.pause();   // leaving the screen releases the player
        // The pause has already reset the player to its normal state before stop and destroy run.
        assertEquals(Jzvd.CURRENT_STATE_NORMAL, player.currentState);
        c.stop().destroy();
        home.pause().stop().destroy();
    }

    /** Job 60: Mine 常见问题 → the FAQ list from the store → an answer. */
    @Test
    public void readFaq() {
        Store store = ShopServer.store();
        // mineTile calls startHome, so home is set and destroyed at the end.
        Activity faq = start(mineTile("常见问题"));
        assertEquals("常见问题", text(faq.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView rl = faq.findViewById(R.id.rl);
        waitFor(() -> rl.getChildCount() == 3);
        assertEquals(Arrays.asList("如何申请退货？", "多久可以收到货？", "如何提现？"), rowTexts(rl, R.id.tv_title));
        rl.getChildAt(2).performClick();
        // FAQ rows keep the store's order, so row 2 is entry 2 of qas.
        JSONObject qa = store.qas.get(2);
        assertDetail(next(faq), qa.getString("title"), qa.getString("createAt"), qa.getString("content"));
        home.pause().stop().destroy();
    }

    /** Job 61: Mine 意见反馈 → submit (stored, screen closes) → the list of mine with the replies. */
    @Test
    public void submitSuggestionAndSeePastOnes() {
        List<JSONObject> suggests = ShopServer.store().suggests;
        // The same intent is started twice: once to submit, then to reach the list through the
        // form's right icon.
        Intent open = mineTile("意见反馈");
        Activity s = start(open);
        ((EditText) s.findViewById(R.id.et_content)).setText("希望支持货到付款");
        s.findViewById(R.id.btn_submit).performClick();
        waitForToast("提交成功");
        assertTrue(s.isFinishing());
        JSONObject added = suggests.get(suggests.size() - 1);
        // A new suggestion is stored under the logged-in user with an empty reply.
        assertEquals(Arrays.asList("4", "希望支持货到付款", ""),
                Arrays.asList(added.getString("userId"), added.getString("content"), added.getString("reply")));

        Activity again = start(open);
        again.findViewById(R.id.iv_right_icon).performClick();
        Activity list = start(next(again));
        RecyclerView rl = list.findViewById(R.id.rl);
        waitFor(() -> rl.getChildCount() == 2);
        // The list shows the newest first, so the suggestion just sent comes before the stored
        // one; an empty reply reads as unanswered and hides the reply block.
        assertEquals(Arrays.asList("希望支持货到付款", "希望增加更多零食品类"), rowTexts(rl, R.id.tv_content));
        assertEquals(Arrays.asList("未回复", "已回复"), rowTexts(rl, R.id.tv_status));
        assertEquals(View.GONE, rl.getChildAt(0).findViewById(R.id.ll_reply).getVisibility());
        assertEquals(suggests.get(0).getString("reply"), text(rl.getChildAt(1), R.id.tv_reply));
        home.pause().stop().destroy();
    }

    /** Job 61's checks: empty text (app), blank text (server), a user with no suggestions (empty label). */
    @Test
    public void suggestionChecks() {
        // This user has no suggestions, which the empty label at the end relies on.
        loginAs("13800000005");
        int before = ShopServer.store().suggests.size();
        Activity s = Robolectric.buildActivity(MineSuggestActivity.class).setup().get();
        s.findViewById(R.id.btn_submit).performClick();
        // Empty text is refused with a toast as soon as the button is tapped, so no wait is
        // needed.
        assertEquals("请输入您的意见内容", ShadowToast.getTextOfLatestToast());
        ((EditText) s.findViewById(R.id.et_content)).setText("   ");
        s.findViewById(R.id.btn_submit).performClick();
        waitForToast("请输入反馈内容");
        assertFalse(s.isFinishing());
        assertEquals(before, ShopServer.store().suggests.size());

        Activity list = Robolectric.buildActivity(MineSuggestListActivity.class).setup().get();
        View empty = list.findViewById(R.id.tv_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rl)).getChildCount());
    }

    /** The alarm popup sends the alarm with the user's id, over https. */
    @Test
    public void alarmPopupSendsTheAlarm() {
        loginAs("13800000004");
        MineSuggestActivity a = start(MineSuggestActivity.class, null);
        // The popup is given an empty image list, so only the text is sent.
        PopupFireFight fire = new PopupFireFight(a, R.layout.activity_suggest, new MyRlImgPopAdapter(a, new ArrayList<>()));
        fire.setImage(new ArrayList<>());
        View v = fire.onStart().getContentView();
        ((EditText) v.findViewById(R.id.et_msg)).setText("仓库起火");
        v.findViewById(R.id.tv_baojing).performClick();
        List<JSONObject> alarms = ShopServer.store().alarms;
        // The alarm is stored asynchronously, so the check waits until the list is no longer
        // empty.
        waitFor(() -> !alarms.isEmpty());
        assertEquals(Arrays.asList("4", "仓库起火"), Arrays.asList(alarms.get(0).getString("userId"), alarms.get(0).getString("content")));
        assertTrue(ShopServer.secure("user/alarm"));
    }

    /** Job 62: Home's message icon logs in to the helpdesk when needed and opens the customer-service chat. */
    @Test
    public void chatWithCustomerService() {
        ChatClient.getInstance().logout(true, null);   // the stand-in keeps its login between tests
        // The client is logged out first, so the first tap here has to log in.
        HomeActivity a = startHome();
        for (int i = 0; i < 2; i++) {   // first tap logs in first, the second goes straight to the chat
            a.findViewById(R.id.iv_msg).performClick();
            Intent chat = next(a);
            // Both taps start a send intent carrying the chat subject and the im_number extra, and
            // the client reports a login after each.
            assertEquals(Intent.ACTION_SEND, chat.getAction());
            assertEquals("示例商城客服", chat.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("YOUR_SERVICE_IM_NUMBER", chat.getStringExtra("im_number"));
            assertTrue(ChatClient.getInstance().isLoggedInBefore());
        }
        home.pause().stop().destroy();
    }

    /** Job 63: Home 官方素材 → posts from the store (copy, share, save text and images), an image full screen, long-press → saved. */
    @Test
    public void browseOfficialMaterialsAndSaveImage() {
        JSONObject post = ShopServer.store().officials.get(0);
        HomeActivity a = startHome();
        // The tile under this id is labelled with the official-materials title; its first child
        // holds the text.
        assertEquals("官方素材", ((TextView) ((ViewGroup) a.findViewById(R.id.ll_good_spike)).getChildAt(0)).getText().toString());
        a.findViewById(R.id.ll_good_spike).performClick();
        Activity off = start(next(a));
        assertEquals("官方素材", text(off.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView rl = off.findViewById(R.id.rl);
        waitFor(() -> rl.getChildCount() == 2);
        assertEquals(post.getString("content"), text(rl.getChildAt(0), R.id.tv_content));
        rl.getAdapter().notifyDataSetChanged();   // rows bound again keep one spacing between their pictures
        // Waiting until no layout is pending lets the rebound rows lay out before their
        // decorations are counted.
        waitFor(() -> !rl.isLayoutRequested());
        assertEquals(1, ((RecyclerView) rl.getChildAt(0).findViewById(R.id.rl_img)).getItemDecorationCount());
        rl.getChildAt(0).findViewById(R.id.tv_copy).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) off.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(post.getString("content"), clip.getPrimaryClip().getItemAt(0).getText().toString());
        rl.getChildAt(0).findViewById(R.id.tv_share).performClick();
        // Sharing wraps a plain-text send intent, holding the post's content, inside a chooser.
        Intent chooser = next(off);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Arrays.asList(Intent.ACTION_SEND, "text/plain", post.getString("content")),
                Arrays.asList(share.getAction(), share.getType(), share.getStringExtra(Intent.EXTRA_TEXT)));
        // The storage permission is granted before saving, so the confirm button writes files
        // instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        rl.getChildAt(0).findViewById(R.id.tv_save).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_yes).performClick();
        waitForToast("图片已保存至：/shopmrt/文件夹下");
        File dir = new File(Environment.getExternalStorageDirectory(), "shopmrt");
        // Post 0 has two images, so saving it writes two files.
        assertEquals(2, dir.listFiles().length);
        // Clearing the toasts makes the next wait for the same message need a new toast, not the
        // earlier one.
        ShadowToast.reset();

        RecyclerView imgs = rl.getChildAt(0).findViewById(R.id.rl_img);
        assertEquals(2, imgs.getChildCount());
        imgs.getChildAt(1).findViewById(R.id.iv_evaluate).performClick();
        Intent look = next(off);
        // The tapped image's index and the post's comma-separated image list are passed to the
        // viewer, which opens on that index.
        assertEquals(1, look.getIntExtra("position", -1));
        assertEquals(Arrays.asList(post.getString("images").split(",")), look.getStringArrayListExtra("images"));
        Activity viewer = start(look);
        ViewPager vp = viewer.findViewById(R.id.vp);
        assertEquals(1, vp.getCurrentItem());

        View photo = vp.getChildAt(0);
        PopupWindow pop = longPress(photo);
        assertEquals("保存图片到手机？", text(pop.getContentView(), R.id.tv_delete));
        pop.getContentView().findViewById(R.id.tv_yes).performClick();
        assertFalse(pop.isShowing());
        waitForToast("图片已保存至：/shopmrt/文件夹下");
        File[] saved = dir.listFiles();
        // The long-press save adds one more file to the two saved from the post.
        assertEquals(3, saved.length);
        assertTrue(saved[0].length() > 0);
        photo.performClick();   // a tap closes the viewer
        assertTrue(viewer.isFinishing());
        home.pause().stop().destroy();
    }

    /** Job 63's checks: 取消 closes the popup; without the storage permission 确定 asks for it and saves nothing. */
    @Test
    public void saveImageChecks() {
        // The viewer is opened directly from a built intent, without going through the home
        // screen.
        Intent look = new Intent(RuntimeEnvironment.getApplication(), MyLookImgActivity.class);
        look.putStringArrayListExtra("images", new ArrayList<>(Arrays.asList(
                ShopServer.store().officials.get(1).getString("images"))));
        Activity viewer = Robolectric.buildActivity(MyLookImgActivity.class, look).setup().get();
        View photo = ((ViewPager) viewer.findViewById(R.id.vp)).getChildAt(0);
        PopupWindow pop = longPress(photo);
        // The cancel button only closes the popup.
        pop.getContentView().findViewById(R.id.tv_no).performClick();
        assertFalse(pop.isShowing());
        pop = longPress(photo);
        // Without the storage permission, confirming asks for it, and the check below finds that
        // the shopmrt folder was never created.
        pop.getContentView().findViewById(R.id.tv_yes).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);
        waitFor(() -> true);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "shopmrt").exists());
    }

    /**
     * Long-presses the view and returns the latest popup window, asserting first that it is
     * showing.
     */
    private static PopupWindow longPress(View photo) {
        photo.performLongClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop;
    }

    /** Opens the Mine tab of the launcher and taps the service tile with this title: the intent it starts. */
    private Intent mineTile(String title) {
        // Starting home here sets home, which callers destroy at the end.
        HomeActivity a = startHome();
        a.findViewById(R.id.nav_mine).performClick();
        // The grid is looked up on every pass because it can be null until the Mine tab is shown;
        // it is ready once it has one tile per stored service.
        waitFor(() -> {
            RecyclerView rv = a.findViewById(R.id.rv_mine_service);
            return rv != null && rv.getChildCount() == ShopServer.store().services.size();
        });
        RecyclerView rv = a.findViewById(R.id.rv_mine_service);
        // Every tile with a matching title is clicked; if none matches, nothing starts and next
        // returns null.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (text(rv.getChildAt(i), R.id.tv).equals(title)) {
                rv.getChildAt(i).performClick();
            }
        }
        return next(a);
    }

    private static Activity start(Intent intent) {
        return controller(intent).get();
    }

    /**
     * The intent must name an explicit component, since the class is loaded from its name. The
     * activity is built with that intent so it receives the extras, and a class that cannot be
     * found fails the test with an unchecked exception.
     */
    private static ActivityController<? extends Activity> controller(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The row's intent opens NoticeDetailActivity, which shows title, time and the HTML content. */
    private static void assertDetail(Intent intent, String title, String time, String content) {
        assertEquals(NoticeDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity d = start(intent);
        View root = d.getWindow().getDecorView();
        assertEquals(title, text(root, R.id.tv_t));
        assertEquals(time, text(root, R.id.tv_time));
        // The content is compared with the data most recently passed to the web view's
        // loadDataWithBaseURL.
        assertEquals(content, shadowOf((WebView) d.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data);
    }
}
