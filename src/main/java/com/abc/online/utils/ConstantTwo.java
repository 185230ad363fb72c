/*
 * Holds endpoint paths, query-string pieces and settings for the newer server and the dubbing
 * service, plus two mutable user ids and two alert codes. Most paths have no host: each begins
 * with a slash while BASE_NEW has no trailing one, so BASE_NEW + path yields a single separator.
 * The /v1/dub paths pair with DUB_BASE_URL in the same way. Query pieces are concatenated in order
 * with caller values, which must be URL-encoded beforehand.
 */
package com.abc.online.utils;

public class ConstantTwo {
    //服务器地址
    public final static String BASE_NEW = "http://203.0.113.12/abc-api";
    public final static String PIC_URL = "http://203.0.113.12";//图片地址

    /**
     * UPDATE_1 + currentVersion + UPDATE_2 forms the version-check query, as in Constant but
     * without a host.
     */
    public final static String CHECKVERSION = "/version/checkIsSendVersion";
    public final static String UPDATE_1 = "/version/checkIsUpdate?currentVersion=";
    public final static String UPDATE_2 = "&type=1";

    public static final String REGISTER = "/student/register?userName=";
    public final static String FORGETPSD = "/student/forgetPassword?userName=";
    public final static String LOGININ = "/student/login?userName=";
    public final static String MYORDER = "/abcOrder/myOrder?studentId=";

    public final static String NICKNAME="&nickname=";

    /**
     * OSS_URL_TOKEN is a full URL, not a path to join with BASE_NEW.
     */
    public final static String OSS_ENDPOINT = "oss-cn-beijing.aliyuncs.com";
    public final static String OSS_BUCKETNAME = "abc-dub";
    public final static String OSS_URL_TOKEN = "http://203.0.113.12/token";
    public final static String SUBMIT_PHOTO = "/student/uploadImg";

    /**
     * Both ids start at -1 and can be reassigned at runtime; GET_HOMEDATA below is likewise not
     * final.
     */
    public static long studentUid = -1;
    public static long parentUid = -1;

    /**
     * 首页
     */
    public static String GET_HOMEDATA = "/course/getHomeData";
    public final static String GET_HOMEPAGE_DEMO = "/course/getHomeStudentSchedule?studentId=";
    /**
     * 课程表
     */
    public final static String KEBIAO = "/course/getStudentSchedule?studentId=";
    /**
     * 已上课程
     */
    public final static String KEHOU = "/course/getStudentEndSchedule?studentId=";
    /**
     * 取消预约
     */
    public final static String CANCLE_ORDER_DEMO = "/course/cancleOrder?studentId=";
    /**
     * 选课
     */
    public final static String SELECTCROE = "/course/getHomeStudentScheduleMore?studentId=";
    /**
     * 预约课程
     */
    public final static String ORDER_1_Two = "/course/addOrder?studentId=";

    /**
     * 创建订单
     */
    public final static String CreateOrder = "/abcOrder/create?";

    /*
     * 评价老师
     */
    public static final String PINGJIA = "/course/evaluateForTeacher?studentId=";
    /**
     * Evaluation submission chains PINGJIA + studentId + PINGJIA_2 + scheduleId + PINGJIA_XING +
     * stars + PINGJIA_NEIRONG + content.
     */
    public static final String PINGJIA_2 = "&scheduleId=";
    public static final String PINGJIA_XING = "&starLevel=";
    public static final String PINGJIA_NEIRONG = "&evaluateContent=";

    /*
     * 课后评价
     */
    public static final String GET_PINGJIA = "/course/getEvaluateForTeacher?studentId=";
    /**
     * Has no leading '&' because it comes first after CreateOrder, which ends in '?'. CreateOrder
     * + ITEMID + 5 + STUDENTID + 9 gives /abcOrder/create?itemId=5&studentId=9.
     */
    public static final String ITEMID = "itemId=";
    public static final String STUDENTTYPE = "&studentType=";
    public static final String GET_PLAY_ID = "/course/getPlayBackVideo?scheduleId=";
    public static final String GET_PINGJIA_SCHEDULEID = "&scheduleId=";

    /*
         购买课程
      */
    public static final String TAOCAN = "/package/getList?studentId=";
    /**
     * Each of the three payment paths ends in orderId=, so the order id is appended last.
     */
    public static final String ZHiFUBAO = "/abcaliPay/pay?orderId=";
    public static final String WEIXIN_APPID = "YOUR_WEIXIN_APPID";
    // 微信支付地址
    public static final String WEiXIN = "/abcWxPay/pay?orderId=";
    /*
     * 银联
     */
    public static final String YINLIAN = "/acbYinLianPay/pay2?orderId=";

    /*
        重置密码
     */
    public final static String GET_SMS_CODE = "/student/getSmsCode?userName=";
    /**
     * Same text as PSD below; either one appends a password parameter.
     */
    public final static String FORGET_PWD_2 = "&password=";
    public final static String GET_SMS_CODE_1 = "&type=1";
    public final static String GET_SMS_CODE_2 = "&type=2";

    /*
            修改昵称
         */
    public static final String MODIFY_NICKNAME_1 = "/student/updateName?studentId=";
    public static final String MODIFY_NICKNAME_2 = "&nickName=";

    /**
     * 剩余课时查询
     */
    public static final String RemainderTime = "/studentPackage/getCard?studentId=";
    public static final String WODE = "/studentPackage/getpackage?studentId=";

    /**
     * 欠费提醒弹框
     */
    public static final int Alert_Pay=1;
    /**
     * 充值成功弹框
     */
    public static final int Alert_Success=2;
    public static final String PSD="&password=";

    /**
     * Each of these pieces starts with '&', so it must follow a path that already carries a first
     * parameter.
     */
    public static final String STUDENTID="&studentId=";
    public static final String REMARK="&remark=";
    public static final String CHANNEL="&channel=";
    public static final String CEPING="/course/getStudentEvalution?studentId=";
    public static final String FENLIU = "/student/registerFlow?studentId=";
    /**
     * Paged lists append PAGE + pageNumber and then ROWS, which fixes the page size at 15 rows.
     */
    public static final String PAGE = "&page=";
    public static final String ROWS = "&rows=15";
    public static final String LISTTYPE = "&listType=";

    public static final String getCultureAndOneToSixCourseList = "/course/getCultureAndOneToSixCourseList?studentId=";
    public static final String getNewClassInfo = "/course/getNewClassInfo?scheduleId=";
    /**
     * 配音课程
     */
    public final static String DUB_BASE_URL = "http://mobile.example";
    public final static String DUB_TOTALDubDuration = "/v1/dub/totalDubDuration";
    public final static String DUB_DUBTYPE = "/v1/dub/dubTypes";
    public final static String DUB_SOURCEBRIEFS = "/v1/dub/dubSourceBriefs";
    public final static String DUB_DUBSOURCEDETAILED = "/v1/dub/dubSource";
    public final static String DUB_PRODUCTION = "/v1/dub/dubProductions";//作品列表
    public final static String DUB_DUBLEVELS = "/v1/dub/dubLevels";//积分规则
    public final static String DUB_KEEPPRO = "/v1/dub/dubProduction";//保存作品
    public final static String DUB_RANKING = "/v1/dub/ranking";//积分排行榜
    /**
     * These are full links rather than paths; the production id is appended directly after
     * dubProductionId=.
     */
    public final static String DUB_Share="http://mobile.example/link/dubShare/index.html?dubProductionId=";
    public final static String DUB_PREVIEW="http://mobile.example/link/dubPreview/index.html?dubProductionId=";

    //阿里云上传需要的域名
    public static final String callbackAddress = "http://oss-demo.aliyuncs.com:23450";


}
