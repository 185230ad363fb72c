/*
 * Collects a recipient's name, phone, address and postal code for a gold-coin exchange, with a
 * back button that closes the screen. On confirm, the four inputs are trimmed and checked in
 * order. The first empty field shows its own toast and stops the check. Only when all four are
 * filled does a toast echo them joined together.
 */
package com.abc.online.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.online.R;
import com.abc.online.base.BaseActivity;

public class GoldAddressActivity extends BaseActivity {
    private RelativeLayout ly_common;
    private TextView tv_sure, tv_title;
    private ImageView iv_back;//返回图片

    private TextView tv_type;//显示兑换商品类型
    private TextView tv_name;//显示兑换商品名字
    private TextView tv_color;
    private ImageView iv_icon;//显示图片

    private EditText et_input_name;//输入收货人姓名
    private EditText et_input_phone;//输入收货人手机号
    private EditText et_input_adress;//输入收货人地址
    private EditText et_input_zipcode;//输入邮编

    private String price;
    @Override
    public void initParms(Bundle parms) {
        // Copied from the launching intent, where GoldExchangeActivity puts it as a string; it is
        // null if the extra is absent.
        price=getIntent().getStringExtra("price");
    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        setSteepStatusBar(false);
        return R.layout.activity_goldeaddress;
    }

    @Override
    public void initView(View view) {
        // Title and back views are looked up inside the ly_common header, so ids such as tv_title
        // resolve within that header rather than the whole layout.
        ly_common = (RelativeLayout) findViewById(R.id.ly_common);
        tv_title = (TextView) ly_common.findViewById(R.id.tv_title);
        tv_title.setText("编辑收货地址");
        iv_back = (ImageView) ly_common.findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_type=$(R.id.tv_type);
        tv_name=$(R.id.tv_name);
        tv_color=$(R.id.tv_color);
        iv_icon=$(R.id.iv_icon);
        et_input_name=$(R.id.et_input_name);
        et_input_phone=$(R.id.et_input_phone);
        et_input_adress=$(R.id.et_input_adress);
        et_input_zipcode=$(R.id.et_input_zipcode);
    }

    @Override
    public void setListener() {
        iv_back.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure:
                // Trimming happens before the empty checks, so a field holding only spaces counts
                // as empty.
                String name=et_input_name.getText().toString().trim();
                String phone=et_input_phone.getText().toString().trim();
                String adress=et_input_adress.getText().toString().trim();
                String zipcode=et_input_zipcode.getText().toString().trim();
                // Checks run in field order and return early, so only one toast shows per tap;
                // e.g. a blank name and a blank phone give only the name message.
                if (TextUtils.isEmpty(name)){
                    Toast.makeText(this,"名字不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(phone)){
                    Toast.makeText(this,"电话号码不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(adress)){
                    Toast.makeText(this,"地址不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(zipcode)){
                    Toast.makeText(this,"邮编不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached only when all four values are non-empty; they are concatenated with no
                // separator, so the name, phone, address and code run together in one string.
                Toast.makeText(this,name+phone+adress+zipcode,Toast.LENGTH_SHORT).show();

                break;
        }
    }
}
