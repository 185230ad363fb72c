/*
 * Plays back past open classes. A row is found by its remarks in the past-class list and its
 * replay button is pressed, which requests the playback video and starts the player screen. The
 * tests check the title, total time, teacher, chat, chapters, seeking, pause and resume, and
 * leaving the screen. They also check that a system destroy releases the player, and what each of
 * two failing playback answers shows. Player time moves only when advance is called, and extra
 * chat is pushed straight into onChat.
 */
package com.abc.online;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.online.activity.PlayActivity;
import com.abc.online.activity.WangRiClassActivity;
import com.abc.online.utils.Constant;
import com.gensee.entity.ChatMsg;
import com.gensee.media.VODPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import replacement.server.Req;
import replacement.server.ReplacementServer;

import static com.abc.online.AppTestSupport.advance;
import static com.abc.online.AppTestSupport.next;
import static com.abc.online.AppTestSupport.settle;
import static com.abc.online.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

// 回放：往日公开课的“回放”→ getPlayBackVideo → PlayActivity（Gensee 点播替身）
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    @Before
    public void setUp() {
        // The server is fetched for its side effects here; only the last test keeps a reference,
        // to edit the store and a route.
        AppTestSupport.server();
        Constant.isLogin = true;
        Constant.studentId = 1;
        Constant.nickname = "小明";
    }

    private static void layout(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // Width is fixed at 480 and height is chosen per call; both are EXACTLY.
        v.layout(0, 0, 480, height);
    }

    /** 列表里写着 remarks 的那一行的“回放”，点后等回答 */
    private static void replay(RecyclerView rows, String remarks) {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // Scrolling to position i and laying out makes sure a holder exists for it;
            // findViewHolderForAdapterPosition would otherwise return null for a row off screen.
            rows.scrollToPosition(i);
            layout(rows, 800);
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (texts(row).contains(remarks)) {
                row.findViewById(R.id.btn_button).performClick();
                settle();
                return;
            }
        }
        // Reached only when no item's texts contain remarks, so a missing seed row fails the test
        // here.
        throw new AssertionError("没有这一行：" + remarks);
    }

    private static WangRiClassActivity pastClasses() {
        WangRiClassActivity wangRi = Robolectric.buildActivity(WangRiClassActivity.class).setup().get();
        settle();
        return wangRi;
    }

    private static PlayActivity play(Activity from) {
        // Builds the screen the list started, then lays it out and idles the looper so the
        // player's posted updates show.
        PlayActivity play = next(from);
        layout(play.getWindow().getDecorView(), 800);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return play;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int icon(Activity a) {
        // Returns the resource the pause/play icon was created from; the tests compare it with
        // bofang and zanting.
        return Shadows.shadowOf(((ImageView) a.findViewById(R.id.iv_pause_play)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void replayFromPastOpenClassesShowsChatChaptersSeeksPausesAndLeaves() {
        WangRiClassActivity wangRi = pastClasses();
        replay(wangRi.findViewById(R.id.recyclerView), "Unit 0 Numbers 数字1-10");
        PlayActivity play = play(wangRi);
        assertEquals("少儿英语公开课", text(play, R.id.tv_title_liveroom));
        // The total time shows the 30-minute length.
        assertEquals("00:30:00", text(play, R.id.palyalltime));
        assertEquals("Emma Johnson", text(play, R.id.tv_teacherName));

        // Advancing 4 s lets the chat message stamped 00:00:03 arrive before the chat tab is read.
        advance(4000);
        ((TabLayout) play.findViewById(R.id.tablayout)).getTabAt(2).select();
        layout(play.getWindow().getDecorView(), 800);
        ListView chat = play.findViewById(R.id.listView);
        assertEquals(List.of("Teacher", "00:00:03", "Hello everyone!"), texts(chat.getChildAt(0)));
        // 播放器一次报来的几条聊天都显示；空的一批什么也不加
        play.onChat(List.of(new ChatMsg("Teacher", "Open your books.", 5000), new ChatMsg("Lily", "OK!", 6000)));
        play.onChat(new ArrayList<>());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, chat.getAdapter().getCount());

        play.findViewById(R.id.iv_list).performClick();
        ListView chapters = play.findViewById(R.id.list_title);
        layout(play.getWindow().getDecorView(), 800);
        // The chapter list has 6 entries. Clicking index 2 seeks the current time to 00:10:00.
        assertEquals(6, chapters.getCount());
        assertEquals(List.of("第 1 节"), texts(chapters.getChildAt(0)));
        chapters.performItemClick(chapters.getChildAt(2), 2, 2);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:10:00", text(play, R.id.palynowtime));

        // Pausing shows the bofang icon and freezes the time through 3 s. Resuming shows zanting,
        // and 2 s later the time reads 00:10:02.
        play.findViewById(R.id.iv_pause_play).performClick();
        assertEquals(R.drawable.bofang, icon(play));
        advance(3000);
        assertEquals("00:10:00", text(play, R.id.palynowtime));
        play.findViewById(R.id.iv_pause_play).performClick();
        assertEquals(R.drawable.zanting, icon(play));
        advance(2000);
        assertEquals("00:10:02", text(play, R.id.palynowtime));

        play.onBackPressed();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.btn_sure).performClick();
        assertTrue(play.isFinishing());
    }

    @Test
    public void replayClosedByTheSystemReleasesItsPlayer() {
        WangRiClassActivity wangRi = pastClasses();
        replay(wangRi.findViewById(R.id.recyclerView), "Unit 0 Numbers 数字1-10");
        // The player screen is built straight from the intent the list started. The player
        // reference is kept before destroy so it can be poked after release.
        ActivityController<PlayActivity> screen = Robolectric.buildActivity(PlayActivity.class,
                Shadows.shadowOf(wangRi).getNextStartedActivity()).setup();
        PlayActivity play = screen.get();
        advance(1000);
        VODPlayer player = play.mGSOLPlayer;
        screen.pause().stop().destroy();
        // Destroy must clear the screen's player field. Resuming the old player then advancing 3 s
        // must leave the time at 00:00:01, the value reached in the 1 s before destroy.
        assertNull(play.mGSOLPlayer);
        // 释放后播放器的回调不再改页面
        player.resume();
        advance(3000);
        assertEquals("00:00:01", text(play, R.id.palynowtime));
    }

    @Test
    public void aClassWithoutRecordingShowsTheServersMessage() {
        ReplacementServer server = AppTestSupport.server();
        synchronized (server.store()) {
            // Class 110's vodId is cleared under the store's monitor, so the playback answer has
            // no recording; the toast shows the server's message and nothing is started.
            server.store().klass("110").vodId = null;
        }
        WangRiClassActivity wangRi = pastClasses();
        replay(wangRi.findViewById(R.id.recyclerView), "Phonics 字母 F-J");
        assertEquals("这节课暂无回放", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(wangRi).getNextStartedActivity());

        // 回答不是 JSON（出错页）：提示获取失败，不打开播放页
        server.route("/abc-api/course/getPlayBackVideo", r -> Req.text(200, "text/html", "<html>502 Bad Gateway</html>"));
        replay(wangRi.findViewById(R.id.recyclerView), "Unit 0 Numbers 数字1-10");
        assertEquals("获取数据失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(wangRi).getNextStartedActivity());
    }
}
