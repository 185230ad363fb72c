/*
 * Runs the app end to end under Robolectric with native graphics, from the manifest's launcher
 * activity through the splash and any guide pager to the home screen. Each screen's visible text
 * is printed, and the final screen's decor view is drawn to target/main.png. Timing uses two
 * clocks from AppTestSupport: waitFor spins the main looper against wall time so background
 * network replies can land, and advance moves the looper clock so delayed posts fire.
 */
package com.abc.online;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static com.abc.online.AppTestSupport.advance;
import static com.abc.online.AppTestSupport.next;
import static com.abc.online.AppTestSupport.texts;
import static com.abc.online.AppTestSupport.waitFor;

/**
 * 启动命令（README）：mvn -B test -Dtest=AppRun
 * 启动替代服务器，按清单里的启动页打开应用，走过闪屏和引导页到主页，打印每个页面的文字，
 * 把主页画成 target/main.png。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        // The server is restarted first so that requests made by the splash hit seeded data and
        // earlier EventBus subscribers are dropped.
        AppTestSupport.server();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher activity is resolved from the manifest, and found.get(0) takes the first
        // match, so a manifest with no launcher activity fails here with
        // IndexOutOfBoundsException.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // An explicit component makes the built activity receive the same intent the system would
        // deliver on launch.
        launcher.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> clz = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        Activity splash = Robolectric.buildActivity(clz, launcher).setup().get();
        print(splash);
        // Waiting 3 s of real time, with the looper idled on each pass, lets network callbacks
        // reach the main thread before the clock is moved.
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > end);
        // Moving the looper clock 2888 ms runs delayed main-thread posts, which should start the
        // next activity; next() asserts that one was started.
        advance(2888);
        Activity screen = next(splash);
        print(screen);
        // The guide pager is shown only on some runs; without it, the screen after the splash is
        // treated as home.
        if (screen.findViewById(R.id.vp_guid) != null) {
            // 引导页：点最后一页进主页
            ViewPager pager = screen.findViewById(R.id.vp_guid);
            // The last page index is count - 1, and the click goes to the last attached child view
            // of the pager.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            pager.getChildAt(pager.getChildCount() - 1).performClick();
            screen = next(screen);
            // The home screen gets 2 s of real time for its data to load before its texts are
            // printed.
            long shown = System.currentTimeMillis() + 2000;
            waitFor(() -> System.currentTimeMillis() > shown);
            print(screen);
        }
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and createBitmap throws if either size
        // is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("截图：" + png.getAbsolutePath());
    }

    /**
     * Prints a header with the activity's simple class name, then the visible texts of its window
     * in tree order.
     */
    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
