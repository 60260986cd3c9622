/*
 * 替代品（stand-in）：米安的车联网服务器（UrlConfig.getBaseUrl()）无法获得，这是它在本机的替身。
 * 只回答 App 的 reqService / http.service 接口声明的地址与参数，状态全在内存中，由请求计算应答：
 * 成功 {"status":1,"code":"200","msg":...,"data":...}，拒绝 {"status":0,"code":...,"msg":...}；
 * 带 token 头而 token 不对应任何会话时以 code "401" 拒绝。车辆的实时状态是每辆车的种子数据，控制命令改变它。
 * 启动：TspServer.start(0) 在 127.0.0.1 的空闲端口上运行；或 main [端口]。
 */
package standin.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class TspServer {
    /** 96x96 的 PNG（一个蓝色实心圆），作为种子图片 */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAGAAAABgCAYAAADimHc4AAABOklEQVR42u3dwQ0CMRAEQf/JPxmSIgTIAQlm1luWJgC6fnDmzhlw"
            + "Hs/X+5sd53+xoRRHh1EUfT1GW/g1EO3hr4WYFv4aiOnhR0PcFn8Mwq3hR0BsiV+JsC1+FcLW+BUI2+NHEYQPIggeRBA6iCBwEEHY"
            + "IIKgYQQxgwBCBhEEDCOIFwQQLowgWhBAsDCCWEEAocIIIgUBBAojiANgL4AwYQRRAOwFECSMIAYAAAZgJ4AQYQQRAAAwAAAMAAAD"
            + "AMAAADAAAMw3on4PMAAADIBng8yTcQDME9LuBxgA98TMLUl3hc1Nef8XYT+MD6AAAEI4PoACAAjh+BAK4gMoAIAQjg+hID6EgvgQ"
            + "CuJDKIgPoSA+hIL4XuTmbXrie5knCOE3IJypR3gQu8NPgzhbjvAwdkdPYSj8R5QJn+0D/DdFNeQFSbIAAAAASUVORK5CYII=");

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final List<Map<String, Object>> articleTypes = new ArrayList<>();
    private final List<Map<String, Object>> articleModules = new ArrayList<>();
    private final List<Map<String, Object>> articles = new ArrayList<>();
    private final List<Map<String, Object>> experiences = new ArrayList<>();
    private final List<Map<String, Object>> accounts = new ArrayList<>();
    /** 已发出的短信验证码：用途:手机号 -> 验证码 */
    private final Map<String, String> codes = new HashMap<>();
    private final List<Map<String, Object>> vehicles = new ArrayList<>();
    private final List<Map<String, Object>> bindings = new ArrayList<>();
    private final Map<String, Map<String, Object>> fences = new HashMap<>();
    private final List<Map<String, Object>> opinions = new ArrayList<>();
    private final List<Map<String, Object>> addresses = new ArrayList<>();
    private final List<Map<String, Object>> goods = new ArrayList<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private Map<String, Object> splash;
    private int nextId = 100;

    interface Route {
        Object handle(Req req) throws Refusal;
    }

    /** 一次请求：查询参数与表单字段、上传的文件、JSON 请求体、会话的账号 */
    static class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        String body;
        String token;
        Integer accountId;

        String p(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        int i(String name) throws Refusal {
            try {
                return p(name).isEmpty() ? 0 : Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                throw new Refusal("400", "参数 " + name + " 不是数字");
            }
        }

        int account() throws Refusal {
            if (accountId == null) {
                throw new Refusal("401", "请先登录");
            }
            return accountId;
        }
    }

    static class Refusal extends Exception {
        final String code;

        Refusal(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private TspServer(HttpServer http) {
        this.http = http;
        seed();
        routes();
        http.createContext("/", this::handle);
    }

    public static TspServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        TspServer server = new TspServer(http);
        http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** 发到手机上的最后一条验证码（短信），purpose 为 register、login 或 update */
    public String lastCode(String purpose, String phone) {
        return codes.get(purpose + ":" + phone);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        TspServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("服务器替身已启动：" + server.baseUrl());
    }

    // ---------------------------------------------------------------- 框架

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        if (path.startsWith("files/") && files.containsKey(path.substring(6))) {
            send(exchange, 200, path.endsWith(".html") ? "text/html; charset=utf-8" : "image/png", files.get(path.substring(6)));
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            Route route = routes.get(path);
            if (route == null) {
                send(exchange, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req req = read(exchange);
            String token = exchange.getRequestHeaders().getFirst("token");
            if (token != null && !token.isEmpty()) {
                req.token = token;
                req.accountId = sessions.get(token);
                if (req.accountId == null) {
                    throw new Refusal("401", "登录已失效，请重新登录");
                }
            }
            Object data = route.handle(req);
            answer.put("status", 1);
            answer.put("code", "200");
            answer.put("msg", "success");
            answer.put("data", data);
        } catch (Refusal refusal) {
            answer.put("status", 0);
            answer.put("code", refusal.code);
            answer.put("msg", refusal.getMessage());
        }
        if (path.equals("files") || path.equals("experience/save") || path.equals("experience/update")) {
            // 文件服务与动态发布的应答里 code 是数字
            answer.put("code", Integer.valueOf((String) answer.get("code")));
        }
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private Req read(HttpExchange exchange) throws IOException {
        Req req = new Req();
        parseQuery(exchange.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null) {
            return req;
        }
        if (type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), req.params);
        } else {
            req.body = new String(body, StandardCharsets.UTF_8);
        }
        return req;
    }

    private static void parseQuery(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8").trim();
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** 表单的文本字段进 params，带文件名的字段进 files */
    private static void parseMultipart(byte[] body, String boundary, Req req) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (fileName != null) {
                req.files.put(name + "/" + fileName, content.getBytes(StandardCharsets.ISO_8859_1));
            } else if (name != null) {
                req.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String headerValue(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** 分页：pageNo 从 1 开始 */
    private static Map<String, Object> page(List<Map<String, Object>> all, Req req) throws Refusal {
        int size = req.i("pageSize") > 0 ? req.i("pageSize") : 10;
        int current = Math.max(1, req.i("pageNo"));
        int from = Math.min(all.size(), (current - 1) * size);
        return map("total", all.size(), "size", size, "current", current, "pages", (all.size() + size - 1) / size,
                "hitCount", false, "searchCount", true, "records", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
    }

    private String saveFile(String name, byte[] bytes) {
        String stored = UUID.randomUUID() + name.substring(Math.max(0, name.lastIndexOf('.')));
        files.put(stored, bytes);
        return baseUrl() + "/files/" + stored;
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value, String what) throws Refusal {
        for (Map<String, Object> item : list) {
            if (String.valueOf(value).equals(String.valueOf(item.get(key)))) {
                return item;
            }
        }
        throw new Refusal("404", what + "不存在");
    }

    // ---------------------------------------------------------------- 种子数据

    private void seed() {
        files.put("seed.png", PNG);
        String[] types = {"资讯", "用车", "车友圈"};
        for (int i = 0; i < types.length; i++) {
            articleTypes.add(map("id", i + 1, "typename", types[i]));
        }
        String[] modules = {"头条", "热门推荐", "为你推荐"};
        for (int i = 0; i < modules.length; i++) {
            articleModules.add(map("id", i + 1, "moduleName", modules[i]));
        }
        int id = 1;
        for (int type = 1; type <= 2; type++) {
            for (int module = 1; module <= 3; module++) {
                for (int n = 1; n <= (module == 1 ? 1 : 4); n++, id++) {
                    String title = types[type - 1] + " · " + modules[module - 1] + " " + n;
                    files.put("article" + id + ".html", ("<html><body><h1>" + title + "</h1><p>米安电动车" + title + "。</p></body></html>")
                            .getBytes(StandardCharsets.UTF_8));
                    articles.add(map("id", id, "title", title, "typeId", type, "typename", types[type - 1],
                            "moduleId", module, "moduleName", modules[module - 1], "content", "files/article" + id + ".html",
                            "authorId", 1, "authorName", "米安官方", "authorIcon", "files/seed.png", "viewTimes", 0,
                            "description", "米安电动车" + title, "createdTime", "2026-12-0" + module + " 10:00:00",
                            "publishTime", "2026-12-0" + module + " 10:00:00", "contentBody", title));
                }
            }
        }
        experiences.add(experience(1, 1, "米安官方", "欢迎来到米安车友圈，分享你的骑行故事。", "files/seed.png"));
        experiences.add(experience(2, 2, "骑行达人", "周末骑车去江边，续航很给力！", ""));
        String[][] seededVehicles = {
                {"LMNA1234567890001", "米安 M1", "SN0001", "31.230416", "121.473701", "上海市黄浦区人民大道"},
                {"LMNA1234567890002", "米安 M2", "SN0002", "30.274084", "120.155070", "杭州市上城区延安路"},
                {"LMNA1234567890003", "米安 S1", "SN0003", "39.908823", "116.397470", "北京市东城区长安街"}};
        for (int i = 0; i < seededVehicles.length; i++) {
            String[] v = seededVehicles[i];
            vehicles.add(map("keyId", i + 1, "vin", v[0], "carName", v[1], "sn", v[2], "latitude", v[3], "longitude", v[4],
                    "positionName", v[5], "timId", "TIM000" + (i + 1), "speed", i == 1 ? "18.0" : "0", "electricityQuantity", String.valueOf(80 - i * 10),
                    "range", String.valueOf(60 - i * 5), "runingStatus", i == 1 ? 1 : 0, "headLight", 0, "ambientLight", 0,
                    "ambientLightColor", 0, "alarmStatus", 0, "count", 12 + i, "totalDistance", 35.6 + i, "totalTime", 7200,
                    "averageSpeed", 1.8, "maxSpeed", 2.5 + i * 0.1, "minSpeed", 0.0, "totalViewTime", 3.5,
                    "faults", i == 2 ? java.util.Arrays.asList("overallUndervoltageProtection", "shortCircuitProtection")
                            : new ArrayList<String>()));
        }
        goods.add(map("id", 1, "name", "手机支架", "description", "车把手机支架", "score", 5, "counts", 10, "img", "files/seed.png",
                "status", 1, "createdTime", "2026-12-01 10:00:00", "publishTime", "2026-12-01 10:00:00", "sysUserName", "admin",
                "sysUserId", 1, "exchangeCounts", 0, "orderId", 0));
        goods.add(map("id", 2, "name", "米安定制头盔", "description", "3C 认证头盔", "score", 100, "counts", 5, "img", "files/seed.png",
                "status", 1, "createdTime", "2026-12-01 10:00:00", "publishTime", "2026-12-01 10:00:00", "sysUserName", "admin",
                "sysUserId", 1, "exchangeCounts", 0, "orderId", 0));
        splash = map("firstImgUrl", "files/seed.png", "firstImgType", "png", "secondImgUrl", "files/seed.png",
                "secondImgType", "png", "updateTime", "2026-12-01 10:00:00", "updateUser", "admin");
    }

    private Map<String, Object> experience(int id, int accountId, String authorName, String content, String imgs) {
        return map("id", id, "accountId", accountId, "content", content, "imgs", imgs, "status", 1, "createdTime", now(),
                "checkUser", "admin", "checkTime", now(), "flag", 0, "authorName", authorName, "authorIcon", "files/seed.png",
                "likeTimes", 0, "commentTimes", 0, "likedBy", new ArrayList<Integer>(), "comments", new ArrayList<Map<String, Object>>());
    }

    /** list 中属于该账号的项，newestFirst 时最新的在前 */
    private static List<Map<String, Object>> ownedBy(List<Map<String, Object>> list, int accountId, boolean newestFirst) {
        List<Map<String, Object>> own = new ArrayList<>();
        for (Map<String, Object> item : list) {
            if (item.get("accountId").equals(accountId)) {
                own.add(newestFirst ? 0 : own.size(), item);
            }
        }
        return own;
    }

    /** 种子里的相对地址在应答时换成本服务器的地址 */
    private Object abs(Object value) {
        return value instanceof String && ((String) value).startsWith("files/") ? baseUrl() + "/" + value : value;
    }

    private Map<String, Object> view(Map<String, Object> item, String... hidden) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : item.entrySet()) {
            if (!java.util.Arrays.asList(hidden).contains(entry.getKey())) {
                copy.put(entry.getKey(), abs(entry.getValue()));
            }
        }
        return copy;
    }

    // ---------------------------------------------------------------- 账号

    private Map<String, Object> accountByPhone(String phone) throws Refusal {
        return find(accounts, "phone", phone, "账号");
    }

    private Map<String, Object> account(Req req) throws Refusal {
        return find(accounts, "id", req.account(), "账号");
    }

    /** 验证码只发到用户手机（lastCode），应答里没有 data */
    private Object sendCode(String purpose, String phone) throws Refusal {
        if (!phone.matches("1\\d{10}")) {
            throw new Refusal("400", "手机号格式不正确");
        }
        String code = String.format(Locale.ROOT, "%06d", new java.util.Random().nextInt(1000000));
        codes.put(purpose + ":" + phone, code);
        return null;
    }

    /** 验证码只能用一次 */
    private void checkCode(String purpose, String phone, String code) throws Refusal {
        if (code.isEmpty() || !code.equals(codes.get(purpose + ":" + phone))) {
            throw new Refusal("400", "验证码错误");
        }
        codes.remove(purpose + ":" + phone);
    }

    /** 新会话：返回 userToken 与账号 */
    private Map<String, Object> session(Map<String, Object> account) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, (Integer) account.get("id"));
        return map("userToken", token, "appAccount", view(account, "password", "idCard"));
    }

    private void endSessions(int accountId) {
        sessions.values().removeIf(id -> id == accountId);
    }

    private void accountRoutes() {
        routes.put("user/sendRegisterCode", req -> {
            if (accounts.stream().anyMatch(a -> req.p("phone").equals(a.get("phone")))) {
                throw new Refusal("400", "该手机号已注册");
            }
            return sendCode("register", req.p("phone"));
        });
        routes.put("user/register", req -> {
            checkCode("register", req.p("phone"), req.p("code"));
            if (req.p("password").length() < 6) {
                throw new Refusal("400", "密码至少 6 位");
            }
            Map<String, Object> account = map("id", nextId++, "username", req.p("phone"), "password", req.p("password"),
                    "phone", req.p("phone"), "unionId", req.p("unionId"), "unionName", "", "sex", 1, "icon", "",
                    "createdTime", now(), "birthday", "", "idCard", req.p("idCard"), "level", "LV1", "stage", "新手",
                    "score", 0, "useScore", 0, "signDays", 0, "todayIsSign", false);
            accounts.add(account);
            return session(account);
        });
        routes.put("user/login", req -> {
            Map<String, Object> account = accounts.stream().filter(a -> req.p("phone").equals(a.get("phone"))).findFirst()
                    .orElseThrow(() -> new Refusal("400", "账号不存在"));
            if (!req.p("password").equals(account.get("password"))) {
                throw new Refusal("400", "密码错误");
            }
            return session(account);
        });
        routes.put("user/sendLoginCode", req -> sendCode("login", accountByPhone(req.p("phone")).get("phone").toString()));
        routes.put("user/loginByPhoneCode", req -> {
            Map<String, Object> account = accountByPhone(req.p("phone"));
            checkCode("login", req.p("phone"), req.p("code"));
            return session(account);
        });
        routes.put("user/loginByUnionId", req -> {
            if (req.p("unionId").isEmpty()) {
                throw new Refusal("400", "微信未绑定账号");
            }
            return session(find(accounts, "unionId", req.p("unionId"), "微信绑定的账号"));
        });
        routes.put("user/sendUpdateCode", req -> sendCode("update", accountByPhone(req.p("phone")).get("phone").toString()));
        routes.put("user/updatePasswordByCode", req -> {
            Map<String, Object> account = accountByPhone(req.p("phone"));
            checkCode("update", req.p("phone"), req.p("code"));
            account.put("password", req.p("password"));
            endSessions((Integer) account.get("id"));
            return null;
        });
        routes.put("user/updatePassword", req -> {
            Map<String, Object> account = account(req);
            if (!req.p("oldPassword").equals(account.get("password"))) {
                throw new Refusal("400", "原密码错误");
            }
            account.put("password", req.p("password"));
            return null;
        });
        routes.put("user/getAppAccount", req -> {
            Map<String, Object> account = account(req);
            Map<String, Object> view = view(account, "password", "idCard");
            int id = (Integer) account.get("id");
            view.put("experienceCounts", ownedBy(experiences, id, false).size());
            view.put("likeCounts", likedBy(id).size());
            return view;
        });
        routes.put("user/updateAccount", req -> {
            Map<String, Object> account = account(req);
            if (!req.p("username").isEmpty()) {
                account.put("username", req.p("username"));
            }
            account.put("icon", req.p("icon"));
            account.put("sex", req.i("sex"));
            account.put("birthday", req.p("birthday"));
            return null;
        });
        routes.put("files", req -> {
            req.account();
            List<String> urls = new ArrayList<>();
            for (Map.Entry<String, byte[]> file : req.files.entrySet()) {
                urls.add(saveFile(file.getKey(), file.getValue()));
            }
            if (urls.isEmpty()) {
                throw new Refusal("400", "没有上传文件");
            }
            return urls;
        });
        routes.put("user/logout", req -> {
            req.account();
            sessions.remove(req.token);
            return null;
        });
        routes.put("user/cannel", req -> {
            Map<String, Object> account = account(req);
            accounts.remove(account);
            endSessions((Integer) account.get("id"));
            return null;
        });
        routes.put("user/unBindUnionId", req -> {
            Map<String, Object> account = account(req);
            account.put("unionId", "");
            account.put("unionName", "");
            return null;
        });
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> likedBy(int accountId) {
        List<Map<String, Object>> liked = new ArrayList<>();
        for (Map<String, Object> experience : experiences) {
            if (((List<Integer>) experience.get("likedBy")).contains(accountId)) {
                liked.add(experience);
            }
        }
        return liked;
    }

    // ---------------------------------------------------------------- 车辆

    private Map<String, Object> vehicle(Req req) throws Refusal {
        return find(vehicles, "vin", req.p("vin"), "车辆");
    }

    /** 当前账号绑定的这辆车 */
    private Map<String, Object> binding(Req req) throws Refusal {
        int accountId = req.account();
        for (Map<String, Object> binding : bindings) {
            if (binding.get("accountId").equals(accountId) && binding.get("vin").equals(req.p("vin"))) {
                return binding;
            }
        }
        throw new Refusal("404", "未绑定该车辆");
    }

    private List<Map<String, Object>> bindingsOf(int accountId) {
        return ownedBy(bindings, accountId, false);
    }

    private void makeDefault(int accountId, String vin) {
        for (Map<String, Object> binding : bindingsOf(accountId)) {
            binding.put("isDefault", binding.get("vin").equals(vin) ? 1 : 0);
        }
    }

    private boolean fault(Map<String, Object> vehicle, String name) {
        return ((List<?>) vehicle.get("faults")).contains(name);
    }

    /** 一组自检项：status 为 true 表示整组正常 */
    private Map<String, Object> checkGroup(Map<String, Object> vehicle, String... items) {
        Map<String, Object> group = new LinkedHashMap<>();
        boolean ok = true;
        for (String item : items) {
            group.put(item, fault(vehicle, item));
            ok &= !fault(vehicle, item);
        }
        group.put("status", ok);
        return group;
    }

    private void vehicleRoutes() {
        routes.put("appClient/getVehicleInfoByVin", req -> {
            Map<String, Object> vehicle = vehicle(req);
            return map("keyId", vehicle.get("keyId"), "vin", vehicle.get("vin"), "carName", vehicle.get("carName"),
                    "timId", vehicle.get("timId"), "curDate", now().substring(0, 10), "curTime", now().substring(11),
                    "licenseNum", "", "engineNumber", "", "productionDate", "2026-01-01", "materialsId", "", "onlineState", "1",
                    "registerServer", "", "onlineTime", now(), "vehicleOwnType", "1", "factoryId", "", "battery", "",
                    "vehicleProperty", "", "tconfigure", "");
        });
        routes.put("appClient/bindVehicle", req -> {
            int accountId = req.account();
            Map<String, Object> vehicle = vehicle(req);
            // 旧的绑定接口不带 SN（用蓝牙信息绑定）
            if (req.params.containsKey("sn") && !vehicle.get("sn").equals(req.p("sn"))) {
                throw new Refusal("400", "SN 码与车辆不符");
            }
            if (bindings.stream().anyMatch(b -> b.get("vin").equals(vehicle.get("vin")))) {
                throw new Refusal("400", "该车辆已被绑定");
            }
            bindings.add(map("id", nextId++, "accountId", accountId, "vin", vehicle.get("vin"), "type", 1, "isAlarm", 0,
                    "blueMac", req.p("blueMac"), "blueName", req.p("blueName"), "bluePassword", req.p("bluePassword"),
                    "startTime", now(), "endTime", "",
                    "vehicleName", req.p("vehicleName").isEmpty() ? vehicle.get("carName") : req.p("vehicleName"), "timId", vehicle.get("timId"), "carName", vehicle.get("carName"),
                    "alreadyUsedTime", "0天", "idCard", req.p("idCard"), "isDefault", 0, "carUserName", req.p("carUserName"),
                    "buyTime", req.p("buyTime"), "images", req.p("images"), "iccid", "", "sim", "", "licensenum", ""));
            if ("1".equals(req.p("isDefault")) || bindingsOf(accountId).size() == 1) {
                makeDefault(accountId, req.p("vin"));
            }
            return null;
        });
        routes.put("appClient/listByAccountId", req -> bindingsOf(req.account()));
        routes.put("appClient/cutVehicle", req -> {
            binding(req);
            makeDefault(req.account(), req.p("vin"));
            return null;
        });
        routes.put("appClient/getVehicleBindInfoByVin", req -> binding(req));
        routes.put("appClient/updateVehicleBindName", req -> {
            if (req.p("vehicleName").isEmpty()) {
                throw new Refusal("400", "车辆名称不能为空");
            }
            binding(req).put("vehicleName", req.p("vehicleName"));
            return null;
        });
        routes.put("appClient/unBindVehicle", req -> {
            Map<String, Object> binding = binding(req);
            bindings.remove(binding);
            List<Map<String, Object>> rest = bindingsOf(req.account());
            if (binding.get("isDefault").equals(1) && !rest.isEmpty()) {
                makeDefault(req.account(), (String) rest.get(0).get("vin"));
            }
            return null;
        });
        routes.put("carRealTimeData/getVccButtonStatus", req -> {
            Map<String, Object> vehicle = vehicle(req);
            Map<String, Object> fence = fences.get(req.p("vin"));
            return map("vehicleType", 1, "runingStatus", vehicle.get("runingStatus"), "headLight", vehicle.get("headLight"),
                    "headLightStatus", vehicle.get("headLight"), "ambientLight", vehicle.get("ambientLight"),
                    "ambientLightStatus", vehicle.get("ambientLight"), "ambientLightColor", vehicle.get("ambientLightColor"),
                    "alarmStatus", vehicle.get("alarmStatus"),
                    "electronicFenceStatus", fence != null && fence.get("status").equals(1) ? 1 : 0);
        });
        routes.put("carRealTimeData/getCurrentData", req -> {
            Map<String, Object> vehicle = vehicle(req);
            return map("realTimeAvgSpeed", vehicle.get("speed"), "electricityQuantity", vehicle.get("electricityQuantity"),
                    "range", vehicle.get("range"));
        });
        routes.put("carRealTimeData/getCurrentPosition", req -> {
            Map<String, Object> vehicle = vehicle(req);
            return map("vin", vehicle.get("vin"), "positionName", vehicle.get("positionName"), "positioningState", "1",
                    "latflag", "N", "lonflag", "E", "currentTime", now(), "latitude", vehicle.get("latitude"),
                    "longitude", vehicle.get("longitude"));
        });
        routes.put("vehicleHistoryJourney/getTotalJournet", req -> {
            Map<String, Object> vehicle = vehicle(req);
            return map("vin", vehicle.get("vin"), "count", vehicle.get("count"), "totalDistance", vehicle.get("totalDistance"),
                    "totalTime", vehicle.get("totalTime"), "averageSpeed", vehicle.get("averageSpeed"),
                    "maxSpeed", vehicle.get("maxSpeed"), "minSpeed", vehicle.get("minSpeed"), "updateTime", now(),
                    "totalViewTime", vehicle.get("totalViewTime"));
        });
        routes.put("carRealTimeData/getVehicleSelfChecking", req -> {
            Map<String, Object> vehicle = vehicle(req);
            return map("batteryVoltage", checkGroup(vehicle, "overallUndervoltageProtection", "overallOvervoltageProtection",
                    "singleUndervoltageProtection", "singleOvervoltageProtection"),
                    "batteryTemperature", checkGroup(vehicle, "dischargeLowTemperatureProtection", "dischargeOverTemperatureProtection",
                            "chargingLowTemperatureProtection", "chargingOverTemperatureProtection"),
                    "batteryElectrice", checkGroup(vehicle, "dischargeOverCurrentProtection", "chargeingOverCurrentProtection"),
                    "batteryMOS", checkGroup(vehicle, "invalid", "overtemperature"),
                    "shortCircuitProtection", fault(vehicle, "shortCircuitProtection"), "samplingChip", fault(vehicle, "samplingChip"),
                    "chargingProtection", fault(vehicle, "chargingProtection"), "sampling", fault(vehicle, "sampling"));
        });
        routes.put("electronicFence/getElectronicFenceInfoByVin", req -> {
            binding(req);
            Map<String, Object> fence = fences.get(req.p("vin"));
            return fence != null ? fence : map("vin", req.p("vin"), "accountId", req.account(), "type", 1, "points", "",
                    "radius", 0, "polygonNumber", 0, "polygonPoints", "", "status", 0, "id", 0, "createdTime", "", "rotationAngle", 0);
        });
        routes.put("electronicFence/saveElectronicFenceInfo", req -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> fence = gson.fromJson(req.body, Map.class);
            req.params.put("vin", String.valueOf(fence.get("vin")));
            binding(req);
            int status = ((Number) fence.get("status")).intValue();
            if (status == -1) {
                fences.remove(req.p("vin"));
                return null;
            }
            Map<String, Object> saved = fences.containsKey(req.p("vin")) ? fences.get(req.p("vin")) : map("id", nextId++, "createdTime", now());
            saved.putAll(fence);
            saved.put("accountId", req.account());
            saved.put("status", status);
            fences.put(req.p("vin"), saved);
            return null;
        });
    }

    // ---------------------------------------------------------------- 资讯、车友圈、反馈

    private Map<String, Object> ownExperience(Req req) throws Refusal {
        Map<String, Object> experience = find(experiences, "id", req.i("id"), "动态");
        if (!experience.get("accountId").equals(req.account())) {
            throw new Refusal("403", "只能修改自己的动态");
        }
        return experience;
    }

    /** 上传的图片存为文件，返回地址 */
    private List<String> upload(Req req) {
        List<String> urls = new ArrayList<>();
        for (Map.Entry<String, byte[]> file : req.files.entrySet()) {
            if (file.getValue().length > 0) {
                urls.add(saveFile(file.getKey(), file.getValue()));
            }
        }
        return urls;
    }

    private List<Map<String, Object>> experienceViews(List<Map<String, Object>> list, int accountId) {
        List<Map<String, Object>> records = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            records.add(experienceView(list.get(i), accountId));
        }
        return records;
    }

    private void communityRoutes() {
        routes.put("article/addViewTimes", req -> {
            Map<String, Object> article = find(articles, "id", req.i("articleId"), "文章");
            article.put("viewTimes", (int) article.get("viewTimes") + 1);
            return null;
        });
        routes.put("experience/listByAccountId", req -> {
            return page(experienceViews(ownedBy(experiences, req.account(), false), req.account()), req);
        });
        routes.put("experience/save", req -> {
            Map<String, Object> account = account(req);
            if (req.p("content").trim().isEmpty()) {
                throw new Refusal("400", "内容不能为空");
            }
            Map<String, Object> experience = experience(nextId++, (Integer) account.get("id"), (String) account.get("username"),
                    req.p("content"), String.join(",", upload(req)));
            experience.put("authorIcon", account.get("icon"));
            experiences.add(experience);
            return null;
        });
        routes.put("experience/update", req -> {
            Map<String, Object> experience = ownExperience(req);
            List<String> imgs = new ArrayList<>();
            for (String url : req.p("imgs").split(",")) {
                if (!url.isEmpty()) {
                    imgs.add(url);
                }
            }
            imgs.addAll(upload(req));
            experience.put("content", req.p("content"));
            experience.put("imgs", String.join(",", imgs));
            return null;
        });
        routes.put("experience/delete", req -> {
            experiences.remove(ownExperience(req));
            return null;
        });
        routes.put("experience/detail", req -> {
            Map<String, Object> experience = find(experiences, "id", req.i("id"), "动态");
            return map("experience", experienceView(experience, req.accountId == null ? 0 : req.accountId),
                    "experienceCommentList", experience.get("comments"));
        });
        routes.put("experienceComment/save", req -> {
            Map<String, Object> account = account(req);
            Map<String, Object> experience = find(experiences, "id", req.i("experienceId"), "动态");
            if (req.p("comment").trim().isEmpty()) {
                throw new Refusal("400", "评论不能为空");
            }
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> comments = (List<Map<String, Object>>) experience.get("comments");
            comments.add(map("id", nextId++, "experienceId", experience.get("id"), "comment", req.p("comment"), "createdTime", now(),
                    "accountId", account.get("id"), "accountName", account.get("username"), "accountIcon", account.get("icon"),
                    "status", 1, "checkUser", "", "checkTime", ""));
            experience.put("commentTimes", comments.size());
            return null;
        });
        routes.put("experienceLikes/save", req -> {
            int accountId = req.account();
            Map<String, Object> experience = find(experiences, "id", req.i("experienceId"), "动态");
            @SuppressWarnings("unchecked")
            List<Integer> likedBy = (List<Integer>) experience.get("likedBy");
            if (!likedBy.remove(Integer.valueOf(accountId))) {
                likedBy.add(accountId);
            }
            experience.put("likeTimes", likedBy.size());
            return experienceView(experience, accountId);
        });
        routes.put("experienceLikes/list", req -> page(experienceViews(likedBy(req.account()), req.account()), req));
        routes.put("accountOpinion/submit", req -> {
            Map<String, Object> account = account(req);
            if (req.p("content").trim().isEmpty()) {
                throw new Refusal("400", "反馈内容不能为空");
            }
            opinions.add(map("id", nextId++, "accountId", account.get("id"), "content", req.p("content"), "status", 0,
                    "createdTime", now(), "replyContent", "", "sysUserId", 0, "sysUserName", "", "updateTime", now(),
                    "username", account.get("username"), "userIcon", account.get("icon")));
            return null;
        });
        routes.put("accountOpinion/listHistory", req -> {
            return page(ownedBy(opinions, req.account(), true), req);
        });
    }

    // ---------------------------------------------------------------- 车辆控制、积分、商品与地址

    /** 控制命令的结果，等 App 轮询时交出一次 */
    @SuppressWarnings("unchecked")
    private Map<String, Object> pending(Map<String, Object> vehicle) {
        return (Map<String, Object>) vehicle.computeIfAbsent("pending", k -> new LinkedHashMap<String, Object>());
    }

    private static boolean on(String value) {
        return value.equals("1") || value.equals("01");
    }

    private Map<String, Object> address(Req req) throws Refusal {
        Map<String, Object> address = find(addresses, "id", req.i("id"), "地址");
        if (!address.get("accountId").equals(req.account())) {
            throw new Refusal("404", "地址不存在");
        }
        return address;
    }

    private void putAddress(Map<String, Object> target, Req req) throws Refusal {
        if (req.p("name").isEmpty() || !req.p("phone").matches("1\\d{10}") || req.p("address").isEmpty()) {
            throw new Refusal("400", "请填写完整的收货人、手机号与地址");
        }
        for (String key : new String[]{"name", "phone", "region", "address", "remarks"}) {
            target.put(key, req.p(key));
        }
    }

    private Map<String, Object> order(Req req) throws Refusal {
        Map<String, Object> order = find(orders, "id", req.i("id"), "兑换记录");
        if (!order.get("accountId").equals(req.account())) {
            throw new Refusal("404", "兑换记录不存在");
        }
        return order;
    }

    /** 积分排行：按 key 的积分从高到低 */
    private Map<String, Object> ranking(Req req, String key) throws Refusal {
        Map<String, Object> me = account(req);
        List<Map<String, Object>> sorted = new ArrayList<>(accounts);
        sorted.sort((a, b) -> (int) b.getOrDefault(key, 0) - (int) a.getOrDefault(key, 0));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < sorted.size(); i++) {
            Map<String, Object> a = sorted.get(i);
            list.add(map("accountId", a.get("id"), "score", a.getOrDefault(key, 0), "useScore", a.get("useScore"),
                    "createdTime", a.get("createdTime"), "updateTime", now(), "sort", i + 1, "accountName", a.get("username"),
                    "accountIcon", a.get("icon"), "level", a.get("level"), "stage", a.get("stage")));
        }
        int rank = sorted.indexOf(me);
        int myScore = (int) me.getOrDefault(key, 0);
        return map("score", myScore, "stage", me.get("stage"), "accountName", me.get("username"), "level", me.get("level"),
                "accountRank", rank + 1, "scoreGap", rank == 0 ? 0 : (int) sorted.get(rank - 1).getOrDefault(key, 0) - myScore,
                "accountIcon", me.get("icon"), "rankingList", list);
    }

    private void pointRoutes() {
        routes.put("vc/start", req -> {
            Map<String, Object> vehicle = vehicle(req);
            binding(req);
            vehicle.put("runingStatus", on(req.p("start")) ? 1 : 0);
            pending(vehicle).put("startResult", "01");
            pending(vehicle).put("startStatus", on(req.p("start")) ? "01" : "02");
            return null;
        });
        routes.put("vc/light", req -> {
            Map<String, Object> vehicle = vehicle(req);
            binding(req);
            vehicle.put("headLight", on(req.p("start")) ? 1 : 0);
            pending(vehicle).put("lightResult", on(req.p("start")) ? "01" : "02");
            pending(vehicle).put("lightStatus", "01");
            return null;
        });
        routes.put("vc/atmosphereLight", req -> {
            Map<String, Object> vehicle = vehicle(req);
            binding(req);
            String instruction = req.p("instruction");
            if (instruction.equals("07")) {
                vehicle.put("ambientLight", 0);
            } else if (instruction.equals("06")) {
                vehicle.put("ambientLight", 1);
            } else if (instruction.matches("0[1-5]")) {
                vehicle.put("ambientLight", 1);
                vehicle.put("ambientLightColor", Integer.parseInt(instruction));
            } else {
                throw new Refusal("400", "未知的氛围灯指令");
            }
            pending(vehicle).put("atmosphereLightResult", instruction);
            pending(vehicle).put("atmosphereLightStatus", "01");
            return null;
        });
        routes.put("vc/vehicleControlPoll", req -> {
            Map<String, Object> vehicle = vehicle(req);
            Map<String, Object> result = map("startResult", "", "startStatus", "", "startFaultInfo", "", "lightResult", "",
                    "lightStatus", "", "lightFaultInfo", "", "atmosphereLightResult", "", "atmosphereLightStatus", "",
                    "atmosphereLightFaultInfo", "");
            result.putAll(pending(vehicle));
            pending(vehicle).clear();
            return result;
        });
        routes.put("vehicleWarn/turnOnTheAlarm", req -> {
            vehicle(req).put("alarmStatus", 1);
            return null;
        });
        routes.put("vehicleWarn/turnOffTheAlarm", req -> {
            vehicle(req).put("alarmStatus", 0);
            return null;
        });
        routes.put("vehicleWarn/getLastWarnInfoByVin", req -> {
            Map<String, Object> vehicle = vehicle(req);
            return map("keyId", vehicle.get("keyId"), "pid", 1, "vin", vehicle.get("vin"), "warnDate", now(), "positionState", "1",
                    "latflag", "N", "lonflag", "E", "latitude", vehicle.get("latitude"), "longitude", vehicle.get("longitude"),
                    "type", (int) vehicle.get("alarmStatus") == 1 ? "1" : "0", "formattedAddress", vehicle.get("positionName"));
        });
        routes.put("vehicleHistoryJourney/getCurrentJournet", req -> {
            Map<String, Object> vehicle = vehicle(req);
            return map("id", vehicle.get("keyId"), "vin", vehicle.get("vin"), "accountId", req.account(),
                    "startSysTime", req.p("startTime"), "endSysTime", now(), "startCtTime", req.p("startTime"), "endCtTime", now(),
                    "distance", vehicle.get("averageSpeed"), "routeTime", 300, "powerConsumption", "1",
                    "averageSpeed", vehicle.get("averageSpeed"), "maxSpeed", vehicle.get("maxSpeed"), "minSpeed", vehicle.get("minSpeed"),
                    "startSoc", 80, "endSoc", 79, "icon", "files/seed.png");
        });
        routes.put("user/sign", req -> {
            Map<String, Object> account = account(req);
            if ((boolean) account.get("todayIsSign")) {
                throw new Refusal("400", "今天已经签到过了");
            }
            account.put("todayIsSign", true);
            account.put("signDays", (int) account.get("signDays") + 1);
            account.put("score", (int) account.get("score") + 5);
            account.put("monthScore", (int) account.getOrDefault("monthScore", 0) + 5);
            account.put("useScore", (int) account.get("useScore") + 5);
            return null;
        });
        routes.put("accountScore/getScoreRankingList", req -> ranking(req, "score"));
        routes.put("accountScoreMonth/getScoreMonthRankingList", req -> ranking(req, "monthScore"));
        routes.put("goods/list", req -> page(goods, req));
        routes.put("goodsExchange/exchange", req -> {
            Map<String, Object> account = account(req);
            Map<String, Object> item = find(goods, "id", req.i("goodsId"), "商品");
            int price = (int) item.get("score");
            if ((int) account.get("useScore") < price) {
                throw new Refusal("400", "积分不足");
            }
            if ((int) item.get("counts") <= 0) {
                throw new Refusal("400", "商品已兑完");
            }
            Map<String, Object> order = map("id", nextId++, "accountId", account.get("id"), "goodsId", item.get("id"),
                    "goodsName", item.get("name"), "goodsIcon", item.get("img"), "useScore", price, "status", 0,
                    "createdTime", now(), "updateTime", now(), "expressNumber", "", "expressRemarks", req.p("remarks"),
                    "sysUserName", "", "sysUserId", 0, "name", "", "phone", "", "region", "", "address", "", "remarks", "");
            if (req.params.containsKey("name")) {
                putAddress(order, req);
            }
            account.put("useScore", (int) account.get("useScore") - price);
            order.put("surplusScore", account.get("useScore"));
            item.put("counts", (int) item.get("counts") - 1);
            item.put("exchangeCounts", (int) item.get("exchangeCounts") + 1);
            orders.add(order);
            Map<String, Object> answer = view(item);
            answer.put("useScore", account.get("useScore"));
            answer.put("orderId", order.get("id"));
            return answer;
        });
        routes.put("goodsExchange/history", req -> {
            List<Map<String, Object>> own = new ArrayList<>();
            for (Map<String, Object> order : ownedBy(orders, req.account(), true)) {
                own.add(view(order));
            }
            return page(own, req);
        });
        routes.put("goodsExchange/saveAddress", req -> {
            putAddress(order(req), req);
            return null;
        });
        routes.put("goodsExchange/viewAddress", req -> view(order(req), "goodsName", "goodsIcon", "surplusScore"));
        routes.put("accountAddress/add", req -> {
            Map<String, Object> address = map("id", nextId++, "accountId", req.account(), "isDefault", req.i("isDefault"));
            putAddress(address, req);
            addresses.add(address);
            return null;
        });
        routes.put("accountAddress/update", req -> {
            Map<String, Object> address = address(req);
            putAddress(address, req);
            address.put("isDefault", req.i("isDefault"));
            return null;
        });
        routes.put("accountAddress/delete", req -> {
            addresses.remove(address(req));
            return null;
        });
        routes.put("accountAddress/page", req -> {
            return page(ownedBy(addresses, req.account(), false), req);
        });
    }

    // ---------------------------------------------------------------- 接口

    private void routes() {
        accountRoutes();
        vehicleRoutes();
        communityRoutes();
        pointRoutes();
        routes.put("appHomePage/getPhoto", req -> view(splash));
        routes.put("article/getAllArticleType", req -> articleTypes);
        routes.put("article/getAllArticleModule", req -> articleModules);
        routes.put("article/list", req -> {
            List<Map<String, Object>> matched = new ArrayList<>();
            for (Map<String, Object> article : articles) {
                if (req.p("typeId").equals(String.valueOf(article.get("typeId")))
                        && req.i("moduleId") == (int) article.get("moduleId")) {
                    matched.add(map("article", view(article), "imgList", java.util.Collections.singletonList(baseUrl() + "/files/seed.png")));
                }
            }
            return page(matched, req);
        });
        routes.put("experience/list", req -> page(experienceViews(experiences, req.i("accountId")), req));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> experienceView(Map<String, Object> experience, int accountId) {
        Map<String, Object> view = view(experience, "likedBy", "comments");
        view.put("likes", ((List<Integer>) experience.get("likedBy")).contains(accountId));
        return view;
    }
}
