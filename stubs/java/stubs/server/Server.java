// Stand-in for the yd app's own backend (its ASP.NET pages on ports 18080 data, 18081 document, 18090 update), answering from an H2 store, and for WeChat's sign-in API (sns/oauth2/access_token, sns/userinfo).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server the app talks to (notes/server-api.md), its store an in-memory H2 database seeded from
 * stubs/server/seed.sql. Parameters come from the query and the form body, split on
 * '&' and the first '=', decoded leniently and matched by lower-cased name. Data tables are named after the forms
 * and hold an id column plus one column per field; empty values are stored as NULL.
 */
public class Server {
    public static final int DATA_PORT = 18080, DOCUMENT_PORT = 18081, UPDATE_PORT = 18090;
    /** Parameters that steer a request and never name a record column. */
    static final Set<String> CONTROL = Set.of("company_id", "userid", "formname", "showtype", "id", "page", "updatetype",
            "startrowno", "rowcount", "indistinctsearch", "condition", "interactivelatitude", "interactivelongitude", "interactiveareaid");
    static final Pattern ORDER_BY = Pattern.compile("(?i)\\border\\s+by\\b");
    /** The alias qualifying a column of the server's views, as "cc." in "cc.state=1" or "sh." in "order by sh.Honesties". */
    static final Pattern QUALIFIER = Pattern.compile("(?<![\\w.])[A-Za-z_]\\w*\\.(?=[A-Za-z_])");
    static final Pattern INSERT = Pattern.compile("(?i)INSERT\\s+INTO\\s+(\\w+)");
    static Path seedDir;
    private final Connection db;

    /** Runs until killed; as ServerProcess's child (-Dyd.server.child=true) also until its parent closes our stdin. */
    public static void main(String[] args) {
        try {
            Server server = new Server(args.length > 0 ? args[0] : System.getProperty("yd.server.seed", "stubs/server/seed.sql"));
            for (int port : new int[]{UPDATE_PORT, DOCUMENT_PORT, DATA_PORT}) server.listen(port); // data last: ServerProcess waits on it
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
        System.out.println("yd server ready on 127.0.0.1:" + DATA_PORT + "," + DOCUMENT_PORT + "," + UPDATE_PORT);
        if (Boolean.getBoolean("yd.server.child")) {
            try {
                System.in.transferTo(java.io.OutputStream.nullOutputStream());
            } catch (IOException ignored) {
            }
            System.exit(0);
        }
    }

    Server(String seed) throws SQLException {
        seedDir = Paths.get(seed).toAbsolutePath().getParent();
        db = DriverManager.getConnection("jdbc:h2:mem:yd;DB_CLOSE_DELAY=-1;DATABASE_TO_UPPER=FALSE;"
                + "CASE_INSENSITIVE_IDENTIFIERS=TRUE;NON_KEYWORDS=USER,VALUE,KEY,YEAR,MONTH,DAY");
        try (Statement st = db.createStatement()) {
            st.execute("CREATE ALIAS BUNDLED FOR 'stubs.server.Server.bundled'");
            st.execute("CREATE ALIAS FORM_TABLES FOR 'stubs.server.Server.formTables'");
            st.execute("RUNSCRIPT FROM '" + seed.replace("'", "''") + "' CHARSET 'UTF-8'");
            st.execute("CALL FORM_TABLES()");
            List<String[]> text = new ArrayList<>();
            try (ResultSet r = st.executeQuery("SELECT c.TABLE_NAME, c.COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS c "
                    + "JOIN INFORMATION_SCHEMA.TABLES t ON t.TABLE_SCHEMA = c.TABLE_SCHEMA AND t.TABLE_NAME = c.TABLE_NAME "
                    + "WHERE c.TABLE_SCHEMA = 'PUBLIC' AND t.TABLE_TYPE = 'BASE TABLE' AND c.DATA_TYPE = 'CHARACTER VARYING'")) {
                while (r.next()) text.add(new String[]{r.getString(1), r.getString(2)});
            }
            for (String[] c : text) st.execute("UPDATE " + q(c[0]) + " SET " + q(c[1]) + " = NULL WHERE " + q(c[1]) + " = ''");
        }
    }

    /**
     * Called by the seed (CALL BUNDLED(file, tables)): runs the INSERT statements into the listed tables found in an
     * SQL source of the app's bundled databases (path relative to the seed), so the server serves the same
     * configuration; the app's column _IsNull is the attribute IsNull here.
     */
    public static void bundled(Connection c, String file, String tables) throws IOException, SQLException {
        List<String> wanted = Arrays.asList(tables.toLowerCase().split(","));
        for (String statement : Files.readString(seedDir.resolve(file)).split(";\\s*\\n")) {
            String sql = statement.replaceAll("(?m)^--.*$", "").trim();
            Matcher m = INSERT.matcher(sql);
            if (m.lookingAt() && wanted.contains(m.group(1).toLowerCase())) {
                try (Statement st = c.createStatement()) { st.execute(sql.replace("_IsNull", "IsNull")); }
            }
        }
    }

    /** Called by the seed (CALL FORM_TABLES()): a data table, id plus one column per field, for each defined form that has none. */
    public static void formTables(Connection c) throws SQLException {
        Map<String, Map<String, String>> forms = new LinkedHashMap<>();
        try (Statement st = c.createStatement(); ResultSet r = st.executeQuery(
                "SELECT f.formName, d.name FROM OaDefineForm f LEFT JOIN OaDefineFields d ON d.formName = f.formName")) {
            while (r.next()) {
                Map<String, String> fields = forms.computeIfAbsent(r.getString(1), k -> new LinkedHashMap<>());
                String name = r.getString(2);
                if (name != null && !name.isEmpty() && !name.equalsIgnoreCase("id")) fields.putIfAbsent(name.toLowerCase(), name);
            }
        }
        for (Map.Entry<String, Map<String, String>> form : forms.entrySet()) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + q(form.getKey()) + " (id BIGINT PRIMARY KEY");
            for (String field : form.getValue().values()) sql.append(", ").append(q(field)).append(" VARCHAR");
            try (Statement st = c.createStatement()) { st.execute(sql.append(')').toString()); }
        }
    }

    void listen(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        http.createContext("/", x -> {
            try {
                serve(port, x);
            } catch (Throwable t) {
                t.printStackTrace();
                text(x, 200, "fail:" + t.getMessage());
            } finally {
                x.close();
            }
        });
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    void serve(int port, HttpExchange x) throws Exception {
        String path = x.getRequestURI().getRawPath();
        String page = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
        byte[] body = x.getRequestBody().readAllBytes();
        System.out.println(x.getRequestMethod() + " :" + port + path);
        synchronized (db) {
            if (path.startsWith("/document/") && port != UPDATE_PORT) { file(x, decode(path.substring(10), false)); return; }
            if (port == DOCUMENT_PORT && path.equals("/news/getNews")) { news(x, params(x.getRequestURI().getRawQuery(), false, new LinkedHashMap<>())); return; }
            if (port == DOCUMENT_PORT) { file(x, decode(path.substring(1), false)); return; }
            if (path.startsWith("/apk/") && port == UPDATE_PORT) { file(x, decode(page, false)); return; }
            if ((port == UPDATE_PORT) != page.equals("updateapk.aspx")) { text(x, 404, "fail:no page " + path); return; }
            // loopj encodes spaces as '+' (getformdata3 query, form bodies not starting with '&'); hand-built text is sent raw
            String text = page.equals("uploadfile.aspx") ? "" : new String(body, StandardCharsets.UTF_8);
            Map<String, String> p = params(x.getRequestURI().getRawQuery(), page.equals("getformdata3.aspx"), new LinkedHashMap<>());
            params(text, !text.startsWith("&"), p);
            String out = switch (page) {
                case "userlogin.aspx" -> login(p);
                case "getmenu.aspx" -> menus();
                case "getformdefine.aspx" -> formDefines(p.getOrDefault("formname", "ALL"));
                case "getbutton.aspx" -> elements("OaButton", "Button", "title");
                case "getautservice.aspx" -> elements("OaService", "service", "");
                case "getformdata.aspx" -> formData(p);
                case "getimage.aspx" -> elements("OaImage", "image", null);
                case "getdatareplacer.aspx" -> replacers();
                case "getformdata3.aspx" -> rows(p);
                case "submitdata.aspx" -> submit(p);
                case "userregister.aspx" -> register(p);
                case "updatepwd.aspx" -> password(p);
                case "uploadfile.aspx" -> upload(p, body);
                case "updateapk.aspx" -> apk(p);
                case "sendsms.aspx" -> sms(p);
                case "ebusinessorderhandle.aspx" -> track(p);
                case "access_token" -> path.equals("/sns/oauth2/access_token") ? weChatToken(p) : null;
                case "userinfo" -> path.equals("/sns/userinfo") ? weChatUser(p) : null;
                default -> null;
            };
            text(x, out == null ? 404 : 200, out == null ? "fail:no page " + path : out);
        }
    }

    // ---------------------------------------------------------------- pages

    /** userLogin.aspx: "<userid>&<UserName>" for a known user/password (and company), else "fail:...". */
    String login(Map<String, String> p) throws SQLException {
        String company = p.getOrDefault("company_id", "");
        try (ResultSet r = query("SELECT Id, UserName FROM \"User\" WHERE UserName = ? AND UserPassword = ?"
                + (company.isEmpty() ? "" : " AND Company_Id = ?"), p.get("username"), p.get("password"), company)) {
            return r.next() ? r.getString(1) + "&" + r.getString(2) : "fail:用户名或密码错误";
        }
    }

    /** The access tokens handed out by the WeChat sign-in pages, each to the openid it belongs to. */
    final Map<String, String> weChatTokens = new LinkedHashMap<>();

    /**
     * WeChat sign-in stand-in (api.weixin.qq.com, to which the app's yd.wx.api setting points here):
     * sns/oauth2/access_token trades the code the WeChat app handed out for a token of the plain identity
     * openid "o<code>"; errcode 40029 for a code that is not a plain word, or no appid.
     */
    String weChatToken(Map<String, String> p) {
        String code = p.getOrDefault("code", "");
        if (!code.matches("\\w+") || p.getOrDefault("appid", "").isEmpty()) return "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
        String openid = "o" + code, token = java.util.UUID.randomUUID().toString().replace("-", "");
        weChatTokens.put(token, openid);
        return "{\"access_token\":\"" + token + "\",\"expires_in\":7200,\"openid\":\"" + openid
                + "\",\"scope\":\"snsapi_userinfo\"}";
    }

    /** WeChat sign-in stand-in: sns/userinfo for a token handed out to the openid "o<code>": unionid "wx<code>"; else errcode 40001. */
    String weChatUser(Map<String, String> p) {
        String openid = p.getOrDefault("openid", "");
        if (openid.isEmpty() || !openid.equals(weChatTokens.get(p.getOrDefault("access_token", "")))) {
            return "{\"errcode\":40001,\"errmsg\":\"invalid credential\"}";
        }
        return "{\"openid\":\"" + openid + "\",\"nickname\":\"微信用户\",\"headimgurl\":\"\",\"unionid\":\"wx"
                + openid.substring(1) + "\"}";
    }

    /** getMenu.aspx: one <menu name="MenuName"> per menu page holding its <menuitem ...>title</menuitem>. */
    String menus() throws SQLException {
        Map<String, StringBuilder> pages = new LinkedHashMap<>();
        try (ResultSet r = query("SELECT * FROM OaMenu")) {
            while (r.next()) pages.computeIfAbsent(nz(r.getString("MenuName")), k -> new StringBuilder())
                    .append(element("menuitem", r, "title", "MenuName"));
        }
        StringBuilder b = new StringBuilder();
        pages.forEach((name, items) -> b.append("<menu name=\"").append(esc(name)).append("\">").append(items).append("</menu>"));
        return b.toString();
    }

    /** getFormDefine.aspx: <form name=...>&lt;field .../&gt;...</form> for all forms or the named ones. */
    String formDefines(String names) throws SQLException {
        StringBuilder b = new StringBuilder();
        List<String> wanted = Arrays.asList(names.toLowerCase().split(","));
        try (ResultSet f = query("SELECT * FROM OaDefineForm")) {
            while (f.next()) {
                String form = f.getString("formName");
                if (!names.equalsIgnoreCase("ALL") && !wanted.contains(nz(form).toLowerCase())) continue;
                b.append("<form name=\"").append(esc(form)).append('"').append(attributes(f, "formName")).append('>');
                try (ResultSet d = query("SELECT * FROM OaDefineFields WHERE formName = ?", form)) {
                    while (d.next()) b.append(element("field", d, null, "formName"));
                }
                b.append("</form>");
            }
        }
        return b.toString();
    }

    /** getButton/getAutService/getImage.aspx: one element per row of the table. */
    String elements(String table, String tag, String text) throws SQLException {
        StringBuilder b = new StringBuilder();
        try (ResultSet r = query("SELECT * FROM " + q(table))) {
            while (r.next()) b.append(element(tag, r, text));
        }
        return b.toString();
    }

    /** getDataReplacer.aspx: <dataReplacer name ClassName>before#after[#classNum]##...</dataReplacer> per list. */
    String replacers() throws SQLException {
        Map<List<String>, List<String>> lists = new LinkedHashMap<>();
        try (ResultSet r = query("SELECT * FROM OaReplacer")) {
            while (r.next()) {
                String item = nz(r.getString("BeforeVolue")) + "#" + nz(r.getString("AfterVolue"));
                if (r.getString("ClassNum") != null) item += "#" + r.getString("ClassNum");
                lists.computeIfAbsent(List.of(nz(r.getString("name")), nz(r.getString("ClassName"))), k -> new ArrayList<>()).add(item);
            }
        }
        StringBuilder b = new StringBuilder();
        lists.forEach((k, items) -> b.append("<dataReplacer name=\"").append(esc(k.get(0))).append("\" ClassName=\"")
                .append(esc(k.get(1))).append("\">").append(esc(String.join("##", items))).append("</dataReplacer>"));
        return b.toString();
    }

    /**
     * getFormData.aspx: the records of all defined forms (formName empty or ALL) or of the listed ones. With
     * updateType=Update only records created or changed since this user's last download of that form.
     */
    String formData(Map<String, String> p) throws SQLException {
        String names = p.getOrDefault("formname", "");
        List<String> forms = new ArrayList<>();
        if (names.isEmpty() || names.equalsIgnoreCase("ALL")) {
            try (ResultSet r = query("SELECT formName FROM OaDefineForm")) { while (r.next()) forms.add(r.getString(1)); }
        } else for (String f : names.split(",")) if (!f.trim().isEmpty()) forms.add(f.trim());
        boolean onlyChanged = "update".equalsIgnoreCase(p.get("updatetype"));
        String user = p.getOrDefault("userid", "");
        long version = count("SELECT COALESCE(MAX(ver), 0) FROM OaChange");
        StringBuilder b = new StringBuilder();
        for (String form : forms) {
            if (columns(form) == null) continue;
            try (ResultSet r = query("SELECT * FROM " + q(form) + (onlyChanged ? " WHERE id IN (SELECT id FROM OaChange WHERE formName = ?1 "
                    + "AND ver > COALESCE((SELECT ver FROM OaSync WHERE userid = ?2 AND formName = ?1), 0))" : ""), form.toLowerCase(), user)) {
                while (r.next()) b.append(record(form, r));
            }
            update("MERGE INTO OaSync (userid, formName, ver) KEY(userid, formName) VALUES (?, ?, ?)", user, form.toLowerCase(), version);
        }
        return b.toString();
    }

    /** getformdata3.aspx: "v1&v2╝v1&v2╚col1,col2" for the rows of formName matching condition, extra pairs and fuzzy text, paged. */
    String rows(Map<String, String> p) throws SQLException {
        String form = p.getOrDefault("formname", "");
        Map<String, String> cols = columns(form);
        if (cols == null) return "";
        List<Object> args = new ArrayList<>();
        List<String> where = filters(form, cols, p, args, false);
        String fuzzy = p.getOrDefault("indistinctsearch", "");
        if (!fuzzy.isEmpty()) {
            List<String> any = new ArrayList<>();
            for (String c : cols.values()) { any.add("CAST(" + q(c) + " AS VARCHAR) LIKE ?"); args.add("%" + fuzzy + "%"); }
            where.add("(" + String.join(" OR ", any) + ")");
        }
        String condition = p.getOrDefault("condition", "").trim(), order = "";
        if (condition.length() >= 2 && condition.startsWith("'") && condition.endsWith("'")) condition = condition.substring(1, condition.length() - 1).trim();
        // the views name their columns plainly: the aliases are dropped outside quoted text
        String[] quoted = condition.split("'", -1);
        for (int i = 0; i < quoted.length; i += 2) quoted[i] = QUALIFIER.matcher(quoted[i]).replaceAll("");
        condition = String.join("'", quoted);
        Matcher m = ORDER_BY.matcher(condition);
        if (m.find()) { order = " " + condition.substring(m.start()); condition = condition.substring(0, m.start()).trim(); }
        if (!condition.isEmpty()) where.add(0, "(" + condition + ")");
        int start = number(p.get("startrowno")), count = number(p.get("rowcount"));
        String sql = "SELECT * FROM " + q(form)
                + (where.isEmpty() ? "" : " WHERE " + String.join(" AND ", where)) + order + (start > 1 ? " OFFSET " + (start - 1) + " ROWS" : "") + (count > 0 ? " FETCH NEXT " + count + " ROWS ONLY" : "");
        List<String> rows = new ArrayList<>(), names = new ArrayList<>();
        try (ResultSet r = query(sql, args.toArray())) {
            ResultSetMetaData md = r.getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++) names.add(md.getColumnLabel(i));
            while (r.next()) {
                List<String> values = new ArrayList<>();
                for (int i = 1; i <= names.size(); i++) values.add(nz(r.getString(i)));
                rows.add(String.join("&", values));
            }
        }
        return String.join("╝", rows) + "╚" + String.join(",", names);
    }

    /**
     * submitData.aspx: with page=a,b a search ("<pagecount>n</pagecount><formData...>" or "nodata:"); otherwise
     * deletes (showType containing "delete"), modifies (the id names a record) or creates a record (new key in [id]).
     */
    String submit(Map<String, String> p) throws SQLException {
        String form = p.getOrDefault("formname", "");
        if (form.equalsIgnoreCase("loginMiddleTable")) return thirdPartyLogin(p);
        Map<String, String> cols = columns(form);
        if (cols == null || !cols.containsKey("id")) return "fail:没有表单" + form;
        if (p.containsKey("page")) return search(form, cols, p);
        String table = q(form), key = q(cols.get("id")), id = p.getOrDefault("id", "").trim();
        boolean exists = id.matches("-?\\d+") && count("SELECT COUNT(*) FROM " + table + " WHERE " + key + " = ?", id) > 0;
        if (p.getOrDefault("showtype", "").toLowerCase().contains("delete")) {
            return exists && update("DELETE FROM " + table + " WHERE " + key + " = ?", id) == 1 ? "success(删除成功)[" + id + "]" : "fail:没有记录" + id;
        }
        List<String> names = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (e.getKey().equals("id") || !cols.containsKey(e.getKey())) continue;
            names.add(q(cols.get(e.getKey())));
            args.add(e.getValue().isEmpty() ? null : e.getValue());
        }
        try {
            if (exists) {
                if (!names.isEmpty()) {
                    args.add(id);
                    update("UPDATE " + table + " SET " + String.join(" = ?, ", names) + " = ? WHERE " + key + " = ?", args.toArray());
                }
            } else {
                if (!id.matches("\\d+")) id = String.valueOf(count("SELECT COALESCE(MAX(" + key + "), 0) + 1 FROM " + table));
                names.add(0, key);
                args.add(0, id);
                update("INSERT INTO " + table + " (" + String.join(", ", names) + ") VALUES (" + "?, ".repeat(names.size() - 1) + "?)", args.toArray());
            }
        } catch (java.sql.SQLIntegrityConstraintViolationException e) {
            return "fail:记录重复，提交失败";
        }
        update("MERGE INTO OaChange (formName, id, ver) KEY(formName, id) VALUES (?, ?, (SELECT COALESCE(MAX(ver), 0) + 1 FROM OaChange))", form.toLowerCase(), id);
        // the id first: the classic master-detail entry takes the master's id as the text from the 9th character to the first "]",
        // and (SubmitData posts, which carry interactiveLatitude) clears its drafts when the reply's first 7 characters read 数据提交成功！
        // and fetches the changed records of a defined form named after "[[refreshData@" (getFormData.aspx, updateType=Update)
        return (p.containsKey("interactivelatitude") ? "数据提交成功！[" : "success[") + id + "](" + (exists ? "修改成功" : "提交成功") + ")"
                + (p.containsKey("interactivelatitude") && count("SELECT COUNT(*) FROM OaDefineForm WHERE formName = ?", form) > 0 ? "[[refreshData@" + form : "");
    }

    /** The search of submitData.aspx: field=value pairs filter (text fields by LIKE, "a&b" as a range), page=a,b picks rows a..b. */
    String search(String form, Map<String, String> cols, Map<String, String> p) throws SQLException {
        List<Object> args = new ArrayList<>();
        List<String> where = filters(form, cols, p, args, true);
        String sql = "SELECT * FROM " + q(form) + (where.isEmpty() ? "" : " WHERE " + String.join(" AND ", where));
        long total = count(sql.replace("SELECT *", "SELECT COUNT(*)"), args.toArray());
        String[] page = p.get("page").split(",");
        int from = Math.max(1, number(page[0])), to = page.length > 1 ? number(page[1]) : from;
        StringBuilder b = new StringBuilder();
        try (ResultSet r = query(sql + " OFFSET " + (from - 1) + " ROWS FETCH NEXT " + Math.max(1, to - from + 1) + " ROWS ONLY", args.toArray())) {
            while (r.next()) b.append(record(form, r, "_"));
        }
        return b.length() == 0 ? "nodata:" : "<pagecount>" + total + "</pagecount>" + b;
    }

    /**
     * submitData.aspx, formName loginMiddleTable (OtherLoginActivity after a QQ/Weibo/WeChat sign-in): the account
     * named by that id, password 123 as LoginBiz.OtherLogin logs in with, is made on the first sign-in; while it has
     * no mobile the reply asks for one ("请填写手机") and names the account in {userid=..} for the binding upload.
     */
    String thirdPartyLogin(Map<String, String> p) throws SQLException {
        String id = p.getOrDefault("qqid", ""), mobile = p.getOrDefault("mobile", "");
        if (id.isEmpty()) id = p.getOrDefault("wbid", "");
        if (id.isEmpty()) id = p.getOrDefault("wxid", "");
        if (id.isEmpty()) return "fail:没有第三方账号";
        long user;
        try (ResultSet r = query("SELECT Id, Mobile FROM \"User\" WHERE UserName = ?", id)) {
            if (r.next()) {
                user = r.getLong(1);
                if (r.getString(2) != null) return "success(登录成功){userid=" + user + "}";
            } else {
                user = count("SELECT COALESCE(MAX(Id), 0) + 1 FROM \"User\"");
                update("INSERT INTO \"User\" (Id, Company_Id, UserName, UserPassword, Mobile, NickName) VALUES (?, ?, ?, '123', ?, ?)",
                        user, p.getOrDefault("company_id", ""), id, mobile.isEmpty() ? null : mobile, p.get("nickname"));
                if (!mobile.isEmpty()) return "success(登录成功){userid=" + user + "}";
            }
        }
        return "success(请填写手机){userid=" + user + "}";
    }

    /** userRegister.aspx: a new User record unless the UserName is taken. */
    String register(Map<String, String> p) throws SQLException {
        String name = p.getOrDefault("username", "");
        if (name.isEmpty()) return "fail:请填写用户名";
        if (count("SELECT COUNT(*) FROM \"User\" WHERE UserName = ?", name) > 0) return "该账号已存在";
        p.put("formname", "User");
        String reply = submit(p);
        return reply.replace("提交成功", "注册成功");
    }

    /**
     * UpdatePwd.aspx: 1 changed, 2 failed, 3 wrong old password. With oldpwd the user is the userid's; without it
     * (reset after the phone was checked by SMS on the device) the user whose Mobile or UserName is the Mobile given.
     */
    String password(Map<String, String> p) throws SQLException {
        String pwd = p.getOrDefault("pwd", ""), old = p.get("oldpwd");
        try (ResultSet r = query("SELECT Id, UserPassword FROM \"User\" WHERE " + (old != null ? "CAST(Id AS VARCHAR) = ?1" : "Mobile = ?1 OR UserName = ?1"),
                old != null ? p.getOrDefault("userid", "") : p.getOrDefault("mobile", ""))) {
            if (pwd.isEmpty() || !r.next()) return "2";
            if (old != null && !nz(r.getString(2)).equals(old)) return "3";
            return update("UPDATE \"User\" SET UserPassword = ? WHERE Id = ?", pwd, r.getLong(1)) == 1 ? "1" : "2";
        }
    }

    /** uploadFile.aspx: stores the raw body under fileName (made unique) and returns the stored name. */
    String upload(Map<String, String> p, byte[] body) throws SQLException {
        if (body.length == 0) return "Fail";
        String name = p.getOrDefault("filename", "").replaceAll(".*[/\\\\]", "");
        if (name.isEmpty()) name = "upload.bin";
        String stored = name;
        for (int i = 1; count("SELECT COUNT(*) FROM OaDocument WHERE name = ?", stored) > 0; i++) stored = i + "_" + name;
        update("INSERT INTO OaDocument (name, data, userid) VALUES (?, ?, ?)", stored, body, p.get("userid"));
        return stored;
    }

    /** updateAPK.aspx: the file name of the newest OaApk record with a higher verCode, or empty for no update. */
    String apk(Map<String, String> p) throws SQLException {
        String code = p.getOrDefault("vercode", "");
        try (ResultSet r = query("SELECT fileName FROM OaApk WHERE verCode > ? ORDER BY verCode DESC FETCH FIRST ROW ONLY",
                code.matches("\\d+") ? code : "0")) {
            return r.next() ? nz(r.getString(1)) : "";
        }
    }

    /** SMS gateway (settings crSMSaspx/ztSMSaspx pointing here): keeps the message in OaSms and answers as each gateway does. */
    String sms(Map<String, String> p) throws SQLException {
        String mobile = p.getOrDefault("mobile", ""), content = p.getOrDefault("content", p.getOrDefault("msg", ""));
        if (mobile.isEmpty() || content.isEmpty()) return "fail:mobile or content missing";
        long id = count("SELECT COALESCE(MAX(id), 0) + 1 FROM OaSms");
        update("INSERT INTO OaSms (id, mobile, content, sendTime) VALUES (?, ?, ?, LOCALTIMESTAMP(0))", id, mobile, content);
        return p.containsKey("name") ? "0," + id + ",提交成功" : "1," + id;
    }

    /**
     * The parcel tracking query (Kdniao's EbusinessOrderHandle.aspx, RequestType 1002): RequestData names ShipperCode and
     * LogisticCode; the answer is its JSON with State (2 on the way, 3 signed) and the Traces of LogisticsTrace, oldest first.
     */
    String track(Map<String, String> p) throws SQLException {
        Matcher m = Pattern.compile("'ShipperCode':'([^']*)','LogisticCode':'([^']*)'").matcher(p.getOrDefault("requestdata", ""));
        if (!m.find()) return "{\"Success\":false,\"Reason\":\"RequestData\"}";
        StringBuilder traces = new StringBuilder();
        String state = "0";
        try (ResultSet r = query("SELECT State, AcceptTime, AcceptStation FROM LogisticsTrace WHERE ShipperCode = ? AND LogisticCode = ? ORDER BY AcceptTime", m.group(1), m.group(2))) {
            while (r.next()) {
                state = r.getString(1);
                traces.append(traces.length() == 0 ? "" : ",").append("{\"AcceptTime\":\"").append(r.getString(2)).append("\",\"AcceptStation\":\"").append(r.getString(3)).append("\"}");
            }
        }
        return "{\"EBusinessID\":\"" + p.getOrDefault("ebusinessid", "") + "\",\"ShipperCode\":\"" + m.group(1) + "\",\"LogisticCode\":\"" + m.group(2)
                + "\",\"Success\":" + (traces.length() > 0) + ",\"State\":\"" + state + "\",\"Traces\":[" + traces + "]}";
    }

    /** The news page of the document server (/news/getNews?id=n): the news record as HTML. */
    void news(HttpExchange x, Map<String, String> p) throws Exception {
        try (ResultSet r = query("SELECT title, msg, addtime FROM news WHERE Id = ?", p.getOrDefault("id", ""))) {
            if (!r.next()) { text(x, 404, "fail:no news"); return; }
            reply(x, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(r.getString(1)) + "</title></head><body><h3>"
                    + esc(r.getString(1)) + "</h3><p>" + esc(r.getString(3)) + "</p><p>" + esc(r.getString(2)) + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** /document/<name> and /apk/<ver>/<name>: the stored bytes, 404 when there is no such file. */
    void file(HttpExchange x, String name) throws Exception {
        try (ResultSet r = query("SELECT data FROM OaDocument WHERE name = ?", name)) {
            if (!r.next()) { text(x, 404, "fail:no file " + name); return; }
            String type = URLConnection.guessContentTypeFromName(name);
            reply(x, 200, type == null ? "application/octet-stream" : type, r.getBytes(1));
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Conditions for the request's pairs that name a column (not the control parameters). */
    List<String> filters(String form, Map<String, String> cols, Map<String, String> p, List<Object> args, boolean search) throws SQLException {
        List<String> where = new ArrayList<>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            String col = cols.get(e.getKey()), v = e.getValue();
            if (col == null || CONTROL.contains(e.getKey()) || v.isEmpty()) continue;
            if (search && v.contains("&")) {
                where.add(q(col) + " BETWEEN ? AND ?");
                args.addAll(Arrays.asList(v.split("&", 2)));
            } else if (search && count("SELECT COUNT(*) FROM OaDefineFields WHERE formName = ? AND name = ? AND LOWER(type) LIKE '%text'", form, col) > 0) {
                where.add(q(col) + " LIKE ?");
                args.add("%" + v + "%");
            } else {
                where.add(q(col) + " = ?");
                args.add(v);
            }
        }
        return where;
    }

    /** A record in the download format: <formData formName id><field name value/>...</formData>. */
    static String record(String form, ResultSet r) throws SQLException {
        return record(form, r, "");
    }

    /** The same with the field names prefixed (the search reply names them as the classic screens' columns, "_" + field). */
    static String record(String form, ResultSet r, String prefix) throws SQLException {
        ResultSetMetaData md = r.getMetaData();
        StringBuilder b = new StringBuilder("<formData formName=\"" + esc(form) + "\" id=\"" + esc(r.getString("id")) + "\">");
        for (int i = 1; i <= md.getColumnCount(); i++) {
            if (!md.getColumnLabel(i).equalsIgnoreCase("id"))
                b.append("<field name=\"").append(prefix).append(esc(md.getColumnLabel(i))).append("\" value=\"").append(esc(r.getString(i))).append("\"/>");
        }
        return b.append("</formData>").toString();
    }

    /** <tag a="..">text</tag> from the row's columns; text null gives a self-closing element, "" an empty one. */
    static String element(String tag, ResultSet r, String text, String... skip) throws SQLException {
        String[] all = Arrays.copyOf(skip, skip.length + 1);
        all[skip.length] = text;
        String open = "<" + tag + attributes(r, all);
        return text == null ? open + "/>" : open + ">" + (text.isEmpty() ? "" : esc(r.getString(text))) + "</" + tag + ">";
    }

    static String attributes(ResultSet r, String... skip) throws SQLException {
        ResultSetMetaData md = r.getMetaData();
        StringBuilder b = new StringBuilder();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            String c = md.getColumnLabel(i);
            if (Arrays.stream(skip).noneMatch(c::equalsIgnoreCase)) b.append(' ').append(c).append("=\"").append(esc(r.getString(i))).append('"');
        }
        return b.toString();
    }

    /** Lower-cased name to column label of the table, or null when there is no such table. */
    Map<String, String> columns(String table) {
        if (table == null || table.isEmpty()) return null;
        try (ResultSet r = query("SELECT * FROM " + q(table) + " WHERE 1 = 0")) {
            Map<String, String> cols = new LinkedHashMap<>();
            for (int i = 1; i <= r.getMetaData().getColumnCount(); i++) cols.put(r.getMetaData().getColumnLabel(i).toLowerCase(), r.getMetaData().getColumnLabel(i));
            return cols;
        } catch (SQLException e) {
            return null;
        }
    }

    ResultSet query(String sql, Object... args) throws SQLException {
        PreparedStatement st = prepare(sql, args);
        st.closeOnCompletion();
        return st.executeQuery();
    }

    int update(String sql, Object... args) throws SQLException {
        try (PreparedStatement st = prepare(sql, args)) { return st.executeUpdate(); }
    }

    long count(String sql, Object... args) throws SQLException {
        try (ResultSet r = query(sql, args)) { return r.next() ? r.getLong(1) : 0; }
    }

    PreparedStatement prepare(String sql, Object... args) throws SQLException {
        PreparedStatement st = db.prepareStatement(sql);
        for (int i = 0; i < st.getParameterMetaData().getParameterCount(); i++) st.setObject(i + 1, i < args.length ? args[i] : null);
        return st;
    }

    /** Splits on '&' and the first '='; a piece without '=' belongs to the previous value (raw "a&b"). First name wins. */
    static Map<String, String> params(String s, boolean plusIsSpace, Map<String, String> p) {
        if (s == null) return p;
        String last = null;
        for (String piece : s.split("&")) {
            int eq = piece.indexOf('=');
            if (eq < 0) {
                if (last != null && !piece.isEmpty()) p.put(last, p.get(last) + "&" + decode(piece, plusIsSpace));
                continue;
            }
            String name = decode(piece.substring(0, eq), plusIsSpace).trim().toLowerCase();
            last = name.isEmpty() || p.containsKey(name) ? null : name;
            if (last != null) p.put(name, decode(piece.substring(eq + 1), plusIsSpace));
        }
        return p;
    }

    /** Decodes the valid %XX sequences as UTF-8 bytes and keeps everything else as it came. */
    static String decode(String s, boolean plusIsSpace) {
        byte[] in = s.getBytes(StandardCharsets.UTF_8), out = new byte[in.length];
        int n = 0;
        for (int i = 0; i < in.length; i++) {
            int hi = i + 2 < in.length ? Character.digit(in[i + 1], 16) : -1, lo = hi >= 0 ? Character.digit(in[i + 2], 16) : -1;
            if (in[i] == '%' && lo >= 0) { out[n++] = (byte) (hi * 16 + lo); i += 2; }
            else out[n++] = plusIsSpace && in[i] == '+' ? (byte) ' ' : in[i];
        }
        return new String(out, 0, n, StandardCharsets.UTF_8);
    }

    static void text(HttpExchange x, int code, String s) throws IOException {
        reply(x, code, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    static void reply(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) x.getResponseBody().write(body);
    }

    static String esc(String s) {
        return nz(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("\r", "").replace("\n", "&#10;");
    }

    static String nz(String s) { return s == null ? "" : s; }

    static String q(String name) { return "\"" + name.replace("\"", "\"\"") + "\""; }

    static int number(String s) {
        try { return Integer.parseInt(nz(s).trim()); } catch (NumberFormatException e) { return 0; }
    }
}
