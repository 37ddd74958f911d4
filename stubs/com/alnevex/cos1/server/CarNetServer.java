/*
 * Stand-in for the car-net server (https://api.carnet.example), which can't be had: a small HTTPS
 * server with the two routes AutoNaviRouteActivity posts to. /api/destination/order keeps the
 * saved destination's order it is given and answers {code:0, data:<order id>} (a new id, or the
 * same id when the form names an order of the same token, which it replaces);
 * /api/destination/cancelOrderedRoute removes the order. A missing field or an id it does not
 * keep for that token answers a non-zero code. Its data folder stubs/carnet-server holds the
 * self-signed certificate for api.carnet.example (server.p12; trust.p12 is the trust store the
 * runs use) and the key pair whose public key the MyJni stand-in hands out (ping-key.pub, X.509;
 * ping-key.pk8, PKCS#8; both Base64). Runs and tests reach it under the code's own URL through
 * stubs/hosts.
 */
package com.alnevex.cos1.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CarNetServer {
    /** The port of the code's URL, https://api.carnet.example. */
    public static final int PORT = 443;
    public static final String DATA = "stubs/carnet-server";
    private static final char[] PASSWORD = "carnet".toCharArray();
    /** The form fields of an order (its id aside). */
    private static final String[] ORDER = {"routeId", "time", "token", "day", "type", "addrWGS", "name"};
    private static CarNetServer running;

    private final HttpsServer https;
    /** The orders kept, by id: their form fields. */
    private final Map<String, Map<String, String>> orders = new TreeMap<>();
    private int lastId;

    /** Starts the server on this machine's loopback address, with the certificate of the data folder. */
    public CarNetServer(File data, int port) throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(data, "server.p12"))) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(managers.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "carnet-server");
            t.setDaemon(true);
            return t;
        }));
        https.createContext("/api/destination/", this::handle);
        https.start();
    }

    /** The server of the code's URL on the data folder of stubs/; started once per process. */
    public static synchronized CarNetServer start() throws IOException, GeneralSecurityException {
        if (running == null) {
            running = new CarNetServer(new File(DATA), PORT);
        }
        return running;
    }

    /** The orders kept, by id. */
    public synchronized Map<String, Map<String, String>> getOrders() {
        return new TreeMap<>(orders);
    }

    /** Runs the server until the process ends: java ... CarNetServer [data folder] [port]. */
    public static void main(String[] args) throws Exception {
        new CarNetServer(new File(args.length > 0 ? args[0] : DATA), args.length > 1 ? Integer.parseInt(args[1]) : PORT);
        System.out.println("car-net server: https://api.carnet.example" + (args.length > 1 ? ":" + args[1] : ""));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> form = ManualServer.params(exchange);
            JSONObject answer = new JSONObject();
            if (path.equals("/api/destination/order")) {
                order(form, answer);
            } else if (path.equals("/api/destination/cancelOrderedRoute")) {
                cancel(form, answer);
            } else {
                ManualServer.json(exchange, 404, "{\"code\":404,\"msg\":\"Not Found\"}");
                return;
            }
            ManualServer.json(exchange, 200, answer.toJSONString());
        } finally {
            exchange.close();
        }
    }

    private synchronized void order(Map<String, String> form, JSONObject answer) {
        for (String field : ORDER) {
            if (isEmpty(form.get(field))) {
                answer.fluentPut("code", 1).put("msg", "missing " + field);
                return;
            }
        }
        String id = form.get("id");
        if (isEmpty(id)) {
            id = String.valueOf(++lastId);
        } else if (!isOwn(id, form.get("token"))) {
            answer.fluentPut("code", 2).put("msg", "no order " + id);
            return;
        }
        Map<String, String> order = new TreeMap<>(form);
        order.put("id", id);
        orders.put(id, order);
        answer.fluentPut("code", 0).put("data", id);
    }

    private synchronized void cancel(Map<String, String> form, JSONObject answer) {
        String id = form.get("id");
        if (isEmpty(id) || isEmpty(form.get("token"))) {
            answer.fluentPut("code", 1).put("msg", "missing " + (isEmpty(id) ? "id" : "token"));
        } else if (!isOwn(id, form.get("token"))) {
            answer.fluentPut("code", 2).put("msg", "no order " + id);
        } else {
            orders.remove(id);
            answer.put("code", 0);
        }
    }

    /** Whether an order of this id is kept for this token. */
    private boolean isOwn(String id, String token) {
        return orders.containsKey(id) && orders.get(id).get("token").equals(token);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
