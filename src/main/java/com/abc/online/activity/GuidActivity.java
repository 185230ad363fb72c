/*
 * Carries an update URL and update text from its launching intent unchanged into MainActivity,
 * after showing a guide pager built in doBusiness. initPic must run before the adapter is set,
 * because getCount, instantiateItem and the scroll listener all read pics. The adapter makes each
 * page an ImageView loaded through Glide and gives a click listener only to the last page.
 * widgetClick turns that click into the exit: it saves the seen flag, starts MainActivity and
 * finishes.
 */
package com.abc.online.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.online.R;
import com.abc.online.base.BaseActivity;
import com.abc.online.utils.CacheUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-page image pager with a page counter; tapping the last page goes on to MainActivity.
 */
public class GuidActivity extends BaseActivity {
    private ViewPager vp_guid;
    private TextView tv;
    private boolean isRunning = false;
    private List<String> pics;
    private String updateUrl;//更新的url地址
    private String updateInfo;//更新的介绍信息
    /**
     * The handler and the isRunning field are not read in this class.
     */
    Handler mHandler = new Handler();


    @Override
    public void initParms(Bundle parms) {
        // Either extra is null when absent and is passed on to MainActivity as is.
        updateUrl = getIntent().getStringExtra("updateUrl");
        updateInfo = getIntent().getStringExtra("updateInfo");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        setSteepStatusBar(true);
        return R.layout.activity_guid;
    }

    @Override
    public void initView(View view) {
        vp_guid = (ViewPager) $(R.id.vp_guid);
        tv = (TextView) $(R.id.tv);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {

        initPic();//对展示的图片进行初始化
        vp_guid.setAdapter(new GuidVPAdapter());
        //viewpager的监听，当viewpager滑动的时候动态的查看当前的图片位置
        vp_guid.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Uses the leftmost visible page, so with two pictures the counter reads 1/2 or
                // 2/2; it stays at the layout's own text until the first scroll.
                tv.setText((position + 1) + "/" + pics.size());
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initPic() {
        pics = new ArrayList<>();
        pics.add("http://203.0.113.10/shop_imgs/imageFile/CourseImage/aa709dd7fba1a2f95a3831113e078bb3.jpg");
        pics.add("http://203.0.113.10/shop_imgs/imageFile/CourseImage/550c75f4f32b3c941c66fc863e867c87.jpg");
        // The limit equals the size (2), so both pages stay alive once created and destroyItem is
        // not reached while swiping between them.
        vp_guid.setOffscreenPageLimit(pics.size());
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // Only the last page image is registered with this activity, so a default branch is
            // enough: any click that arrives here is the exit.
            default:
                //看过引导页，下次直接进主页
                CacheUtils.putisFirstJoin(this, false);
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("updateUrl", updateUrl);
                intent.putExtra("updateInfo", updateInfo);
                startActivity(intent);
                // finish removes the guide from the back stack, so Back from MainActivity does not
                // return here.
                finish();
                break;
        }

    }

    /*轮播图的适配器*/
    private class GuidVPAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pics.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView pic = new ImageView(GuidActivity.this);
            pic.setScaleType(ImageView.ScaleType.FIT_XY);
            int i = position % pics.size();
            Glide.with(GuidActivity.this).load(pics.get(i)).crossFade(50).into(pic);
            container.addView(pic);
            // With two pictures this is position 1; the earlier page gets no listener, so tapping
            // it does nothing.
            if (position == pics.size() - 1) {
                pic.setOnClickListener(GuidActivity.this);
            }
            Toast.makeText(GuidActivity.this, "" + i, Toast.LENGTH_SHORT).show();

            return pic;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


}
