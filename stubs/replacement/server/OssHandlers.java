// 替代服务器（代替应用的后台）：代替阿里云 OSS——STS 凭证 /token 和 bucket abc-dub 里对象的 GET。
package replacement.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

import static replacement.server.Req.map;

/**
 * /token 回答 OSSAuthCredentialsProvider 读的 StatusCode、AccessKeyId、AccessKeySecret、SecurityToken、Expiration。
 * OSS SDK 取对象时请求路径就是 /对象名：dub/audio/<素材id>.mp3（按素材时长现做的 WAV）、dub/cover/<素材id>.jpg（现做的
 * PNG）、words/us/<单词>.mp3（单词读音，短 WAV）、dub/works/<作品id>.mp3（保存作品时上传的音频）；别的对象 404 NoSuchKey。
 */
class OssHandlers {
    static void register(ReplacementServer s) {
        Store st = s.store();
        s.route("/token", r -> token(st));
        s.fallback(r -> r.path.startsWith("/dub/") || r.path.startsWith("/words/") ? object(st, r.path.substring(1)) : null);
    }

    private static Object token(Store st) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        return map("StatusCode", 200, "AccessKeyId", "STS.replacement",
                "AccessKeySecret", UUID.randomUUID().toString().replace("-", ""),
                "SecurityToken", UUID.randomUUID().toString(), "Expiration", iso.format(new Date(st.now() + 3600_000L)));
    }

    private static Object object(Store st, String key) throws Exception {
        String type = "audio/mpeg";
        byte[] data = null;
        Store.Blob saved = st.files.get(key);
        String id = key.replaceAll("^dub/(audio|cover)/([^/.]+)\\.\\w+$", "$2");
        Store.DubSource d = id.equals(key) ? null : st.dubSource(id);
        if (saved != null) {
            type = saved.type;
            data = saved.data;
        } else if (d != null && key.startsWith("dub/audio/")) {
            data = Media.wav(key, d.duration * 1000);
        } else if (d != null && key.startsWith("dub/cover/")) {
            type = "image/png";
            data = Media.png(key);
        } else if (key.matches("words/us/[a-z']+\\.mp3")) {
            data = Media.wav(key, 600);
        }
        String requestId = UUID.randomUUID().toString().replace("-", "").substring(0, 24).toUpperCase();
        if (data == null) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code><Message>The specified key does not exist."
                    + "</Message><RequestId>" + requestId + "</RequestId><HostId>abc-dub.oss-cn-beijing.aliyuncs.com</HostId><Key>"
                    + key + "</Key></Error>";
            return Req.text(404, "application/xml", xml).header("x-oss-request-id", requestId);
        }
        return Req.raw(200, type, data).header("x-oss-request-id", requestId)
                .header("ETag", "\"" + OrderHandlers.hex(java.security.MessageDigest.getInstance("MD5").digest(data)).toUpperCase() + "\"");
    }
}
