// 替代服务器（代替应用的后台）：图片（上传的头像或现做的 PNG）、新版本安装包、测评报告页和配音作品预览页。
package replacement.server;

import java.nio.charset.StandardCharsets;

/**
 * 不在精确路径里的请求：Store.files 里有的路径（上传的头像）原样给；*.png/*.jpg/*.jpeg 给按路径现做的 PNG
 * （课程封面、老师和学生头像、引导页和金币商品图片）；*.apk 给安装包；/report/<id>.html 是测评报告页；
 * /link/dubPreview/index.html?dubProductionId= 是作品预览页。
 */
class FileHandlers {
    static void register(ReplacementServer s) {
        Store st = s.store();
        s.fallback(r -> answer(st, r));
    }

    private static Object answer(Store st, Req r) {
        String p = r.path, lower = p.toLowerCase();
        Store.Blob saved = st.files.get(p);
        if (saved != null) {
            return Req.raw(200, saved.type, saved.data);
        }
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return Req.raw(200, "image/png", Media.png(p));
        }
        if (lower.endsWith(".apk")) {
            return Req.raw(200, "application/vnd.android.package-archive", Media.apk(p));
        }
        if (p.matches("/report/\\d+\\.html")) {
            int id = Req.toInt(p.replaceAll("\\D", ""), -1);
            for (Store.Report rep : st.reports) {
                if (rep.id == id) {
                    Store.Student s = st.student(rep.studentId);
                    return page(rep.type, (s == null ? "" : s.nickname + " · ") + rep.time + "<br>" + rep.text);
                }
            }
            return page404();
        }
        if (p.equals("/link/dubPreview/index.html")) {
            for (Store.Work w : st.works) {
                if (w.id.equals(r.param("dubProductionId"))) {
                    Store.Student s = st.student(w.studentId);
                    return page(w.name, (s == null ? "" : s.nickname + " · ") + w.totalScore + "分 · " + w.createTime);
                }
            }
            return page404();
        }
        return null;
    }

    private static Req.Raw page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + body + "</p></body></html>";
        return Req.raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static Req.Raw page404() {
        return Req.text(404, "text/html; charset=utf-8", "<html><body>没有这个页面</body></html>");
    }
}
