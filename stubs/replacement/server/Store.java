// 替代服务器（代替应用的后台）：内存里的全部状态，启动时从同目录的 seed.json（类路径资源）读入。
package replacement.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学生、老师、课次、评价、测评报告、套餐、订单、配音素材和作品。各处理类在 synchronized(store) 里读写它；
 * 测试可以直接读它（服务器现在存着什么）或改它（例如 version，让服务器提供新版本）。
 */
public class Store {
    public static class Student {
        public int studentId, gold;
        public String userName, password, nickname, pic, testText, studentType, remark;
        public long studentUid, parentUid;
        public List<Card> cards = new ArrayList<>();
    }

    /** 学生的卡次（total/left），或套餐里含的卡（count）；courseType 对应课次的 classType。 */
    public static class Card {
        public String name;
        public int courseType, total, left, count;
    }

    public static class Teacher {
        public int id;
        public String realname, pic;
    }

    /** 课次（pkid）；classType 1 公开课、2 一对六、6 文化课；students 为已预约的学生。 */
    public static class Klass {
        public int pkid, classType, teacherId, startInMinutes, minutes, capacity;
        public String title, classRemarks, classPic, webcastnumber, attendeetoken, vodId, vodPassword;
        public List<Integer> students = new ArrayList<>();
        public transient long start;
    }

    /** 一节课上老师对学生（t2m）和学生对老师（m2t）的评价；分数 0 表示还没评。 */
    public static class Evaluation {
        public int pkid, studentId, t2mscore, m2tscore;
        public String t2mcommentori = "", m2tcommentori = "";
    }

    public static class Report {
        public int id, studentId;
        public String type, time, text;
    }

    public static class Pack {
        public int id;
        public String name, description, initialPrice, price;
        public long discountTime;
        public List<Card> cards = new ArrayList<>();
    }

    public static class Order {
        public String orderId, channel, createTime, payChannel;
        public int studentId, packageId;
        public boolean paid;
    }

    public static class DubType {
        public int id;
        public String name;
    }

    public static class DubLevel {
        public int id;
        public String levelName;
    }

    public static class DubSource {
        public String id, name;
        public int type, level, duration, readerCount;
        public List<DubLine> items = new ArrayList<>();
    }

    public static class DubLine {
        public int id, voiceStart, voiceEnd;
        public String content;
    }

    public static class Work {
        public String id, dubSourceId, name, createTime, audioKey;
        public int studentId, totalScore;
    }

    public static class Version {
        public String version, description;
    }

    /** 上传或保存下来的文件（头像、作品音频）。 */
    public static class Blob {
        public final String type;
        public final byte[] data;

        public Blob(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    public Version version;
    public List<Student> students = new ArrayList<>();
    public List<Teacher> teachers = new ArrayList<>();
    public List<Klass> classes = new ArrayList<>();
    public List<Evaluation> evaluations = new ArrayList<>();
    public List<Report> reports = new ArrayList<>();
    public List<Pack> packages = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<DubType> dubTypes = new ArrayList<>();
    public List<DubLevel> dubLevels = new ArrayList<>();
    public List<DubSource> dubSources = new ArrayList<>();
    public List<Work> works = new ArrayList<>();
    public Map<String, String> dictionary = new HashMap<>();
    public Map<String, String> phonetics = new HashMap<>();

    /** 发出的短信验证码：手机号#类型 → 验证码。 */
    public final transient Map<String, String> smsCodes = new HashMap<>();
    /** 上传的文件：路径或 OSS 对象名 → 内容。 */
    public final transient Map<String, Blob> files = new HashMap<>();
    /** 服务器启动时刻（整分钟），课次时间从它偏移。 */
    public transient long startedAt;

    public static Store load() {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json 不在类路径上（replacement/server/seed.json）");
            }
            Store s = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Store.class);
            s.startedAt = System.currentTimeMillis() / 60000 * 60000;
            for (Klass k : s.classes) {
                k.start = s.startedAt + k.startInMinutes * 60000L;
                if (k.classPic == null) {
                    k.classPic = "/pic/class/" + k.pkid + ".png";
                }
            }
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------- 查找 ----------

    public Student student(int id) {
        for (Student s : students) {
            if (s.studentId == id) {
                return s;
            }
        }
        return null;
    }

    public Student student(String id) {
        return id == null ? null : student(Req.toInt(id, Integer.MIN_VALUE));
    }

    public Student byPhone(String phone) {
        for (Student s : students) {
            if (s.userName.equals(phone)) {
                return s;
            }
        }
        return null;
    }

    public Teacher teacher(int id) {
        for (Teacher t : teachers) {
            if (t.id == id) {
                return t;
            }
        }
        Teacher none = new Teacher();
        none.realname = "";
        none.pic = "";
        return none;
    }

    public Klass klass(String pkid) {
        int id = Req.toInt(pkid, Integer.MIN_VALUE);
        for (Klass k : classes) {
            if (k.pkid == id) {
                return k;
            }
        }
        return null;
    }

    /** 这节课这个学生的评价；create 为真时没有就新建一条。 */
    public Evaluation evaluation(int pkid, int studentId, boolean create) {
        for (Evaluation e : evaluations) {
            if (e.pkid == pkid && e.studentId == studentId) {
                return e;
            }
        }
        if (!create) {
            return null;
        }
        Evaluation e = new Evaluation();
        e.pkid = pkid;
        e.studentId = studentId;
        evaluations.add(e);
        return e;
    }

    public Pack pack(String id) {
        int n = Req.toInt(id, Integer.MIN_VALUE);
        for (Pack p : packages) {
            if (p.id == n) {
                return p;
            }
        }
        return null;
    }

    public Order order(String orderId) {
        for (Order o : orders) {
            if (o.orderId.equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    public DubSource dubSource(String id) {
        for (DubSource d : dubSources) {
            if (d.id.equals(id)) {
                return d;
            }
        }
        return null;
    }

    /** 学生对某类课的卡（没有为 null）。 */
    public Card card(Student s, int courseType) {
        for (Card c : s.cards) {
            if (c.courseType == courseType) {
                return c;
            }
        }
        return null;
    }

    // ---------- 时间 ----------

    public long now() {
        return System.currentTimeMillis();
    }

    public long end(Klass k) {
        return k.start + k.minutes * 60000L;
    }

    /** 未开始 / 进行中 / 已结束 */
    public String state(Klass k) {
        long now = now();
        return now < k.start ? "未开始" : now < end(k) ? "进行中" : "已结束";
    }

    /** 今天 / 明天 / 空 */
    public String dayTime(Klass k) {
        Calendar c = Calendar.getInstance();
        int today = c.get(Calendar.YEAR) * 400 + c.get(Calendar.DAY_OF_YEAR);
        c.add(Calendar.DAY_OF_YEAR, 1);
        int tomorrow = c.get(Calendar.YEAR) * 400 + c.get(Calendar.DAY_OF_YEAR);
        c.setTimeInMillis(k.start);
        int day = c.get(Calendar.YEAR) * 400 + c.get(Calendar.DAY_OF_YEAR);
        return day == today ? "今天" : day == tomorrow ? "明天" : "";
    }

    public static String fmt(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    // ---------- 新编号 ----------

    public int nextStudentId() {
        int max = 0;
        for (Student s : students) {
            max = Math.max(max, s.studentId);
        }
        return max + 1;
    }

    public String nextOrderId() {
        int max = 1000;
        for (Order o : orders) {
            max = Math.max(max, Req.toInt(o.orderId, 0));
        }
        return String.valueOf(max + 1);
    }

    public String nextWorkId() {
        int max = 0;
        for (Work w : works) {
            max = Math.max(max, Req.toInt(w.id, 0));
        }
        return String.valueOf(max + 1);
    }
}
