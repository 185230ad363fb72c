/*
 * Order confirmation screen that lets the user pick one of three payment channels for the order
 * number from the launching intent, then starts payment through that channel's SDK. Tapping buy
 * sends a GET request with the order number to the chosen channel's endpoint. The JSON reply
 * carries what the SDK needs: a transaction number for UnionPay, signed request fields for WeChat,
 * or an order string for Alipay. Alipay results come back through mHandler and UnionPay results
 * through onActivityResult, and both are only logged. initParms must set OrderNo, and initView
 * must create the WeChat API object, before a buy click.
 */
package com.abc.online.activity.taocan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.online.R;
import com.abc.online.base.BaseActivity;
import com.abc.online.bean.WeiXinPay;
import com.abc.online.bean.YinLianBean;
import com.abc.online.bean.ZhiFuBaoData;
import com.abc.online.utils.Constant;
import com.abc.online.utils.LogUtils;
import com.abc.online.utils.StatusBarUtils;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

public class FirmOrderActivity extends BaseActivity {
    private TextView tv_title;
    private ImageView iv_back;
    private ImageView ivIcon;
    private TextView tvTaocanInfo;
    private CheckBox cbRead;
    private TextView tvAbcClause;
    private RelativeLayout rlZhifubao;
    private CheckBox cbZhifubao;
    private RelativeLayout rlWeixin;
    private CheckBox cbWeixin;
    private RelativeLayout rlyinlian;
    private CheckBox cbyinlian;
    private TextView tvPrice;
    private TextView tvBuy;
    /**
     * Scratch value shared by the three payment-row cases. It holds a box's state before the tap,
     * so the toggle and the clearing of the other boxes both act on the old value.
     */
    private boolean checked;
    /**
     * WeChat API handle. It is created in initView and used by getWeiXin to send the pay request,
     * and stays null until initView runs.
     */
    private IWXAPI api;
    private TextView tv_zongjia;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // selecting one payment method clears the other two
            case R.id.rl_zhifubao:
                // Example: Alipay unchecked and WeChat checked. A tap here reads false, checks
                // Alipay and clears WeChat and UnionPay. A second tap reads true and unchecks
                // Alipay only, leaving no method selected.
                checked = cbZhifubao.isChecked();
                cbZhifubao.setChecked(!checked ? true : false);
                if (!checked){
                    cbWeixin.setChecked(false);
                    cbyinlian.setChecked(false);
                }

                break;
            case R.id.rl_weixin:
                checked = cbWeixin.isChecked();
                cbWeixin.setChecked(!checked ? true : false);
                if (!checked){
                    cbZhifubao.setChecked(false);
                    cbyinlian.setChecked(false);
                }
                break;
            case R.id.rl_yinlian:
                checked = cbyinlian.isChecked();
                cbyinlian.setChecked(!checked ? true : false);
                if (!checked){
                    cbZhifubao.setChecked(false);
                    cbWeixin.setChecked(false);
                }
                break;
            case R.id.tv_buy:
                // Alipay is checked first, then WeChat. Any other state, including no box checked
                // at all, sends the UnionPay request.
                if (cbZhifubao.isChecked()) {
                    Toast.makeText(this, "zhifubao", Toast.LENGTH_SHORT).show();
                    getZhiFuBao(OrderNo);
                } else if (cbWeixin.isChecked()) {
                    getWeiXin(OrderNo);
                } else {
                    getYinLian(OrderNo);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void doStartUnionPayPlugin(FirmOrderActivity activity, String tn, String mMode) {
        // The server's transaction number goes to the UnionPay plugin together with the mode, and
        // the plugin's outcome returns as the pay_result extra read in onActivityResult.
        UPPayAssistEx.startPay(this, null, null, tn, mMode);
    }

    /**
     * 银联
     * @param orderNo
     */
    private void getYinLian(final String orderNo) {
        // The query carries the order number and the student id from Constant. If OrderNo is null,
        // Java concatenation puts the text null into the URL.
        String yinlianUrl = YINLIAN_URL+ "?orderId=" + orderNo+"&studentId="+Constant.studentId;
        // Connecting is limited to 3000 ms. A timeout or request failure reaches onError, which
        // only logs it.
        OkHttpUtils.get().url(yinlianUrl).build().connTimeOut(3000).execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("银联支付失败：" + e + call);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("银联支付成功：" + response);
                YinLianBean yinLianBean;
                try {
                    yinLianBean = new Gson().fromJson(response, YinLianBean.class);
                } catch (JsonSyntaxException e) {
                    // 不是 JSON 的回答（如错误页）和请求失败一样处理
                    onError(null, e, id);
                    return;
                }
                // The data field of the parsed reply is used as the UnionPay transaction number.
                doStartUnionPayPlugin(FirmOrderActivity.this,yinLianBean.getData(),mMode);
            }


        });
        LogUtils.e("银联支付接口："+yinlianUrl);
    }

    /**
     * 微信
     * @param orderNo
     */
    private void getWeiXin(final String orderNo) {
        // Only the order number is sent here; the Alipay and UnionPay requests also send the
        // student id.
        String  weixinUrl = WEIXIN_URL+ "?orderId=" + orderNo;
        OkHttpUtils.get().url(weixinUrl).build().connTimeOut(3000).execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("微信支付失败：" + e + call);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("微信支付成功：" + response);
                WeiXinPay weixinpay;
                try {
                    weixinpay = new Gson().fromJson(response, WeiXinPay.class);
                } catch (JsonSyntaxException e) {
                    // 不是 JSON 的回答（如错误页）和请求失败一样处理
                    onError(null, e, id);
                    return;
                }
                // The app id, partner id, prepay id, nonce, timestamp and sign are copied
                // unchanged from the server reply. packageValue is the fixed Sign=WXPay value that
                // the WeChat app-pay request uses.
                dataBean = weixinpay.getData();
                PayReq request = new PayReq();
                request.appId = dataBean.getAppid();
                request.partnerId = dataBean.getPartnerid();
                request.prepayId = dataBean.getPrepayid();
                request.packageValue = "Sign=WXPay";
                request.nonceStr = dataBean.getNoncestr();
                request.timeStamp = dataBean.getTimestamp();
                request.sign = dataBean.getSign();
                // The request is handed to the WeChat app; this class handles no result of that
                // payment.
                api.sendReq(request);
            }
        });
        LogUtils.e("微信支付URL"+weixinUrl);
    }

    /**
     * Holds the data part of the most recent WeChat reply, written by getWeiXin's response
     * callback.
     */
    private WeiXinPay.DataBean dataBean;

    /**
     * 支付宝支付URL
     *
     * @param orderNo
     */
    private void getZhiFuBao(String orderNo) {
        // Sends the same values as the UnionPay request, the student id from Constant and the
        // order number, but in the opposite order.
        String zhifubaoUrl = ZHIFUBAO_URL + "?studentId=" + Constant.studentId + "&orderId=" + orderNo;
        OkHttpUtils.get().url(zhifubaoUrl).build().connTimeOut(3000).execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("支付宝支付失败：" + e + call);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("支付宝支付成功：" + response);
                ZhiFuBaoData zhifubaodata;
                try {
                    zhifubaodata = new Gson().fromJson(response, ZhiFuBaoData.class);
                } catch (JsonSyntaxException e) {
                    // 不是 JSON 的回答（如错误页）和请求失败一样处理
                    onError(null, e, id);
                    return;
                }
                // Order string from the server, passed unchanged to payV2 on a worker thread.
                final String orderInfo = zhifubaodata.getData();
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // payV2 blocks until the Alipay flow finishes, so it runs on a new thread;
                        // true asks the SDK to show its loading view. The result map is then
                        // posted to mHandler with what set to SDK_PAY_FLAG.
                        PayTask alipay = new PayTask(FirmOrderActivity.this);
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        LogUtils.e("支付宝支付result：" + result);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }


        });

        LogUtils.e("支付宝支付URL" + zhifubaoUrl);
    }

    /**
     * Tag that marks Alipay results in mHandler messages.
     */
    private static final int SDK_PAY_FLAG = 1;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    LogUtils.e("支付宝返回" + msg);
                    break;
                }

                default:
                    break;
            }
        }
    };

    @Override
    public void initParms(Bundle parms) {
        // The order number is read from the launching intent's OrderNo extra rather than from the
        // parms bundle, and all three payment requests use it.
        OrderNo = getIntent().getStringExtra("OrderNo");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        setSteepStatusBar(false);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.black);
        return R.layout.activity_firm_order;
    }

    @Override
    public void initView(View view) {
        tv_title = $(R.id.tv_title);
        iv_back = $(R.id.iv_back);
        tv_title.setText("确认购买");
        iv_back.setVisibility(View.VISIBLE);
        ivIcon = $(R.id.iv_icon);
        tvTaocanInfo = $(R.id.tv_taocan_info);
        cbRead = $(R.id.cb_read);
        tvAbcClause = $(R.id.tv_abc_clause);
        rlZhifubao = $(R.id.rl_zhifubao);
        cbZhifubao = $(R.id.cb_zhifubao);
        rlWeixin = $(R.id.rl_weixin);
        cbWeixin = $(R.id.cb_weixin);
        rlyinlian = $(R.id.rl_yinlian);
        cbyinlian = $(R.id.cb_yinlian);
        tvPrice = $(R.id.tv_price);
        tvBuy = $(R.id.tv_buy);
        tv_zongjia = $(R.id.tv_zongjia);
        // setFlags replaces the paint's flags, leaving strike-through and anti-aliasing as the
        // only ones set, so the total price is drawn struck through.
        tv_zongjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        //微信支付
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        // The payment rows get the click listener, not the check boxes, and widgetClick toggles
        // the boxes.
        rlZhifubao.setOnClickListener(this);
        rlWeixin.setOnClickListener(this);
        rlyinlian.setOnClickListener(this);
        tvBuy.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    private String OrderNo;
    //微信URL
    private String WEIXIN_URL = "http://203.0.113.20:8066/abc-api/abcWxPay/pay";
    //支付宝
    private String ZHIFUBAO_URL = "http://203.0.113.20:8066/abc-api/abcaliPay/pay";
    //银联
    private String YINLIAN_URL = "http://203.0.113.10:8066/abc-api/abcYinLianPay/pay2";

    /**
     * Mode string passed unchanged to the UnionPay plugin with each transaction number.
     */
    private final String mMode = "01";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result intent ends handling here, before its extras are read.
        if (data == null) {
            return;
        }
        // 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
        String str = data.getExtras().getString("pay_result");
        LogUtils.e("2 " + data.getExtras().getString("merchantOrderId"));
        String msg = "";
        // The comparison ignores case. Any other value leaves msg empty, and the message is only
        // logged, not shown to the user.
        if (str.equalsIgnoreCase("success")) {
            msg = "支付成功！";
        } else if (str.equalsIgnoreCase("fail")) {
            msg = "支付失败！";
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
        }
        LogUtils.e(msg);
    }
}
