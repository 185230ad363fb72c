/*
 * Shows one card per dub source in a RecyclerView. Each row shows the source's name and reader
 * count, loads its cover through OssServiceSingleton, and opens QuWeiPreviewWork when tapped. The
 * adapter keeps the caller's list itself and reads it on every bind, so changes to that list
 * appear once the RecyclerView is told to refresh. picUrlList is shared by all holders and rebuilt
 * from the whole list on each bind.
 */
package com.abc.online.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.activity.QuWeiPreviewWork;
import com.abc.online.bean.DubSourceBriefs;
import com.abc.online.service.OssServiceSingleton;
import com.abc.online.utils.LogUtils;

import java.util.ArrayList;

public class QuWeiDubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    private ArrayList<DubSourceBriefs> dubsourceList;
    private Activity activity;
    private ArrayList<String> picUrlList = new ArrayList<>();

    /**
     * The context must be an Activity: it is cast here and later used to start the preview screen,
     * so any other Context throws ClassCastException at construction.
     */
    public QuWeiDubAdapter(Context mContext, ArrayList<DubSourceBriefs> dubsourceList) {
        this.mContext = mContext;
        this.dubsourceList = dubsourceList;
        activity = (Activity) mContext;
    }

    @Override
    public int getItemCount() {
        // The row count follows the caller's list directly, and a null list throws
        // NullPointerException here.
        return dubsourceList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.quwei_dub, parent, false);
        return new ReciterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only creates ReciterViewHolder.
        ReciterViewHolder reciteitem = (ReciterViewHolder) holder;
        reciteitem.initData(position);
    }

    private class ReciterViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_name, tv_count;
            private RelativeLayout rl_dub;
            private ImageView iv_dub;

        public ReciterViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            rl_dub = (RelativeLayout) itemView.findViewById(R.id.rl_dub);
            iv_dub = (ImageView) itemView.findViewById(R.id.iv_dub);
        }

        public void initData(final int position) {
            // The item is final so the click listener set below captures the item bound at this
            // moment; each rebind sets a fresh listener.
            final DubSourceBriefs dubSourceBriefs = dubsourceList.get(position);
            tv_name.setText(dubSourceBriefs.getName());
            // The count is concatenated with a fixed label, which also turns it into text for
            // setText.
            tv_count.setText(dubSourceBriefs.getReaderCount() + "人已配音");

            // Every bind rebuilds picUrlList with one cover key per item of the list as it is now,
            // so get(position) returns this item's key even after the list has changed.
            picUrlList.clear();
            for (int i = 0; i < dubsourceList.size(); i++) {
                // Drops the first 14 characters of each cover URL and keeps the rest as the key; a
                // URL shorter than 14 characters throws StringIndexOutOfBoundsException, and a
                // null one throws NullPointerException.
                String picUrl = dubsourceList.get(i).getCoverUrl().substring(14);
                LogUtils.e(picUrl);
                picUrlList.add(picUrl);
            }

            // Gets a loader tied to this row's ImageView and starts an asynchronous fetch of the
            // cover by its key.
            OssServiceSingleton.getInstance().getOssService(activity, iv_dub).asyncGetImage(picUrlList.get(position));

            rl_dub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, QuWeiPreviewWork.class);
                    intent.putExtra("id", dubSourceBriefs.getId());
                    intent.putExtra("coverid", dubSourceBriefs.getCoverId());
                    intent.putExtra("name", dubSourceBriefs.getName());
                    // The cache path joins the external storage root, /ABCVideoCache/, the source
                    // name and the current time in milliseconds. For example, name Cat at time
                    // 1000 gives .../ABCVideoCache/Cat1000.mp3, so each tap names a new file.
                    intent.putExtra("cache", Environment.getExternalStorageDirectory().getAbsolutePath() + "/ABCVideoCache/" + dubSourceBriefs.getName()+System.currentTimeMillis() + ".mp3");
                    activity.startActivity(intent);
                }
            });
        }
    }
}
