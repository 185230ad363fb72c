/*
 * Shows the student's personal page: nickname, round avatar, gold count, test text and a card-time
 * list, and sends taps on its rows to other screens or popups. findViews binds the widgets first,
 * then onActivityCreated loads the name, avatar and server package data only when Constant marks a
 * user as logged in. One click handler then serves every row. The avatar is read from head.jpg in
 * a per-student folder on external storage; if that file is missing it comes from the server and
 * is saved to that file on a worker thread. A new avatar is taken by camera or gallery, cropped,
 * saved, uploaded and shown. Logout and nickname changes travel over EventBus, so the fragment
 * registers in onCreate and unregisters in onDestroy.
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
import com.abc.online.activity.ReportActivity;
import com.abc.online.activity.ShengKaCiActivity;
import com.abc.online.activity.mine.AboutUsActivity;
import com.abc.online.activity.mine.ModifyNameActivity;
import com.abc.online.activity.mine.ModifyPWDActivity;
import com.abc.online.activity.mine.MyOrderActivityNew;
import com.abc.online.bean.MineBean;
import com.abc.online.gensee.EventMsg;
import com.abc.online.ui.MyPopupWindow;
import com.abc.online.utils.Constant;
import com.abc.online.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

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
import java.util.ArrayList;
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

/**
 * 更新的 我的 fragment
 */
public class MineFragmentNew extends Fragment implements View.OnClickListener {

    private Context mContext;
    private MainActivity mainActivity;
    private Bitmap head;// 头像Bitmap
    /**
     * Built once when the fragment is created, from the studentId at that moment; loadUserPhoto
     * and setPicToView rebuild it so it follows the student who is logged in now.
     */
    private String path = Environment.getExternalStorageDirectory() + "/abconline/myPhoto/" + Constant.studentId + "/";// SD卡保存路径

    private ImageView ivPhoto;
    private TextView tvNickname;
    private RelativeLayout rl_modifyPwd;
    private RelativeLayout rl_aboutUs;
    private RelativeLayout rl_kefu;
    private TextView tv_logout;

    private TextView tv_gold;
    private RelativeLayout rl_shengyukaci;
    private RelativeLayout rl_daijinjuan;
    private RelativeLayout rl_ceping;
    private TextView tv_ceping;
    private RelativeLayout rl_myorder;

    private String Url;
    private String mineUrl;
    /**
     * One client for avatar uploads only; getDataFromNet goes through OkHttpUtils instead.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Set only by a successful package response and null before that; while it is null the
     * card-time row shows a toast instead of opening ShengKaCiActivity.
     */
    private ArrayList<MineBean.CardTimeBean> cardtims;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The cast needs the hosting activity to be a MainActivity; any other host throws
        // ClassCastException here.
        mainActivity = (MainActivity) mContext;

        // Pairs with the unregister in onDestroy; while registered, receiveMsg gets every EventMsg
        // that is posted.
        EventBus.getDefault().register(MineFragmentNew.this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(mContext, R.layout.fragment_mine_new, null);
        // Must run before onActivityCreated, because loadUserName, getDataFromNet, initListener
        // and onClick all use the fields it fills.
        findViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both checks must pass: a logged-in user with an empty nickname gets no name, avatar or
        // server data, and the logout button keeps the visibility the layout gives it.
        if(Constant.isLogin && !TextUtils.isEmpty(Constant.nickname)) {
            loadUserName();
            loadUserPhoto();
            getDataFromNet();
            tv_logout.setVisibility(View.VISIBLE);
        }
        // Listeners are attached even when logged out; onClick checks login state itself at tap
        // time.
        initListener();
    }

    /**
     * 从服务器获取数据
     */
    private void getDataFromNet() {
        mineUrl = "http://203.0.113.10/api/studentPackage/getpackage?studentId=" + Constant.studentId;

        // The request runs asynchronously. onResponse sets TextViews directly, so it relies on the
        // callback coming back on the UI thread.
        OkHttpUtils
                .post()
                .url(mineUrl)
                .build()
                .connTimeOut(3000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure is only logged; the labels keep whatever loadUserName and the
                        // layout put in them.
                        LogUtils.e("我的数据访问" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("我的数据成功" + response);
                        MineBean mineBean = null;
                        try {
                            // A body that is not valid JSON throws JsonSyntaxException and leaves
                            // mineBean null.
                            mineBean = new Gson().fromJson(response, MineBean.class);
                        } catch (JsonSyntaxException e) {
                            // 不是 JSON 的回答（如错误页）同没有数据，mineBean 留 null
                        }
                        // Any status other than Constant.SUCCESS, or no bean at all, leaves the
                        // views and cardtims unchanged.
                        if(mineBean != null && mineBean.getStatus() == Constant.SUCCESS) {
                            tvNickname.setText(mineBean.getUserName());
                            tv_ceping.setText(mineBean.getTestText());
                            // A gold count of 12 is shown as "12金币".
                            tv_gold.setText(mineBean.getGoldCount()+"金币");
                            cardtims = mineBean.getCardTime();
                        }
                    }
                });
        // Runs right after the request is queued, before any response arrives.
        LogUtils.e("我的数据/studentPackage/getpackage?studentId=" + Constant.studentId);
    }

    /**
     * 加载用户名
     */
    private void loadUserName() {
        if(tvNickname != null){
            tvNickname.setText(Constant.nickname);
        }
    }

    /**
     * 加载用户头像
     * 1.先从本地SD卡加载头像
     * 2.如果SD卡上没有，就从服务器上加载，并缓存
     */
    private void loadUserPhoto() {
        // Rebuilt from the current studentId so that another student's cached avatar is not shown;
        // for studentId 42 the file is .../abconline/myPhoto/42/head.jpg.
        path = Environment.getExternalStorageDirectory() + "/abconline/myPhoto/" + Constant.studentId + "/";// 当前登录学生的目录
        File file = new File(path + "head.jpg");
        if (file.exists()) {// 本地SD卡中存储了头像
            // decodeFile returns null for a file it cannot decode. In that case nothing is loaded,
            // the server branch is not tried, and ivPhoto keeps its layout image.
            Bitmap bt = BitmapFactory.decodeFile(path + "head.jpg");// 从SD卡中找头像，转换成Bitmap
            if (bt != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The bitmap is turned back into PNG bytes so Glide can load it from memory with
                // the same circle crop and placeholders; PNG is lossless, so the quality value of
                // 100 has no effect.
                bt.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] bytes = baos.toByteArray();
                Glide.with(mContext).load(bytes)
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .crossFade(500)
                        .fallback(R.drawable.touxiang)
                        .placeholder(R.drawable.touxiang)
                        .error(R.drawable.touxiang)
                        .into(ivPhoto);// 显示本地头像
                LogUtils.e("加载本地SD卡头像。。。");
            }
        } else if(!TextUtils.isEmpty(Constant.studentPic)) {
                // Reached only when there is no cached file and the server gave a picture path;
                // that path is added to a fixed host prefix.
                String photoUrl = "http://img.example"  + Constant.studentPic;
                Glide.with(mContext).load(photoUrl)
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .crossFade(300)
                        .fallback(R.drawable.touxiang)
                        .placeholder(R.drawable.touxiang)
                        .error(R.drawable.touxiang).into(ivPhoto);
                LogUtils.e(photoUrl);
                LogUtils.e("加载服务器头像。。。");
                // 新开线程，把服务器头像转成bitmap，并保存到sd
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Bitmap myBitmap = Glide.with(mContext)
                                    .load(photoUrl).asBitmap().centerCrop()
                                    .into(250, 250).get();
                            if (myBitmap != null) {
                                // Writes head.jpg, so the next loadUserPhoto finds the file and
                                // uses no network.
                                setPicToView(myBitmap);// 保存头像到SD卡中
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
        // Login state is read from Constant at tap time. About-us and customer service work
        // without login; the logout tap does nothing while logged out.
        switch (v.getId()) {
            case R.id.iv_photo:
                if(Constant.isLogin){
                    displayPopu(ivPhoto, Constant.CHANGE_PHOTO);
                }else{
                    Toast.makeText(mainActivity, "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_nickname://昵称
                if(!Constant.isLogin){
                    mainActivity.startActivity(LoginActivity.class);
                }else{
                    mainActivity.startActivity(ModifyNameActivity.class);
                }
                break;
            case R.id.rl_modifyPwd://修改密码
                if(Constant.isLogin){
                    mainActivity.startActivity(ModifyPWDActivity.class);
                }else{
                    Toast.makeText(mainActivity, "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_aboutUs://关于我们
                mainActivity.startActivity(AboutUsActivity.class);
                break;
            case R.id.rl_kefu://客服
                displayPopu(rl_kefu, Constant.CONTACT_KEFU);
                break;
            case R.id.tv_logout://退出登录
                if(Constant.isLogin){
                    displayPopu(tv_logout, Constant.LOGOUT);
                }
                break;
            case R.id.rl_shengyukaci:
                if(!Constant.isLogin){
                    mainActivity.startActivity(LoginActivity.class);
                }else{
                    //跳转至剩余卡次界面
                    if(cardtims != null){
                        Intent intent = new Intent(getActivity(), ShengKaCiActivity.class);
                        Bundle bundle =new Bundle();
                        // The key "cardtims" is what the receiving activity uses to read the list.
                        bundle.putSerializable("cardtims",cardtims);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else{
                        Toast.makeText(mContext, "暂无卡次信息", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.rl_myorder:
                if(!Constant.isLogin){
                    mainActivity.startActivity(LoginActivity.class);
                }else{
                    //跳转至我的订单界面
                   mainActivity.startActivity(MyOrderActivityNew.class);
                }
                break;
            case R.id.rl_ceping:
                if(!Constant.isLogin){
                    mainActivity.startActivity(LoginActivity.class);
                }else{
                    //跳转至我的测评界面
                   mainActivity.startActivity(ReportActivity.class);
                }
                break;
            case R.id.rl_daijinjuan:
                // This row only shows a toast; it opens no screen.
                Toast.makeText(mContext, "代金券", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Every clickable view goes to the one switch in onClick, keyed by view id.
     */
    private void initListener() {
        ivPhoto.setOnClickListener(this);
        tvNickname.setOnClickListener(this);
        rl_modifyPwd.setOnClickListener(this);
        rl_aboutUs.setOnClickListener(this);
        rl_kefu.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
        rl_shengyukaci.setOnClickListener(this);
        rl_daijinjuan.setOnClickListener(this);
        rl_ceping.setOnClickListener(this);
        rl_myorder.setOnClickListener(this);
    }

    private void findViews(View view) {
        ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
        tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
        tv_gold = (TextView) view.findViewById(R.id.goldcount);
        tv_ceping = (TextView) view.findViewById(R.id.tv_ceping);
        rl_shengyukaci = (RelativeLayout) view.findViewById(R.id.rl_shengyukaci);
        rl_daijinjuan = (RelativeLayout) view.findViewById(R.id.rl_daijinjuan);
        rl_ceping = (RelativeLayout) view.findViewById(R.id.rl_ceping);
        rl_myorder = (RelativeLayout) view.findViewById(R.id.rl_myorder);
        rl_modifyPwd = (RelativeLayout) view.findViewById(R.id.rl_modifyPwd);
        rl_aboutUs = (RelativeLayout) view.findViewById(R.id.rl_aboutUs);
        rl_kefu = (RelativeLayout) view.findViewById(R.id.rl_kefu);
        tv_logout = (TextView) view.findViewById(R.id.tv_logout);
    }

    /**
     * Request codes: 1 is a gallery pick and 2 is a camera shot saved as head.jpg in the external
     * storage root; both go to cropPhoto, whose result comes back as 3.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // For a gallery pick, the chosen image's URI is in the result's data.
                    cropPhoto(data.getData());// 裁剪图片
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // Must match the EXTRA_OUTPUT file that the camera intent in displayPopu asked
                    // for.
                    File temp = new File(Environment.getExternalStorageDirectory() + "/head.jpg");
                    cropPhoto(Uri.fromFile(temp));// 裁剪图片
                }
                break;
            case 3:
                // The cropped bitmap comes back inline under "data" because cropPhoto set
                // return-data; a cancelled crop carries no extras.
                if (data != null && data.getExtras() != null) {
                    Bundle extras = data.getExtras();
                    head = extras.getParcelable("data");
                    if (head != null) {
                        // Saving comes first so that the file exists for the check below. If
                        // external storage is not mounted, no file is written and the upload is
                        // skipped, but the avatar is still shown.
                        setPicToView(head);// 保存在SD卡中
                        File file = new File(path+"head.jpg");
                        if(file.exists()) {
                            // uploadPhoto builds the multipart body from the file on this worker
                            // thread.
                            new Thread() {
                                @Override
                                public void run() {
                                    uploadPhoto(file);//上传服务器
                                }
                            }.start();
                        }

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        head.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        byte[] bytes = baos.toByteArray();
                        // Shows the new avatar at once from memory, with the same circle crop used
                        // in loadUserPhoto.
                        Glide.with(mContext).load(bytes)
                                .bitmapTransform(new CropCircleTransformation(mContext))
                                .crossFade(500)
                                .fallback(R.drawable.touxiang)
                                .placeholder(R.drawable.touxiang)
                                .error(R.drawable.touxiang)
                                .into(ivPhoto);// 显示本地头像
                    }

                }
                break;
            default:
                break;
        }
        // Called for every request code, after this fragment's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传图片到服务器
     * @param file
     */
    private void uploadPhoto(File file) {
        // Guesses the MIME type from the file name; a name the map does not know falls back to
        // application/octet-stream.
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(file.getAbsolutePath());
        if(contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Multipart form with the image under the part name "file" plus a "studentId" text field.
        builder.addFormDataPart("file", file.getName(),RequestBody.create(MediaType.parse(contentTypeFor),file));
        Url = "http://203.0.113.10/api/student/uploadImg";
        // Appending "" turns the numeric id into the form value.
        builder.addFormDataPart("studentId", Constant.studentId+"");
        Request request = new Request.Builder().url(Url).post(builder.build()).build();
        // enqueue runs the callback on an OkHttp background thread, so the logging is posted to
        // the UI thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.e("上传头像失败" + String.valueOf(e));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the background thread; string() reads the whole body and
                // closes it.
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

    /**
     * Asks a crop activity for a 1:1 crop scaled to 250x250 and returned inline as a bitmap. The
     * result arrives in onActivityResult as request code 3.
     */
    public void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * Saves as JPEG at quality 100 to head.jpg in the current student's folder, replacing any
     * earlier file; does nothing unless external storage is mounted. It is called from the
     * download thread in loadUserPhoto and from onActivityResult.
     */
    private void setPicToView(Bitmap mBitmap) {
        path = Environment.getExternalStorageDirectory() + "/abconline/myPhoto/" + Constant.studentId + "/";// 当前登录学生的目录
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileOutputStream b = null;
            File file = new File(path);
            // Creates the whole per-student folder chain; its result is ignored, and a folder that
            // cannot be made shows up as FileNotFoundException when the stream opens.
            file.mkdirs();// 创建文件夹
            String fileName = path + "head.jpg";

            try {
                b = new FileOutputStream(fileName);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // Flush and close run only if the stream was opened.
                if (b != null) {
                    try {
                        b.flush();
                        b.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 加载各种不同的弹出框
     * @param v
     * @param flag 类型
     */
    private void displayPopu(View v, int flag) {
        // The flag picks both where the popup sits and which of its buttons get wired below: photo
        // and customer-service popups sit at the bottom, the logout popup in the center.
        final MyPopupWindow myPopupWindow = new MyPopupWindow(mContext, flag);

        if (flag == Constant.CHANGE_PHOTO || flag == Constant.CONTACT_KEFU) {
            myPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }else if(flag == Constant.LOGOUT){
            myPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        }

        // 使背景变暗
        lightOff();
        // 关闭弹出框时恢复背景亮度
        myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mainActivity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                mainActivity.getWindow().setAttributes(lp);
            }
        });

        if (flag == Constant.CHANGE_PHOTO) {
            myPopupWindow.tv_paizhao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The camera writes the full image to head.jpg in the external storage root,
                    // and onActivityResult case 2 reads it from there.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.jpg")));
                    startActivityForResult(intent, 2);
                    myPopupWindow.dismiss();
                }
            });

            myPopupWindow.tv_xiangce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1);
                    myPopupWindow.dismiss();
                }
            });

            myPopupWindow.tv_quxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myPopupWindow.dismiss();
                }
            });
        } else if (flag == Constant.LOGOUT) {
            myPopupWindow.btn_cancel_logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myPopupWindow.dismiss();
                }
            });

            myPopupWindow.btn_sure_logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logout resets the views and the shared Constant state, setting studentId to
                    // -1. The avatar file on disk is left in place.
                    ivPhoto.setImageResource(R.drawable.touxiang);
                    tvNickname.setText("注册 / 登录");
                    tv_gold.setText("");
                    tv_ceping.setText("");
                    Constant.isLogin = false;
                    Constant.nickname = "";
                    Constant.studentId = -1;
                    // Lets other subscribers react to logout; receiveMsg here ignores "logout".
                    EventBus.getDefault().post(new EventMsg("logout"));
                    Toast.makeText(mainActivity, "退出登录成功", Toast.LENGTH_SHORT).show();
                    tv_logout.setVisibility(View.GONE);
                    myPopupWindow.dismiss();
                }
            });
        }else if (flag == Constant.CONTACT_KEFU) {
            myPopupWindow.tv_cancle_kefu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myPopupWindow.dismiss();
                }
            });

            myPopupWindow.tv_shouhou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, KefuActivity.class);
                    // The two customer-service buttons differ only in the type_code parameter of
                    // the URL passed to KefuActivity under "kefuURL".
                    intent.putExtra("kefuURL", "http://vipwebchat.tq.cn/pageinfo.jsp?version=vip&admiuin=YOUR_ADMIUIN&ltype=1&iscallback=0&page_templete_id=75373&is_message_sms=0&is_send_mail=0&action=acd&acd=1&type_code=112");
                    startActivity(intent);
                    myPopupWindow.dismiss();
                }
            });

            myPopupWindow.tv_kecheng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, KefuActivity.class);
                    intent.putExtra("kefuURL", "http://vipwebchat.tq.cn/pageinfo.jsp?version=vip&admiuin=YOUR_ADMIUIN&ltype=1&iscallback=0&page_templete_id=75373&is_message_sms=0&is_send_mail=0&action=acd&acd=1&type_code=123");
                    startActivity(intent);
                    myPopupWindow.dismiss();
                }
            });

            myPopupWindow.tv_tell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                    startActivity(intentPhone);
                    myPopupWindow.dismiss();
                }
            });
        }
    }

    // 调暗背景
    private void lightOff() {
        // The alpha applies to the whole activity window, dimming it behind the popup.
        WindowManager.LayoutParams lp = mainActivity.getWindow().getAttributes();
        lp.alpha = 0.3f;
        mainActivity.getWindow().setAttributes(lp);
    }

    /**
     * MainThread mode makes setText run on the UI thread even when the event is posted from
     * another thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void receiveMsg(EventMsg event) {
        String msg = event.getMsg();
        if("refresh nickname".equals(msg)) {//更新昵称
            // Reads the new nickname from Constant, since the event carries only the message text.
            tvNickname.setText(Constant.nickname);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when the fragment is still registered.
        if(EventBus.getDefault().isRegistered(MineFragmentNew.this)) {
            EventBus.getDefault().unregister(MineFragmentNew.this);
        }
    }
}
