/*
 * Shared test helpers that restart the replacement server, wait on the main looper for
 * asynchronous work, follow started activities and collect on-screen text. server() must run
 * before the app makes requests; it also clears the EventBus default instance so screens from
 * earlier tests stop receiving events. waitFor is the polling primitive that settle builds on: it
 * idles the main looper in 20 ms steps for up to 15 s of real time. advance differs from it by
 * moving the looper clock rather than waiting.
 */
package com.abc.online;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import replacement.server.ReplacementServer;

/** 测试共用：替代服务器（HTTP 代理指向它）、等待回调、跟着打开的页面走。 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Only the server from this sandbox is held here; a server started from another sandbox is
     * reached through the stop hook in System properties.
     */
    private static ReplacementServer server;

    /** 重新启动替代服务器（HTTP 代理指向它的端口），数据回到种子数据；前面测试的页面不再收到事件。 */
    public static ReplacementServer server() {
        // With the static field nulled, the next EventBus.getDefault() builds a new bus, so
        // subscribers registered by earlier activities are forgotten.
        org.robolectric.util.ReflectionHelpers.setStaticField(de.greenrobot.event.EventBus.class, "defaultInstance", null);
        // 停掉上一个服务器，它也可能是另一个 sandbox（别的画图方式）里启动的
        Object stop = System.getProperties().get("abc.server.stop");
        if (stop instanceof Runnable) {
            ((Runnable) stop).run();
        }
        try {
            // The port comes from the abc.server.port property or DEFAULT_PORT; since it is fixed,
            // the previous server is stopped first so the new one can start on it.
            server = ReplacementServer.start(Integer.getInteger("abc.server.port", ReplacementServer.DEFAULT_PORT));
            System.getProperties().put("abc.server.stop", (Runnable) server::stop);
        } catch (java.io.IOException e) {
            // A failed start becomes an AssertionError, which fails the calling test instead of
            // forcing a checked exception on it.
            throw new AssertionError(e);
        }
        return server;
    }

    /** 让主线程跑起来，直到条件成立（网络回调在后台线程里到达）。 */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Idling runs only main-looper tasks that are already due, and it does so before each
            // check, so even a condition that is already true costs one idle pass.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The 20 ms sleep gives background threads time to deliver results between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("等待超时");
    }

    /** 等到发出的请求都已回答，且回答都已在主线程上处理完。 */
    public static void settle() {
        // The running and queued counts come from the dispatcher of the shared OkHttpUtils client,
        // so only calls made through that client are waited for.
        okhttp3.Dispatcher dispatcher = com.zhy.http.okhttp.OkHttpUtils.getOkHttpClient().dispatcher();
        waitFor(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
        // A last idle runs anything posted to the main thread as the final call finished.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** 让主线程的钟往前走。 */
    public static void advance(long millis) {
        // The looper clock moves by millis, and tasks that become due within that span are run.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** 打开 activity 启动的下一个页面，像系统那样带着它的 Intent。 */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // followed only once.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("没有打开新页面");
        }
        try {
            // Only explicit intents work here, because the class comes from the intent's
            // component.
            Class<T> clz = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(clz, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** 页面上看得见的文字。 */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // Texts are gathered depth first in child order, so the list follows the layout's tree
        // order.
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!v.isShown()) {
            return;
        }
        // Empty texts are skipped, and only getText is read, so hints never appear.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
