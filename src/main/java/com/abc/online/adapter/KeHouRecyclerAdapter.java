/*
 * Backs a RecyclerView of course rows in one of two modes, chosen by flag at construction: booked
 * courses (Constant.KEBIAO) drawn from alredayOrderDatas, or after-class review (Constant.KEHOU)
 * drawn from keHouDatas. Each bind fills the row's texts and Glide images and attaches click
 * handlers that send OkHttp GET requests. Their callbacks parse the JSON with Gson and then either
 * show a Toast or start another activity. Booked rows can enter a live classroom as student or
 * parent, or cancel the booking through a dimming popup that removes the row on success; review
 * rows open playback or the evaluation screens. The Gensee InitParam field is rebuilt on every
 * bind and is filled and handed to ABCConfig only when a playback request succeeds.
 */
package com.abc.online.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.online.R;
import com.abc.online.activity.LiveClassroomActivity;
import com.abc.online.activity.PingjiaActivity;
import com.abc.online.activity.PingjiaHouActivity;
import com.abc.online.activity.PlayActivity;
import com.abc.online.bean.AlreadyOrderBean;
import com.abc.online.bean.GetNewClassInfo;
import com.abc.online.bean.KeHouBean;
import com.abc.online.bean.PlayInfoBean;
import com.abc.online.bean.RegisterBean;
import com.abc.online.gensee.ABCConfig;
import com.abc.online.gensee.EventMsg;
import com.abc.online.ui.MyPopupWindow;
import com.abc.online.utils.Constant;
import com.abc.online.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import okhttp3.Call;

public class KeHouRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private Activity activity;
    private int flag;//1:预约课程,2:课后回顾
    /**
     * Both lists are stored by reference with no copy, so the removals made in cancleOrder also
     * shrink the caller's list.
     */
    private List<AlreadyOrderBean.ContentBean> alredayOrderDatas;
    private List<KeHouBean.ContentBean> keHouDatas;
    /**
     * Replaced by initParam() on every bind; the playback callback fills whichever instance the
     * most recent bind created.
     */
    private InitParam mInitParam;
    /**
     * Request URL for playback, overwritten on each playback click.
     */
    private String Url;

    public KeHouRecyclerAdapter(Context mContext, int falg,
                                List<AlreadyOrderBean.ContentBean> alredayOrderDatas,
                                List<KeHouBean.ContentBean> keHouDatas) {
        this.mContext = mContext;
        // The context passed in must be an Activity, or this cast throws ClassCastException; the
        // activity is later used for startActivity and for window dimming.
        this.activity = (Activity) mContext;
        this.flag = falg;
        this.alredayOrderDatas = alredayOrderDatas;
        this.keHouDatas = keHouDatas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params while leaving it to RecyclerView to attach the view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_kehou, parent, false);
        return new KeHouViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates KeHouViewHolder.
        KeHouViewHolder keHouViewHolder = (KeHouViewHolder) holder;
        keHouViewHolder.setData(position);
        // Runs on every bind, so mInitParam is a fresh object after each row is drawn.
        initParam();

    }

    @Override
    public int getItemCount() {
        int size =0;
        // An unknown flag or a null list for the chosen mode gives 0 rows, so setData never
        // indexes a null list.
        if (flag == Constant.KEBIAO){
            if (alredayOrderDatas!=null){
                size = alredayOrderDatas.size();
            }
        }else if (flag == Constant.KEHOU){
            if (keHouDatas!=null){
                size = keHouDatas.size();
            }
        }
        return size;
    }

    /**
     * Finds the row views once per holder; mode-wide setup happens in the constructor and per-row
     * content in setData.
     */
    class KeHouViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_icon;
        private ImageView iv_photo;
        private TextView btn_button1;
        private TextView btn_button;
        private TextView btn_jiazhang;
        private TextView tv_startTime;
        private TextView tv_date_week;
        private TextView tv_type;
        private TextView tv_title;
        private TextView tv_teacherName;
        private ImageView iv_tab;
        private TextView tv_tab;
        private String picUrl;

        public KeHouViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            btn_button1 = (TextView) itemView.findViewById(R.id.btn_button1);
            btn_button = (TextView) itemView.findViewById(R.id.btn_button);
            btn_jiazhang = (TextView) itemView.findViewById(R.id.btn_jiazhang);
            tv_startTime = (TextView) itemView.findViewById(R.id.tv_startTime);
            tv_date_week = (TextView) itemView.findViewById(R.id.tv_date_week);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_teacherName = (TextView) itemView.findViewById(R.id.tv_teacherName);
            iv_tab = (ImageView) itemView.findViewById(R.id.iv_tab);
            tv_tab = (TextView) itemView.findViewById(R.id.tv_tab);
            btn_button1.setVisibility(View.VISIBLE);
            // The flag is fixed for the adapter's lifetime, so this booked-mode setup is done once
            // per holder rather than on each bind.
            if (flag == Constant.KEBIAO) {
                btn_jiazhang.setVisibility(View.VISIBLE);
                tv_startTime.setVisibility(View.GONE);
                btn_button1.setText("进入教室");
                btn_button.setText("取消预约");
                btn_button.setTextColor(mContext.getResources().getColor(R.color.text_666));
                btn_button.setBackgroundResource(R.drawable.btn_shape);
            }
        }

        public void setData(int position) {
            if (flag == Constant.KEBIAO) {
                final AlreadyOrderBean.ContentBean contentBean = alredayOrderDatas.get(position);
                final int pkid = contentBean.getPkid();
                final String startDate = contentBean.getStartDate();
                String classpic = contentBean.getClassPic();
                contentBean.getClassType();
                String title = contentBean.getTitle();
                String teacherName = contentBean.getRealname();
                contentBean.getAttendeetoken();
                contentBean.getWebcastnumber();
                String dayTime = contentBean.getDayTime();
                String pic = contentBean.getPic();
                String ClassRemarks = contentBean.getClassRemarks();
                String state = contentBean.getState();
                tv_date_week.setText(startDate);
                // Holders are recycled, so the tag is hidden first; without this a row could keep
                // a tag left over from an earlier row.
                iv_tab.setVisibility(View.GONE);
                tv_tab.setVisibility(View.GONE);
                // A "not started" state shows a tag only when dayTime is non-empty, with "今天" and
                // "明天" picking the today or tomorrow image and text. An "in progress" state shows
                // the live tag, and any other state leaves the tag hidden.
                if ("未开始".equals(state)) {
                    if (!TextUtils.isEmpty(dayTime)){
                    iv_tab.setVisibility(View.VISIBLE);
                    tv_tab.setVisibility(View.VISIBLE);
                    if ("今天".equals(dayTime)){
                        iv_tab.setImageResource(R.drawable.jinribiaoqian);
                        tv_tab.setText("今天");
                    }else if ("明天".equals(dayTime)){
                        iv_tab.setImageResource(R.drawable.mingribiaoqian);
                        tv_tab.setText("明天");
                    }
                    }
                }else if ("进行中".equals(state)){
                    iv_tab.setVisibility(View.VISIBLE);
                    tv_tab.setVisibility(View.VISIBLE);
                    iv_tab.setImageResource(R.drawable.zhengzaizhibo );
                    tv_tab.setText("正在直播");
                }
                // pic and classpic are appended to this base, so they are expected to be
                // server-relative paths.
                picUrl = "http://203.0.113.10";
                // Circle-cropped teacher avatar that fades in over 300 ms and shows the
                // placeholder while loading and on error.
                Glide.with(mContext).load(picUrl + pic)
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .crossFade(300)
                        .placeholder(R.drawable.touxiangzhanweitu)
                        .fallback(R.drawable.touxiangzhanweitu)
                        .error(R.drawable.touxiangzhanweitu)//图片异常
                        .into(iv_photo);
                // Class cover with corner radius 10 and margin 0 on all corners.
                Glide.with(mContext).load(picUrl + classpic)
                        .bitmapTransform(new RoundedCornersTransformation(mContext, 10, 0, RoundedCornersTransformation.CornerType.ALL))
                        .crossFade(300)
                        .placeholder(R.drawable.kechengzhanweitu)
                        .fallback(R.drawable.class_icon)
                        .error(R.drawable.class_icon)//图片异常
                        .into(iv_icon);
                LogUtils.e("图片地址：" + picUrl + classpic);
                tv_type.setText(title);
                tv_title.setText(ClassRemarks);
                tv_teacherName.setText(teacherName);
                // pkid and position are captured at bind time. btn_button1 enters the classroom as
                // a student (isParent false) and btn_jiazhang enters as a parent (isParent true).
                btn_button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getNewClassInfo(false, pkid);
                    }
                });
                btn_jiazhang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getNewClassInfo(true, pkid);
                    }
                });
                // The captured position is refreshed when notifyItemRangeChanged in cancleOrder
                // rebinds the rows after a removal.
                btn_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        displayPopu(v, pkid, position);
                    }
                });

            } else if (flag == Constant.KEHOU) {
                //课后回顾
                final KeHouBean.ContentBean bean = keHouDatas.get(position);
                final int pkid = bean.getPkid();
                final String starting_time = bean.getStartDate();
                final String classPic = bean.getClassPic();
                bean.getClassType();
                final String title = bean.getTitle();
                final String realname = bean.getRealname();
                final String pic = bean.getPic();
                final String ClassRemarks = bean.getClassRemarks();
                String assessType = bean.getAssessType();
                // Only "1" gets the view label; any other value, null included, gets the evaluate
                // label.
                if ("1".equals(assessType)){
                    btn_button1.setText("查看评价");
                }else {
                    btn_button1.setText("评价");
                }
                bean.getAttendeetoken();
                bean.getWebcastnumber();
                tv_date_week.setText(starting_time);
                picUrl = "http://203.0.113.10";
                Glide.with(mContext).load(picUrl + pic)
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .crossFade(300)
                        .placeholder(R.drawable.touxiangzhanweitu)
                        .error(R.drawable.touxiangzhanweitu)//请求失败
                        .fallback(R.drawable.touxiangzhanweitu)
                        .into(iv_photo);
                Glide.with(mContext).load(picUrl + classPic)
                        .bitmapTransform(new RoundedCornersTransformation(mContext, 10, 0, RoundedCornersTransformation.CornerType.ALL))
                        .crossFade(300)
                        .placeholder(R.drawable.kechengzhanweitu)
                        .fallback(R.drawable.class_icon)
                        .error(R.drawable.class_icon)//图片异常
                        .into(iv_icon);
                tv_type.setText(title);
                tv_title.setText(ClassRemarks);
                tv_teacherName.setText(realname);
                // The constructor hides tv_startTime only in booked mode, so review mode hides it
                // here on each bind.
                tv_startTime.setVisibility(View.GONE);
                // Asks the server for the playback room of this schedule and opens PlayActivity
                // with it.
                btn_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Url = "http://203.0.113.10/abc-api/course/getPlayBackVideo?scheduleId="
                                + pkid;
                        // connTimeOut(2000) sets a 2-second connect timeout; a timeout or network
                        // failure goes to onError.
                        OkHttpUtils.get()
                                .url(Url)
                                .build()
                                .connTimeOut(2000)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        LogUtils.e("请求点播间id失败" + e);
                                        Toast.makeText(mContext, "打开失败，请检查网络链接", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        LogUtils.e("请求点播间id成功");
                                        LogUtils.e("请求点播间id成功" + response);
                                        PlayInfoBean playInfoBean;
                                        // Malformed JSON becomes null and falls through to the
                                        // generic failure Toast instead of throwing.
                                        try {
                                            playInfoBean = new Gson().fromJson(response, PlayInfoBean.class);
                                        } catch (JsonSyntaxException e) {
                                            playInfoBean = null;
                                        }
                                        if (playInfoBean != null) {
                                            PlayInfoBean.ContentBean data = playInfoBean.getContent();
                                            if (data != null) {
                                                String liveId = data.getId();
                                                String password = data.getPassword();
                                                // The room id and password come from the response,
                                                // and the nickname comes from Constant.nickname.
                                                mInitParam.setLiveId(liveId);
                                                mInitParam.setJoinPwd(password);
                                                mInitParam.setNickName(Constant.nickname);
                                                Intent intent = new Intent(mContext, PlayActivity.class);
                                                intent.putExtra("pkid", pkid + "");
                                                intent.putExtra("classpic", classPic);
                                                intent.putExtra("title", title);
                                                intent.putExtra("ClassRemarks", ClassRemarks);
                                                // The info extra joins four fields with "@": a name
                                                // A, photo path /p.png, remarks R and title T give
                                                // "A@" + base + "/p.png@R@T".
                                                intent.putExtra("info", realname + "@" + picUrl + pic + "@" + ClassRemarks + "@" + title);
                                                // The filled InitParam is stored in the ABCConfig
                                                // singleton before PlayActivity starts.
                                                ABCConfig.getIns().setInitParam(mInitParam);
                                                activity.startActivity(intent);
                                            } else {
                                                // A parsed reply without content shows the server's
                                                // result text.
                                                Toast.makeText(mContext, playInfoBean.getResult(), Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(mContext, "获取数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }
                });
                btn_button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // Only "0" and "1" open a screen, and both pass the same teacher name,
                       // photo URL and class id.
                       if ("0".equals(assessType)){
                           //立即评价
                           Intent intent = new Intent(activity, PingjiaActivity.class);
                           intent.putExtra("teacherName", realname);
                           intent.putExtra("teacherPhoto", picUrl + pic);
                           intent.putExtra("classId", pkid);
                           activity.startActivity(intent);
                       }else if ("1".equals(assessType)){
                           //查看评价
                           Intent intent = new Intent(activity, PingjiaHouActivity.class);
                           intent.putExtra("teacherName", realname);
                           intent.putExtra("teacherPhoto", picUrl + pic);
                           intent.putExtra("classId", pkid);
                           activity.startActivity(intent);
                       }
                    }
                });
            }
        }

        /**
         * Shows the cancel-booking popup centered over the view and dims the activity window while
         * it is open.
         */
        private void displayPopu(View v, final int pkid, final int position) {
            final MyPopupWindow myPopupWindow = new MyPopupWindow(mContext, Constant.CANCLE_ORDER);
            myPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            // Sets alpha 0.3; onDismiss restores 1.0 on every dismissal, whichever popup button
            // closed it.
            lightOff();
            myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    activity.getWindow().setAttributes(lp);
                }
            });
            myPopupWindow.btn_order_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myPopupWindow.dismiss();
                }
            });
            myPopupWindow.btn_order_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request is asynchronous, so the popup closes at once, before the server
                    // answers.
                    cancleOrder(pkid,position);
                    myPopupWindow.dismiss();
                }
            });
        }

        /**
         * Sends the cancel request with Constant.studentId and the schedule id under a 3-second
         * connect timeout, and removes the row only when the reply reports success.
         */
        private void cancleOrder(int pkid, final int position) {
            OkHttpUtils.get()
                    .url("http://203.0.113.10/abc-api/course/cancleOrder?studentId="
                            + Constant.studentId + "&scheduleId=" + pkid)
                    .build()
                    .connTimeOut(3000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.e("请求取消预约失败：" + e);
                            Toast.makeText(mContext, "取消预约失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtils.e("请求取消预约成功");
                            RegisterBean bean;
                            try {
                                bean = new Gson().fromJson(response, RegisterBean.class);
                            } catch (JsonSyntaxException e) {
                                bean = null;
                            }
                            // A reply that fails to parse shows nothing, while a parsed reply
                            // always shows its result text, successful or not.
                            if (bean != null) {
                                String result = bean.getResult();
                                int status = bean.getStatus();
                                if (status == Constant.SUCCESS) {
                                    // The size check skips removal when the list has already
                                    // shrunk below this position, which avoids an
                                    // IndexOutOfBoundsException.
                                    if (alredayOrderDatas.size() > position) {
                                        alredayOrderDatas.remove(position);
                                        notifyItemRemoved(position);
                                        // Later rows captured their old positions in their click
                                        // listeners. Example: with 5 rows, removing position 1
                                        // leaves 4 and rebinds rows 1 to 3 so their listeners get
                                        // their new indexes.
                                        notifyItemRangeChanged(position,
                                                alredayOrderDatas.size() - position);
                                    }
                                    // When the last row is gone, an EventMsg goes out on the
                                    // default EventBus so a subscriber can show the empty state.
                                    if (alredayOrderDatas.size() == 0) {
                                        //item全部被删除时通知显示空状态
                                        EventBus.getDefault().post(new EventMsg("show nothing"));
                                    }
                                }
                                Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    /**
     * Fetches the latest class info for a schedule and opens LiveClassroomActivity with its room
     * number, join password, display fields and the isParent flag.
     */
    private void getNewClassInfo(final boolean isParent,final int pkid) {
        String Url = "http://203.0.113.10/abc-api/course/getNewClassInfo?scheduleId=" + pkid;
        OkHttpUtils.get()
                .url(Url)
                .build()
                .connTimeOut(2000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("最新课程信息失败" + e);
                        Toast.makeText(mContext, "打开失败，请检查网络链接", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("最新课程信息成功" + response);
                        GetNewClassInfo getnewclassinfo;
                        try {
                            getnewclassinfo = new Gson().fromJson(response, GetNewClassInfo.class);
                        } catch (JsonSyntaxException e) {
                            getnewclassinfo = null;
                        }
                        if (getnewclassinfo == null) {
                            Toast.makeText(mContext, "获取数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        } else {
                            // This pkid, read from the response, shadows the parameter, so the
                            // intent carries the server's id.
                            int pkid = getnewclassinfo.getPkid();
                            getnewclassinfo.getStartDate();
                            String classpic = getnewclassinfo.getClassPic();
                            String title = getnewclassinfo.getTitle();
                            String teacherName = getnewclassinfo.getRealname();
                            String joinPwd = getnewclassinfo.getAttendeetoken();
                            String roomNumber = getnewclassinfo.getWebcastnumber();
                            String pic = getnewclassinfo.getPic();
                            String ClassRemarks = getnewclassinfo.getClassRemarks();
                            Intent intent = new Intent(mContext, LiveClassroomActivity.class);
                            intent.putExtra("roomNumber", roomNumber);
                            intent.putExtra("joinPwd", joinPwd);
                            intent.putExtra("pkid", pkid + "");
                            intent.putExtra("classpic", classpic);
                            // Same "@"-joined layout as the playback info extra, with the picture
                            // base written inline.
                            intent.putExtra("info", teacherName + "@http://203.0.113.10" + pic + "@" + ClassRemarks + "@" + title);
                            intent.putExtra("title", title);
                            intent.putExtra("ClassRemarks", ClassRemarks);
                            intent.putExtra("teacherName", teacherName);
                            if (isParent) {
                                intent.putExtra("isParent", true);
                            } else {
                                intent.putExtra("isParent", false);
                            }
                            activity.startActivity(intent);
                            LogUtils.e("课表  roomNumber = " + roomNumber);
                        }
                    }
                });
    }
    /**
     * Sets the Gensee webcast service type and the fixed domain; the room id, password and
     * nickname are only added when a playback request succeeds.
     */
    private void initParam() {
        //初始化直播参数
        mInitParam = new InitParam();
        mInitParam.setServiceType(ServiceType.WEBCAST);
        mInitParam.setDomain("abc.gensee.com");
    }
    /**
     * Dims the whole activity window behind the popup by setting its alpha to 0.3.
     */
    private void lightOff() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.3f;
        activity.getWindow().setAttributes(lp);
    }
}
