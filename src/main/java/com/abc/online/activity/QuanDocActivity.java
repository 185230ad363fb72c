/*
 * Shows a document in a document view for playback: initView looks up the view and, if no player
 * exists yet, creates one and attaches the view to it, and doBusiness then sets the fit mode,
 * background and touch callbacks, so initView must run first.
 */
package com.abc.online.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.abc.online.R;
import com.abc.online.base.BaseActivity;
import com.abc.online.utils.LogUtils;
import com.gensee.media.VODPlayer;
import com.gensee.pdu.GSDocView;
import com.gensee.view.GSDocViewGx;

public class QuanDocActivity extends BaseActivity {
    private GSDocViewGx docView;
    public VODPlayer mGSOLPlayer;
    @Override
    public void widgetClick(View v) {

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
        return R.layout.activity_quan;
    }

    @Override
    public void initView(View view) {
        docView = (GSDocViewGx) findViewById(R.id.docView);
        // The player is public and is created only when no instance exists, so one set from
        // outside is kept and is not rebound to this view.
        if (mGSOLPlayer == null) {
            mGSOLPlayer = new VODPlayer();
            mGSOLPlayer.setGSDocViewGx(docView);
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {
        docView.showAdaptViewWidth();
        docView.setBackgroundColor(getResources().getColor(R.color.white));
        docView.setOnDocViewClickedListener(new GSDocView.OnDocViewEventListener() {
            //单击
            @Override
            public boolean onSingleClicked(GSDocView docView) {
                LogUtils.e("-----双击-----");

                return true;
            }

            //双击
            @Override
            public boolean onDoubleClicked(GSDocView docView) {
                // A double tap toggles the fit: any mode other than 0 switches to showAdaptView,
                // and mode 0 switches back to width fit.
                int docfillMode = docView.getShowMode();
                if (docfillMode != 0) {
                    docView.showAdaptView();
                } else {
                    docView.showAdaptViewWidth();

                }
                return true;
            }

            //判断到底了
            @Override
            public boolean onEndHDirection(GSDocView docView, int type, int eventType) {
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
