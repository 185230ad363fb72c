/*
 * Shows two paths passed in the starting Intent: initParms reads the picpath and wavpath extras,
 * and initView writes them into two text views. The extras must therefore be read before the views
 * are filled. Both views register this activity as their click listener.
 */
package com.abc.online.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.base.BaseActivity;
import com.abc.online.utils.StatusBarUtils;

public class yulanactivity extends BaseActivity {


    private TextView postpic;
    private TextView postwav;
    private String picpath;
    private String wavpath;

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initParms(Bundle parms) {
            Intent intent = getIntent();
            // A missing extra gives null, which setText shows as empty text.
            picpath = intent.getStringExtra("picpath");
            wavpath = intent.getStringExtra("wavpath");

    }

    @Override
    public View bindView() {
            return null;
        }

        @Override
        public int bindLayout() {
            // Turns off the immersive status bar and colors it black before the layout id is
            // returned.
            setSteepStatusBar(false);
            StatusBarUtils.setWindowStatusBarColor(this, R.color.black);
            return R.layout.yulanac;
        }

        @Override
        public void initView(View view) {
            postpic = $(R.id.postpic);
            postwav = $(R.id.postwav);
            postpic.setText(picpath);
            postwav.setText(wavpath);

        }

        @Override
        public void setListener() {
            postpic.setOnClickListener(this);
            postwav.setOnClickListener(this);
        }

        @Override
        public void doBusiness(Context mContext) {
        }

    }
