/*
 * Exercises the live-classroom screens through the live SDK's room class and the replacement
 * server's seeded class and teacher records. The room class holds static state that setRoomState
 * sets and that decides how a join goes. enter builds the launch intent from the store, open
 * builds the activity, lays it out and idles the main looper, and the tests then read toasts,
 * popups and views. setUp resets the room state before every test; tests that need a room that has
 * not started, or a refused join, set it again before opening. Several rooms are opened within one
 * test, and each is checked on its own.
 */
package com.abc.online;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.abc.online.activity.LiveClassroomActivity;
import com.abc.online.activity.LiveListActivity;
import com.abc.online.activity.NewLiveClassroomActivity;
import com.abc.online.activity.QuanDocActivity;
import com.abc.online.ui.MyPopupWindow;
import com.abc.online.utils.Constant;
import com.gensee.room.RtSimpleImpl;
import com.gensee.view.ChatEditText;
import com.gensee.view.GSDocViewGx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import replacement.server.ReplacementServer;
import replacement.server.Store;

import static com.abc.online.AppTestSupport.advance;
import static com.abc.online.AppTestSupport.next;
import static com.abc.online.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

// 直播课堂：LiveClassroomActivity（简介/文档/问答）、NewLiveClassroomActivity、QuanDocActivity，经 Gensee 替身
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    /**
     * Server from AppTestSupport.server(); enter reads its store to build intents.
     */
    private ReplacementServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        Constant.isLogin = true;
        Constant.studentId = 1;
        Constant.nickname = "小明";
        // The room state is static, so it is reset here to keep one test's setRoomState from
        // reaching the next.
        RtSimpleImpl.setRoomState(0, 1);
    }

    /** 课表里“进入教室”放进 Intent 的东西（KeHouRecyclerAdapter 取 getNewClassInfo 的回答），取自种子课次 */
    private Intent enter(Class<? extends Activity> screen, int pkid, boolean isParent) {
        // The class and its teacher are read under the store's monitor. pkid is turned into a
        // string both for the lookup and for the extra. The info extra joins teacher name, picture
        // address, remarks and title with '@' between them, and isParent is passed as a boolean.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        synchronized (server.store()) {
            Store.Klass k = server.store().klass(String.valueOf(pkid));
            Store.Teacher t = server.store().teacher(k.teacherId);
            intent.putExtra("roomNumber", k.webcastnumber).putExtra("joinPwd", k.attendeetoken)
                    .putExtra("pkid", pkid + "").putExtra("classpic", k.classPic)
                    .putExtra("info", t.realname + "@http://203.0.113.10" + t.pic + "@" + k.classRemarks + "@" + k.title)
                    .putExtra("title", k.title).putExtra("ClassRemarks", k.classRemarks)
                    .putExtra("teacherName", t.realname).putExtra("isParent", isParent);
        }
        return intent;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup drives the activity through create, start and resume; the layout pass and the idle
        // that follow let views and posted work settle before the test reads them.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        layout(activity.getWindow().getDecorView());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void layout(View v) {
        // Both specs are EXACTLY, so the decor view is forced to 480x800.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    private static PopupWindow popup() {
        // Returns the newest popup the app has shown, so it must be called after the click that
        // opens the wanted popup.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void joinFromCourseRowShowsTabsIntroAndChat() {
        LiveClassroomActivity live = open(LiveClassroomActivity.class, enter(LiveClassroomActivity.class, 103, false));
        // The join-success toast shows that joining completed during open.
        assertEquals("进入教室成功", ShadowToast.getTextOfLatestToast());
        assertEquals("成人口语公开课", text(live, R.id.tv_title_liveroom));
        TabLayout tabs = live.findViewById(R.id.tablayout);
        assertEquals("简介", tabs.getTabAt(0).getText());
        assertEquals("文档", tabs.getTabAt(1).getText());
        assertEquals("问答", tabs.getTabAt(2).getText());
        // After joining, the pager sits on index 1, the document tab.
        assertEquals(1, ((ViewPager) live.findViewById(R.id.vp_liveroom)).getCurrentItem());

        tabs.getTabAt(0).select();
        // After switching to the intro tab the decor view is laid out again before its texts are
        // read.
        layout(live.getWindow().getDecorView());
        assertEquals("Sophia Lee", text(live, R.id.tv_teacherName));
        assertEquals("成人口语公开课", text(live, R.id.tv_classtitle));
        assertEquals("Travel English 机场与酒店", text(live, R.id.tv_classInfo));

        tabs.getTabAt(2).select();
        ((ChatEditText) live.findViewById(R.id.et_input)).setText("Hello, teacher!");
        live.findViewById(R.id.tv_send).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ListView chat = live.findViewById(R.id.chat_context_listview);
        layout(live.getWindow().getDecorView());
        // The last row of the chat list must hold both the sender's nickname and the sent text,
        // and the input box must be emptied.
        List<String> row = texts(chat.getChildAt(chat.getChildCount() - 1));
        assertTrue(row.toString(), row.contains("小明") && row.contains("Hello, teacher!"));
        assertEquals("", text(live, R.id.et_input));

        // 再进另一节课：问答里只有这个房间的话
        LiveClassroomActivity next = open(LiveClassroomActivity.class, enter(LiveClassroomActivity.class, 101, false));
        ((TabLayout) next.findViewById(R.id.tablayout)).getTabAt(2).select();
        ((ChatEditText) next.findViewById(R.id.et_input)).setText("Second class");
        next.findViewById(R.id.tv_send).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ListView second = next.findViewById(R.id.chat_context_listview);
        assertEquals(1, second.getAdapter().getCount());
    }

    @Test
    public void controlsRaiseHandCoverVideoAndCloseMicAndCameraButAParentMayNotRaiseOrChat() {
        LiveClassroomActivity live = open(LiveClassroomActivity.class, enter(LiveClassroomActivity.class, 103, false));
        View countDown = live.findViewById(R.id.tv_countDown);
        live.findViewById(R.id.iv_jushou).performClick();
        // One second after raising a hand the countdown shows 14; a further 15 s, 16 s in total,
        // hides it.
        advance(1000);
        assertTrue(countDown.isShown());
        assertEquals("14", text(live, R.id.tv_countDown));
        advance(15000);
        assertFalse(countDown.isShown());

        // The video button shows the close-video panel. The mic button toasts that the mic is
        // closed and hides itself, and tv_close_shipin hides the local video view.
        live.findViewById(R.id.iv_shipin).performClick();
        assertTrue(live.findViewById(R.id.rl_closeVideo).isShown());
        live.findViewById(R.id.iv_maikefeng).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("话筒已关闭", ShadowToast.getTextOfLatestToast());
        assertFalse(live.findViewById(R.id.iv_maikefeng).isShown());
        live.findViewById(R.id.tv_close_shipin).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(live.findViewById(R.id.locVideo).isShown());

        // With isParent true, raising a hand is refused by a toast and no countdown shows. Sending
        // chat is refused by a similar toast without the trailing dots.
        LiveClassroomActivity parent = open(LiveClassroomActivity.class, enter(LiveClassroomActivity.class, 103, true));
        parent.findViewById(R.id.iv_jushou).performClick();
        assertEquals("家长不要乱点...", ShadowToast.getTextOfLatestToast());
        assertFalse(parent.findViewById(R.id.tv_countDown).isShown());
        ((TabLayout) parent.findViewById(R.id.tablayout)).getTabAt(2).select();
        ((ChatEditText) parent.findViewById(R.id.et_input)).setText("hi");
        parent.findViewById(R.id.tv_send).performClick();
        assertEquals("家长不要乱点", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRoomNotStartedShowsItsNoticeAndARefusedJoinClosesTheScreen() {
        // With this room state a room that has not started shows its notice popup. Confirming it
        // only dismisses the popup; the screen stays open.
        RtSimpleImpl.setRoomState(8, 0);
        LiveClassroomActivity early = open(LiveClassroomActivity.class, enter(LiveClassroomActivity.class, 111, false));
        PopupWindow notice = popup();
        assertTrue(notice.isShowing());
        assertEquals("直播尚未开始，请留意开课时间", ((TextView) notice.getContentView().findViewById(R.id.tv_title)).getText());
        notice.getContentView().findViewById(R.id.btn_sure_zhibo).performClick();
        assertFalse(notice.isShowing());
        assertFalse(early.isFinishing());

        // With this state the join is refused, a toast shows, and 2 s later the screen is
        // finishing.
        RtSimpleImpl.setRoomState(1, 0);
        LiveClassroomActivity refused = open(LiveClassroomActivity.class, enter(LiveClassroomActivity.class, 103, false));
        assertEquals("加入失败，请重试或联系客服", ShadowToast.getTextOfLatestToast());
        advance(2000);
        assertTrue(refused.isFinishing());
    }

    @Test
    public void anEmptyRoomNumberAndTheLiveListRowWithoutExtrasShowTheParameterError() {
        // An empty roomNumber gives the parameter-error toast while the screen stays open.
        Intent intent = enter(LiveClassroomActivity.class, 103, false).putExtra("roomNumber", "");
        LiveClassroomActivity live = open(LiveClassroomActivity.class, intent);
        assertEquals("参数错误，请重试！", ShadowToast.getTextOfLatestToast());
        assertFalse(live.isFinishing());

        // The toast record is cleared so the assertion below can only pass on a toast raised by
        // the live-list path.
        ShadowToast.reset();
        // The list screen is opened with no intent. Its first row's button starts a classroom
        // whose intent lacks the room extras, and next builds that classroom.
        LiveListActivity list = open(LiveListActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.recycler_live_list);
        rows.getChildAt(0).findViewById(R.id.btn_button).performClick();
        next(list);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("参数错误，请重试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareReportsNoClientAndLeavingAsksThenLeavesTheRoom() {
        LiveClassroomActivity live = open(LiveClassroomActivity.class, enter(LiveClassroomActivity.class, 103, false));
        live.findViewById(R.id.iv_share).performClick();
        PopupWindow share = popup();
        assertTrue(texts(share.getContentView()).containsAll(List.of("朋友圈", "微信", "QQ", "微博")));
        // The WeChat button raises the failure toast (with its trailing space) and closes the
        // share popup.
        share.getContentView().findViewById(R.id.ib_weixin_small).performClick();
        assertEquals("分享失败啦 ", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());

        // Back press and the back icon both raise the same confirm popup. Cancel keeps the screen;
        // confirm finishes it and toasts that the user has left.
        live.onBackPressed();
        PopupWindow ask = popup();
        assertEquals("确定要退出吗？", ((TextView) ask.getContentView().findViewById(R.id.tv_tishicontent)).getText());
        ask.getContentView().findViewById(R.id.btn_cancel).performClick();
        assertFalse(live.isFinishing());
        live.findViewById(R.id.iv_back).performClick();
        popup().getContentView().findViewById(R.id.btn_sure).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(live.isFinishing());
        assertEquals("您已经成功退出", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newLiveClassroomJoinsShowsTheIntroPopupRaisesTheHandAndClosesTheMic() {
        NewLiveClassroomActivity live = open(NewLiveClassroomActivity.class, enter(NewLiveClassroomActivity.class, 103, false));
        assertEquals("进入教室成功", ShadowToast.getTextOfLatestToast());
        assertEquals("成人口语公开课", text(live, R.id.tv_title_liveroom));
        live.findViewById(R.id.tv_jianjie).performClick();
        PopupWindow intro = popup();
        assertTrue(texts(intro.getContentView()).containsAll(List.of("Sophia Lee", "成人口语公开课", "Travel English 机场与酒店")));
        intro.getContentView().findViewById(R.id.iv_shouqi).performClick();
        assertFalse(intro.isShowing());
        live.findViewById(R.id.iv_share).performClick();
        // The share popup is the app's MyPopupWindow, whose title and classremarks fields carry
        // the class title and remarks.
        MyPopupWindow share = (MyPopupWindow) popup();
        assertEquals("成人口语公开课", share.title);
        assertEquals("Travel English 机场与酒店", share.classremarks);
        share.dismiss();

        live.findViewById(R.id.iv_jushou).performClick();
        // The new classroom's countdown also reads 14 one second after raising a hand.
        advance(1000);
        assertEquals("14", text(live, R.id.tv_countDown));
        live.findViewById(R.id.iv_maikefeng).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("话筒已关闭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newLiveClassroomRaisesTheHandAgainBeforeTheClassStarts() {
        // The room is put into the not-started state and the notice is dismissed first. Advancing
        // 16 s lets the first countdown run out; a second raise must show the countdown again from
        // 14.
        RtSimpleImpl.setRoomState(8, 0);
        NewLiveClassroomActivity live = open(NewLiveClassroomActivity.class, enter(NewLiveClassroomActivity.class, 111, false));
        popup().getContentView().findViewById(R.id.btn_sure_zhibo).performClick();
        View countDown = live.findViewById(R.id.tv_countDown);
        live.findViewById(R.id.iv_jushou).performClick();
        advance(16000);
        assertEquals(View.GONE, countDown.getVisibility());
        live.findViewById(R.id.iv_jushou).performClick();
        advance(1000);
        assertEquals(View.VISIBLE, countDown.getVisibility());
        assertEquals("14", text(live, R.id.tv_countDown));
    }

    @Test
    public void aRoomClosedByTheSystemWithoutTheExitPopupIsLeft() {
        // Each classroom screen is joined and then torn down through pause, stop and destroy,
        // without going through the exit popup.
        for (Class<? extends Activity> screen : List.of(LiveClassroomActivity.class, NewLiveClassroomActivity.class)) {
            ActivityController<? extends Activity> room = Robolectric.buildActivity(screen, enter(screen, 103, false)).setup();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals("进入教室成功", ShadowToast.getTextOfLatestToast());
            room.pause().stop().destroy();
            // The room class's static joined field is read by name; null shows the screen left the
            // room on destroy.
            assertNull(ReflectionHelpers.getStaticField(RtSimpleImpl.class, "joined"));
        }
    }

    @Test
    public void fullScreenDocumentSwitchesFitModeOnDoubleTap() {
        // The full-screen document screen is opened with no intent. Its doc view starts in show
        // mode 1, and each double tap toggles the mode, to 0 and back to 1.
        QuanDocActivity quan = open(QuanDocActivity.class, null);
        GSDocViewGx doc = quan.findViewById(R.id.docView);
        assertEquals(1, doc.getShowMode());
        doubleTap(doc);
        assertEquals(0, doc.getShowMode());
        doubleTap(doc);
        assertEquals(1, doc.getShowMode());
    }

    private static void doubleTap(View v) {
        // Sends two down/up pairs at the same point 100 ms apart, each up 50 ms after its down.
        // Advancing 1 s afterwards lets any delayed gesture callbacks run before the mode is read.
        long t = SystemClock.uptimeMillis();
        for (long at : new long[]{t, t + 100}) {
            v.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 100, 100, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        }
        advance(1000);
    }
}
