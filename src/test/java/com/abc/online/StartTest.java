/*
 * Robolectric tests walk the app's start-up path against a ReplacementServer: each builds a
 * SplashActivity through splash(), then checks the activity it leads to. Login fields in Constant
 * are static and are reset before each test. Within a test, what CacheUtils writes and what the
 * server's routes and store hold is what the next splash() sees. The tests cover first versus
 * repeat start with the double-back exit, auto-login from a cached account (wrong password and
 * HTML error pages included), and the delayed update popup through to UpdateService's download.
 */
package com.abc.online;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.abc.online.activity.GuidActivity;
import com.abc.online.activity.MainActivity;
import com.abc.online.activity.SplashActivity;
import com.abc.online.service.UpdateService;
import com.abc.online.utils.CacheUtils;
import com.abc.online.utils.Constant;
import com.abc.online.utils.MD5Utils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import replacement.server.ReplacementServer;
import replacement.server.Req;

import static com.abc.online.AppTestSupport.advance;
import static com.abc.online.AppTestSupport.next;
import static com.abc.online.AppTestSupport.settle;
import static com.abc.online.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

// 启动：闪屏 → 引导页 → 主页，闪屏自动登录，版本更新
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Context context;
    private ReplacementServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        context = RuntimeEnvironment.getApplication();
        // These fields are static, so a login left over from an earlier test in the same JVM would
        // otherwise satisfy the isLogin checks.
        Constant.isLogin = false;
        Constant.studentId = -1;
    }

    /**
     * Every test reaches the next screen through this helper, so the settle() and advance(2888)
     * steps for the splash are set only here.
     */
    private SplashActivity splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        advance(2888);
        return splash;
    }

    @Test
    public void firstStartShowsGuideThenMainAndSecondStartGoesStraightToMain() {
        // With nothing cached, the splash leads to the two-page guide; clicking the second page's
        // view leads to MainActivity with the home tab checked.
        GuidActivity guide = next(splash());
        ViewPager pager = guide.findViewById(R.id.vp_guid);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        pager.getChildAt(1).performClick();
        MainActivity main = next(guide);
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());

        // The second splash in the same test skips the guide; the update test gets that route by
        // calling putisFirstJoin(context, false) itself.
        MainActivity again = next(splash());
        assertNotNull(again);

        // 主页按两次返回退出
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        // No time is advanced between the two presses, so this one counts as the repeat that
        // finishes the activity.
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
    }

    @Test
    public void cachedAccountIsLoggedInAtSplashAndAWrongPasswordIsNot() {
        CacheUtils.putStudentAccount(context, "13800000002", MD5Utils.encryptTo32("123456"));
        splash();
        waitFor(() -> Constant.isLogin);
        assertEquals(2, Constant.studentId);
        assertEquals("", server.query("/abc-api/student/login"));

        // isLogin is cleared so the assertFalse below reflects only the wrong-password attempt;
        // the hit count taken before it proves splash() sent exactly one login request.
        Constant.isLogin = false;
        CacheUtils.putStudentAccount(context, "13800000002", MD5Utils.encryptTo32("wrong1"));
        int before = server.hits("/abc-api/student/login");
        splash();
        assertEquals(before + 1, server.hits("/abc-api/student/login"));
        assertFalse(Constant.isLogin);

        // 登录和版本检查回来的是错误页（不是 JSON）：不登录，照样进下一页
        ReplacementServer.Route page = r -> Req.text(200, "text/html; charset=utf-8", "<html>502 Bad Gateway</html>");
        // Both routes answer status 200 with an HTML body, so the splash must cope with a body
        // that is not JSON and still start a next activity.
        server.route("/abc-api/student/login", page);
        server.route("/abc-api/version/checkIsUpdate", page);
        assertNotNull(next(splash()));
        assertFalse(Constant.isLogin);
    }

    @Test
    public void newerVersionOnTheServerShowsTheUpdatePopupOnMain() {
        CacheUtils.putisFirstJoin(context, false);
        // Raising the stored version to 9.9 makes it newer than the app's; the write holds the
        // store's monitor.
        synchronized (server.store()) {
            server.store().version.version = "9.9";
        }
        // 五秒内就离开的主页不再弹出更新
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class,
                Shadows.shadowOf(splash()).getNextStartedActivity()).setup();
        // This MainActivity is built from the splash's own started intent and destroyed before
        // advance(4888), so no popup may appear afterwards.
        left.pause().stop().destroy();
        advance(4888);
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        MainActivity main = next(splash());
        advance(4888);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView info = popup.getContentView().findViewById(R.id.tv_info_1);
        assertEquals(server.store().version.description, info.getText().toString());

        // Robolectric only records a started service, so the recorded intent is replayed into a
        // service built by hand; the service stopping itself marks the end of the download.
        popup.getContentView().findViewById(R.id.tv_update).performClick();
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        // 服务把替代服务器给的安装包下载到缓存目录
        UpdateService service = Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1).get();
        waitFor(() -> Shadows.shadowOf(service).isStoppedBySelf());
        File apk = new File(context.getCacheDir(), "abconline.apk");
        assertTrue(apk.length() > 0);
    }
}
