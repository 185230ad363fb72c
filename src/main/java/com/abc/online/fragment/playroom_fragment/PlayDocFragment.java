/*
 * Hosts the document view for playback and hands it to the activity's player when told to. The
 * view is set to fit its width when the fragment is set up, a double tap switches its fit mode,
 * and a single tap is consumed. An EventBus event with the text "setDoc" attaches docView to
 * activity.mGSOLPlayer. The subscriber is registered in onCreate and removed in onDestroy.
 */
package com.abc.online.fragment.playroom_fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.abc.online.R;
import com.abc.online.activity.PlayActivity;
import com.abc.online.gensee.EventMsg;
import com.abc.online.utils.LogUtils;
import com.gensee.pdu.GSDocView;
import com.gensee.view.GSDocViewGx;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class PlayDocFragment extends Fragment{
	
	private Context mContext;
	private PlayActivity activity;
	private GSDocViewGx docView;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        activity = (PlayActivity)getActivity();
        EventBus.getDefault().register(this);
    }
    
    @Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(mContext, R.layout.fragment_doc, null);
		docView = (GSDocViewGx) view.findViewById(R.id.docView);
		return view;
	}
	
	@Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        doBusiness();
    }
	
	@Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveMsg(EventMsg event){
    	String msg = event.getMsg();
		// Any other message text is ignored.
		if(!TextUtils.isEmpty(msg) && msg.equals("setDoc")){
			activity.mGSOLPlayer.setGSDocViewGx(docView);
		}
    }
	
    private void doBusiness() {
    	// Width fit is the starting mode, the same call a double tap makes when the show mode
    	// reads 0.
    	docView.showAdaptViewWidth();
		docView.setBackgroundColor(getResources().getColor(R.color.white));
		docView.setOnDocViewClickedListener(new GSDocView.OnDocViewEventListener(){
			@Override
			public boolean onDoubleClicked(GSDocView docView) {
				int docfillMode = docView.getShowMode();
		        // A mode other than 0 switches to showAdaptView and a mode of 0 switches to
		        // showAdaptViewWidth; returning true marks the tap as handled.
		        if ( docfillMode != 0) {
		        	docView.showAdaptView();
		        }else{
		        	docView.showAdaptViewWidth();
		        }
				return true;
			}

			@Override
			public boolean onEndHDirection(GSDocView arg0, int arg1, int arg2) {
				// Returns false, unlike the two click handlers, so this event is not reported as
				// handled.
				return false;
			}

			@Override
			public boolean onSingleClicked(GSDocView docView) {
				// Only logs; returning true still marks the tap as handled.
				LogUtils.e("-----双击-----");
	            return true;
			}	
		});
	}
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
        	EventBus.getDefault().unregister(this);
        }
    }
	
}
