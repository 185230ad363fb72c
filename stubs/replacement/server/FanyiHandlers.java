// 替代服务器（代替应用的后台）：代替翻译服务（fanyi），用种子里的英汉小词表老老实实地翻。
package replacement.server;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static replacement.server.Req.map;

/**
 * /api/trans/vip/translate?q=&from=&to=，回答 {"from","to","trans_result":[{"src","dst"}]}（fanyi.RequestUtils 读 dst）。
 * 英→中：整句（小写、去掉句末标点）在词表里就用整句，否则逐词替换、去掉词间空格；表外的词原样保留。
 * 中→英：整句在词表里才翻，否则原样返回。
 */
class FanyiHandlers {
    private static final Pattern WORD = Pattern.compile("[A-Za-z']+");

    static void register(ReplacementServer s) {
        Store st = s.store();
        s.route("/api/trans/vip/translate", r -> translate(st, r));
    }

    private static Object translate(Store st, Req r) {
        // Missing from and to default to en and zh here, and appid, salt and sign are never read,
        // whereas the public translate API this imitates requires all of them and checks the sign.
        String q = r.param("q", ""), from = r.param("from", "en"), to = r.param("to", "zh");
        if (q.trim().isEmpty()) {
            return map("error_code", "54000", "error_msg", "PARAM_FROM_TO_OR_Q_IS_EMPTY");
        }
        ArrayList<Object> result = new ArrayList<>();
        for (String line : q.split("\n")) {
            result.add(map("src", line, "dst", "zh".equals(to) ? toChinese(st.dictionary, line) : toEnglish(st.dictionary, line)));
        }
        return map("from", from, "to", to, "trans_result", result);
    }

    private static String key(String s) {
        return s.trim().toLowerCase().replaceAll("[.!?。！？]+$", "");
    }

    static String toChinese(Map<String, String> dict, String text) {
        StringBuilder out = new StringBuilder();
        // 按句切开，每句先查整句
        for (String sentence : text.split("(?<=[.!?])\\s+")) {
            String whole = dict.get(key(sentence));
            if (whole != null) {
                out.append(whole).append(sentence.trim().matches(".*[.!?]$") ? "。" : "");
                continue;
            }
            Matcher m = WORD.matcher(sentence);
            int last = 0;
            boolean prevKept = false; // 上一个词没翻（两个没翻的英文词之间留一个空格）
            while (m.find()) {
                String zh = dict.get(m.group().toLowerCase());
                String gap = punct(sentence.substring(last, m.start()));
                out.append(gap.isEmpty() && prevKept && zh == null && last > 0 ? " " : gap);
                out.append(zh != null ? zh : m.group());
                prevKept = zh == null;
                last = m.end();
            }
            out.append(punct(sentence.substring(last)));
        }
        return out.toString();
    }

    private static String punct(String s) {
        return s.replace(" ", "").replace(",", "，").replace(".", "。").replace("!", "！").replace("?", "？");
    }

    static String toEnglish(Map<String, String> dict, String text) {
        String k = text.trim().replaceAll("[。！？]+$", "");
        for (Map.Entry<String, String> e : dict.entrySet()) {
            if (e.getValue().equals(k)) {
                return e.getKey();
            }
        }
        return text;
    }
}
