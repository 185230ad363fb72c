/*
 * Live classroom list screen with a titled header and back button above a vertical list. Its rows
 * come entirely from LiveListRecyclerAdapter, which receives only this activity as context. Back
 * closes the screen.
 */
package com.abc.online.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.adapter.LiveListRecyclerAdapter;
import com.abc.online.base.BaseActivity;
import com.abc.online.utils.StatusBarUtils;

public class LiveListActivity extends BaseActivity {
    private TextView tv_title;
    private ImageView iv_back;
    private RecyclerView recycler_live_list;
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
        return R.layout.activity_live_list;
    }



    @Override
    public void initView(View view) {
        tv_title=$(R.id.tv_title);
        iv_back=$(R.id.iv_back);
        tv_title.setText("直播教室");
        iv_back.setVisibility(View.VISIBLE);
        recycler_live_list=$(R.id.recycler_live_list);
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

        // LinearLayoutManager defaults to vertical orientation, so the rows form a single column.
        recycler_live_list.setLayoutManager(new LinearLayoutManager(this));
        recycler_live_list.setAdapter(new LiveListRecyclerAdapter(this));

    }

    @Override
    public void widgetClick(View v) {
        // Only the back view is registered in setListener, so iv_back is the one case handled.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
