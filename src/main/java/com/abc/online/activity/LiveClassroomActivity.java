/*
 * Runs a live classroom screen: it reads the room number, password, title and user role from the
 * launching Intent, builds Gensee init parameters and starts RtComp, whose onInited callback joins
 * the room through the RtSimpleImpl built in initRT. SDK callbacks then drive the UI, posting view
 * changes through runOnUiThread. These callbacks cover join results, broadcast state, the
 * teacher's camera starting and ending, and teacher requests to open or close the local mic and
 * camera. User taps share one Handler, which hides the title and icon overlay three seconds after
 * it is shown or touched and lowers a raised hand 14 seconds after raising it. Leaving the room
 * goes through leaveCast, called from the back popup, from most failed join results, from onErr
 * and from onDestroy while comp is still set. Below the video, a ViewPager holds three fixed
 * fragments with tabs.
 */
package com.abc.online.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.online.R;
import com.abc.online.base.BaseActivity;
import com.abc.online.fragment.liveroom_fragment.DocFragment;
import com.abc.online.fragment.liveroom_fragment.IntroduceFragment;
import com.abc.online.fragment.liveroom_fragment.QAFragment;
import com.abc.online.ui.MyPopupWindow;
import com.abc.online.utils.Constant;
import com.abc.online.utils.ConstantTwo;
import com.abc.online.utils.CountDownTimerUtils;
import com.abc.online.utils.LogUtils;
import com.abc.online.utils.StatusBarUtils;
import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.net.RtComp;
import com.gensee.room.RtSdk;
import com.gensee.room.RtSimpleImpl;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSVideoView;
import com.gensee.view.beauty.GSLocalVideoView;
import com.wang.avi.AVLoadingIndicatorView;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Description:直播
 */
public class LiveClassroomActivity extends BaseActivity implements RtComp.Callback {
    private ImageView ivBack, ivShare;
    private RtSimpleImpl simpleImpl;
    private GSVideoView videoView;
    public LinearLayout ll_rootView;
    private GSLocalVideoView localVideoView;
    private InitParam mInitParam;
    private RtComp comp;
    private RtSdk rtSdk;
    private RelativeLayout rl_edge;
    private RelativeLayout rlThreeIcon;
    /**
     * True from a hand raise until the lower-hand callback runs; while it is true, further raise
     * taps do nothing.
     */
    private boolean jushou_flag = false;
    /**
     * True while the local closed-video panel is hidden; openOrCloseVideo flips it and changes
     * only the icon and the panel, not the SDK camera.
     */
    private boolean shipin_flag = true;
    private CountDownTimerUtils mCountDownTimerUtils;
    private TextView tv_countDown;
    public TabLayout tablayout;
    private ViewPager vpLiveroom;
    private int flag;
    private String title;
    private RelativeLayout rlLiveTitle;
    private TextView tvTitleLiveroom;
    private String ClassRemarks;
    private String classpic;
    private RelativeLayout rl_closeVideo;
    private TextView tv_liveInfo;
    private AlphaAnimation animation_show;
    private AlphaAnimation animation_hidden;
    private AVLoadingIndicatorView loading;
    /**
     * Handler message codes: SHOW_HIDDEN fades the overlay out, and UP_DOWN lowers the raised
     * hand.
     */
    private final int SHOW_HIDDEN = 8;
    private final int UP_DOWN = 9;
    private ImageButton iv_maikefeng;
    private ImageButton ivShipin;
    /**
     * Read from the isParent extra; parents get a toast instead of a hand raise, and they join
     * with the parent nickname and user id.
     */
    public boolean isParent;
    private TextView tv_close_shipin;
    private ImageButton ivJushou;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                flag = Constant.BACK_POPUP;
                displayPopu(v, flag, 1, "", "", "");
                break;
            case R.id.videoView:
                // The title bar's visibility stands for both overlays, since hiddenButton and
                // showButton always change them together.
                if (rlLiveTitle.isShown()) {
                    hiddenButton();
                } else {
                    showButton();
                }
                break;
            case R.id.iv_share:
                flag = Constant.SHARE_POPUP_SMALL;
                // pkid, title, remarks and picture come from the Intent; pkid is 0 and classpic is
                // null when either of those two extras was missing.
                displayPopu(v, flag, pkid, title, ClassRemarks, classpic);
                break;
            case R.id.iv_jushou:
                if (isParent) {
                    Toast.makeText(this, "家长不要乱点...", Toast.LENGTH_SHORT).show();
                } else {
                    handler.removeMessages(SHOW_HIDDEN);
                    handler.sendEmptyMessageDelayed(SHOW_HIDDEN, 3000);
                    countDownShowOrHint();
                }
                break;
            case R.id.iv_shipin:
                handler.removeMessages(SHOW_HIDDEN);
                handler.sendEmptyMessageDelayed(SHOW_HIDDEN, 3000);
                openOrCloseVideo();
                break;
            case R.id.iv_maikefeng:
                // Setting the flag first means the mic button always takes the close path of
                // openAndCloseMac.
                isMicOpened = true;
                openAndCloseMac();
                break;
            case R.id.tv_close_shipin:
                // Likewise, this label always takes the close-camera path of openAndCloseVideo.
                isVideoOpened = true;
                openAndCloseVideo();
                break;
        }
    }

    /**
     * Local-only toggle: the first tap (shipin_flag true) shows the closed-video panel over the
     * stream and swaps the icon, and the next tap hides it again.
     */
    private void openOrCloseVideo() {
        if (shipin_flag) {
            ivShipin.setImageResource(R.drawable.shipin);
            shipin_flag = false;
            rl_closeVideo.setVisibility(View.VISIBLE);
        } else {
            ivShipin.setImageResource(R.drawable.jinzhishipin);
            shipin_flag = true;
            rl_closeVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Raises the hand once per cycle: it shows the 15-second countdown, sends roomHandup and
     * schedules UP_DOWN at 14 s, so the hand is lowered one second before the countdown runs out.
     */
    private void countDownShowOrHint() {
        if (!jushou_flag) {
            tv_countDown.setVisibility(View.VISIBLE);
            mCountDownTimerUtils.start();
            jushou_flag = true;
            if (rtSdk != null) {
                rtSdk.roomHandup("", new OnTaskRet() {
                    @Override
                    public void onTaskRet(boolean b, int i, String s) {
                        LogUtils.e("举起手来 ====== " + b);
                    }
                });
                handler.sendEmptyMessageDelayed(UP_DOWN, 14000);
            }
        }
    }

    @Override
    public void initParms(Bundle parms) {

    }

    /**
     * Created as a field on the main thread, so its messages and posted runnables run on the UI
     * thread, including the delayed leave-and-finish posted from SDK callbacks.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SHOW_HIDDEN:
                    hiddenButton();
                    handler.removeMessages(SHOW_HIDDEN);
                    break;
                case UP_DOWN:
                    // jushou_flag is cleared in this callback whatever the result b is, which
                    // re-enables hand raises.
                    rtSdk.roomHanddown(false, new OnTaskRet() {
                        @Override
                        public void onTaskRet(boolean b, int i, String s) {
                            LogUtils.e("放下手来 ====== " + b);
                            jushou_flag = false;
                        }
                    });
                    break;
            }
        }
    };

    @Override
    public View bindView() {
        return null;
    }

    /**
     * Room user record for this client, stored from onRoomJoin on the SDK callback thread.
     */
    public UserInfo self;
    /**
     * Local mic and camera state: the SDK success callbacks set these flags, and openAndCloseMac
     * and openAndCloseVideo read them to choose between open and close.
     */
    private boolean isMicOpened = false;
    private boolean isVideoOpened = false;

    @Override
    public int bindLayout() {
        setSteepStatusBar(false);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.black);
        return R.layout.activity_live_classroom;
    }

    @Override
    public void initView(View view) {
        // rtSdk is created here, so it exists before doBusiness starts the room.
        rtSdk = new RtSdk();
        ll_rootView = (LinearLayout) $(R.id.ll_rootView);
        videoView = (GSVideoView) $(R.id.videoView);
        localVideoView = (GSLocalVideoView) $(R.id.locVideo);
        rl_edge = (RelativeLayout) $(R.id.rl_edge);
        rlLiveTitle = (RelativeLayout) $(R.id.rl_live_title);
        ivBack = (ImageView) $(R.id.iv_back);
        tvTitleLiveroom = (TextView) $(R.id.tv_title_liveroom);
        ivShare = (ImageView) $(R.id.iv_share);
        rlThreeIcon = (RelativeLayout) $(R.id.rl_three_icon);
        ivJushou = (ImageButton) $(R.id.iv_jushou);
        tv_countDown = (TextView) $(R.id.tv_countDown);
        ivShipin = (ImageButton) $(R.id.iv_shipin);
        tablayout = (TabLayout) $(R.id.tablayout);
        vpLiveroom = (ViewPager) $(R.id.vp_liveroom);
        rl_closeVideo = (RelativeLayout) $(R.id.rl_closeVideo);
        tv_liveInfo = (TextView) $(R.id.tv_liveInfo);
        loading = (AVLoadingIndicatorView) $(R.id.loading);
        iv_maikefeng = (ImageButton) $(R.id.iv_maikefeng);
        tv_close_shipin = (TextView) $(R.id.tv_close_shipin);
        // The spinner stays up until a join succeeds, the broadcast goes live or pauses, or an
        // error or camera-off callback hides it.
        if (loading != null) {
            loading.show();
        }
    }

    @Override
    public void setListener() {
        videoView.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivJushou.setOnClickListener(this);
        ivShipin.setOnClickListener(this);
        iv_maikefeng.setOnClickListener(this);
        tv_close_shipin.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Order matters: initParam starts RtComp, and initRT builds simpleImpl, which must exist
        // before setVideoView below and before onInited uses it.
        initParam();
        initRT();
        simpleImpl.setVideoView(videoView);
        localVideoView.setOrientation(1);
        videoView.setRenderMode(GSVideoView.RenderMode.RM_FILL_XY);
        // 15 * 1000 ms in total with 1000 ms ticks, shown in tv_countDown.
        mCountDownTimerUtils = new CountDownTimerUtils(tv_countDown, 15 * 1000, 1000, 1);
        initAnimation();
        fragments = new ArrayList<>(3);
        fragments.add(new IntroduceFragment());
        fragments.add(new DocFragment());
        fragments.add(new QAFragment());
        vpLiveroom.setAdapter(new VPAdapter(getSupportFragmentManager()));
        // Opens on the document tab (index 1); with an offscreen limit of 3, none of the three
        // pages is torn down when swiping.
        vpLiveroom.setCurrentItem(1);
        tablayout.setupWithViewPager(vpLiveroom);
        // Must follow setupWithViewPager, so that the tab views exist for setIndicator to resize.
        setIndicator(tablayout, 40, 40);
        vpLiveroom.setOffscreenPageLimit(3);

    }

    /**
     * Fixed page list created once in doBusiness; VPAdapter reads it by position.
     */
    private ArrayList<Fragment> fragments;

    private class VPAdapter extends FragmentPagerAdapter {
        public VPAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Index 0 is the introduction, 1 is documents, and any other index is Q&A.
            return position == 0 ? "简介" : position == 1 ? "文档" : "问答";
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * info is only logged; pkid stays 0 unless both the pkid and classpic extras are present.
     */
    public String info;
    public int pkid;

    /**
     * 接受Intent传递的数据
     */
    private void initParam() {
        final Intent intent = getIntent();
        String roomNumber = intent.getStringExtra("roomNumber");//直播间ID
        String joinPwd = intent.getStringExtra("joinPwd");//口令
        title = intent.getStringExtra("title");
        ClassRemarks = intent.getStringExtra("ClassRemarks");
        intent.getStringExtra("teacherName");
        isParent = intent.getBooleanExtra("isParent", false);
        // Both extras must be present; a pkid that is not a decimal integer makes parseInt throw
        // NumberFormatException.
        if (intent.getStringExtra("pkid") != null && intent.getStringExtra("classpic") != null) {
            pkid = Integer.parseInt(intent.getStringExtra("pkid"));
            classpic = intent.getStringExtra("classpic");
        }
        info = intent.getStringExtra("info");
        LogUtils.e("请求点播间id" + info);
        InitParam mInitParam = new InitParam();
        mInitParam.setServiceType(ServiceType.WEBCAST);
        // Service type and domain are fixed; only the number, password, nickname and user id vary
        // per launch.
        mInitParam.setDomain("abc.gensee.com");
        //房间ID和口令不为空才进入
        if (!TextUtils.isEmpty(roomNumber) && !TextUtils.isEmpty(joinPwd)) {
            mInitParam.setNumber(roomNumber);//直播间ID
            mInitParam.setJoinPwd(joinPwd);//口令

            // Example: a nickname N joins as "N' s Parent" under parentUid for a parent, and as N
            // under studentUid for a student.
            if (isParent) {
                mInitParam.setNickName(Constant.nickname + "' s Parent");
                mInitParam.setUserId(ConstantTwo.parentUid);
            } else {
                mInitParam.setNickName(Constant.nickname);
                mInitParam.setUserId(ConstantTwo.studentUid);
            }
            // RtComp reports back through onInited or onErr on this activity, and it is given the
            // application context.
            comp = new RtComp(getApplicationContext(), this);
            comp.initWithGensee(mInitParam);
            initTitle(title);
        } else {
            // No RtComp is made on this path, so no join callback follows and comp stays null,
            // which also makes onDestroy skip leaveCast.
            Toast.makeText(this, "参数错误，请重试！", Toast.LENGTH_SHORT).show();
        }
    }

    private void initRT() {
        // Anonymous room implementation whose overrides are SDK callbacks; view changes in them
        // are posted with runOnUiThread.
        simpleImpl = new RtSimpleImpl() {

            @Override
            public void onRoomReconnecting() {
                super.onRoomReconnecting();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LiveClassroomActivity.this, "网络已断开，正在重新连接...", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onJoin(boolean b) {
                LogUtils.e("onJoin ==========" + b);
            }

            @Override
            public Context onGetContext() {
                return getBaseContext();
            }

            // Teacher's camera on: the closed-video panel over the stream is hidden.
            @Override
            protected void onVideoStart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rl_closeVideo.setVisibility(View.GONE);
                    }
                });
                LogUtils.e("onVideoStart =============老师打开摄像头了");
            }


            // Teacher's camera off: the panel reappears with a camera-off message, and the spinner
            // is hidden too.
            @Override
            protected void onVideoEnd() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.hide();
                        rl_closeVideo.setVisibility(View.VISIBLE);
                        tv_liveInfo.setText("老师摄像头未打开");
                    }
                });
                LogUtils.e("onVideoStart =============老师关闭摄像头了");
            }

            @Override
            public void onRoomJoin(int result, UserInfo self, boolean svrFailover) {
                // self is stored before the switch, so it is set for every result code.
                super.onRoomJoin(result, self, svrFailover);
                LiveClassroomActivity.this.self = self;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // resultDesc stays null for 0 (success) and for 3, which only shows a
                        // teacher-joined toast; any non-null value takes the error handling below.
                        String resultDesc = null;
                        switch (result) {
                            case 0:
                                Toast.makeText(LiveClassroomActivity.this, "进入教室成功", Toast.LENGTH_SHORT).show();
                                loading.hide();
                                break;
                            case 1:
                                resultDesc = "加入失败，请重试或联系客服";
                                break;
                            case 2:
                                resultDesc = "直播间已被锁定，请联系客服";
                                break;
                            case 3:
                                Toast.makeText(LiveClassroomActivity.this, "老师进入教室", Toast.LENGTH_SHORT).show();
                                break;
                            case 4:

                                resultDesc = "人数已满，请联系客服";
                                break;
                            case 5:
                                resultDesc = "编码不匹配，请联系客服";
                                break;
                            case 6:
                                resultDesc = "当前直播已结束";
                                break;
                            // Unlisted codes, including 8 and -101, land here, so they still reach
                            // the branches below with a non-null resultDesc.
                            default:
                                resultDesc = "出错码：" + result + "，请联系客服";
                                break;
                        }
                        if (resultDesc != null) {
                            loading.hide();
                            // Example: result 6 sets resultDesc, hides the spinner, shows the
                            // not-started popup only while isfrist is 1, and schedules runnable
                            // after 2 s. runnable raises isfrist to 2, so a second 6 or 8 skips
                            // the popup. This path neither leaves nor finishes.
                            if (result == 8 || result == 6) {
                                if (isfrist == 1) {
                                    displayPopu(tv_countDown, Constant.ZHIBO_WEIKAISHI, 1, "", "", "");
                                }
                                hand.postDelayed(runnable, 2000);
                            } else if (result == -101) {//连接超时
                                Toast.makeText(LiveClassroomActivity.this, "连接超时，请检查网络", Toast.LENGTH_LONG).show();
                                // Each failing branch waits 2 s on handler before calling
                                // leaveCast and finish; onDestroy clears handler, so a screen
                                // closed earlier skips these runnables.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        leaveCast();
                                        finish();
                                    }
                                }, 2000);
                            } else {
                                Toast.makeText(LiveClassroomActivity.this, resultDesc, Toast.LENGTH_LONG).show();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        leaveCast();
                                        finish();
                                    }
                                }, 2000);
                            }
                            LogUtils.e("onRoomJoin错误码 ==== " + result);
                        }

                    }
                });
            }

            @Override
            public void onRoomPublish(State s) {
                super.onRoomPublish(s);
                // castState values, per the log text: 0 not started, 1 live, 2 stopped, 3 paused.
                byte castState = s.getValue();
                // The local preview view is attached on every publish change, before the state is
                // handled.
                rtSdk.setLocalVideoView(localVideoView);
                LogUtils.e("castState ===== 默认直播未开始 1、直播中， 2、直播停止，3、直播暂停=====" + castState);
                // Only state 1 attaches the remote video view and opens the speaker; 0, 2 and 3
                // detach it and close the speaker, and other values change nothing beyond the
                // local view.
                switch (castState) {
                    case 0:
                        setVideoView(null);
                        rtSdk.audioCloseSpeaker(null);
                        break;
                    case 1:
                        setVideoView(videoView);
                        rtSdk.audioOpenSpeaker(null);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loading.hide();
                            }
                        });
                        break;
                    case 2:
                        setVideoView(null);
                        rtSdk.audioCloseSpeaker(null);
                        break;
                    case 3:
                        setVideoView(null);
                        rtSdk.audioCloseSpeaker(null);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loading.hide();
                                Toast.makeText(LiveClassroomActivity.this, "老师暂停了直播...", Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                }
            }

            @Override
            protected void onRelease(int i) {
                super.onRelease(i);
                runOnUiThread(new Runnable() {
                    @SuppressLint("NewApi")
                    @Override
                    public void run() {
                        String statusString = "已退出";
                        switch (i) {
                            case 0:
                                statusString = "您已经成功退出";
                                break;
                            case 1:
                                statusString = "您已被踢出";
                                break;
                            case 2:
                                statusString = "时间已过";
                                break;
                            case 3:
                                statusString = "本次课程已经结束，欢迎大家参加下次的直播课程！";
                                rl_closeVideo.setVisibility(View.VISIBLE);
                                tv_liveInfo.setText("本次直播课程已结束！");
                                break;
                        }
                        // isDestroyed needs API 17, hence the NewApi suppression; the toast is
                        // skipped once the activity is destroyed.
                        if (!isDestroyed())
                            Toast.makeText(LiveClassroomActivity.this, statusString + "", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onVideoJoin(UserInfo userInfo) {
                super.onVideoJoin(userInfo);
                // Only the user whose id equals this fixed constant is rendered, and other video
                // joins are ignored; onVideoLeave undisplays the same id.
                if (userInfo != null) {
                    long id = userInfo.getId();
                    if (9151314442816847872L == id) {
                        rtSdk.displayVideo(id, null);
                    }
                }
            }

            @Override
            public void onVideoLeave(long l) {
                if (9151314442816847872L == l) {
                    rtSdk.unDisplayVideo(l, null);
                }
            }

            // Both mic callbacks call the same toggle, so the direction comes from isMicOpened,
            // not from which callback fired. Example: with isMicOpened false, onAudioMicOpened
            // opens the mic and the success callback sets the flag to true; a later
            // onAudioMicClosed then closes it.
            @Override
            public void onAudioMicOpened() {
                super.onAudioMicOpened();
                LogUtils.e("老师要开你的麦克风了-=-=--=-=-=");
                openAndCloseMac();
            }

            @Override
            public void onAudioMicClosed() {
                super.onAudioMicClosed();
                LogUtils.e("老师要关你的麦克风了-=-=--=-=-=");
                openAndCloseMac();
            }

            // Same pattern for the camera: the direction comes from isVideoOpened.
            @Override
            public void onVideoCameraOpened() {
                super.onVideoCameraOpened();
                LogUtils.e("老师要开你的视频了-=-=--=-=-=");
                openAndCloseVideo();
            }

            @Override
            public void onVideoCameraClosed() {
                super.onVideoCameraClosed();
                LogUtils.e("老师要关你的视频了-=-=--=-=-=");
                openAndCloseVideo();
            }
        };
    }

    /**
     * Opens or closes the local camera according to isVideoOpened. The flag changes only in a
     * success callback, so a failed attempt leaves it as it was and the next call tries the same
     * direction again. The boolean returned at once is logged separately from the later
     * asynchronous result.
     */
    private void openAndCloseVideo() {
        if (rtSdk != null) {
            if (isVideoOpened) {//老师关你视频了，
                boolean b = rtSdk.videoCloseCamera(new OnTaskRet() {
                    @Override
                    public void onTaskRet(boolean ret, int i, String s) {
                        if (ret) {
                            LogUtils.e("关闭本地视频成功1111111");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (localVideoView != null) {
                                        // Hides both the preview and the camera label; within this
                                        // screen, the label shows again only after a failed open.
                                        localVideoView.setVisibility(View.INVISIBLE);
                                        tv_close_shipin.setVisibility(View.INVISIBLE);
                                    }
                                }
                            });
                            isVideoOpened = false;
                        } else {
                            LogUtils.e("关闭本地视频失败2222222");
                        }
                    }
                });
                if (!b) {
                    LogUtils.e("关闭本地视频失败3333333");
                }
            } else {//老师开你视频了
                boolean b = rtSdk.videoOpenCamera(new OnTaskRet() {
                    @Override
                    public void onTaskRet(boolean ret, int i, String s) {
                        if (ret) {
                            isVideoOpened = true;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (localVideoView != null) {
                                        localVideoView.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                            LogUtils.e("打开本地视频成功4444444");
                        } else {
                            // This runs on the SDK callback thread, so the view is changed through
                            // runOnUiThread like the success path.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_close_shipin.setVisibility(View.VISIBLE);
                                }
                            });
                            LogUtils.e("打开本地视频失败55555555");
                        }
                    }
                });
                if (!b) {
                    LogUtils.e("打开本地视频失败6666666");
                }
            }
        }
    }

    /**
     * Same scheme for the mic: isMicOpened picks close or open, and the success callbacks update
     * the flag, the mic button visibility and the toast on the UI thread.
     */
    private void openAndCloseMac() {
        if (rtSdk != null) {
            if (isMicOpened) {//老师关你麦，关闭麦克风
                boolean b = rtSdk.audioCloseMic(new OnTaskRet() {
                    @Override
                    public void onTaskRet(boolean ret, int i, String s) {
                        if (ret) {
                            isMicOpened = false;
                            LogUtils.e("关闭mic成功1111111111");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    iv_maikefeng.setVisibility(View.INVISIBLE);
                                    Toast.makeText(LiveClassroomActivity.this, "话筒已关闭", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            LogUtils.e("关闭mic失败22222222222");
                        }
                    }
                });
                if (!b) {
                    LogUtils.e("关闭mic失败33333333333");
                }
            } else {//老师开你麦，打开麦克风
                boolean b = rtSdk.audioOpenMic(new OnTaskRet() {
                    @Override
                    public void onTaskRet(boolean ret, int i, String s) {
                        if (ret) {
                            isMicOpened = true;
                            LogUtils.e("打开mic成功444444444");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    iv_maikefeng.setVisibility(View.VISIBLE);
                                    Toast.makeText(LiveClassroomActivity.this, "教师打开您的麦克风，现在您可以发言了", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            LogUtils.e("打开mic失败5555555555");
                        }
                    }
                });
                if (!b) {
                    LogUtils.e("打开mic失败666666666");
                }
            }
        }
    }

    /**
     * An empty or null title keeps whatever text the layout gives the title view.
     */
    private void initTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tvTitleLiveroom.setText(title);
        }
    }

    @Override
    public void onInited(String s) {
        simpleImpl.joinWithParam("", s);
    }

    @Override
    public void onErr(final int i) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loading.hide();
                if (i == 8 || i == 6 || i == 0) {
                    Toast.makeText(LiveClassroomActivity.this, "直播尚未开始，请留意开课时间", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(LiveClassroomActivity.this, "发生异常，错误码为" + i + "，请联系客服人员", Toast.LENGTH_LONG).show();
                }
                LogUtils.e("onErr错误码 ==== " + i);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        leaveCast();
                        finish();
                    }
                }, 2000);
            }
        });
    }

    /**
     * Both fades last 500 ms and are reused for every show and hide.
     */
    private void initAnimation() {
        animation_show = new AlphaAnimation(0, 1);
        animation_show.setDuration(500);
        animation_hidden = new AlphaAnimation(1, 0);
        animation_hidden.setDuration(500);
    }

    /**
     * The fade starts before the views go invisible, and pending auto-hide messages are dropped,
     * so a hidden overlay is not hidden again.
     */
    private void hiddenButton() {
        rlLiveTitle.startAnimation(animation_hidden);
        rlThreeIcon.startAnimation(animation_hidden);
        rlLiveTitle.setVisibility(View.INVISIBLE);
        rlThreeIcon.setVisibility(View.INVISIBLE);
        handler.removeMessages(SHOW_HIDDEN);
    }

    /**
     * Each show schedules the 3 s auto-hide.
     */
    private void showButton() {
        rlLiveTitle.startAnimation(animation_show);
        rlThreeIcon.startAnimation(animation_show);
        rlLiveTitle.setVisibility(View.VISIBLE);
        rlThreeIcon.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(SHOW_HIDDEN, 3000);
    }

    /**
     * 显示popuWindow
     *
     * @param view 所要显示popu的位置
     * @param flag 用来是哪里的调用
     */
    private void displayPopu(View view, int flag, int pkid, String title, String remarks, String picClass) {
        final MyPopupWindow myPopupWindow = new MyPopupWindow(LiveClassroomActivity.this, flag, pkid, title, remarks, picClass, false);
        // BACK_POPUP (leave confirmation) and ZHIBO_WEIKAISHI (notice) are centred;
        // SHARE_POPUP_SMALL sits at the bottom. Any other flag is never shown but still dims the
        // window.
        if (flag == Constant.BACK_POPUP || flag == Constant.ZHIBO_WEIKAISHI) {
            myPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        } else if (flag == Constant.SHARE_POPUP_SMALL) {
            myPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
        // Dims the whole window to 0.3 alpha until the popup's dismiss listener restores it to 1.
        lightOff();
        //点击消失
        myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //界面恢复
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });
        // The notice's confirm button only dismisses it.
        if (flag == Constant.ZHIBO_WEIKAISHI) {
            myPopupWindow.btn_sure_zhibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myPopupWindow.dismiss();
                }
            });
        }
        // Confirming the leave popup leaves the room, finishes the screen and then dismisses the
        // popup.
        if (flag == Constant.BACK_POPUP) {
            myPopupWindow.btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    leaveCast();
                    finish();
                    myPopupWindow.dismiss();
                }
            });
        }
    }

    private void lightOff() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.3f;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Returns the room instance built in initRT; it is null before doBusiness runs.
     */
    public RtSimpleImpl getSimpleImpl() {
        return simpleImpl;
    }

    /**
     * 退出房间做一些相应的操作
     */
    private void leaveCast() {
        if (comp != null) {
            comp.setCallback(null);
            comp = null;
        }
        simpleImpl.leave(false);
    }


    @Override
    public void onBackPressed() {
        displayPopu(tv_countDown, Constant.BACK_POPUP, 1, "", "", "");
    }

    /**
     * Reaches the private mTabStrip field of the TabLayout's class by reflection and gives every
     * tab view equal weight with fixed side margins. Example: 40 dip at density 2.0 gives 80 px on
     * each side; the cast truncates, so density 1.33 gives 53 px.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        @SuppressWarnings("rawtypes")
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 shares the strip equally, so three tabs each take a third of
            // it minus their margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Counts runnable runs; the not-started popup in onRoomJoin shows only while this is 1.
     */
    private int isfrist = 1;
    Handler hand = new Handler();
    /**
     * Passes the value getCurIDC returns straight back to setCurIDC. The repost made just before
     * is removed at once, so each scheduling runs the body once; isfrist grows even when the value
     * is null.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            String cur = rtSdk.getCurIDC();
            if (cur != null) {
                LogUtils.e("cur" + cur);
                hand.postDelayed(runnable, 10 * 1000);
                rtSdk.setCurIDC(cur, null);
                hand.removeCallbacks(runnable);
            }
            isfrist++;

        }
    };

    @Override
    protected void onDestroy() {
        // Also when the system closes the screen without the exit popup: a room still entered is
        // left, and no queued message runs on the closed screen.
        if (comp != null) {
            leaveCast();
        }
        handler.removeCallbacksAndMessages(null);
        hand.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
