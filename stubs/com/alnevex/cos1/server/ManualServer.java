/*
 * Stand-in for the manual server (http://ietm.example), which can't be had: a small HTTP server
 * with the routes the reader calls (/car/oem/auth, getByVin, getAllBooks, getByModel,
 * writeDownloadLog), the cover images, and the manual package, dealer database and app
 * downloads with Range. It works from the data folder stubs/manual-server: server.properties
 * (the client and the host tokens it knows), models/<model>/ (model.properties, cover.jpg, and
 * package/, the plain files of the model's package, zipped when asked; the files named in
 * encrypt.lst are stored encrypted as the reader decrypts them), dealer/suply.db and app/.
 * Runs and tests reach it under the code's own URL through stubs/hosts.
 */
package com.alnevex.cos1.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanolix.ibv.crypto.DESCryptoTransform;
import com.quanolix.ibv.crypto.FileNameGenerator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ManualServer {
    /** The port of the code's URL, http://ietm.example. */
    public static final int PORT = 80;
    public static final String DATA = "stubs/manual-server";
    private static final String FILES = "/fileweb/resource/oem/";
    private static final Pattern VIN = Pattern.compile("[A-HJ-NPR-Z0-9]{17}");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static ManualServer running;

    private final File data;
    private final Properties settings;
    private final HttpServer http;
    /** Session token of /auth to the host token it was given for. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final List<String> downloadLog = Collections.synchronizedList(new ArrayList<String>());

    /** Starts the server on this machine's loopback address. */
    public ManualServer(File data, int port) throws IOException {
        this.data = data;
        settings = properties(new File(data, "server.properties"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "manual-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
    }

    /** The server of the code's URL on the data folder of stubs/; started once per process. */
    public static synchronized ManualServer start() throws IOException {
        if (running == null) {
            running = new ManualServer(new File(DATA), PORT);
        }
        return running;
    }

    public void stop() {
        http.stop(0);
        synchronized (ManualServer.class) {
            if (running == this) {
                running = null;
            }
        }
    }

    /** "vin model" for each download the reader reported with /writeDownloadLog. */
    public List<String> getDownloadLog() {
        return new ArrayList<>(downloadLog);
    }

    /** Runs the server until the process ends: java ... ManualServer [data folder] [port]. */
    public static void main(String[] args) throws IOException {
        new ManualServer(new File(args.length > 0 ? args[0] : DATA), args.length > 1 ? Integer.parseInt(args[1]) : PORT);
        System.out.println("manual server: http://ietm.example" + (args.length > 1 ? ":" + args[1] : ""));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = params(exchange);
            String session = exchange.getRequestHeaders().getFirst("auth_token");
            String user = sessions.get(session != null ? session : String.valueOf(params.get("auth_token")));
            if (path.equals("/car/oem/auth")) {
                json(exchange, 200, auth(exchange, params));
            } else if (path.startsWith(FILES + "manual_images/")) {
                file(exchange, new File(data, "models/" + name(path).replaceAll("\\.jpg$", "") + "/cover.jpg"), "image/jpeg");
            } else if (user == null) {
                json(exchange, 401, "{\"errormsg\":\"Unauthorized\"}");
            } else if (path.equals("/car/oem/getByVin")) {
                json(exchange, 200, byVin(exchange, params.get("vin")));
            } else if (path.equals("/car/oem/getAllBooks")) {
                JSONArray all = new JSONArray();
                for (String model : models()) {
                    all.add(model(exchange, model));
                }
                json(exchange, 200, all.toJSONString());
            } else if (path.equals("/car/oem/getByModel")) {
                json(exchange, 200, byModel(exchange, params.get("model"), params.get("version")));
            } else if (path.equals("/car/oem/writeDownloadLog")) {
                downloadLog.add(params.get("fromvin") + " " + params.get("frommodel"));
                json(exchange, 200, "{\"result\":\"ok\"}");
            } else if (path.startsWith(FILES + "package/")) {
                Matcher asked = Pattern.compile("(.+)_(\\d+)\\.zip").matcher(name(path));
                boolean current = asked.matches() && models().contains(asked.group(1))
                        && asked.group(2).equals(model(asked.group(1)).getProperty("version"));
                send(exchange, current ? pack(asked.group(1)) : null, "application/zip");
            } else if (path.equals(FILES + "dealer/suply.db")) {
                file(exchange, new File(data, "dealer/suply.db"), "application/octet-stream");
            } else if (path.startsWith(FILES + "app/")) {
                file(exchange, new File(data, "app/" + name(path)), "application/vnd.android.package-archive");
            } else {
                send(exchange, null, null);
            }
        } catch (RuntimeException e) {
            json(exchange, 500, "{\"errormsg\":" + JSON.toJSONString(encode(String.valueOf(e))) + "}");
        } finally {
            exchange.close();
        }
    }

    /** The download info of a known host token, or the error the reader shows. */
    private String auth(HttpExchange exchange, Map<String, String> params) {
        String token = String.valueOf(params.get("os_token"));
        String models = settings.getProperty("user." + token + ".models");
        String refused = null;
        if (!settings.getProperty("client.username").equals(params.get("username"))
                || !settings.getProperty("client.password").equals(params.get("password"))) {
            refused = "Unauthorized client";
        } else if (Arrays.asList(settings.getProperty("expired", "").split(",")).contains(token)) {
            refused = "token expired";
        } else if (models == null) {
            refused = "unknown os_token";
        }
        if (refused != null) {
            return "{\"errormsg\":" + JSON.toJSONString(encode(refused)) + "}";
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, token);
        JSONArray cars = new JSONArray();
        for (String model : models.split(",")) {
            if (!model.trim().isEmpty()) {
                cars.add(model(exchange, model.trim()));
            }
        }
        JSONArray sysInfo = new JSONArray();
        sysInfo.add(system("android", base(exchange) + FILES + "app/" + settings.getProperty("app.file"), settings.getProperty("app.version")));
        sysInfo.add(system("dealer", base(exchange) + FILES + "dealer/suply.db", settings.getProperty("dealer.version")));
        JSONObject info = new JSONObject();
        info.put("token", session);
        info.put("userId", token);
        info.put("userNickname", settings.getProperty("user." + token + ".name", token));
        info.put("isshowall", Integer.parseInt(settings.getProperty("user." + token + ".showall", "0")));
        info.put("carModel", cars);
        info.put("sysInfo", sysInfo);
        return info.toJSONString();
    }

    private String byVin(HttpExchange exchange, String vin) {
        vin = String.valueOf(vin).toUpperCase();
        if (!VIN.matcher(vin).matches()) {
            return "{\"errormsg\":" + JSON.toJSONString(encode("invalid VIN " + vin)) + "}";
        }
        JSONArray found = new JSONArray();
        for (String model : models()) {
            if (vin.startsWith(model(model).getProperty("vin"))) {
                found.add(model(exchange, model));
            }
        }
        return found.toJSONString();
    }

    /** The newer package of the model, or [] when the reader's version is the newest. */
    private String byModel(HttpExchange exchange, String model, String version) {
        JSONArray newer = new JSONArray();
        if (models().contains(model)) {
            int have = version == null || version.isEmpty() ? -1 : Integer.parseInt(version);
            if (Integer.parseInt(model(model).getProperty("version")) > have) {
                newer.add(model(exchange, model));
            }
        }
        return newer.toJSONString();
    }

    /** A model as the reader reads it: model, name (with the package size), version and package URL. */
    private JSONObject model(HttpExchange exchange, String model) {
        Properties p = model(model);
        JSONObject json = new JSONObject();
        json.put("model", model);
        json.put("modelname", p.getProperty("name") + "  " + (pack(model).length + 1023) / 1024 + "K");
        json.put("version", Integer.parseInt(p.getProperty("version")));
        json.put("downloadurl", encode(base(exchange) + FILES + "package/" + model + "_" + p.getProperty("version") + ".zip"));
        return json;
    }

    private static JSONObject system(String type, String url, String version) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("downloadurl", url);
        json.put("version", Integer.parseInt(version));
        return json;
    }

    /** The models of the data folder, by name. */
    private List<String> models() {
        String[] names = new File(data, "models").list();
        List<String> models = new ArrayList<>();
        if (names != null) {
            Collections.addAll(models, names);
            Collections.sort(models);
        }
        return models;
    }

    private Properties model(String model) {
        return properties(new File(data, "models/" + model + "/model.properties"));
    }

    /**
     * The model's package: its package/ folder zipped, the files of encrypt.lst DES-encrypted under
     * the name the reader looks for (FileNameGenerator). The same files give the same bytes, so a
     * download can go on with Range.
     */
    private byte[] pack(String model) {
        File root = new File(data, "models/" + model + "/package");
        List<String> encrypted = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(new File(data, "models/" + model + "/encrypt.lst").toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    encrypted.add(line.trim());
                }
            }
            TreeMap<String, File> files = new TreeMap<>();
            list(root, "", files);
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                for (Map.Entry<String, File> file : files.entrySet()) {
                    String entry = file.getKey();
                    byte[] content = file.getValue().isDirectory() ? null : Files.readAllBytes(file.getValue().toPath());
                    if (encrypted.contains(entry)) {
                        entry = entry.substring(0, entry.lastIndexOf('/') + 1) + FileNameGenerator.createFileName(file.getValue().getName());
                        content = DESCryptoTransform.getInstance().encrypt(content);
                    }
                    ZipEntry zipEntry = new ZipEntry(entry);
                    zipEntry.setTime(file.getValue().lastModified());
                    out.putNextEntry(zipEntry);
                    if (content != null) {
                        out.write(content);
                    }
                    out.closeEntry();
                }
            }
            return zip.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException("package of " + model + ": " + e, e);
        }
    }

    private static void list(File folder, String prefix, Map<String, File> files) {
        File[] children = folder.listFiles();
        for (File child : children != null ? children : new File[0]) {
            String entry = prefix + child.getName() + (child.isDirectory() ? "/" : "");
            files.put(entry, child);
            if (child.isDirectory()) {
                list(child, entry, files);
            }
        }
    }

    private static void file(HttpExchange exchange, File file, String type) throws IOException {
        send(exchange, file.isFile() ? Files.readAllBytes(file.toPath()) : null, type);
    }

    /** Sends the bytes whole, or the part a Range header asks for (206); null is 404. */
    private static void send(HttpExchange exchange, byte[] content, String type) throws IOException {
        if (content == null) {
            json(exchange, 404, "{\"errormsg\":\"Not Found\"}");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        Matcher range = RANGE.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
        int from = 0;
        int to = content.length - 1;
        int status = 200;
        if (range.matches()) {
            from = Integer.parseInt(range.group(1));
            to = range.group(2).isEmpty() ? to : Math.min(to, Integer.parseInt(range.group(2)));
            if (from >= content.length || from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + content.length);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + content.length);
        }
        exchange.sendResponseHeaders(status, to - from + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content, from, to - from + 1);
        }
    }

    static void json(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The query's params, and a form body's. */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String form = new String(readAll(exchange), StandardCharsets.UTF_8);
        for (String pair : ((query != null ? query : "") + "&" + form).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        return body.toByteArray();
    }

    /** This server's URL as the reader called it. */
    private static String base(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }

    private static String name(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Properties properties(File file) {
        Properties properties = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("can't read " + file + ": " + e, e);
        }
        return properties;
    }
}
