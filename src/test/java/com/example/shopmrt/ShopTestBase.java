package com.example.shopmrt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.shopmrt.root.LoginRoot;
import com.example.shopmrt.server.ShopServer;
import com.example.shopmrt.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

/** Starts the stand-in server with its seed for every test, and waits for the app's server calls. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    /** The screens a test started; they are destroyed after it, so that none stays subscribed to EventBus. */
    protected final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() {
        ShopServer.start();
        ShopServer.reset();
    }

    /** Starts a screen to resumed and visible; a null intent, or one without a component, is addressed to it. */
    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        Intent i = intent == null ? new Intent() : intent;
        if (i.getComponent() == null) {
            i.setClass(RuntimeEnvironment.getApplication(), cls);
        }
        assertEquals(cls.getName(), i.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        started.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    @After
    public void destroyScreens() {
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<?> c = started.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        started.clear();
    }

    /** Runs the main looper until the condition holds: the answers come on OkHttp's threads. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Gives a request that should not have been sent the time to land. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown page of this class among the screen's fragments, once it has its view. */
    public static <F extends Fragment> F page(FragmentActivity a, Class<F> cls) {
        Object[] f = new Object[1];
        waitFor(() -> {
            for (Fragment x : a.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(x) && x.getView() != null) {
                    f[0] = x;
                }
            }
            return f[0] != null;
        });
        return cls.cast(f[0]);
    }

    /** Collects the number wheels of a picker dialog, in order. */
    public static void wheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The state LoginActivity leaves after logging in: the user of that phone, with its current token. */
    public static String loginAs(String phone) {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject user = ShopServer.store().userByPhone(phone);
        SharedPreferencesUtils.saveUserId(context, user.getString("id"));
        SharedPreferencesUtils.saveUserPhone(context, phone);
        SharedPreferencesUtils.saveUserToken(context, user.getString("token"));
        SharedPreferencesUtils.saveUserRoot(context, JSON.parseObject(user.toJSONString(), LoginRoot.DataBean.class));
        return user.getString("id");
    }

    /** The URL Glide was asked to load into the image view (its request, kept as the view's tag). */
    public static String glideUrl(View root, int id) {
        try {
            Object request = root.findViewById(id).getTag();
            if (request == null) {
                return null;
            }
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return String.valueOf(model.get(request));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Row 0, its picture shown, is bound to a new item whose picture (url) is still loading, then back to its own: once that load is done, its picture stays. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void rebindBeforePicture(RecyclerView rl, int iv, Object late, String url) {
        BaseQuickAdapter a = (BaseQuickAdapter) rl.getAdapter();
        RecyclerView.ViewHolder h = rl.findViewHolderForAdapterPosition(0);
        waitFor(() -> glideUrl(h.itemView, iv) != null);
        String own = glideUrl(h.itemView, iv);
        a.getData().add(late);
        a.bindViewHolder(h, a.getData().size() - 1);
        a.getData().remove(late);
        a.bindViewHolder(h, 0);
        Future<Bitmap> loaded = Glide.with(rl.getContext()).asBitmap().load(url).submit();   // joins the row's load of url
        waitFor(loaded::isDone);
        assertEquals(own, glideUrl(h.itemView, iv));
    }
}
