/*
 * Shows the logged-in student's avatar and nickname and sends taps on the account rows to other
 * screens or to popup menus. Changing the avatar is a chain: the camera (request 2) or gallery
 * (request 1) result goes to cropPhoto, which starts a square crop (request 3). The cropped bitmap
 * is written to external storage by setPicToView, uploaded on a background thread by uploadPhoto,
 * and shown through Glide with a circle crop. Login state is read from and cleared in the global
 * Constant fields, and the path field is rebuilt from Constant.studentId before each disk access.
 * The fragment subscribes to EventBus from onCreate until onDestroy so the nickname can be
 * refreshed.
 */
package com.abc.online.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.online.R;
import com.abc.online.activity.KefuActivity;
import com.abc.online.activity.LoginActivity;
import com.abc.online.activity.MainActivity;
import com.abc.online.activity.ShengKaCiActivity;
import com.abc.online.activity.mine.AboutUsActivity;
import com.abc.online.activity.mine.ModifyNameActivity;
import com.abc.online.activity.mine.ModifyPWDActivity;
import com.abc.online.gensee.EventMsg;
import com.abc.online.ui.MyPopupWindow;
import com.abc.online.utils.Constant;
import com.abc.online.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.tencent.android.tpush.XGPushManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MineFragment extends Fragment implements View.OnClickListener {
    /**
     * Relative to the external storage root and built once from studentId at construction, so
     * loadUserPhoto and setPicToView rebuild it before use; for example, studentId 42 gives
     * "/abconline/myPhoto/42/".
     */
    private String path = "/abconline/myPhoto/" + Constant.studentId + "/";
    private MainActivity mainActivity;
    private Context mContext;

    private ImageView ivPhoto;
    private TextView tvNickname;
    private RelativeLayout rl_kaci;
    private RelativeLayout rl_modifyPwd;
    private RelativeLayout rl_aboutUs;
    private RelativeLayout rl_kefu;
    private TextView tv_logout;
    /**
     * One client is kept per fragment and reused for every avatar upload.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Holds the latest bitmap returned by the crop screen (request 3).
     */
    private Bitmap head;// 头像Bitmap
    /**
     * External storage root; joined with path and "head.jpg" to locate the cached avatar.
     */
    private String filepath = Environment.getExternalStorageDirectory().getPath();
    private String Url;
    /**
     * Also read by the background thread in loadUserPhoto, so it must be set before that thread
     * starts.
     */
    private String photoUrl;// 服务器图片地址
    private String Urlphoto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = getActivity();
        // The cast requires the host activity to be MainActivity; it is used for its
        // startActivity(Class) helper, runOnUiThread and the window dimming.
        mainActivity = (MainActivity) mContext;
        // Paired with the unregister in onDestroy; receiveMsg is the subscriber method.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //将布局文件（xml）转换成View对象
        View view = View.inflate(mContext, R.layout.fragment_mine, null);
        // Views must be found here before onActivityCreated runs initListener, which calls
        // setOnClickListener on these fields.
        findViews(view);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Avatar and nickname load only when logged in with a non-empty nickname; otherwise the
        // layout's own defaults stay.
        if (Constant.isLogin && !TextUtils.isEmpty(Constant.nickname)) {//已登陆
            loadUserName();
            loadUserPhoto();
        }
        // Listeners are attached even when logged out; onClick checks login per item.
        initListener();
    }

    //加载用户昵称
    private void loadUserName() {
        if (tvNickname != null) {
            tvNickname.setText(Constant.nickname);
        }
    }

    //加载用户头像
    private void loadUserPhoto() {
        // Rebuilt because studentId may have changed since the field was first set, for example
        // after logging out and in again.
        path = "/abconline/myPhoto/" + Constant.studentId + "/";// 当前登录学生的目录
        File file2 = new File(filepath, path + "head.jpg");
        // A cached local file takes priority, so the server is only contacted when no head.jpg
        // exists for this student.
        if (file2.exists()) {
            Bitmap bt = BitmapFactory.decodeFile(filepath + path + "head.jpg");
            if (bt != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The decoded bitmap is re-encoded to PNG bytes so Glide can load it as a byte
                // array; PNG ignores the quality value of 100.
                bt.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] bytes = baos.toByteArray();
                Glide.with(mContext)
                        .load(bytes)
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .crossFade(500)
                        .fallback(R.drawable.touxiang)
                        .placeholder(R.drawable.touxiang)
                        .error(R.drawable.touxiang)
                        .into(ivPhoto);
                LogUtils.e("加载本地SD卡头像。。。");
            }
        } else if (!TextUtils.isEmpty(Constant.studentPic)) {
            // studentPic is joined directly after the host, so it carries the path part of the
            // image address.
            photoUrl = "http://203.0.113.19" + Constant.studentPic;
            Glide.with(mContext)
                    .load(photoUrl)
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .crossFade(300)
                    .fallback(R.drawable.touxiang)
                    .placeholder(R.drawable.touxiang)
                    .error(R.drawable.touxiang)
                    .into(ivPhoto);
            LogUtils.e(photoUrl);
            LogUtils.e("加载服务器头像。。。" + photoUrl);
            // A second load runs on a worker thread because Glide's get() blocks; the 250x250
            // center-cropped result is saved by setPicToView, so the next call takes the
            // local-file branch.
            new Thread() {
                @Override
                public void run() {
                    try {
                        Bitmap myBitmap = Glide.with(mContext)
                                .load(photoUrl)
                                .asBitmap()
                                .centerCrop()
                                .into(250,250)
                                .get();
                        if (myBitmap != null) {
                            // Called from the worker thread; setPicToView touches only files and
                            // the path field, not views.
                            setPicToView(myBitmap);
                            LogUtils.e("加载服务器头像，并缓存。。。");
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    @Override
    public void onClick(View v) {
        // Each id here is the id of a view registered in initListener.
        switch (v.getId()) {
            case R.id.iv_photo:
                if (Constant.isLogin) {
                    // 弹出相机或者相册
                    displayPopu(ivPhoto, Constant.CHANGE_PHOTO);// Type = 5显示选择相机或者相册
                } else {
                    Toast.makeText(mainActivity, "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_nickname:
                if (!Constant.isLogin) {
                    // When logged out, tapping the nickname opens login; when logged in, it opens
                    // the nickname editor.
                    mainActivity.startActivity(LoginActivity.class);// 转向登陆界面
                } else {
                    mainActivity.startActivity(ModifyNameActivity.class);
                }
                break;
            case R.id.rl_modifyPwd:
                if (Constant.isLogin) {
                    mainActivity.startActivity(ModifyPWDActivity.class);
                } else {
                    Toast.makeText(mainActivity, "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_aboutUs:
                // About us and the kaci screen open without a login check.
                mainActivity.startActivity(AboutUsActivity.class);
                break;
            case R.id.rl_kaci:
                mainActivity.startActivity(ShengKaCiActivity.class);
                break;
            case R.id.rl_kefu:
                displayPopu(rl_kefu, Constant.CONTACT_KEFU);//Type = 8显示客服电话和QQ咨询
                break;
            case R.id.tv_logout:
                // The logout view is only made visible when logged in, and this check repeats that
                // condition.
                if (Constant.isLogin) {
                    displayPopu(tv_logout, Constant.LOGOUT);// Type = 6显示退出登录
                }
                break;
        }
    }


    private void initListener() {
        ivPhoto.setOnClickListener(this);
        tvNickname.setOnClickListener(this);
        rl_modifyPwd.setOnClickListener(this);
        rl_aboutUs.setOnClickListener(this);
        rl_kefu.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
        rl_kaci.setOnClickListener(this);
    }

    private void findViews(View view) {
        ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
        tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
        rl_kaci = (RelativeLayout) view.findViewById(R.id.rl_kaci);
        rl_modifyPwd = (RelativeLayout) view.findViewById(R.id.rl_modifyPwd);
        rl_aboutUs = (RelativeLayout) view.findViewById(R.id.rl_aboutUs);
        rl_kefu = (RelativeLayout) view.findViewById(R.id.rl_kefu);
        tv_logout = (TextView) view.findViewById(R.id.tv_logout);
        // Visibility is set to visible only here and hidden again after a confirmed logout.
        if (Constant.isLogin) {
            tv_logout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1 is the gallery pick and 2 the camera shot, both started in displayPopu;
        // 3 is the crop started in cropPhoto.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // 相册返回
                    cropPhoto(data.getData());
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // 拍照返回
                    File temp = new File(Environment.getExternalStorageDirectory()
                            + "/head.jpg");
                    cropPhoto(Uri.fromFile(temp));
                }
                break;
            case 3:
                // The cropped bitmap arrives in the "data" extra because cropPhoto set return-data
                // to true; without an intent or extras, nothing is saved, uploaded or shown.
                if (data != null && data.getExtras() != null) {
                    Bundle extras = data.getExtras();
                    head = extras.getParcelable("data");
                    if (head != null) {
                        // Saved first so the file exists before the existence check and upload
                        // below.
                        setPicToView(head);// 保存在SD卡中
                        File file = new File(filepath, path + "head.jpg");
                        // If setPicToView skipped writing because storage is not mounted, no
                        // upload happens, but the bitmap is still displayed.
                        if (file.exists()) {
                            new Thread() {
                                @Override
                                public void run() {
                                    uploadPhoto(file);
                                }
                            }.start();
                        }

                        // The view is updated from the in-memory bitmap, so the display does not
                        // depend on the disk write.
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        head.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        byte[] bytes = baos.toByteArray();
                        Glide.with(mContext)
                                .load(bytes)
                                .bitmapTransform(new CropCircleTransformation(mContext))
                                .crossFade(500)
                                .fallback(R.drawable.touxiang)
                                .placeholder(R.drawable.touxiang)
                                .error(R.drawable.touxiang)
                                .into(ivPhoto);
                    }
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传照片
     */
    private void uploadPhoto(File file) {
        // The MIME type is guessed from the file name, for example image/jpeg for head.jpg, and
        // falls back to application/octet-stream when the map has no entry.
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(file.getAbsolutePath());
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // The form carries two parts: the image file under "file" with its file name, and
        // studentId as text.
        builder.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse(contentTypeFor), file));
        Url = "http://203.0.113.19/abc-api/student/uploadImg";
        builder.addFormDataPart("studentId", Constant.studentId + "");
        LogUtils.e("上传头像" + Url);

        final Request request = new Request.Builder()
                .url(Url)
                .post(builder.build())
                .build();
        // enqueue returns at once and the callbacks run on an OkHttp thread, so logging is posted
        // to the UI thread through mainActivity.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.e("上传头像失败" + String.valueOf(e));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback thread before posting; onResponse runs for any
                // HTTP status, so the "success" log also covers error responses.
                final String reuslt = response.body().string();
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.e("上传头像成功 == " + reuslt);
                    }
                });
            }
        });
    }

    public void cropPhoto(Uri uri) {
        // Asks a crop activity for a 1:1 area scaled to 250x250, the same size as the server
        // avatar cached in loadUserPhoto.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("return-data", true);
        // Result code 3 is handled in onActivityResult, which reads the returned bitmap.
        startActivityForResult(intent, 3);
    }

    private void setPicToView(Bitmap mBitmap) {
        // Rebuilt from the current studentId so a cached avatar never lands in another student's
        // folder.
        path = "/abconline/myPhoto/" + Constant.studentId + "/";// 当前登录学生的目录
        String sdStatus = Environment.getExternalStorageState();
        // If storage is not mounted, the method returns without writing, and callers simply find
        // no file.
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            // 检测sd是否可用
            return;
        }

        FileOutputStream b = null;
        File file2 = new File(filepath, path);
        if (!file2.exists()) {
            // mkdirs creates the whole chain, so the per-student folder is made on first save.
            file2.mkdirs();
        }
        File mFile1 = new File(filepath, path + "head.jpg");
        try {
            b = new FileOutputStream(mFile1);
            // Written as JPEG at quality 100, matching the .jpg name that loadUserPhoto reads
            // back.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Flushing and closing in finally releases the stream even when compress fails part
            // way.
            try {
                if (b != null) {
                    b.flush();
                    b.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /*-----------------------popuwindow-------------------*/

    private void displayPopu(View v, int flag) {
        // The popup builds a different layout for each flag, and only the listeners for that flag
        // are wired below.
        final MyPopupWindow myPopupWindow = new MyPopupWindow(
                mContext, flag);
        // Photo and customer-service menus slide up from the bottom; logout and flag 10 are
        // centered.
        if (flag == Constant.CHANGE_PHOTO || flag == Constant.CONTACT_KEFU) {   //Type = 5是显示照相或者相册 ，8是显示客服电话和QQ
            myPopupWindow.showAtLocation(v,
                    Gravity.BOTTOM, 0, 0);
        } else if (flag == Constant.LOGOUT || flag == 10) {// Type = 6退出登录  10登录失败
            myPopupWindow.showAtLocation(v,
                    Gravity.CENTER, 0, 0);
        }


        // 调暗背景
        lightOff();

        // 关闭时恢复背景亮度
        myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mainActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                mainActivity.getWindow().setAttributes(lp);
            }
        });

        if (flag == Constant.CHANGE_PHOTO) {// Type = 5是显示照相或者相册
            // 拍照
            myPopupWindow.tv_paizhao.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The photo goes to head.jpg at the storage root, which request 2 in
                    // onActivityResult reads back.
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // 指定调用相机拍照后照片的储存路径
                    intent.putExtra(
                            MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(Environment
                                    .getExternalStorageDirectory(), "head.jpg")));
                    // Started from the fragment so the result comes back to this fragment's
                    // onActivityResult.
                    startActivityForResult(intent, 2);
                    myPopupWindow.dismiss();
                }
            });
            // 相册
            myPopupWindow.tv_xiangce.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Picks from external images; the chosen URI comes back under request 1.
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1);
                    myPopupWindow.dismiss();
                }
            });
            // 取消
            myPopupWindow.tv_quxiao.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    myPopupWindow.dismiss();
                }
            });


        } else if (flag == Constant.LOGOUT) {//Type = 6显示退出登录
            // 取消退出
            myPopupWindow.btn_cancel_logout
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            myPopupWindow.dismiss();
                        }
                    });
            // 确认退出
            myPopupWindow.btn_sure_logout
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Resets the views first, then clears the global login fields that the
                            // other checks in this class read; -1 marks no student.
                            ivPhoto.setImageResource(R.drawable.touxiang);// 退出登陆后，用户头像改为初始头像
                            tvNickname.setText("注册 / 登录");
                            Constant.isLogin = false;
                            Constant.nickname = "";
                            Constant.studentId = -1;

                            XGPushManager.registerPush(
                                    mContext, "*");// 退出登陆取消注册信鸽推送
                            // Other subscribers are told of the logout; this fragment's receiveMsg
                            // ignores it because it only handles "refresh nickname".
                            EventBus.getDefault().post(new EventMsg("logout"));
                            Toast.makeText(mainActivity, "退出登录成功",
                                    Toast.LENGTH_SHORT).show();
                            // Hidden so a logged-out user cannot open the logout popup again.
                            tv_logout.setVisibility(View.GONE);
                            myPopupWindow.dismiss();
                        }
                    });
        } else if (flag == Constant.CONTACT_KEFU) {//Type = 8显示客服电话和QQ消息
            // 取消咨询
            myPopupWindow.tv_cancle_kefu
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            myPopupWindow.dismiss();
                        }
                    });
            // 售后在线咨询
            myPopupWindow.tv_shouhou
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, KefuActivity.class);
                            // KefuActivity receives the chat page address in the kefuURL extra;
                            // the two consult entries differ only in the last query parameter
                            // value.
                            intent.putExtra("kefuURL", "http://vipwebchat.tq.cn/pageinfo.jsp?version=vip&admiuin=YOUR_ADMIUIN&ltype=1&iscallback=0&page_templete_id=75373&is_message_sms=0&is_send_mail=0&action=acd&acd=1&type_code=112");
                            startActivity(intent);
                            myPopupWindow.dismiss();
                        }
                    });
            // 课程在线咨询
            myPopupWindow.tv_kecheng
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, KefuActivity.class);
                            intent.putExtra("kefuURL", "http://vipwebchat.tq.cn/pageinfo.jsp?version=vip&admiuin=YOUR_ADMIUIN&ltype=1&iscallback=0&page_templete_id=75373&is_message_sms=0&is_send_mail=0&action=acd&acd=1&type_code=123");
                            startActivity(intent);
                            myPopupWindow.dismiss();
                        }
                    });
            // 拨打客服电话
            myPopupWindow.tv_tell
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_DIAL opens the dialer with the number filled in and places no
                            // call by itself.
                            Intent dialIntent = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:4000000000"));
                            startActivity(dialIntent);
                            myPopupWindow.dismiss();
                        }
                    });
        }
    }

    /**
     * 调暗背景
     */
    private void lightOff() {
        // Only the window alpha changes; the same attributes object is written back so the change
        // takes effect.
        WindowManager.LayoutParams lp = mainActivity.getWindow().getAttributes();
        lp.alpha = 0.3f;
        mainActivity.getWindow().setAttributes(lp);
    }

    /**
     * MainThread mode delivers on the UI thread, so setText works whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveMsg(EventMsg event) {
        String msg = event.getMsg();
        // Constant.nickname is assumed to be updated by the poster before this message is sent;
        // other messages are ignored.
        if ("refresh nickname".equals(msg)) {
            tvNickname.setText(Constant.nickname);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from running when registration did not happen.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
