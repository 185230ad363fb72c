/*
 * Feeds the home screen's RecyclerView. Row 0 is an image banner with a red dot that slides over a
 * row of dots, and row 1 is a strip of shortcut buttons. Every later row shows one open class from
 * the list passed in. Each position is reported as its own view type, so onCreateViewHolder picks
 * the holder by position and onBindViewHolder casts to the matching holder before calling its
 * initData. The holders share the adapter's context, which must be the MainActivity; class rows
 * use it to open screens, book a class over HTTP, dim the window behind a confirmation popup and
 * post a timetable refresh event.
 */
package com.abc.online.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.online.R;
import com.abc.online.activity.JinBinActivity;
import com.abc.online.activity.JingXuanActivity;
import com.abc.online.activity.LiveClassroomActivity;
import com.abc.online.activity.LoginActivity;
import com.abc.online.activity.MainActivity;
import com.abc.online.activity.PayCourseActivity;
import com.abc.online.activity.QuWeiActivity;
import com.abc.online.activity.QuWeiActivityNew;
import com.abc.online.activity.home.TaocanActivity;
import com.abc.online.bean.HomeDataBean;
import com.abc.online.bean.RegisterBean;
import com.abc.online.gensee.EventMsg;
import com.abc.online.ui.MyPopupWindow;
import com.abc.online.utils.Constant;
import com.abc.online.utils.DisplayUtils;
import com.abc.online.utils.LogUtils;
import com.abc.online.utils.OnMultiClickListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import okhttp3.Call;

public class HomeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Positions 0 and 1, which double as view types; every other value, CLASS included, yields a
     * class row.
     */
    public static final int BANNER = 0;
    public static final int TAB = 1;
    public static final int CLASS = 2;
    /**
     * Same object as mainActivity, kept under its general type for inflating views, toasts and
     * image loading.
     */
    private Context mContext;
    private MainActivity mainActivity;
    /**
     * Class rows' data, kept by reference; may be null, in which case only the banner and tab rows
     * are shown.
     */
    private List<HomeDataBean.ContentBean> openClassDatas;

    /**
     * The context is cast to MainActivity, so passing any other context throws ClassCastException
     * here.
     */
    public HomeRecyclerAdapter(Context context, List<HomeDataBean.ContentBean> mOpenClassDatas) {
        mContext = context;
        mainActivity = (MainActivity) context;
        openClassDatas = mOpenClassDatas;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the position itself, so row 0 is BANNER, row 1 is TAB, and rows 2, 3, ... each
        // get a distinct type that onCreateViewHolder treats as a class row.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder viewHolder;
        // Inflates with attachToRoot false so RecyclerView attaches the view itself; the holder
        // chosen here must match the cast in onBindViewHolder for the same position.
        if (viewType == BANNER) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_banner, parent, false);
            viewHolder = new BannerViewHolder(itemView);
        } else if (viewType == TAB) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_tab, parent, false);
            viewHolder = new TabViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_kehou, parent, false);
            viewHolder = new ClassViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Compares the position, not the holder type; this only works because getItemViewType
        // returns the position, so the holder built for that type is the one cast here.
        if (position == BANNER) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            bannerViewHolder.initData();
        } else if (position == TAB) {
            TabViewHolder tabViewHolder = (TabViewHolder) holder;
            tabViewHolder.initData();
        } else {
            ClassViewHolder classViewHolder = (ClassViewHolder) holder;
            // Passes the adapter position; the holder subtracts the two fixed rows to find its
            // list entry.
            classViewHolder.initData(position);
        }

    }

    //适配的个数
    @Override
    public int getItemCount() {
        // Two fixed rows plus one per class, e.g. 3 classes give 5 rows and a null list gives 2.
        return openClassDatas == null ? 2 : openClassDatas.size() + 2;
    }

    /**
     * Banner row: a ViewPager of images with a row of grey dots and a red dot moved over them as
     * pages scroll.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_point;
        private ImageView iv_redpoint;
        private ViewPager vp_banner_home;
        /**
         * Pixel distance between the left edges of two neighbouring dots, measured after layout;
         * it stays 0 until then, so the red dot sits at the left edge before the first layout
         * pass.
         */
        private int pointMargin;

        public BannerViewHolder(View itemView) {
            super(itemView);
            vp_banner_home = (ViewPager) itemView.findViewById(R.id.vp_banner_home);
            ll_point = (LinearLayout) itemView.findViewById(R.id.ll_point);
            iv_redpoint = (ImageView) itemView.findViewById(R.id.iv_redpoint);
        }

        public void initData() {
            //设置ViewPager
            final int[] imgs = {R.drawable.banner, R.drawable.banner, R.drawable.banner, R.drawable.banner, R.drawable.banner};
            // A new PagerAdapter is set on every bind, rebuilding the pages; the five entries of
            // imgs all use the same drawable and also set the dot count below.
            vp_banner_home.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return imgs == null ? 0 : imgs.length;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                //相当于BaseAdapter的getView()方法
                @Override
                public Object instantiateItem(ViewGroup container, final int position) {
                    // Creates a fresh ImageView per page and adds it to the container itself, as
                    // PagerAdapter requires; the returned view is the key that isViewFromObject
                    // compares and destroyItem removes.
                    ImageView imageView = new ImageView(mContext);
                    imageView.setImageResource(imgs[position]);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    container.addView(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The toast shows the page index captured when the page was
                            // instantiated.
                            Toast.makeText(mContext, "点击了图片" + position, Toast.LENGTH_SHORT).show();
                        }
                    });
                    return imageView;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }
            });

            //添加多个点///container:容器--父控件linearlayout
            for (int i = 0; i < imgs.length; i++) {
                ImageView point = new ImageView(mContext);
                point.setBackgroundResource(R.drawable.point);

                // Each dot is 6dp square with a 10dp right margin, so neighbouring dots start 16dp
                // apart, the gap pointMargin later measures in pixels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dip2px(mContext, 6), DisplayUtils.dip2px(mContext, 6));
                params.rightMargin = DisplayUtils.dip2px(mContext, 10);
                point.setLayoutParams(params);

                int childCount = ll_point.getChildCount();//所有孩子的个数
                // Adds a dot only while fewer than imgs.length exist, so rebinding this holder
                // does not grow the dot row past five.
                if (childCount < imgs.length) {
                    ll_point.addView(point);
                }
            }
            //设置layout完成的监听
            ll_point.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener());
            //设置页面切换的监听
            vp_banner_home.addOnPageChangeListener(new PageChangeListener());
        }

        private class PageChangeListener implements ViewPager.OnPageChangeListener {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Red dot offset = pointMargin * (page + fraction scrolled); e.g. pointMargin
                // 48px, page 1, offset 0.5 gives 48 + 24 = 72px left margin. The cast assumes
                // iv_redpoint sits in a RelativeLayout.
                int move = (int) (pointMargin * positionOffset);
                int redPointX = pointMargin * position + move;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_redpoint.getLayoutParams();
                params.leftMargin = redPointX;
                iv_redpoint.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        }

        /**
         * Dot positions are only known after layout, so pointMargin is measured in this callback
         * as the gap between the first two dots' left edges; it runs on every layout pass of the
         * tree, so the value follows re-layouts.
         */
        private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
            @Override
            public void onGlobalLayout() {
                // Needs at least two dots; the loop in initData supplies five.
                View child1 = ll_point.getChildAt(0);
                int left1 = child1.getLeft();
                View child2 = ll_point.getChildAt(1);
                int left2 = child2.getLeft();
                pointMargin = left2 - left1;
            }
        }
    }

    /**
     * Shortcut row: each tappable view opens a screen through MainActivity's startActivity(Class)
     * method, and the holder itself is the click listener for all six views.
     */
    class TabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv_quweipeiyin;
        private TextView tv_specials;
        private TextView tv_fuxi;
        private TextView tv_taocan;
        private RelativeLayout rl_togo;
        private ImageView iv_godub;

        public TabViewHolder(View itemView) {
            super(itemView);
            tv_quweipeiyin = (TextView) itemView.findViewById(R.id.tv_quweipeiyin);
            tv_specials = (TextView) itemView.findViewById(R.id.tv_specials);
            tv_fuxi = (TextView) itemView.findViewById(R.id.tv_fuxi);
            tv_taocan = (TextView) itemView.findViewById(R.id.tv_taocan);
            rl_togo = (RelativeLayout) itemView.findViewById(R.id.rl_togo);
            iv_godub = (ImageView) itemView.findViewById(R.id.iv_godub);
        }

        public void initData() {
            tv_quweipeiyin.setOnClickListener(this);
            tv_specials.setOnClickListener(this);
            tv_fuxi.setOnClickListener(this);
            tv_taocan.setOnClickListener(this);
            rl_togo.setOnClickListener(this);
            iv_godub.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Dispatches on view id; an id not listed falls through with no action.
            switch (v.getId()) {
                case R.id.tv_quweipeiyin:
                    mainActivity.startActivity(QuWeiActivity.class);
                    break;
                case R.id.tv_specials:
                    mainActivity.startActivity(JingXuanActivity.class);
                    break;
                case R.id.tv_fuxi:
                    mainActivity.startActivity(JinBinActivity.class);
                    break;
                case R.id.tv_taocan:
                    mainActivity.startActivity(TaocanActivity.class);
                    break;
                case R.id.iv_godub:
                    // Only the dubbing entry checks login; when Constant.isLogin is false a toast
                    // is shown and nothing opens.
                    if (Constant.isLogin) {
                        mainActivity.startActivity(QuWeiActivityNew.class);
                    } else {
                        Toast.makeText(mContext, "请先登录在使用此功能", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.rl_togo:
                    mainActivity.startActivity(PayCourseActivity.class);
                    break;
            }
        }
    }

    /**
     * Class row: shows one ContentBean's title, remarks, teacher, start time, images and a day or
     * live tag, plus a button whose label both shows and drives the booking state.
     */
    class ClassViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_icon;
        private ImageView iv_photo;
        private TextView btn_button;
        private TextView tv_date_week;
        private TextView tv_type;
        private TextView tv_title;
        private TextView tv_teacherName;
        private TextView tv_startTime;
        private ImageView iv_tab;
        private TextView tv_tab;
        /**
         * Base URL for the relative image paths from the bean; set on each bind and also used in
         * the live-class intent extras.
         */
        private String picUrl;

        public ClassViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            btn_button = (TextView) itemView.findViewById(R.id.btn_button);
            tv_date_week = (TextView) itemView.findViewById(R.id.tv_date_week);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_teacherName = (TextView) itemView.findViewById(R.id.tv_teacherName);
            tv_startTime = (TextView) itemView.findViewById(R.id.tv_startTime);
            iv_tab = (ImageView) itemView.findViewById(R.id.iv_tab);
            tv_tab = (TextView) itemView.findViewById(R.id.tv_tab);
            //增強锁定按钮（不管怎样单显示--->预约）
            btn_button.setText("预约");

            //1.通过itemView获取item的布局参数
            //2.需要在item的参数布局里面将底部设置margin
            tv_date_week.setVisibility(View.GONE);
            // Copies the inflated params into RelativeLayout params with a 10dp bottom margin,
            // spacing class rows apart.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemView.getLayoutParams());
            lp.setMargins(0, 0, 0, DisplayUtils.dip2px(mContext, 10));
            itemView.setLayoutParams(lp);

        }

        public void initData(int position) {
            // Skips the banner and tab rows: position 2 maps to list index 0, position 5 to index
            // 3.
            final int pos = position - 2;
            // With a null or empty list the row keeps its constructor defaults and gets no click
            // listener.
            if (openClassDatas != null && openClassDatas.size() > 0) {
                final HomeDataBean.ContentBean bean = openClassDatas.get(pos);
                final int pkid = bean.getPkid();//课次id
                final String classremarks = bean.getclassRemarks();//课次描述
                final String title = bean.getTitle();//课程描述
                final String classIcon = bean.getclassPic();//课程图标
                final String state = bean.getState();//进行中 未开始
                final String startDate = bean.getStartDate();//开始时间
                String realname = bean.getRealname();//老师的名字
                String isOrder = bean.getIsOrder();
                //房间号和密码
                String roomNumber = bean.getWebcastnumber();
                final String joinPwd = bean.getAttendeetoken();
                final String teacherName = bean.getRealname();//教师的姓名
                final String pic = bean.getPic();//教师的头像
                String dayTime = bean.getDayTime();
                //设置文本显示
                tv_type.setText(title);
                tv_title.setText(classremarks);
                // The state string picks the label and tag: not started gets the booking label
                // plus a today or tomorrow tag when dayTime matches, and in progress gets the
                // enter-class label plus a live tag when dayTime is non-empty. Any other state or
                // dayTime leaves the tag views untouched.
                if ("未开始".equals(state)) {
                    btn_button.setText("预约");
                    //增強鎖定按钮
                    if ("今天".equals(dayTime)) {
                        iv_tab.setVisibility(View.VISIBLE);
                        iv_tab.setImageResource(R.drawable.jinribiaoqian);
                        tv_tab.setVisibility(View.VISIBLE);
                        tv_tab.setText("今天");
                    } else if ("明天".equals(dayTime)) {
                        iv_tab.setVisibility(View.VISIBLE);
                        iv_tab.setImageResource(R.drawable.mingribiaoqian);
                        tv_tab.setVisibility(View.VISIBLE);
                        tv_tab.setText("明天");
                    }
                } else if ("进行中".equals(state)) {
                    btn_button.setText("进入课堂");
                    //正在直播
                    if (!TextUtils.isEmpty(dayTime)) {
                        iv_tab.setVisibility(View.VISIBLE);
                        iv_tab.setImageResource(R.drawable.zhengzaizhibo);
                        tv_tab.setVisibility(View.VISIBLE);
                        tv_tab.setText("正在直播");
                    }
                }
                //开始的时间
                tv_startTime.setText(startDate);
                //老师的名字
                tv_teacherName.setText(realname);
                // isOrder "1" switches the button to the grey booked style; the in-progress check
                // after it runs last, so a class that is both booked and live shows the red
                // enter-class style.
                if ("1".equals(isOrder)) {
                    btn_button.setText("已预约");
                    btn_button.setTextColor(mainActivity.getResources().getColor(R.color.text_666));
                    btn_button.setBackgroundResource(R.drawable.btn_shape);
                }
                if ("进行中".equals(state)) {
                    btn_button.setText("进入课堂");
                    btn_button.setTextColor(mainActivity.getResources().getColor(R.color.red));
                    btn_button.setBackgroundResource(R.drawable.btn_bg_playback);
                }

                // Image paths from the bean are relative and are appended to this base.
                picUrl = "http://203.0.113.10";
                // Course icon gets 10px rounded corners with no margin and class_icon on error;
                // the teacher avatar below is cropped to a circle and one drawable covers its
                // loading, error and fallback.
                Glide
                        .with(mContext)
                        .load(picUrl + classIcon)
                        .bitmapTransform(new RoundedCornersTransformation(mContext, 10, 0, RoundedCornersTransformation.CornerType.ALL))
                        .crossFade(300)
                        .placeholder(R.drawable.kechengzhanweitu)
                        .error(R.drawable.class_icon)
                        .fallback(R.drawable.class_icon)
                        .into(iv_icon);
                //老师的头像
                Glide
                        .with(mContext)
                        .load(picUrl + pic)
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .crossFade(300)
                        .placeholder(R.drawable.touxiangzhanweitu)
                        .fallback(R.drawable.touxiangzhanweitu)
                        .error(R.drawable.touxiangzhanweitu)
                        .into(iv_photo);
                //设置按钮点击进行预约
                btn_button.setOnClickListener(new OnMultiClickListener() {
                    // A logged-out tap shows a toast and opens LoginActivity without sending
                    // anything; when logged in, the result depends on the state and on the
                    // button's current label, which doubles as the booked flag.
                    @Override
                    public void onMultiClick(final View v) {
                        //判断未登录--》跳转登录界面
                        if (!Constant.isLogin) {
                            Toast.makeText(mContext, "请先登录账号", Toast.LENGTH_LONG).show();
                            mainActivity.startActivity(LoginActivity.class);
                        } else {//已登录
                            // Booking is requested only while not started and still labelled for
                            // booking, so a row already shown as booked does nothing on tap. The
                            // GET carries Constant.studentId and the class pkid in its query
                            // string, with a 3000ms connect timeout.
                            if ("未开始".equals(state) && btn_button.getText().toString().equals("预约")) {
                                //进行网络请求
                                OkHttpUtils
                                        .get()
                                        .url("http://203.0.113.10/abc-api/course/addOrder?studentId=" + Constant.studentId + "&scheduleId=" + pkid)
                                        .build()
                                        .connTimeOut(3000)
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                LogUtils.e("请求预约失败：" + e);
                                                Toast.makeText(mContext, "网络超时，请稍后重试", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                // Reached for any reply body; success is judged from
                                                // the parsed status below.
                                                LogUtils.e("请求预约成功");
                                                Gson gson = new Gson();
                                                RegisterBean registerBean = gson.fromJson(response, RegisterBean.class);
                                                // A status other than Constant.SUCCESS shows the
                                                // server's result text and leaves the button
                                                // unchanged; a null parse, as Gson returns for an
                                                // empty body, does nothing.
                                                if (registerBean != null && registerBean.getStatus() != Constant.SUCCESS) {
                                                    Toast.makeText(mContext, registerBean.getResult(), Toast.LENGTH_SHORT).show();
                                                } else if (registerBean != null) {
                                                    //文字以及材料的变化
                                                    String currentText = btn_button.getText().toString();
                                                    // The label is read again at response time, before
                                                    // it is changed below, so the popup appears only if
                                                    // the row was not already booked or live. After this
                                                    // the timetable refresh event is posted and the
                                                    // button takes the grey booked style.
                                                    if (!currentText.equals("已预约") && !currentText.equals("进入课堂")) {
                                                        //显示预约弹窗
                                                        displayPopu(v, pkid, title, classremarks, classIcon);
                                                    }

                                                    //更新课程表
                                                    EventBus.getDefault().post(new EventMsg("refreshkebiao"));
                                                    //按钮上面显示为已经预约
                                                    btn_button.setText("已预约");
                                                    btn_button.setTextColor(mainActivity.getResources().getColor(R.color.text_666));
                                                    btn_button.setBackgroundResource(R.drawable.btn_shape);
                                                }
                                            }
                                        });
                            } else if ("进行中".equals(state)) {//就是已经预约的效果------>进入课堂的效果
                                //强行进行预约
                                OkHttpUtils
                                        .get()
                                        .url("http://203.0.113.10/abc-api/course/addOrder?studentId=" + Constant.studentId + "&scheduleId=" + pkid)
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                LogUtils.e("自动请求预约失败：" + e);
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                LogUtils.e("自动请求预约成功");
                                            }

                                        });

                                // Live class: the booking request above is sent with no connect
                                // timeout and its outcome is only logged, while the classroom
                                // opens at once without waiting for the reply. Room number and
                                // join token come from the bean, and pkid is passed as a string.
                                Intent intent = new Intent(mContext, LiveClassroomActivity.class);
                                intent.putExtra("roomNumber", roomNumber);
                                intent.putExtra("joinPwd", joinPwd);
                                intent.putExtra("isParent", false);
                                intent.putExtra("pkid", pkid + "");
                                intent.putExtra("classpic", classIcon);
                                intent.putExtra("title", title);
                                intent.putExtra("teacherName", teacherName);
                                // Joins teacher name, full avatar URL, class remarks and title
                                // with "@", e.g. name@base+path@remarks@title.
                                intent.putExtra("info", realname + "@" + picUrl + pic + "@" + classremarks + "@" + title);
                                mainActivity.startActivity(intent);
                            }
                        }

                    }
                });
            }
        }

        /**
         * Shows the booking-success popup at the bottom of the window holding contentView, then
         * dims the activity; the dismiss listener is the only code here that undoes the dimming.
         */
        private void displayPopu(View contentView, final int pkid, String title, String classremarks, String classIcon) {
            int registerType = 1;//1.预约成功界面的样式
            boolean isOrder = true;
            MyPopupWindow popupWindow = new MyPopupWindow(mContext, registerType, pkid, title, classremarks, classIcon, isOrder);
            //在底部显示
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
            //设置屏幕变暗的效果
            lightOff();
            //设置窗体消失的监听
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //将屏幕的透明度恢复为1.0f
                    WindowManager.LayoutParams layoutParams = mainActivity.getWindow().getAttributes();
                    // Resets alpha to fully opaque, undoing lightOff's 0.3.
                    layoutParams.alpha = 1.0f;
                    mainActivity.getWindow().setAttributes(layoutParams);

                }
            });
        }

        /**
         * Sets the whole activity window's alpha to 0.3 so the content behind the popup appears
         * dimmed.
         */
        private void lightOff() {
            //设置屏幕的透明度   1.0 ---> 0.3

            WindowManager.LayoutParams layoutParams = mainActivity.getWindow().getAttributes();
            layoutParams.alpha = 0.3f;
            mainActivity.getWindow().setAttributes(layoutParams);
        }


    }


}
