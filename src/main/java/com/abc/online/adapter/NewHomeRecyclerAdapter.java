/*
 * Builds a fixed four-row home screen inside MainActivity: a banner pager with a moving indicator
 * dot, a row of four shortcut links, one upcoming free course and one finished course. The row
 * position doubles as the view type, so onCreateViewHolder and onBindViewHolder pick the same
 * holder for each row and their casts match. The two course rows read element 0 of their lists at
 * bind time. A button tap sends a GET request through OkHttpUtils and, depending on the reply,
 * updates the button, posts an EventBus message or starts a classroom or playback activity.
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
import com.abc.online.activity.PlayActivity;
import com.abc.online.activity.QuWeiActivity;
import com.abc.online.activity.SelectiveClassActivity;
import com.abc.online.activity.WangRiClassActivity;
import com.abc.online.activity.home.TaocanActivity;
import com.abc.online.bean.NewHomeDataBean;
import com.abc.online.bean.PlayInfoBean;
import com.abc.online.bean.RegisterBean;
import com.abc.online.gensee.ABCConfig;
import com.abc.online.gensee.EventMsg;
import com.abc.online.ui.MyPopupWindow;
import com.abc.online.utils.Constant;
import com.abc.online.utils.DisplayUtils;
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

/**
 * Adapter for a RecyclerView whose rows are the constants 0 to 3 below; each constant is both a
 * position and a view type, so changing one means changing the row order everywhere.
 */
public class NewHomeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int BANNER=0;
    public static final int TAB=1;
    public static final int CLASS=2;
    public static final int CLASSTWO=3;
    /**
     * Kept both as a plain Context (inflating, Glide, toasts) and cast to MainActivity for its
     * class-taking startActivity overload and for its window, whose alpha is changed while a popup
     * is open.
     */
    private Context mContext;
    private MainActivity mainActivity;
    private List<NewHomeDataBean.AdsBean> asdDatas;
    private List<NewHomeDataBean.BtnBean> btnDatas;
    /**
     * Source of the row-2 card; only the element chosen in ClassViewHolder.initData is shown.
     */
    private List<NewHomeDataBean.FreeCourseBean> freeCourseDatas;
    /**
     * Source of the row-3 card; only the element chosen in ClassTWOViewHolder.initData is shown.
     */
    private List<NewHomeDataBean.OveredCourseBean> overedCourseDatas;
    /**
     * One instance for the whole adapter, overwritten on each successful playback lookup and then
     * handed to ABCConfig before PlayActivity starts.
     */
    private InitParam mInitParam = new InitParam();
    /**
     * Set to the playback lookup address on every row-3 button tap, so it always holds the last
     * requested schedule id.
     */
    public String Url;
    public NewHomeRecyclerAdapter(Context context, List<NewHomeDataBean.AdsBean> asdDatas,
                                  List<NewHomeDataBean.BtnBean> btnDatas, List<NewHomeDataBean.FreeCourseBean> freeCourseDatas, List<NewHomeDataBean.OveredCourseBean> overedCourseDatas) {
        mContext=context;
        // The cast fails with ClassCastException unless the adapter is built from a MainActivity,
        // so any other host needs a different constructor.
        mainActivity = (MainActivity) context;
        // The list references are stored as given, so changes the caller makes to these lists show
        // up at the next bind.
        this.asdDatas = asdDatas;
        this.btnDatas = btnDatas;
        this.freeCourseDatas = freeCourseDatas;
        this.overedCourseDatas = overedCourseDatas;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView never recycles
        // a banner holder into a course row; for example position 2 gives type 2, which creates a
        // ClassViewHolder.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView=null;
        RecyclerView.ViewHolder viewHolder=null;
        // The final else catches every type above CLASS; with getItemCount at 4 that is only type
        // 3, which gets the finished-course layout.
        if (viewType==BANNER){
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_banner, parent, false);
            viewHolder = new BannerViewHolder(itemView);
        }else if (viewType==TAB){
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_tab, parent, false);
            viewHolder = new TabViewHolder(itemView);
        }else if (viewType==CLASS){
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_kehou_one, parent, false);
            viewHolder = new ClassViewHolder(itemView);
        }else {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_kehou_two, parent, false);
            viewHolder = new ClassTWOViewHolder(itemView);

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on position rather than on the holder class; this is only correct because
        // getItemViewType returned the same number when the holder was created.
        if (position==BANNER){
            BannerViewHolder bannerViewHolder= (BannerViewHolder) holder;
            bannerViewHolder.initData();
        }else if (position==TAB){
            TabViewHolder tabViewHolder= (TabViewHolder) holder;
            tabViewHolder.initData();
        }else if (position==CLASS){
            ClassViewHolder classViewHolder= (ClassViewHolder) holder;
            // The raw position (2) is passed and the holder subtracts CLASS to reach list index 0.
            classViewHolder.initData(position);
        }else {
            ClassTWOViewHolder classtowViewHolder= (ClassTWOViewHolder) holder;
            // Position 3 is passed; the holder subtracts CLASSTWO, which gives list index 0.
            classtowViewHolder.initData(position);

        }
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at four whatever the list sizes; empty course lists still produce
        // their rows, and initData leaves those cards unfilled.
        return 4;
    }

    /**
     * Banner row: a ViewPager of local images, a strip of grey dots and one red dot slid across
     * the strip as the pager scrolls.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {



        private ViewPager vp_banner_home;
        private LinearLayout ll_point;
        /**
         * The red dot sits in a RelativeLayout; its leftMargin is rewritten on each scroll
         * callback to move it.
         */
        private ImageView iv_redpoint;

        public BannerViewHolder(View itemView) {
            super(itemView);
            vp_banner_home = (ViewPager) itemView.findViewById(R.id.vp_banner_home);
            ll_point = (LinearLayout) itemView.findViewById(R.id.ll_point);
            iv_redpoint = (ImageView) itemView.findViewById(R.id.iv_redpoint);

        }
        /**
         * Pixel distance between two neighbouring grey dots; it stays 0 until the first global
         * layout of ll_point, so scrolls before then leave the red dot at the left edge.
         */
        private int pointMargin;
        /**
         * Each call installs a new pager adapter and new listeners; the dot loop below checks the
         * child count so rebinding does not duplicate the dots.
         */
        public void initData() {
            //准备数据，准备好的图片源
            final int[] imgs = {R.drawable.banner,R.drawable.banner,R.drawable.banner,R.drawable.banner,R.drawable.banner};
            //1.准备Adapter
            vp_banner_home.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    // Gives the pager five pages, one per entry in the final array captured by
                    // this anonymous adapter.
                    return imgs == null ? 0 : imgs.length;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                // Builds a fresh ImageView for each page and adds it to the container itself,
                // which is why the returned object must be the view for isViewFromObject to match.
                @Override
                public Object instantiateItem(ViewGroup container, final int position) {
                    //一：准备控件
                    ImageView imageView = new ImageView(mContext);
                    //二：设置控件的属性--图片
                    imageView.setImageResource(imgs[position]);
                    // FIT_XY stretches the image to the page bounds without keeping its aspect
                    // ratio.
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    //三：将控件加入到容器里面
                    container.addView(imageView);
                    //四：设置点击事件
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is the page index captured when the page was created, so
                            // tapping the third page reports 2.
                            Toast.makeText(mContext, "点击了图片" + position, Toast.LENGTH_SHORT).show();
                        }
                    });
                    return imageView;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // Removes the view that instantiateItem added, keeping the container in step
                    // with the pages the pager keeps alive.
                    container.removeView((View) object);
                }
            });
            //准备红点
            for (int i = 0; i < imgs.length; i++) {
                // A new dot view is built on every pass, but it is only attached when the strip
                // still has fewer children than there are images.
                ImageView point = new ImageView(mContext);
                point.setBackgroundResource(R.drawable.point);
                //约定宽和高
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                        (DisplayUtils.dip2px(mContext,6), DisplayUtils.dip2px(mContext, 6));
                //设置父控件空间的布局参数
                params.rightMargin=DisplayUtils.dip2px(mContext,10);
                // Each dot is 6dp square with a 10dp right margin, so neighbouring dots start 16dp
                // apart, which is the spacing GlobalLayoutListener later measures in pixels.
                point.setLayoutParams(params);
                //避免重复添加红点
                int childCount = ll_point.getChildCount();
                // First bind: childCount goes 0,1,2,3,4 and all five dots are added; a later bind
                // sees 5 and adds none.
                if (childCount<imgs.length){
                    //添加一个红点
                    ll_point.addView(point);
                }
            }

            //给LinearLayout的控件数的变化设置监听
            ll_point.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener());
            // The red dot is moved here on every scroll callback, using pointMargin measured by
            // the layout listener above.
            vp_banner_home.addOnPageChangeListener(new PageChangeListener());
        }


        /** 红点的移动距离 = pointMargin * 手指拖拽滑动百分比positionOffset + pointMargin * 当前下标*/
        private class PageChangeListener implements ViewPager.OnPageChangeListener {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Example: with pointMargin 48px, dragging from page 1 halfway (offset 0.5) gives
                // move 24 and redPointX 48*1+24 = 72px.
                int move = (int) (pointMargin * positionOffset);
                int redPointX = pointMargin * position + move;
                // The cast requires iv_redpoint's parent to be a RelativeLayout; another parent
                // type would throw here.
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

        /** LinearLayout重新布局后的监听回调，用于计算圆点间距*/
        private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

            @Override
            public void onGlobalLayout() {

                //重新Layout结束的回调
                View child1 = ll_point.getChildAt(0);
                // Reads laid-out positions, so it only makes sense after layout, which is when
                // this callback runs; it needs at least two dots, and the loop above adds five.
                int left1 = child1.getLeft();
                View child2 = ll_point.getChildAt(1);
                int left2 = child2.getLeft();
                // Because each dot is 6dp wide plus 10dp margin, this difference equals 16dp in
                // pixels, the distance the red dot moves per page.
                pointMargin = left2 - left1;//计算出两个圆点的距离
            }
        }
    }


    /**
     * Shortcut row: one click listener, the holder itself, serves all four labels and routes by
     * view id.
     */
    class TabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv_quweipeiyin;
        private TextView tv_specials;
        private TextView tv_fuxi;
        private TextView tv_taocan;

        public TabViewHolder(View itemView) {
            super(itemView);
            tv_quweipeiyin = (TextView) itemView.findViewById(R.id.tv_quweipeiyin);
            tv_specials = (TextView) itemView.findViewById(R.id.tv_specials);
            tv_fuxi = (TextView) itemView.findViewById(R.id.tv_fuxi);
            tv_taocan = (TextView) itemView.findViewById(R.id.tv_taocan);

        }

        /**
         * Listeners are set at bind time rather than in the constructor; rebinding just replaces
         * them with the same handler.
         */
        public void initData() {

            tv_quweipeiyin.setOnClickListener(this);
            tv_specials.setOnClickListener(this);
            tv_fuxi.setOnClickListener(this);
            tv_taocan.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {
            // Each id opens a screen through MainActivity's startActivity overload that takes a
            // class; ids not listed fall through and do nothing.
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
            }

        }
    }

    /**
     * Upcoming free-course card: shows one FreeCourseBean and lets the user reserve it or, once it
     * is live, join the classroom.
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
         * Image base address, assigned from Constant.PIC_URL_Two in initData and prefixed to both
         * image names and to the teacher image in the live-class info extra.
         */
        private String picUrl;
        private TextView tv_more;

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
            tv_more = (TextView) itemView.findViewById(R.id.tv_more);
           // Default label set at creation; initData rewrites the label from the course state.
           btn_button.setText("预约");
            tv_date_week.setVisibility(View.VISIBLE);
            // Copies the inflated layout params into RelativeLayout params to add a 10dp bottom
            // gap under the card.
            RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(itemView.getLayoutParams());
            lp.setMargins(0, 0, 0, DisplayUtils.dip2px(mContext, 10));
            itemView.setLayoutParams(lp);


        }

        /**
         * Takes the adapter position, not a list index.
         */
        public void initData(int i) {
            LogUtils.e("首页free"+i);
             // Turns the row position into a list index: at position 2 this gives 0, so the first
             // free course is shown.
             i = i - CLASS;
            LogUtils.e("首页free"+i);
            //赋值
            if (freeCourseDatas != null && freeCourseDatas.size() > 0) {
                // Throws IndexOutOfBoundsException only if the list is non-empty but shorter than
                // the computed index; with index 0 any non-empty list works.
                NewHomeDataBean.FreeCourseBean bean = freeCourseDatas.get(i);
                final int pkid=bean.getPkid();
                final String classremarks = bean.getClassRemarks();
                final String title = bean.getTitle();
                final String classIcon = bean.getClassPic();
                // state 0 means not yet started (the button offers a reservation) and 1 means live
                // (the button joins the class), as the branches below treat them.
                final int state=bean.getState();
                String startDate = bean.getStartDate();
                final String realname = bean.getRealname();
                // The string "1" marks a course the student has already reserved; any other value,
                // including null, leaves the reserve label.
                final String isOrder=bean.getIsOrder();
                // Live-room number and join token are captured here and only used when a live
                // course is tapped.
                final String roomNumber = bean.getWebcastnumber();
                final String joinPwd = bean.getAttendeetoken();
                final String pic = bean.getPic();
                String dayTime = bean.getDayTime();

                //2.赋值
                tv_type.setText(title);
                tv_title.setText(classremarks);
                // The more link opens the full free-course list screen.
                tv_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainActivity.startActivity(SelectiveClassActivity.class);
                    }
                });

                // For a not-yet-started course the corner tag is shown only when dayTime is
                // exactly today or tomorrow; other values leave the tag views as they were.
                if (state==0){
                    btn_button.setText("预约");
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
                }else if (1==state){

                    btn_button.setText("进入课堂");
                    // For a live course any non-empty dayTime shows the live tag; the text itself
                    // is ignored.
                    if (!TextUtils.isEmpty(dayTime)) {
                        iv_tab.setVisibility(View.VISIBLE);
                        iv_tab.setImageResource(R.drawable.zhengzaizhibo);
                        tv_tab.setVisibility(View.VISIBLE);
                        tv_tab.setText("正在直播");
                    }
                }

                tv_startTime.setText(startDate);
                tv_teacherName.setText(realname);

                // Applied after the state branch, so an already reserved course shows the grey
                // reserved style instead of the reserve label.
                if ("1".equals(isOrder)) {
                    btn_button.setText("已预约");
                    btn_button.setTextColor(mainActivity.getResources().getColor(R.color.text_666));
                    btn_button.setBackgroundResource(R.drawable.btn_shape);
                }
                // Runs last and wins over the reserved style: a live course always shows the red
                // join button, even when isOrder is "1".
                if (1==state){
                    btn_button.setText("进入课堂");
                    btn_button.setTextColor(mainActivity.getResources().getColor(R.color.red));
                    btn_button.setBackgroundResource(R.drawable.btn_bg_playback);
                }


                // Both images share this base; a null image name is concatenated as the text null
                // rather than triggering the fallback drawable.
                picUrl= Constant.PIC_URL_Two;

                //第三步：加载
                Glide.with(mContext)
                        .load(picUrl + classIcon)
                        .bitmapTransform(new RoundedCornersTransformation(mContext, 10, 0, RoundedCornersTransformation.CornerType.ALL))
                        .crossFade(300)
                        .placeholder(R.drawable.kechengzhanweitu)
                        .error(R.drawable.class_icon)
                        .fallback(R.drawable.class_icon)
                        .into(iv_icon);
                // Teacher photo cropped to a circle; the placeholder, fallback and error drawables
                // are all the same avatar image.
                Glide.with(mContext)
                        .load(picUrl + pic)
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .crossFade(300)
                        .placeholder(R.drawable.touxiangzhanweitu)
                        .fallback(R.drawable.touxiangzhanweitu)
                        .error(R.drawable.touxiangzhanweitu)
                        .into(iv_photo);
                //点击切换状态
                btn_button.setOnClickListener(new View.OnClickListener() {
                    // The state and ids used here are captured final copies from this bind, so a
                    // recycled view still acts on the course it was bound to.
                    @Override
                    public void onClick(final View v) {
                        // A logged-out user is sent to LoginActivity and no request is made.
                        if (!Constant.isLogin) {
                            Toast.makeText(mContext, "请先登录账号", Toast.LENGTH_LONG).show();
                            mainActivity.startActivity(LoginActivity.class);

                        } else {

                        if (state==0){
                            // Reservation request with a 3000 ms connect timeout; the student id
                            // comes from the global Constant and the schedule id from this course.
                            OkHttpUtils
                                    .get()//
                                    .url("http://203.0.113.10/abc-api/course/addOrder?studentId=" + Constant.studentId + "&scheduleId=" + pkid)
                                    .build().connTimeOut(3000)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            // Any network or timeout error leaves the button
                                            // unchanged and shows a retry message.
                                            LogUtils.e("请求预约失败：" + e);
                                            Toast.makeText(mContext, "网络超时，请稍后重试", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            LogUtils.e("请求预约成功" + response);
                                            // A body that is not valid JSON is caught and becomes
                                            // null, and a null bean then matches neither branch
                                            // below, so nothing visible happens.
                                            Gson gson = new Gson();
                                            RegisterBean registerBean;
                                            try {
                                                registerBean = gson.fromJson(response, RegisterBean.class);
                                            } catch (JsonSyntaxException e) {
                                                registerBean = null;
                                            }
                                            // A non-success status shows the server's result text
                                            // and keeps the current button state.
                                            if (registerBean != null && registerBean.getStatus() != Constant.SUCCESS) {
                                                Toast.makeText(mContext, registerBean.getResult(), Toast.LENGTH_SHORT).show();
                                            } else if (registerBean != null) {
                                                // The label is read before it is overwritten below,
                                                // so the share popup appears only when the button
                                                // still showed the reserve label, not on a repeat
                                                // reservation.
                                                String s = btn_button.getText().toString();
                                                if (!s.equals("已预约")&&!(s.equals("进入课堂"))) {
                                                    //弹出提示窗口
                                                    displayPopu(v,pkid,title,classremarks,classIcon);
                                                }
                                                // Posts the refreshkebiao message on the default
                                                // EventBus so other subscribers can reload their
                                                // schedule view.
                                                EventBus.getDefault().post(new EventMsg("refreshkebiao"));

                                                // Switches the card to the reserved style locally
                                                // without rebinding the row.
                                                btn_button.setText("已预约");
                                                btn_button.setTextColor(mainActivity.getResources().getColor(R.color.text_666));
                                                btn_button.setBackgroundResource(R.drawable.btn_shape);
                                            }
                                        }
                                    });
                        }else if (1==state){
                            // For a live course the reservation call is sent without a timeout
                            // override and its result is only logged; the classroom opens right
                            // away without waiting for it.
                            OkHttpUtils
                                    .get()//
                                    .url("http://203.0.113.10/abc-api/course/addOrder?studentId=" + Constant.studentId + "&scheduleId=" + pkid)
                                    .build()//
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
                            //1.获取直播间号
                            //2.跳转到直播间
                            Intent intent = new Intent(mContext, LiveClassroomActivity.class);
                            // Extras for LiveClassroomActivity: room number, join token, the
                            // isParent flag set to false, the schedule id as a string and the
                            // course image name.
                            intent.putExtra("roomNumber", roomNumber);
                            intent.putExtra("joinPwd", joinPwd);
                            intent.putExtra("isParent", false);
                            intent.putExtra("pkid",""+pkid);
                            intent.putExtra("classpic", classIcon);
                            intent.putExtra("info",realname+"@"+picUrl+pic+"@"+classremarks+"@"+title);

                            mainActivity.startActivity(intent);
                        }
                    }


                    }
                });

            }
        }
        /**
         * Shows the share popup for a just-reserved course and dims the activity window until it
         * is closed.
         */
        private void displayPopu(View v,int pkid,String title,String classremarks,String classIcon){
            // The popup receives the course id, title, remarks and image name so it can describe
            // the course being shared.
            MyPopupWindow myPopupWindow = new MyPopupWindow(mContext,Constant.SHARE_POPUP_BIG,pkid,title,classremarks,classIcon,true);
            //在底部显示popupwindow
            myPopupWindow.showAtLocation(v, Gravity.BOTTOM,0,0);
            // Dimming happens after showAtLocation, so the window alpha drops to 0.3 while the
            // popup is open.
            lightOff();
            //监听关闭
            myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores full opacity on dismiss; without this listener the screen would
                    // stay dimmed after the popup closes.
                    WindowManager.LayoutParams layoutParams = mainActivity.getWindow().getAttributes();
                    layoutParams.alpha = 1.0f;
                    mainActivity.getWindow().setAttributes(layoutParams);
                }
            });
        }
        private void lightOff(){
            WindowManager.LayoutParams layoutParams = mainActivity.getWindow().getAttributes();
            // 0.3 darkens the whole MainActivity window, not just this card, until onDismiss sets
            // it back to 1.0.
            layoutParams.alpha = 0.3f;
            mainActivity.getWindow().setAttributes(layoutParams);
        }

    }




    /**
     * Finished-course card: shows one OveredCourseBean and opens its recorded playback after
     * looking up the playback room.
     */
    private class ClassTWOViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_icon;
        private ImageView iv_photo;
        private TextView btn_button;
        private TextView tv_date_week;
        private TextView tv_type;
        private TextView tv_title;
        private TextView tv_teacherName;
        private TextView tv_startTime;
        private String picUrl;
        private ImageView iv_tab;
        private TextView tv_tab;
        private TextView tv_more;
        /**
         * Same view lookup and 10dp bottom margin as the free-course card, but the button label is
         * left as the layout defines it.
         */
        public ClassTWOViewHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            btn_button = (TextView) itemView.findViewById(R.id.btn_button);
            tv_date_week = (TextView) itemView.findViewById(R.id.tv_date_week);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_teacherName = (TextView) itemView.findViewById(R.id.tv_teacherName);
            tv_startTime = (TextView) itemView.findViewById(R.id.tv_startTime);
            iv_tab= (ImageView) itemView.findViewById(R.id.iv_tab);
            tv_tab= (TextView) itemView.findViewById(R.id.tv_tab);
            tv_more = (TextView) itemView.findViewById(R.id.tv_more);
            tv_date_week.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(itemView.getLayoutParams());
            lp.setMargins(0, 0, 0, DisplayUtils.dip2px(mContext, 10));
            itemView.setLayoutParams(lp);




        }


        /**
         * Takes the adapter position, not a list index.
         */
        public void initData(int i) {
            LogUtils.e("首页over"+i);
            // Position 3 becomes index 0; a position below CLASSTWO would be used unchanged,
            // though with four rows only position 3 reaches this holder.
            if (i >= CLASSTWO) {
                i = i - CLASSTWO;
                LogUtils.e("首页over"+i);
            }
            if (overedCourseDatas != null && overedCourseDatas.size() > 0) {
                // A non-empty list works for index 0; an empty or null list skips the whole fill,
                // leaving the layout's default content.
                NewHomeDataBean.OveredCourseBean beantwo = overedCourseDatas.get(i);
                final int pkid=beantwo.getPkid();
                final String classremarks = beantwo.getClassRemarks();
                final String title = beantwo.getTitle();
                final String classIcon = beantwo.getClassPic();
                final String startDate = beantwo.getStartDate();
                final String realname = beantwo.getRealname();
                // Room number and token are read but playback details come from the server lookup
                // on tap instead.
                String roomNumber = beantwo.getWebcastnumber();
                String joinPwd=beantwo.getAttendeetoken();
                final String pic=beantwo.getPic();

                //2.赋值
                tv_type.setText(title);
                tv_title.setText(classremarks);
                tv_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mainActivity.startActivity(WangRiClassActivity.class);
                    }
                });

                //拼接成一个完整的地址
                picUrl= Constant.PIC_URL_Two;


                //第三步：加载
                Glide.with(mContext)
                        .load(picUrl + classIcon)
                        .bitmapTransform(new RoundedCornersTransformation(mContext, 10, 0, RoundedCornersTransformation.CornerType.ALL))
                        .crossFade(300)
                        .placeholder(R.drawable.kechengzhanweitu)
                        .error(R.drawable.class_icon)
                        .fallback(R.drawable.class_icon)
                        .into(iv_icon);

                // Teacher photo cropped to a circle with the avatar image for every loading state.
                Glide.with(mContext)
                        .load(picUrl + pic)
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .crossFade(300)
                        .placeholder(R.drawable.touxiangzhanweitu)
                        .fallback(R.drawable.touxiangzhanweitu)
                        .error(R.drawable.touxiangzhanweitu)
                        .into(iv_photo);

                // Each tap asks the server for playback credentials first; nothing opens until
                // that reply arrives.
                btn_button.setOnClickListener(new View.OnClickListener() {



                    @Override
                    public void onClick(View v) {
                        // Written to the adapter-wide Url field, so the last tap on any
                        // finished-course card determines its value.
                        Url = "http://203.0.113.10/abc-api/course/getPlayBackVideo?scheduleId="+pkid;
                        // Lookup with a 2000 ms connect timeout, shorter than the reservation
                        // request in the free-course card.
                        OkHttpUtils
                                .get()//
                                .url(Url)
                                .build().connTimeOut(2000)//
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {

                                        // A network failure only logs and shows a connection
                                        // message; nothing else changes.
                                        LogUtils.e("请求点播间id失败"+e);
                                        Toast.makeText(mContext, "打开失败，请检查网络链接", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        LogUtils.e("请求点播间id成功");
                                        PlayInfoBean playInfoBean;
                                        try {
                                            // Invalid JSON is caught and turned into null, which
                                            // the next check reports as a load failure.
                                            playInfoBean = new Gson().fromJson(response, PlayInfoBean.class);
                                        } catch (JsonSyntaxException e) {
                                            playInfoBean = null;
                                        }
                                        //2.设置数据
                                        if (playInfoBean == null) {
                                            Toast.makeText(mContext, "获取数据失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                            return;
                                        } else if (playInfoBean.getStatus() == 1002) {
                                            // Status 1002 is handled as a server-side refusal and
                                            // only its result text is shown; every other status
                                            // continues to the content check.
                                            Toast.makeText(mContext, playInfoBean.getResult(), Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Content can be missing even for a non-1002 status;
                                            // that case falls to the else branch below and shows
                                            // the result text.
                                            PlayInfoBean.ContentBean data = playInfoBean.getContent();

                                            if (data != null) {
                                                final String liveId = data.getId();
                                                final String password = data.getPassword();

                                                // Both the playback id and its password must be
                                                // non-empty; otherwise a parameter error is shown
                                                // and nothing is started.
                                                if (TextUtils.isEmpty(liveId) || TextUtils.isEmpty(password)) {
                                                    Toast.makeText(mainActivity, "回放参数异常",
                                                            Toast.LENGTH_SHORT).show();
                                                    return;
                                                }

                                                // The shared mInitParam is filled with the webcast
                                                // service type, the fixed domain, this playback id
                                                // and password, and the global nickname.
                                                mInitParam.setServiceType(ServiceType.WEBCAST);
                                                mInitParam.setDomain("abc.gensee.com");
                                                mInitParam.setLiveId(liveId);
                                                mInitParam.setJoinPwd(password);
                                                mInitParam.setNickName(Constant.nickname);
                                                // Extras give PlayActivity the schedule id as a
                                                // string, image name, title, remarks and the same
                                                // @-joined info string as the live-class path.
                                                Intent intent = new Intent(mContext, PlayActivity.class);
                                                intent.putExtra("pkid",""+pkid);
                                                intent.putExtra("classpic", classIcon);
                                                intent.putExtra("title",title);
                                                intent.putExtra("ClassRemarks",classremarks);
                                                intent.putExtra("info",realname+"@"+picUrl+pic+"@"+classremarks+"@"+title );
                                                // The filled InitParam is stored in the ABCConfig
                                                // singleton before the activity starts, since it is
                                                // not put into the intent.
                                                ABCConfig.getIns().setInitParam(mInitParam);
                                                mainActivity.startActivity(intent);
                                            } else {
                                                Toast.makeText(mContext, playInfoBean.getResult(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }


                                });

                    }
                });

            }
        }
    }



}
