/*
 * Exercises the after-class review screens: the finished-class list in MainActivity's review tab,
 * replay launch, rating a teacher, viewing both sides' evaluations with translation, the contact
 * popup, assessment reports, remaining class cards and the assessment screen. Each test starts
 * logged out with no Gensee InitParam and logs in through login(), which only sets static Constant
 * fields. Activities opened through open() are remembered so tearDown can destroy them. Lists get
 * an explicit size before rows are read, and results are checked through started intents, toasts,
 * view text, server hit counts and the Store.
 */
package com.abc.online;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.abc.online.activity.CePingItemActivity;
import com.abc.online.activity.KefuActivity;
import com.abc.online.activity.LiveClassroomActivity;
import com.abc.online.activity.LoginActivity;
import com.abc.online.activity.MainActivity;
import com.abc.online.activity.PingjiaActivity;
import com.abc.online.activity.PingjiaHouActivity;
import com.abc.online.activity.PlayActivity;
import com.abc.online.activity.ReportActivity;
import com.abc.online.activity.ShengKaCiActivity;
import com.abc.online.activity.mine.CePingActivity;
import com.abc.online.fragment.KebiaoFragment;
import com.abc.online.fragment.review_fragment.KeHouFragment;
import com.abc.online.fragment.review_fragment.NewKeHouFragment;
import com.abc.online.gensee.ABCConfig;
import com.abc.online.utils.Constant;
import com.cjj.MaterialRefreshLayout;
import com.gensee.entity.InitParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import replacement.server.Req;
import replacement.server.ReplacementServer;
import replacement.server.Store;

import static com.abc.online.AppTestSupport.advance;
import static com.abc.online.AppTestSupport.next;
import static com.abc.online.AppTestSupport.settle;
import static com.abc.online.AppTestSupport.texts;
import static com.abc.online.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// 课后复习：上过的课、回放、评价老师、查看双向评价和翻译、联系客服、测评报告、剩余卡次
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    private ReplacementServer server;
    /**
     * Filled only by open(); an activity built some other way is not torn down in tearDown.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        // Constant fields are static, so every test starts logged out no matter what the previous
        // test did.
        Constant.isLogin = false;
        Constant.studentId = -1;
        Constant.nickname = "";
        // Cleared so that the InitParam checked after a replay click can only come from that
        // click.
        ABCConfig.getIns().setInitParam(null);
    }

    // 页面里的 EventBus 订阅者不留给下一个测试
    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            // pause, stop, destroy walks each activity down from the resumed state that setup()
            // left it in.
            c.pause().stop().destroy();
        }
    }

    private void login(int studentId, String nickname) {
        Constant.isLogin = true;
        Constant.studentId = studentId;
        Constant.nickname = nickname;
    }

    private <T extends Activity> T open(Class<T> clz) {
        // The controller is kept for tearDown; settle() runs before the activity is returned.
        ActivityController<T> c = Robolectric.buildActivity(clz).setup();
        controllers.add(c);
        settle();
        return c.get();
    }

    /** 主页点“课后”标签，返回课后复习页的视图。 */
    private View reviewTab(MainActivity main) {
        // Clicking the radio button switches MainActivity's fragment; the fragment manager is then
        // searched for a KeHouFragment, and the test fails with an AssertionError if there is
        // none.
        main.findViewById(R.id.rb_fuxi).performClick();
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof KeHouFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("没有课后复习页");
    }

    /** 给列表一个大小，让它排出各行。 */
    private static ViewGroup laidOut(ViewGroup list) {
        // Without a measure and layout the list creates no row views; 480 by 3000 exactly is
        // enough height for every list these tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return list;
    }

    private static View row(ViewGroup list, String text) {
        // Matches on an exact text in a row, returns the first such child, and searches only rows
        // that fit within the 3000 px height.
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("没有这一行：" + text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** 亮着的星星数。 */
    private static int lit(LinearLayout stars) {
        // Every child of the star layout must be an ImageView, or the cast fails; a star counts as
        // lit when its drawable came from xingxinganxiatai.
        int n = 0;
        for (int i = 0; i < stars.getChildCount(); i++) {
            ImageView star = (ImageView) stars.getChildAt(i);
            if (shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.xingxinganxiatai) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void finishedClassesAreListedAndReplayHandsOnToPlayback() {
        login(1, "Lily");
        MainActivity main = open(MainActivity.class);
        View tab = reviewTab(main);
        RecyclerView list = tab.findViewById(R.id.recycler_kehou);
        // Three finished classes for student 1, and the empty view stays hidden.
        assertEquals(3, laidOut(list).getChildCount());
        assertEquals(View.GONE, tab.findViewById(R.id.rl_nothing).getVisibility());
        List<String> newest = texts(list.getChildAt(0));
        assertTrue(newest.containsAll(List.of("一对六小班课", "Grammar 一般现在时", "Jack Brown", "观看回放", "评价")));
        assertTrue(texts(row(list, "Small Talk 闲聊话题")).contains("查看评价"));

        row(list, "Unit 0 Numbers 数字1-10").findViewById(R.id.btn_button).performClick();
        settle();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // The info extra joins four fields with @: teacher, teacher picture, lesson title and
        // course name.
        assertEquals("107", play.getStringExtra("pkid"));
        assertEquals("Emma Johnson@http://203.0.113.10/pic/teacher/1.png@Unit 0 Numbers 数字1-10@少儿英语公开课",
                play.getStringExtra("info"));
        // The replay click also fills the shared ABCConfig InitParam; its nickname equals the
        // nickname login() set.
        InitParam param = ABCConfig.getIns().getInitParam();
        assertEquals("vod107", param.getLiveId());
        assertEquals("333107", param.getJoinPwd());
        assertEquals("Lily", param.getNickName());
        assertEquals("abc.gensee.com", param.getDomain());

        // 没有录像的课：提示服务器的话，不打开播放页
        row(list, "Grammar 一般现在时").findViewById(R.id.btn_button).performClick();
        settle();
        assertEquals("这节课暂无回放", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes the intent it returns, so null means this click started
        // nothing new after the earlier replay.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // 同一个列表适配器在课表里（flag 1）：进教室前先取课次的最新信息
    @Test
    public void bookedClassRowsFetchTheLatestClassInfoBeforeEnteringTheRoom() {
        login(1, "Lily");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.rb_kebiao).performClick();
        settle();
        ViewGroup list = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof KebiaoFragment) {
                list = f.getView().findViewById(R.id.recycler_kebiao);
            }
        }
        View booked = row(list, "Travel English 机场与酒店");
        assertTrue(texts(booked).containsAll(List.of("取消预约", "进入教室", "家长旁听")));
        // The parent-listening button opens the classroom with isParent true, using the room
        // number and password of that booked class.
        booked.findViewById(R.id.btn_jiazhang).performClick();
        settle();
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveClassroomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("60000103", room.getStringExtra("roomNumber"));
        assertEquals("103103", room.getStringExtra("joinPwd"));
        assertEquals("Sophia Lee@http://203.0.113.10/pic/teacher/3.png@Travel English 机场与酒店@成人口语公开课",
                room.getStringExtra("info"));
        assertTrue(room.getBooleanExtra("isParent", false));
    }

    @Test
    public void evaluatingTheTeacherStoresItAndTheRowShowsTheEvaluation() {
        login(1, "Lily");
        MainActivity main = open(MainActivity.class);
        RecyclerView list = reviewTab(main).findViewById(R.id.recycler_kehou);
        row(list, "Grammar 一般现在时").findViewById(R.id.btn_button1).performClick();
        PingjiaActivity pingjia = next(main);
        assertEquals("Jack Brown", text(pingjia, R.id.tv_nickname));
        LinearLayout stars = pingjia.findViewById(R.id.ll_star);
        // A new evaluation starts with all five stars lit, and tapping the third star leaves three
        // lit.
        assertEquals(5, lit(stars));
        pingjia.findViewById(R.id.iv_star3).performClick();
        assertEquals(3, lit(stars));

        pingjia.findViewById(R.id.tv_submit).performClick();
        // Submitting with empty text is refused by a toast before any request.
        assertEquals("评价内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) pingjia.findViewById(R.id.et_input_pingjia)).setText("语法讲得很清楚");
        pingjia.findViewById(R.id.tv_submit).performClick();
        settle();
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pingjia.isFinishing());
        synchronized (server.store()) {
            // The stored evaluation is found through the store's evaluation(109, 1, false); its
            // score matches the three stars and its text matches the input.
            Store.Evaluation e = server.store().evaluation(109, 1, false);
            assertEquals(3, e.m2tscore);
            assertEquals("语法讲得很清楚", e.m2tcommentori);
        }

        // 列表已刷新：这一行变成“查看评价”，打开看到刚才的评价；老师还没评
        settle();
        View evaluated = row(list, "Grammar 一般现在时");
        assertEquals("查看评价", text(evaluated, R.id.btn_button1));
        evaluated.findViewById(R.id.btn_button1).performClick();
        PingjiaHouActivity hou = next(main);
        settle();
        assertEquals("语法讲得很清楚", text(hou, R.id.tv_yingyuxia));
        // The student's own rating is shown on the lower stars; the teacher's upper stars stay at
        // zero and the translate button is hidden while the teacher has not written anything.
        assertEquals(3, lit(hou.findViewById(R.id.ll_star_down)));
        assertEquals("老师还未对您做出评价！", text(hou, R.id.tv_yingyu));
        assertEquals(0, lit(hou.findViewById(R.id.ll_star)));
        assertEquals(View.GONE, hou.findViewById(R.id.tv_fanyi).getVisibility());
    }

    @Test
    public void theTeachersEvaluationIsShownAndTranslated() {
        login(1, "Lily");
        MainActivity main = open(MainActivity.class);
        RecyclerView list = reviewTab(main).findViewById(R.id.recycler_kehou);
        row(list, "Small Talk 闲聊话题").findViewById(R.id.btn_button1).performClick();
        PingjiaHouActivity hou = next(main);
        settle();
        assertEquals("Lily", text(hou, R.id.tv_nickname));
        assertEquals("Great speaking and good pronunciation.", text(hou, R.id.tv_yingyu));
        assertEquals(5, lit(hou.findViewById(R.id.ll_star)));
        assertEquals("Sophia Lee", text(hou, R.id.tv_teacherName));
        assertEquals("老师讲得很清楚，课堂很有趣。", text(hou, R.id.tv_yingyuxia));
        assertEquals(5, lit(hou.findViewById(R.id.ll_star_down)));

        hou.findViewById(R.id.tv_fanyi).performClick();
        // The translated text is polled with waitFor instead of being checked right after the
        // click.
        waitFor(() -> text(hou, R.id.tv_hanyu).length() > 0);
        assertEquals("口语很棒，发音也很好。", text(hou, R.id.tv_hanyu));
    }

    // 没登录时下拉也结束刷新；回答不是 JSON、是空的或是 null 时不崩溃
    @Test
    public void pullsEndWhenLoggedOutAndAnswersThatAreNotJsonCrashNothing() {
        String errorPage = "<html>502 Bad Gateway</html>";
        MainActivity main = open(MainActivity.class);
        View tab = reviewTab(main);
        MaterialRefreshLayout refresh = tab.findViewById(R.id.refresh);
        // A NewKeHouFragment is added to the same container so both review fragments go through
        // the same pulls.
        NewKeHouFragment twin = new NewKeHouFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_main, twin).commitNow();
        MaterialRefreshLayout twinRefresh = twin.getView().findViewById(R.id.refresh);
        // These first pulls happen while logged out and send nothing; after login each fragment
        // asks once, giving one hit per endpoint.
        refresh.autoRefresh();
        twinRefresh.autoRefresh();
        login(1, "Lily");
        refresh.autoRefresh();
        twinRefresh.autoRefresh();
        settle();
        assertEquals(1, server.hits("/abc-api/course/getStudentEndSchedule"));
        assertEquals(1, server.hits("/abc-api/schedule/getMemberEndSchedule"));

        RecyclerView list = tab.findViewById(R.id.recycler_kehou);
        server.route("/abc-api/course/getPlayBackVideo", r -> Req.text(200, "text/html", errorPage));
        row(list, "Unit 0 Numbers 数字1-10").findViewById(R.id.btn_button).performClick();
        settle();
        // An HTML answer to the replay request ends in the generic failure toast and no playback
        // page.
        assertEquals("获取数据失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // Both an HTML page and an empty body must be handled; the teacher's name still shows, so
        // it does not depend on the failed answer.
        for (String body : List.of(errorPage, "")) {
            server.route("/abc-api/course/getEvaluateForTeacher", r -> Req.text(200, "text/html", body));
            row(list, "Small Talk 闲聊话题").findViewById(R.id.btn_button1).performClick();
            PingjiaHouActivity hou = next(main);
            settle();
            assertEquals("Sophia Lee", text(hou, R.id.tv_teacherName));
        }

        server.route("/abc-api/course/getStudentEndSchedule", r -> Req.text(200, "text/html", errorPage));
        server.route("/abc-api/schedule/getMemberEndSchedule", r -> Req.text(200, "application/json", "null"));
        // Two more pulls after an HTML answer and a null answer still each send a request, taking
        // both counts from 1 to 3, so a bad answer still ends the refresh.
        for (int i = 0; i < 2; i++) {
            refresh.autoRefresh();
            twinRefresh.autoRefresh();
            settle();
        }
        assertEquals(3, server.hits("/abc-api/course/getStudentEndSchedule"));
        assertEquals(3, server.hits("/abc-api/schedule/getMemberEndSchedule"));
    }

    @Test
    public void loggedOutAndEmptyStatesLeadToLoginAndToTheContactPopup() {
        MainActivity main = open(MainActivity.class);
        View tab = reviewTab(main);
        assertTrue(texts(tab).containsAll(List.of("您还没有登录", "去登录")));
        tab.findViewById(R.id.btn_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        login(3, "Amy");
        main.findViewById(R.id.rb_home).performClick();
        tab = reviewTab(main);
        // Student 3 has had no classes; switching to home and back reloads the tab with the
        // logged-in state.
        assertTrue(texts(tab).containsAll(List.of("您还没有上过课", "预约试听")));

        // On this empty state the same button opens the contact popup instead of the login page.
        tab.findViewById(R.id.btn_button).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Choosing after-sales closes the popup and opens the in-app support page, whose WebView
        // loads exactly the URL passed as kefuURL.
        popup.getContentView().findViewById(R.id.tv_shouhou).performClick();
        assertFalse(popup.isShowing());
        KefuActivity kefu = next(main);
        assertEquals("在线客服", text(kefu, R.id.tv_title));
        String url = shadowOf((WebView) kefu.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(kefu.getIntent().getStringExtra("kefuURL"), url);
        assertTrue(url.endsWith("type_code=112"));

        tab.findViewById(R.id.btn_button).performClick();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Choosing the phone entry starts a dial intent and does not place a call.
        popup.getContentView().findViewById(R.id.tv_tell).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void reportsAreListedPagedAndARowOpensItsPage() {
        login(1, "Lily");
        ReportActivity report = open(ReportActivity.class);
        RecyclerView list = report.findViewById(R.id.recyclerview);
        assertEquals(2, laidOut(list).getChildCount());
        // Row 1's top is kept to prove that the empty next page neither drops nor shifts the
        // existing rows.
        int secondTop = list.getChildAt(1).getTop();
        assertTrue(texts(list.getChildAt(0)).containsAll(List.of("入学测评", "2024-09-01")));
        assertTrue(texts(list.getChildAt(1)).containsAll(List.of("阶段测评", "2024-12-01")));

        // 下拉取下一页：没有更多，已有的报告还在
        ((com.cjj.MaterialRefreshLayout) report.findViewById(R.id.refresh)).autoRefresh();
        settle();
        // One request from the first load and one from the pull; the pulled page brings nothing
        // new.
        assertEquals(2, server.hits("/abc-api/course/getStudentEvalution"));
        assertEquals(2, laidOut(list).getChildCount());
        assertEquals(secondTop, list.getChildAt(1).getTop());

        // Tapping a row opens that report's page in a WebView titled 测评报告.
        list.getChildAt(1).performClick();
        CePingItemActivity page = next(report);
        assertEquals("测评报告", text(page, R.id.tv_title));
        assertEquals("http://203.0.113.10/report/2.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        // 下拉失败：刷新结束，下次下拉还取同一页
        List<String> pages = new CopyOnWriteArrayList<>();
        // Records the page parameter of each request and answers with a 500.
        server.route("/abc-api/course/getStudentEvalution", r -> {
            pages.add(r.param("page"));
            return Req.text(500, "text/plain", "error");
        });
        MaterialRefreshLayout refresh = report.findViewById(R.id.refresh);
        refresh.autoRefresh();
        settle();
        refresh.autoRefresh();
        settle();
        // Page 1 came on load and page 2 from the earlier pull, so the next page is 3; both
        // failing pulls ask for 3, so a failure does not move the page on.
        assertEquals(List.of("3", "3"), pages);
    }

    @Test
    public void reportsLoggedOutAndNone() {
        ReportActivity report = open(ReportActivity.class);
        assertTrue(texts(report.findViewById(R.id.rl_nothing)).containsAll(List.of("您还没有登录", "去登录")));
        report.findViewById(R.id.btn_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
        MaterialRefreshLayout refresh = report.findViewById(R.id.refresh);
        // This pull is made while logged out and sends nothing, so the single hit below comes from
        // the pull after login.
        refresh.autoRefresh();

        login(3, "Amy");
        refresh.autoRefresh();
        settle();
        assertEquals(1, server.hits("/abc-api/course/getStudentEvalution"));
        report = open(ReportActivity.class);
        // Student 3 has no reports, so the empty view shows only 暂无测评报告.
        assertEquals(List.of("暂无测评报告"), texts(report.findViewById(R.id.rl_nothing)));

        // 成功却没有列表：没有报告；回答不是 JSON：和请求失败一样
        server.route("/abc-api/course/getStudentEvalution", r -> java.util.Map.of("status", 1001, "result", "成功"));
        report = open(ReportActivity.class);
        advance(555);
        assertEquals(View.VISIBLE, report.findViewById(R.id.rl_nothing).getVisibility());
        server.route("/abc-api/course/getStudentEvalution", r -> Req.text(200, "text/html", "<html>502 Bad Gateway</html>"));
        report = open(ReportActivity.class);
        // An HTML answer is reported with the same text as a failed request.
        assertEquals(List.of("测评报告请求失败"), texts(report.findViewById(R.id.rl_nothing)));
    }

    @Test
    public void remainingClassCardsAreListed() {
        login(1, "Lily");
        ShengKaCiActivity cards = open(ShengKaCiActivity.class);
        ViewGroup list = laidOut(cards.findViewById(R.id.listview));
        assertEquals(2, list.getChildCount());
        assertTrue(texts(list.getChildAt(0)).containsAll(List.of("一对六课程", "12")));
        assertTrue(texts(list.getChildAt(1)).containsAll(List.of("文化课", "5")));
        // The loading view is hidden once the card list is shown.
        assertEquals(View.GONE, cards.findViewById(R.id.loading).getVisibility());

        login(3, "Amy");
        open(ShengKaCiActivity.class);
        // Student 3 has no class cards, which is reported by a toast.
        assertEquals("暂无您的卡次信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void assessmentScreenEndsItsLoadingInOneOfItsTwoViews() {
        CePingActivity ceping = open(CePingActivity.class);
        // Loading shows first; after 3000 ms it is hidden and the empty view and the failure view
        // differ in visibility.
        assertEquals(View.VISIBLE, ceping.findViewById(R.id.rl_loading).getVisibility());
        advance(3000);
        assertEquals(View.GONE, ceping.findViewById(R.id.rl_loading).getVisibility());
        assertNotEquals(ceping.findViewById(R.id.rl_nothing).getVisibility(),
                ceping.findViewById(R.id.rl_loading_failed).getVisibility());
    }
}
