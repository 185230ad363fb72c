/*
 * Fills the teacher and class intro panel from one '@'-separated string taken from the host
 * activity. The host is either LiveClassroomActivity for live sessions or PlayActivity for
 * recordings, and onCreate copies its public info field. onCreateView finds the four views, and
 * onActivityCreated splits the string and shows the parts. With any other host, info stays null
 * and the panel keeps its layout defaults.
 */
package com.abc.online.fragment.liveroom_fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.activity.LiveClassroomActivity;
import com.abc.online.activity.PlayActivity;
import com.abc.online.utils.LogUtils;
import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class IntroduceFragment extends Fragment {
    private Context mContext;
    //教师相关控件
    private TextView tv_teacherName;
    private TextView tv_classTitle;
    private TextView tv_classInfo;
    private ImageView iv_teacherPhoto;
    //接收到的数据
    private String info;
    private LiveClassroomActivity liveClassroomActivity;
    private PlayActivity playActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The cast to Activity always holds for a fragment attached to an activity. The instanceof
        // checks below pick the data source.
        Activity activity = (Activity) mContext;
        //数据获取分为两种，从直播进入
        if (activity instanceof LiveClassroomActivity) {
            LogUtils.e("从直播来的数据");
            liveClassroomActivity = (LiveClassroomActivity) activity;
            // info is read once, at creation, so later changes to the host's field do not show
            // here.
            info = liveClassroomActivity.info;
        } else if (activity instanceof PlayActivity) {
            LogUtils.e("从录播来的数据");
            playActivity = (PlayActivity) activity;
            info = playActivity.info;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(mContext, R.layout.fragment_introduce, null);
        tv_teacherName = view.findViewById(R.id.tv_teacherName);
        tv_classTitle = view.findViewById(R.id.tv_classtitle);
        tv_classInfo = view.findViewById(R.id.tv_classInfo);
        iv_teacherPhoto = view.findViewById(R.id.iv_teacherPhoto);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //info is not null
        if (!TextUtils.isEmpty(info)) {
            //split data
            String[] split = info.split("@");
            // Exactly four parts are needed, in the order name@photo@mark@title. String.split
            // drops trailing empty parts, so "A@B@C@" gives 3 parts and nothing is shown. A title
            // that itself contains '@' gives 5 parts and is also skipped.
            if (split.length == 4) {
                final String teacherName = split[0];
                // The photo URL is passed to Glide as is. The placeholder drawable also covers the
                // fallback and error cases.
                final String teacherPhoto = split[1];
                String classmark = split[2];
                String classtitle = split[3];
                /**
                 * 老师照片，使用bumptech显示
                 */
                Glide.with(mContext).load(teacherPhoto)
                        .bitmapTransform(new CropCircleTransformation(mContext)) //圆形
                        .crossFade(300) //设置淡入淡出
                        .placeholder(R.drawable.touxiangzhanweitu) //设置图片加载时现实的图片
                        .fallback(R.drawable.touxiangzhanweitu) //url为空时显示的图片
                        .error(R.drawable.touxiangzhanweitu) //请求失败时显示的图片
                        .into(iv_teacherPhoto);
                //teacherName is not null
                if (!TextUtils.isEmpty(teacherName)) {
                    // Empty fields leave the layout's default text in place instead of clearing
                    // it.
                    tv_teacherName.setText(teacherName);
                }
                //class title
                if (!TextUtils.isEmpty(classtitle)) {
                    tv_classTitle.setText(classtitle);
                }
                //class mark
                if (!TextUtils.isEmpty(classmark)) {
                    // The third field, classmark, goes into tv_classInfo, while the fourth field,
                    // classtitle, goes into tv_classTitle.
                    tv_classInfo.setText(classmark);
                }
            }
        }
    }
}
