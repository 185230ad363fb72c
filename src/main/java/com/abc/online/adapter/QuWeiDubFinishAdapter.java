/*
 * Lists finished dub productions. Each row shows the name, total score and creation time, loads
 * the cover through OssServiceSingleton, opens finishWebActivity on a cover tap, and offers
 * sharing on a share tap. Sharing captures the cover currently drawn in the row's ImageView,
 * writes it as a JPEG through saveBitmapFile, and passes that file path to MyPopupWindow. While
 * the popup is showing, SetTabLayoutLine dims the activity, and it restores the activity on
 * dismiss. picUrlList is shared by all holders and rebuilt on each bind.
 */
package com.abc.online.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.abc.online.R;
import com.abc.online.activity.finishWebActivity;
import com.abc.online.bean.DubProductionBean;
import com.abc.online.service.OssServiceSingleton;
import com.abc.online.ui.MyPopupWindow;
import com.abc.online.utils.Constant;
import com.abc.online.utils.SetTabLayoutLine;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class QuWeiDubFinishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    ArrayList<DubProductionBean> dubProductionList;
    private Activity activity;
    private ArrayList<String> picUrlList = new ArrayList<>();
    /**
     * The directory that saveBitmapFile writes share images into; it is computed once, when the
     * adapter is built.
     */
    private String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/ABCVideoCache/finishphone/";

    /**
     * The context must be an Activity, because it is cast here and then used to start activities
     * and to dim and restore the window.
     */
    public QuWeiDubFinishAdapter(Context mContext, ArrayList<DubProductionBean> dubProductionList) {
        this.mContext = mContext;
        this.dubProductionList = dubProductionList;
        activity = (Activity) mContext;
    }

    @Override
    public int getItemCount() {
        return dubProductionList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.quwei_finish, parent, false);
        return new ReciterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReciterViewHolder reciteitem = (ReciterViewHolder) holder;
        reciteitem.initData(position);
    }

    private class ReciterViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_name, tv_score, tv_time;
            private ImageView iv_dub, iv_share;

        public ReciterViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_score = (TextView) itemView.findViewById(R.id.tv_score);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv_dub = (ImageView) itemView.findViewById(R.id.iv_dub);
            iv_share = (ImageView) itemView.findViewById(R.id.iv_share);

        }

        public void initData(final int position) {
            tv_name.setText(dubProductionList.get(position).getName());
            // Concatenating with an empty string turns the score and the time into strings, so
            // setText shows them as text.
            tv_score.setText(dubProductionList.get(position).getTotalScore()+"");
            tv_time.setText(dubProductionList.get(position).getCreateTime()+"");

            // Every bind rebuilds picUrlList with one key per item of the list as it is now, so
            // get(position) returns this item's key even after the list has changed.
            picUrlList.clear();
            for (int i = 0; i < dubProductionList.size(); i++) {
                String[] picUrl = dubProductionList.get(i).getCoverUrl().split("abc-dub/");
                picUrlList.add(picUrl[1]);
            }

            // Gets a loader tied to this row's ImageView and starts an asynchronous fetch of the
            // cover by its key.
            OssServiceSingleton.getInstance().getOssService(activity, iv_dub).asyncGetImage(picUrlList.get(position));

            iv_dub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, finishWebActivity.class);
                    // The list is read by the bound position when the click happens, so the intent
                    // uses whatever item sits at that index at tap time.
                    intent.putExtra("title", dubProductionList.get(position).getName());
                    intent.putExtra("dubProductionId", dubProductionList.get(position).getId());
                    activity.startActivity(intent);
                }
            });
            iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    iv_dub.buildDrawingCache(true);//创建DrawingCache位图
                    iv_dub.buildDrawingCache();
                    // The bitmap is built from what the ImageView is drawing at the moment of the
                    // tap.
                    Bitmap bitmap = iv_dub.getDrawingCache();
                    // There is no bitmap when the view has no size; then no file is written and
                    // the popup shares the default cover.
                    String filepath = bitmap != null ? saveBitmapFile(bitmap,position) : null;
                    // Disabling the drawing cache releases the bitmap, so the file has to be
                    // written before this line.
                    iv_dub.setDrawingCacheEnabled(false);

                    // The popup receives the production id, its name and the saved image path,
                    // which is null when no bitmap was captured.
                    final MyPopupWindow myPopupWindow = new MyPopupWindow(mContext, Constant.SHARE_POPUP_DUB, dubProductionList.get(position).getId(), dubProductionList.get(position).getName(), filepath);
                    myPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    // The window is dimmed after the popup is shown; the dismiss listener below
                    // undoes the dimming, so any way of closing the popup restores the window.
                    SetTabLayoutLine.lightOff(activity);

                    myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            SetTabLayoutLine.lightopen(activity);
                        }
                    });
                    // dub_cancle is a field of MyPopupWindow; tapping it dismisses the popup,
                    // which also fires the dismiss listener that restores the light.
                    myPopupWindow.dub_cancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myPopupWindow.dismiss();
                        }
                    });

                }
            });
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to path plus the position plus .jpg, and returns
     * that path. For example, position 3 gives .../finishphone/3.jpg. Sharing the same position
     * again overwrites the earlier file.
     */
    private String saveBitmapFile(Bitmap bitmap,int position){
        File temp = new File(path);
        if (!temp.exists()){
            // If the directories cannot be made, opening the stream below throws
            // FileNotFoundException, which the catch handles.
            temp.mkdirs();
        }
        File file = new File(path + position + ".jpg");//将要保存图片的路径
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The same path is returned whether or not an IOException occurred above.
        return path + position + ".jpg";
    }
}
