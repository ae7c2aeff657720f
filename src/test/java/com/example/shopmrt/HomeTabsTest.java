/*
 * Checks that, after loginAs, the app's launch entry resolves to LogRegActivity and that setting
 * it up goes on to HomeActivity. It then checks that each bottom tab swaps its fragment into the
 * content container. Last, it checks that once HomeActivity is destroyed a helpdesk disconnect no
 * longer raises a toast.
 */
package com.example.shopmrt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.shopmrt.activity.HomeActivity;
import com.example.shopmrt.activity.LogRegActivity;
import com.example.shopmrt.fragment.CartFragment;
import com.example.shopmrt.fragment.CateFragment;
import com.example.shopmrt.fragment.HomeFragment;
import com.example.shopmrt.fragment.MiddleFragment;
import com.example.shopmrt.fragment.MineFragment;
import com.hyphenate.chat.ChatClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class HomeTabsTest extends ShopTestBase {

    @Test
    public void launcherOpensHomeTabAndEachTabShowsItsFragment() {
        loginAs("13800000004");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LogRegActivity.class.getName(), launch.getComponent().getClassName());
        // Setting it up runs its lifecycle to resumed; Robolectric records the activity it starts
        // instead of launching it, so the next line reads that intent and the test builds
        // HomeActivity from it.
        Robolectric.buildActivity(LogRegActivity.class, launch).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, next).setup();
        HomeActivity home = controller.get();
        assertEquals(HomeFragment.class, shown(home));

        // The two arrays pair by index; the order ends on nav_home, so the last click checks that
        // going back to the first tab puts HomeFragment back.
        int[] tabs = {R.id.nav_cate, R.id.nav_middle, R.id.nav_cart, R.id.nav_mine, R.id.nav_home};
        Class<?>[] fragments = {CateFragment.class, MiddleFragment.class, CartFragment.class,
                MineFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            waitFor(() -> true);
            assertEquals(fragments[i], shown(home));
        }

        // once closed, the tabs no longer answer the helpdesk's "logged in on another device"
        controller.pause().stop().destroy();
        // Cleared first so an earlier toast cannot be read as the latest one; null afterwards
        // means the disconnect produced no toast at all.
        ShadowToast.reset();
        ChatClient.getInstance().disconnected(206);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads whichever fragment sits in the content container now; an empty container would make
     * getClass throw a NullPointerException.
     */
    private static Class<?> shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.id_fragment_content).getClass();
    }
}
