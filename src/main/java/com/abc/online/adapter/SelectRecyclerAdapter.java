/*
 * Binds a list of scheduled classes to rows that show the teacher photo, the course image, the
 * title, remarks, start time and an optional today/tomorrow tag, and drives each row's booking
 * button. A tap branches on the button's current text. The booking label leads to a login check
 * and then, by the class state, either a booking request or a booking request plus launch of the
 * live classroom. Any other label opens a confirm popup that sends a cancel request. Server
 * replies are parsed with Gson into RegisterBean and rewrite the button text, which in turn
 * decides the path of the next tap. Both popups dim the host window to 0.3 alpha, and dismissing
 * them restores it to 1.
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
import com.abc.online.activity.LiveClassroomActivity;
import com.abc.online.activity.LoginActivity;
import com.abc.online.activity.SelectiveClassActivity;
import com.abc.online.bean.RegisterBean;
import com.abc.online.bean.SelectBean;
import com.abc.online.gensee.EventMsg;
import com.abc.online.ui.MyPopupWindow;
import com.abc.online.utils.Constant;
import com.abc.online.utils.LogUtils;
import com.bumptech.glide.Glide;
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

/**
 * Each row is a KeHouViewHolder inflated from select_class; the list is held by reference, so the
 * caller's later changes show up at the next bind.
 */
public class SelectRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;
    private int flag;
    private String Url;
    private InitParam mInitParam;
    /**
     * Same object as mContext, used for window dimming, resources and starting activities.
     */
    private SelectiveClassActivity activity;
    private List<SelectBean.ContentBean> SelectDatas;
    public SelectRecyclerAdapter(Context mContext, List<SelectBean.ContentBean> SelectDatas) {
        this.mContext=mContext;
        // Throws ClassCastException unless the adapter is created from a SelectiveClassActivity.
        activity = (SelectiveClassActivity) mContext;
        this.SelectDatas=SelectDatas;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.select_class, parent,false);
        return new KeHouViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever builds KeHouViewHolder, so this cast always holds.
        final KeHouViewHolder viewHolder = (KeHouViewHolder) holder;
        viewHolder.setData(position);
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is requested and setData never reads it.
        return SelectDatas==null?0:SelectDatas.size();
    }

    class KeHouViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_icon,iv_photo;
        private TextView btn_button,tv_teacherName,tv_title,tv_type,tv_startTime,btn_button1,btn_jiazhang;
        private ImageView iv_tab;
        private TextView tv_tab;
        /**
         * Base address prefixed to the relative photo and course image paths; it is also used in
         * the info extra passed to the classroom.
         */
        private String picUrl;

        public KeHouViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            btn_button1 =  (TextView) itemView.findViewById(R.id.btn_button1);
            btn_button =  (TextView) itemView.findViewById(R.id.btn_button);
            btn_jiazhang =  (TextView) itemView.findViewById(R.id.btn_jiazhang);
            tv_startTime =  (TextView) itemView.findViewById(R.id.tv_startTime);
            tv_type =  (TextView) itemView.findViewById(R.id.tv_type);
            tv_title =  (TextView) itemView.findViewById(R.id.tv_title);
            tv_teacherName = (TextView) itemView.findViewById(R.id.tv_teacherName);
            iv_tab = (ImageView) itemView.findViewById(R.id.iv_tab);
            tv_tab = (TextView) itemView.findViewById(R.id.tv_tab);
        }

        /**
         * Reads one ContentBean and fills the row. The click listener captures the values as
         * finals, so a tap acts on the class that was bound last, even after the holder is
         * recycled and rebound.
         */
        public void setData(final int position) {
            SelectBean.ContentBean data = SelectDatas.get(position);
            final int pkid = data.getPkid();
            final String startDate = data.getStartDate();
            final String classpic = data.getClassPic();
            final String title = data.getTitle();
            final String teacherName = data.getRealname();
            final String joinPwd = data.getAttendeetoken();
            final String roomNumber = data.getWebcastnumber();
            String dayTime = data.getDayTime();
            String pic = data.getPic();
            String ClassRemarks = data.getClassRemarks();
            final int isOrder = data.getIsOrder();
            final int state = data.getState();
            final String classremarks = data.getClassRemarks();
            final String classIcon = data.getClassPic();
            final String realname = data.getRealname();
            // An empty or null dayTime hides the tag. Any other non-empty value besides the two
            // handled here leaves both views visible with whatever image and text they last held.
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
            picUrl = Constant.PIC_URL_Two;
            // Teacher photo is cropped to a circle; the same avatar drawable covers loading, a
            // null model and failure.
            Glide.with(mContext).load(picUrl+pic).bitmapTransform(new CropCircleTransformation(mContext)).crossFade(300)
                    .placeholder(R.drawable.touxiangzhanweitu).fallback(R.drawable.touxiangzhanweitu)
                    .error(R.drawable.touxiangzhanweitu).into(iv_photo);

            // Course image gets 10px rounded corners with no margin; loading shows one drawable,
            // while null or failure shows class_icon.
            Glide.with(mContext).load(picUrl+classpic).bitmapTransform(new RoundedCornersTransformation(mContext, 10, 0, RoundedCornersTransformation.CornerType.ALL))
                    .crossFade(300).placeholder(R.drawable.kechengzhanweitu)
                    .fallback(R.drawable.class_icon).error(R.drawable.class_icon).into(iv_icon);
            LogUtils.e("图片地址："+picUrl+classpic);
            tv_type.setText(title);
            tv_title.setText(ClassRemarks);
            tv_teacherName.setText(teacherName);
            tv_startTime.setText(startDate);
            // Only isOrder 0 shows the booking label; any other value, such as 1 or -1, shows the
            // cancel label.
            if (isOrder == 0) {
                btn_button.setText("预约");
                flag = 0;
            } else {
                btn_button.setText("取消预约");
                flag = 1;
            }
            btn_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The branch follows the live button text, not isOrder. After a successful
                    // booking the text becomes "已预约", so the next tap opens the cancel popup
                    // without a rebind.
                    if (!"预约".equals(btn_button.getText().toString())) {
                        displayPopu(v, pkid, position);
                    } else {
                        // Logged-out users are sent to LoginActivity and nothing is requested.
                        if (!Constant.isLogin) {
                            Toast.makeText(mContext, "请先登录账号", Toast.LENGTH_LONG).show();
                            activity.startActivity(LoginActivity.class);
                        } else {
                            // Only states 0 and 1 act; any other state makes the booking tap do
                            // nothing.
                            if (state == 0) {
                                // Booking request with a 3000 ms connect timeout. The callback
                                // updates this holder's button, which may by then show another row
                                // if it was recycled.
                                OkHttpUtils.get().url("http://203.0.113.10/abc-api/course/addOrder?studentId=" + Constant.studentId + "&scheduleId="
                                        + pkid).build().connTimeOut(3000).execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        LogUtils.e("请求预约失败：" + e);
                                        Toast.makeText(mContext, "网络超时，请稍后重试", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        LogUtils.e("请求预约成功");
                                        Gson gson = new Gson();
                                        RegisterBean registerBean;
                                        try {
                                            // Malformed JSON becomes null, and a null bean skips
                                            // both branches below, so neither a toast nor a UI
                                            // change follows.
                                            registerBean = gson.fromJson(response, RegisterBean.class);
                                        } catch (JsonSyntaxException e) {
                                            registerBean = null;
                                        }
                                        // A parsed bean with a non-success status shows the
                                        // server's result text and leaves the button as it is.
                                        if (registerBean != null && registerBean.getStatus() != Constant.SUCCESS) {
                                            Toast.makeText(mContext, registerBean.getResult(), Toast.LENGTH_SHORT).show();
                                        } else if (registerBean != null) {
                                            // The share popup opens only on the first successful
                                            // booking; if the text already reads booked or
                                            // enter-classroom, just the event and styling below
                                            // are applied.
                                            String text = btn_button.getText().toString();
                                            if (!text.equals("已预约")&&!text.equals("进入课堂")) {
                                                displayPopuYuYue(v, pkid,title,classremarks,classIcon);
                                            }
                                            // Tells EventBus subscribers to reload the timetable
                                            // before the button is restyled.
                                            EventBus.getDefault().post(new EventMsg("refreshkebiao"));
                                            btn_button.setText("已预约");
                                            btn_button.setTextColor(activity.getResources().getColor(R.color.text_666));
                                            btn_button.setBackgroundResource(R.drawable.btn_shape);
                                        }
                                    }
                                });
                            } else if (1 == state) {
                                // The booking is sent without a timeout override, and its result
                                // is only logged; the classroom opens right away whether or not it
                                // succeeds.
                                OkHttpUtils.get().url("http://203.0.113.10/abc-api/course/addOrder?studentId=" + Constant.studentId + "&scheduleId="
                                        + pkid).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        LogUtils.e("自动请求预约失败：" + e);
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        LogUtils.e("自动请求预约成功");
                                    }
                                });
                                // The room number and join token from the bean go to the live
                                // classroom; isParent is always false from this screen.
                                Intent intent = new Intent(mContext, LiveClassroomActivity.class);
                                intent.putExtra("roomNumber", roomNumber);
                                intent.putExtra("joinPwd", joinPwd);
                                intent.putExtra("isParent", false);
                                intent.putExtra("pkid", pkid + "");
                                intent.putExtra("classpic", classIcon);
                                // Four fields joined by "@": teacher name, full photo URL, remarks
                                // and title, e.g. "name@" + picUrl + pic + "@remarks@title".
                                intent.putExtra("info", realname+"@"+picUrl+pic+"@"+classremarks+"@"+title);
                                activity.startActivity(intent);
                            }
                        }
                    }
                }
            });
        }
        /**
         * Cancel confirmation popup centred on the tapped view; position is passed along but only
         * pkid reaches the request.
         */
        private void displayPopu(View v, final int pkid, final int position) {
            final MyPopupWindow myPopupWindow = new MyPopupWindow(mContext, Constant.CANCLE_ORDER);
            myPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            // Dimming happens after showAtLocation, and the dismiss listener below undoes it for
            // every way the popup closes.
            lightOff();
            myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                    lp.alpha = 1f;
                    activity.getWindow().setAttributes(lp);
                }
            });
            // The cancel button only closes the popup, which fires onDismiss and restores the
            // alpha.
            myPopupWindow.btn_order_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myPopupWindow.dismiss();
                }
            });
            // The request is started before dismiss; its result arrives later in cancleOrder's
            // callback.
            myPopupWindow.btn_order_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancleOrder(pkid, position, btn_button);
                    myPopupWindow.dismiss();
                }
            });
        }
    }

    /**
     * Share popup shown at the bottom after a successful booking, carrying the class id, title,
     * remarks and icon; it dims and restores the window like displayPopu.
     */
    private void displayPopuYuYue(View v, int pkid, String title, String classremarks, String classIcon ) {
        MyPopupWindow myPopupWindow = new MyPopupWindow(mContext, Constant.SHARE_POPUP_BIG,pkid,title,classremarks,classIcon,true);
        myPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        lightOff();
        myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
    }
    /**
     * Sends the cancel request with a 3000 ms connect timeout and, on success, flips the given
     * button back to the booking label.
     */
    private void cancleOrder(final int pkid, final int position, final TextView btn_button) {
        OkHttpUtils.get().url("http://203.0.113.10/abc-api/course/cancleOrder?studentId=" + Constant.studentId + "&scheduleId="
                + pkid).build().connTimeOut(3000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("请求取消预约失败：" + e);
                Toast.makeText(mContext, "取消预约失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("请求取消预约成功");
                Gson gson = new Gson();
                RegisterBean registerBean;
                try {
                    registerBean = gson.fromJson(response, RegisterBean.class);
                } catch (JsonSyntaxException e) {
                    registerBean = null;
                }
                // Unparseable replies are ignored silently; a parsed reply always shows its result
                // text, whether or not it succeeded.
                if (registerBean != null) {
                    String result = registerBean.getResult();
                    int status = registerBean.getStatus();
                    // Resetting the text to "预约" makes the next tap take the booking path again.
                    if (Constant.SUCCESS == status) {
                        btn_button.setText("预约");
                        btn_button.setTextColor(activity.getResources().getColor(R.color.text_666));
                        btn_button.setBackgroundResource(R.drawable.btn_shape);
                    }
                    Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sets the activity window alpha to 0.3; each popup's dismiss listener sets it back to 1.
     */
    private void lightOff() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.3f;
        activity.getWindow().setAttributes(lp);
    }
}
