/*
 * Shows a playback's chat messages as a list of sender, content and time. Messages are appended to
 * datas through setData, and PlayQAListViewAdapter reads datas directly, formatting each message's
 * timestamp as hh:mm:ss. datas is created in onCreate and the adapter is attached in
 * onActivityCreated, so setData needs onCreate to have run first.
 */
package com.abc.online.fragment.playroom_fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.online.R;
import com.gensee.entity.ChatMsg;
import com.gensee.view.MyTextViewEx;

import java.util.ArrayList;

/**
 * 问答界面
 * 
 */
public class PlayQAFragment extends Fragment {
	
	public ListView listView;
	private Context mContext;
	public PlayQAListViewAdapter adapter;
	public ArrayList<ChatMsg> datas;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        datas = new ArrayList<>();
    }
    
    @Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(mContext, R.layout.play_qa_fragment, null);
		listView = (ListView) view.findViewById(R.id.listView);
		return view;
	}
	
	@Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        doBusiness();
    }
	
    private void doBusiness() {
    	adapter = new PlayQAListViewAdapter();
    	listView.setAdapter(adapter);
	}
    
    /**
     * Only appends; nothing here notifies the adapter, so new rows appear after
     * adapter.notifyDataSetChanged or another redraw of the list.
     */
    public void setData(ChatMsg chatMsg){
    	datas.add(chatMsg);
    }
    
    /**
     * Caches the row's child views in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder{
		private TextView sendTime;
		private TextView senderName;
		private ImageView iv_photoLeft;
		private MyTextViewEx mViewContextText;
	}
    
    /**
     * Splits a seconds count into zero-padded hours, minutes and seconds; 3725 gives 01:02:05.
     * Hours are not wrapped at 24, so 90000 gives 25:00:00.
     */
    private String getTime(int second) {
		int hh = 0;
		int mm = 0;
		int ss = 0;
		hh = second / 3600;
		mm = (second % 3600) / 60;
		ss = (second % 3600) % 60;

		String strHour = String.format("%02d", hh);
		String strMinute = String.format("%02d", mm);
		String strSecond = String.format("%02d", ss);

		return strHour + ":" + strMinute + ":" + strSecond;
	}
    
    public class PlayQAListViewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The null check covers calls made before onCreate has built the list.
			return datas==null?0:datas.size();
		}

		@Override
		public Object getItem(int position) {
			// getView reads rows straight from datas, so this class does not use getItem or
			// getItemId.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			// A null convertView means there is no row to recycle, so a new one is inflated and
			// its holder is stored as the tag.
			if(convertView==null){
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.chat_listitem_layout, null);
				holder.sendTime = (TextView) convertView.findViewById(R.id.chattimetext);
				holder.senderName = (TextView) convertView.findViewById(R.id.chatnametext);
				holder.iv_photoLeft = (ImageView) convertView.findViewById(R.id.iv_photoLeft);
				holder.mViewContextText= (MyTextViewEx) convertView.findViewById(R.id.chatcontexttextview);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			ChatMsg msg = datas.get(position);
			String sender = msg.getSender();
			String content = msg.getContent();
			long timeStamp = msg.getTimeStamp();
			
			holder.senderName.setText(sender);
			holder.mViewContextText.setText(content);
			// The timestamp is divided by 1000, treating it as milliseconds, and then narrowed to
			// int for getTime; 3,725,000 becomes 3725 and shows 01:02:05.
			timeStamp=timeStamp/1000;
			holder.sendTime.setText(getTime((int) timeStamp));
			
			return convertView;
		}
    	
    }
}
