// 替代服务器（代替应用的后台）：“我的”——个人资料（昵称、测评、金币、卡次）和头像上传。
package replacement.server;

import java.util.ArrayList;
import java.util.List;

import static replacement.server.Req.fail;
import static replacement.server.Req.map;
import static replacement.server.Req.ok;

/**
 * /api/studentPackage/getpackage（MineFragmentNew 用 /api 前缀，/abc-api 同样回答）和
 * /api/student/uploadImg、/abc-api/student/uploadImg（multipart：file + studentId）。上传的图片存进 Store.files，
 * 学生的 pic 改成它的路径（/upload/head/...），之后按这个路径取图就是新头像。
 */
class MineHandlers {
    static void register(ReplacementServer s) {
        Store st = s.store();
        s.route("/api/studentPackage/getpackage", r -> profile(st, r));
        s.route("/abc-api/studentPackage/getpackage", r -> profile(st, r));
        s.route("/api/student/uploadImg", r -> upload(st, r));
        s.route("/abc-api/student/uploadImg", r -> upload(st, r));
    }

    /** 学生的卡次 [{name, left, total}]。 */
    static List<Object> cardList(Store.Student s) {
        List<Object> out = new ArrayList<>();
        for (Store.Card c : s.cards) {
            out.add(map("name", c.name, "left", c.left, "total", c.total));
        }
        return out;
    }

    /** MineBean：status、userName（显示的昵称）、testText、goldCount、cardTime。 */
    private static Object profile(Store st, Req r) {
        Store.Student s = st.student(r.param("studentId"));
        if (s == null) {
            return fail(1002, "用户不存在，请重新登录");
        }
        return map("status", 1001, "result", "成功", "userName", s.nickname, "testText", s.testText,
                "goldCount", s.gold, "pic", s.pic, "cardTime", cardList(s));
    }

    private static Object upload(Store st, Req r) {
        Store.Student s = st.student(r.param("studentId"));
        Req.Part f = r.files.containsKey("file") ? r.files.get("file") : r.file();
        if (s == null) {
            return fail(1002, "用户不存在，请重新登录");
        }
        if (f == null || f.data.length == 0) {
            return fail(1002, "没有收到图片");
        }
        String name = f.filename == null ? "" : f.filename.toLowerCase();
        String ext = name.endsWith(".png") ? "png" : "jpg";
        int n = 1;
        while (st.files.containsKey("/upload/head/" + s.studentId + "_" + n + "." + ext)) {
            n++;
        }
        String path = "/upload/head/" + s.studentId + "_" + n + "." + ext;
        String type = f.type != null && f.type.startsWith("image/") ? f.type : "png".equals(ext) ? "image/png" : "image/jpeg";
        st.files.put(path, new Store.Blob(type, f.data));
        s.pic = path;
        return ok("上传成功", map("pic", path));
    }
}
