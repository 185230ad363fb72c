/*
 * Hosts the app's four bottom tabs and the work done right after login. initView builds the four
 * fragments in tab order and registers the device for push under an account built from
 * Constant.studentId. doBusiness subscribes to EventBus, checks the home tab so the listener shows
 * the first fragment, and schedules the update prompt. Tab taps and "go to home" events both go
 * through the RadioGroup listener, which picks an index into fragments and lets cheangeFragment
 * hide the current page and add or show the next.
 */
package com.abc.online.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.abc.online.R;
import com.abc.online.base.BaseActivity;
import com.abc.online.fragment.HomeFragment;
import com.abc.online.fragment.KebiaoFragment;
import com.abc.online.fragment.MineFragmentNew;
import com.abc.online.fragment.review_fragment.KeHouFragment;
import com.abc.online.gensee.EventMsg;
import com.abc.online.service.UpdateService;
import com.abc.online.ui.MyPopupWindow;
import com.abc.online.utils.Constant;
import com.abc.online.utils.LogUtils;
import com.abc.online.utils.StatusBarUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

// 主页面
public class MainActivity extends BaseActivity {

    private HomeFragment homeFragment;
    private KebiaoFragment kebiaoFragment;
    private KeHouFragment keHouFragment;
    private MineFragmentNew mineFragment;
    private RadioGroup rg_main;
    private RadioButton rb_home;
    private ArrayList<Fragment> fragments;
    /**
     * Fragment currently shown. It is null until the first tab change, and cheangeFragment treats
     * null as nothing to hide.
     */
    private Fragment fromFragment;
    /**
     * A checked id outside the four cases keeps the previous index, so cheangeFragment gets the
     * same fragment and does nothing.
     */
    private int fragmentIndex;
    private String updateUrl;
    private String updateInfo;
    private Handler handler;


    @Override
    public void widgetClick(View v) {
        v.getId();
    }

    @Override
    public void initParms(Bundle parms) {
        // Both extras stay null when the launching intent lacks them, and a null or short
        // updateUrl means the update popup never shows.
        updateUrl = getIntent().getStringExtra("updateUrl");
        updateInfo = getIntent().getStringExtra("updateInfo");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        //取消沉浸式状态栏
        setSteepStatusBar(false);
        StatusBarUtils.setWindowStatusBarColor(this,R.color.black);
        return R.layout.activity_main;
    }

    @Override
    public void initView(View view) {
        rg_main = (RadioGroup) $(R.id.rg_main);
        rb_home = (RadioButton) $(R.id.rb_home);

        // List order sets the tab indices used in setListener: 0 HomeFragment, 1 KebiaoFragment, 2
        // KeHouFragment, 3 MineFragmentNew.
        fragments = new ArrayList<>(4);

        homeFragment = new HomeFragment();
        kebiaoFragment = new KebiaoFragment();
        keHouFragment = new KeHouFragment();
        mineFragment = new MineFragmentNew();
        fragments.add(homeFragment);
        fragments.add(kebiaoFragment);
        fragments.add(keHouFragment);
        fragments.add(mineFragment);

        //开启信鸽推送调试模式
        XGPushConfig.enableDebug(this,true);
        //注册普通账号 & 注册 自定义账号
        XGPushManager.registerPush(getApplicationContext());
        // Besides the plain device registration, binds the device to the account "user" plus the
        // student id set at login; both callbacks only log the outcome.
        XGPushManager.registerPush(getApplicationContext(),
                "user" + Constant.studentId, new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        LogUtils.e("注册成功，设备token为："+data);
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        LogUtils.e("注册失败，错误码："+errCode+",错误信息："+msg);
                    }
                });
    }

    @Override
    public void setListener() {
        rg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_home:
                        fragmentIndex = 0;
                        homeFragment.getDataFromNet();
                        break;
                    case R.id.rb_kebiao:
                        fragmentIndex = 1;
                        kebiaoFragment.isLogin();
                        break;
                    case R.id.rb_fuxi:
                        fragmentIndex = 2;
                        keHouFragment.isLogin();
                        break;
                    case R.id.rb_mine:
                        fragmentIndex = 3;
                        break;
                }
                Fragment toFragment = fragments.get(fragmentIndex);
                cheangeFragment(fromFragment,toFragment);
            }
        });
    }

    /**
     * Swaps the visible fragment without destroying the old one: from is hidden, and to is added
     * on first use or shown otherwise. fromFragment is updated first, so after the call it names
     * the fragment just made visible.
     */
    public void cheangeFragment(Fragment from, Fragment to) {
        if (from != to) {
            fromFragment = to;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                if (from!=null) {
                    ft.hide(from);
                }
                // Committed immediately so to.isAdded() is already true on the next switch; the
                // fragment manager rejects adding the same fragment twice.
                ft.add(R.id.fl_main,to).commitNowAllowingStateLoss();
            } else {
                if (from!=null) {
                    ft.hide(from);
                }
                ft.show(to).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Registers for EventBus first, then checking rb_home fires the RadioGroup listener, which
     * loads home data and adds HomeFragment as the first page; the update check is scheduled last.
     */
    @Override
    public void doBusiness(Context mContext) {
        //注册EventBus
        EventBus.getDefault().register(this);
        //默认
        rb_home.setChecked(true);
        //版本更新
        initUpdate();
    }

    private void initUpdate() {
        handler = new Handler();
        // After 4888 ms the popup appears only if updateUrl has at least two characters. onDestroy
        // removes this pending runnable.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(updateUrl) && updateUrl.length()>1) {
                    displayPopu(rb_home);
                }
            }
        },4888);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to UMShareAPI after the base handling.
        UMShareAPI.get(MainActivity.this).onActivityResult(requestCode, resultCode, data);//友盟
    }


    private long exitTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Example: a press at time t shows the hint and stores t. A second press at t + 1500
            // ms is within 2000 ms and calls finishAll, while one at t + 2500 ms only shows the
            // hint again. Returning true stops the default back handling.
            if((System.currentTimeMillis()-exitTime) > 2000){
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finishAll();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void update() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent updateIntent = new Intent(MainActivity.this, UpdateService.class);
                updateIntent.putExtra("updateUrl", updateUrl);
                startService(updateIntent);
            }
        }).start();
    }

    /**
     * 显示popuwindow
     * @param view view
     */
    private void displayPopu(View view) {
        // The window is dimmed to 0.3 alpha while the popup shows. Both buttons end in dismiss,
        // and the dismiss listener restores full opacity.
        final MyPopupWindow myPopupWindow = new MyPopupWindow(this, Constant.UPDATE_POPUP);
        myPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        lightOff();
        myPopupWindow.tv_info_1.setText(updateInfo);
        //窗口消失时恢复背景亮度
        myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
            }
        });
        myPopupWindow.tv_cancle_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myPopupWindow.dismiss();
            }
        });
        myPopupWindow.tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update();
                myPopupWindow.dismiss();
            }
        });
    }

    private void lightOff() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.3f;
        getWindow().setAttributes(attributes);
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveMsg(EventMsg event){
        // 收到返回主页面的事件时切回首页
        String msg = event.getMsg();
        // rg_main.check fires the same listener as a tap, so this switches to HomeFragment and
        // refreshes its data; other messages are ignored.
        if ("go to home".equals(msg)) {
            rg_main.check(R.id.rb_home);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // handler is created in initUpdate, which doBusiness calls. Clearing it drops an update
        // prompt that is still pending.
        handler.removeCallbacksAndMessages(null);
        //注销EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
