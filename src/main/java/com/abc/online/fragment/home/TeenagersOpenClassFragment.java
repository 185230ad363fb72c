/*
 * Home-screen page for the teenager open class. It only inflates its fixed layout and binds no
 * data or listeners.
 */
package com.abc.online.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.abc.online.R;
import com.abc.online.activity.MainActivity;

/**
 * 首页 - 公开课 - 青少年班
 */
public class TeenagersOpenClassFragment extends Fragment {
    private Context mContext;
    private MainActivity mainActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The host must be a MainActivity, or this cast throws ClassCastException.
        mainActivity = (MainActivity) mContext;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the activity context with no parent, so the layout's own views are shown unchanged.
        return View.inflate(mContext, R.layout.fragment_teenagers_openclass, null);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
