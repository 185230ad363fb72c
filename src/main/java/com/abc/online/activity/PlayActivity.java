/*
 * Plays a recorded on-demand session and shows it with a title bar, a seek bar, a chapter list and
 * three tabs (introduction, documents, Q&A). The intent extras feed the title and the share popup.
 * doBusiness builds the fragments and the overlay fades, then asks an AbsVodInfoIniter for the vod
 * id; its onVodObject creates one VODPlayer bound to the GSVideoView. Player callbacks are turned
 * into Messages on a Handler, or into runOnUiThread blocks, so that seek bar, time labels, chapter
 * list, chat and error toasts change on the main thread. The control overlay hides itself through
 * a delayed SHOW_HIDDEN message. The exit popup and onDestroy both shut down the initer and
 * release the player.
 */
package com.abc.online.activity;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.online.R;
import com.abc.online.base.BaseActivity;
import com.abc.online.fragment.liveroom_fragment.IntroduceFragment;
import com.abc.online.fragment.playroom_fragment.PlayDocFragment;
import com.abc.online.fragment.playroom_fragment.PlayQAFragment;
import com.abc.online.gensee.ABCConfig;
import com.abc.online.gensee.AbsVodInfoIniter;
import com.abc.online.gensee.ChapterInfo;
import com.abc.online.gensee.EventMsg;
import com.abc.online.ui.MyPopupWindow;
import com.abc.online.utils.Constant;
import com.abc.online.utils.LogUtils;
import com.abc.online.utils.StatusBarUtils;
import com.gensee.common.GenseeConfig;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.PageInfo;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.GSOLPlayer;
import com.gensee.media.VODPlayer;
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodSite;
import com.wang.avi.AVLoadingIndicatorView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * @description：播放页面
 */
public class PlayActivity extends BaseActivity implements GSOLPlayer.OnOLPlayListener, VodSite.OnVodListener {


    private ImageView ivBack;
    private TextView tvTitleLiveroom;
    private ImageView ivShare;
    private ImageButton ivShipin;
    private ImageView ivPausePlay;

    /**
     * Shows the current position as hh:mm:ss, computed from the millisecond position divided by
     * 1000.
     */
    private TextView palynowtime;
    /**
     * Works in milliseconds: its max is the duration from onInit, its progress is each reported
     * position, and on release its progress is passed to seekTo.
     */
    private SeekBar seekbarpalyviedo;
    private TextView palyalltime;
    private ImageView ivList;
    private TabLayout tablayout;
    private ViewPager vpLiveroom;
    private RelativeLayout rlLiveTitle;
    private LinearLayout ll_bottom;
    /**
     * Made visible by openOrCloseVideo to cover the video while the user has switched the picture
     * off.
     */
    private RelativeLayout rl_closeVideo;
    private ImageView iv_hiddenList;
    /**
     * Panel holding the chapter list; opened by iv_list and closed by iv_hiddenList.
     */
    private RelativeLayout rl_listTitle;


    /**
     * The order here must match VPAdapter.getPageTitle: index 0 introduction, 1 documents, 2 Q&A.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Kept as its own reference so onChat can push chat messages into it and refresh its list.
     */
    private PlayQAFragment playQAFragment;

    private ListView list_title;
    private AbsVodInfoIniter playInfoIniter;
    /**
     * Set when a drag on the seek bar starts and cleared only when a seek or non-drag position
     * message runs, so position updates cannot move the thumb under the finger.
     */
    private boolean isTouch;   //判断进度滑动事件
    /**
     * Starts true because playback begins on its own; flipped by the pause/play button and forced
     * by onStop and onRestart.
     */
    private boolean isPlaying = true;  // 判断视频是暂停和播放


    /**
     * Popup kind of the last click, read again by displayPopu to choose placement and the confirm
     * action.
     */
    private int flag;
    /**
     * Course id given to the share popup; the back popup gets 1 instead.
     */
    public int pkid;
    private String title;
    private String ClassRemarks;
    private String classpic;

    @Override
    public void initParms(Bundle parms) {
        Intent intent = getIntent();
        // Expected as "@"-separated fields; initTitle reads the fourth one.
        info = intent.getStringExtra("info");
        info.split("@");

        // The "pkid" extra must be a decimal integer string; otherwise Integer.parseInt throws
        // NumberFormatException and the screen fails to open.
        pkid = Integer.parseInt(intent.getStringExtra("pkid"));
        classpic = intent.getStringExtra("classpic");
        ClassRemarks = intent.getStringExtra("ClassRemarks");
        title = intent.getStringExtra("title");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        // Turns off the see-through status bar and paints it black to sit above the video.
        setSteepStatusBar(false);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.black);
        return R.layout.activity_play;
    }

    @Override
    public void initView(View view) {
        // Must come first: it assigns loading and tvTitleLiveroom, which the next lines and
        // initTitle use.
        initVPlayView();
        loading.setVisibility(View.VISIBLE);
        loading.show();
        initTitle();
    }

    /**
     * Only an info string with exactly four parts sets the title: "a@b@c@Math" gives "Math", while
     * three or five parts leave the layout's text unchanged.
     */
    private void initTitle() {

        if (!TextUtils.isEmpty(info)) {
            String[] split = info.split("@");
            if (split != null && split.length == 4) {
                String classTitle = split[3];
                tvTitleLiveroom.setText(classTitle);
            }
        }

    }


    private void initVPlayView() {

        videoView = (GSVideoView) findViewById(R.id.videoView);
        rl_closeVideo = (RelativeLayout) findViewById(R.id.rl_closeVideo);
        rlLiveTitle = (RelativeLayout) findViewById(R.id.rl_live_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitleLiveroom = (TextView) findViewById(R.id.tv_title_liveroom);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivShipin = (ImageButton) findViewById(R.id.iv_shipin);
        ivPausePlay = (ImageView) findViewById(R.id.iv_pause_play);

        palynowtime = (TextView) findViewById(R.id.palynowtime);
        seekbarpalyviedo = (SeekBar) findViewById(R.id.seekbarpalyviedo);
        palyalltime = (TextView) findViewById(R.id.palyalltime);
        ivList = (ImageView) findViewById(R.id.iv_list);

        tablayout = (TabLayout) findViewById(R.id.tablayout);
        vpLiveroom = (ViewPager) findViewById(R.id.vp_liveroom);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        list_title = (ListView) findViewById(R.id.list_title);
        iv_hiddenList = (ImageView) findViewById(R.id.iv_hiddenList);
        rl_listTitle = (RelativeLayout) findViewById(R.id.rl_listTitle);
        loading = (AVLoadingIndicatorView) findViewById(R.id.loading);
        rl_gone = (RelativeLayout) findViewById(R.id.rl_gone);
    }

    @Override
    public void setListener() {
        videoView.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivShipin.setOnClickListener(this);
        ivPausePlay.setOnClickListener(this);
        ivList.setOnClickListener(this);
        iv_hiddenList.setOnClickListener(this);
        // The seek listener pauses position updates during a drag and seeks when the finger lifts.
        seekbarpalyviedo.setOnSeekBarChangeListener(new SeekBarChangeListener());
    }

    @Override
    public void doBusiness(Context mContext) {

        // Set before initPlay, so it is in place before any player or vod request is created.
        GenseeConfig.isNeedChatMsg = true;
        // Order matters: fragments must exist before initVP builds the pager, animations before
        // any tap shows or hides the bars, and the initer must be created before initPlay calls
        // it.
        initFragments();
        initAnimation();
        createVodInfoIniters();
        initPlay();
        initListTitle();
        initVP();
    }

    private void initListTitle() {
        // pageList is the master chapter list that MSG_ON_INIT fills and MSG_ON_PAGE searches; the
        // adapter keeps its own copy refreshed through notifyData.
        pageAdapter = new ChapterListAdapter();
        pageList = new ArrayList<>();
        list_title.setAdapter(pageAdapter);
        list_title.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row position indexes pageList directly; this matches the rows as long as the
                // adapter copy was last refreshed from pageList.
                ChapterInfo chapterInfo = pageList.get(position);

                if (mGSOLPlayer != null) {
                    // Jumps to the time at which that document page was shown; nothing happens
                    // before the player exists.
                    mGSOLPlayer.seekTo(chapterInfo.getPageTimeStamp());
                }

            }
        });
    }

    private void initVP() {
        vpLiveroom.setAdapter(new VPAdapter(getSupportFragmentManager()));
        // setupWithViewPager creates the tabs from the adapter titles, so setIndicator can only
        // reshape them after this call.
        tablayout.setupWithViewPager(vpLiveroom);
        setIndicator(tablayout, 40, 40);
        // With three pages a limit of 3 keeps every fragment's views alive, so onChat can reach
        // PlayQAFragment's list while another tab is selected.
        vpLiveroom.setOffscreenPageLimit(3);
    }

    private void initFragments() {
        fragments = new ArrayList<>(3);
        fragments.add(new IntroduceFragment());
        fragments.add(new PlayDocFragment());
        playQAFragment = new PlayQAFragment();
        fragments.add(playQAFragment);
    }

    private void initPlay() {
        // Starts resolving the vod with the shared init parameters; the answer arrives in the
        // initer's onVodObject below.
        playInfoIniter.getVodObject(ABCConfig.getIns().getInitParam());
    }

    private void createVodInfoIniters() {
        playInfoIniter = new AbsVodInfoIniter(this, handler) {
            @Override
            public void getVodObject(InitParam param) {
                // Detaches this activity from any earlier vodSite before the base request runs, so
                // that site no longer calls back here.
                if (null != vodSite) {
                    vodSite.setVodListener(null);
                }
                super.getVodObject(param);
            }

            @Override
            public void onVodObject(final String vodId) {
                // Requests page 1 of the chat history for this vod.
                vodSite.getChatHistory(vodId, 1);
                String playpath = null;
                // An empty vodId leaves playpath null and is handed to play as-is.
                if (!TextUtils.isEmpty(vodId)) {// 播放点播
                    playpath = vodId;
                }
                // Only the first vod object creates a player; later calls do nothing while
                // mGSOLPlayer is set, and release nulls it again.
                if (mGSOLPlayer == null) {
                    mGSOLPlayer = new VODPlayer();
                    mGSOLPlayer.setGSVideoView(videoView);
                    // Posted after the video view is bound and before play starts, so subscribers
                    // receive it once a player exists.
                    EventBus.getDefault().post(new EventMsg("setDoc"));
                    mGSOLPlayer.play(playpath, PlayActivity.this, "", false);
                }

            }
        };
    }

    private void openOrCloseVideo() {

        // shipin_flag true means the picture is showing; each tap swaps the icon, flips the flag
        // and shows or hides the covering layout.
        if (shipin_flag) {
            ivShipin.setImageResource(R.drawable.shipin);
            shipin_flag = false;
            rl_closeVideo.setVisibility(View.VISIBLE);
        } else {
            ivShipin.setImageResource(R.drawable.jinzhishipin);
            shipin_flag = true;
            rl_closeVideo.setVisibility(View.INVISIBLE);
        }
    }

    private AlphaAnimation animation_show;
    private AlphaAnimation animation_hidden;

    private void initAnimation() {

        // Both fades last 500 ms; the same two instances are reused by every show and hide.
        animation_show = new AlphaAnimation(0f, 1f);
        animation_show.setDuration(500);
        animation_hidden = new AlphaAnimation(1f, 0f);
        animation_hidden.setDuration(500);

    }

    /**
     * The views are made invisible right after the fade starts; a view with a running animation is
     * still drawn by its parent until the fade ends, so the fade stays visible.
     */
    private void hiddenButton() {
        rlLiveTitle.startAnimation(animation_hidden);
        ivShipin.startAnimation(animation_hidden);
        ll_bottom.startAnimation(animation_hidden);
        rlLiveTitle.setVisibility(View.INVISIBLE);
        ivShipin.setVisibility(View.INVISIBLE);
        ll_bottom.setVisibility(View.INVISIBLE);
        // No auto-hide is needed once the bars are already hidden.
        handler.removeMessages(SHOW_HIDDEN);

    }

    private void showButton() {
        rlLiveTitle.startAnimation(animation_show);
        ivShipin.startAnimation(animation_show);
        ll_bottom.startAnimation(animation_show);
        rlLiveTitle.setVisibility(View.VISIBLE);
        ivShipin.setVisibility(View.VISIBLE);
        ll_bottom.setVisibility(View.VISIBLE);
        // Shows the bars and queues SHOW_HIDDEN to hide them again after 3000 ms.
        handler.sendEmptyMessageDelayed(SHOW_HIDDEN, 3000);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                flag = Constant.BACK_POPUP;
                // Title, remarks and icon are used only by the share popup, so the exit popup gets
                // empty strings.
                displayPopu(v, flag, 1, "", "", "");
                break;
            case R.id.videoView:
                // The title bar's visibility stands for the whole overlay: a tap on the video
                // hides it when shown and shows it otherwise.
                if (rlLiveTitle.isShown()) {
                    hiddenButton();
                } else {
                    showButton();
                }
                break;
            case R.id.iv_share:
                flag = Constant.SHARE_POPUP_SMALL;
                displayPopu(v, flag, pkid, title, ClassRemarks, classpic);
                break;
            case R.id.iv_shipin:
                // Removing first and then re-queuing restarts the 3 s countdown, so the bars stay
                // up for 3 s after each interaction.
                handler.removeMessages(SHOW_HIDDEN);
                handler.sendEmptyMessageDelayed(SHOW_HIDDEN, 3000);

                openOrCloseVideo();
                break;
            case R.id.iv_pause_play:
                // Before the player exists the button does nothing, and the icon and isPlaying
                // stay unchanged.
                if (mGSOLPlayer != null) {
                    if (isPlaying) {
                        mGSOLPlayer.pause();
                        ivPausePlay.setImageResource(R.drawable.bofang);
                        isPlaying = false;
                    } else {
                        mGSOLPlayer.resume();
                        ivPausePlay.setImageResource(R.drawable.zanting);
                        isPlaying = true;
                    }
                    handler.removeMessages(SHOW_HIDDEN);
                    handler.sendEmptyMessageDelayed(SHOW_HIDDEN, 3000);
                }
                break;
            case R.id.iv_list:

                // Refreshes the adapter from pageList, then opens the panel over the hidden
                // controls; the auto-hide is cancelled so it cannot fire while the list is open.
                pageAdapter.notifyData(pageList);
                rl_listTitle.setVisibility(View.VISIBLE);
                rlLiveTitle.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.GONE);
                ivShipin.setVisibility(View.INVISIBLE);
                handler.removeMessages(SHOW_HIDDEN);
                break;
            case R.id.iv_hiddenList:
                // Only the panel closes; the bars stay hidden until the video is tapped.
                rl_listTitle.setVisibility(View.INVISIBLE);

                break;
        }
    }


    /**
     * BACK_POPUP appears centred and SHARE_POPUP_SMALL at the bottom; in both cases the window is
     * dimmed to 30% and restored to full opacity when the popup is dismissed.
     */
    private void displayPopu(View v, int flag, int pkid, String title, String classremarks, String classIcon) {

        final MyPopupWindow myPopupWindow = new MyPopupWindow(this, flag, pkid, title, classremarks, classIcon,false);
        if (flag == Constant.BACK_POPUP) {
            myPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        } else if (flag == Constant.SHARE_POPUP_SMALL) {
            myPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }


        lightOff();

        myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        if (flag == Constant.BACK_POPUP) {

            // The exit popup's confirm button ends the session: shut down the initer, release the
            // player, close the screen, then close the popup.
            myPopupWindow.btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playInfoIniter != null) {
                        playInfoIniter.shutdown();
                    }
                    release();
                    finish();
                    myPopupWindow.dismiss();
                }
            });

        }

    }

    private void lightOff() {
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }


    /**
     * Splits whole seconds into hours, minutes and seconds, each padded to two digits: 3725 gives
     * 1 h, 2 min, 5 s, so "01:02:05". Hours do not wrap, so 360000 gives "100:00:00".
     */
    private String getTime(int playTime) {

        int hh = playTime / 3600;
        int mm = playTime % 3600 / 60;
        int ss = playTime % 3600 % 60;
        return String.format("%02d", hh) + ":" + String.format("%02d", mm) + ":" + String.format("%02d", ss);
    }



    @Override
    public void onBackPressed() {
        // The back key opens the exit confirmation instead of closing; ll_bottom is only an anchor
        // for the centred popup.
        displayPopu(ll_bottom, Constant.BACK_POPUP, 1, "", "", "");
    }

    @Override
    public void onChatHistory(String podId, List<ChatMsg> chatlist, int allPage, boolean isCache) {

    }

    @Override
    public void onQaHistory(String podId, List<QAMsg> qalist, int allPage, boolean iscache) {

    }

    @Override
    public void onVodErr(int err) {
        LogUtils.e("点播出错了     onVodErr");

    }

    @Override
    public void onVodObject(String vodId) {
        LogUtils.e("onVodObject  == " + vodId);
    }

    @Override
    public void onVodDetail(VodObject vodObject) {
        LogUtils.e("onVodDetail  == " + vodObject);
    }

    /**
     * Sends the document list as the message object and the duration in its bundle, so the chapter
     * list and seek range are built on the main thread.
     */
    @Override
    public void onInit(int result, boolean success, int duration, List<DocInfo> docInfos) {
        LogUtils.e("onInit。。。");
        Message message = new Message();
        message.what = PlayActivity.MSG.MSG_ON_INIT;
        message.obj = docInfos;
        Bundle bundle = new Bundle();
        bundle.putInt(DURATION, duration);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    @Override
    public void onPlayStop() {
        LogUtils.e("点播视频结束了。。。");
        // obtainMessage(what, obj) boxes 0 as the object; the handler takes no action on this
        // message.
        handler.sendMessage(handler.obtainMessage(
                PlayActivity.MSG.MSG_ON_STOP, 0));
    }

    @Override
    public void onPlayPause() {
        handler.sendMessage(handler.obtainMessage(
                PlayActivity.MSG.MSG_ON_PAUSE, 0));
    }

    @Override
    public void onPlayResume() {
        handler.sendMessage(handler.obtainMessage(
                PlayActivity.MSG.MSG_ON_RESUME, 0));
    }

    @Override
    public void onPosition(int position) {
        // The position is boxed so the shared seek branch of the handler can unbox it.
        handler.sendMessage(handler.obtainMessage(
                PlayActivity.MSG.MSG_ON_POSITION, Integer.valueOf(position)));
    }

    @Override
    public void onVideoSize(int position, int w, int h) {
        // Width and height are not passed on; the handler takes no action on this message.
        handler.sendMessage(handler.obtainMessage(
                PlayActivity.MSG.MSG_ON_VIDEOSIZE, 0));
    }

    @Override
    public void onPageSize(int position, int w, int h) {
        // The position sent here is matched against chapter timestamps to highlight the current
        // page.
        handler.sendMessage(handler.obtainMessage(
                PlayActivity.MSG.MSG_ON_PAGE, Integer.valueOf(position)));
    }

    @Override
    public void onSeek(int timestamp) {
        handler.sendMessage(handler.obtainMessage(
                PlayActivity.MSG.MSG_ON_SEEK, Integer.valueOf(timestamp)));
    }

    @Override
    public void onAudioLevel(int level) {
        handler.sendMessage(handler.obtainMessage(
                PlayActivity.MSG.MSG_ON_AUDIOLEVEL, Integer.valueOf(level)));
    }

    @Override
    public void onCaching(boolean caching) {
        LogUtils.e("onCaching ");
    }

    @Override
    public void onVideoStart() {
        LogUtils.e("点播视频开始播放了。。。");
        // Hides the loading indicator started in initView once the first video frame starts.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loading.hide();
                loading.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onChat(final List<ChatMsg> chatMsgs) {
        // Appends each message to the Q&A fragment, refreshes its adapter once, then scrolls to
        // the last item.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ChatMsg chatMsg : chatMsgs) {
                    playQAFragment.setData(chatMsg);
                }
                playQAFragment.adapter.notifyDataSetChanged();
                playQAFragment.listView.setSelection(playQAFragment.datas.size() - 1);
            }
        });
    }

    @Override
    public void onDocInfo(List<DocInfo> columns) {

    }

    @Override
    public void onError(int errCode) {
        LogUtils.e("点播出错了      onError");
        // The error code is boxed as the message object and mapped to a toast in the handler.
        handler.sendMessage(handler.obtainMessage(
                PlayActivity.MSG.MSG_ON_ERROR, errCode));
    }

    /**
     * true while the picture is showing; see openOrCloseVideo.
     */
    private boolean shipin_flag = true;
    /**
     * Bundle key for the duration in the MSG_ON_INIT message.
     */
    private static final String DURATION = "DURATION";
    /**
     * Kept outside the MSG values 1 to 10 so the same handler can tell it apart.
     */
    private static final int SHOW_HIDDEN = 88;
    public RelativeLayout rl_gone;

    private ChapterListAdapter pageAdapter;
    private List<ChapterInfo> pageList;
    private AVLoadingIndicatorView loading;

    /**
     * Every row reads "Section n" numbered from 1 with a transparent background;
     * setSelectedPosition stores the index and scrolls the list to that row.
     */
    private class ChapterListAdapter extends BaseAdapter {
        private int selectedPosition = 0;
        private List<ChapterInfo> pageList = new ArrayList<>();


        public void setSelectedPosition(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
            list_title.setSelection(position);
        }

        /**
         * Copies the entries so this list can be rebuilt separately from the activity's pageList,
         * which MSG_ON_INIT clears and refills.
         */
        public void notifyData(List<ChapterInfo> pageList) {
            this.pageList.clear();
            this.pageList.addAll(pageList);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public Object getItem(int position) {
            return pageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a view is inflated only when none is offered, and its holder
            // travels in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.doc_list_item_ly, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.init((ChapterInfo) getItem(position), position);
            return convertView;
        }

        private class ViewHolder {
            private TextView tv_info;
            private LinearLayout lyChapter;

            public ViewHolder(View view) {
                tv_info = (TextView) view.findViewById(R.id.tv_info);
                lyChapter = (LinearLayout) view.findViewById(R.id.chapter_ly);
            }

            public void init(ChapterInfo chapterInfo, int position) {

                // position 0 gives "第 1 节" (section 1).
                tv_info.setText("第 " + (position + 1) + " 节");

                lyChapter.setBackgroundResource(R.color.transparent);

            }
        }
    }

    /**
     * Created with the activity on the main thread, so every message below runs on the UI thread
     * no matter which thread the player calls back on.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case PlayActivity.MSG.MSG_ON_INIT: // 初始化
                    // The duration is in milliseconds: 3725000 sets the seek max to 3725000 and
                    // the label to "01:02:05".
                    int allLength = msg.getData().getInt(DURATION);
                    seekbarpalyviedo.setMax(allLength);

                    allLength = allLength / 1000;
                    palyalltime.setText(getTime(allLength));
                    if (pageAdapter != null) {
                        // Rebuilds pageList with one entry per page of each document, in document
                        // order then page order; documents with no pages add nothing, so two
                        // documents of 3 and 2 pages give 5 rows.
                        pageList.clear();
                        List<DocInfo> docInfos = null;
                        if (msg.obj != null) {
                            docInfos = (List<DocInfo>) msg.obj;

                            for (DocInfo docInfo : docInfos) {

                                List<PageInfo> pages = docInfo.getPages();
                                if (pages != null && pages.size() > 0) {
                                    for (PageInfo pageinfo : pages) {
                                        ChapterInfo chapterInfo = new ChapterInfo();
                                        chapterInfo.setDocId(docInfo.getDocId());
                                        chapterInfo.setDocName(docInfo.getDocName());
                                        chapterInfo.setDocPageNum(docInfo.getPageNum());
                                        chapterInfo.setDocType(docInfo.getType());

                                        chapterInfo.setPageTimeStamp(pageinfo.getTimeStamp());
                                        chapterInfo.setPageTitle(pageinfo.getTitle());
                                        pageList.add(chapterInfo);
                                    }
                                }
                            }

                        }
                        pageAdapter.notifyData(pageList);
                    }
                    break;
                case PlayActivity.MSG.MSG_ON_STOP: // 停止播放
                    break;
                case PlayActivity.MSG.MSG_ON_POSITION: // 当前播放位置
                    // Position updates are skipped during a drag; otherwise they fall through to
                    // the seek branch.
                    if (isTouch) {
                        return;
                    }
                    // 不拖动时与拖动位置一样更新进度
                case PlayActivity.MSG.MSG_ON_SEEK: // 拖动位置
                    // Any seek result ends drag mode, since onStopTrackingTouch asks for the seek
                    // but leaves isTouch set until this message runs.
                    isTouch = false;
                    int anyPosition = (Integer) msg.obj;
                    seekbarpalyviedo.setProgress(anyPosition);
                    anyPosition = anyPosition / 1000;
                    palynowtime.setText(getTime(anyPosition));
                    break;
                case PlayActivity.MSG.MSG_ON_VIDEOSIZE: // 视频大小
                    break;
                case PlayActivity.MSG.MSG_ON_PAGE: // 播放页面通知
                    // Selects the first chapter whose timestamp equals the page position exactly;
                    // with no match the selection stays as it was.
                    int stamp = (Integer) msg.obj;
                    int size = pageList.size();
                    for (int i = 0; i < size; i++) {
                        ChapterInfo pageInfo = pageList.get(i);
                        if (pageInfo.getPageTimeStamp() == stamp) {
                            if (pageAdapter != null) {
                                pageAdapter.setSelectedPosition(i);
                            }
                            break;
                        }
                    }
                    break;
                case PlayActivity.MSG.MSG_ON_AUDIOLEVEL:// 当前音频值
                    break;
                case PlayActivity.MSG.MSG_ON_ERROR:
                    int err = (Integer) msg.obj;
                    // Codes 1 to 5 map to failures of play, pause, resume, stop and seek; any
                    // other code shows nothing.
                    switch (err) {
                        case 1:
                            Toast.makeText(getApplicationContext(), "播放失败", Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(getApplicationContext(), "暂停失败", Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            Toast.makeText(getApplicationContext(), "恢复失败", Toast.LENGTH_SHORT).show();
                            break;
                        case 4:
                            Toast.makeText(getApplicationContext(), "停止失败", Toast.LENGTH_SHORT).show();
                            break;
                        case 5:
                            Toast.makeText(getApplicationContext(), "进度变化失败", Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
                case PlayActivity.MSG.MSG_ON_PAUSE:
                    // 1 while the player reports a pause and 0 after a resume; isPlaying is kept
                    // apart by the button and lifecycle methods.
                    VIEDOPAUSEPALY = 1;
                    break;
                case PlayActivity.MSG.MSG_ON_RESUME:
                    VIEDOPAUSEPALY = 0;
                    break;
                case PlayActivity.SHOW_HIDDEN:
                    hiddenButton();
                    handler.removeMessages(SHOW_HIDDEN);
                    break;
            }

        }


    };

    public String info;

    /**
     * Message kinds for player callbacks forwarded to the handler.
     */
    interface MSG {
        int MSG_ON_INIT = 1;
        int MSG_ON_STOP = 2;
        int MSG_ON_POSITION = 3;
        int MSG_ON_VIDEOSIZE = 4;
        int MSG_ON_PAGE = 5;
        int MSG_ON_SEEK = 6;
        int MSG_ON_AUDIOLEVEL = 7;
        int MSG_ON_ERROR = 8;
        int MSG_ON_PAUSE = 9;
        int MSG_ON_RESUME = 10;
    }


    private int VIEDOPAUSEPALY = 0;

    private void stopPlay() {
        if (mGSOLPlayer != null) {
            mGSOLPlayer.stop();
        }

    }

    /**
     * Stops, then releases and nulls the player, so every later null check treats it as gone and a
     * second call does nothing.
     */
    private void release() {
        stopPlay();
        if (mGSOLPlayer != null) {
            mGSOLPlayer.release();
            mGSOLPlayer = null;
        }

    }

    /**
     * 进度条
     */
    private class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {


        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Cancels the auto-hide while dragging; onStopTrackingTouch queues it again for 3 s
            // later.
            isTouch = true;
            handler.removeMessages(SHOW_HIDDEN);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mGSOLPlayer != null) {
                // Progress shares the millisecond unit of reported positions, so it is passed to
                // seekTo unchanged.
                mGSOLPlayer.seekTo(seekBar.getProgress());
                LogUtils.e("进度变化开始");
            }
            handler.sendEmptyMessageDelayed(SHOW_HIDDEN, 3000);
        }

    }

    public VODPlayer mGSOLPlayer;
    public GSVideoView videoView;


    /**
     * 通过反射，修改indicator的宽度
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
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
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * A fixed count of 3 matches the fragments list built in initFragments.
     */
    private class VPAdapter extends FragmentPagerAdapter {
        public VPAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            String title;

            if (position == 0) {
                title = "简介";
            } else if (position == 1) {
                title = "文档";
            } else {
                title = "问答";
            }
            return title;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return 3;
        }


    }


    @Override
    protected void onStop() {
        super.onStop();
        if (mGSOLPlayer!=null){
            mGSOLPlayer.pause();
            isPlaying=false;
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mGSOLPlayer!=null){
            mGSOLPlayer.resume();
            isPlaying=true;
        }

    }

    @Override
    protected void onDestroy() {
        // Also when the system closes the screen without the exit popup: the initer and the player
        // are released (after the popup's release the player is null), and no queued message runs.
        if (playInfoIniter != null) {
            playInfoIniter.shutdown();
        }
        release();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
