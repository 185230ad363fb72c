/*
 * Builds and shows a separate AlertDialog from an AlertDialog.Builder as soon as this object is
 * constructed. Flag 1 fills it with a custom layout whose cancel and confirm buttons are exposed
 * as public fields.
 */
package com.abc.online.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.abc.online.R;

/**
 * 自定义对话框
 */

public class MyAlertDialog extends AlertDialog implements View.OnClickListener {
    private AlertDialog alert = null;
    private AlertDialog.Builder builder = null;
    private Context mContext;
    private Activity activity;
    private View view_alert;

    public TextView tv_cancel;
    public TextView tv_sure;

    public MyAlertDialog(Context context, int flag) {
        super(context);
        mContext = context;
        // The cast requires an Activity; any other Context throws ClassCastException, since its
        // LayoutInflater is needed below.
        activity = (Activity) mContext;
        initInflater(context, flag);
    }

    private void initInflater(Context context, int flag) {
        builder = new AlertDialog.Builder(mContext);

        LayoutInflater inflater = activity.getLayoutInflater();
        //自定义对话框
        if (flag == 1) {
            view_alert = inflater.inflate(R.layout.view_dialog_custom, null, false);
            tv_cancel = (TextView) view_alert.findViewById(R.id.btn_cancle);
            tv_sure = (TextView) view_alert.findViewById(R.id.btn_sure);
            tv_cancel.setOnClickListener(this);
            tv_sure.setOnClickListener(this);
        }
        builder.setView(view_alert);
        builder.setCancelable(true);
        // The window on screen is alert, created and shown here inside the constructor, not this
        // instance itself.
        alert = builder.create();
        alert.show();

    }

    @Override
    public void onClick(View v) {
    }
}
