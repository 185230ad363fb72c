/*
 * Dims the whole activity window: lightOff sets the window alpha to 0.3 and lightopen sets it back
 * to 1, so calls are expected in pairs around a popup.
 */
package com.abc.online.utils;

import android.app.Activity;
import android.view.WindowManager;

/*
    弹窗显示时屏幕变暗，关闭时恢复
 */
public class SetTabLayoutLine {

    public static void lightOff(Activity activity) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = 0.3f;
        activity.getWindow().setAttributes(attributes);
    }

    public static void lightopen(Activity activity) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = 1.0f;
        activity.getWindow().setAttributes(attributes);
    }
}
