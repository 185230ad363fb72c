/*
 * Tests the dubbing flow from a clip's preview through line-by-line recording and scoring to the
 * finish, background-music and preview screens, against the replacement server's seeded data.
 * Speech is faked by feeding a generated 440 Hz PCM tone into ShadowAudioRecord, and record()
 * shares the fed counter and lastPopup with it so each call waits for a new score popup. dubbed()
 * builds the extras that later screens expect, including a real PCM file on external storage.
 * Every test starts logged out on a freshly seeded server, and a test that needs a login sets it
 * itself.
 */
package com.abc.online;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.abc.online.activity.QuWeiActivityNew;
import com.abc.online.activity.QuWeiAddBgmActivity;
import com.abc.online.activity.QuWeiFinishActivity;
import com.abc.online.activity.QuWeiPreviewWork;
import com.abc.online.activity.QuWeiScoreActivity;
import com.abc.online.activity.yulanactivity;
import com.abc.online.bean.DubSourceDetail;
import com.abc.online.fragment.quweipeiyin.finish_fragment;
import com.abc.online.ui.MyMap;
import com.abc.online.utils.Constant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import replacement.server.ReplacementServer;
import replacement.server.Req;
import replacement.server.Store;

import static com.abc.online.AppTestSupport.advance;
import static com.abc.online.AppTestSupport.next;
import static com.abc.online.AppTestSupport.settle;
import static com.abc.online.AppTestSupport.texts;
import static com.abc.online.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// 趣味配音第二部分：逐句录音评分、结果页的排名、保存作品
@RunWith(RobolectricTestRunner.class)
public class DubScoreTest {

    private static final String PEPPA = "Peppa Pig: Muddy Puddles";
    private ReplacementServer server;
    /**
     * This counts the bytes handed to the recorder so far; it is atomic because the recording
     * thread updates it while waitFor reads it on the test thread.
     */
    private final AtomicInteger fed = new AtomicInteger();
    /**
     * This is the popup returned by the previous record() call, so that a popup still showing from
     * an earlier line is not mistaken for the new one.
     */
    private PopupWindow lastPopup;

    @Before
    public void setUp() {
        // A restarted server puts the store back to its seed data, and the login statics are reset
        // so that no test inherits a login set by another.
        server = AppTestSupport.server();
        Constant.isLogin = false;
        Constant.studentId = -1;
    }

    /** 16 kHz 16 位单声道的 440 Hz 声音；seconds 为 0 时是空录音。 */
    private static byte[] tone(double seconds) {
        // The byte count is the truncated sample count times two; for example, 2.0 s gives 32000
        // samples and 64000 bytes, and 1.5 s gives 48000 bytes.
        byte[] pcm = new byte[(int) (seconds * 16000) * 2];
        for (int i = 0; i < pcm.length / 2; i++) {
            short v = (short) (Math.sin(2 * Math.PI * 440 * i / 16000) * 10000);
            // Each sample is written little endian, low byte first.
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        return pcm;
    }

    /** 对着话筒说 pcm 这么长的话：按下录音，话筒给完声音后再按一次，等评分弹窗出来。 */
    private PopupWindow record(QuWeiScoreActivity score, byte[] pcm) {
        fed.set(0);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // n is the remaining bytes capped at the requested size; once the tone is used up,
                // each read sleeps 5 ms and returns 0 so the reading thread does not spin.
                int n = Math.min(size, pcm.length - fed.get());
                if (n <= 0) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        return 0;
                    }
                    return 0;
                }
                System.arraycopy(pcm, fed.get(), data, offset, n);
                fed.addAndGet(n);
                return n;
            }
        });
        TextView button = score.findViewById(R.id.tv_record);
        button.performClick();
        // The button's label changing shows that the first click started recording.
        assertEquals("停止录音", button.getText().toString());
        // Recording is stopped only after every byte of the tone has been read; for tone(0) this
        // holds at once.
        waitFor(() -> fed.get() == pcm.length);
        button.performClick();
        waitFor(() -> {
            PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p != lastPopup && p.isShowing();
        });
        lastPopup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return lastPopup;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static List<String> row(RecyclerView list, int position) {
        list.measure(0, 0);
        // A fixed 480x800 layout makes the RecyclerView attach its rows, so position is a child
        // index and is valid only while that row fits on screen.
        list.layout(0, 0, 480, 800);
        return texts(list.getChildAt(position));
    }

    private static ArrayList<DubSourceDetail.DubSourceItemsBean> peppaLines() {
        // Gson's fromJson(String) parses leniently, so keys without quotes and strings in single
        // quotes are accepted; the two lines have voiceStart and voiceEnd in milliseconds.
        return new Gson().fromJson("[{content:'I love jumping in muddy puddles.',voiceStart:0,voiceEnd:3000},"
                        + "{content:'Peppa, put your boots on!',voiceStart:3500,voiceEnd:6500}]",
                new TypeToken<ArrayList<DubSourceDetail.DubSourceItemsBean>>() {
                }.getType());
    }

    /** 评分页交给结果页、结果页交给配乐页的那些 extras。 */
    private static Intent dubbed(Class<?> screen, String score) throws Exception {
        // A 1.5 s tone is written to a real PCM file, and MyMap maps line index 0 to its path
        // under the "map" key.
        Environment.getExternalStorageDirectory().mkdirs();
        File pcm = new File(Environment.getExternalStorageDirectory(), "line0.pcm");
        try (FileOutputStream out = new FileOutputStream(pcm)) {
            out.write(tone(1.5));
        }
        HashMap<Integer, String> recordings = new HashMap<>();
        recordings.put(0, pcm.getAbsolutePath());
        MyMap map = new MyMap();
        map.setMap(recordings);
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", map);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("score", score)
                .putExtra("dubSourceId", "1").putExtra("localUrl", "/sdcard/peppa.mp3").putExtra("title", PEPPA)
                .putExtra("dubSourceitems", peppaLines()).putExtras(bundle);
    }

    @Test
    public void dubAClipFromItsPreviewLineByLineToTheFinishScreen() {
        Constant.isLogin = true;
        Constant.studentId = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuWeiPreviewWork.class)
                .putExtra("id", "1").putExtra("name", PEPPA);
        QuWeiPreviewWork preview = Robolectric.buildActivity(QuWeiPreviewWork.class, intent).setup().get();
        // Each pass moves the looper clock by 1 s until the preview hides its progress view.
        waitFor(() -> {
            advance(1000);
            return preview.findViewById(R.id.tv_progress).getVisibility() == View.GONE;
        });
        preview.findViewById(R.id.tv_start).performClick();
        QuWeiScoreActivity score = next(preview);
        settle();
        assertEquals(PEPPA, text(score, R.id.tv_title));
        assertEquals("1/3", text(score, R.id.tv_index));
        assertEquals("I love jumping in muddy puddles.", text(score, R.id.tv_content));

        // 每句录 2 秒：6 个词的句子该读 2.4 秒得 83，5 个词的 100，4 个词的 80
        int[] expected = {83, 100, 80};
        for (int line = 0; line < 3; line++) {
            // tone(2.0) is 64000 bytes, which is 2 s at 16 kHz.
            PopupWindow popup = record(score, tone(2.0));
            assertEquals("本句得分：" + expected[line], text(popup.getContentView(), R.id.dialog_title));
            assertEquals("本句得分：" + expected[line], text(score, R.id.tv_linescore));
            if (line == 0) {
                RecyclerView words = popup.getContentView().findViewById(R.id.recyclerview_word);
                assertEquals(6, words.getAdapter().getItemCount());
                assertEquals(Arrays.asList("love", "标准：", "[lʌv]", "你读：", "[lʌv]", "朗读"), row(words, 1));
                // 单词读音没下载完整（对象是空的）：不留缓存文件，再点一次重新下载
                File love = new File(Environment.getExternalStorageDirectory(), "ABCVideoCache/love.mp3");
                // An empty blob makes the server answer the word's audio with zero bytes.
                server.store().files.put("words/us/love.mp3", new Store.Blob("audio/mpeg", new byte[0]));
                words.getChildAt(1).findViewById(R.id.play_word).performClick();
                long tapped = System.currentTimeMillis();
                // The wait covers exactly one hit and at least a second after the tap, and it
                // requires that no cache file is left behind.
                waitFor(() -> server.hits("/words/us/love.mp3") == 1 && System.currentTimeMillis() > tapped + 1000 && !love.exists());
                server.store().files.remove("words/us/love.mp3");
                words.getChildAt(1).findViewById(R.id.play_word).performClick();
                // Once the blob is removed, the second tap fetches again, and the cache file must
                // reach 44 + 4800 = 4844 bytes.
                waitFor(() -> server.hits("/words/us/love.mp3") == 2 && love.length() == 44 + 8000 * 6 / 10);
            }
            popup.dismiss();
            assertEquals(line < 2 ? "下一句" : "完成", text(score, R.id.tv_next));
            score.findViewById(R.id.tv_next).performClick();
        }

        // 平均 88 分；这段素材已存的作品是 72 和 88 分
        QuWeiFinishActivity finish = next(score);
        settle();
        assertTrue(score.isFinishing());
        assertEquals(PEPPA, text(finish, R.id.tv_title));
        assertEquals("88", text(finish, R.id.tv_score));
        assertEquals("你战胜了50.0%的人", text(finish, R.id.tv_percent));
        assertEquals("1", text(finish, R.id.tv_rank));
        // For 88, the expected stars are four of one drawable and a fifth of another.
        int[] stars = {R.drawable.xingxinganxiatai, R.drawable.xingxinganxiatai, R.drawable.xingxinganxiatai,
                R.drawable.xingxinganxiatai, R.drawable.banxing};
        int[] ids = {R.id.iv_star1, R.id.iv_star2, R.id.iv_star3, R.id.iv_star4, R.id.iv_star5};
        for (int i = 0; i < 5; i++) {
            ImageView star = finish.findViewById(ids[i]);
            assertEquals(stars[i], Shadows.shadowOf(star.getDrawable()).getCreatedFromResId());
        }
        HashMap<Integer, String> recordings = ((MyMap) finish.getIntent().getExtras().get("map")).getMap();
        // There is one recording per line, and the last one is the 2 s tone, which is 64000 bytes.
        assertEquals(3, recordings.size());
        assertTrue(new File(recordings.get(2)).length() == 64000);
    }

    @Test
    public void anEmptyRecordingScoresZeroAndALineMustBeScoredBeforeMovingOn() {
        // 朗读列表的行打开它时不带素材：没有可录的句子
        QuWeiScoreActivity bare = Robolectric.buildActivity(QuWeiScoreActivity.class).setup().get();
        settle();
        assertFalse(bare.findViewById(R.id.tv_record).isShown());

        List<MediaPlayer> players = new ArrayList<>();
        // Each MediaPlayer is recorded in creation order, so players.get(0) and players.get(1) are
        // the first two players the screen makes.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The shadow gets a 6000 ms duration for the toy clip, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/toy.mp3"), new ShadowMediaPlayer.MediaInfo(6000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuWeiScoreActivity.class)
                .putExtra("id", "4").putExtra("localUrl", "/sdcard/toy.mp3");
        ActivityController<QuWeiScoreActivity> screen = Robolectric.buildActivity(QuWeiScoreActivity.class, intent).setup();
        QuWeiScoreActivity score = screen.get();
        settle();
        // Pressing next before any score has been given shows a toast, and the index stays at 1/2.
        score.findViewById(R.id.tv_next).performClick();
        assertEquals("请先录音并评分", ShadowToast.getTextOfLatestToast());
        assertEquals("1/2", text(score, R.id.tv_index));

        // tone(0) is an empty array, so every read returns 0 and the recording holds no sound.
        PopupWindow popup = record(score, tone(0));
        assertEquals("本句得分：0", text(popup.getContentView(), R.id.dialog_title));
        RecyclerView words = popup.getContentView().findViewById(R.id.recyclerview_word);
        assertEquals(Arrays.asList("To", "标准：", "[tuː]", "你读：", "[]", "朗读"), row(words, 0));
        popup.dismiss();
        score.findViewById(R.id.tv_next).performClick();
        assertEquals("You are a toy!", text(score, R.id.tv_content));

        // 原音只放这一句：3000 到 5000 毫秒
        score.findViewById(R.id.tv_play).performClick();
        waitFor(() -> players.stream().anyMatch(MediaPlayer::isPlaying));
        MediaPlayer original = players.stream().filter(MediaPlayer::isPlaying).findFirst().get();
        // Playback starts at 3000 ms, and after the looper clock moves 2000 ms it has stopped
        // within 50 ms of 5000.
        assertEquals(3000, original.getCurrentPosition());
        advance(2000);
        assertFalse(original.isPlaying());
        assertEquals(5000, original.getCurrentPosition(), 50);

        // 离开页面：原音和自己录音的播放器都释放
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(players.get(0)).getState());
        assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(players.get(1)).getState());
    }

    @Test
    public void theFinishScreenRanksTheScoreAmongStoredWorksAndLeadsOn() throws Exception {
        QuWeiFinishActivity finish = Robolectric.buildActivity(QuWeiFinishActivity.class, dubbed(QuWeiFinishActivity.class, "80")).setup().get();
        settle();
        // Against the seeded 72 and 88, a score of 80 takes rank 2 and beats 50.0%.
        assertEquals("你战胜了50.0%的人", text(finish, R.id.tv_percent));
        assertEquals("2", text(finish, R.id.tv_rank));
        assertEquals("80", text(finish, R.id.tv_score));

        finish.findViewById(R.id.tv_playagain).performClick();
        // The replay intent is only inspected and popped, never built, so the next() call below
        // sees the back-home intent instead.
        Intent again = Shadows.shadowOf(finish).getNextStartedActivity();
        assertEquals(QuWeiScoreActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("1", again.getStringExtra("id"));
        assertEquals("/sdcard/peppa.mp3", again.getStringExtra("localUrl"));
        finish.findViewById(R.id.tv_backhome).performClick();
        assertTrue(next(finish) instanceof QuWeiActivityNew);
        finish.findViewById(R.id.tv_addbgm).performClick();
        QuWeiAddBgmActivity bgm = next(finish);
        // Opening the background-music screen finishes the finish screen.
        assertTrue(finish.isFinishing());
        assertEquals(Arrays.asList("添加背景音乐", PEPPA, "得分：80",
                "I love jumping in muddy puddles.\nPeppa, put your boots on!", "背景音乐：无", "保存作品"),
                texts(bgm.getWindow().getDecorView()));

        // 排名没拿到（出错或答了错误页）：仍显示得分，并提示
        server.route("/v1/dub/ranking", r -> Req.text(500, "text/plain; charset=utf-8", "busy"));
        QuWeiFinishActivity failed = Robolectric.buildActivity(QuWeiFinishActivity.class, dubbed(QuWeiFinishActivity.class, "80")).setup().get();
        settle();
        assertEquals("80", text(failed, R.id.tv_score));
        assertEquals("获取数据失败，请检查网络链接", ShadowToast.getTextOfLatestToast());
        // This answer has status 200 but an HTML body, and only the score is checked.
        server.route("/v1/dub/ranking", r -> Req.text(200, "text/html; charset=utf-8", "<html><body>Bad Gateway</body></html>"));
        QuWeiFinishActivity page = Robolectric.buildActivity(QuWeiFinishActivity.class, dubbed(QuWeiFinishActivity.class, "70")).setup().get();
        settle();
        assertEquals("70", text(page, R.id.tv_score));
    }

    @Test
    public void savingTheWorkListsItUnderFinishedRaisesTheTotalAndCountsInTheRanking() throws Exception {
        QuWeiAddBgmActivity bgm = Robolectric.buildActivity(QuWeiAddBgmActivity.class, dubbed(QuWeiAddBgmActivity.class, "95")).setup().get();
        bgm.findViewById(R.id.tv_save).performClick();
        // While logged out, saving shows a toast and the screen stays open.
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bgm.isFinishing());

        Constant.isLogin = true;
        Constant.studentId = 1;
        bgm.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(bgm.isFinishing());
        // The store object is locked while its works and files are read; four works means the new
        // one sits at index 3, after the three already there.
        synchronized (server.store()) {
            assertEquals(4, server.store().works.size());
            assertEquals(95, server.store().works.get(3).totalScore);
            // 录音 1.5 秒拼成的 wav
            assertEquals(44 + 48000, server.store().files.get(server.store().works.get(3).audioKey).data.length);
        }

        QuWeiActivityNew works = next(bgm);
        ViewPager pager = works.findViewById(R.id.viewpager);
        // Page 1 holds finish_fragment, and the loop keeps the view of the last such fragment
        // found.
        pager.setCurrentItem(1);
        settle();
        View finished = null;
        for (android.support.v4.app.Fragment f : works.getSupportFragmentManager().getFragments()) {
            finished = f instanceof finish_fragment ? f.getView() : finished;
        }
        assertEquals("已累计配音2分钟", text(finished, R.id.tv_minute));
        RecyclerView list = finished.findViewById(R.id.recycler_recite);
        assertEquals(2, list.getAdapter().getItemCount());
        // containsAll is used because the row's text order is not asserted.
        assertTrue(row(list, 0).containsAll(Arrays.asList(PEPPA, "95")));

        QuWeiFinishActivity finish = Robolectric.buildActivity(QuWeiFinishActivity.class, dubbed(QuWeiFinishActivity.class, "90")).setup().get();
        settle();
        // With the saved 95 now stored, 90 ranks 2 and the percentage becomes 67.0.
        assertEquals("2", text(finish, R.id.tv_rank));
        assertEquals("你战胜了67.0%的人", text(finish, R.id.tv_percent));
    }

    @Test
    public void yulanShowsThePathsItIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), yulanactivity.class)
                .putExtra("picpath", "/sdcard/a.jpg").putExtra("wavpath", "/sdcard/a.wav");
        yulanactivity yulan = Robolectric.buildActivity(yulanactivity.class, intent).setup().get();
        // The screen shows only two label and path pairs, in the order picture then recording.
        assertEquals(Arrays.asList("图片", "/sdcard/a.jpg", "录音", "/sdcard/a.wav"), texts(yulan.getWindow().getDecorView()));
    }
}
