/*
 * Builds a PopupWindow whose layout, width and animation are chosen by an int flag matched against
 * Constant values, and handles clicks on the buttons it wires to itself. Share buttons from the
 * big and small course layouts call sharebig with the course fields; those from the dub layout
 * call sharedub with the dub fields. Each share builds a UMWeb link with title, thumbnail and
 * description, sends it through ShareAction and reports the outcome by toast via umShareListener.
 * Several of the other layouts only expose their views as public fields without listeners here.
 */
package com.abc.online.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.online.R;
import com.abc.online.utils.Constant;
import com.abc.online.utils.LogUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

/**
 * 自定义PopupWindow内部的按钮点击事件需要自己编写
 * 配合弹出布局文件使用
 */

public class MyPopupWindow extends PopupWindow implements View.OnClickListener {


    /**
     * Cast from the constructor's context and handed to ShareAction, so every constructor needs an
     * Activity or throws ClassCastException.
     */
    private Activity activity;
    private View mContentView;
    private LayoutInflater mInflater;
    Context mContext;
    public TextView btn_order_cancle;
    public TextView btn_order_sure;
    public TextView tv_kecheng;
    public TextView tv_shouhou;
    public TextView tv_tell;
    public TextView tv_update;
    public TextView tv_info_1;
    public TextView tv_cancle_update;
    public TextView btnCancel;
    public TextView btnSure;
    public RelativeLayout rlhead;
    public TextView btn_cancel_logout;
    public TextView btn_sure_logout;
    public TextView tv_paizhao;
    public TextView tv_xiangce;
    public TextView tv_quxiao;
    private ImageButton ib_pengyouquan;
    private ImageButton ib_weixin;
    private ImageButton ib_qq;
    private ImageButton ib_weibo;
    private TextView tv_cancle_share;
    private TextView btn_i_got_it;
    public RecyclerView dub_recyclerView;
    private ImageButton ibPengyouquanSmall;
    private ImageButton ibWeixinSmall;
    private ImageButton ibQqSmall;
    private ImageButton ibWeiboSmall;
    //直播没开始
    public TextView btn_sure_zhibo;
    public TextView tv_title;
    //配音分享
    public ImageButton dub_pengyouquan, dub_weixin, dub_qq, dub_weibo;
    //配音标题
    public TextView dub_cancle, dub_tv;

    /**
     * pkid, title, classremarks, classIcon and isYuYue are public and read only when a share
     * button is tapped, so sharebig uses whatever values they hold at that moment.
     */
    public int pkid;
    public String title;
    public String classremarks;
    public String classIcon;
    public TextView tv_tishi;
    public boolean isYuYue;
    public TextView tv_cancle_kefu;
    /**
     * Both are set only by the dub constructor and stay null otherwise; sharedub receives them
     * from onClick.
     */
    private String coverPath;
    private String dubProductionId;


    /*配音值接入*/
    public MyPopupWindow(Context context, int flag, String dubProductionId, String title, String coverPath) {
        // Stores the dub fields; the course fields keep their defaults, for example pkid 0 and
        // isYuYue false.
        super(context);
        this.dubProductionId = dubProductionId;
        this.title = title;
        this.coverPath = coverPath;
        mContext = context;
        activity = (Activity) context;
        initmInflater(context, flag);
    }


    /*课程分享构造方法*/
    public MyPopupWindow(Context context, int flag, int pkid, String title, String classremarks, String classIcon, boolean isYuYue) {
        // Stores the course fields before building the layout so the share buttons of the big or
        // small layout have data to send.
        super(context);
        mContext = context;
        activity = (Activity) context;
        this.pkid = pkid;
        this.title = title;
        this.classremarks = classremarks;
        this.classIcon = classIcon;
        this.isYuYue = isYuYue;
        initmInflater(context, flag);
    }

    /*基本构造方法*/
    public MyPopupWindow(Context context, int flag) {
        // Leaves every share field at its default, so this form fits the layouts that do not
        // share.
        super(context);
        mContext = context;
        activity = (Activity) context;
        initmInflater(context, flag);
    }

    /*根据flag的值弹出对应布局文件*/
    private void initmInflater(Context context, int flag) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each branch inflates a layout with no parent and finds the views its handler needs; a
        // flag that matches no branch leaves mContentView null before setContentView.
        if (flag == Constant.SHARE_POPUP_BIG) {
            mContentView = mInflater.inflate(R.layout.layout_popup_share_big, null);
            // The view lookup must run first, because the listener method dereferences the buttons
            // it finds; the small layout follows the same order.
            initShareBigView();
            initShareBigListener();

        } else if (flag == Constant.SHARE_POPUP_SMALL) {
            mContentView = mInflater.inflate(R.layout.layout_popup_share_small, null);
            initShareSmallView();
            initShareSmallListener();
        } else if (flag == Constant.SHARE_POPUP_DUB) {
            mContentView = mInflater.inflate(R.layout.layout_popup_share_dub, null);
            initDubShareView();
        } else if (flag == Constant.UPDATE_POPUP) {
            mContentView = mInflater.inflate(R.layout.layout_popupwindow_update, null);
            initUpdateView();

        } else if (flag == Constant.BACK_POPUP) {
            mContentView = mInflater.inflate(R.layout.layout_popup_back, null);
            initBackView();
        } else if (flag == Constant.CHANGE_PHOTO) {
            mContentView = mInflater.inflate(R.layout.layout_popup_change_photo, null);
            initChangePhotoView();
        } else if (flag == Constant.LOGOUT) {
            mContentView = mInflater.inflate(R.layout.layout_popup_logout, null);
            initLogoutView();
        } else if (flag == Constant.CANCLE_ORDER) {
            mContentView = mInflater.inflate(R.layout.layout_popup_cancle_order, null);
            initCancleOrderView();
        } else if (flag == Constant.CONTACT_KEFU) {
            mContentView = mInflater.inflate(R.layout.layout_popup_contact_kefu, null);
            initContactView();
        } else if (flag == Constant.ZHIBO_WEIKAISHI) {
            mContentView = mInflater.inflate(R.layout.layout_popup_zhibo_weikaishi, null);
            initzhiboView();
        } else if (flag == Constant.YUYUE) {
            mContentView = mInflater.inflate(R.layout.layout_popup_yuyue, null);
            inityuyueView();
        } else if (flag == Constant.DubScore) {
            mContentView = mInflater.inflate(R.layout.layout_popup_dubscore, null);
            initDubScoreView();
        }

        //设置内容视图
        setContentView(mContentView);

        //设置宽高
        if (flag == Constant.CHANGE_PHOTO || flag == Constant.SHARE_POPUP_BIG || flag == Constant.SHARE_POPUP_SMALL || flag == Constant.CONTACT_KEFU || flag == Constant.DubScore || flag == Constant.SHARE_POPUP_DUB) {
            // The six flags in this group get MATCH_PARENT width, for example CHANGE_PHOTO; any
            // other flag, such as LOGOUT or BACK_POPUP, gets WRAP_CONTENT.
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        /*设置动画*/
        if (flag == Constant.CHANGE_PHOTO || flag == Constant.SHARE_POPUP_BIG || flag == Constant.SHARE_POPUP_SMALL || flag == Constant.CONTACT_KEFU || flag == Constant.DubScore || flag == Constant.SHARE_POPUP_DUB) {
            // The same six flags and ZHIBO_WEIKAISHI use PopupChangePhoto; every other flag, for
            // example UPDATE_POPUP, uses the MyPopupWindow style.
            setAnimationStyle(R.style.PopupChangePhoto);
        } else if (flag == Constant.ZHIBO_WEIKAISHI) {
            setAnimationStyle(R.style.PopupChangePhoto);
        } else {
            setAnimationStyle(R.style.MyPopupWindow);
        }
        //设置背景
        setBackgroundDrawable(new ColorDrawable());

        // Focusable lets the popup take key events, so the back key reaches it while it is open.
        this.setFocusable(true);
        //设置可触
        setOutsideTouchable(true);
        setTouchable(true);
        // The interceptor runs before the window's own touch handling.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes ACTION_OUTSIDE before the window handles it; every other
                // event returns false and passes through.
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Wires rlhead and the four dub share buttons to onClick, where the share buttons route to
     * sharedub with dubProductionId, title and coverPath.
     */
    private void initDubShareView() {
        rlhead = (RelativeLayout) mContentView.findViewById(R.id.rlhead);
        dub_cancle = (TextView) mContentView.findViewById(R.id.dub_cancle);
        dub_qq = (ImageButton) mContentView.findViewById(R.id.dub_qq);
        dub_weibo = (ImageButton) mContentView.findViewById(R.id.dub_weibo);
        dub_weixin = (ImageButton) mContentView.findViewById(R.id.dub_weixin);
        dub_pengyouquan = (ImageButton) mContentView.findViewById(R.id.dub_pengyouquan);

        rlhead.setOnClickListener(this);
        dub_qq.setOnClickListener(this);
        dub_weibo.setOnClickListener(this);
        dub_weixin.setOnClickListener(this);
        dub_pengyouquan.setOnClickListener(this);

    }


    /**
     * Finds the list and title and leaves them empty; any data reaches them through the public
     * fields.
     */
    private void initDubScoreView() {
        dub_recyclerView = (RecyclerView) mContentView.findViewById(R.id.recyclerview_word);
        dub_tv = (TextView) mContentView.findViewById(R.id.dialog_title);

    }

    private void inityuyueView() {
    }

    /*初始化直播弹窗*/
    private void initzhiboView() {
        // Both views go to onClick, which has no case for their IDs.
        tv_title = (TextView) mContentView.findViewById(R.id.tv_title);
        btn_sure_zhibo = (TextView) mContentView.findViewById(R.id.btn_sure_zhibo);
        tv_title.setOnClickListener(this);
        btn_sure_zhibo.setOnClickListener(this);
    }

    /*初始化联系客服弹窗*/
    private void initContactView() {
        // No listeners are set here; all four views are public fields.
        tv_tell = (TextView) mContentView.findViewById(R.id.tv_tell);
        tv_shouhou = (TextView) mContentView.findViewById(R.id.tv_shouhou);
        tv_kecheng = (TextView) mContentView.findViewById(R.id.tv_kecheng);
        tv_cancle_kefu = (TextView) mContentView.findViewById(R.id.tv_cancle_kefu);
    }

    /*初始化取消订单弹窗*/
    private void initCancleOrderView() {
        // Both buttons are left without listeners for the code that opens this popup.
        btn_order_cancle = (TextView) mContentView.findViewById(R.id.btn_order_cancle);
        btn_order_sure = (TextView) mContentView.findViewById(R.id.btn_order_sure);
    }

    /*初始化退出登录弹窗*/
    private void initLogoutView() {
        // Found but not wired; the public fields carry the logout buttons out.
        btn_cancel_logout = (TextView) mContentView.findViewById(R.id.btn_cancel_logout);
        btn_sure_logout = (TextView) mContentView.findViewById(R.id.btn_sure_logout);
    }

    /*初始化修改头像弹窗*/
    private void initChangePhotoView() {
        // Only looks up the three options; nothing handles their clicks here.
        tv_paizhao = (TextView) mContentView.findViewById(R.id.tv_paizhao);
        tv_xiangce = (TextView) mContentView.findViewById(R.id.tv_xiangce);
        tv_quxiao = (TextView) mContentView.findViewById(R.id.tv_quxiao);
    }

    /*初始化返回键弹窗*/
    private void initBackView() {
        btnCancel = (TextView) mContentView.findViewById(R.id.btn_cancel);
        btnSure = (TextView) mContentView.findViewById(R.id.btn_sure);
        // tv_tishi is exposed but not wired; of the two buttons, only btn_cancel has a case in
        // onClick.
        tv_tishi = (TextView) mContentView.findViewById(R.id.tv_tishicontent);
        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    /*初始化软件升级弹窗*/
    private void initUpdateView() {
        // No listeners here; the update views are reached through the public fields.
        tv_cancle_update = (TextView) mContentView.findViewById(R.id.tv_cancle_update);
        tv_update = (TextView) mContentView.findViewById(R.id.tv_update);
        tv_info_1 = (TextView) mContentView.findViewById(R.id.tv_info_1);
    }

    /*初始化小弹窗点击事件*/
    private void initShareSmallListener() {
        // Every button here except the cancel text leads to sharebig, so the course constructor
        // should have set the course fields.
        ibPengyouquanSmall.setOnClickListener(this);
        ibWeixinSmall.setOnClickListener(this);
        ibQqSmall.setOnClickListener(this);
        ibWeiboSmall.setOnClickListener(this);
        tv_cancle_share.setOnClickListener(this);
    }

    /*初始化小弹窗*/
    private void initShareSmallView() {
        ibPengyouquanSmall = (ImageButton) mContentView.findViewById(R.id.ib_pengyouquan_small);
        ibWeixinSmall = (ImageButton) mContentView.findViewById(R.id.ib_weixin_small);
        ibQqSmall = (ImageButton) mContentView.findViewById(R.id.ib_qq_small);
        ibWeiboSmall = (ImageButton) mContentView.findViewById(R.id.ib_weibo_small);
        tv_cancle_share = (TextView) mContentView.findViewById(R.id.tv_cancle_share);
    }

    /*初始化大弹窗控件*/
    private void initShareBigView() {
        // btn_i_got_it only dismisses; the four image buttons share the course.
        btn_i_got_it = (TextView) mContentView.findViewById(R.id.btn_i_got_it);
        ib_pengyouquan = (ImageButton) mContentView.findViewById(R.id.ib_pengyouquan);
        ib_weixin = (ImageButton) mContentView.findViewById(R.id.ib_weixin);
        ib_qq = (ImageButton) mContentView.findViewById(R.id.ib_qq);
        ib_weibo = (ImageButton) mContentView.findViewById(R.id.ib_weibo);
    }

    /*初始化大弹窗单击事件*/
    private void initShareBigListener() {
        btn_i_got_it.setOnClickListener(this);
        ib_pengyouquan.setOnClickListener(this);
        ib_weixin.setOnClickListener(this);
        ib_qq.setOnClickListener(this);
        ib_weibo.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        SHARE_MEDIA share;
        // Each share button maps to a SHARE_MEDIA and a number (WEIXIN_CIRCLE 1, WEIXIN 2, QQ 3,
        // SINA 4), shares, then dismisses. Big and small course buttons make identical sharebig
        // calls. IDs with no case, such as btn_sure, tv_title, btn_sure_zhibo and rlhead, fall to
        // default and leave the popup open.
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.ib_pengyouquan:
                share = SHARE_MEDIA.WEIXIN_CIRCLE;
                sharebig(share, 1, pkid, title, classremarks, classIcon, isYuYue);
                // dismiss follows the share call at once; the outcome arrives separately through
                // umShareListener.
                dismiss();
                break;
            case R.id.ib_weixin:
                share = SHARE_MEDIA.WEIXIN;
                sharebig(share, 2, pkid, title, classremarks, classIcon, isYuYue);
                dismiss();
                break;
            case R.id.ib_qq:
                share = SHARE_MEDIA.QQ;
                sharebig(share, 3, pkid, title, classremarks, classIcon, isYuYue);
                dismiss();
                break;
            case R.id.ib_weibo:
                share = SHARE_MEDIA.SINA;
                sharebig(share, 4, pkid, title, classremarks, classIcon, isYuYue);
                dismiss();
                break;
            case R.id.btn_i_got_it:
                dismiss();
                break;
            case R.id.dub_pengyouquan:
                share = SHARE_MEDIA.WEIXIN_CIRCLE;
                // Dub shares pass an empty string as the description argument; sharedub builds its
                // own description from Constant.nickname.
                sharedub(share, 1, dubProductionId, title, "", coverPath);
                dismiss();
                break;
            case R.id.dub_weixin:
                share = SHARE_MEDIA.WEIXIN;
                sharedub(share, 2, dubProductionId, title, "", coverPath);
                dismiss();
                break;
            case R.id.dub_qq:
                share = SHARE_MEDIA.QQ;
                sharedub(share, 3, dubProductionId, title, "", coverPath);
                dismiss();
                break;
            case R.id.dub_weibo:
                share = SHARE_MEDIA.SINA;
                sharedub(share, 4, dubProductionId, title, "", coverPath);
                dismiss();
                break;
            case R.id.ib_pengyouquan_small:
                share = SHARE_MEDIA.WEIXIN_CIRCLE;
                sharebig(share, 1, pkid, title, classremarks, classIcon, isYuYue);
                dismiss();
                break;
            case R.id.ib_weixin_small:
                share = SHARE_MEDIA.WEIXIN;
                sharebig(share, 2, pkid, title, classremarks, classIcon, isYuYue);
                dismiss();
                break;
            case R.id.ib_qq_small:
                share = SHARE_MEDIA.QQ;
                sharebig(share, 3, pkid, title, classremarks, classIcon, isYuYue);
                dismiss();
                break;
            case R.id.ib_weibo_small:
                share = SHARE_MEDIA.SINA;
                sharebig(share, 4, pkid, title, classremarks, classIcon, isYuYue);
                dismiss();
                break;
            case R.id.tv_cancle_share:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Created during instance initialisation and shared by every share; mContext is read only when
     * a callback fires, after the constructor has set it.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(mContext, "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(mContext, "分享失败啦 ", Toast.LENGTH_SHORT).show();
            // The throwable is checked before logging because the callback may pass null.
            if (throwable != null) {
                LogUtils.e(throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(mContext, "分享取消啦", Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Shares the dub page as a web link carrying dubProductionId, with the given title, a
     * thumbnail taken from coverPath and a description built from Constant.nickname.
     */
    private void sharedub(final SHARE_MEDIA share, int flag, String dubProductionId, String title, String classremarks, String coverPath) {
        final UMImage thumb;

        // A non-null, non-empty coverPath is read as a local file; null or "" falls back to the
        // dubfengmian drawable, so coverPath "" yields the drawable.
        if (null != coverPath && coverPath.length() > 0) {
            File file = new File(coverPath);
            thumb = new UMImage(mContext, file);
        } else {
            thumb = new UMImage(mContext, R.drawable.dubfengmian);
        }
        // dubProductionId is appended without encoding; a null id becomes the text null in the
        // link.
        String Url = "http://mobile.share.example/link/dubShare/index.html?dubProductionId=" + dubProductionId;
        UMWeb web = new UMWeb(Url);
        LogUtils.e("分享地址" + Url);

        if (flag == 1) {
            web.setTitle(title);//标题
        } else {
            web.setTitle(title);//标题
        }

        web.setThumb(thumb);   //缩略图
        // Constant.nickname is read at share time and appears twice in the description.
        web.setDescription(Constant.nickname + "的作品赏析。" + Constant.nickname + "邀你一起读诗！一款能爱上英语的APP");//描述
        // ShareAction is built on activity, targets the chosen platform, attaches the web link and
        // a fixed text, and reports back through umShareListener.
        new ShareAction(activity).setPlatform(share)
                .withMedia(web)
                .withText("[ABC英语VIP]纯正美加外教，海量免费公开课等你来学")
                .setCallback(umShareListener)
                .share();
    }


    /**
     * Shares a course page as a web link keyed by pkid, with title, a thumbnail from classIcon and
     * classremarks as the description.
     */
    private void sharebig(final SHARE_MEDIA share, int flag, int pkid, String title, String classremarks, String classIcon, boolean isYuYue) {

        // classIcon is appended to a fixed host with no separator, so it must begin with a slash;
        // a null classIcon becomes the text null.
        final UMImage thumb = new UMImage(mContext, "http://203.0.113.10" + classIcon);
        String Url;

        //正式服分享地址
        if (isYuYue) {
            Url = "http://mobile.share.example/share/index.html?courseScheduleId=" + pkid;
        } else {
            Url = "http://mobile.share.example/shareRecord/index.html?courseScheduleId=" + pkid;
        }
        UMWeb web = new UMWeb(Url);
        LogUtils.e("分享地址" + Url);

        if (flag == 1) {
            web.setTitle(title);//标题
        } else {
            web.setTitle(title);//标题
        }

        web.setThumb(thumb);   //缩略图
        // classremarks becomes the description; the basic constructor leaves it null.
        web.setDescription(classremarks);//描述
        // Same ShareAction chain as sharedub, so the outcome also comes back through
        // umShareListener as a toast.
        new ShareAction(activity).setPlatform(share)
                .withMedia(web)
                .withText("[ABC英语VIP]纯正美加外教，海量免费公开课等你来学")
                .setCallback(umShareListener)
                .share();
    }
}
