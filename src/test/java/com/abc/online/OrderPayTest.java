/*
 * Drives the package list, course agreement, order confirmation and my-orders screens under
 * Robolectric against a local ReplacementServer, checking both what the views show and what the
 * server's Store holds. setUp logs in student 1 and sets the Alipay and UnionPay SDK hooks to
 * answer unpaid and cancelled, so every payment path leaves the order unpaid unless a test changes
 * those hooks. Payment outcomes are read from log lines under one tag, because the paying code
 * reports its results only there. Every read or write of the Store holds the store's monitor.
 */
package com.abc.online;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.online.activity.CourseAgreement;
import com.abc.online.activity.LoginActivity;
import com.abc.online.activity.home.TaocanActivity;
import com.abc.online.activity.mine.MyOrderActivityNew;
import com.abc.online.activity.taocan.FirmOrderActivity;
import com.abc.online.utils.CacheUtils;
import com.abc.online.utils.Constant;
import com.alipay.sdk.app.PayTask;
import com.cjj.MaterialRefreshLayout;
import com.unionpay.UPPayAssistEx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// 套餐、订单与支付：套餐列表 → 课程协议下单 → 确认购买（支付宝、微信、银联的替身都回答未支付）→ 我的订单
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

    /**
     * Reassigned when a test restarts the server, so helpers read this field rather than keeping
     * their own copy.
     */
    private ReplacementServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        // Login state lives in static Constant fields that outlive a test, so each one is set
        // again here.
        Constant.isLogin = true;
        Constant.studentId = 1;
        Constant.nickname = "Lily";
        // The cached account supplies the phone number that the agreement page shows next to the
        // name and student id.
        CacheUtils.putStudentAccount(RuntimeEnvironment.getApplication(), "13800000001", "");
        // Both payment hooks are static; resetting them here keeps a test that sets paid or
        // success from leaking into the next one.
        PayTask.setPaidForTest(false);
        UPPayAssistEx.setPayResultForTest("cancel");
        // log() returns the newest matching message, so older lines from earlier tests must not be
        // left in the buffer.
        ShadowLog.clear();
    }

    /**
     * setup() takes the activity through create, start and resume, and settle() runs before it is
     * returned; the controller is dropped, so these activities are never destroyed.
     */
    private static <T extends Activity> T open(Class<T> clz, Intent intent) {
        T a = Robolectric.buildActivity(clz, intent).setup().get();
        settle();
        return a;
    }

    /**
     * An unmeasured RecyclerView creates no children, so it is measured and laid out at an exact
     * 480 by 4000 first. getChildAt takes a child index, which equals the adapter position only
     * because every row fits from the top.
     */
    private static View row(Activity a, int id, int position) {
        RecyclerView list = a.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position);
    }

    /** 像手指那样点一下（不可点的控件不响应）。 */
    private static void tap(View v) {
        // Unlike performClick, a dispatched touch goes through the view's own enabled and
        // clickable checks. DOWN and UP share one timestamp and the point (1, 1), and idle() runs
        // the click the view posts to the main looper on UP.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Store.Order order(String orderId) {
        // Only looks the order up; a missing id gives whatever Store.order returns.
        synchronized (server.store()) {
            return server.store().order(orderId);
        }
    }

    /** 学生 1 已有一张套餐 2 的未支付订单（像在课程协议页下了单），返回其订单号。 */
    private String unpaidOrder() {
        // The order goes straight into the store instead of through the create endpoint, so no
        // create request is counted, and paid and payChannel keep Store.Order's starting values.
        synchronized (server.store()) {
            Store.Order o = new Store.Order();
            o.orderId = server.store().nextOrderId();
            o.studentId = 1;
            o.packageId = 2;
            server.store().orders.add(o);
            return o.orderId;
        }
    }

    /**
     * "OrderNo" is the same extra the agreement page hands to FirmOrderActivity, as the first test
     * checks.
     */
    private FirmOrderActivity firmOrder(String orderNo) {
        return open(FirmOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FirmOrderActivity.class).putExtra("OrderNo", orderNo));
    }

    private static List<String> logs() {
        // Messages are kept in the order they were logged, which log() relies on to pick the
        // newest.
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("abconline")) {
            out.add(item.msg);
        }
        return out;
    }

    private static String log(String prefix) {
        // Blocks through waitFor until some message has the prefix, then reduces to the last
        // match, so a prefix logged twice yields the newer message.
        waitFor(() -> logs().stream().anyMatch(m -> m.startsWith(prefix)));
        return logs().stream().filter(m -> m.startsWith(prefix)).reduce((a, b) -> b).get();
    }

    @Test
    public void packagesAreListedAndBuyingCreatesAnUnpaidOrderThatFirmOrderReceives() {
        TaocanActivity taocan = open(TaocanActivity.class, null);
        View first = row(taocan, R.id.recyclerview, 0);
        assertTrue(texts(first).containsAll(List.of("一对六体验套餐", "¥399", "一对六课程", "10节", "立即购买")));
        View third = row(taocan, R.id.recyclerview, 2);
        assertTrue(texts(third).containsAll(List.of("全能年度套餐", "¥2999", "一对六课程", "60节", "文化课", "30节")));
        // 第一行重新绑定（滑走又滑回）后倒计时仍是每秒减一
        RecyclerView packs = taocan.findViewById(R.id.recyclerview);
        // Rebinding holder 0 is what a scroll away and back does. After 3500 ms three whole
        // seconds have passed, so three one-second ticks give 57秒; a second timer left behind by
        // the rebind would make it drop faster.
        packs.getAdapter().bindViewHolder(packs.findViewHolderForAdapterPosition(0), 0);
        advance(3500);
        assertEquals("57秒", ((TextView) first.findViewById(R.id.tvtime3)).getText().toString());

        // The third row is package 3, which is why the new order below must have packageId 3.
        third.findViewById(R.id.tv_buy).performClick();
        CourseAgreement agreement = next(taocan);
        ListView courses = agreement.findViewById(R.id.listview);
        assertEquals(2, courses.getAdapter().getCount());
        List<String> shown = texts(agreement.getWindow().getDecorView());
        assertTrue(shown.containsAll(List.of("课程服务协议", "Lily", "1", "13800000001", "一对六课程", "60节", "文化课", "30节")));

        // The agreement checkbox starts in the state that allows paying; one click on it later
        // blocks the order.
        agreement.findViewById(R.id.btn_pay).performClick();
        settle();
        FirmOrderActivity firm = next(agreement);
        // The order number reaches FirmOrderActivity from the create answer; the same id is then
        // looked up in the store.
        assertEquals("1002", firm.getIntent().getStringExtra("OrderNo"));
        Store.Order o = order("1002");
        assertEquals(1, o.studentId);
        assertEquals(3, o.packageId);
        assertFalse(o.paid);
    }

    @Test
    public void aFailedPullOfThePackagesIsAskedAgainAndReloadsKeepTheirSpacing() {
        TaocanActivity taocan = open(TaocanActivity.class, null);
        MaterialRefreshLayout refresh = taocan.findViewById(R.id.refresh);
        // With the server stopped, the next pull fails.
        server.stop();
        refresh.autoRefresh();
        settle();
        // The hit count below is read from this newly started server, so it covers only the
        // retried pull.
        server = AppTestSupport.server();
        refresh.autoRefresh();
        settle();
        // 刷新收起了，第二次下拉又问第 2 页
        assertEquals(1, server.hits("/abc-api/package/getList"));
        // Page 1 came with the first load and the failed pull asked for page 2; the retry asks for
        // page 2 again, so a failure does not move the page on.
        assertTrue(log("课程套餐http").endsWith("page=2&rows=15"));
        // Still three packages: neither the failed pull nor the retried page 2 added rows.
        assertEquals(3, ((RecyclerView) taocan.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        // 重新加载后行距仍是一份 20
        View first = row(taocan, R.id.recyclerview, 0);
        // Row 1's top minus row 0's bottom must equal exactly one 20 px gap, even after the
        // reload.
        assertEquals(20, row(taocan, R.id.recyclerview, 1).getTop() - first.getBottom());
    }

    @Test
    public void payingWithAlipayLeavesTheOrderUnpaidAndMyOrdersShowsItUnpaid() {
        String orderNo = unpaidOrder();
        FirmOrderActivity firm = firmOrder(orderNo);
        firm.findViewById(R.id.rl_zhifubao).performClick();
        firm.findViewById(R.id.tv_buy).performClick();
        settle();
        // The logged request is URL-encoded, so the order number follows out_trade_no, a quote, a
        // colon and another quote, written as %22%3A%22.
        assertTrue(log("支付宝支付成功：").contains("out_trade_no%22%3A%22" + orderNo));
        // 6001 is the status the PayTask hook returns while it is set to unpaid.
        assertTrue(log("支付宝返回").contains("resultStatus=6001"));
        Store.Order o = order(orderNo);
        // The channel is saved on the server even though no payment went through.
        assertEquals("alipay", o.payChannel);
        assertFalse(o.paid);

        MyOrderActivityNew orders = open(MyOrderActivityNew.class, null);
        // Row 0 is the package 2 order made by unpaidOrder and row 1 a paid order already in the
        // store, so the newer order is listed first.
        assertTrue(texts(row(orders, R.id.recyclerview, 0)).containsAll(List.of("文化课套餐", "未支付  ¥599", "文化课", "12节")));
        assertTrue(texts(row(orders, R.id.recyclerview, 1)).containsAll(List.of("一对六体验套餐", "已支付  ¥399")));
    }

    @Test
    public void weChatAndUnionPayAskForThisOrderAndAnswerUnpaid() {
        String orderNo = unpaidOrder();
        FirmOrderActivity firm = firmOrder(orderNo);
        firm.findViewById(R.id.rl_weixin).performClick();
        firm.findViewById(R.id.tv_buy).performClick();
        settle();
        // The WeChat request is logged as JSON carrying this order's id.
        assertTrue(log("微信支付成功：").contains("\"orderId\":\"" + orderNo + "\""));
        assertEquals("weixin", order(orderNo).payChannel);

        // 一个都不选时走银联
        firm.findViewById(R.id.rl_weixin).performClick();
        // The click just before this one deselected WeChat, so this purchase goes to UnionPay,
        // whose hook answers cancel from setUp.
        firm.findViewById(R.id.tv_buy).performClick();
        settle();
        assertEquals("用户取消了支付", log("用户取消了支付"));
        assertEquals("yinlian", order(orderNo).payChannel);
        assertFalse(order(orderNo).paid);
    }

    @Test
    public void aPaidAnswerFromTheStandInsReachesTheCodesPaidBranch() {
        String orderNo = unpaidOrder();
        FirmOrderActivity firm = firmOrder(orderNo);
        // The hook is switched after the page opened; it is read when paying, not when the page is
        // created.
        PayTask.setPaidForTest(true);
        firm.findViewById(R.id.rl_zhifubao).performClick();
        firm.findViewById(R.id.tv_buy).performClick();
        settle();
        assertTrue(log("支付宝返回").contains("resultStatus=9000"));

        // UnionPay reports success now, so the code logs its success message.
        UPPayAssistEx.setPayResultForTest("success");
        firm.findViewById(R.id.rl_yinlian).performClick();
        firm.findViewById(R.id.tv_buy).performClick();
        settle();
        assertEquals("支付成功！", log("支付成功！"));
        // 代码拿到成功只记日志，不通知服务器：订单仍未支付
        assertFalse(order(orderNo).paid);
    }

    @Test
    public void loggedOutRefusedOrderUntickedAgreementAndNoOrders() {
        Constant.isLogin = false;
        TaocanActivity taocan = open(TaocanActivity.class, null);
        assertTrue(texts(taocan.getWindow().getDecorView()).containsAll(List.of("您还没有登录", "去登录")));
        // The logged-out empty view's button leads to LoginActivity.
        taocan.findViewById(R.id.btn_button).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(taocan).getNextStartedActivity().getComponent().getClassName());
        // 没登录时下拉：刷新也结束，登录后再下拉就去要套餐
        MaterialRefreshLayout pull = taocan.findViewById(R.id.refresh);
        // This pull ends without a request; listed is read before the second pull, so the +1
        // counts only the pull made after login.
        pull.autoRefresh();
        Constant.isLogin = true;
        int listed = server.hits("/abc-api/package/getList");
        pull.autoRefresh();
        settle();
        assertEquals(listed + 1, server.hits("/abc-api/package/getList"));
        Constant.isLogin = false;
        MyOrderActivityNew loggedOut = open(MyOrderActivityNew.class, null);
        assertTrue(texts(loggedOut.getWindow().getDecorView()).contains("去登录"));

        Constant.isLogin = true;
        // Item id 99 names no package in the store, and Content is empty, so ordering is refused
        // with the 套餐不存在 toast and no page opens.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), CourseAgreement.class)
                .putExtra("Content", new ArrayList<>()).putExtra("itemId", "99");
        CourseAgreement agreement = open(CourseAgreement.class, unknown);
        agreement.findViewById(R.id.btn_pay).performClick();
        settle();
        assertEquals("套餐不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(agreement).getNextStartedActivity());
        // 下单回来的是错误页（不是 JSON）：不崩，也不去付款
        server.route("/abc-api/abcOrder/create", r -> Req.text(200, "text/html; charset=utf-8", "<html>502 Bad Gateway</html>"));
        agreement.findViewById(R.id.btn_pay).performClick();
        settle();
        assertNull(shadowOf(agreement).getNextStartedActivity());

        // One click unticks the agreement. tap is used instead of performClick because
        // performClick skips the view's enabled and clickable checks, and the create count must
        // stay unchanged.
        agreement.findViewById(R.id.checkbox).performClick();
        int asked = server.hits("/abc-api/abcOrder/create");
        tap(agreement.findViewById(R.id.btn_pay));
        settle();
        assertEquals(asked, server.hits("/abc-api/abcOrder/create"));

        // Student 3 has no orders in the store.
        Constant.studentId = 3;
        MyOrderActivityNew none = open(MyOrderActivityNew.class, null);
        assertTrue(texts(none.getWindow().getDecorView()).contains("暂无订单信息"));
        // 成功却没有 content：也是没有订单
        server.route("/abc-api/abcOrder/myOrder", r -> Req.ok("成功", null));
        MyOrderActivityNew empty = open(MyOrderActivityNew.class, null);
        // The empty view is checked only after the clock moves 555 ms.
        advance(555);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_nothing).getVisibility());
    }
}
