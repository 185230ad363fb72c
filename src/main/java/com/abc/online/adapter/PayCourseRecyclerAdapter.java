/*
 * Lists paid courses as cards. Each card shows the title, remarks, booking count, teacher, start
 * time and a tab icon by course type, and loads the teacher avatar and the course cover with Glide
 * from a fixed address prefix plus each relative path. The card's action button either opens
 * LiveClassroomActivity with the room details or, for a course that still needs booking, opens a
 * confirm dialog. Confirming calls addOrder, which sends a GET booking request. On a success
 * status it shows a success dialog and posts a refresh event on EventBus; on any other status it
 * shows the server's message in a toast. The confirm and success dialogs share the same builder,
 * alert and view fields.
 */
package com.abc.online.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.online.R;
import com.abc.online.activity.LiveClassroomActivity;
import com.abc.online.bean.PayCourseBean;
import com.abc.online.bean.RegisterBean;
import com.abc.online.gensee.EventMsg;
import com.abc.online.utils.Constant;
import com.abc.online.utils.LogUtils;
import com.abc.online.utils.OnMultiClickListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import okhttp3.Call;

public class PayCourseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<PayCourseBean.ContentBean> paycourseData;
    /**
     * Holds the dialog most recently built, confirm or success. The dismiss handlers act on
     * whatever dialog this field holds when they are clicked.
     */
    private AlertDialog alert = null;
    private AlertDialog.Builder builder = null;
    private View view_custom;
    private AlertDialog alerts = null;
    private AlertDialog.Builder builders = null;
    private View view_customs;
    private Activity activity;
    private String Url;

    /**
     * The context is cast to Activity for the layout inflater, startActivity and the finishing
     * checks. The list may be null, which gives zero rows.
     */
    public PayCourseRecyclerAdapter(Context context, List<PayCourseBean.ContentBean> data) {
        mContext = context;
        activity = (Activity) mContext;
        paycourseData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_paycourse, parent, false);
        return new PayCourseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PayCourseViewHolder viewHolder = (PayCourseViewHolder) holder;
        viewHolder.setData(position);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so setData is never reached with a null list.
        return paycourseData == null ? 0 : paycourseData.size();
    }

    class PayCourseViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_photo, iv_head, iv_tab, iv_order;
        private TextView tv_title, tv_describe, tv_num, tv_teacherName, tv_startTime, tv_addorder;
        private String picUrl;


        public PayCourseViewHolder(View itemView) {
            super(itemView);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            iv_tab = (ImageView) itemView.findViewById(R.id.iv_tab);
            iv_order = (ImageView) itemView.findViewById(R.id.iv_order);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_describe = (TextView) itemView.findViewById(R.id.tv_describe);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_teacherName = (TextView) itemView.findViewById(R.id.tv_teacherName);
            tv_startTime = (TextView) itemView.findViewById(R.id.tv_startTime);
            tv_addorder = (TextView) itemView.findViewById(R.id.tv_addorder);

        }

        /**
         * The prefix is set on every bind and joined to the relative avatar and cover paths, for
         * the picture loads and the classroom info extra.
         */
        public void setData(int mPosition) {
            picUrl = "http://203.0.113.19";
            PayCourseBean.ContentBean data = paycourseData.get(mPosition);
            // These values are final so the click listener made below can capture the ones from
            // this bind.
            final int pkid = data.getScheduleId();
            final String starttime = data.getStartTime();//课程开始时间
            final String classpic = data.getClassPic();//课程封面
            final int courseType = data.getCourseType();//课程类型
            final String title = data.getTitle();  // 课程名称
            final String teacherName = data.getRealName();//老师名字
            final String joinPwd = data.getAttendeetoken();//加入课程密码
            final String roomNumber = data.getWebcastnumber();//教室id
            data.getDayTime();
            final String pic = data.getPic();//老师头像
            final String ClassRemarks = data.getClassRemarks();//内容简单介绍
            data.getIsBook();//课程是否有预约
            // isOrder 1 lets the user enter the room and 0 means booking is needed. Any other
            // value leaves the button's text, background and the order icon unchanged.
            final int isorder = data.getIsOrder();  // 1 可进入教室 0 需预约
            final int num = data.getReservecount();//已经预约数量
            tv_title.setText(title);//标题
            tv_describe.setText(ClassRemarks);//内容
            tv_num.setText("已预约人数 : " + num);//已经预约人数
            tv_teacherName.setText(teacherName);//老师名字
            tv_startTime.setText(starttime);//开始时间
            if (1 == isorder) {//可进入
                iv_order.setVisibility(View.VISIBLE);
                tv_addorder.setText("进入教室");
            } else if (isorder == 0) {
                iv_order.setVisibility(View.INVISIBLE);
                //一对六课程满员时不可预约

                if (2 == courseType && 6 == data.getReservecount()) {
                    tv_addorder.setText("已约满");
                    tv_addorder.setBackgroundResource(R.drawable.btn_bg_playgray);

                } else {
                    tv_addorder.setText("预约");
                    tv_addorder.setBackgroundResource(R.drawable.btn_bg_playred);
                }

            }

            // Only types 2 and 6 set a tab icon; other types leave iv_tab as it was.
            if (2 == courseType) {
                iv_tab.setImageResource(R.drawable.onetosix);
                iv_tab.setVisibility(View.VISIBLE);

            } else if (6 == courseType) {
                iv_tab.setImageResource(R.drawable.wenhuake);
                iv_tab.setVisibility(View.VISIBLE);
            }


            // The avatar is cropped to a circle. The placeholder shows while it loads and the same
            // image replaces it if loading fails.
            Glide.with(mContext)
                    .load(picUrl + pic)
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .crossFade(300)
                    .placeholder(R.drawable.touxiangzhanweitu)
                    .fallback(R.drawable.touxiangzhanweitu)
                    .error(R.drawable.touxiangzhanweitu)
                    .into(iv_head);
            // The cover gets corners of radius 10 with margin 0. A failed load shows the class
            // icon instead of the loading placeholder.
            Glide.with(mContext)
                    .load(picUrl + classpic)
                    .bitmapTransform(new RoundedCornersTransformation(mContext, 10, 0, RoundedCornersTransformation.CornerType.ALL))
                    .crossFade(300)
                    .placeholder(R.drawable.kechengzhanweitu)
                    .fallback(R.drawable.class_icon)
                    .error(R.drawable.class_icon)
                    .into(iv_photo);


            // The handler decides from the isorder and num captured at bind time, not from data
            // fetched again on click.
            tv_addorder.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (1 == isorder) {
                        // pkid is passed as a string. The info extra joins teacher name, full
                        // avatar URL, remarks and title with "@", for example
                        // "Li@<prefix>/a.png@remarks@title".
                        Intent intent = new Intent(mContext, LiveClassroomActivity.class);
                        intent.putExtra("roomNumber", roomNumber);
                        intent.putExtra("joinPwd", joinPwd);
                        intent.putExtra("isParent", false);
                        intent.putExtra("pkid", pkid + "");
                        intent.putExtra("classpic", classpic);
                        intent.putExtra("title", title);
                        intent.putExtra("teacherName", teacherName);
                        intent.putExtra("info", teacherName + "@" + picUrl + pic + "@" + ClassRemarks + "@" + title);
                        activity.startActivity(intent);

                    } else if (isorder == 0) {
                        iv_order.setVisibility(View.INVISIBLE);
                        // Repeats the fullness check from binding, using the captured booking
                        // count, so a full one-to-six course only gets a toast.
                        if (2 == courseType && 6 == num) {

                            Toast.makeText(mContext,"已约满",Toast.LENGTH_SHORT).show();
                        } else {
                            tv_addorder.setText("预约");
                            // 弹框
                            LayoutInflater inflater = activity.getLayoutInflater();
                            // A new confirm dialog is built on each click and cannot be cancelled,
                            // so only its cancel or confirm button closes it.
                            builder = new AlertDialog.Builder(mContext);
                            view_custom = inflater.inflate(R.layout.view_dialog_custom, null, false);
                            builder.setView(view_custom);
                            builder.setCancelable(false);
                            alert = builder.create();
                            view_custom.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alert.dismiss();
                                }
                            });
                            view_custom.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // addOrder only starts the asynchronous request, so the dialog
                                    // closes right away without waiting for the reply.
                                    addOrder(tv_addorder, pkid);

                                    alert.dismiss();
                                }
                            });
                            alert.show();
                        }


                    }
                }
            });
        }

    }

    //添加预约课程
    private void addOrder(final TextView tv_addorder, int pkid) {

        // Books the schedule for Constant.studentId with a 3000 ms connect timeout. The reply
        // arrives in one of the two callbacks below.
        OkHttpUtils.get()
                .url("http://203.0.113.19/abc-api/course/addOrder?studentId=" + Constant.studentId + "&scheduleId=" + (pkid))
                .build()
                .connTimeOut(3000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport failures and unparseable replies both end here, with a log
                        // line and a retry-later toast.
                        LogUtils.e("请求预约失败：" + e);
                        Toast.makeText(mContext, "网络超时，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // Only means a reply body arrived; whether the booking worked depends on
                        // the parsed status.
                        LogUtils.e("请求预约成功" + response);
                        //status:1001 预约成功
                        Gson gson = new Gson();
                        RegisterBean registerBean;
                        try {
                            // Gson returns null for an empty body, so the null check below is
                            // needed as well as the catch.
                            registerBean = gson.fromJson(response, RegisterBean.class);
                        } catch (JsonSyntaxException e) {
                            // 不是 JSON 的回答（如错误页）和请求失败一样处理
                            onError(null, e, id);
                            return;
                        }
                        // A null bean ends the callback silently, with no dialog and no toast.
                        if (registerBean != null) {
                            // A status equal to Constant.SUCCESS counts as a booked course; any
                            // other status shows the server's result text.
                            if (Constant.SUCCESS == (registerBean.getStatus())) {
                                LayoutInflater inflater = activity.getLayoutInflater();
                                builder = new AlertDialog.Builder(mContext);
                                view_custom = inflater.inflate(R.layout.view_dialog_success, null, false);

                                builder.setView(view_custom);
                                builder.setCancelable(false);
                                alert = builder.create();


                                view_custom.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alert.dismiss();
                                    }
                                });
                                // Showing a dialog on a finishing or destroyed activity would
                                // fail. isDestroyed needs API level 17 or higher.
                                if (!activity.isFinishing() && !activity.isDestroyed()) {// 页面已关掉就不弹框
                                    alert.show();
                                }

                                // Posted whether or not the dialog was shown, so subscribers
                                // watching for this message can reload the course list.
                                EventBus.getDefault().post(new EventMsg("refreshPaycourse"));
                            } else {
                                // The empty-string prefix makes the toast text a string even when
                                // the result is null, which then prints as "null".
                                Toast.makeText(mContext, "" + registerBean.getResult(), Toast.LENGTH_SHORT).show();
                            }

                        }


                    }
                });


    }

}
