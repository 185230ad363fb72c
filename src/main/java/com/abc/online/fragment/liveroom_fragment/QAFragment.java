/*
 * Shows the live room's public chat as a question-and-answer list and lets the user post to it.
 * doBusiness registers this fragment with the room's RtSdk as the chat callback, so
 * onChatWithPublic receives each public message. That method stamps the message with local time,
 * marks whether it came from the current user or the host, and appends it to the shared
 * PublicChatManager list that OnChatAdapter displays. After each message, and on "refresh data"
 * events from EventBus, the list scrolls to its last row 600 ms later, but the event only does so
 * when the list is not being scrolled. The send button pushes the typed text back through
 * RtSdk.chatWithPublic.
 */
package com.abc.online.fragment.liveroom_fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.online.R;
import com.abc.online.activity.LiveClassroomActivity;
import com.abc.online.gensee.ChatResource;
import com.abc.online.gensee.EventMsg;
import com.abc.online.gensee.PublicChatMessage;
import com.abc.online.gensee.adapter.OnChatAdapter;
import com.abc.online.gensee.manager.PublicChatManager;
import com.abc.online.utils.KeyboardChangeListener;
import com.gensee.callback.IChatCallBack;
import com.gensee.room.RtSdk;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.ChatEditText;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Calendar;

public class QAFragment extends Fragment implements IChatCallBack, OnTaskRet{
	
	private LiveClassroomActivity mActivity;
	private ListView chat_context_listview;
	private ChatEditText et_input;
    private RtSdk mRtSdk;
    private TextView tv_send;
    private OnChatAdapter mOnChatAdapter;
    /**
     * Starts at -1000; while it holds that value, every incoming public message asks mHandler to
     * re-run mOnChatAdapter.init with it.
     */
    private long mUserID = -1000;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (LiveClassroomActivity)getActivity();
        // Registered here and unregistered in onDestroy, so receiveMsg only gets events while the
        // fragment exists.
        EventBus.getDefault().register(this);
        ChatResource.initChatResource(mActivity);
    }
    
    @Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated against the activity with no parent, so the container's layout
		// params are not applied to it.
		View view = View.inflate(mActivity, R.layout.fragment_qa, null);
		chat_context_listview = (ListView) view.findViewById(R.id.chat_context_listview);
		et_input = (ChatEditText) view.findViewById(R.id.et_input);
		tv_send = (TextView)view.findViewById(R.id.tv_send);
		return view;
	}

	@Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        doBusiness();
    }

	/**
	 * Runs from onActivityCreated, after onCreate has stored the activity and onCreateView has
	 * found the widgets, both of which this method uses.
	 */
	private void doBusiness() {
		mRtSdk = mActivity.getSimpleImpl().getRtSdk();
		// From here on, public chat messages for the room arrive in onChatWithPublic.
		mRtSdk.setChatCallback(this);
		PublicChatManager.getIns().getMsgs().clear();//每个房间的问答从空开始
		mOnChatAdapter = new OnChatAdapter(mActivity);
		chat_context_listview.setAdapter(mOnChatAdapter);
		tv_send.setOnClickListener(new SendClickListener());
		chat_context_listview.setOnScrollListener(new ChatListScrollListener());
		initKeyboardListener() ;
	}
	
	/**
	 * Bound to the looper of the thread that builds the fragment; the adapter re-init and the
	 * delayed scroll are posted here so they run on that thread.
	 */
	public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            mOnChatAdapter.init(mUserID);
        };
    };
    
	@Override
	public void onChatJoinConfirm(boolean arg0) {
		
	}

	@Override
	public void onChatWithPersion(UserInfo arg0, String arg1, String arg2) {
		
	}

	@Override
	public void onChatWithPublic(UserInfo userInfo, String msg, String rich) {
		// Each call creates a new message object, filled from the SDK arguments and from the
		// device clock at the moment it arrives, not the sender's time.
		PublicChatMessage mPublicChatMessage = new PublicChatMessage();
        mPublicChatMessage.setText(msg);
        mPublicChatMessage.setRich(rich);
        mPublicChatMessage.setSendUserName(userInfo.getName());
        mPublicChatMessage.setTime(Calendar.getInstance().getTimeInMillis());
        Calendar c=Calendar.getInstance();
		// Calendar.MONTH is zero-based, so a message arriving in March stores 2.
		int month = c.get(Calendar.MONTH);//获取当前月份
		int day = c.get(Calendar.DATE);//获取日
		
		int hour=c.get(Calendar.HOUR_OF_DAY);//小时
		int minute=c.get(Calendar.MINUTE);//分
		int second=c.get(Calendar.SECOND);//秒
		mPublicChatMessage.setMonth(month);
		mPublicChatMessage.setDay(day);
		mPublicChatMessage.setHour(hour);
		mPublicChatMessage.setMinute(minute);
		mPublicChatMessage.setSecond(second);
		
		// Compared by numeric id, so a message whose sender id equals this user's id is flagged as
		// the current user's.
		long currentUserId = mActivity.self.getId();
		long id = userInfo.getId();
		if(id==currentUserId){
			mPublicChatMessage.setIsCurrentUser(true);
		}
		
		boolean isHost = userInfo.IsHost();
		if(isHost){
			mPublicChatMessage.setIsHost(true);
		}
		
        // Goes into the shared manager list that the adapter reads.
        PublicChatManager.getIns().addMsg(mPublicChatMessage);
        // Only the -1000 sentinel triggers the re-init; the empty message carries no data and has
        // what = 0.
        if (mUserID == -1000) {
            mHandler.sendEmptyMessage(0);
        }
        refreshChatList();
	}
	
	/**
	 * Waits 600 ms before jumping to the last row, giving the list time to take in the new item;
	 * with a count of 5 it selects index 4.
	 */
	private void refreshChatList(){
		 mHandler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	chat_context_listview.setSelection(mOnChatAdapter.getCount() - 1);
	            }
	        }, 600);
	}
	
	private boolean needRefresh = true;
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveMsg(EventMsg event){
    	// needRefresh is false while the list is being dragged or flung, so events arriving then
    	// do not pull the user back to the bottom.
    	if(needRefresh){
    		String msg = event.getMsg();
    		if(!TextUtils.isEmpty(msg)&&msg.equals("refresh data")){
    			refreshChatList();
    		}
    	}
    }

	@Override
	public void onChatToPersion(long arg0, String arg1, String arg2) {
		
	}

	@Override
	public void onChatEnable(boolean arg0) {
		
	}

	@Override
	public void onTaskRet(boolean arg0, int arg1, String arg2) {
		
	}
	
    /**
     * 发送按钮监听事件
     */
    private class SendClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        	// Parent accounts see a toast and send nothing.
        	if(mActivity.isParent){
        		Toast.makeText(mActivity, "家长不要乱点", Toast.LENGTH_SHORT).show();
        		return;
        	}
            String chatText = et_input.getChatText();//二级标签显示的文字
            String richText = et_input.getRichText();//标签的全部文字
            // Both the plain and the rich form must be non-empty; an empty box sends nothing and
            // leaves the keyboard open.
            if (!TextUtils.isEmpty(chatText) && !TextUtils.isEmpty(richText)) {
            	// The fragment is the completion callback, and its onTaskRet ignores the result;
            	// the input is cleared without waiting for it.
            	mRtSdk.chatWithPublic(chatText, richText, QAFragment.this);
                et_input.setText("");
            	// peekDecorView returns null if the window has no decor yet, in which case the
            	// keyboard is left as it is.
            	View view = mActivity.getWindow().peekDecorView();  
            	if (view != null) { 
            	InputMethodManager inputmanger = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE); //隐藏软键盘
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            	}
            }
        }
    }
    
    /*
     * 处理键盘显示隐藏上下方变化
     */
    private void initKeyboardListener() {
    	// Hides the activity's tab bar while the soft keyboard is up and restores it when the
    	// keyboard closes.
    	new KeyboardChangeListener(mActivity).setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {  
			 @Override  
			 public void onKeyboardChange(boolean isShow, int keyboardHeight) {  
				 if(isShow){
					 mActivity.tablayout.setVisibility(View.GONE);
				 }else{
					 mActivity.tablayout.setVisibility(View.VISIBLE);
				 }
			 }
    	}); 
	}
    
    private class ChatListScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only the idle state re-enables auto-scroll; touch scrolling and flinging both
			// disable it.
			if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
				needRefresh = true;
    		}else{
    			needRefresh = false;
    		}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}
    	
    }
    
    private class TextChangeListener implements TextWatcher{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// count is the number of characters inserted by this edit, so typing turns the send
			// label red and a deletion turns it white.
			if(count>0){
				tv_send.setTextColor(getResources().getColor(R.color.red));
			}else{
				tv_send.setTextColor(getResources().getColor(R.color.white));
			}
		}
		@Override
		public void afterTextChanged(Editable s) {}
	}
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps unregister from being called for a subscriber that EventBus no longer
        // holds.
        if (EventBus.getDefault().isRegistered(this)) {
        	EventBus.getDefault().unregister(this);
        }
    }
    
}
