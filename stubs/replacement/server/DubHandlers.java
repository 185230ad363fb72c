// 替代服务器（代替应用的后台）：趣味配音——分类、难度、素材、作品、累计时长、排行，以及跟读评分的替身。
package replacement.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static replacement.server.Req.fail;
import static replacement.server.Req.map;
import static replacement.server.Req.ok;

/**
 * /v1/dub/dubTypes、dubLevels、dubSourceBriefs、dubSource、dubProductions、totalDubDuration、ranking 和保存作品的
 * dubProduction（ConstantTwo.DUB_KEEPPRO）。列表接口回答顶层 JSON 数组，page 从 0 数起。素材的封面和音频在 OSS
 * （bucket abc-dub），地址写成 oss://abc-dub/对象名，由 OssHandlers 供给。
 * /v1/dub/score 代替跟读评分服务：multipart 一行文字加一个录音文件，按录音里有声音的时长打分，没声音或空文件 0 分。
 */
class DubHandlers {
    static void register(ReplacementServer s) {
        Store st = s.store();
        s.route("/v1/dub/dubTypes", r -> types(st));
        s.route("/v1/dub/dubLevels", r -> levels(st, r));
        s.route("/v1/dub/dubSourceBriefs", r -> briefs(st, r));
        s.route("/v1/dub/dubSource", r -> source(st, r));
        s.route("/v1/dub/dubProductions", r -> works(st, r));
        s.route("/v1/dub/totalDubDuration", r -> total(st, r));
        s.route("/v1/dub/ranking", r -> ranking(st, r));
        s.route("/v1/dub/dubProduction", r -> save(st, r));
        s.route("/v1/dub/score", r -> score(st, r));
    }

    static String cover(String id) {
        return "oss://abc-dub/dub/cover/" + id + ".jpg";
    }

    private static Object types(Store st) {
        List<Object> out = new ArrayList<>();
        for (Store.DubType t : st.dubTypes) {
            out.add(map("id", t.id, "name", t.name));
        }
        return out;
    }

    /** type=0 为全部难度，否则只给这个分类的素材用到的难度。 */
    private static Object levels(Store st, Req r) {
        int type = r.intParam("type", 0);
        List<Object> out = new ArrayList<>();
        for (Store.DubLevel l : st.dubLevels) {
            boolean used = type == 0;
            for (Store.DubSource d : st.dubSources) {
                used |= d.type == type && d.level == l.id;
            }
            if (used) {
                out.add(map("id", l.id, "levelName", l.levelName));
            }
        }
        return out;
    }

    private static List<Store.Work> worksOf(Store st, String dubSourceId, int studentId) {
        List<Store.Work> out = new ArrayList<>();
        for (Store.Work w : st.works) {
            if ((dubSourceId == null || w.dubSourceId.equals(dubSourceId)) && (studentId < 0 || w.studentId == studentId)) {
                out.add(w);
            }
        }
        return out;
    }

    /** dubSourceType、dubSourceLevel 为 0 表示不限；readerCount 含已存作品数。 */
    private static Object briefs(Store st, Req r) {
        int type = r.intParam("dubSourceType", 0), level = r.intParam("dubSourceLevel", 0);
        List<Store.DubSource> hit = new ArrayList<>();
        for (Store.DubSource d : st.dubSources) {
            if ((type == 0 || d.type == type) && (level == 0 || d.level == level)) {
                hit.add(d);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Store.DubSource d : Req.page(hit, r.intParam("page", 0), r.intParam("pageSize", 6))) {
            out.add(map("id", d.id, "coverId", d.id, "name", d.name, "coverUrl", cover(d.id),
                    "readerCount", d.readerCount + worksOf(st, d.id, -1).size(),
                    "dubSourceType", d.type, "dubSourceLevel", d.level, "duration", d.duration));
        }
        return out;
    }

    /** 素材详情：音频地址和逐句字幕（DubSourceDetail）。 */
    private static Object source(Store st, Req r) {
        Store.DubSource d = st.dubSource(r.param("dubSourceId", ""));
        if (d == null) {
            r.httpStatus = 404;
            return fail(1002, "配音素材不存在");
        }
        List<Object> items = new ArrayList<>();
        for (Store.DubLine l : d.items) {
            items.add(map("id", l.id, "content", l.content, "voiceStart", l.voiceStart, "voiceEnd", l.voiceEnd));
        }
        return map("id", d.id, "name", d.name, "coverUrl", cover(d.id), "voiceUrl", "oss://abc-dub/dub/audio/" + d.id + ".mp3",
                "duration", d.duration, "dubSourceType", d.type, "dubSourceLevel", d.level, "dubSourceItems", items);
    }

    private static Map<String, Object> work(Store st, Store.Work w) {
        Store.DubSource d = st.dubSource(w.dubSourceId);
        return map("id", w.id, "name", w.name, "totalScore", w.totalScore, "createTime", w.createTime,
                "coverUrl", cover(w.dubSourceId), "dubSourceId", w.dubSourceId, "duration", d == null ? 0 : d.duration);
    }

    /** 学生的作品，新的在前（DubProductionBean 数组）。 */
    private static Object works(Store st, Req r) {
        Store.Student s = st.student(r.param("studentId"));
        List<Store.Work> mine = s == null ? new ArrayList<>() : worksOf(st, null, s.studentId);
        mine.sort((a, b) -> Req.toInt(b.id, 0) - Req.toInt(a.id, 0));
        List<Object> out = new ArrayList<>();
        for (Store.Work w : Req.page(mine, r.intParam("page", 0), r.intParam("pageSize", 6))) {
            out.add(work(st, w));
        }
        return out;
    }

    /** 累计配音分钟数：作品所配素材时长之和（DubTotalTime.duration）。 */
    private static Object total(Store st, Req r) {
        Store.Student s = st.student(r.param("studentId"));
        int seconds = 0, count = 0;
        for (Store.Work w : s == null ? new ArrayList<Store.Work>() : worksOf(st, null, s.studentId)) {
            Store.DubSource d = st.dubSource(w.dubSourceId);
            seconds += d == null ? 0 : d.duration;
            count++;
        }
        return map("duration", seconds / 60, "count", count);
    }

    /** 这个分数在这段素材已存作品里的名次和战胜比例（RankBean：percent 0~1、ranking）。 */
    private static Object ranking(Store st, Req r) {
        String id = r.param("dubSourceId", "");
        if (st.dubSource(id) == null) {
            r.httpStatus = 404;
            return fail(1002, "配音素材不存在");
        }
        int score = r.intParam("totalScore", 0), higher = 0, lower = 0;
        List<Store.Work> all = worksOf(st, id, -1);
        for (Store.Work w : all) {
            higher += w.totalScore > score ? 1 : 0;
            lower += w.totalScore < score ? 1 : 0;
        }
        double percent = all.isEmpty() ? 1.0 : Math.round(lower * 100.0 / all.size()) / 100.0;
        return map("percent", percent, "ranking", higher + 1, "total", all.size());
    }

    /** 保存作品：studentId、dubSourceId、totalScore（或 score）、name/title 可选、file 可选（作品音频）。 */
    private static Object save(Store st, Req r) {
        Store.Student s = st.student(r.param("studentId"));
        Store.DubSource d = st.dubSource(r.param("dubSourceId", ""));
        int score = Req.toInt(r.param("totalScore", r.param("score")), -1);
        if (s == null) {
            return fail(1002, "请先登录");
        }
        if (d == null) {
            return fail(1002, "配音素材不存在");
        }
        if (score < 0 || score > 100) {
            return fail(1002, "分数不对");
        }
        Store.Work w = new Store.Work();
        w.id = st.nextWorkId();
        w.studentId = s.studentId;
        w.dubSourceId = d.id;
        w.name = r.param("name", r.param("title", d.name));
        w.totalScore = score;
        w.createTime = Store.fmt(st.now());
        Req.Part f = r.file();
        if (f != null && f.data.length > 0) {
            w.audioKey = "dub/works/" + w.id + ".mp3";
            st.files.put(w.audioKey, new Store.Blob("audio/mpeg", f.data));
        }
        st.works.add(w);
        return ok("保存成功", work(st, w));
    }

    // ---------- 跟读评分替身 ----------

    private static Object score(Store st, Req r) {
        String line = null;
        for (String k : new String[]{"text", "word", "words", "line", "content"}) {
            line = line != null ? line : r.param(k);
        }
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            line = line != null || "token".equals(e.getKey()) ? line : e.getValue();
        }
        Req.Part f = r.file();
        if (line == null || f == null) {
            return map("err_code", 1001, "err_info", "缺少文字或录音文件");
        }
        List<String> words = new ArrayList<>();
        for (String w : line.split("[^A-Za-z']+")) {
            if (!w.isEmpty()) {
                words.add(w);
            }
        }
        double voiced = voicedSeconds(f.data), expected = Math.max(0.6, 0.4 * words.size());
        int total = voiced <= 0 ? 0 : (int) Math.round(100 * Math.min(voiced, expected) / Math.max(voiced, expected));
        List<Object> list = new ArrayList<>();
        for (String w : words) {
            int ws = total == 0 ? 0 : Math.max(0, Math.min(100, total + Math.abs(w.toLowerCase().hashCode()) % 11 - 5));
            String dic = phonetic(st, w);
            String[] ph = dic.split(" ");
            int keep = ws >= 60 ? ph.length : (int) Math.ceil(ph.length * ws / 100.0);
            list.add(map("word", w, "dicbuf", dic, "recbuf", String.join(" ", java.util.Arrays.copyOf(ph, keep)).trim(), "score", ws));
        }
        return map("err_code", 0, "err_info", "", "text", line, "score", total,
                "speechSeconds", Math.round(voiced * 100) / 100.0, "words", list);
    }

    /** 单词的 ARPAbet 音标：词表里有就用，否则按字母粗拼。 */
    static String phonetic(Store st, String word) {
        String w = word.toLowerCase();
        String p = st.phonetics.get(w);
        if (p != null) {
            return p;
        }
        StringBuilder sb = new StringBuilder();
        String vowels = "aeiouy", codes = "ae eh ih ao ah iy";
        for (char c : w.toCharArray()) {
            String code = vowels.indexOf(c) >= 0 ? codes.split(" ")[vowels.indexOf(c)]
                    : c == 'c' || c == 'q' ? "k" : c == 'h' ? "hh" : c == 'j' ? "jh" : c == 'x' ? "k s"
                    : Character.isLetter(c) ? String.valueOf(c) : "";
            if (!code.isEmpty()) {
                sb.append(sb.length() > 0 ? " " : "").append(code);
            }
        }
        return sb.toString();
    }

    /** 录音里有声音的秒数：WAV 按头部读格式，否则当作 16 kHz 16 位单声道 PCM；20 ms 一帧，均方根超过 0.02 算有声。 */
    static double voicedSeconds(byte[] d) {
        int rate = 16000, channels = 1, bits = 16, start = 0, len = d.length;
        if (d.length >= 12 && new String(d, 0, 4).equals("RIFF") && new String(d, 8, 4).equals("WAVE")) {
            len = 0;
            for (int p = 12; p + 8 <= d.length; ) {
                String id = new String(d, p, 4);
                int size = le(d, p + 4, 4);
                if (id.equals("fmt ")) {
                    channels = le(d, p + 10, 2);
                    rate = le(d, p + 12, 4);
                    bits = le(d, p + 22, 2);
                } else if (id.equals("data")) {
                    start = p + 8;
                    len = Math.min(size, d.length - start);
                    break;
                }
                p += 8 + size + (size & 1);
            }
        }
        int bytes = Math.max(1, bits / 8) * Math.max(1, channels), frame = Math.max(1, rate / 50);
        int samples = len / bytes, voicedFrames = 0;
        for (int f = 0; f + frame <= samples; f += frame) {
            double sum = 0;
            for (int i = f; i < f + frame; i++) {
                int o = start + i * bytes;
                double v = bits == 8 ? ((d[o] & 0xff) - 128) / 128.0 : (short) le(d, o, 2) / 32768.0;
                sum += v * v;
            }
            voicedFrames += Math.sqrt(sum / frame) > 0.02 ? 1 : 0;
        }
        return voicedFrames * 0.02;
    }

    private static int le(byte[] d, int o, int n) {
        int v = 0;
        for (int i = n - 1; i >= 0; i--) {
            v = (v << 8) | (d[o + i] & 0xff);
        }
        return v;
    }
}
