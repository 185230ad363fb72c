// 替代服务器（代替应用的后台）：账号——登录、短信验证码、注册、找回密码、改昵称、注册问卷、版本检查。
package replacement.server;

import java.util.Random;

import static replacement.server.Req.fail;
import static replacement.server.Req.map;
import static replacement.server.Req.ok;

/**
 * /abc-api/student/...、/abc-api/version/checkIsUpdate。密码是客户端算好的 32 位小写 MD5，按原样存放和比较。
 * 短信验证码按 手机号#类型 生成（类型 1 注册、2 找回密码），注册和找回密码时要带 smsCode 参数，和发给这个手机号的码核对。
 */
class AccountHandlers {
    private static final Random RANDOM = new Random();

    static void register(ReplacementServer s) {
        Store st = s.store();
        s.route("/abc-api/student/login", r -> login(st, r));
        s.route("/abc-api/student/getSmsCode", r -> smsCode(st, r));
        s.route("/abc-api/student/register", r -> registerStudent(st, r));
        s.route("/abc-api/student/forgetPassword", r -> forgetPassword(st, r));
        s.route("/abc-api/student/updateName", r -> updateName(st, r));
        s.route("/abc-api/student/registerFlow", r -> registerFlow(st, r));
        s.route("/abc-api/version/checkIsUpdate", r -> checkIsUpdate(st, r));
    }

    /** 登录回答里的学生（UserBean.ContentBean）。 */
    static Object user(Store.Student s) {
        return map("studentId", s.studentId, "nickname", s.nickname, "pic", s.pic, "studentUid", s.studentUid,
                "parentUid", s.parentUid, "userName", s.userName);
    }

    private static Object login(Store st, Req r) {
        Store.Student s = st.byPhone(r.param("userName", ""));
        if (s == null) {
            return fail(1003, "该手机号未注册");
        }
        if (!s.password.equalsIgnoreCase(r.param("password", ""))) {
            return fail(1002, "密码错误，请重新输入");
        }
        return ok("登录成功", user(s));
    }

    private static Object smsCode(Store st, Req r) {
        String phone = r.param("userName", "");
        String type = r.param("type", "1");
        if (phone.isEmpty()) {
            return fail(1002, "请输入手机号");
        }
        if ("2".equals(type) && st.byPhone(phone) == null) {
            return fail(1003, "该手机号未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        st.smsCodes.put(phone + "#" + type, code);
        return ok("验证码已发送", map("smsCode", code));
    }

    /** 核对发给这个手机号的验证码；通过返回 null，否则返回拒绝。 */
    private static Object checkCode(Store st, Req r, String phone, String type) {
        String sent = st.smsCodes.get(phone + "#" + type);
        if (sent == null) {
            return fail(1002, "请先获取验证码");
        }
        String given = r.param("smsCode", r.param("code"));
        if (given == null || !given.equals(sent)) {
            return fail(1002, "验证码错误");
        }
        return null;
    }

    private static Object registerStudent(Store st, Req r) {
        String phone = r.param("userName", ""), pwd = r.param("password", ""), nick = r.param("nickname", "");
        if (phone.isEmpty() || pwd.isEmpty() || nick.isEmpty()) {
            return fail(1002, "请填写完整的注册信息");
        }
        if (st.byPhone(phone) != null) {
            return fail(1002, "该手机号已注册");
        }
        Object refused = checkCode(st, r, phone, "1");
        if (refused != null) {
            return refused;
        }
        st.smsCodes.remove(phone + "#1");
        Store.Student s = new Store.Student();
        s.studentId = st.nextStudentId();
        s.userName = phone;
        s.password = pwd.toLowerCase();
        s.nickname = nick;
        s.pic = "";
        s.studentUid = 1000000 + s.studentId;
        s.parentUid = 2000000 + s.studentId;
        s.testText = "还没有测评";
        st.students.add(s);
        return ok("注册成功", user(s));
    }

    private static Object forgetPassword(Store st, Req r) {
        String phone = r.param("userName", ""), pwd = r.param("password", "");
        Store.Student s = st.byPhone(phone);
        if (s == null) {
            return fail(1003, "该手机号未注册");
        }
        if (pwd.isEmpty()) {
            return fail(1002, "请输入新密码");
        }
        Object refused = checkCode(st, r, phone, "2");
        if (refused != null) {
            return refused;
        }
        st.smsCodes.remove(phone + "#2");
        s.password = pwd.toLowerCase();
        return ok("密码修改成功", null);
    }

    private static Object updateName(Store st, Req r) {
        Store.Student s = st.student(r.param("studentId"));
        String nick = r.param("nickName", "").trim();
        if (s == null) {
            return fail(1002, "用户不存在，请重新登录");
        }
        if (nick.isEmpty()) {
            return fail(1002, "昵称不能为空");
        }
        s.nickname = nick;
        return ok("修改成功", null);
    }

    private static Object registerFlow(Store st, Req r) {
        Store.Student s = st.student(r.param("studentId"));
        if (s == null) {
            return fail(1002, "用户不存在，请重新登录");
        }
        s.studentType = r.param("studentType", "");
        s.remark = r.param("remark", "");
        return ok("提交成功", null);
    }

    /** currentVersion=android1.0.apk：服务器上的版本更新时给出 apk 地址，否则 1002。 */
    private static Object checkIsUpdate(Store st, Req r) {
        String current = r.param("currentVersion", "").replaceAll("^android", "").replaceAll("\\.apk$", "");
        if (compare(st.version.version, current) <= 0) {
            return map("status", 1002, "result", "已是最新版本", "updateDescription", "");
        }
        String url = "http://203.0.113.10/apk/abc-online-" + st.version.version + ".apk";
        return map("status", 1001, "result", "发现新版本", "updateDescription", st.version.description,
                "content", map("appUrl", url, "version", st.version.version));
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Req.toInt(i < x.length ? x[i] : "0", 0) - Req.toInt(i < y.length ? y[i] : "0", 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
