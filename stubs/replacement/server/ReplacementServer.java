// 替代服务器：代替应用的后台（/abc-api、/api、/v1/dub、OSS、翻译、图片），在本机按路径回答应用的每个请求。
package replacement.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用里的 URL 写的是固定主机；运行和测试把 JVM 的 http 代理设置（http.proxyHost/http.proxyPort）指向这里，
 * 请求行带完整 URL 或只带路径，这里只按路径分派。状态在内存里（Store），每次 start 都从 seed.json 重新读入。
 * 扩展：新写一个 XxxHandlers 类，在其 register(ReplacementServer) 里调用 route/fallback，再在 start 里加一行。
 */
public class ReplacementServer {
    public static final int DEFAULT_PORT = 18089;

    /** 一条路径的回答：返回的对象转成 JSON 写出，Req.Raw 原样写出；null 表示不归它管（404）。 */
    public interface Route {
        Object answer(Req req) throws Exception;
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Integer> hits = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, String> queries = new java.util.concurrent.ConcurrentHashMap<>();
    private final List<Route> fallbacks = new ArrayList<>();
    private final Store store = Store.load();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer http;
    private ExecutorService pool;
    private boolean verbose;

    public static ReplacementServer start(int port) throws IOException {
        ReplacementServer s = new ReplacementServer();
        AccountHandlers.register(s);
        CourseHandlers.register(s);
        OrderHandlers.register(s);
        MineHandlers.register(s);
        DubHandlers.register(s);
        FanyiHandlers.register(s);
        OssHandlers.register(s);
        FileHandlers.register(s);
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public Store store() {
        return store;
    }

    /** 这个路径被请求过几次。 */
    public int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    /** 这个路径最近一次请求地址上的查询串（没有为空串）。 */
    public String query(String path) {
        return queries.getOrDefault(path, "");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** 精确路径。 */
    public void route(String path, Route r) {
        routes.put(path, r);
    }

    /** 没有精确路径时依次询问（按前缀、后缀认路径的：OSS 对象、图片、apk）。 */
    public void fallback(Route r) {
        fallbacks.add(r);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req req = new Req(ex);
            hits.merge(req.path, 1, Integer::sum);
            queries.put(req.path, java.util.Objects.toString(ex.getRequestURI().getRawQuery(), ""));
            Object out;
            synchronized (store) {
                Route r = routes.get(req.path);
                out = r != null ? r.answer(req) : null;
                for (int i = 0; r == null && out == null && i < fallbacks.size(); i++) {
                    out = fallbacks.get(i).answer(req);
                }
            }
            if (out == null) {
                out = Req.text(404, "text/plain; charset=utf-8", "替代服务器没有这个路径：" + req.path);
            }
            if (verbose) {
                System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + req.params.keySet());
            }
            Req.Raw raw = out instanceof Req.Raw ? (Req.Raw) out
                    : Req.text(req.httpStatus, "application/json; charset=utf-8", gson.toJson(out));
            write(ex, raw);
        } catch (Exception e) {
            e.printStackTrace();
            write(ex, Req.text(500, "text/plain; charset=utf-8", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static void write(HttpExchange ex, Req.Raw raw) throws IOException {
        ex.getResponseHeaders().set("Content-Type", raw.type);
        // 答完就关连接：测试之间服务器会重启，OSS 的客户端不在断了的旧连接上重试，不能留着旧连接
        ex.getResponseHeaders().set("Connection", "close");
        raw.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(raw.status, head || raw.data.length == 0 ? -1 : raw.data.length);
        if (!head && raw.data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(raw.data);
            }
        }
    }

    /** 手动运行：java ... replacement.server.ReplacementServer [端口]（默认 18089）。 */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ReplacementServer s = start(port);
        s.verbose = true;
        System.out.println("替代服务器已启动：127.0.0.1:" + s.port());
        Thread.currentThread().join();
    }
}
