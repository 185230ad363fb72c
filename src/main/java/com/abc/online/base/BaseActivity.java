/*
 * Template base for pages: onCreate calls the abstract hooks in a fixed order, so subclasses read
 * extras before any view exists and touch views only after setContentView. It also routes clicks
 * to widgetClick and keeps a static list of live pages so that finishAll can close them.
 */
package com.abc.online.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

// 所有页面的基类：initParms → bindLayout/bindView → setContentView → initView → setListener → doBusiness
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    // 打开着的页面，finishAll() 一次关掉
    private static final List<BaseActivity> activities = new ArrayList<>();
    // 是否沉浸式状态栏
    private boolean isSteepStatusBar = false;
    /**
     * Root view of the page, kept for subclasses that need an anchor, such as popup placement.
     */
    protected View mContextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first, so finishAll also reaches a page that is still being created.
        activities.add(this);
        Bundle bundle = getIntent().getExtras();
        // getExtras() is null when the intent carries no extras.
        initParms(bundle);
        View view = bindView();
        // bindLayout is called only when bindView returns null, and the layout is inflated with no
        // parent.
        mContextView = view != null ? view : getLayoutInflater().inflate(bindLayout(), null);
        // Translucent status needs API 19 (KITKAT) or later.
        if (isSteepStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(mContextView);
        initView(mContextView);
        setListener();
        doBusiness(this);
    }

    /** 初始化参数 */
    public abstract void initParms(Bundle parms);

    /** 绑定视图，返回 null 时用 bindLayout() */
    public abstract View bindView();

    /** 布局 id */
    public abstract int bindLayout();

    /** 初始化控件 */
    public abstract void initView(final View view);

    /** 绑定监听 */
    public abstract void setListener();

    /** 业务操作 */
    public abstract void doBusiness(Context mContext);

    /** 点击事件 */
    public abstract void widgetClick(View v);

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int resId) {
        // Unchecked cast to the caller's expected type; a mismatched view type fails with
        // ClassCastException at the assignment.
        return (T) super.findViewById(resId);
    }

    /** 是否沉浸状态栏，在 bindLayout 里调用 */
    public void setSteepStatusBar(boolean isSteepStatusBar) {
        this.isSteepStatusBar = isSteepStatusBar;
        if (isSteepStatusBar) {
            // requestWindowFeature must come before setContentView, which is why this belongs in
            // bindLayout.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    public void startActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /** 关闭所有页面 */
    public void finishAll() {
        // Iterates over a copy, because each page's onDestroy removes it from activities.
        for (BaseActivity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the page keeps the static list from holding destroyed pages.
        activities.remove(this);
        super.onDestroy();
    }
}
