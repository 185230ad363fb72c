/*
 * Fetches the current student's card records from the server and lists each record's name and
 * remaining count in a ListView. The request starts in initView, right after the views are found,
 * rather than in doBusiness, which is empty here. Either callback hides the loading indicator
 * shown there. A response whose status is not Constant.SUCCESS gives a short toast instead of a
 * list, and the inner adapter and view holder only render the list they are handed.
 */
package com.abc.online.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.online.R;
import com.abc.online.base.BaseActivity;
import com.abc.online.bean.CardTimeBean;
import com.abc.online.utils.Constant;
import com.abc.online.utils.LogUtils;
import com.abc.online.utils.StatusBarUtils;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class ShengKaCiActivity extends BaseActivity {


    private ImageButton iv_back;
    private AVLoadingIndicatorView loading;
    private String Url;
    private ListView listView;

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {

        setSteepStatusBar(false);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.black);
        return R.layout.activity_kaci;
    }

    @Override
    public void initView(View view) {
        loading = (AVLoadingIndicatorView) findViewById(R.id.loading);
        listView = (ListView) findViewById(R.id.listview);


        iv_back = (ImageButton) findViewById(R.id.iv_back);
        loading.show();

        // Called only after loading and listView are assigned, because both callbacks use them.
        getDataFromNet();
    }

    private void getDataFromNet() {

        // A GET whose only input is the student id from the shared Constant state.
        Url = "http://203.0.113.10/abc-api/studentPackage/getCard?studentId=" + Constant.studentId;
        LogUtils.e("卡次Url" + Url);
        OkHttpUtils.get().url(Url).build().connTimeOut(3000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the error is only logged and the indicator hidden; the list stays as
                // it was.
                LogUtils.e("卡次" + e);
                loading.hide();

            }

            @Override
            public void onResponse(String response, int id) {
                loading.hide();
                LogUtils.e("卡次请求成功" + response);
                CardTimeBean cardTimeBean = new Gson().fromJson(response, CardTimeBean.class);
                // Any status other than Constant.SUCCESS shows the toast and leaves the list
                // unchanged.
                if (cardTimeBean.getStatus() == Constant.SUCCESS) {
                    // A new adapter is set for each successful response, replacing any earlier
                    // list.
                    MyAdapter adapter = new MyAdapter(cardTimeBean.getCardTime());
                    listView.setAdapter(adapter);
                } else {
                    Toast.makeText(ShengKaCiActivity.this, "暂无您的卡次信息", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Keeps the received list by reference; count, items and rows all read from it, and item ids
     * are just row positions.
     */
    class MyAdapter extends BaseAdapter {

        private List<CardTimeBean.CardTime> cardTime;

        public MyAdapter(List<CardTimeBean.CardTime> cardTime) {
            this.cardTime = cardTime;
        }

        @Override
        public int getCount() {
            return cardTime.size();
        }

        @Override
        public Object getItem(int position) {
            return cardTime.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are inflated only when no recycled view is offered; the holder stored as the
            // row's tag lets recycled rows skip the findViewById lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(ShengKaCiActivity.this, R.layout.kaci_item, null);
                viewHolder.tvdes = (TextView) convertView.findViewById(R.id.tv_des);
                viewHolder.tvnum = (TextView) convertView.findViewById(R.id.tv_num);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tvdes.setText(cardTime.get(position).getName());
            // Appending an empty string turns the count into text; if getLeft returns an int,
            // passing it alone would select setText's resource-id overload.
            viewHolder.tvnum.setText(cardTime.get(position).getLeft() + "");

            return convertView;
        }
    }

    /**
     * Holds the two text views of one row; made once per inflated row and reused through the row's
     * tag.
     */
    class ViewHolder {
        TextView tvdes;
        TextView tvnum;

    }

}
