// Stand-in for UnionPay's UPPayAssistEx (com.unionpay): no UnionPay here, startPay answers "cancel" (unpaid) unless a test sets another result.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {
    private static String payResult = "cancel";

    /** 仅供测试：startPay 交回的 pay_result（"success"、"fail"、"cancel"，默认 "cancel"） */
    public static void setPayResultForTest(String result) {
        payResult = result;
    }

    /** 支付结果经调用方 Activity 的 onActivityResult 交回，data 带 "pay_result" */
    public static int startPay(final Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        final Intent data = new Intent();
        data.putExtra("pay_result", payResult);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, 10, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        return 0;
    }
}
