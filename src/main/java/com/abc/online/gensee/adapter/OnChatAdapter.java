/*
 * List adapter that shows public chat messages as rows holding the sender, the text and the send
 * time. init copies the messages currently held by PublicChatManager into the adapter's own list
 * and asks the list view to redraw. The adapter keeps showing that snapshot, so new messages
 * appear only after init is called again. getView reuses row views through a ViewHolder stored as
 * each row's tag.
 */
package com.abc.online.gensee.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.gensee.PublicChatMessage;
import com.abc.online.gensee.manager.PublicChatManager;
import com.gensee.view.MyTextViewEx;

import java.util.ArrayList;
import java.util.List;

/**
 * 公聊列表的适配器，数据取自 PublicChatManager
 */
public class OnChatAdapter extends BaseAdapter {
    private Context mContext;
    private List<PublicChatMessage> msgs = new ArrayList<>();

    public OnChatAdapter(Context context) {
        mContext = context;
    }

    /**
     * 重新读取消息并刷新
     *
     * @param userId 私聊对象的 id，-1000 为公聊；这里只有公聊
     */
    public void init(long userId) {
        // Clearing first keeps repeated init calls from adding the same messages twice; the userId
        // argument is not used.
        msgs.clear();
        msgs.addAll(PublicChatManager.getIns().getMsgs());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return msgs.size();
    }

    @Override
    public Object getItem(int position) {
        return msgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.chat_listitem_layout, null);
            holder.sendTime = (TextView) convertView.findViewById(R.id.chattimetext);
            holder.senderName = (TextView) convertView.findViewById(R.id.chatnametext);
            holder.content = (MyTextViewEx) convertView.findViewById(R.id.chatcontexttextview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PublicChatMessage msg = msgs.get(position);
        holder.senderName.setText(msg.getSendUserName());
        holder.content.setText(msg.getText());
        // Zero-padded clock time: hour 9, minute 5 and second 3 give 09:05:03. Month and day are
        // not shown.
        holder.sendTime.setText(String.format("%02d:%02d:%02d", msg.getHour(), msg.getMinute(), msg.getSecond()));
        return convertView;
    }

    private class ViewHolder {
        TextView sendTime;
        TextView senderName;
        MyTextViewEx content;
    }
}
