/*
 * Shows the evaluation report screen, starting with a loading state. Two images animate while the
 * loading layout is visible. Three seconds later the loading layout is hidden, and either the
 * empty-report layout or the load-failed layout is shown, picked at random. No data is fetched, so
 * the outcome depends only on Random.nextBoolean. The animations are built and started inside
 * initView, and the delayed task in doBusiness reads the layout fields assigned there.
 */
package com.abc.online.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.base.BaseActivity;
import com.abc.online.utils.StatusBarUtils;

import java.util.Random;

/**
 * 测评报告
 */
public class CePingActivity extends BaseActivity{

    private TextView tv_title;
    private ImageView iv_back;
    private LinearLayout rl_loading;
    private RelativeLayout rl_nothing;
    private RelativeLayout rl_loading_failed;
    private ImageView iv_loading_top;
    private ImageView iv_loading_bottom;
    private TranslateAnimation translateAnimation;
    private ScaleAnimation scaleAnimation;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        setSteepStatusBar(false);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.black);
        return R.layout.activity_ce_ping;
    }

    @Override
    public void initView(View view) {
        tv_title = $(R.id.tv_title);
        iv_back = $(R.id.iv_back);
        tv_title.setText("测评报告");
        iv_back.setVisibility(View.VISIBLE);

        // initLoading assigns rl_loading, which the delayed runnable in doBusiness hides, so it
        // has to run before that runnable fires.
        initLoading();

        rl_nothing = $(R.id.rl_nothing);
        rl_loading_failed = $(R.id.rl_loading_failed);
    }

    private void initLoading() {
        rl_loading = $(R.id.rl_loading);

        iv_loading_top = $(R.id.iv_loading_top);
        iv_loading_bottom = $(R.id.iv_loading_bottom);

        // Moves the top image from its own position up by 20% of its own height, because toY is
        // -0.2 relative to self.
        translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.2f);
        translateAnimation.setDuration(500);
        // A repeat count of 10 with REVERSE gives 11 passes of 500 ms each, about 5.5 s in total,
        // alternating up and back down. That lasts longer than the 3 s delay in doBusiness.
        translateAnimation.setRepeatCount(10);
        translateAnimation.setRepeatMode(TranslateAnimation.REVERSE);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        // Shrinks the bottom image to 70% on both axes around its centre, with pivots at 0.5 and
        // 0.5 relative to self. It uses the same 500 ms, 10-repeat, reverse timing as the top
        // image so the two move in step.
        scaleAnimation = new ScaleAnimation(1f,0.7f,1f,0.7f,Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setRepeatCount(10);
        scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());

        iv_loading_top .startAnimation(translateAnimation);
        iv_loading_bottom .startAnimation(scaleAnimation);

    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // The Handler is bound to the looper of the thread calling doBusiness, so the runnable's
        // view changes run on that same thread 3000 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_loading.setVisibility(View.GONE);
                //随机出现成功和失败的页面效果
                Random random = new Random();
                // nextBoolean splits the two end states roughly half and half, and exactly one of
                // the two layouts becomes visible.
                if (random.nextBoolean()) {
                    rl_nothing.setVisibility(View.VISIBLE);
                }else {
                    rl_loading_failed.setVisibility(View.VISIBLE);
                }
            }
        },3000);
    }


}
