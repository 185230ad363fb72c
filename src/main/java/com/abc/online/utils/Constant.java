/*
 * Holds server endpoints as URL fragments, the app's mutable login state, integer codes for lists
 * and popups, and a phoneme-to-IPA table. Endpoints come in numbered pieces that callers join with
 * their own values. For example, LOGIN_1 + userName + LOGIN_2 + password gives
 * .../member/login?userName=u&password=p. The public non-final statics act as shared state that
 * any code can read or reassign. The *_Two fields form a second endpoint set with its own base.
 */
package com.abc.online.utils;

import java.util.HashMap;
import java.util.Map;

public class Constant {
    public final static String BASE_URL = "http://203.0.113.10:8888/abc-api";
    public final static String PIC_URL = "http://images.example";//图片地址

    /**
     * The version-check URL is UPDATE_1 + currentVersion + UPDATE_2. The pieces are joined as raw
     * text, so any appended value must already be URL-encoded.
     */
    public final static String UPDATE_1 = BASE_URL + "/version/checkIsUpdate?currentVersion=";
    public final static String UPDATE_2 = "&type=1";
    public final static String GET_SMS_CODE = BASE_URL + "/member/getSmsCode?userName=";

    public static final String REGISTER_1 = BASE_URL + "/member/register?userName=";
    public static final String REGISTER_2 = "&password=";
    public static final String REGISTER_3 = "&nickname=";

    public static final String FORGET_PWD_1 = BASE_URL + "/member/forgetPassword?userName=";
    public static final String FORGET_PWD_2 = "&password=";
    public static final String LOGIN_1 = BASE_URL + "/member/login?userName=";

    public static final String LOGIN_2 = "&password=";
    public static final String GET_HOMEDATA = BASE_URL + "/schedule/getHomeData?memberId=";

    /**
     * Appended after GET_SMS_CODE + userName to send type=1 or type=2.
     */
    public static final String GET_SMS_CODE_1 = "&type=1";
    public static final String GET_SMS_CODE_2 = "&type=2";

    public static final String ORDER_1 = BASE_URL + "/schedule/addOrder?memberId=";
    public static final String ORDER_2 = "&scheduleId=";
    public static final String CANCLE_ORDER_1 = BASE_URL + "/schedule/cancleOrder?memberId=";
    public static final String CANCLE_ORDER_2 = "&scheduleId=";
    public static final String GET_ALREADY_ORDER_LIST = BASE_URL + "/schedule/getMemberSchedule?id=";
    public static final String GET_KEHOU_LIST = BASE_URL + "/schedule/getMemberEndSchedule?id=";
    public static final String GET_EVALUATE_1 = BASE_URL + "/evaluate/getEvaluateForTeacher?memberId=";
    public static final String GET_EVALUATE_2 = "&scheduleId=";
    /**
     * Submitting an evaluation chains all four pieces: SUBMIT_EVALUATE_1 + memberId + _2 +
     * scheduleId + _3 + stars + _4 + content. The free-text content in particular must be encoded
     * first.
     */
    public static final String SUBMIT_EVALUATE_1 = BASE_URL + "/evaluate/evaluateForTeacher?memberId=";
    public static final String SUBMIT_EVALUATE_2 = "&scheduleId=";
    public static final String SUBMIT_EVALUATE_3 = "&starLevel=";
    public static final String SUBMIT_EVALUATE_4 = "&evaluateContent=";

    public static final String SUBMIT_PHOTO = BASE_URL + "/member/uploadImg";
    public static final String GET_PLAY_ID = BASE_URL + "/schedule/getPlayBackVideo?scheduleId=";
    public static final String MODIFY_NICKNAME_1 = BASE_URL + "/member/updateName?id=";
    public static final String MODIFY_NICKNAME_2 = "&nickName=";

    /**
     * An absolute path on external storage with a trailing slash, so file names can be appended
     * directly.
     */
    public static final String CACHE_PATH = "/sdcard/abconline/";//缓存路径

    /**
     * The two chat links differ only in their type_code parameter.
     */
    public static final String KEFU_CLASS = "http://vipwebchat.tq.cn/pageinfo.jsp?version=vip&admiuin=YOUR_ADMIUIN&ltype=1&iscallback=0&page_templete_id=75373&is_message_sms=0&is_send_mail=0&action=acd&acd=1&type_code=123";
    public static final String KEFU_SALE = "http://vipwebchat.tq.cn/pageinfo.jsp?version=vip&admiuin=YOUR_ADMIUIN&ltype=1&iscallback=0&page_templete_id=75373&is_message_sms=0&is_send_mail=0&action=acd&acd=1&type_code=112";

    /**
     * Session state starts logged out, with studentId -1 and an empty nickname and picture until
     * they are assigned.
     */
    public static boolean isLogin = false;
    public static String nickname = "";
    public static int studentId = -1;
    public static String studentPic = "";
    public final static int SUCCESS = 1001;
    //上课stuType
    public final static int KEBIAO = 1;
    public final static int KEHOU = 2;
    //点击popuwindow类型
    public final static int SHARE_POPUP_BIG = 1;
    public final static int SHARE_POPUP_SMALL = 2;
    public final static int BACK_POPUP = 3;
    public final static int UPDATE_POPUP = 4;
    public final static int CHANGE_PHOTO = 5;
    public final static int LOGOUT = 6;
    public final static int CANCLE_ORDER = 7;
    public final static int CONTACT_KEFU = 8;
    public final static int ZHIBO_WEIKAISHI = 9;
    public final static int YUYUE = 10;
    public final static int DubScore = 11;
    public final static int SHARE_POPUP_DUB = 12;
    public final static String GENSEE_DOMAIN = "abc.gensee.com";

    //微课切换接口
    public static boolean isTwoOnline = false;
    /**
     * This field is not final and starts empty. The final *_Two URLs below are built from it once,
     * when the class initializes, so each begins with just its path, and later assignments to
     * BASE_URL_Two do not change them.
     */
    public static String BASE_URL_Two = "";
    public static String PIC_URL_Two = "http://203.0.113.11";//图片地址
    public final static String UPDATE_1_two = BASE_URL_Two + "/version/checkIsUpdate?currentVersion=";
    public final static String GET_SMS_CODE_Two = BASE_URL_Two + "/student/getSmsCode?userName=";

    public static final String LOGIN_1_Two = BASE_URL_Two + "/student/login?userName=";
    public static final String REGISTER_1_Two = BASE_URL_Two + "/student/register?userName=";

    public static final String FORGET_PWD_1_Two = BASE_URL_Two + "/student/forgetPassword?userName=";

    public static final String SUBMIT_PHOTO_Two = BASE_URL_Two + "/student/uploadImg";
    public static final String GET_HOMEDATA_Two = BASE_URL_Two + "/course/getHomeData?studentId=";
    //取消预约
    public static final String CANCLE_ORDER_1_Two = BASE_URL_Two + "/course/cancleOrder?studentId=";

    //已预约课程
    public static final String GET_ALREADY_ORDER_LIST_Two = BASE_URL_Two + "/course/getStudentSchedule?studentId=";

    //课后评价
    public static final String GET_EVALUATE_1_Two = BASE_URL_Two + "/course/getEvaluateForTeacher?studentId=";

    /**
     * 获取发音
     */
    public static HashMap<String, String> getPhonetic() {
        // Builds a new 43-entry map on every call, so callers may modify the result without
        // affecting others. Lookup is case-sensitive, and an unknown code returns null. Both ix
        // and ih map to ɪ, and long vowels such as iy carry the IPA length mark.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ix", "ɪ");
        map.put("ih", "ɪ");
        map.put("iy", "i\u02d0");
        map.put("ip", "i");
        map.put("eh", "e");
        map.put("er", "ɜ\u02d0");
        map.put("ax", "ə");
        map.put("ae", "æ");
        map.put("aa", "ɑ\u02d0");
        map.put("ah", "ʌ");
        map.put("ao", "ɒ");
        map.put("oo", "ɔ\u02d0");
        map.put("uh", "ʊ");
        map.put("uw", "u\u02d0");
        map.put("ow", "ə\u028A");
        map.put("ey", "eɪ");
        map.put("ay", "aɪ");
        map.put("aw", "aʊ");
        map.put("oy", "ɔɪ");
        map.put("p", "p");
        map.put("b", "b");
        map.put("d", "d");
        map.put("t", "t");
        map.put("k", "k");
        map.put("g", "g");
        map.put("f", "f");
        map.put("v", "v");
        map.put("s", "s");
        map.put("z", "z");
        map.put("th", "θ");
        map.put("dh", "ð");
        map.put("sh", "ʃ");
        map.put("zh", "ʒ");
        map.put("ch", "tʃ");
        map.put("jh", "dʒ");
        map.put("hh", "h");
        map.put("m", "m");
        map.put("n", "n");
        map.put("ng", "ŋ");
        map.put("l", "l");
        map.put("r", "r");
        map.put("y", "j");
        map.put("w", "w");
        return map;
    }
}
