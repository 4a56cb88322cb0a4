/*
 * Stand-in for the recipe backend (the server the app's AQueryClient and SyncService talk to).
 * JDK only. Answers every request from the data files under data/ (catalogue.json and one
 * versions/<n>.json per recipe version) and the images and manual under files/, filtered by the
 * request's company, group, category, product, language and current version.
 *
 * Run from the project root:  java stubs/server/RecipeServer.java [port]
 * Port: argument, else -Drecipe.server.port, else RECIPE_SERVER_PORT, else 8089 (localhost only).
 * Directory holding data/ and files/: -Drecipe.server.dir, else RECIPE_SERVER_DIR, else
 * stubs/server (relative to the working directory).
 *
 * Served (all GET; parameters are path segments, "-token" is a lone segment):
 *   /getProductCategories/company-id/C/group-id/G/locale/L/
 *   /getProducts/company-id/C/group-id/G/category-id/K/locale/L/                     (Basic auth)
 *   /getProduct/company-id/C/group-id/G/category-id/K/locale/L/product-id/P/          (Basic auth)
 *   /synch/company-id/C/group-id/G/locale/L/product-id/P/current-version/N/-token/device-type/D/
 *   /synchGlobal/company-id/C/group-id/G/locale/L/product-id/P/-token/device-type/D/
 *   /sync/C/G/P/L/<n>.json          version n as a delta for one product and language
 *   /sync/C/G/P/L/global-<n>.json   everything up to version n for one product and language
 *   /files/<name>                   images and the manual
 *   /share/L/<recipe id>            the page a shared recipe link opens
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecipeServer {

    static final Pattern LOCALE = Pattern.compile("[a-z]{2}_[A-Z]{2,3}");
    static final Pattern VERSION_FILE = Pattern.compile("(global-)?(\\d+)\\.json");

    static Path dir;

    public static void main(String[] args) throws IOException {
        String port = args.length > 0 ? args[0] : System.getProperty("recipe.server.port", System.getenv("RECIPE_SERVER_PORT"));
        String root = System.getProperty("recipe.server.dir", System.getenv("RECIPE_SERVER_DIR"));
        dir = Paths.get(root != null ? root : "stubs/server").toAbsolutePath().normalize();
        if (!Files.isRegularFile(dir.resolve("data/catalogue.json")))
            throw new IOException("no data/catalogue.json under " + dir);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                port != null ? Integer.parseInt(port) : 8089), 0);
        server.createContext("/", RecipeServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("Recipe backend stand-in on http://" + server.getAddress().getHostString() + ":"
                + server.getAddress().getPort() + "/ serving " + dir);
    }

    /** An answer that is not 200, with its status. */
    static class Failure extends Exception {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] body = null;
        String type = "application/json; charset=utf-8";
        try {
            if (!ex.getRequestMethod().equals("GET")) throw new Failure(405, "GET only");
            List<String> seg = new ArrayList<>();
            for (String s : ex.getRequestURI().getPath().split("/")) if (!s.isEmpty()) seg.add(s);
            if (seg.isEmpty()) throw new Failure(404, "no service");
            Map<String, String> p = params(seg);
            Map<String, Object> cat = object(read("data/catalogue.json"));
            Object answer;
            switch (seg.get(0)) {
                case "getProductCategories":
                    answer = map("categories", productCategories(cat, need(p, "company-id"), need(p, "group-id"), need(p, "locale")));
                    break;
                case "getProducts":
                    authorize(ex, cat, need(p, "company-id"), need(p, "group-id"));
                    answer = map("products", products(cat, p.get("company-id"), p.get("group-id"), need(p, "category-id"), need(p, "locale"), null));
                    break;
                case "getProduct": {
                    authorize(ex, cat, need(p, "company-id"), need(p, "group-id"));
                    List<Object> found = products(cat, p.get("company-id"), p.get("group-id"), need(p, "category-id"), need(p, "locale"), need(p, "product-id"));
                    if (found.isEmpty()) throw new Failure(404, "no such product");
                    answer = found.get(0);
                    break;
                }
                case "synch":
                    answer = map("versions", versions(cat, need(p, "company-id"), need(p, "group-id"), need(p, "product-id"), need(p, "locale"), Integer.parseInt(need(p, "current-version"))));
                    break;
                case "synchGlobal":
                    answer = map("versions", versions(cat, need(p, "company-id"), need(p, "group-id"), need(p, "product-id"), need(p, "locale"), -1));
                    break;
                case "sync":
                    answer = versionFile(cat, seg, host(ex));
                    break;
                case "share":
                    if (seg.size() != 3) throw new Failure(404, "no such page");
                    body = sharePage(cat, seg.get(1), seg.get(2)).getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                    answer = null;
                    break;
                case "files": {
                    Path file = file(ex.getRequestURI().getPath());
                    if (file == null) throw new Failure(404, "no such file");
                    String name = file.getFileName().toString();
                    type = name.endsWith(".png") ? "image/png" : name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
                    body = Files.readAllBytes(file);
                    answer = null;
                    break;
                }
                default:
                    throw new Failure(404, "unknown service " + seg.get(0));
            }
            if (body == null) body = Json.write(answer).getBytes(StandardCharsets.UTF_8);
        } catch (Failure f) {
            status = f.status;
            type = "application/json; charset=utf-8";
            if (status == 401) ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"recipes\"");
            body = Json.write(map("errorCode", String.valueOf(status), "errorKey", f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = e instanceof NumberFormatException ? 400 : 500;
            type = "application/json; charset=utf-8";
            if (status == 500) e.printStackTrace();
            body = Json.write(map("errorCode", String.valueOf(status), "errorKey", String.valueOf(e.getMessage()))).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println(status + " " + ex.getRequestURI() + " (" + body.length + " bytes)");
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Segments after the service name come as name/value pairs; "-token" stands alone. */
    static Map<String, String> params(List<String> seg) {
        Map<String, String> p = new LinkedHashMap<>();
        for (int i = 1; i < seg.size(); i++) {
            if (seg.get(i).equals("-token")) continue;
            if (i + 1 < seg.size()) p.put(seg.get(i), seg.get(++i));
        }
        return p;
    }

    static String need(Map<String, String> p, String name) throws Failure {
        String v = p.get(name);
        if (v == null) throw new Failure(400, "missing " + name);
        return v;
    }

    static void authorize(HttpExchange ex, Map<String, Object> cat, String company, String group) throws Failure {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Basic ")) {
            String pair;
            try {
                pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                throw new Failure(401, "unauthorized");
            }
            for (Object a : list(cat.get("accounts"))) {
                Map<String, Object> account = object(a);
                if (company.equals(account.get("company")) && group.equals(account.get("group"))
                        && pair.equals(account.get("username") + ":" + account.get("password")))
                    return;
            }
        }
        throw new Failure(401, "unauthorized");
    }

    static String host(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
    }

    // ---------------------------------------------------------------- catalogue

    /** The product categories of a company and group. */
    static List<Object> productCategories(Map<String, Object> cat, String company, String group, String locale) {
        List<Object> out = new ArrayList<>();
        for (Object c : list(cat.get("categories"))) {
            Map<String, Object> category = object(c);
            if (company.equals(category.get("company")) && group.equals(category.get("group")))
                out.add(productCategory(cat, category, locale));
        }
        return out;
    }

    static Map<String, Object> productCategory(Map<String, Object> cat, Map<String, Object> category, String locale) {
        Map<String, Object> out = map("identifier", category.get("identifier"), "locale", locale,
                "title", localize(cat, category.get("title"), locale), "image", category.get("image"));
        fileInfo(out, "image", "imageSize", "imageTimeStamp");
        return out;
    }

    /** Products of one category of a company and group; productId null means all of them. */
    static List<Object> products(Map<String, Object> cat, String company, String group, String categoryId, String locale, String productId) throws Exception {
        Map<String, Object> category = null;
        for (Object c : productCategories(cat, company, group, locale))
            if (categoryId.equals(object(c).get("identifier"))) category = object(c);
        List<Object> out = new ArrayList<>();
        if (category == null) return out;
        for (Object o : list(cat.get("products"))) {
            Map<String, Object> product = object(o);
            if (!categoryId.equals(product.get("category")) || (productId != null && !productId.equals(product.get("identifier"))))
                continue;
            Map<String, Object> answer = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : product.entrySet())
                if (!e.getKey().equals("category")) answer.put(e.getKey(), localize(cat, e.getValue(), locale));
            answer.put("locale", locale);
            fileInfo(answer, "image", "imageSize", "imageTimeStamp");
            fileInfo(answer, "imageThumb", "imageThumbSize", "imageThumbTimeStamp");
            fileInfo(answer, "Manual", null, "ManualTimeStamp");
            List<Object> locales = new ArrayList<>();
            for (Object l : list(cat.get("locales")))
                if (!state(Integer.MAX_VALUE, (String) product.get("identifier"), (String) l, "recipes").isEmpty())
                    locales.add(l);
            answer.put("recipesAvailableLocales", locales);
            answer.put("category", category);
            out.add(answer);
        }
        return out;
    }

    /** The product with this id in a company and group, or null. */
    static Map<String, Object> product(Map<String, Object> cat, String company, String group, String productId) {
        for (Object o : list(cat.get("products"))) {
            Map<String, Object> product = object(o);
            if (!productId.equals(product.get("identifier"))) continue;
            for (Object c : list(cat.get("categories"))) {
                Map<String, Object> category = object(c);
                if (category.get("identifier").equals(product.get("category"))
                        && company.equals(category.get("company")) && group.equals(category.get("group")))
                    return product;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- recipe versions

    /** Version numbers found in data/versions, ascending. */
    static List<Integer> versionNumbers() throws IOException {
        List<Integer> out = new ArrayList<>();
        try (var files = Files.list(dir.resolve("data/versions"))) {
            files.forEach(f -> {
                Matcher m = VERSION_FILE.matcher(f.getFileName().toString());
                if (m.matches() && m.group(1) == null) out.add(Integer.parseInt(m.group(2)));
            });
        }
        out.sort(null);
        return out;
    }

    static Map<String, Object> version(int n) throws IOException {
        return object(read("data/versions/" + n + ".json"));
    }

    /**
     * The recipes or categories (kind) that exist after applying versions up to upTo, for one
     * product and language, by identifier. A recipe is for the products it lists; recipes and
     * categories exist in a language when their title has it.
     */
    static Map<String, Map<String, Object>> state(int upTo, String productId, String locale, String kind) throws IOException {
        Map<String, Map<String, Object>> all = new LinkedHashMap<>();
        for (int n : versionNumbers()) {
            if (n > upTo) break;
            Map<String, Object> v = version(n);
            for (Object id : list(v.get(kind + "_deleted"))) all.remove(String.valueOf(id));
            for (Object o : list(v.get(kind))) all.put(String.valueOf(object(o).get("identifier")), object(o));
        }
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Object>> e : all.entrySet()) {
            Map<String, Object> item = e.getValue();
            Object title = item.get("title");
            boolean inLocale = title instanceof Map ? ((Map<?, ?>) title).containsKey(locale) : title != null;
            boolean forProduct = !kind.equals("recipes") || list(item.get("products")).contains(productId);
            if (inLocale && forProduct) out.put(e.getKey(), item);
        }
        return out;
    }

    /**
     * What version n changes for one product and language: the items it writes that exist after
     * it, and those that existed before it and no longer do. Null when it changes nothing.
     */
    static Map<String, Object> delta(int n, String productId, String locale) throws IOException {
        Map<String, Object> v = version(n);
        Map<String, Object> out = new LinkedHashMap<>();
        boolean changes = false;
        for (String kind : new String[]{"categories", "recipes"}) {
            Map<String, Map<String, Object>> before = state(n - 1, productId, locale, kind);
            Map<String, Map<String, Object>> after = state(n, productId, locale, kind);
            List<Object> written = new ArrayList<>();
            for (Object o : list(v.get(kind))) {
                String id = String.valueOf(object(o).get("identifier"));
                if (after.containsKey(id)) written.add(after.get(id));
            }
            List<Object> deleted = new ArrayList<>();
            for (String id : before.keySet()) if (!after.containsKey(id)) deleted.add(id);
            out.put(kind, written);
            out.put(kind + "_deleted", deleted);
            changes |= !written.isEmpty() || !deleted.isEmpty();
        }
        return changes ? out : null;
    }

    /**
     * Incremental (current >= 0): the versions after current that change this product and
     * language. Global (current < 0): one entry, everything up to the latest such version.
     */
    static List<Object> versions(Map<String, Object> cat, String company, String group, String productId, String locale, int current) throws IOException {
        List<Object> out = new ArrayList<>();
        if (product(cat, company, group, productId) == null) return out;
        int latest = 0;
        for (int n : versionNumbers()) {
            if (delta(n, productId, locale) == null) continue;
            latest = n;
            if (current >= 0 && n > current)
                out.add(map("fileLink", "/sync/" + company + "/" + group + "/" + productId + "/" + locale + "/" + n + ".json",
                        "versionNumber", n, "locale", locale));
        }
        if (current < 0 && latest > 0)
            out.add(map("fileLink", "/sync/" + company + "/" + group + "/" + productId + "/" + locale + "/global-" + latest + ".json",
                    "versionNumber", latest, "locale", locale));
        return out;
    }

    /** /sync/C/G/P/L/<n>.json or /sync/C/G/P/L/global-<n>.json as the app's SyncFile JSON. */
    static Map<String, Object> versionFile(Map<String, Object> cat, List<String> seg, String host) throws Exception {
        Matcher m = seg.size() == 6 ? VERSION_FILE.matcher(seg.get(5)) : null;
        if (m == null || !m.matches()) throw new Failure(404, "no such version file");
        String company = seg.get(1), group = seg.get(2), productId = seg.get(3), locale = seg.get(4);
        int n = Integer.parseInt(m.group(2));
        if (product(cat, company, group, productId) == null || !versionNumbers().contains(n))
            throw new Failure(404, "no such version file");
        Map<String, Object> raw;
        if (m.group(1) != null) {
            raw = new LinkedHashMap<>();
            for (String kind : new String[]{"categories", "recipes"}) {
                raw.put(kind, new ArrayList<Object>(state(n, productId, locale, kind).values()));
                raw.put(kind + "_deleted", new ArrayList<>());
            }
        } else {
            raw = delta(n, productId, locale);
            if (raw == null) throw new Failure(404, "version " + n + " changes nothing here");
        }
        List<Object> categories = new ArrayList<>();
        for (Object o : list(raw.get("categories"))) {
            Map<String, Object> c = object(localize(cat, o, locale));
            c.put("locale", locale);
            fileInfo(c, "image", "imageSize", "imageTimeStamp");
            categories.add(c);
        }
        List<Object> recipes = new ArrayList<>();
        for (Object o : list(raw.get("recipes"))) {
            Map<String, Object> r = object(localize(cat, o, locale));
            r.remove("products");
            r.put("productId", productId);
            r.put("locale", locale);
            r.put("ShareLink", host + "/share/" + locale + "/" + r.get("identifier"));
            fileInfo(r, "Image", "ImageSize", "ImageTimeStamp");
            fileInfo(r, "ImageThumb", "ImageThumbSize", "ImageThumbTimeStamp");
            for (Object s : list(r.get("PreparationStep")))
                fileInfo(object(s), "imageURL", "imageURLSize", "imageURLTimeStamp");
            recipes.add(r);
        }
        return map("categories", categories, "recipes", recipes,
                "categories_deleted", raw.get("categories_deleted"), "recipes_deleted", raw.get("recipes_deleted"));
    }

    /** The page a shared recipe link opens: title, ingredients and steps in that language. */
    static String sharePage(Map<String, Object> cat, String locale, String recipeId) throws Exception {
        for (Object o : list(cat.get("products"))) {
            Map<String, Map<String, Object>> recipes = state(Integer.MAX_VALUE, (String) object(o).get("identifier"), locale, "recipes");
            if (!recipes.containsKey(recipeId)) continue;
            Map<String, Object> r = object(localize(cat, recipes.get(recipeId), locale));
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(escape(r.get("title"))).append("</title></head><body><h1>").append(escape(r.get("title"))).append("</h1><ul>");
            for (Object i : list(r.get("Ingredient")))
                html.append("<li>").append(escape(object(i).get("quantity"))).append(" ").append(escape(object(i).get("label"))).append("</li>");
            html.append("</ul><ol>");
            for (Object s : list(r.get("PreparationStep")))
                html.append("<li>").append(escape(object(s).get("description"))).append("</li>");
            return html.append("</ol></body></html>").toString();
        }
        throw new Failure(404, "no such recipe");
    }

    static String escape(Object text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Replaces every {"it_IT": ..., "en_INT": ...} object by the text of the language: the same
     * locale, else one of the same language, else the default locale, else the first given.
     */
    static Object localize(Map<String, Object> cat, Object value, String locale) {
        if (value instanceof Map) {
            Map<String, Object> m = object(value);
            if (!m.isEmpty() && m.keySet().stream().allMatch(k -> LOCALE.matcher(k).matches())) {
                if (m.containsKey(locale)) return m.get(locale);
                for (Map.Entry<String, Object> e : m.entrySet())
                    if (e.getKey().regionMatches(0, locale, 0, 3)) return e.getValue();
                Object fallback = m.get(cat.get("defaultLocale"));
                return fallback != null ? fallback : m.values().iterator().next();
            }
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : m.entrySet()) out.put(e.getKey(), localize(cat, e.getValue(), locale));
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : list(value)) out.add(localize(cat, o, locale));
            return out;
        }
        return value;
    }

    /** Adds the real byte size and the modification time of the file a key names. */
    static void fileInfo(Map<String, Object> m, String key, String sizeKey, String timeKey) {
        Object path = m.get(key);
        Path file = path instanceof String ? file((String) path) : null;
        if (file == null) return;
        try {
            if (sizeKey != null) m.put(sizeKey, Files.size(file));
            if (timeKey != null) m.put(timeKey, Files.getLastModifiedTime(file).toMillis());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The file under files/ that a path such as /files/x.png names, or null. */
    static Path file(String path) {
        if (!path.startsWith("/files/")) return null;
        Path files = dir.resolve("files");
        Path f = files.resolve(path.substring("/files/".length())).normalize();
        return f.startsWith(files) && Files.isRegularFile(f) ? f : null;
    }

    static Object read(String name) throws IOException {
        return Json.parse(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8));
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> object(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return o == null ? new ArrayList<>() : (List<Object>) o;
    }

    /** A small JSON reader (objects, arrays, strings, numbers, true, false, null) and writer. */
    static final class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        static Object parse(String s) {
            Json j = new Json(s);
            Object v = j.value();
            j.ws();
            if (j.i != s.length()) throw j.error("trailing text");
            return v;
        }

        RuntimeException error(String what) {
            return new IllegalArgumentException("JSON: " + what + " at " + i);
        }

        void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        void expect(char c) {
            ws();
            if (i >= s.length() || s.charAt(i) != c) throw error("expected " + c);
            i++;
        }

        Object value() {
            ws();
            if (i >= s.length()) throw error("unexpected end");
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                ws();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                do {
                    ws();
                    String k = string();
                    expect(':');
                    m.put(k, value());
                    ws();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != '}') throw error("expected }");
                return m;
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                ws();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                do {
                    l.add(value());
                    ws();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != ']') throw error("expected ]");
                return l;
            }
            if (c == '"') return string();
            for (String word : new String[]{"true", "false", "null"})
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw error("unexpected " + c);
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
        }

        String string() {
            if (s.charAt(i) != '"') throw error("expected string");
            StringBuilder b = new StringBuilder();
            for (i++; s.charAt(i) != '"'; i++) {
                char c = s.charAt(i);
                if (c == '\\') {
                    c = s.charAt(++i);
                    switch (c) {
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'n': b.append('\n'); break;
                        case 'r': b.append('\r'); break;
                        case 't': b.append('\t'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; break;
                        default: b.append(c);
                    }
                } else b.append(c);
            }
            i++;
            return b.toString();
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(b, v);
            return b.toString();
        }

        static void write(StringBuilder b, Object v) {
            if (v instanceof Map) {
                b.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    b.append(sep);
                    write(b, String.valueOf(e.getKey()));
                    b.append(':');
                    write(b, e.getValue());
                    sep = ",";
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                String sep = "";
                for (Object o : (List<?>) v) {
                    b.append(sep);
                    write(b, o);
                    sep = ",";
                }
                b.append(']');
            } else if (v instanceof String) {
                b.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c == '\n') b.append("\\n");
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            } else {
                b.append(v);
            }
        }
    }
}
