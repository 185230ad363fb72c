/*
 * Drives the dubbing-practice screens under Robolectric against the local replacement server. It
 * checks what each list shows, how the type and level pickers narrow the clip grid, and that a
 * failed page fetch is asked for again on the next pull-to-refresh. It also covers the preview
 * screen downloading, playing and releasing a clip, and the finished-works tab. setUp points every
 * test at a logged-in student through the static Constant fields, which the screens read.
 * RecyclerViews only get child rows after lay forces a measure and layout pass, so in, names and
 * gap are only meaningful after lay or settle plus lay.
 */
package com.abc.online;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.abc.online.activity.QuWeiActivity;
import com.abc.online.activity.QuWeiActivityNew;
import com.abc.online.activity.QuWeiPreviewWork;
import com.abc.online.activity.QuWeiRankActivity;
import com.abc.online.activity.QuWeiReciteActivity;
import com.abc.online.activity.QuWeiScoreActivity;
import com.abc.online.activity.QuWeiWorkActivity;
import com.abc.online.activity.finishWebActivity;
import com.abc.online.fragment.quweipeiyin.dub_fragment;
import com.abc.online.utils.Constant;
import com.cjj.MaterialRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import replacement.server.ReplacementServer;
import replacement.server.Req;

import static com.abc.online.AppTestSupport.advance;
import static com.abc.online.AppTestSupport.next;
import static com.abc.online.AppTestSupport.settle;
import static com.abc.online.AppTestSupport.texts;
import static com.abc.online.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// 趣味配音（一）：练习首页、背诵/排行/作品页，配音标签的素材和筛选，素材预览，已完成的作品
@RunWith(RobolectricTestRunner.class)
public class DubBrowseTest {

    /**
     * Server from AppTestSupport.server(); tests use it to count hits per path, replace routes and
     * reach the seeded store.
     */
    private ReplacementServer server;

    /**
     * The Constant fields are static and outlive a test, so they are set again before every test
     * to keep each one on student 1.
     */
    @Before
    public void setUp() {
        server = AppTestSupport.server();
        Constant.isLogin = true;
        Constant.studentId = 1;
        Constant.nickname = "小明";
    }

    /** 像屏幕那样量好并摆好页面，列表才有行。 */
    private static void lay(Activity a) {
        View root = a.getWindow().getDecorView();
        // Both specs are EXACTLY, so the decor view is forced to 480x1600 whatever its content;
        // the height bounds how many rows a RecyclerView lays out as children, which the
        // childCount-based assertions rely on.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    /**
     * row is a child index among laid-out views, not an adapter position; getChildAt returns null
     * past the last child, so a too-large row ends in a NullPointerException here.
     */
    private static <T extends View> T in(RecyclerView list, int row, int id) {
        return list.getChildAt(row).findViewById(id);
    }

    /**
     * Walks the laid-out children in order and reads each one's tv_name; an empty grid gives an
     * empty list, and every row must have a TextView with that id or the cast fails.
     */
    private static List<String> names(RecyclerView grid) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.add(((TextView) in(grid, i, R.id.tv_name)).getText().toString());
        }
        return out;
    }

    /** 列表前两行之间的空隙（行距）。 */
    private static int gap(RecyclerView list) {
        // Needs at least two laid-out children. With row 0 ending at 200 and row 1 starting at 216
        // it returns 16; tests compare it before and after a rebind or refresh to show the spacing
        // did not grow.
        return list.getChildAt(1).getTop() - list.getChildAt(0).getBottom();
    }

    /** path 的下一次请求答 status 和一张错误页，之后照常回答。 */
    private void failOnce(String path, int status) {
        // Holds the store's monitor while swapping, so the swap does not interleave with other
        // code that locks the store.
        synchronized (server.store()) {
            // The route table is private, so it is read by field name to keep the real handler for
            // every request after the failing one.
            Map<String, ReplacementServer.Route> routes = ReflectionHelpers.getField(server, "routes");
            ReplacementServer.Route real = routes.get(path);
            AtomicBoolean failed = new AtomicBoolean();
            // The flag starts false, so the first request's getAndSet returns false and gets the
            // error page; from then on it returns true and the real route answers. Because
            // getAndSet is atomic, only one request fails even if two arrive together. A status of
            // 200 still sends the HTML body, so the app sees a success code with a body it cannot
            // use.
            server.route(path, r -> failed.getAndSet(true) ? real.answer(r)
                    : Req.text(status, "text/html; charset=utf-8", "<html><body>Bad Gateway</body></html>"));
        }
    }

    @Test
    public void hubShowsItsRowsAndOpensReciteRankAndWorks() {
        QuWeiActivity hub = Robolectric.buildActivity(QuWeiActivity.class).setup().get();
        // Pending work is settled before lay, so rows filled from the home-data answer exist when
        // the window is measured.
        settle();
        lay(hub);
        List<String> seen = texts(hub.getWindow().getDecorView());
        assertTrue(seen.toString(), seen.containsAll(List.of("趣味配音练习", "趣味背诵", "人气排行", "我的作品", "a", "精选作品")));
        // 数据变更后各行重新绑定：精选作品的行距不变
        RecyclerView hubRows = hub.findViewById(R.id.recyclerView);
        // item_recycle is a list nested inside one row of the outer recyclerView.
        // notifyDataSetChanged rebinds the outer rows, and the nested list's spacing must come out
        // the same afterwards.
        int zuopinGap = gap(hubRows.findViewById(R.id.item_recycle));
        hubRows.getAdapter().notifyDataSetChanged();
        lay(hub);
        assertEquals(zuopinGap, gap(hubRows.findViewById(R.id.item_recycle)));

        hub.findViewById(R.id.tv_more).performClick();
        // next(hub) yields the screen that the tv_more click started.
        QuWeiReciteActivity recite = next(hub);
        lay(recite);
        TabLayout tabs = recite.findViewById(R.id.tablayout);
        assertEquals("初级", tabs.getTabAt(0).getText());
        assertEquals("高级", tabs.getTabAt(2).getText());
        RecyclerView lines = recite.findViewById(R.id.recycler_recite);
        // Each recite row is itself a TextView, so the child is cast directly.
        assertEquals("GTRa", ((TextView) lines.getChildAt(0)).getText());
        lines.getChildAt(0).performClick();
        // Only the started component is checked; getNextStartedActivity also consumes that intent,
        // so the score screen is never built.
        assertEquals(QuWeiScoreActivity.class.getName(), shadowOf(recite).getNextStartedActivity().getComponent().getClassName());
        // 下拉刷新两次：每次都重建列表（上一次刷新已结束），行距不变
        MaterialRefreshLayout pullRecite = recite.findViewById(R.id.refresh);
        int lineGap = gap(lines);
        pullRecite.autoRefresh();
        // The adapter is captured between the two refreshes. The identity check below fails if the
        // second autoRefresh kept it, which would mean the first refresh was still counted as
        // running.
        RecyclerView.Adapter<?> once = lines.getAdapter();
        pullRecite.autoRefresh();
        lay(recite);
        assertTrue(once != lines.getAdapter());
        assertEquals(lineGap, gap(lines));

        hub.findViewById(R.id.tv_renqipaihang).performClick();
        QuWeiRankActivity rank = next(hub);
        lay(rank);
        assertTrue(texts(rank.getWindow().getDecorView()).containsAll(List.of("人气排行", "GTRa", "GTRc")));

        hub.findViewById(R.id.tv_wodezuopin).performClick();
        QuWeiWorkActivity works = next(hub);
        lay(works);
        ExpandableListView groups = works.findViewById(R.id.list);
        // Groups start collapsed; after expandGroup(0) a second lay is needed so the child rows,
        // and with them the nested recyclerView, exist.
        groups.expandGroup(0);
        lay(works);
        assertTrue(texts(works.getWindow().getDecorView()).containsAll(List.of("我的作品", "我喜欢的作品", "张三丰", "谁攒过我")));
        RecyclerView workRows = works.findViewById(R.id.recyclerView);
        int workGap = gap(workRows);
        MaterialRefreshLayout pullWorks = works.findViewById(R.id.refresh);
        pullWorks.autoRefresh();
        pullWorks.autoRefresh();
        lay(works);
        assertEquals(workGap, gap(workRows));

        // 首页接口答了一张错误页：页面不崩，加载圈收起
        server.route("/abc-api/schedule/getHomeData", r -> Req.text(200, "text/html; charset=utf-8", "<html><body>Bad Gateway</body></html>"));
        QuWeiActivity broken = Robolectric.buildActivity(QuWeiActivity.class).setup().get();
        settle();
        assertEquals(View.GONE, broken.findViewById(R.id.loading).getVisibility());
    }

    /**
     * Builds the tabbed dubbing screen, lets its first answers arrive and lays it out; the dubbing
     * tests start from this.
     */
    private QuWeiActivityNew dubHub() {
        QuWeiActivityNew tabs = Robolectric.buildActivity(QuWeiActivityNew.class).setup().get();
        settle();
        lay(tabs);
        return tabs;
    }

    /** 点开一个筛选框，点它的第 row 行。 */
    private static void pick(QuWeiActivityNew tabs, int picker, int row) {
        tabs.findViewById(picker).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // While the picker popup is showing, the window alpha must be dimmed to 0.3; after a row
        // is picked it must be back to 1. Both checks allow 0.01 either way.
        assertEquals(0.3f, tabs.getWindow().getAttributes().alpha, 0.01);
        RecyclerView rows = (RecyclerView) popup.getContentView();
        // The popup's content is not inside the activity's decor view, so lay does not reach it. A
        // height spec of 0 is UNSPECIFIED, and the 800-tall layout gives the rows room to become
        // children.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        rows.layout(0, 0, 480, 800);
        rows.getChildAt(row).performClick();
        assertEquals(1f, tabs.getWindow().getAttributes().alpha, 0.01);
        // The pick triggers a new fetch, so the answer is settled and the screen laid out again
        // before the grid is read.
        settle();
        lay(tabs);
    }

    @Test
    public void dubTabPagesClipsAndTypeAndLevelNarrowThem() {
        QuWeiActivityNew tabs = dubHub();
        TabLayout bar = tabs.findViewById(R.id.tablayout);
        assertEquals("配音", bar.getTabAt(0).getText());
        assertEquals("已完成", bar.getTabAt(1).getText());
        RecyclerView grid = tabs.findViewById(R.id.recyclerView);
        // The first page fills six laid-out rows.
        assertEquals(6, grid.getChildCount());
        assertEquals("Peppa Pig: Muddy Puddles", names(grid).get(0));
        assertEquals("122人已配音", ((TextView) in(grid, 0, R.id.tv_count)).getText());
        ImageView cover = in(grid, 0, R.id.iv_dub);
        // 封面可能在这之前就已到达：等到它不再是布局里的占位图
        waitFor(() -> shadowOf(cover.getDrawable()).getCreatedFromResId() != R.drawable.dubfengmian);
        assertTrue(server.hits("/dub/cover/1.jpg") > 0);

        // 一次刷新答了错误页：什么也不加，下次刷新再要这一页
        failOnce("/v1/dub/dubSourceBriefs", 200);
        ((MaterialRefreshLayout) tabs.findViewById(R.id.refresh)).autoRefresh();
        settle();
        assertEquals(6, grid.getAdapter().getItemCount());
        ((MaterialRefreshLayout) tabs.findViewById(R.id.refresh)).autoRefresh();
        settle();
        lay(tabs);
        assertEquals(8, grid.getAdapter().getItemCount());

        // Row 2 of the type picker sets the label and leaves three clips. A refresh under that
        // filter keeps the count at 3.
        pick(tabs, R.id.tv_type, 2);
        assertEquals("电影", ((TextView) tabs.findViewById(R.id.tv_type)).getText());
        assertEquals(List.of("Frozen: Let It Go", "Toy Story: To Infinity", "Zootopia: Try Everything"), names(grid));
        ((MaterialRefreshLayout) tabs.findViewById(R.id.refresh)).autoRefresh();
        settle();
        lay(tabs);
        assertEquals(3, grid.getAdapter().getItemCount());

        // The level pick applies on top of the chosen type, leaving one clip.
        pick(tabs, R.id.tv_leve, 1);
        assertEquals("初级", ((TextView) tabs.findViewById(R.id.tv_leve)).getText());
        assertEquals(List.of("Toy Story: To Infinity"), names(grid));
    }

    /** 旧的配音页（dub_fragment）：点开 picker 筛选框，点它的第 row 行。 */
    private static void choose(View page, int picker, int row) {
        page.findViewById(picker).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = popup.getContentView().findViewById(R.id.pop_recycle);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        rows.layout(0, 0, 480, 800);
        rows.getChildAt(row).performClick();
        settle();
    }

    @Test
    public void theOlderDubTabRefetchesAFailedPageAndPagesThroughItsFilter() {
        QuWeiActivityNew host = dubHub();
        dub_fragment dub = new dub_fragment();
        // commitNow attaches the fragment synchronously, so getView() is non-null right after
        // settle.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, dub).commitNow();
        settle();
        View page = dub.getView();
        RecyclerView grid = page.findViewById(R.id.recycler_recite);
        MaterialRefreshLayout pull = page.findViewById(R.id.refresh);
        assertEquals(6, grid.getAdapter().getItemCount());
        // This time the failing answer carries status 500. The count must stay at 6 on that
        // refresh and reach 8 on the next one.
        failOnce("/v1/dub/dubSourceBriefs", 500);
        pull.autoRefresh();
        settle();
        assertEquals(6, grid.getAdapter().getItemCount());
        pull.autoRefresh();
        settle();
        assertEquals(8, grid.getAdapter().getItemCount());

        // 先选难度再选类型：两个一起筛选，刷新接着翻这个筛选的下一页
        choose(page, R.id.tv_leve, 1);
        choose(page, R.id.tv_type, 2);
        lay(host);
        assertEquals("初级", ((TextView) page.findViewById(R.id.tv_leve)).getText());
        assertEquals("电影", ((TextView) page.findViewById(R.id.tv_type)).getText());
        assertEquals(List.of("Toy Story: To Infinity"), names(grid));
        pull.autoRefresh();
        settle();
        lay(host);
        assertEquals(List.of("Toy Story: To Infinity"), names(grid));
    }

    @Test
    public void previewDownloadsTheClipShowsItsLinesAndStartsTheScoreScreen() {
        QuWeiActivityNew tabs = dubHub();
        RecyclerView grid = tabs.findViewById(R.id.recyclerView);
        in(grid, 0, R.id.rl_dub).performClick();
        // peekNextStartedActivity reads the intent without consuming it, so next(tabs) can still
        // build the preview from it. The cache extra is the local file path the preview writes to.
        String cache = shadowOf(tabs).peekNextStartedActivity().getStringExtra("cache");
        // ShadowMediaPlayer needs media info for a data source before a player can prepare it. It
        // is registered for the cache path before the preview is built, with a 60000 ms duration
        // and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cache), new ShadowMediaPlayer.MediaInfo(60000, 0));
        QuWeiPreviewWork preview = next(tabs);
        TextView progress = preview.findViewById(R.id.tv_progress);
        assertEquals("Peppa Pig: Muddy Puddles", ((TextView) preview.findViewById(R.id.tv_title)).getText());
        // Each try advances the clock by 1 s until the progress text is hidden, which marks the
        // end of the download.
        waitFor(() -> {
            advance(1000);
            return progress.getVisibility() == View.GONE;
        });
        assertTrue(progress.getText().toString().endsWith("[100.00%]"));
        // The downloaded file must be exactly 44 + 8000 * 60 = 480044 bytes.
        assertEquals(44 + 8000 * 60, new File(cache).length());
        lay(preview);
        RecyclerView lines = preview.findViewById(R.id.recycle);
        assertEquals(3, lines.getChildCount());
        assertEquals("Peppa, put your boots on!", ((TextView) lines.getChildAt(1)).getText());
        assertEquals(0xFFFFFFFF, ((TextView) lines.getChildAt(0)).getCurrentTextColor());
        // 高亮的一行再绑定一次（像滚出去又滚回来）：不多跳一句
        lines.setItemAnimator(null);
        lines.getAdapter().notifyItemChanged(0);
        lay(preview);
        advance(3000);
        lay(preview);
        assertEquals(0xFFFFFFFF, ((TextView) lines.getChildAt(1)).getCurrentTextColor());
        assertTrue(((TextView) lines.getChildAt(0)).getCurrentTextColor() != 0xFFFFFFFF);
        assertTrue(((TextView) lines.getChildAt(2)).getCurrentTextColor() != 0xFFFFFFFF);
        // Advancing 60 s reaches the end of the 60000 ms clip, and the replay icon shows.
        advance(60000);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.iv_huifang).getVisibility());

        // Starting the score screen passes clip id "1" and the same cache path as localUrl, and
        // closes the preview.
        preview.findViewById(R.id.tv_start).performClick();
        Intent score = shadowOf(preview).getNextStartedActivity();
        assertEquals(QuWeiScoreActivity.class.getName(), score.getComponent().getClassName());
        assertEquals("1", score.getStringExtra("id"));
        assertEquals(cache, score.getStringExtra("localUrl"));
        assertTrue(preview.isFinishing());

        // 同一个缓存文件再打开一次：重新下载覆盖它，进度仍到 100%
        QuWeiPreviewWork again = Robolectric.buildActivity(QuWeiPreviewWork.class, preview.getIntent()).setup().get();
        TextView progress2 = again.findViewById(R.id.tv_progress);
        waitFor(() -> {
            advance(1000);
            return progress2.getVisibility() == View.GONE;
        });
        assertEquals(44 + 8000 * 60, new File(cache).length());

        // 还没播放就离开：播放器也释放，之后下载完了也不再播放
        List<MediaPlayer> players = new ArrayList<>();
        // The listener is installed only now, so players collects just the player made by the next
        // build, and index 0 is that player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The screen is torn down right away, before playback starts; its player must already be
        // in the END (released) state.
        Robolectric.buildActivity(QuWeiPreviewWork.class, preview.getIntent()).setup().pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        long left = System.currentTimeMillis();
        // This waits until the audio path has been requested three times (once per preview built)
        // and at least 2 s of wall time have passed. A size of 1 afterwards shows that no second
        // player was created when the late download finished.
        waitFor(() -> {
            advance(1000);
            return server.hits("/dub/audio/1.mp3") == 3 && System.currentTimeMillis() > left + 2000;
        });
        assertEquals(1, players.size());
    }

    @Test
    public void finishedTabShowsTheSavedWorkAndTotalMinutesOpensItsPageAndShares() {
        // 第一页没拿到：下拉刷新再要第一页
        failOnce("/v1/dub/dubProductions", 500);
        QuWeiActivityNew tabs = dubHub();
        ((ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(1);
        lay(tabs);
        // The total-minutes line is checked before any refresh, so it does not depend on the
        // failed works request.
        assertEquals("已累计配音1分钟", ((TextView) tabs.findViewById(R.id.tv_minute)).getText());
        RecyclerView works = tabs.findViewById(R.id.recycler_recite);
        assertNull(works.getAdapter());
        ((MaterialRefreshLayout) works.getParent()).autoRefresh();
        settle();
        lay(tabs);
        assertEquals(List.of("Twinkle Twinkle Little Star"), names(works));
        assertEquals("90", ((TextView) in(works, 0, R.id.tv_score)).getText());
        assertEquals("2024-11-05 20:00", ((TextView) in(works, 0, R.id.tv_time)).getText());

        // Tapping the cover opens a web page titled with the work's name, and that page loads the
        // preview page for production 3.
        in(works, 0, R.id.iv_dub).performClick();
        finishWebActivity page = next(tabs);
        assertEquals("Twinkle Twinkle Little Star", ((TextView) page.findViewById(R.id.tv_title)).getText());
        assertEquals("http://mobile.example/link/dubPreview/index.html?dubProductionId=3",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        in(works, 0, R.id.iv_share).performClick();
        // The share popup must list its heading and options. Picking WeChat shows the failure
        // toast (with its trailing space), closes the popup and restores the window alpha to 1.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        assertTrue(texts(share.getContentView()).containsAll(List.of("分享作品到", "微信", "取消")));
        share.getContentView().findViewById(R.id.dub_weixin).performClick();
        assertEquals("分享失败啦 ", ShadowToast.getTextOfLatestToast());
        assertTrue(!share.isShowing());
        assertEquals(1f, tabs.getWindow().getAttributes().alpha, 0.01);

        // 封面还没有大小，画不出图：分享照样打开
        in(works, 0, R.id.iv_dub).layout(0, 0, 0, 0);
        in(works, 0, R.id.iv_share).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
