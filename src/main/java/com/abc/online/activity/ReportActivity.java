/*
 * Shows the logged-in student's evaluation reports in a pull-to-refresh list, or a prompt to log
 * in. doBusiness and each pull call isLogin, which either fetches a page or shows the empty panel
 * with a login button. getDataFromNet requests page PAGE with 15 rows for Constant.studentId and
 * appends the items to datatemp. It then builds a new adapter over the whole list and scrolls back
 * to the position and offset the scroll listener last saved. A failed request or a reply that is
 * not JSON undoes the page increment and shows an error text in the empty panel.
 */
package com.abc.online.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.adapter.CePingAdapter;
import com.abc.online.adapter.KeHouRecyclerAdapter;
import com.abc.online.base.BaseActivity;
import com.abc.online.bean.CePingBean;
import com.abc.online.utils.Constant;
import com.abc.online.utils.LogUtils;
import com.abc.online.utils.SpaceItemDecoration;
import com.abc.online.utils.StatusBarUtils;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.wang.avi.AVLoadingIndicatorView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ReportActivity extends BaseActivity {


	
	private RecyclerView recyclerceping;
	private ImageButton iv_back;
	private TabLayout tablayout;
	private KeHouRecyclerAdapter keHouRecyclerAdapter;
	private RelativeLayout rl_nothing;
	private TextView tv_nothing_info;
	private TextView btn_button;
	private AVLoadingIndicatorView loading;
	private List<CePingBean.ContentBean> data;
	private LinearLayoutManager layoutManager;
	/**
	 * position and top are saved by the scroll listener and reapplied after each reload; both
	 * start at 0, so the first load shows the top of the list.
	 */
	private int position;
	private int top;
	private MaterialRefreshLayout refresh;
	private String Url;
	/**
	 * Starts at 1. Each pull raises it before fetching and onError lowers it again, so a failed
	 * pull asks for the same page the next time.
	 */
	private int PAGE = 1;
	private WebView webView;
	private TextView tv_title;
	private ArrayList<Fragment> fragments;
	private ViewPager vp_taocan;
	private RelativeLayout rl_bg;
	private MainActivity activity;
	/**
	 * Holds every page received while this activity lives and is never cleared, so each successful
	 * pull adds the next page below the earlier ones.
	 */
	final List<CePingBean.ContentBean> datatemp = new ArrayList<>();


	@Override
	public int bindLayout() {
		setSteepStatusBar(false);
		StatusBarUtils.setWindowStatusBarColor(ReportActivity.this, R.color.black);
		return R.layout.report_activity;
	}

	@Override
	public void initView(View view) {
		tv_title = $(R.id.tv_title);
		tablayout = $(R.id.tablayout);
		tv_title.setText("测评报告");
		iv_back = $(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);



		recyclerceping = view.findViewById(R.id.recyclerview);
		rl_nothing = view.findViewById(R.id.rl_nothing);
		tv_nothing_info = view.findViewById(R.id.tv_nothing_info);
		btn_button = (TextView) view.findViewById(R.id.btn_button);
		loading = view.findViewById(R.id.loading);

		refresh = (MaterialRefreshLayout) view.findViewById(R.id.refresh);

		// The spinner shows right away; isLogin or the response handlers hide it.
		loading.show();
		refresh.setIsOverLay(false);
		refresh.setShowProgressBg(false);


	}

	@Override
	public void setListener() {
		iv_back.setOnClickListener(this);

	}

	@Override
	public void initParms(Bundle parms) {
	}


	@Override
	public void doBusiness(Context mContext) {

		isLogin();


		btn_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The button acts only while it shows the login prompt; after an error or an empty
				// result it is hidden.
				String s = btn_button.getText().toString();
				if ("去登录".equals(s)) {
					startActivity(LoginActivity.class);
				}
			}
		});


		//下拉刷新
		refresh.setMaterialRefreshListener(new MaterialRefreshListener() {
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {

				// The page number rises before the check, so a pull while logged out still
				// advances PAGE.
				PAGE++;
				isLogin();


			}

		});


		recyclerceping.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				View topView = layoutManager.getChildAt(0);//获取可视的第一个view
				if (topView != null) {
					//top为0时则为第一个位置关系,1234  top 就为0   23456 ，top可能为负数
					top = topView.getTop();//获取与该view的顶部的偏移量
					position = layoutManager.getPosition(topView);  //得到该View的数组位置
				}
			}
		});
	}


	private void isLogin() {

		if (Constant.isLogin) {
			getDataFromNet();
		} else {
			// Besides showing the login prompt, this hides the spinner and ends any running pull
			// so the refresh indicator stops.
			if (rl_nothing != null && tv_nothing_info != null && btn_button != null) {
				loading.hide();
				rl_nothing.setVisibility(View.VISIBLE);
				tv_nothing_info.setText("您还没有登录");
				btn_button.setText("去登录");
				refresh.finishRefresh();
			}
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
		}
	}

	/**************************************访问网络获取测评报告*****************************************/
	private void getDataFromNet() {

		if (loading != null) {
			loading.smoothToShow();
		}
		// For example, studentId 7 and PAGE 2 request the second page of 15 rows.
		Url = "http://203.0.113.19/abc-api/course/getStudentEvalution?studentId=" + Constant.studentId + "&page=" + PAGE + "&rows=" + 15;
		LogUtils.e("课程套餐" + Url);

		OkHttpUtils
				.get()
				.url(Url)
				.build()
				.connTimeOut(3000)
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						loading.hide();
						refresh.finishRefresh();
						// Undoes the pull's increment, so the next pull asks for the same page
						// again.
						PAGE--;
						LogUtils.e("测评报告请求失败" + e);
						rl_nothing.setVisibility(View.VISIBLE);
						tv_nothing_info.setText("测评报告请求失败");
						btn_button.setVisibility(View.GONE);
					}

					@Override
					public void onResponse(String response, int id) {
						LogUtils.e("测评报告请求成功" + response);
						refresh.finishRefresh();

						/*******************************主要的进行数据解析**************************************************/
						Gson gson = new Gson();
						CePingBean ceping;
						try {
							ceping = gson.fromJson(response, CePingBean.class);
						} catch (JsonSyntaxException e) {
							// 不是 JSON 的回答（如错误页）和请求失败一样处理
							onError(null, e, id);
							// onError has already updated the views; the return stops the code
							// below from using a ceping that was never assigned.
							return;
						}
						if (ceping != null
								&& ceping.getStatus() == Constant.SUCCESS) {
							data = ceping.getContent();
							LogUtils.e("测评报告请求成功data+" + data);


							if (data != null) {
								datatemp.addAll(data);
							}
							if (datatemp != null && datatemp.size() > 0) {
								rl_nothing.setVisibility(View.GONE);
								// A new layout manager and adapter are built on every load, so the
								// list is redrawn from datatemp and the saved position and top
								// must be applied again.
								layoutManager = new LinearLayoutManager(ReportActivity.this);
								recyclerceping.setLayoutManager(layoutManager);
								SpaceItemDecoration griditem = new SpaceItemDecoration(5, 0, 0);
								// The decoration is added only while no adapter is set, that is on
								// the first successful load, so later loads don't add more
								// spacing.
								if (recyclerceping.getAdapter() == null) {
									recyclerceping.addItemDecoration(griditem);
								}
								recyclerceping.setAdapter( new CePingAdapter(ReportActivity.this,datatemp));
								layoutManager.scrollToPositionWithOffset(position, top);

								loading.hide();
							} else {

								loading.hide();
								// When no items have been received at all, the empty panel appears
								// after 555 ms, keeping whatever text it had.
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										rl_nothing.setVisibility(View.VISIBLE);
									}
								}, 555);

							}
						} else {
							// Covers a null result and any status other than SUCCESS.
							loading.hide();
							rl_nothing.setVisibility(View.VISIBLE);
							tv_nothing_info.setText("暂无测评报告");
							btn_button.setVisibility(View.GONE);
						}
					}
				});

	}


	@Override
	public View bindView() {
		return null;
	}

}
