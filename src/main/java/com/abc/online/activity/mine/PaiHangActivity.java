/*
 * Shows a monthly ranking screen: a list filled by BangDanRecyclerAdapter, which is given only the
 * context, and a header with a circular profile photo. The refresh layout's handlers only end
 * their animations and load nothing new.
 */
package com.abc.online.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.adapter.BangDanRecyclerAdapter;
import com.abc.online.base.BaseActivity;
import com.abc.online.utils.StatusBarUtils;
import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class PaiHangActivity extends BaseActivity {
    private MaterialRefreshLayout refresh;
    private RecyclerView recycler_bangdan;
    private TextView tv_title;
    private ImageView iv_back;
    private ImageView iv_photo;
    private TextView tv_nickname;
    private TextView tv_class_count;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        setSteepStatusBar(false);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.black);
        return R.layout.activity_pai_hang;
    }

    @Override
    public void initView(View view) {
        refresh = $(R.id.refresh);
        recycler_bangdan = $(R.id.recycler_bangdan);
        tv_title = $(R.id.tv_title);
        iv_back = $(R.id.iv_back);
        iv_photo = $(R.id.iv_photo);
        tv_nickname = $(R.id.tv_nickname);
        tv_class_count = $(R.id.tv_class_count);
        tv_title.setText("月度排行表");
        iv_back.setVisibility(View.VISIBLE);
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);

    }

    @Override
    public void doBusiness(Context mContext) {
        recycler_bangdan.setLayoutManager(new LinearLayoutManager(this));
        recycler_bangdan.setAdapter(new BangDanRecyclerAdapter(this));
        // Loads the bundled photo drawable, cropped to a circle and cross-faded over 500 ms; the
        // yellow ring is then set as the view's background behind it.
        Glide.with(mContext).load(R.drawable.photo)
                .bitmapTransform(new CropCircleTransformation(mContext))
                .crossFade( 500)
                .into(iv_photo);
        iv_photo.setBackgroundResource(R.drawable.ring_yellow);
        // Hides the refresh arrow and the progress background.
        refresh.setShowArrow(false);
        refresh.setIsOverLay(false);
        refresh.setShowProgressBg(false);
        refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A pull-down ends at once, and a load-more is held for 2000 ms before finishing;
                // neither changes the list.
                materialRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefreshLoadMore(final MaterialRefreshLayout materialRefreshLayout) {
                materialRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        materialRefreshLayout.finishRefreshLoadMore();
                    }
                }, 2000);
            }
        });
    }
}
