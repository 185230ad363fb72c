/*
 * Builds a customer-service screen with a title bar and a WebView and keeps references to both.
 * Once the host activity has been created, it calls doBusiness.
 */
package com.abc.online.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.abc.online.R;

public class KefuFragment extends Fragment {
    private Context mContext;
    private WebView webView;
    private TextView tv_title;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity context is stored here and used later to inflate the layout.
        mContext = getActivity();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent view; the fragment manager attaches the returned view.
        View view = View.inflate(mContext, R.layout.fragment_kefu, null);
        tv_title = view.findViewById(R.id.tv_title);
        webView = view.findViewById(R.id.webView);
        tv_title.setText("ABC英语VIP客服");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        doBusiness();
    }

    private void doBusiness() {


    }
}
