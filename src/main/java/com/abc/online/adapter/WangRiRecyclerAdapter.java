/*
 * Binds a list of past-class entries to cards that show title, remarks, teacher, start time, a day
 * tab, a round avatar and a rounded course image, with both image paths appended to one base URL.
 * Tapping a card's button requests playback details for that entry's pkid over HTTP. On a usable
 * reply it fills the adapter's single InitParam, stores it in ABCConfig and opens PlayActivity.
 * displayPopu, cancleOrder and lightOff form a second path: a confirm popup that dims the window,
 * sends a cancel request and restores the button's bookable look on success. The Context passed in
 * must be a WangRiClassActivity, because the constructor casts it.
 */
package com.abc.online.adapter;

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
import com.abc.online.activity.PlayActivity;
import com.abc.online.activity.WangRiClassActivity;
import com.abc.online.bean.PlayInfoBean;
import com.abc.online.bean.RegisterBean;
import com.abc.online.bean.SelectBean;
import com.abc.online.gensee.ABCConfig;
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

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import okhttp3.Call;

public class WangRiRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<SelectBean.ContentBean> SelectDatas;
    /**
     * Same object as mContext, typed so the adapter can reach the window and start activities.
     */
    private WangRiClassActivity activity;

    public WangRiRecyclerAdapter(Context mContext, List<SelectBean.ContentBean> SelectDatas) {
        this.mContext = mContext;
        // Throws ClassCastException for any other kind of Context.
        activity = (WangRiClassActivity) mContext;
        this.SelectDatas = SelectDatas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.wangri_class, parent, false);
        return new KeHouViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        KeHouViewHolder viewHolder = (KeHouViewHolder) holder;
        viewHolder.setData(position);


    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return SelectDatas == null ? 0 : SelectDatas.size();
    }

    class KeHouViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_icon;
        private ImageView iv_photo;
        private TextView btn_button;
        private TextView btn_button1;
        private TextView btn_jiazhang;
        private TextView tv_title;
        private TextView tv_type;
        private ImageView iv_tab;
        private TextView tv_tab;
        private TextView tv_startTime;
        private String picUrl;
        private TextView tv_teacherName;

        public KeHouViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            btn_button1 = (TextView) itemView.findViewById(R.id.btn_button1);
            btn_button = (TextView) itemView.findViewById(R.id.btn_button);
            btn_jiazhang = (TextView) itemView.findViewById(R.id.btn_jiazhang);
            tv_startTime = (TextView) itemView.findViewById(R.id.tv_startTime);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_teacherName = (TextView) itemView.findViewById(R.id.tv_teacherName);
            iv_tab = (ImageView) itemView.findViewById(R.id.iv_tab);
            tv_tab = (TextView) itemView.findViewById(R.id.tv_tab);
        }

        /**
         * Reads the entry at this position; the click listener set here captures final copies of
         * its pkid, pictures, title, teacher and remarks, so a tap uses the values from this
         * holder's latest bind.
         */
        public void setData(int position) {

            //课程标题：title
            //课程详情：ClassRemarks
            SelectBean.ContentBean data = SelectDatas.get(position);
            final int pkid = data.getPkid();
            String startDate = data.getStartDate();
            final String classpic = data.getClassPic();
            final String title = data.getTitle();
            final String teacherName = data.getRealname();
            data.getAttendeetoken();
            data.getWebcastnumber();
            String dayTime = data.getDayTime();
            final String pic = data.getPic();//头像
            final String ClassRemarks = data.getClassRemarks();
            data.getIsOrder();
            data.getState();

            data.getClassRemarks();
            data.getClassPic();
            data.getRealname();
            // Only the two fixed labels set an image and a text, so any other non-empty value
            // shows the tab with whatever image and text the view held before; empty or null hides
            // both.
            if (!TextUtils.isEmpty(dayTime)) {
                iv_tab.setVisibility(View.VISIBLE);
                tv_tab.setVisibility(View.VISIBLE);
                if ("今天".equals(dayTime)) {
                    iv_tab.setImageResource(R.drawable.jinribiaoqian);
                    tv_tab.setText("今天");
                } else if ("明天".equals(dayTime)) {
                    iv_tab.setImageResource(R.drawable.mingribiaoqian);
                    tv_tab.setText("明天");
                }
            } else {
                iv_tab.setVisibility(View.GONE);
                tv_tab.setVisibility(View.GONE);
            }
            // Base for both images; pic and classpic are appended to it as relative paths.
            picUrl = Constant.PIC_URL_Two;
            // Avatar is cropped to a circle, and the same placeholder drawable is shown while it
            // loads and if loading fails.
            Glide.with(mContext)
                    .load(picUrl + pic)
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .crossFade(300)
                    .placeholder(R.drawable.touxiangzhanweitu)//占位图
                    .fallback(R.drawable.touxiangzhanweitu)
                    .error(R.drawable.touxiangzhanweitu)
                    .into(iv_photo);
            // Course image gets corners of radius 10 with margin 0, a separate placeholder while
            // loading, and class_icon on error.
            Glide.with(mContext)
                    .load(picUrl + classpic)
                    .bitmapTransform(new RoundedCornersTransformation(mContext, 10, 0, RoundedCornersTransformation.CornerType.ALL))
                    .crossFade(300)
                    .placeholder(R.drawable.kechengzhanweitu)
                    .fallback(R.drawable.class_icon)
                    .error(R.drawable.class_icon)
                    .into(iv_icon);
            LogUtils.e("图片地址：" + picUrl + classpic);
            tv_type.setText(title);
            tv_title.setText(ClassRemarks);
            tv_teacherName.setText(teacherName);
            tv_startTime.setText(startDate);
            btn_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Written to the adapter-wide Url field, so all holders share it and each tap
                    // overwrites it before the request goes out.
                    Url = "http://203.0.113.1/abc-api/course/getPlayBackVideo?scheduleId=" + pkid;
                    // GET with a 2000 ms connect timeout; a failure ends in onError with a toast,
                    // and any reply goes to onResponse.
                    OkHttpUtils
                            .get()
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
//获取回放资源
                                    Gson gson = new Gson();
                                    PlayInfoBean playInfoBean = null;
                                    try {
                                        // Gson returns null for an empty body, and a syntax error
                                        // is caught here, so both cases end in the null branch
                                        // below.
                                        playInfoBean = gson.fromJson(response, PlayInfoBean.class);
                                    } catch (JsonSyntaxException e) {
                                        // A body that is not JSON, such as an error page, is
                                        // handled like null below.
                                    }
                                    if (playInfoBean == null) {
                                        Toast.makeText(mContext, "获取数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Status 1002 shows the server's result text and stops
                                        // there; any other status goes on to read the content.
                                        if (playInfoBean.getStatus() == 1002) {
                                            Toast.makeText(mContext, playInfoBean.getResult(), Toast.LENGTH_SHORT).show();
                                        } else {
                                            PlayInfoBean.ContentBean data = playInfoBean.getContent();
                                            if (data != null) {
                                                String liveId = data.getId();
                                                String password = data.getPassword();
                                                // Both the id and the join password are required; if
                                                // either is null or empty, no player opens.
                                                if (!TextUtils.isEmpty(liveId) && !TextUtils.isEmpty(password)) {
                                                    mInitParam.setServiceType(ServiceType.WEBCAST);
                                                    mInitParam.setDomain("abc.gensee.com");
                                                    mInitParam.setLiveId(liveId);
                                                    mInitParam.setJoinPwd(password);
                                                    mInitParam.setNickName(Constant.nickname);
                                                    Intent intent = new Intent(mContext, PlayActivity.class);
                                                    intent.putExtra("pkid", pkid + "");
                                                    intent.putExtra("classpic", classpic);
                                                    intent.putExtra("title", title);
                                                    intent.putExtra("ClassRemarks", ClassRemarks);
                                                    // Joins four values with '@': teacher T, path P,
                                                    // remarks R and title X give T@P@R@X. A reader that
                                                    // splits on '@' gets exactly four parts only when
                                                    // none of the values contains '@'.
                                                    intent.putExtra("info", teacherName + "@" + picUrl + pic + "@" + ClassRemarks + "@" + title);
                                                    // The playback parameters go through ABCConfig, not
                                                    // through the Intent extras.
                                                    ABCConfig.getIns().setInitParam(mInitParam);
                                                    activity.startActivity(intent);
                                                } else {
                                                    Toast.makeText(activity, "回放参数异常", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                // Reached when the reply has no content object; the
                                                // server's result text is shown instead.
                                                Toast.makeText(mContext, playInfoBean.getResult(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }
                            });


                }
            });

        }

        /**
         * 预约取消
         *
         * @param v
         * @param pkid
         * @param position
         */
        private void displayPopu(View v, final int pkid, final int position) {
            // The popup is built with the cancel-order constant and shown centred over the clicked
            // view's window before the background is dimmed.
            final MyPopupWindow myPopupWindow = new MyPopupWindow(mContext, Constant.CANCLE_ORDER);
            myPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            lightOff();//设置背景变暗
            //监听popu的消失。恢复背景亮度
            myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Whichever button closes the popup, this puts the window back to full opacity
                    // and undoes lightOff.
                    WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                    layoutParams.alpha = 1.0f;//背景变亮
                    activity.getWindow().setAttributes(layoutParams);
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
                    // Passes this holder's btn_button, so a successful cancel updates the button
                    // bound when the user confirmed; the popup closes at once, without waiting for
                    // the reply.
                    cancleOrder(pkid, position, btn_button);
                    myPopupWindow.dismiss();
                }
            });

        }
    }

    /**
     * Sends the cancel for the current student and schedule with a 3000 ms connect timeout; the
     * given button changes only when the server reports Constant.SUCCESS.
     */
    private void cancleOrder(int pkid, final int position, final TextView button) {
        OkHttpUtils
                .get()
                .url("http://203.0.113.1/abc-api/course/cancleOrder?studentId=" + Constant.studentId + "&scheduleId=" + pkid)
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
                            // An empty body or a syntax error leaves bean null, and then no
                            // message is shown at all.
                            bean = new Gson().fromJson(response, RegisterBean.class);
                        } catch (JsonSyntaxException e) {
                            bean = null;
                        }
                        if (bean != null) {
                            String result = bean.getResult();
                            // On success the button returns to its bookable look: text, grey text
                            // colour and the btn_shape background; the result message is shown for
                            // any status.
                            if (bean.getStatus() == Constant.SUCCESS) {
                                button.setText("预约");
                                button.setTextColor(activity.getResources().getColor(R.color.text_666));
                                button.setBackgroundResource(R.drawable.btn_shape);
                            }
                            Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 设置背景变暗
     */
    private void lightOff() {
        // Lowering the activity window's alpha to 0.3 dims everything behind the popup; the
        // popup's dismiss listener sets it back to 1.0.
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 0.3f;//背景变暗
        activity.getWindow().setAttributes(layoutParams);
    }
    private String Url;
    private int flag;
    /**
     * One InitParam is reused for every playback tap from this adapter, so each successful reply
     * overwrites the fields set by the one before.
     */
    private InitParam mInitParam = new InitParam();
}
