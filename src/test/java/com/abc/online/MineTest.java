/*
 * Exercises the Mine tab of MainActivity and the screens that it and the gold shop lead to, under
 * Robolectric against a replacement server. setUp gives each test a fresh server, clears the
 * static login and profile fields in Constant, and marks external storage mounted. login() then
 * fills those fields the way a completed sign-in does. Most tests click an entry and check the
 * launched intent, the toast or the latest popup. The avatar tests also check the cache file on
 * external storage and the student record in the server's store, which is always read while
 * holding its lock.
 */
package com.abc.online;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.abc.online.activity.ExchangeManagementActivity;
import com.abc.online.activity.GoldAddressActivity;
import com.abc.online.activity.GoldExchangeActivity;
import com.abc.online.activity.JinBinActivity;
import com.abc.online.activity.KefuActivity;
import com.abc.online.activity.LoginActivity;
import com.abc.online.activity.MainActivity;
import com.abc.online.activity.ReportActivity;
import com.abc.online.activity.ShengKaCiActivity;
import com.abc.online.activity.mine.AboutUsActivity;
import com.abc.online.activity.mine.CePingActivity;
import com.abc.online.activity.mine.ComplainActivity;
import com.abc.online.activity.mine.ComplainTypeActivity;
import com.abc.online.activity.mine.ModifyNameActivity;
import com.abc.online.activity.mine.ModifyPWDActivity;
import com.abc.online.activity.mine.MyOrderActivityNew;
import com.abc.online.activity.mine.PaiHangActivity;
import com.abc.online.fragment.KebiaoFragment;
import com.abc.online.fragment.MineFragmentNew;
import com.abc.online.fragment.review_fragment.KeHouFragment;
import com.abc.online.ui.MyPopupWindow;
import com.abc.online.utils.Constant;
import com.cjj.MaterialRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import replacement.server.ReplacementServer;
import replacement.server.Req;

import static com.abc.online.AppTestSupport.advance;
import static com.abc.online.AppTestSupport.next;
import static com.abc.online.AppTestSupport.settle;
import static com.abc.online.AppTestSupport.texts;
import static com.abc.online.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// 我的：资料、头像、各入口、客服、退出登录；金币商城和兑换；排行、测评、投诉；分享
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Replaced for each test in setUp.
     */
    private ReplacementServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        // Constant is static, so every field login() sets is cleared here to keep one test's
        // profile from reaching the next.
        Constant.isLogin = false;
        Constant.studentId = -1;
        Constant.nickname = "";
        Constant.studentPic = "";
        // Marks external storage as mounted so the code that writes the avatar cache finds it
        // available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** 打开主页切到“我的”；login 时学生 1 先登录（像 LoginActivity 那样设好）。 */
    private MainActivity mineTab(boolean login) {
        // mineTab(false) leaves Constant untouched, so after an earlier mineTab(true) in the same
        // test the new screen is still logged in as student 1.
        if (login) {
            login();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.rb_mine).performClick();
        settle();
        if (login) {
            // 等服务器上的头像取来并缓存到 SD 卡（Glide 的加载不留到下一个测试）
            waitFor(() -> avatarCache(1).exists());
        }
        return main;
    }

    private static void login() {
        Constant.isLogin = true;
        Constant.studentId = 1;
        Constant.nickname = "Lily";
        Constant.studentPic = "/pic/student/1.png";
    }

    /** “我的”把头像缓存在 SD 卡上按 studentId 分的目录里。 */
    private static File avatarCache(int studentId) {
        // Resolved against the external storage root. Tests wait for this file to exist to know
        // the avatar was fetched and saved.
        return new File(Environment.getExternalStorageDirectory(), "abconline/myPhoto/" + studentId + "/head.jpg");
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // Returns the first attached fragment of the given type; a fragment not yet added to the
        // manager is not found.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("没有 " + type.getSimpleName());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static Intent started(Activity a) {
        // Consumes the next launched intent, so each call moves on to the following launch.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String startedClass(Activity a) {
        return started(a).getComponent().getClassName();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // 启动命令的画图方式：第二次打开“我的”时解码缓存的头像
    public void mineTabShowsTheStudentsProfileFromTheServerAndCachesTheAvatar() {
        synchronized (server.store()) {
            // Gold is changed in the store before the tab opens, so 1234金币 can only come from the
            // server's reply.
            server.store().student(1).gold = 1234;
        }
        MainActivity main = mineTab(true);

        assertEquals("Lily", text(main, R.id.tv_nickname));
        assertEquals("英语水平：A1 入门", text(main, R.id.tv_ceping));
        assertEquals("1234金币", text(main, R.id.goldcount));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_logout).getVisibility());
        // 服务器上的头像取来显示，并缓存到 SD 卡
        assertTrue(avatarCache(1).exists());
        assertTrue(server.hits("/pic/student/1.png") > 0);
        // 再打开“我的”：头像从 SD 卡上的缓存读
        int picLoads = server.hits("/pic/student/1.png");
        // Still logged in from the first call. An unchanged hit count below proves the avatar was
        // read from the cache file.
        MainActivity again = mineTab(false);
        assertEquals("1234金币", text(again, R.id.goldcount));
        assertEquals(picLoads, server.hits("/pic/student/1.png"));
        // 服务器回了个错误页（不是 JSON）：“我的”照常显示本地的资料
        server.route("/api/studentPackage/getpackage", r -> Req.text(200, "text/html; charset=utf-8", "<html>502 Bad Gateway</html>"));
        MainActivity broken = mineTab(false);
        assertEquals("Lily", text(broken, R.id.tv_nickname));
        assertEquals(View.VISIBLE, broken.findViewById(R.id.tv_logout).getVisibility());
    }

    @Test
    public void mineEntriesOpenTheirScreensAndTheContactPopupOpensKefuOrTheDialer() {
        MainActivity main = mineTab(true);

        // The remaining-cards entry passes the student's card list as a serializable extra;
        // student 1 has two cards.
        main.findViewById(R.id.rl_shengyukaci).performClick();
        Intent kaci = started(main);
        assertEquals(ShengKaCiActivity.class.getName(), kaci.getComponent().getClassName());
        assertEquals(2, ((ArrayList<?>) kaci.getSerializableExtra("cardtims")).size());
        main.findViewById(R.id.rl_myorder).performClick();
        assertEquals(MyOrderActivityNew.class.getName(), startedClass(main));
        main.findViewById(R.id.rl_ceping).performClick();
        assertEquals(ReportActivity.class.getName(), startedClass(main));
        main.findViewById(R.id.tv_nickname).performClick();
        assertEquals(ModifyNameActivity.class.getName(), startedClass(main));
        main.findViewById(R.id.rl_modifyPwd).performClick();
        assertEquals(ModifyPWDActivity.class.getName(), startedClass(main));
        main.findViewById(R.id.rl_aboutUs).performClick();
        assertEquals(AboutUsActivity.class.getName(), startedClass(main));
        // This entry only toasts its label and launches nothing.
        main.findViewById(R.id.rl_daijinjuan).performClick();
        assertEquals("代金券", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.rl_kefu).performClick();
        // The popup texts are compared in order, including the cancel row.
        assertEquals(Arrays.asList("售后服务", "体验课程人工客服", "拨打电话 400-000-0000", "取消"), texts(popup().getContentView()));
        popup().getContentView().findViewById(R.id.tv_kecheng).performClick();
        Intent kefu = started(main);
        assertEquals(KefuActivity.class.getName(), kefu.getComponent().getClassName());
        assertTrue(kefu.getStringExtra("kefuURL").endsWith("type_code=123"));
        // Reopened for the second option; popup() now returns this newer popup.
        main.findViewById(R.id.rl_kefu).performClick();
        popup().getContentView().findViewById(R.id.tv_tell).performClick();
        Intent dial = started(main);
        // Dialing uses ACTION_DIAL with a tel: URI that drops the dashes of the shown number, and
        // the popup must be closed afterwards.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        assertFalse(popup().isShowing());
    }

    /**
     * Walks the pick, crop, save and upload chain by feeding results back into MainActivity with
     * receiveResult. It then checks the store, the cache file and the bytes the server returns for
     * the new pic.
     */
    @Test
    public void changingTheAvatarCropsSavesAndUploadsItAndTheServerServesIt() throws Exception {
        MainActivity main = mineTab(true);
        File saved = avatarCache(1);
        // The cached avatar's bytes before the change; they are compared at the end to show the
        // file was rewritten.
        byte[] old = Files.readAllBytes(saved.toPath());

        main.findViewById(R.id.iv_photo).performClick();
        assertEquals(Arrays.asList("拍照", "从相册选择", "取消"), texts(popup().getContentView()));
        popup().getContentView().findViewById(R.id.tv_xiangce).performClick();
        Intent pick = started(main);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri chosen = Uri.parse("content://media/external/images/media/7");
        // Returns the gallery pick with a content URI, and the app must respond by launching a
        // crop on that same URI.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
        Intent crop = started(main);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(chosen, crop.getData());

        // The crop result carries a 250 by 250 opaque bitmap in its data extra.
        Bitmap head = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        head.eraseColor(0xFF3366CC);
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", head));
        // Polls until the store's pic points at an uploaded head for student 1.
        waitFor(() -> {
            synchronized (server.store()) {
                return server.store().student(1).pic.startsWith("/upload/head/1_");
            }
        });
        assertFalse(Arrays.equals(old, Files.readAllBytes(saved.toPath())));
        // 之后按学生的 pic 取图，服务器给的就是上传的头像
        String pic;
        synchronized (server.store()) {
            pic = server.store().student(1).pic;
        }
        // A separate OkHttp client fetches the new pic path. Its bytes must equal the rewritten
        // cache file, so the upload, the store and the cache agree.
        try (okhttp3.Response got = new okhttp3.OkHttpClient().newCall(
                new okhttp3.Request.Builder().url("http://img.example" + pic).build()).execute()) {
            assertArrayEquals(Files.readAllBytes(saved.toPath()), got.body().bytes());
        }

        // 再换一次，裁剪时取消，带回一个没有 extras 的 Intent：什么都不变
        main.findViewById(R.id.iv_photo).performClick();
        popup().getContentView().findViewById(R.id.tv_xiangce).performClick();
        shadowOf(main).receiveResult(started(main), Activity.RESULT_OK, new Intent().setData(chosen));
        // A canceled crop returns an Intent with no extras, and the student's pic must stay as
        // uploaded.
        shadowOf(main).receiveResult(started(main), Activity.RESULT_CANCELED, new Intent());
        settle();
        synchronized (server.store()) {
            assertEquals(pic, server.store().student(1).pic);
        }
    }

    @Test
    public void logoutReturnsEveryTabToItsLoggedOutStateAndEntriesThenAskForLogin() {
        // 课表、课后两个标签先在未登录时打开（首次选中时 MainActivity 在标签加进来之前就发请求），登录后再选中一次取数据
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        main.findViewById(R.id.rb_kebiao).performClick();
        main.findViewById(R.id.rb_fuxi).performClick();
        settle();
        login();
        // The fragments are collected once and reused after logout, so the checks below look at
        // the same fragment views, not fresh ones.
        List<Fragment> tabs = Arrays.asList(fragment(main, KebiaoFragment.class), fragment(main, KeHouFragment.class));
        for (Fragment tab : tabs) {
            main.findViewById(tab instanceof KebiaoFragment ? R.id.rb_kebiao : R.id.rb_fuxi).performClick();
            settle();
            // After login and a reselect, the empty-state block must be hidden.
            assertEquals(View.GONE, tab.getView().findViewById(R.id.rl_nothing).getVisibility());
        }
        main.findViewById(R.id.rb_mine).performClick();
        settle();
        // 这个主页建于登录前，“我的”仍把头像缓存在登录学生（1）的目录里
        waitFor(() -> avatarCache(1).exists());
        // Home-data fetch count before logout; logging out must trigger at least one more fetch.
        int homeLoads = server.hits("/abc-api/course/getHomeData");
        assertEquals("英语水平：A1 入门", text(main, R.id.tv_ceping));

        main.findViewById(R.id.tv_logout).performClick();
        // Cancel in the logout popup leaves the login untouched.
        popup().getContentView().findViewById(R.id.btn_cancel_logout).performClick();
        assertTrue(Constant.isLogin);
        main.findViewById(R.id.tv_logout).performClick();
        popup().getContentView().findViewById(R.id.btn_sure_logout).performClick();
        settle();

        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(Constant.isLogin);
        assertEquals(-1, Constant.studentId);
        // After logout the profile views return to the sign-in prompt with empty gold and level
        // text, and the logout entry is hidden.
        assertEquals("注册 / 登录", text(main, R.id.tv_nickname));
        assertEquals("", text(main, R.id.goldcount));
        assertEquals("", text(main, R.id.tv_ceping));
        assertEquals(View.GONE, main.findViewById(R.id.tv_logout).getVisibility());
        for (Fragment tab : tabs) {
            assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.rl_nothing).getVisibility());
            assertEquals("您还没有登录", ((TextView) tab.getView().findViewById(R.id.tv_nothing_info)).getText().toString());
            assertEquals("去登录", ((TextView) tab.getView().findViewById(R.id.rl_nothing).findViewById(R.id.btn_button)).getText().toString());
        }
        assertTrue(server.hits("/abc-api/course/getHomeData") > homeLoads);

        // When logged out, some entries open LoginActivity while others only toast.
        main.findViewById(R.id.tv_nickname).performClick();
        assertEquals(LoginActivity.class.getName(), startedClass(main));
        main.findViewById(R.id.rl_shengyukaci).performClick();
        assertEquals(LoginActivity.class.getName(), startedClass(main));
        main.findViewById(R.id.rl_modifyPwd).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.iv_photo).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    private static RecyclerView laidOut(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        // Measured at 480 by 1600 with exact specs so enough rows are laid out for getChildAt to
        // reach the rows the tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void goldShopLeadsToTheAddressFormWhichRefusesAnEmptyField() {
        // The shop is checked straight after setup, with no settle() call.
        JinBinActivity shop = Robolectric.buildActivity(JinBinActivity.class).setup().get();
        assertEquals("金币商城", text(shop, R.id.tv_title));
        assertEquals("50000", text(shop, R.id.tv_totalnum));
        assertEquals(View.GONE, shop.findViewById(R.id.loading).getVisibility());
        RecyclerView goods = laidOut(shop, R.id.recyclerView);
        assertEquals("New York", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // The observer is registered before loading more, so only changes from that load are
        // recorded.
        List<String> told = told(goods);
        MaterialRefreshLayout refresh = shop.findViewById(R.id.refresh);
        refresh.autoRefreshLoadMore();
        advance(3000);
        assertEquals(8, goods.getAdapter().getItemCount());
        // 插入 4+4 means one insert at start 4 with count 4: four items appended after the first
        // four, giving 8, with no existing rows reported as changed.
        assertEquals(List.of("插入 4+4"), told);
        // A pull once the data is exhausted only toasts that there is no more.
        refresh.autoRefresh();
        advance(3000);
        assertEquals("已经没有更多数据了", ShadowToast.getTextOfLatestToast());

        // Tapping the second row opens the exchange screen for that item.
        goods.getChildAt(1).performClick();
        GoldExchangeActivity gift = next(shop);
        assertEquals("金币： 5000", text(gift, R.id.tv_price));
        assertEquals(3, ((ViewPager) gift.findViewById(R.id.vp_shop)).getAdapter().getCount());
        // Waits until the item's image has been requested from the server.
        waitFor(() -> server.hits("/shop_imgs/imageFile/CourseImage/aa709dd7fba1a2f95a3831113e078bb3.jpg") > 0);

        gift.findViewById(R.id.tv_sure).performClick();
        GoldAddressActivity address = next(gift);
        ((EditText) address.findViewById(R.id.et_input_name)).setText("李雷");
        ((EditText) address.findViewById(R.id.et_input_phone)).setText("  ");
        ((EditText) address.findViewById(R.id.et_input_adress)).setText("北京市海淀区1号");
        ((EditText) address.findViewById(R.id.et_input_zipcode)).setText("100080");
        address.findViewById(R.id.tv_sure).performClick();
        // A phone field holding only spaces must be refused as empty.
        assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) address.findViewById(R.id.et_input_phone)).setText("13800000001");
        address.findViewById(R.id.tv_sure).performClick();
        // With all fields filled, the toast joins the four values with no separator.
        assertEquals("李雷13800000001北京市海淀区1号100080", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exchangeManagementListsTheExchangesAndContactsKefu() {
        JinBinActivity shop = Robolectric.buildActivity(JinBinActivity.class).setup().get();
        shop.findViewById(R.id.tv_exchang).performClick();
        ExchangeManagementActivity exchanges = next(shop);
        assertEquals("兑换管理", text(exchanges, R.id.tv_title));
        assertEquals(View.GONE, exchanges.findViewById(R.id.loading).getVisibility());
        RecyclerView list = laidOut(exchanges, R.id.recyclerView);
        // Four exchanges are laid out in the first load.
        assertEquals(4, list.getChildCount());
        assertTrue(texts(list.getChildAt(0)).contains("物流公司： New York"));
        List<String> told = told(list);
        ((MaterialRefreshLayout) exchanges.findViewById(R.id.refresh)).autoRefreshLoadMore();
        advance(3000);
        assertEquals(List.of("插入 4+4"), told);

        exchanges.findViewById(R.id.tv_exchang).performClick();
        popup().getContentView().findViewById(R.id.tv_shouhou).performClick();
        Intent kefu = started(exchanges);
        assertEquals(KefuActivity.class.getName(), kefu.getComponent().getClassName());
        // The after-sales option opens KefuActivity with type_code=112, where the Mine tab's
        // course option used 123.
        assertTrue(kefu.getStringExtra("kefuURL").endsWith("type_code=112"));
        exchanges.findViewById(R.id.iv_back).performClick();
        assertTrue(exchanges.isFinishing());
    }

    /** 列表的适配器告诉列表的变化（加载更多后）。 */
    private static List<String> told(RecyclerView list) {
        List<String> told = new ArrayList<>();
        // Only inserts and range changes are recorded. A full notifyDataSetChanged reaches
        // onChanged, which is not overridden, so it leaves the list empty and fails a check that
        // expects an insert.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                told.add("插入 " + start + "+" + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                told.add("改动 " + start + "+" + count);
            }
        });
        return told;
    }

    @Test
    public void aComplaintTypeChosenComesBackToTheComplaintScreen() {
        ComplainActivity complain = Robolectric.buildActivity(ComplainActivity.class).setup().get();
        complain.findViewById(R.id.rl_choose).performClick();
        // Peeking keeps the request queued, so next(complain) can still take it, and the same
        // intent is used to send the result back.
        Intent request = shadowOf(complain).peekNextStartedActivityForResult().intent;
        ComplainTypeActivity types = next(complain);
        assertEquals("选择分类", text(types, R.id.tv_title));
        types.findViewById(R.id.tv_about_kefu).performClick();
        assertTrue(types.isFinishing());
        // The type screen finishes with result code 2, which is passed back to ComplainActivity
        // along with its result intent.
        assertEquals(2, shadowOf(types).getResultCode());
        shadowOf(complain).receiveResult(request, 2, shadowOf(types).getResultIntent());
        assertEquals("关于顾问/客服", text(complain, R.id.tv_complain_type));
    }

    @Test
    public void rankingAndAssessmentScreensShowWhatTheirCodeSets() {
        PaiHangActivity ranking = Robolectric.buildActivity(PaiHangActivity.class).setup().get();
        assertEquals("月度排行表", text(ranking, R.id.tv_title));
        RecyclerView rows = laidOut(ranking, R.id.recycler_bangdan);
        assertEquals(10, rows.getAdapter().getItemCount());
        // Row 0 shows the trophy; row 3 keeps its space but hides it and shows rank 4 as text.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.iv_jiangbei).getVisibility());
        assertEquals(View.INVISIBLE, rows.getChildAt(3).findViewById(R.id.iv_jiangbei).getVisibility());
        assertEquals("4", ((TextView) rows.getChildAt(3).findViewById(R.id.tv_mingci)).getText().toString());

        CePingActivity report = Robolectric.buildActivity(CePingActivity.class).setup().get();
        assertTrue(texts(report.findViewById(android.R.id.content)).contains("测评报告加载中…"));
        advance(3000);
        assertEquals(View.GONE, report.findViewById(R.id.rl_loading).getVisibility());
        // After the wait, the loader must be gone and either the empty state or the failed state
        // must be shown; the test accepts both.
        assertTrue(report.findViewById(R.id.rl_nothing).isShown() || report.findViewById(R.id.rl_loading_failed).isShown());
    }

    @Test
    public void sharingReportsThatNoShareClientIsPresent() {
        MainActivity main = mineTab(false);
        MyPopupWindow share = new MyPopupWindow(main, 2, 7, "自然拼读", "第一课", "/pic/class/7.png", true);
        share.showAtLocation((View) main.findViewById(R.id.rg_main), android.view.Gravity.BOTTOM, 0, 0);
        // With no share client installed, the tap must show the failure toast (trailing space
        // included) and close the popup.
        share.getContentView().findViewById(R.id.ib_weixin_small).performClick();
        assertEquals("分享失败啦 ", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());
        // WBShareActivity, from this package, must also build and set up on its own without
        // throwing.
        assertTrue(Robolectric.buildActivity(WBShareActivity.class).setup().get() != null);
    }
}
