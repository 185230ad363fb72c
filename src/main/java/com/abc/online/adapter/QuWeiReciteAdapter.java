/*
 * Shows one text row per string in the caller's list, each prefixed with GTR, and opens
 * QuWeiScoreActivity when a row's text is tapped. Every row opens the same screen, since no item
 * data goes into the intent.
 */
package com.abc.online.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.activity.QuWeiScoreActivity;

import java.util.List;

public class QuWeiReciteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    private List<String> demo;
    private Activity activity;

    /**
     * The context must be an Activity: it is cast here and used to start the score screen, so any
     * other Context throws ClassCastException.
     */
    public QuWeiReciteAdapter(Context mContext, List<String> demo) {
        this.mContext = mContext;
        this.demo = demo;
        activity = (Activity) mContext;
    }

    @Override
    public int getItemCount() {
        // The row count follows the caller's list; a null list throws NullPointerException here.
        return demo.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.quwei_recite, parent, false);
        return new ReciterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only creates ReciterViewHolder.
        ReciterViewHolder reciteitem = (ReciterViewHolder) holder;
        reciteitem.initData(position);
    }

    private class ReciterViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_name;

        public ReciterViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }

        public void initData(int position) {
            // Prefixes the entry with GTR; for example, entry b becomes GTRb.
            tv_name.setText("GTR" + demo.get(position));

            // Each bind sets a fresh listener in place of the old one; it needs no position
            // because the intent carries no extras.
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, QuWeiScoreActivity.class);
                    activity.startActivity(intent);
                }
            });

        }
    }
}
