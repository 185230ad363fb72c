/*
 * Shows one gold-coin item: its coin price, a swipeable picture pager with a position counter, and
 * a confirm button that forwards the price to GoldExchangeActivity's next screen,
 * GoldAddressActivity. The price arrives as a string extra, is shown in doBusiness and is passed
 * along unchanged. initView builds the picture list. Both the adapter and the scroll listener read
 * that list, so it must exist before the pager lays out pages.
 */
package com.abc.online.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.base.BaseActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class GoldExchangeActivity extends BaseActivity {
    private RelativeLayout ly_common;
    private TextView tv_sure, tv_title;
    private ImageView iv_back;//返回图片
    private TextView tv_price;//显示兑换商品的信息
    private ViewPager vp_shop;

    private String price;
    private List<String> pics;
    private TextView tv_num;//滑动查看图片时的查看当前的图片
    @Override
    public void initParms(Bundle parms) {
        price=getIntent().getStringExtra("price");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        setSteepStatusBar(false);
        return R.layout.activity_goldexchange;
    }

    @Override
    public void initView(View view) {
        ly_common = (RelativeLayout) findViewById(R.id.ly_common);
        tv_title = (TextView) ly_common.findViewById(R.id.tv_title);
        tv_title.setText("兑换礼物");
        iv_back = (ImageView) ly_common.findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_price = (TextView) findViewById(R.id.tv_price);

        vp_shop = (ViewPager) $(R.id.vp_shop);
        tv_num = (TextView) $(R.id.tv_num);
        initpic();




    }

    private void initpic() {
        pics=new ArrayList<>();
        pics.add("http://203.0.113.10/shop_imgs/imageFile/CourseImage/aa709dd7fba1a2f95a3831113e078bb3.jpg");
        pics.add("http://203.0.113.10/shop_imgs/imageFile/CourseImage/550c75f4f32b3c941c66fc863e867c87.jpg");
        pics.add("http://203.0.113.10/shop_imgs/imageFile/CourseImage/550c75f4f32b3c941c66fc863e867c87.jpg");
        // The off-screen limit equals the list size (3), so with three pages every page on either
        // side of the current one is kept and none is destroyed while swiping.
        vp_shop.setOffscreenPageLimit(pics.size());
        vp_shop.setAdapter(new ShopPicdapter());
        //viewpager的监听，当viewpager滑动的时候动态的查看当前的图片位置
        vp_shop.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The counter is first set by a scroll event, so until the user swipes it shows
                // whatever the layout holds. onPageScrolled reports the leftmost visible page;
                // e.g. swiping forward from the first picture keeps 1/3 until the second page
                // fully arrives.
                tv_num.setText((position+1)+"/"+pics.size());

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void setListener() {
        tv_sure.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // String concatenation turns a null price into the text null.
        tv_price.setText("金币： "+price);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                Intent intent=new Intent(this,GoldAddressActivity.class);
                // The price is handed on under the same extra key that GoldAddressActivity reads
                // in initParms.
                intent.putExtra("price",price);
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
        /*展示商品的pic*/
    private class ShopPicdapter extends PagerAdapter {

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
            ImageView pic = new ImageView(GoldExchangeActivity.this);
            pic.setScaleType(ImageView.ScaleType.FIT_XY);
            // getCount equals pics.size(), so position is always below the size and the modulo
            // leaves it unchanged; e.g. position 2 with three pictures gives index 2.
            int i = position % pics.size();
            Glide.with(GoldExchangeActivity.this).load(pics.get(i)).crossFade(50).into(pic);
            // The page view itself is returned as the key object, which is why isViewFromObject
            // can compare by identity and destroyItem can remove the object directly.
            container.addView(pic);
            return pic;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
