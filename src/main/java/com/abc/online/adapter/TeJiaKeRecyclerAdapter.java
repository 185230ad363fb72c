/*
 * Feeds a list of nine rows: row 0 is a banner whose ViewPager cycles through six identical local
 * images, and rows 1 to 8 each show a lesson card with a purchase label and two images loaded from
 * a local drawable through Glide. getItemViewType returns the position itself, so
 * onCreateViewHolder picks the banner layout only for view type 0, and onBindViewHolder casts by
 * the same position test; the two must stay in step. The banner's auto-advance is a Handler
 * message loop that is started on bind or attach, paused while the user drags, and cleared when
 * the row leaves the window.
 */
package com.abc.online.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.activity.SpecialsActivity;
import com.abc.online.utils.DisplayUtils;
import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TeJiaKeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext ;
    private static final int TYPE_BANNER = 0 ;
    private static final int TYPE_LESSON = 1 ;

    public TeJiaKeRecyclerAdapter(SpecialsActivity mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each of the nine rows its own view type, 0 to 8, so
        // RecyclerView reuses a holder only at the same position; every type other than 0 still
        // inflates the lesson layout.
        return position ;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null ;
        RecyclerView.ViewHolder viewHolder = null ;
        if (viewType == TYPE_BANNER ){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_banner_tejiake, parent,false);
            viewHolder = new BannerViewHolder(view);
        }else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_kehou, parent,false);
            viewHolder = new OtherViewHoler(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Tests the position rather than the holder type; this agrees with onCreateViewHolder only
        // because getItemViewType returns the position, so the holder at 0 is always a
        // BannerViewHolder.
        if (position==0){
            BannerViewHolder viewHolder = (BannerViewHolder) holder;
            viewHolder.initdata();
        }else {
            OtherViewHoler viewHoler = (OtherViewHoler) holder;
            viewHoler.initdata();
        }
    }

    @Override
    public int getItemCount() {
        // Fixed count of one banner at position 0 and eight lesson rows at 1 to 8; no data list
        // backs the rows.
        return 9;
    }

    class BannerViewHolder extends RecyclerView.ViewHolder{
        private ViewPager vp_tejiake;
        private Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what==8){
                    // Advances one page and wraps modulo the page count of 6: from page 5, (5 + 1)
                    // % 6 = 0 goes back to the first image.
                    vp_tejiake.setCurrentItem((vp_tejiake.getCurrentItem() + 1) % 6);
                    // Clearing pending code-8 messages before rescheduling keeps a single tick
                    // queued, so the loop repeats every 2888 ms instead of multiplying.
                    handler.removeMessages(8);
                    handler.sendEmptyMessageDelayed(8, 2888);
                }
            }
        };
        public BannerViewHolder(View itemView) {
            super(itemView);
            vp_tejiake = (ViewPager) itemView.findViewById(R.id.vp_tejiake);
            vp_tejiake.setOffscreenPageLimit(6);
            // The auto-advance loop stops when the banner leaves the window (scrolled away or the
            // screen closed) and starts again when it comes back.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    handler.removeMessages(8);
                    handler.sendEmptyMessageDelayed(8, 2888);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // A null token removes every pending message and callback on this handler,
                    // which ends the loop.
                    handler.removeCallbacksAndMessages(null);
                }
            });
        }
        /**
         * Runs on every bind: it installs a new PagerAdapter, which resets the pager, posts the
         * first tick, and replaces the page-change listener.
         */
        public void initdata() {
            vp_tejiake.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return 6;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // Each page is a fresh ImageView with the same drawable stretched to the pager
                    // bounds; the view itself is the page key, matched by identity in
                    // isViewFromObject and removed in destroyItem.
                    ImageView imageView = new ImageView(mContext);
                    imageView.setImageResource(R.drawable.girl);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    container.addView(imageView);
                    return imageView ;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View)object);
                }
            });
            // Posted without clearing first, so a rebind while a tick is pending leaves two
            // queued; the removeMessages in the next tick collapses them back to one.
            handler.sendEmptyMessageDelayed(8, 2888);
            vp_tejiake.clearOnPageChangeListeners();// 重新绑定时不叠加监听
            vp_tejiake.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Dragging pauses auto-advance so the timer does not move the page under the
                    // user's finger; settling restarts the delay.
                    if (state==ViewPager.SCROLL_STATE_DRAGGING){//开始滑动
                        handler.removeMessages(8);
                    }else if (state==ViewPager.SCROLL_STATE_SETTLING){//滑动结束
                        handler.sendEmptyMessageDelayed(8, 2888);
                    }
                }
            });
        }
    }

    class OtherViewHoler extends RecyclerView.ViewHolder{
        private ImageView iv_icon ;
        private ImageView iv_photo ;
        private TextView btn_button;
        private TextView tv_date_week;

        public OtherViewHoler(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            btn_button = (TextView) itemView.findViewById(R.id.btn_button);
            tv_date_week = (TextView) itemView.findViewById(R.id.tv_date_week);
            btn_button.setText("购买");
            tv_date_week.setVisibility(View.GONE);//隐藏
            // Only width and height carry over from the params the inflater set; the top margin
            // becomes 10 dp converted to pixels, and the other margins are 0.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemView.getLayoutParams());
            lp.setMargins(0, DisplayUtils.dip2px(mContext,10), 0, 0);
            itemView.setLayoutParams(lp);
        }

        /**
         * Loads the same local drawable twice: rounded on all corners with radius 10 and margin 0
         * into the icon, and cropped to a circle into the photo, each with a 500 ms cross-fade.
         */
        public void initdata() {
            Glide.with(mContext)
                    .load(R.drawable.photo)
                    .bitmapTransform(new RoundedCornersTransformation(mContext,10,0, RoundedCornersTransformation.CornerType.ALL))
                    .crossFade(500)
                    .into(iv_icon);
            Glide.with(mContext)
                    .load(R.drawable.photo)
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .crossFade(500)
                    .into(iv_photo);
        }
    }


}
