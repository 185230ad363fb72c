/*
 * Course service agreement screen. It shows the student's name, id and account, lists the package
 * contents passed in by the caller, and creates an order when the pay button is pressed. initParms
 * stores the item id and content list from the intent, and initView and setListener wire the
 * views. doBusiness fills the header fields and attaches the list adapter, which reads the stored
 * content list. The checkbox switches the pay button's look and clickability. A successful order
 * request hands the returned order id to the order confirmation screen.
 */
package com.abc.online.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.online.R;
import com.abc.online.activity.taocan.FirmOrderActivity;
import com.abc.online.base.BaseActivity;
import com.abc.online.bean.OrderBean;
import com.abc.online.bean.TaoCanBean;
import com.abc.online.ui.MyListView;
import com.abc.online.utils.CacheUtils;
import com.abc.online.utils.Constant;
import com.abc.online.utils.LogUtils;
import com.abc.online.utils.StatusBarUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 课程协议
 */
public class CourseAgreement extends BaseActivity {
    private TextView btn_pay;
    private TextView tv_title;
    /**
     * Item id taken from the launching intent and sent as the itemId query parameter when the
     * order is created.
     */
    private String itemId;
    private ImageView iv_back;
    private TextView tv_name;
    private TextView tv_id;
    private TextView tv_phone;
    private TextView tv_price;
    private CheckBox checkbox;
    private MyListView listView;
    private RelativeLayout rl_bg;
    /**
     * Package contents from the launching intent; the adapter reads this list on every call, so it
     * must be set before doBusiness attaches the adapter.
     */
    private ArrayList<TaoCanBean.DataBean.ContentBean> content;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                CreateOrder();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Sends a GET carrying the item id, the global student id and channel 2, with a 3000 ms
     * connection timeout. The callback either opens the confirmation screen or toasts the server's
     * result text; request failures are only logged.
     */
    private void CreateOrder() {
        String url =
                "http://203.0.113.19/abc-api/abcOrder/create?itemId=" + itemId + "&studentId=" + Constant.studentId + "&channel=2";
        OkHttpUtils.get().url(url).build().connTimeOut(3000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("创建订单失败：" + e + call);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("创建订单成功：" + response);
                OrderBean data;
                try {
                    data = new Gson().fromJson(response, OrderBean.class);
                } catch (JsonSyntaxException e) {
                    // 不是 JSON 的回答（如错误页）和请求失败一样处理
                    onError(null, e, id);
                    return;
                }
                // Any status other than Constant.SUCCESS is treated as a refusal, and the server's
                // result text is shown in a short toast.
                if (data.getStatus() == Constant.SUCCESS) {
                    //支付
                    Intent intent = new Intent(CourseAgreement.this, FirmOrderActivity.class);
                    // The confirmation screen receives the order id under the key OrderNo.
                    intent.putExtra("OrderNo", data.getOrderId());
                    startActivity(intent);
                } else {
                    Toast.makeText(CourseAgreement.this, data.getResult(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // This runs right after the request is queued, so it can be logged before the response log
        // line.
        LogUtils.e("创建订单URL" + url);
    }

    @Override
    public void initParms(Bundle parms) {
        Intent intent = getIntent();
        if (intent != null) {
            // Unchecked cast: the extra must hold an ArrayList of ContentBean, otherwise a
            // ClassCastException is thrown here.
            content = (ArrayList<TaoCanBean.DataBean.ContentBean>) intent.getSerializableExtra("Content");
            LogUtils.e("taocan" + content);
            itemId = intent.getStringExtra("itemId");
        }
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        setSteepStatusBar(false);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.black);
        return R.layout.activity_service;
    }

    @Override
    public void initView(View view) {
        tv_title = $(R.id.tv_title);
        tv_name = $(R.id.tv_name);
        tv_id = $(R.id.tv_id);
        tv_phone = $(R.id.tv_phone);
        tv_price = $(R.id.tv_price);
        iv_back = $(R.id.iv_back);
        btn_pay = $(R.id.btn_pay);

        tv_title.setText("课程服务协议");
        checkbox = $(R.id.checkbox);
        listView = $(R.id.listview);
        //注册AppId
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void setListener() {
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked gives a clickable pay button with white text and the red background
                // drawable; unchecked gives grey text, the white shape and no clicks.
                if (checkbox.isChecked()) {
                    btn_pay.setClickable(true);
                    btn_pay.setTextColor(getResources().getColor(R.color.white));
                    btn_pay.setBackgroundResource(R.drawable.btn_bg_redl);
                } else {
                    btn_pay.setClickable(false);
                    btn_pay.setTextColor(getResources().getColor(R.color.text_666));
                    btn_pay.setBackgroundResource(R.drawable.btn_review_shape_white);
                }
            }
        });
        btn_pay.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }


    @Override
    public void doBusiness(Context mContext) {
        // Header values come from global state and the cached account. Appending an empty string
        // turns numbers or null into display text, so a null account shows as the word null.
        tv_name.setText(Constant.nickname);
        tv_id.setText(Constant.studentId + "");
        tv_phone.setText(CacheUtils.getStudentAccount(this) + "");

        MyCourseAdapter adapter = new MyCourseAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * One row per ContentBean in the activity's content list, using the list position as the item
     * id.
     */
    class MyCourseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return content.size();
        }

        @Override
        public Object getItem(int position) {
            return content.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated only when no recycled view is offered; a recycled row brings its
            // ViewHolder through its tag, which avoids repeating the findViewById lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(CourseAgreement.this, R.layout.course_item, null);
                viewHolder.tv_coures = convertView.findViewById(R.id.tv_coures);
                viewHolder.tv_des = convertView.findViewById(R.id.tv_des);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_coures.setText(content.get(position).getName());
            // Concatenation turns whatever getContent returns into a String before it reaches
            // setText.
            viewHolder.tv_des.setText(content.get(position).getContent() + "");
            return convertView;
        }
    }

    /**
     * Holds one row's two text views and is stored as that row's tag.
     */
    class ViewHolder {
        TextView tv_coures;
        TextView tv_des;
    }


}
