/*
 * Shows the live room's shared document by handing a Gensee document view to the host's
 * RtSimpleImpl and wiring its tap events. onCreate takes RtSimpleImpl from the host
 * LiveClassroomActivity, and onCreateView finds docView. onActivityCreated then calls doBusiness,
 * which needs both, so the order of these callbacks matters.
 */
package com.abc.online.fragment.liveroom_fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.abc.online.R;
import com.abc.online.activity.LiveClassroomActivity;
import com.gensee.pdu.GSDocView;
import com.gensee.room.RtSimpleImpl;
import com.gensee.view.GSDocViewGx;

public class DocFragment extends Fragment {
    private LiveClassroomActivity mActivity;
    private GSDocViewGx docView;
    private RtSimpleImpl simpleImpl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (LiveClassroomActivity) getActivity();
        // The host must be a LiveClassroomActivity. simpleImpl is fetched here so that it exists
        // before doBusiness binds the view to it.
        simpleImpl = mActivity.getSimpleImpl();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(mActivity, R.layout.fragment_doc, null);
        docView = view.findViewById(R.id.docView);
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because docView is only set once onCreateView has returned.
        doBusiness();
    }
    /**
     * Lowers the host window's alpha to 0.3, which dims the whole activity window rather than just
     * this fragment.
     */
    private void lightOff() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = (float) 0.3;
        mActivity.getWindow().setAttributes(lp);
    }
    /**
     * 设置文档的属性
     */
    private void doBusiness() {
        // The document starts in width-fit mode on a white background.
        docView.showAdaptViewWidth();
        docView.setBackgroundColor(getResources().getColor(R.color.white));
        // 设置文档显示窗口
        simpleImpl.setGSDocViewGx(docView);
        // 双击监听
        docView.setOnDocViewClickedListener(new GSDocView.OnDocViewEventListener() {
            @Override
            public boolean onEndHDirection(GSDocView view, int dir, int lastPage) {
                return false;
            }
            @Override
            public boolean onSingleClicked(GSDocView view) {
                Log.e("TAG", "docView -------- onSingleClicked");
                return true;
            }
            @Override
            public boolean onDoubleClicked(GSDocView view) {
                Log.e("TAG", "docView -------- onDoubleClicked");
                // 双击切换两种适应模式
                int docfillMode = view.getShowMode();
                // Any show mode other than 0 switches to showAdaptView, and mode 0 switches to
                // showAdaptViewWidth.
                if (docfillMode != 0) {
                    view.showAdaptView();
                } else {
                    view.showAdaptViewWidth();
                }
                return true;
            }
        });
    }
}
