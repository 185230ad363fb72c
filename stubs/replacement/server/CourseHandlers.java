// 替代服务器（代替应用的后台）：课程——首页课次、选课列表、预约与取消、课表、课后、回放、评价、测评报告。
package replacement.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static replacement.server.Req.fail;
import static replacement.server.Req.map;
import static replacement.server.Req.ok;

/**
 * /abc-api/course/...，以及旧接口 /abc-api/schedule/getHomeData、getMemberSchedule、getMemberEndSchedule
 * （学生号叫 memberId / id）。课次状态按当前时间算：未开始 / 进行中 / 已结束。公开课（classType 1）免费预约；
 * 一对六（2）和文化课（6）预约时扣该类卡次一次，取消时退回。
 */
class CourseHandlers {
    static void register(ReplacementServer s) {
        Store st = s.store();
        s.route("/abc-api/course/getHomeData", r -> homeData(st, r));
        s.route("/abc-api/schedule/getHomeData", r -> homeData(st, r));
        s.route("/abc-api/course/getHomeStudentScheduleMore", r -> scheduleMore(st, r));
        s.route("/abc-api/course/getCultureAndOneToSixCourseList", r -> payCourses(st, r));
        s.route("/abc-api/course/addOrder", r -> addOrder(st, r));
        s.route("/abc-api/course/cancleOrder", r -> cancelOrder(st, r));
        s.route("/abc-api/course/getStudentSchedule", r -> schedule(st, r));
        s.route("/abc-api/schedule/getMemberSchedule", r -> schedule(st, r));
        s.route("/abc-api/course/getStudentEndSchedule", r -> endSchedule(st, r));
        s.route("/abc-api/schedule/getMemberEndSchedule", r -> endSchedule(st, r));
        s.route("/abc-api/course/getPlayBackVideo", r -> playBack(st, r));
        s.route("/abc-api/course/getNewClassInfo", r -> newClassInfo(st, r));
        s.route("/abc-api/course/evaluateForTeacher", r -> evaluate(st, r));
        s.route("/abc-api/course/getEvaluateForTeacher", r -> getEvaluate(st, r));
        s.route("/abc-api/course/getStudentEvalution", r -> reports(st, r));
    }

    static String sid(Req r) {
        return r.param("studentId", r.param("memberId", r.param("id")));
    }

    static boolean booked(Store.Klass k, Store.Student s) {
        return s != null && k.students.contains(s.studentId);
    }

    /** 一节课的公共字段（AlreadyOrderBean.ContentBean、GetNewClassInfo 等都读其中一部分）。 */
    static Map<String, Object> item(Store st, Store.Klass k) {
        Store.Teacher t = st.teacher(k.teacherId);
        return map("pkid", k.pkid, "title", k.title, "classRemarks", k.classRemarks, "classPic", k.classPic,
                "classType", String.valueOf(k.classType), "classtime", k.minutes, "startDate", Store.fmt(k.start),
                "endDate", Store.fmt(st.end(k)), "dayTime", st.dayTime(k), "realname", t.realname, "pic", t.pic,
                "webcastnumber", k.webcastnumber, "attendeetoken", k.attendeetoken, "state", st.state(k),
                "reservecount", k.students.size());
    }

    /** 满足条件的课次，按开始时间排（desc 为真时新的在前）。 */
    static List<Store.Klass> classes(Store st, Predicate<Store.Klass> p, boolean desc) {
        List<Store.Klass> list = new ArrayList<>();
        for (Store.Klass k : st.classes) {
            if (p.test(k)) {
                list.add(k);
            }
        }
        Comparator<Store.Klass> c = Comparator.comparingLong(k -> k.start);
        list.sort(desc ? c.reversed() : c);
        return list;
    }

    /** 首页：还没结束的公开课，isOrder 为 "1"/"0"（HomeDataBean）。 */
    private static Object homeData(Store st, Req r) {
        Store.Student s = st.student(sid(r));
        List<Object> out = new ArrayList<>();
        for (Store.Klass k : classes(st, k -> k.classType == 1 && st.now() < st.end(k), false)) {
            Map<String, Object> m = item(st, k);
            m.put("isOrder", booked(k, s) ? "1" : "0");
            out.add(m);
        }
        return ok("成功", out);
    }

    /** listType 1 精选公开课（未结束），2 往日公开课（已结束）；state 0 未开始 1 进行中 2 已结束（SelectBean）。 */
    private static Object scheduleMore(Store st, Req r) {
        Store.Student s = st.student(sid(r));
        boolean past = "2".equals(r.param("listType"));
        List<Store.Klass> list = classes(st, k -> k.classType == 1 && (st.now() >= st.end(k)) == past, past);
        if (r.param("page") != null) {
            list = Req.page(list, r.intParam("page", 1) - 1, r.intParam("rows", 15));
        }
        List<Object> out = new ArrayList<>();
        for (Store.Klass k : list) {
            Map<String, Object> m = item(st, k);
            String state = st.state(k);
            m.put("state", "未开始".equals(state) ? 0 : "进行中".equals(state) ? 1 : 2);
            m.put("isOrder", booked(k, s) ? 1 : 0);
            out.add(m);
        }
        return ok("成功", out);
    }

    /** 精选课程：未结束的一对六和文化课（PayCourseBean）。 */
    private static Object payCourses(Store st, Req r) {
        Store.Student s = st.student(sid(r));
        List<Object> out = new ArrayList<>();
        for (Store.Klass k : classes(st, k -> k.classType != 1 && st.now() < st.end(k), false)) {
            Store.Teacher t = st.teacher(k.teacherId);
            int mine = booked(k, s) ? 1 : 0;
            out.add(map("scheduleId", k.pkid, "startTime", Store.fmt(k.start), "classPic", k.classPic,
                    "courseType", k.classType, "title", k.title, "realName", t.realname, "attendeetoken", k.attendeetoken,
                    "webcastnumber", k.webcastnumber, "dayTime", st.dayTime(k), "pic", t.pic,
                    "classRemarks", k.classRemarks, "isBook", mine, "isOrder", mine, "reservecount", k.students.size()));
        }
        return ok("成功", out);
    }

    private static Object addOrder(Store st, Req r) {
        Store.Student s = st.student(sid(r));
        Store.Klass k = st.klass(r.param("scheduleId"));
        if (s == null) {
            return fail(1002, "请先登录");
        }
        if (k == null) {
            return fail(1002, "课程不存在");
        }
        if (st.now() >= st.end(k)) {
            return fail(1002, "课程已结束，不能预约");
        }
        if (booked(k, s)) {
            return fail(1002, "您已预约过这节课");
        }
        if (k.students.size() >= k.capacity) {
            return fail(1002, "这节课已约满");
        }
        if (k.classType != 1) {
            Store.Card c = st.card(s, k.classType);
            if (c == null || c.left <= 0) {
                return fail(1002, "您的课时卡次不足，请先购买套餐");
            }
            c.left--;
        }
        k.students.add(s.studentId);
        return ok("预约成功", null);
    }

    private static Object cancelOrder(Store st, Req r) {
        Store.Student s = st.student(sid(r));
        Store.Klass k = st.klass(r.param("scheduleId"));
        if (s == null) {
            return fail(1002, "请先登录");
        }
        if (k == null) {
            return fail(1002, "课程不存在");
        }
        if (!booked(k, s)) {
            return fail(1002, "您没有预约这节课");
        }
        if (st.now() >= k.start) {
            return fail(1002, "课程已开始，不能取消预约");
        }
        k.students.remove(Integer.valueOf(s.studentId));
        Store.Card c = k.classType != 1 ? st.card(s, k.classType) : null;
        if (c != null) {
            c.left++;
        }
        return ok("取消预约成功", null);
    }

    /** 课表：这个学生预约的、还没结束的课（AlreadyOrderBean）。 */
    private static Object schedule(Store st, Req r) {
        Store.Student s = st.student(sid(r));
        if (s == null) {
            return map("status", 1002, "result", "请先登录", "content", new ArrayList<>());
        }
        List<Object> out = new ArrayList<>();
        for (Store.Klass k : classes(st, k -> booked(k, s) && st.now() < st.end(k), false)) {
            out.add(item(st, k));
        }
        return ok("成功", out);
    }

    /** 课后：这个学生上过的、已结束的课；assessType "1" 表示学生已评价过老师（KeHouBean）。 */
    private static Object endSchedule(Store st, Req r) {
        Store.Student s = st.student(sid(r));
        if (s == null) {
            return map("status", 1002, "result", "请先登录", "content", new ArrayList<>());
        }
        List<Object> out = new ArrayList<>();
        for (Store.Klass k : classes(st, k -> booked(k, s) && st.now() >= st.end(k), true)) {
            Store.Evaluation e = st.evaluation(k.pkid, s.studentId, false);
            Map<String, Object> m = item(st, k);
            m.put("assessType", e != null && e.m2tscore > 0 ? "1" : "0");
            out.add(m);
        }
        return ok("成功", out);
    }

    /** 回放：已结束且有录像的课给出点播号和口令（PlayInfoBean），否则 1002。 */
    private static Object playBack(Store st, Req r) {
        Store.Klass k = st.klass(r.param("scheduleId"));
        if (k == null) {
            return fail(1002, "课程不存在");
        }
        if (k.vodId == null || st.now() < st.end(k)) {
            return fail(1002, "这节课暂无回放");
        }
        return ok("成功", map("id", k.vodId, "password", k.vodPassword));
    }

    /** 课次最新信息，不套 content（GetNewClassInfo）。 */
    private static Object newClassInfo(Store st, Req r) {
        Store.Klass k = st.klass(r.param("scheduleId"));
        if (k == null) {
            return fail(1002, "课程不存在");
        }
        Map<String, Object> m = map("status", 1001, "result", "成功");
        m.putAll(item(st, k));
        return m;
    }

    private static Object evaluate(Store st, Req r) {
        Store.Student s = st.student(sid(r));
        Store.Klass k = st.klass(r.param("scheduleId"));
        int star = r.intParam("starLevel", 0);
        String text = r.param("evaluateContent", "").trim();
        if (s == null) {
            return fail(1002, "请先登录");
        }
        if (k == null || !booked(k, s)) {
            return fail(1002, "您没有上过这节课");
        }
        if (st.now() < st.end(k)) {
            return fail(1002, "下课后才能评价");
        }
        if (star < 1 || star > 5) {
            return fail(1002, "请选择1到5颗星");
        }
        if (text.isEmpty()) {
            return fail(1002, "评价内容不能为空");
        }
        Store.Evaluation e = st.evaluation(k.pkid, s.studentId, true);
        if (e.m2tscore > 0) {
            return fail(1002, "您已评价过这节课");
        }
        e.m2tscore = star;
        e.m2tcommentori = text;
        return ok("评价成功", null);
    }

    /** 双向评价：t2m 老师对学生，m2t 学生对老师；还没评的分数为 0、内容为空（EvaluteBean）。 */
    private static Object getEvaluate(Store st, Req r) {
        Store.Student s = st.student(sid(r));
        Store.Klass k = st.klass(r.param("scheduleId"));
        if (s == null || k == null) {
            return fail(1002, "没有这节课的评价");
        }
        Store.Evaluation e = st.evaluation(k.pkid, s.studentId, false);
        if (e == null) {
            e = new Store.Evaluation();
        }
        return ok("成功", map("t2mscore", e.t2mscore, "t2mcommentori", e.t2mcommentori,
                "m2tscore", e.m2tscore, "m2tcommentori", e.m2tcommentori));
    }

    /** 测评报告，page 从 1 数起、rows 条一页；url 指向本服务器的报告页（CePingBean）。 */
    private static Object reports(Store st, Req r) {
        Store.Student s = st.student(sid(r));
        List<Store.Report> mine = new ArrayList<>();
        for (Store.Report rep : st.reports) {
            if (s != null && rep.studentId == s.studentId) {
                mine.add(rep);
            }
        }
        if (mine.isEmpty()) {
            return fail(1002, "暂无测评报告");
        }
        List<Object> out = new ArrayList<>();
        for (Store.Report rep : Req.page(mine, r.intParam("page", 1) - 1, r.intParam("rows", 15))) {
            out.add(map("id", rep.id, "type", rep.type, "time", rep.time, "url", "http://203.0.113.10/report/" + rep.id + ".html"));
        }
        return ok("成功", out);
    }
}
