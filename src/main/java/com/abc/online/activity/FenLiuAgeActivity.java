/*
 * Lets the user pick one of four age ranges by tapping images and then opens FenLiuActivity with
 * the chosen range. The four image views act as a single-choice group: each tap marks one view
 * selected, clears the other three, and stores the matching label in ageTemp. The confirm button
 * reads ageTemp, so nothing is sent until a range has been tapped; until then a toast asks for a
 * choice.
 */
package com.abc.online.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.online.R;
import com.abc.online.base.BaseActivity;
import com.abc.online.utils.StatusBarUtils;

public class FenLiuAgeActivity extends BaseActivity {
    private ImageView iv1,iv2,iv3,iv4;
    /**
     * Label of the chosen age range; it stays null until the first image tap, and the confirm
     * check relies on that.
     */
    private String ageTemp;
    private TextView btn_sure,tv_title;

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public int bindLayout() {
        setSteepStatusBar(false);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.black);
        return R.layout.chose_age;
    }

    @Override
    public void initView(View view) {
        tv_title=$(R.id.tv_title);
        tv_title.setText("选择年龄段");
        iv1 = ((ImageView) findViewById(R.id.iv_si));
        iv2 = (ImageView) findViewById(R.id.iv_qi);
        iv3 = (ImageView) findViewById(R.id.iv_shiyi);
        iv4 = (ImageView) findViewById(R.id.iv_shiwu);
        btn_sure = (TextView) findViewById(R.id.btn_sure);
        // Listeners are attached here because setListener is left empty; all five views use this
        // activity as their click listener and are told apart by id in widgetClick.
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        iv3.setOnClickListener(this);
        iv4.setOnClickListener(this);
        btn_sure.setOnClickListener(this);

    }

    @Override
    public void setListener() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // Each image case selects its own view and deselects the other three, so at most one
            // range appears selected; e.g. tapping iv_qi then iv_si leaves only iv1 selected and
            // ageTemp set to the 4-6 label.
            case R.id.iv_si:
                iv1.setSelected(true);
                iv2.setSelected(false);
                iv3.setSelected(false);
                iv4.setSelected(false);
                ageTemp="4-6岁";
                break;
            case R.id.iv_qi:
                iv1.setSelected(false);
                iv2.setSelected(true);
                iv3.setSelected(false);
                iv4.setSelected(false);
                ageTemp="7-10岁";
                break;
            case R.id.iv_shiyi:
                iv1.setSelected(false);
                iv2.setSelected(false);
                iv3.setSelected(true);
                iv4.setSelected(false);
                ageTemp="11-14岁";
                break;
            case R.id.iv_shiwu:
                iv1.setSelected(false);
                iv2.setSelected(false);
                iv3.setSelected(false);
                iv4.setSelected(true);
                ageTemp="15-18岁";
                break;
            case R.id.btn_sure:
                // TextUtils.isEmpty covers both null (no tap yet) and the empty string; ageTemp is
                // never reset, so after one tap confirm always proceeds with the last choice.
                if (!TextUtils.isEmpty(ageTemp)){
                    Intent intent=new Intent(this,FenLiuActivity.class);
                    intent.putExtra("age",ageTemp);
                    // Both extras are strings; the flag is the constant "2" on every launch from
                    // this screen.
                    intent.putExtra("flag","2");
                    startActivity(intent);
                }else {
                    Toast.makeText(this,"请选择年龄",Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }
}
