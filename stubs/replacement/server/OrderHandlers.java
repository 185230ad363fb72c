// 替代服务器（代替应用的后台）：套餐、订单、三种支付的下单参数、支付确认、剩余卡次。
package replacement.server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import static replacement.server.Req.fail;
import static replacement.server.Req.map;
import static replacement.server.Req.ok;

/**
 * /abc-api/package/getList、/abc-api/abcOrder/create|myOrder|payNotify、/abc-api/abcaliPay/pay、
 * /abc-api/abcWxPay/pay、/abc-api/abcYinLianPay/pay2、/abc-api/studentPackage/getCard。
 * 新订单都是未支付；只有支付确认（payNotify，tradeStatus=TRADE_SUCCESS）把订单记为已支付并把套餐的卡次加给学生，
 * 客户端的支付替身不会发它。
 */
class OrderHandlers {
    static void register(ReplacementServer s) {
        Store st = s.store();
        s.route("/abc-api/package/getList", r -> packages(st, r));
        s.route("/abc-api/abcOrder/create", r -> create(st, r));
        s.route("/abc-api/abcOrder/myOrder", r -> myOrders(st, r));
        s.route("/abc-api/abcOrder/payNotify", r -> payNotify(st, r));
        s.route("/abc-api/abcaliPay/pay", r -> pay(st, r, "alipay"));
        s.route("/abc-api/abcWxPay/pay", r -> pay(st, r, "weixin"));
        s.route("/abc-api/abcYinLianPay/pay2", r -> pay(st, r, "yinlian"));
        s.route("/abc-api/studentPackage/getCard", r -> cards(st, r));
    }

    /** 套餐里的卡写成 {name, content:"N节"}（TaoCanBean.DataBean.ContentBean、MyOrderBean 的 cardTime）。 */
    private static List<Object> lines(Store.Pack p) {
        List<Object> out = new ArrayList<>();
        for (Store.Card c : p.cards) {
            out.add(map("name", c.name, "content", c.count + "节"));
        }
        return out;
    }

    /** 套餐列表，page 从 1 数起，rows 条一页（TaoCanBean：status、data）。 */
    private static Object packages(Store st, Req r) {
        if (st.packages.isEmpty()) {
            return fail(1002, "暂无套餐");
        }
        List<Object> out = new ArrayList<>();
        for (Store.Pack p : Req.page(st.packages, r.intParam("page", 1) - 1, r.intParam("rows", 15))) {
            out.add(map("id", p.id, "name", p.name, "description", p.description, "initialPrice", p.initialPrice,
                    "price", p.price, "discountTime", p.discountTime, "content", lines(p)));
        }
        return map("status", 1001, "result", "成功", "data", out);
    }

    /** 为学生和套餐建一张未支付订单（OrderBean：status、result、orderId）。 */
    private static Object create(Store st, Req r) {
        Store.Student s = st.student(r.param("studentId"));
        Store.Pack p = st.pack(r.param("itemId"));
        if (s == null) {
            return fail(1002, "请先登录");
        }
        if (p == null) {
            return fail(1002, "套餐不存在");
        }
        Store.Order o = new Store.Order();
        o.orderId = st.nextOrderId();
        o.studentId = s.studentId;
        o.packageId = p.id;
        o.channel = r.param("channel", "");
        o.createTime = Store.fmt(st.now());
        st.orders.add(o);
        return map("status", 1001, "result", "订单已创建", "orderId", o.orderId);
    }

    /** 学生的订单，新的在前，page 从 1 数起（MyOrderBean）。 */
    private static Object myOrders(Store st, Req r) {
        Store.Student s = st.student(r.param("studentId"));
        List<Store.Order> mine = new ArrayList<>();
        for (Store.Order o : st.orders) {
            if (s != null && o.studentId == s.studentId) {
                mine.add(0, o);
            }
        }
        if (mine.isEmpty()) {
            return fail(1002, "暂无订单信息");
        }
        List<Object> out = new ArrayList<>();
        for (Store.Order o : Req.page(mine, r.intParam("page", 1) - 1, r.intParam("rows", 15))) {
            Store.Pack p = st.pack(String.valueOf(o.packageId));
            out.add(map("orderId", o.orderId, "name", p.name, "discountTime", p.discountTime,
                    "originalPrice", p.initialPrice, "price", p.price, "des", p.description, "cardTime", lines(p),
                    "payStateText", o.paid ? "已支付" : "未支付",
                    "createTime", o.createTime, "channel", o.channel));
        }
        return ok("成功", out);
    }

    /** 给订单算出交给支付 SDK 的参数（ZhiFuBaoData / WeiXinPay / YinLianBean 都读 data），记下发起支付的渠道；订单仍是未支付。 */
    private static Object pay(Store st, Req r, String channel) throws Exception {
        Store.Order o = st.order(r.param("orderId", ""));
        String sid = r.param("studentId");
        if (o == null) {
            return fail(1002, "订单不存在");
        }
        if (sid != null && Req.toInt(sid, -1) != o.studentId) {
            return fail(1002, "订单不属于当前用户");
        }
        if (o.paid) {
            return fail(1002, "订单已支付");
        }
        o.payChannel = channel;
        Store.Pack p = st.pack(String.valueOf(o.packageId));
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(st.now()));
        Object data;
        if ("alipay".equals(channel)) {
            String biz = "{\"out_trade_no\":\"" + o.orderId + "\",\"total_amount\":\"" + p.price + ".00\",\"subject\":\""
                    + p.name + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            String unsigned = "app_id=2021000000000000&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&notify_url=" + enc("http://203.0.113.20:8066/abc-api/abcOrder/payNotify") + "&sign_type=RSA2&timestamp="
                    + enc(Store.fmt(st.now()) + ":00") + "&version=1.0";
            // This sign is a Base64 SHA-256 digest of the unsigned string, not the RSA2
            // private-key signature that sign_type names, so Alipay's signature check would not
            // accept it.
            data = unsigned + "&sign=" + enc(Base64.getEncoder().encodeToString(digest("SHA-256", unsigned)));
        } else if ("weixin".equals(channel)) {
            String nonce = hex(digest("MD5", o.orderId + time)).substring(0, 16);
            String prepay = "wx" + time + o.orderId;
            String ts = String.valueOf(st.now() / 1000);
            String sign = hex(digest("MD5", "appid=YOUR_WECHAT_APP_ID&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109"
                    + "&prepayid=" + prepay + "&timestamp=" + ts + "&key=replacement")).toUpperCase();
            data = map("appid", "YOUR_WECHAT_APP_ID", "partnerid", "1900000109", "prepayid", prepay, "noncestr", nonce,
                    "timestamp", ts, "sign", sign);
        } else {
            data = time + String.format("%07d", Req.toInt(o.orderId, 0));
        }
        return map("status", 1001, "result", "成功", "orderId", o.orderId, "data", data);
    }

    /** 支付确认：订单记为已支付，套餐里的卡次加给学生。 */
    private static Object payNotify(Store st, Req r) {
        Store.Order o = st.order(r.param("orderId", ""));
        if (o == null) {
            return fail(1002, "订单不存在");
        }
        if (!"TRADE_SUCCESS".equalsIgnoreCase(r.param("tradeStatus", ""))) {
            return fail(1002, "支付未成功");
        }
        if (!o.paid) {
            o.paid = true;
            o.payChannel = r.param("channel", "");
            Store.Student s = st.student(o.studentId);
            for (Store.Card c : st.pack(String.valueOf(o.packageId)).cards) {
                Store.Card mine = st.card(s, c.courseType);
                if (mine == null) {
                    mine = new Store.Card();
                    mine.name = c.name;
                    mine.courseType = c.courseType;
                    s.cards.add(mine);
                }
                mine.total += c.count;
                mine.left += c.count;
            }
        }
        return ok("支付成功", null);
    }

    /** 剩余卡次（CardTimeBean：status、cardTime[name, left]）。 */
    private static Object cards(Store st, Req r) {
        Store.Student s = st.student(r.param("studentId"));
        if (s == null) {
            return fail(1002, "请先登录");
        }
        if (s.cards.isEmpty()) {
            return fail(1002, "暂无您的卡次信息");
        }
        return map("status", 1001, "result", "成功", "cardTime", MineHandlers.cardList(s));
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static byte[] digest(String alg, String s) throws Exception {
        return MessageDigest.getInstance(alg).digest(s.getBytes(StandardCharsets.UTF_8));
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
