/*
 * Drives the app's home list, timetable tab and course screens under Robolectric against a
 * replacement server, checking both what the screens show and what the server's store records.
 * setUp gives each test a fresh server and logged-out static Constant state. A test logs a student
 * in by writing Constant directly, builds activities, clicks views and calls settle() before
 * asserting on the outcome of a request. at() and row() lay a RecyclerView out so the wanted
 * adapter position has a bound view, started() consumes the next launched intent, and popup()
 * reads the latest PopupWindow. Store reads and edits are done while holding the store's lock.
 */
package com.abc.online;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.abc.online.activity.JinBinActivity;
import com.abc.online.activity.JingXuanActivity;
import com.abc.online.activity.LiveClassroomActivity;
import com.abc.online.activity.LiveListActivity;
import com.abc.online.activity.LoginActivity;
import com.abc.online.activity.MainActivity;
import com.abc.online.activity.PayCourseActivity;
import com.abc.online.activity.PlayActivity;
import com.abc.online.activity.QuWeiActivity;
import com.abc.online.activity.SelectiveClassActivity;
import com.abc.online.activity.SpecialsActivity;
import com.abc.online.activity.SplashActivity;
import com.abc.online.activity.WangRiClassActivity;
import com.abc.online.activity.home.FuxiActivity;
import com.abc.online.activity.home.TaocanActivity;
import com.abc.online.adapter.NewHomeRecyclerAdapter;
import com.abc.online.bean.NewHomeDataBean;
import com.abc.online.gensee.ABCConfig;
import com.abc.online.utils.CacheUtils;
import com.abc.online.utils.Constant;
import com.cjj.MaterialRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import replacement.server.Req;
import replacement.server.ReplacementServer;
import replacement.server.Store;

import static com.abc.online.AppTestSupport.advance;
import static com.abc.online.AppTestSupport.next;
import static com.abc.online.AppTestSupport.settle;
import static com.abc.online.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// 首页和课程：首页课次、预约与取消、课表、精选课程、精选/往日公开课和几个只显示自己内容的页面
@RunWith(RobolectricTestRunner.class)
public class HomeCoursesTest {

    /**
     * Replaced for each test in setUp. payCoursesListBookWithCardsAndRefuseWithout also reassigns
     * it after stopping the first server, so hits() after that point counts only the new instance.
     */
    private ReplacementServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        // Constant's fields are static and outlive a test, so the login state is reset here;
        // otherwise a student logged in by one test would carry into the next.
        Constant.isLogin = false;
        Constant.studentId = -1;
    }

    private static void login(int studentId) {
        // Sets only the two static fields. Tests call this before building a screen or, as in
        // aTimetablePullEndsLoggedOutAndOnAnErrorPage, between actions on a screen that already
        // exists.
        Constant.isLogin = true;
        Constant.studentId = studentId;
    }

    private static MainActivity main() {
        // setup() takes the activity through create, start and resume so its views exist, and
        // settle() runs before the screen is returned so tests see it after its start-up work.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    private static <T extends android.app.Activity> T open(Class<T> clz) {
        T activity = Robolectric.buildActivity(clz).setup().get();
        settle();
        return activity;
    }

    /** 把列表滚到第 i 行并排出来（行多高都行）。 */
    private static View at(RecyclerView rv, int i) {
        ((LinearLayoutManager) rv.getLayoutManager()).scrollToPositionWithOffset(i, 0);
        // scrollToPositionWithOffset only records the target. The measure and layout at a fixed
        // 480 by 800 make the layout manager bind position i now; without them
        // findViewHolderForAdapterPosition returns null and the next line throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** 一行高的列表里一行行滚过去（行的视图被重用），每行的日期/直播标签都是这节课自己的，没有就不显示。 */
    private void assertOwnTags(RecyclerView rv, boolean live) {
        // With no view cache, rows scrolled off go straight back to the recycled pool, so each
        // newly shown row is bound into a reused view and a tag left over from an earlier row
        // would show up.
        rv.setItemViewCacheSize(0);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            ((LinearLayoutManager) rv.getLayoutManager()).scrollToPositionWithOffset(i, 0);
            // The 100-pixel height keeps one row on screen at a time, forcing that reuse on every
            // step of the loop.
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 100);
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            TextView tab = row.findViewById(R.id.tv_tab);
            // Rows are matched to store classes by their title text. A title with no matching
            // class asserts nothing, and when several classes share the same remarks, each is
            // checked against the same row.
            String remarks = ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
            synchronized (server.store()) {
                for (Store.Klass k : server.store().classes) {
                    if (k.classRemarks.equals(remarks)) {
                        // On live-aware lists a class whose store state is 进行中 must read 正在直播;
                        // every other row must read the store's dayTime. A hidden tab counts as an
                        // empty string, so an empty dayTime means the tab must not be shown. With
                        // live false, even a running class expects its dayTime.
                        String tag = live && "进行中".equals(server.store().state(k)) ? "正在直播" : server.store().dayTime(k);
                        assertEquals(remarks, tag, tab.isShown() ? tab.getText().toString() : "");
                    }
                }
            }
        }
    }

    private static View row(RecyclerView rv, String text) {
        // Walks positions from 0, laying out each one through at(), and returns the first row
        // whose texts contain the given text; a later row with the same text is never reached.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = at(rv, i);
            if (texts(v).contains(text)) {
                return v;
            }
        }
        throw new AssertionError("列表里没有：" + text);
    }

    /** 课表页（列表和空状态所在的那一层）。 */
    private static View kebiaoPage(MainActivity main) {
        // Depends on the timetable layout nesting the list exactly two levels under the page that
        // also holds the rl_nothing empty state. Changing that nesting changes which view the
        // tests search.
        return (View) main.findViewById(R.id.recycler_kebiao).getParent().getParent();
    }

    private static TextView button(View row, int id) {
        return row.findViewById(id);
    }

    private static PopupWindow popup() {
        // Robolectric reports only the most recent PopupWindow, so once a second popup is shown
        // this returns the new one.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static Store.Klass klass(ReplacementServer server, int pkid) {
        return server.store().klass(String.valueOf(pkid));
    }

    private static String started(android.app.Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call consumes one launch.
        // If nothing was launched, getComponent() is called on null and the test fails there.
        return Shadows.shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void appStartShowsTheOpenClassesOnTheHomePage() {
        // The first-join flag is cleared before the splash is built so that the screen it hands
        // over to is the MainActivity that next(splash) expects.
        CacheUtils.putisFirstJoin(RuntimeEnvironment.getApplication(), false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        // Moves the scheduler forward far enough for the splash's delayed hand-off to run.
        advance(2888);
        MainActivity main = next(splash);
        settle();
        RecyclerView rv = main.findViewById(R.id.recyclerView);
        // 横幅、入口行，加上服务器上还没结束的 5 节公开课
        assertEquals(7, rv.getAdapter().getItemCount());
        // row() lays out every position it visits, so rows below the first screenful are found
        // too.
        List<String> live = texts(row(rv, "Travel English 机场与酒店"));
        assertTrue(live.contains("进入课堂"));
        assertTrue(live.contains("正在直播"));
        assertTrue(live.contains("Sophia Lee"));
        List<String> later = texts(row(rv, "Unit 2 Colors 认识颜色"));
        assertTrue(later.contains("预约"));
        assertTrue(later.contains("少儿英语公开课"));
        assertTrue(later.contains("Jack Brown"));
    }

    /**
     * ids and screens are parallel arrays: the click on ids[i] must launch screens[i]. Because
     * started() consumes each intent, an extra launch would shift every later comparison.
     */
    @Test
    public void tabRowOpensItsScreensAndDubbingNeedsLogin() {
        MainActivity main = main();
        View tabs = at(main.findViewById(R.id.recyclerView), 1);
        int[] ids = {R.id.tv_quweipeiyin, R.id.tv_fuxi, R.id.tv_taocan, R.id.rl_togo, R.id.tv_specials};
        Class<?>[] screens = {QuWeiActivity.class, JinBinActivity.class, TaocanActivity.class, PayCourseActivity.class,
                JingXuanActivity.class};
        for (int i = 0; i < ids.length; i++) {
            tabs.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), started(main));
        }
        // Clicked again because the loop only inspected the recorded intent; next(main) turns this
        // launch into a running JingXuanActivity whose list can be checked.
        tabs.findViewById(R.id.tv_specials).performClick();
        JingXuanActivity jingXuan = next(main);
        assertEquals("精选", ((TextView) jingXuan.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView taocan = jingXuan.findViewById(R.id.recyclerview);
        assertEquals(10, taocan.getAdapter().getItemCount());
        // Position 9 is the last of the ten rows.
        assertTrue(texts(at(taocan, 9)).contains("购买"));

        // While logged out, the dubbing entry only shows a toast and launches nothing. The same
        // click after login(1) launches the screen named by the class string.
        tabs.findViewById(R.id.iv_godub).performClick();
        assertEquals("请先登录在使用此功能", ShadowToast.getTextOfLatestToast());
        login(1);
        tabs.findViewById(R.id.iv_godub).performClick();
        assertEquals("com.abc.online.activity.QuWeiActivityNew", started(main));
    }

    /**
     * Three logged-out entry points are covered: booking from the home list, the timetable's empty
     * state and the pay-course screen. Each must route to LoginActivity.
     */
    @Test
    public void loggedOutBookingTimetableAndCoursesAskToLogIn() {
        MainActivity main = main();
        button(row(main.findViewById(R.id.recyclerView), "Unit 2 Colors 认识颜色"), R.id.btn_button).performClick();
        assertEquals("请先登录账号", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), started(main));

        main.findViewById(R.id.rb_kebiao).performClick();
        settle();
        View page = kebiaoPage(main);
        List<String> shown = texts(page);
        assertTrue(shown.contains("您还没有登录"));
        assertTrue(shown.contains("去登录"));
        page.findViewById(R.id.rl_nothing).findViewById(R.id.btn_button).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));

        PayCourseActivity pay = open(PayCourseActivity.class);
        assertTrue(texts(pay.getWindow().getDecorView()).contains("您还没有登录"));
        pay.findViewById(R.id.btn_button).performClick();
        assertEquals(LoginActivity.class.getName(), started(pay));
        // Zero hits shows the pay-course screen did not request its list while logged out.
        assertEquals(0, server.hits("/abc-api/course/getCultureAndOneToSixCourseList"));
    }

    @Test
    public void bookingOnTheHomePageAddsTheClassToTheTimetable() {
        // Student 3 starts with no bookings, which is why the timetable first shows its empty
        // state.
        login(3);
        MainActivity main = main();
        main.findViewById(R.id.rb_kebiao).performClick();
        settle();
        View page = kebiaoPage(main);
        assertTrue(texts(page).contains("您还没有预约试听"));
        // 课表空时的按钮回到首页
        page.findViewById(R.id.rl_nothing).findViewById(R.id.btn_button).performClick();
        settle();
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());

        // Baseline taken before the booking so the check below proves that exactly one extra
        // timetable fetch follows it.
        int before = server.hits("/abc-api/course/getStudentSchedule");
        TextView book = button(row(main.findViewById(R.id.recyclerView), "Unit 2 Colors 认识颜色"), R.id.btn_button);
        book.performClick();
        settle();
        // The label changes on the same bound view, so the reference taken before the click reads
        // the new text.
        assertEquals("已预约", book.getText().toString());
        assertTrue(popup().isShowing());
        assertTrue(texts(popup().getContentView()).contains("预约成功"));
        synchronized (server.store()) {
            assertTrue(klass(server, 102).students.contains(3));
        }
        // 预约后课表自己刷新
        assertEquals(before + 1, server.hits("/abc-api/course/getStudentSchedule"));
        popup().getContentView().findViewById(R.id.btn_i_got_it).performClick();

        main.findViewById(R.id.rb_kebiao).performClick();
        settle();
        RecyclerView kebiao = main.findViewById(R.id.recycler_kebiao);
        // Exactly one row: the booking just made.
        assertEquals(1, kebiao.getAdapter().getItemCount());
        assertTrue(texts(row(kebiao, "Unit 2 Colors 认识颜色")).contains("取消预约"));
    }

    @Test
    public void refusedBookingShowsTheServersMessageAndLeavesTheRowUnbooked() {
        login(3);
        MainActivity main = main();
        // 104 只能一个人上，学生 2 已经约了
        TextView book = button(row(main.findViewById(R.id.recyclerView), "Phonics 字母 A-E"), R.id.btn_button);
        book.performClick();
        settle();
        assertEquals("这节课已约满", ShadowToast.getTextOfLatestToast());
        // The row keeps its unbooked label and the store is unchanged, so a refusal must leave the
        // row as it was.
        assertEquals("预约", book.getText().toString());
        synchronized (server.store()) {
            assertFalse(klass(server, 104).students.contains(3));
        }
    }

    @Test
    public void enteringALiveClassPassesRoomPasswordAndInfo() {
        login(1);
        MainActivity main = main();
        button(row(main.findViewById(R.id.recyclerView), "Travel English 机场与酒店"), R.id.btn_button).performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(LiveClassroomActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("60000103", intent.getStringExtra("roomNumber"));
        assertEquals("103103", intent.getStringExtra("joinPwd"));
        assertEquals("103", intent.getStringExtra("pkid"));
        // The default passed here is true, so the assertion passes only when the extra is present
        // and explicitly false.
        assertFalse(intent.getBooleanExtra("isParent", true));
        // info joins four values with @ in a fixed order;
        // selectiveClassesCancelAndBookTheTappedRow asserts the same format.
        assertEquals("Sophia Lee@http://203.0.113.10/pic/teacher/3.png@Travel English 机场与酒店@成人口语公开课",
                intent.getStringExtra("info"));
    }

    @Test
    public void cancellingTheLastBookedClassEmptiesTheTimetableAndItsButtonGoesHome() {
        // The booking is written straight into the store before the app starts, so the timetable
        // loads it as student 3's only class.
        synchronized (server.store()) {
            klass(server, 101).students.add(3);
        }
        login(3);
        MainActivity main = main();
        main.findViewById(R.id.rb_kebiao).performClick();
        settle();
        RecyclerView kebiao = main.findViewById(R.id.recycler_kebiao);
        button(row(kebiao, "Unit 1 Hello! 问候与自我介绍"), R.id.btn_button).performClick();
        PopupWindow confirm = popup();
        assertTrue(texts(confirm.getContentView()).contains("确定要取消预约这节课吗？"));
        // btn_order_sure confirms the cancellation; the popup alone changes nothing.
        confirm.getContentView().findViewById(R.id.btn_order_sure).performClick();
        settle();
        assertEquals("取消预约成功", ShadowToast.getTextOfLatestToast());
        synchronized (server.store()) {
            assertFalse(klass(server, 101).students.contains(3));
        }
        View page = kebiaoPage(main);
        List<String> shown = texts(page);
        // With no bookings left, this empty state reads differently from the one in
        // bookingOnTheHomePageAddsTheClassToTheTimetable, but its button also returns to the home
        // tab.
        assertTrue(shown.contains("您还没有购买课程"));
        assertTrue(shown.contains("免费试听"));
        page.findViewById(R.id.rl_nothing).findViewById(R.id.btn_button).performClick();
        settle();
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());
    }

    @Test
    public void payCoursesListBookWithCardsAndRefuseWithout() {
        login(1);
        PayCourseActivity pay = open(PayCourseActivity.class);
        RecyclerView rv = pay.findViewById(R.id.recycler_culture);
        // Two culture rows for student 1.
        assertEquals(2, rv.getAdapter().getItemCount());
        TextView book = button(row(rv, "Festivals 西方节日文化"), R.id.tv_addorder);
        assertEquals("预约", book.getText().toString());
        book.performClick();
        // The booking asks for confirmation in an AlertDialog, and btn_sure inside it sends the
        // request.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.findViewById(R.id.btn_sure).performClick();
        settle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        synchronized (server.store()) {
            assertTrue(klass(server, 106).students.contains(1));
            // The booking must also draw on the student's card 6, leaving its left count at 4.
            assertEquals(4, server.store().card(server.store().student(1), 6).left);
        }
        // 预约成功后列表重新加载，这一行变成进入教室
        TextView enter = button(row(rv, "Festivals 西方节日文化"), R.id.tv_addorder);
        assertEquals("进入教室", enter.getText().toString());
        enter.performClick();
        Intent intent = Shadows.shadowOf(pay).getNextStartedActivity();
        assertEquals(LiveClassroomActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("60000106", intent.getStringExtra("roomNumber"));
        assertEquals("106106", intent.getStringExtra("joinPwd"));

        // 预约的回答到达前就离开了页面：预约照样记下，关掉的页面上不弹框
        PayCourseActivity leaving = open(PayCourseActivity.class);
        button(row(leaving.findViewById(R.id.recycler_culture), "Reading 绘本精读"), R.id.tv_addorder).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_sure).performClick();
        // Back is pressed before settle(), so the reply arrives after the screen is finishing. The
        // latest dialog must then not be showing, while the store still records the booking.
        leaving.findViewById(R.id.iv_back).performClick();
        settle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        synchronized (server.store()) {
            assertTrue(klass(server, 105).students.contains(1));
        }

        // Student 3 is expected to lack the cards this booking needs, so the server's refusal
        // arrives as the toast below.
        login(3);
        PayCourseActivity noCards = open(PayCourseActivity.class);
        button(row(noCards.findViewById(R.id.recycler_culture), "Reading 绘本精读"), R.id.tv_addorder).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_sure).performClick();
        settle();
        assertEquals("您的课时卡次不足，请先购买套餐", ShadowToast.getTextOfLatestToast());

        // 下拉刷新时网络断了：显示暂无数据、刷新收起，再拉一次就又去取
        server.stop();
        MaterialRefreshLayout pull = noCards.findViewById(R.id.refresh);
        pull.autoRefresh();
        settle();
        assertTrue(texts(noCards.getWindow().getDecorView()).contains("暂无数据"));
        // A fresh server replaces the stopped one and its hit counter starts here, so the single
        // hit below is the second pull alone.
        server = AppTestSupport.server();
        pull.autoRefresh();
        settle();
        assertEquals(1, server.hits("/abc-api/course/getCultureAndOneToSixCourseList"));
    }

    @Test
    public void selectiveClassesCancelAndBookTheTappedRow() {
        // Student 2 starts booked into class 101, which is why that row offers 取消预约.
        login(2);
        SelectiveClassActivity select = open(SelectiveClassActivity.class);
        RecyclerView rv = select.findViewById(R.id.recyclerView);
        assertEquals(5, rv.getAdapter().getItemCount());
        TextView booked = button(row(rv, "Unit 1 Hello! 问候与自我介绍"), R.id.btn_button);
        assertEquals("取消预约", booked.getText().toString());
        booked.performClick();
        // Confirming in the popup flips the same row back to 预约 without a reload.
        popup().getContentView().findViewById(R.id.btn_order_sure).performClick();
        settle();
        assertEquals("预约", booked.getText().toString());

        TextView free = button(row(rv, "Unit 3 Animals 认识动物"), R.id.btn_button);
        free.performClick();
        settle();
        assertEquals("已预约", free.getText().toString());
        assertTrue(texts(popup().getContentView()).contains("预约成功"));
        synchronized (server.store()) {
            assertFalse(klass(server, 101).students.contains(2));
            assertTrue(klass(server, 111).students.contains(2));
        }

        // 约满的课：提示服务器的话，这一行还是“预约”
        synchronized (server.store()) {
            // Capacity 0 makes the server refuse any new booking for 102, which exercises the
            // refused-booking path on this screen.
            klass(server, 102).capacity = 0;
        }
        TextView full = button(row(rv, "Unit 2 Colors 认识颜色"), R.id.btn_button);
        full.performClick();
        settle();
        assertEquals("这节课已约满", ShadowToast.getTextOfLatestToast());
        assertEquals("预约", full.getText().toString());
        // 正在直播的课直接进教室，info 和别处一样是 老师@头像@课程详情@课程标题
        button(row(rv, "Travel English 机场与酒店"), R.id.btn_button).performClick();
        assertEquals("Sophia Lee@http://203.0.113.11/pic/teacher/3.png@Travel English 机场与酒店@成人口语公开课",
                Shadows.shadowOf(select).getNextStartedActivity().getStringExtra("info"));
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnDayOrLiveTag() {
        // Rearranges store times so the lists hold rows with different tags: 102 moves one day
        // ahead and gains student 1, and 110 starts at today's midnight and lasts zero minutes.
        synchronized (server.store()) {
            klass(server, 102).start = System.currentTimeMillis() + 24 * 3600000L;
            klass(server, 102).students.add(1);
            Calendar today = Calendar.getInstance();
            // Only the hour and minute are cleared; seconds and milliseconds keep the current
            // values. At 10:20:33.456, for example, the start becomes 00:00:33.456 today.
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            klass(server, 110).start = today.getTimeInMillis();
            klass(server, 110).minutes = 0;
        }
        login(1);
        MainActivity main = main();
        main.findViewById(R.id.rb_kebiao).performClick();
        settle();
        // Only the timetable is checked with the live tag. The selective and past lists expect the
        // day tag on every row.
        assertOwnTags(main.findViewById(R.id.recycler_kebiao), true);
        assertOwnTags(open(SelectiveClassActivity.class).findViewById(R.id.recyclerView), false);
        assertOwnTags(open(WangRiClassActivity.class).findViewById(R.id.recyclerView), false);
    }

    /**
     * Three pulls are made: the first while logged out, the next two after the schedule route
     * starts answering with an HTML page. Exactly two schedule requests must reach the server, and
     * the screen must survive both error replies.
     */
    @Test
    public void aTimetablePullEndsLoggedOutAndOnAnErrorPage() {
        MainActivity main = main();
        main.findViewById(R.id.rb_kebiao).performClick();
        settle();
        com.cjj.MaterialRefreshLayout refresh = kebiaoPage(main).findViewById(R.id.refresh);
        refresh.autoRefresh();
        login(1);
        // The 200 status looks successful at the HTTP level, but the body is HTML rather than
        // JSON.
        server.route("/abc-api/course/getStudentSchedule", r -> Req.text(200, "text/html", "<html>502 Bad Gateway</html>"));
        refresh.autoRefresh();
        settle();
        refresh.autoRefresh();
        settle();
        assertEquals(2, server.hits("/abc-api/course/getStudentSchedule"));
    }

    // 首页的另一版列表（NewHomeRecyclerAdapter）：免费课预约被拒不算约上，往日课回放打开播放页
    @Test
    public void secondHomeListKeepsARefusedBookingAndReplaysItsFinishedCourse() {
        login(3);
        MainActivity main = main();
        // Gson parses leniently, which accepts the unquoted keys and the single-quoted value in
        // these literals.
        com.google.gson.Gson gson = new com.google.gson.Gson();
        RecyclerView rv = main.findViewById(R.id.recyclerView);
        // Swaps in the second adapter with one free course (104, already full on the server) and
        // one finished course (107).
        rv.setAdapter(new NewHomeRecyclerAdapter(main, null, null,
                List.of(gson.fromJson("{pkid:104,state:0,isOrder:'0'}", NewHomeDataBean.FreeCourseBean.class)),
                List.of(gson.fromJson("{pkid:107}", NewHomeDataBean.OveredCourseBean.class))));
        // The test reaches the free course at position 2 and the finished course at position 3.
        TextView book = button(at(rv, 2), R.id.btn_button);
        book.performClick();
        settle();
        assertEquals("这节课已约满", ShadowToast.getTextOfLatestToast());
        assertEquals("预约", book.getText().toString());

        button(at(rv, 3), R.id.btn_button).performClick();
        settle();
        assertEquals(PlayActivity.class.getName(), started(main));
        // Replay leaves the course's live id and domain in the shared ABCConfig init param.
        assertEquals("vod107", ABCConfig.getIns().getInitParam().getLiveId());
        assertEquals("abc.gensee.com", ABCConfig.getIns().getInitParam().getDomain());
    }

    @Test
    public void pastClassesListAndReplayHandsOnToPlayback() {
        login(1);
        WangRiClassActivity past = open(WangRiClassActivity.class);
        assertEquals("往日公开课", ((TextView) past.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rv = past.findViewById(R.id.recyclerView);
        // Three past classes for student 1.
        assertEquals(3, rv.getAdapter().getItemCount());
        button(row(rv, "Unit 0 Numbers 数字1-10"), R.id.btn_button).performClick();
        settle();
        assertEquals(PlayActivity.class.getName(), started(past));
    }

    @Test
    public void placeholderScreensShowWhatTheirCodeSets() {
        // The controller is kept so the activity can later be paused, stopped and destroyed.
        ActivityController<SpecialsActivity> page = Robolectric.buildActivity(SpecialsActivity.class).setup();
        SpecialsActivity specials = page.get();
        RecyclerView tejiake = specials.findViewById(R.id.recycler_tejiake);
        assertEquals(9, tejiake.getAdapter().getItemCount());
        assertTrue(texts(at(tejiake, 8)).contains("购买"));
        assertEquals("特价课程", ((TextView) specials.findViewById(R.id.tv_title)).getText().toString());
        // 横幅滑回来接着自己翻页；离开页面后不再翻
        ViewPager banner = at(tejiake, 0).findViewById(R.id.vp_tejiake);
        // The banner has six pages and wraps, so from page 5 the expected next page is 0.
        int next = (banner.getCurrentItem() + 1) % 6;
        // One advance of 2888 moves the banner by exactly one page.
        advance(2888);
        assertEquals(next, banner.getCurrentItem());
        page.pause().stop().destroy();
        // After destroy, three more periods must leave the page where it was, which shows the
        // paging stops with the screen.
        advance(3 * 2888);
        assertEquals(next, banner.getCurrentItem());

        LiveListActivity live = open(LiveListActivity.class);
        RecyclerView liveList = live.findViewById(R.id.recycler_live_list);
        // Ten rows, and the last one offers 进入教室.
        assertEquals(10, liveList.getAdapter().getItemCount());
        assertTrue(texts(at(liveList, 9)).contains("进入教室"));

        FuxiActivity fuxi = open(FuxiActivity.class);
        assertEquals("课后复习", ((TextView) fuxi.findViewById(R.id.tv_title)).getText().toString());
    }
}
