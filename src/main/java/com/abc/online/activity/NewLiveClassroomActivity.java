/*
 * Runs a live class: it joins a Gensee webcast room from intent extras, plays the published video,
 * and lets a student raise a hand, toggle a video-off overlay, share, or open intro and Q&A
 * popups. doBusiness calls initParam, which reads the extras and starts RtComp, then initRT, which
 * builds the RtSimpleImpl. onInited then uses that handler to join, and its callbacks drive the
 * screen. onRoomPublish is where rtSdk gets its value, and the mic, camera and hand calls use it.
 * One Handler hides the controls after 3 seconds and lowers a raised hand after 14 seconds.
 * leaveCast leaves the room on the error paths, when the exit popup is confirmed and in onDestroy.
 */
package com.abc.online.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.abc.online.utils.CountDownTimerUtils;
import com.abc.online.utils.LogUtils;
import com.abc.online.utils.StatusBarUtils;
import com.bumptech.glide.Glide;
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

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

//直播课堂
public class NewLiveClassroomActivity extends BaseActivity implements RtComp.Callback {
    public LinearLayout ll_rootView;
    private ArrayList<Fragment> fragments;
    private String title;
    /**
     * Field 2 of info, set in initParam. It is passed to the share popup as the class remarks.
     */
    private String ClassRemarks;
    private String classpic;
    private AVLoadingIndicatorView loading;
    private TextView tv_liveInfo;
    private RelativeLayout rl_closeVideo,rl_edge;
    private RelativeLayout rlLiveTitle, rlThreeIcon;
    private ImageButton ivJushou, ivShipin;
    private ImageView ivBack, ivShare;
    private TextView tvTitleLiveroom;
    private TextView tv_countDown;
    private AlphaAnimation animation_show, animation_hidden;
    private GSVideoView videoView;
    private RtSdk rtSdk;
    private RtSimpleImpl simpleImpl;
    private GSLocalVideoView localVideoView;
    private RtComp comp;
    /**
     * Text made of '@'-separated fields. openPop reads teacher name, photo URL, class remarks and
     * title from fields 0 to 3, and initTitle and initParam read fields 2 and 3.
     */
    public String info;
    /**
     * Parsed from a string extra in initParam and passed to the share popup.
     */
    public int pkid;
    /**
     * Written from the onRoomJoin callback with the user the SDK reports for this session.
     */
    public UserInfo self;
    /**
     * True from the moment a hand is raised until UP_DOWN is handled. While it is true,
     * countDownShowOrHint ignores further raise taps, so one countdown and one raise run at a
     * time.
     */
    private boolean jushou_flag = false;
    /**
     * True while the video-off overlay is hidden. Only openOrCloseVideo flips it, together with
     * the button icon.
     */
    private boolean shipin_flag = true;
    private int flag;
    private ImageButton iv_maikefeng;
    /**
     * From the "isParent" extra. A parent's nickname gets a suffix, and the raise-hand button only
     * shows a toast.
     */
    public boolean isParent;
    private TextView tv_jianjie;
    /**
     * Built in doBusiness for 15000 ms with 1000 ms ticks, drawing into tv_countDown.
     * countDownShowOrHint starts it.
     */
    private CountDownTimerUtils mCountDownTimerUtils;
    /**
     * Message codes for handler. SHOW_HIDDEN hides the control bars, and UP_DOWN lowers a raised
     * hand.
     */
    private final int SHOW_HIDDEN = 8;
    private final int UP_DOWN = 9;
    /**
     * Raw screen coordinates of the previous touch event. The drag listener uses them to turn each
     * move into a delta.
     */
    private int lastX;
    private int lastY;


    /**
     * Created during construction on the main thread, so messages posted here run on that thread.
     * The SDK-driven delayed leave and finish also go through this handler, and onDestroy clears
     * them all.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_HIDDEN:
                    hiddenButton();
                    handler.removeMessages(SHOW_HIDDEN);
                    break;
                case UP_DOWN:
                    // countDownShowOrHint posts it for every raise. Without an SDK handle no hand
                    // went up, so only jushou_flag is cleared; otherwise it is cleared in the SDK
                    // callback whether or not the call succeeded.
                    if (rtSdk == null) {
                        jushou_flag = false;
                        break;
                    }
                    // Sends the hand-down request to the room. The flag is reset from the SDK
                    // reply rather than right away.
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
    /**
     * Whether the local mic is taken to be open. It becomes true or false only when an SDK request
     * succeeds, except that the mic button sets it to true before toggling.
     */
    private  boolean isMicOpened = false;
    /**
     * Same as isMicOpened, for the local camera.
     */
    private  boolean isVideoOpened = false;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The on-screen back arrow opens the full-screen Q&A popup, while the system back
                // key shows the exit confirmation (see onBackPressed).
                openPopQA(ivBack);
                break;
            case R.id.videoView:
                // rlLiveTitle's visibility stands for both control bars, because hiddenButton and
                // showButton always change the two together.
                if (rlLiveTitle.isShown()) {
                    hiddenButton();
                } else {
                    showButton();
                }
                break;
            case R.id.iv_share:
                flag=Constant.SHARE_POPUP_SMALL;
                displayPopu(v, flag, pkid, title, ClassRemarks, classpic);
                break;
            case R.id.iv_jushou:
                // Parents cannot raise a hand; they only get a toast.
                if (isParent) {
                    Toast.makeText(this, "家长不要乱点...", Toast.LENGTH_SHORT).show();
                } else {
                    // Removing the pending hide before posting a new one restarts the 3-second
                    // timer. For example, taps at 0 s and 2 s hide the bars at 5 s, not at 3 s.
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
                // Setting the flag to true first makes openAndCloseMac take its close branch, so
                // this button only ever asks to turn the mic off.
                isMicOpened = true;
                openAndCloseMac();
                break;
            case R.id.tv_close_shipin:
                // Likewise, forcing isVideoOpened to true makes openAndCloseVideo ask to close the
                // camera.
                isVideoOpened = true;
                openAndCloseVideo();
                break;
            case R.id.tv_jianjie:
                openPop(tv_jianjie);
                break;
        }
    }

    /**
     * Fills the screen with the Q&A layout, anchored at the bottom-left. Being focusable, the
     * popup takes key input while it is shown.
     */
    private void openPopQA(View v) {
        View popView = LayoutInflater.from(this).inflate(R.layout.fragment_qa_new, null);
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.PopupChangePhoto);
        popupWindow.showAtLocation(v, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
    }

    private void openPop(View v) {
        View popView = LayoutInflater.from(this).inflate(R.layout.fragment_introduce_new, null);
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.PopupChangePhoto);
        popupWindow.showAtLocation(v, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
        ImageButton iv_shouqi = (ImageButton) popView.findViewById(R.id.iv_shouqi);
        TextView tv_teacherName = (TextView) popView.findViewById(R.id.tv_teacherName);
        TextView tv_classTitle = (TextView) popView.findViewById(R.id.tv_classtitle);
        TextView tv_classInfo = (TextView) popView.findViewById(R.id.tv_classInfo);
        ImageView iv_teacherPhoto = (ImageView) popView.findViewById(R.id.iv_teacherPhoto);
        iv_shouqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        if (!TextUtils.isEmpty(info)) {
            String[] split = info.split("@");
            if (split.length == 4) {
                String teacherName = split[0];
                String teacherPhoto = split[1];
                String classmark = split[2];
                String classtitle = split[3];
                // Loads the teacher photo cropped to a circle with a 300 ms fade. The same
                // placeholder image is used while loading, for a null URL and on error.
                Glide
                        .with(this)
                        .load(teacherPhoto)
                        .bitmapTransform(new CropCircleTransformation(this))
                        .crossFade(300)
                        .placeholder(R.drawable.touxiangzhanweitu)
                        .fallback(R.drawable.touxiangzhanweitu)
                        .error(R.drawable.touxiangzhanweitu)
                        .into(iv_teacherPhoto);
                // Empty fields leave the layout's default text in place.
                if (!TextUtils.isEmpty(teacherName)) {
                    tv_teacherName.setText(teacherName);
                }
                if (!TextUtils.isEmpty(classtitle)) {
                    tv_classTitle.setText(classtitle);
                }
                if (!TextUtils.isEmpty(classmark)) {
                    tv_classInfo.setText(classmark);
                }
            }
        }
    }

    /**
     * Only the local overlay and icon change here; no SDK call is made. In the first state
     * (shipin_flag true) a tap shows rl_closeVideo over the video, and a second tap hides it
     * again.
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
     * Raises a hand only when none is up. Order: show the countdown, start the 15 s timer, set the
     * flag, ask the SDK (if present) to raise with empty data, then post UP_DOWN at 14 s, one
     * second before the countdown runs out.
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
            }
            handler.sendEmptyMessageDelayed(UP_DOWN, 14000);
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
        return R.layout.new_activity_live_classroom;
    }


    @Override
    public void initView(View view) {
        ll_rootView = $(R.id.ll_rootView);
        videoView = $(R.id.videoView);
        localVideoView = $(R.id.locVideo);
        rl_edge=$(R.id.rl_edge);
        rlLiveTitle = $(R.id.rl_live_title);
        ivBack = $(R.id.iv_back);
        tvTitleLiveroom = $(R.id.tv_title_liveroom);
        ivShare = $(R.id.iv_share);
        rlThreeIcon = $(R.id.rl_three_icon);
        ivJushou = $(R.id.iv_jushou);
        tv_countDown = $(R.id.tv_countDown);
        ivShipin = $(R.id.iv_shipin);
        rl_closeVideo = $(R.id.rl_closeVideo);
        tv_liveInfo = $(R.id.tv_liveInfo);
        loading = $(R.id.loading);
        iv_maikefeng = $(R.id.iv_maikefeng);
        tv_jianjie = $(R.id.tv_jianjie);

        if (loading != null) {
            loading.show();
        }

    }

    @Override
    public void setListener() {
        tv_jianjie.setOnClickListener(this);
        videoView.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivJushou.setOnClickListener(this);
        ivShipin.setOnClickListener(this);
        iv_maikefeng.setOnClickListener(this);
        localVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // rl_edge's current size is the area the preview may not leave.
                int ea=motionEvent.getAction();
                int screenWidth = rl_edge.getWidth();
                int screenHeight = rl_edge.getHeight();
                switch (ea) {
                    case MotionEvent.ACTION_DOWN: {
                        //获取手指第一次接触屏幕的坐标
                        lastX = (int) motionEvent.getRawX();
                        lastY = (int) motionEvent.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // Delta since the previous event, applied to all four edges so the size is
                        // kept. For example, with left 10, width 100 and a 300 px edge, dx 250
                        // gives l 260 and r 360. r is then clamped to 300, which moves l to 200.
                        int dx = (int) motionEvent.getRawX() - lastX;
                        int dy = (int) motionEvent.getRawY() - lastY;
                         int  l = v.getLeft() + dx;
                         int b = v.getBottom() + dy;
                         int r = v.getRight() + dx;
                         int t = v.getTop() + dy;

                        //下面判断移动是否超出屏幕
                        if (l < 0) {
                            l = 0;
                            r = l + v.getWidth();
                        }
                        if (t < 0) {
                            t = 0;
                            b = t + v.getHeight();
                        }
                        if (r > screenWidth) {
                            r = screenWidth;
                            l = r - v.getWidth();
                        }
                        if (b > screenHeight) {
                            b = screenHeight;
                            t = b - v.getHeight();
                        }
                        v.layout(l, t, r, b);
                        // Storing the current point makes the next move's delta incremental
                        // instead of measured from the first touch.
                        lastX = (int) motionEvent.getRawX();
                        lastY = (int) motionEvent.getRawY();
                        v.postInvalidate();
                        break;
                    }
                }
                // Returning true consumes every event, so the view keeps getting MOVE events after
                // DOWN.
                return true;

            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        initParam();
        initRT();
        simpleImpl.setVideoView(videoView);
        localVideoView.setOrientation(Configuration.ORIENTATION_PORTRAIT);
        videoView.setRenderMode(GSVideoView.RenderMode.RM_FILL_XY);
        mCountDownTimerUtils = new CountDownTimerUtils(tv_countDown, 15000, 1000, 1);
        initAnimation();
        fragments = new ArrayList<>(3);
        fragments.add(new IntroduceFragment());
        fragments.add(new DocFragment());
        fragments.add(new QAFragment());
    }

    private void initParam() {
        //获取传递过来的参数
        Intent intent = getIntent();
        String roomNumber = intent.getStringExtra("roomNumber");
        String joinPwd = intent.getStringExtra("joinPwd");
        isParent = intent.getBooleanExtra("isParent", false);
        // Integer.parseInt throws NumberFormatException if the "pkid" extra is missing or not a
        // number, before any SDK work starts.
        pkid = Integer.parseInt(intent.getStringExtra("pkid"));
        classpic = intent.getStringExtra("classpic");
        info = intent.getStringExtra("info");
        // info is expected as '@'-separated fields. title is field 3 and ClassRemarks is field 2,
        // so fewer than four fields throws ArrayIndexOutOfBoundsException, and a null info throws
        // NullPointerException. For example "A@B@C@D" gives title "D" and ClassRemarks "C".
        String[] splite = info.split("@");
        title = splite[3];
        ClassRemarks = splite[2];
        // Webcast parameters for a fixed service domain. The number, password and nickname are
        // added only below.
        InitParam mInitParam = new InitParam();
        mInitParam.setServiceType(ServiceType.WEBCAST);
        mInitParam.setDomain("abc.gensee.com");
        //初始化
        if (!TextUtils.isEmpty(roomNumber) && !TextUtils.isEmpty(joinPwd)) {
            mInitParam.setNumber(roomNumber);
            mInitParam.setJoinPwd(joinPwd);
            if (isParent) {
                // A parent joins under the user's nickname followed by a parent suffix.
                mInitParam.setNickName(Constant.nickname + "' s Parent");
            } else {
                mInitParam.setNickName(Constant.nickname);
            }

            // RtComp reports back through this activity's onInited or onErr.
            comp = new RtComp(getApplicationContext(), this);
            comp.initWithGensee(mInitParam);
            initTitle();
        } else {
            Toast.makeText(this, "参数错误，请重试！", Toast.LENGTH_SHORT).show();
        }
    }

    private void initRT() {
        // Adapter for room events. UI changes are posted with runOnUiThread so they run on the
        // main thread, whatever thread the SDK calls from.
        simpleImpl = new RtSimpleImpl() {

            @Override
            public void onRoomReconnecting() {
                super.onRoomReconnecting();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NewLiveClassroomActivity.this, "网络已断开，正在重新连接...", Toast.LENGTH_SHORT).show();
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

            @Override
            protected void onVideoStart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The teacher's camera started, so the video-off overlay is hidden.
                        rl_closeVideo.setVisibility(View.GONE);
                    }
                });

                LogUtils.e("onVideoStart =============老师打开摄像头了");
            }

            @Override
            protected void onVideoEnd() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Camera ended: stop the spinner and show the overlay with a camera-off
                        // message.
                        loading.hide();
                        rl_closeVideo.setVisibility(View.VISIBLE);
                        tv_liveInfo.setText("老师摄像头未打开");

                    }
                });
                LogUtils.e("onVideoStart =============老师关闭摄像头了");


            }

            @Override
            public void onRoomJoin(final int result, UserInfo self, boolean svrFailover) {
                super.onRoomJoin(result, self, svrFailover);
                NewLiveClassroomActivity.this.self = self;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String resultDesc = null;

                        switch (result) {
                            case 0:
                                Toast.makeText(NewLiveClassroomActivity.this, "进入教室成功", Toast.LENGTH_SHORT).show();

                                loading.hide();
                                break;
                            case 1:
                                resultDesc = "加入失败，请重试或联系客服";
                                break;
                            case 2:
                                resultDesc = "直播间已被锁定，请联系客服";
                                break;
                            case 3:
                                Toast.makeText(NewLiveClassroomActivity.this, "老师进入教室", Toast.LENGTH_SHORT).show();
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
                            default:
                                resultDesc = "出错码：" + result + "，请联系客服";
                                break;
                        }
                        if (resultDesc != null) {
                            loading.hide();
                            // 6 and 8 show the not-started popup and keep the screen open; 8 comes
                            // through default, so its error text is never shown. -101 shows a
                            // timeout toast, and any other failure shows resultDesc. In both of
                            // those cases the room is left and the screen closed after 2 seconds.
                            if (result == 8 || result == 6) {
                                displayPopu(tv_countDown,Constant.ZHIBO_WEIKAISHI, 1, "", "", "");
                            } else if (result == -101) {
                                Toast.makeText(NewLiveClassroomActivity.this, "连接超时，请检查网络", Toast.LENGTH_LONG).show();


                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        leaveCast();
                                        finish();
                                    }
                                }, 2000);
                            } else {
                                Toast.makeText(NewLiveClassroomActivity.this, resultDesc, Toast.LENGTH_LONG).show();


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
            public void onRoomPublish(final State s) {

                super.onRoomPublish(s);
                final byte castState = s.getValue();
                // rtSdk is assigned only here, on the first publish event. Until then it is null,
                // so countDownShowOrHint raises no hand, openAndCloseVideo and openAndCloseMac do
                // nothing, and onVideoJoin/onVideoLeave would dereference null.
                rtSdk = getRtSdk();
                rtSdk.setLocalVideoView(localVideoView);
                LogUtils.e("castState ===== 默认直播未开始 1、直播中， 2、直播停止，3、直播暂停=====" + castState);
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
                                Toast.makeText(NewLiveClassroomActivity.this, "老师暂停了直播...", Toast.LENGTH_SHORT).show();
                            }
                        });

                        break;
                    default:
                        break;
                }

            }

            @Override
            protected void onRelease(final int reason) {
                super.onRelease(reason);
                runOnUiThread(new Runnable() {
                    @SuppressLint("NewApi")
                    @Override
                    public void run() {
                        String msg = "已退出";
                        switch (reason) {
                            case 0:
                                msg = "您已经成功退出";
                                break;
                            case 1:
                                msg = "您已被踢出";
                                break;
                            case 2:
                                msg = "时间已过";
                                break;
                            case 3:
                                msg = "本次课程已经结束，欢迎大家参加下次的直播课程！";
                                rl_closeVideo.setVisibility(View.VISIBLE);
                                tv_liveInfo.setText("本次直播课程已结束！");
                                break;
                            default:
                                break;
                        }
                        // isDestroyed needs API 17, hence the NewApi suppression. It keeps the
                        // toast from being shown after the screen is gone.
                        if(!isDestroyed ()){
                            Toast.makeText(NewLiveClassroomActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            }

            @Override
            public void onVideoJoin(UserInfo user) {
                super.onVideoJoin(user);
                if (null != user) {
                    final long userId = user.getId();
                    //老师的视频用户id
                    if (9151314442816847872L == userId) {
                        rtSdk.displayVideo(userId, null);
                    }
                }
            }

            @Override
            public void onVideoLeave(long userId) {
                if (9151314442816847872L == userId) {
                    //退出播放
                    rtSdk.unDisplayVideo(userId, null);
                }
            }

            @Override
            public void onAudioMicOpened() {
                super.onAudioMicOpened();
                LogUtils.e("老师要开你的麦克风了-=-=--=-=-=");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NewLiveClassroomActivity.this, "教师打开了您的麦克风，您现在可以发言了～", Toast.LENGTH_SHORT).show();
                    }
                });
                openAndCloseMac();
            }

            @Override
            public void onAudioMicClosed() {
                super.onAudioMicClosed();
                LogUtils.e("老师要关你的麦克风了-=-=--=-=-=");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NewLiveClassroomActivity.this, "教师关闭了您的麦克风", Toast.LENGTH_SHORT).show();
                    }
                });
                openAndCloseMac();
            }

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
     * Toggles the local camera through rtSdk, and does nothing before the first publish event.
     * isVideoOpened and the preview's visibility change only in a successful callback. A rejected
     * call or a failed callback is only logged, so the state stays as it was.
     */
    private void openAndCloseVideo() {
        if (rtSdk != null) {
            if (isVideoOpened) {
                //本地视频开关
                if (rtSdk.videoCloseCamera(new OnTaskRet() {
                    @Override
                    public void onTaskRet(boolean ret, int id, String desc) {
                        if (ret) {
                            LogUtils.e("\u5173\u95ed\u672c\u5730\u89c6\u9891\u6210\u529f1111111");

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (localVideoView != null) {
                                        localVideoView.setVisibility(View.INVISIBLE);
                                    }
                                }
                            });


                            isVideoOpened = false;

                        } else {
                            LogUtils.e("\u5173\u95ed\u672c\u5730\u89c6\u9891\u5931\u8d252222222");
                        }
                    }
                })) {
                } else {

                    LogUtils.e("\u5173\u95ed\u672c\u5730\u89c6\u9891\u5931\u8d253333333");
                }


            } else {
                // The open path mirrors the close path: success sets the flag and shows the
                // preview.
                if (rtSdk.videoOpenCamera(new OnTaskRet() {
                    @Override
                    public void onTaskRet(boolean ret, int id, String desc) {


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

                            LogUtils.e("\u6253\u5f00\u672c\u5730\u89c6\u9891\u6210\u529f4444444");

                        } else {

                            LogUtils.e("\u6253\u5f00\u672c\u5730\u89c6\u9891\u5931\u8d2555555555");

                        }
                    }
                })) {
                } else {

                    LogUtils.e("\u6253\u5f00\u672c\u5730\u89c6\u9891\u5931\u8d256666666");

                }

            }

        }
    }

    /**
     * Toggles the local mic like openAndCloseVideo does the camera. The mic icon is shown only
     * while the mic is open, and each successful change shows a toast.
     */
    private void openAndCloseMac() {
        if (rtSdk != null) {
            if (isMicOpened) {
                //本地mic开关
                if (rtSdk.audioCloseMic(new OnTaskRet() {
                    @Override
                    public void onTaskRet(boolean ret, int id, String desc) {
                        if (ret) {
                            isMicOpened = false;
                            LogUtils.e("\u5173\u95edmic\u6210\u529f1111111111");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    iv_maikefeng.setVisibility(View.INVISIBLE);
                                    Toast.makeText(NewLiveClassroomActivity.this, "话筒已关闭", Toast.LENGTH_SHORT).show();

                                }
                            });

                        } else {
                            LogUtils.e("\u5173\u95edmic\u5931\u8d2522222222222");
                        }
                    }
                })) {
                } else {

                    LogUtils.e("\u5173\u95edmic\u5931\u8d2533333333333");

                }

            } else {
                if (rtSdk.audioOpenMic(new OnTaskRet() {
                    @Override
                    public void onTaskRet(boolean ret, int id, String desc) {
                        if (ret) {
                            isMicOpened = true;
                            LogUtils.e("\u6253\u5f00mic\u6210\u529f444444444");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    iv_maikefeng.setVisibility(View.VISIBLE);
                                    Toast.makeText(NewLiveClassroomActivity.this, "教师打开您的麦克风，现在您可以发言了", Toast.LENGTH_SHORT).show();

                                }
                            });

                        } else {
                            LogUtils.e("\u6253\u5f00mic\u5931\u8d255555555555");
                        }

                    }
                })) {
                } else {

                    LogUtils.e("\u6253\u5f00mic\u5931\u8d25666666666");

                }


            }
        }
    }

    private void initTitle() {
        if (!TextUtils.isEmpty(info)) {
            String[] split = info.split("@");
            // initTitle shows field 3 in the title bar, the same title the share popup gets. A
            // string that is not exactly four fields leaves the title text untouched.
            if (split.length == 4) {
                String classTitle = split[3];
                tvTitleLiveroom.setText(classTitle);
            }
        }
    }

    @Override
    public void onInited(String s) {
        // Passes the string produced by initialization to joinWithParam with an empty first
        // argument. The join result comes back in onRoomJoin.
        simpleImpl.joinWithParam("", s);
    }

    @Override
    public void onErr(final int i) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loading.hide();
                if (i == 8 || i == 6 || i == 0) {
                    Toast.makeText(NewLiveClassroomActivity.this, "直播尚未开始，请留意开课时间", Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(NewLiveClassroomActivity.this, "发生异常，错误码为" + i + "，请联系客服人员", Toast.LENGTH_LONG).show();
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
     * 500 ms fades used by showButton and hiddenButton.
     */
    private void initAnimation() {
        animation_show = new AlphaAnimation(0.0f, 1.0f);
        animation_show.setDuration(500);
        animation_hidden = new AlphaAnimation(1.0f, 0.0f);
        animation_hidden.setDuration(500);
    }

    /**
     * INVISIBLE keeps the bars' layout space, so the video does not shift. Removing SHOW_HIDDEN
     * drops any auto-hide still pending.
     */
    private void hiddenButton() {
        rlLiveTitle.startAnimation(animation_hidden);
        rlThreeIcon.startAnimation(animation_hidden);
        rlLiveTitle.setVisibility(View.INVISIBLE);
        rlThreeIcon.setVisibility(View.INVISIBLE);
        handler.removeMessages(SHOW_HIDDEN);
    }

    private void showButton() {
        rlLiveTitle.startAnimation(animation_show);
        rlThreeIcon.startAnimation(animation_show);
        rlLiveTitle.setVisibility(View.VISIBLE);
        rlThreeIcon.setVisibility(View.VISIBLE);
        // Every show schedules its own hide 3 seconds later.
        handler.sendEmptyMessageDelayed(SHOW_HIDDEN, 3000);
    }

    /**
     * Shows a MyPopupWindow of the given kind. Back and not-started popups are centered and the
     * share popup sits at the bottom. The window is dimmed to 0.3 and restored to 1.0 when the
     * popup is dismissed.
     */
    private void displayPopu(final View v, int flag, int pkid, String title, String classremarks, String classIcon) {
        final MyPopupWindow myPopupWindow = new MyPopupWindow(this, flag, pkid, title, classremarks, classIcon,false);
        if (flag == Constant.BACK_POPUP || flag == Constant.ZHIBO_WEIKAISHI) {
            myPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        } else if (flag == Constant.SHARE_POPUP_SMALL) {
            myPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
        lightOff();
        myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });
        if(flag == Constant.ZHIBO_WEIKAISHI){
            // The not-started popup only closes itself; the class screen stays open.
            myPopupWindow.btn_sure_zhibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myPopupWindow.dismiss();
                }
            });
        }
         if (flag == Constant.BACK_POPUP) {

            // Confirming exit leaves the room first, then finishes the screen.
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
     * Gives other code access to the room event handler created in initRT.
     */
    public RtSimpleImpl getSimpleImpl() {
        return simpleImpl;
    }

    /**
     * Clearing the callback first stops later onInited or onErr calls from reaching a closing
     * screen. Nulling comp means a confirmed exit leaves only once: the following onDestroy sees
     * comp null and skips leaveCast.
     */
    private void leaveCast() {
        if (null != comp) {
            comp.setCallback(null);
            comp = null;
        }

        simpleImpl.leave(false);
    }

    @Override
    public void onBackPressed() {
        displayPopu(tv_countDown,Constant.BACK_POPUP, 1, "", "", "");

    }

    @Override
    protected void onDestroy() {
        // Also when the system closes the screen without the exit popup: a room still entered is
        // left, and no queued message runs on the closed screen.
        if (comp != null) {
            leaveCast();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
