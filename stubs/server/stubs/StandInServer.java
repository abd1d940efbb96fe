// Stand-in for the app's remote servers (the .example hosts, api.openweathermap.org and
// query.yahooapis.com), for tests and local runs. The app reaches it through the JVM's proxy
// settings; it answers every request the app makes from data.json next to this
// class, over plain http and, for CONNECT, over TLS with a certificate made by keytool at start.
// Tests call StandInServer.start(); a person runs it with an org.json jar on the class path, e.g.
//   java -cp stubs/server:json.jar stubs/server/stubs/StandInServer.java
package stubs;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class StandInServer {
    private static final String PASS = "standin";
    // A 24x24 plain grey PNG, served for every image path.
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAIAAABvFaqvAAAAH0lEQVR42mPYcOQeVRDDqEGjBo0aNGrQqEGjBg28QQABWjjMKAcb6QAAAABJRU5ErkJggg==");
    // Plain lists the app reads under "response"; the others are answered as bare arrays.
    private static final List<String> WRAPPED = Arrays.asList("news", "masterpendidikan", "money", "bus", "ptpt", "taxi");

    private static JSONObject data;
    // Sarana, souvenir and destinasi entries by id, and the rates sent for each id: {sum, count}.
    private static final Map<Integer, JSONObject> places = new HashMap<Integer, JSONObject>();
    private static final Map<Integer, double[]> votes = new HashMap<Integer, double[]>();
    private static SSLSocketFactory tls;
    private static File dir;

    /**
     * Starts the server once per JVM and points the JVM's proxy and trust store settings at it.
     * Robolectric loads this class again in each sandbox, so the port is kept in a System
     * property: a second call, from any class loader, returns the running server's port.
     */
    public static synchronized int start() throws Exception {
        String running = System.getProperty("stubs.server.port");
        if (running != null) {
            return Integer.parseInt(running);
        }
        data = new JSONObject(new String(read(StandInServer.class.getResourceAsStream("data.json")), "UTF-8"));
        for (String kind : new String[] {"sarana", "souvenir", "destinasi"}) {
            JSONArray entries = data.getJSONArray(kind);
            for (int i = 0; i < entries.length(); i++) {
                places.put(entries.getJSONObject(i).getInt("id"), entries.getJSONObject(i));
            }
        }

        dir = Files.createTempDirectory("standin").toFile();
        keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=tourism-api.example", "-ext", "SAN=dns:tourism-api.example,dns:query.yahooapis.com",
                "-keystore", "server.p12", "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS);
        keytool("-exportcert", "-rfc", "-alias", "standin", "-keystore", "server.p12", "-storepass", PASS, "-file", "server.pem");
        keytool("-importcert", "-noprompt", "-alias", "standin", "-file", "server.pem",
                "-keystore", "trust.p12", "-storetype", "PKCS12", "-storepass", PASS);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(new FileInputStream(new File(dir, "server.p12")), PASS.toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASS.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        tls = context.getSocketFactory();

        final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket socket = server.accept();
                        if (Boolean.getBoolean("stubs.server.down")) {
                            socket.close();
                            continue;
                        }
                        Thread worker = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        });
                        worker.setDaemon(true);
                        worker.start();
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        }, "stand-in server");
        accept.setDaemon(true);
        accept.start();

        String port = String.valueOf(server.getLocalPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", new File(dir, "trust.p12").getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("stubs.server.port", port);
        return server.getLocalPort();
    }

    /** While down, every new connection is closed at once, so each request fails. */
    public static void setDown(boolean down) {
        System.setProperty("stubs.server.down", String.valueOf(down));
    }

    /**
     * The requests served since the last call, oldest first: path and query, and " page=N" for a
     * page header. Kept in the system properties, which every class loader shares.
     */
    public static List<String> served() {
        List<String> served = new ArrayList<String>();
        for (String request; (request = log().poll()) != null; ) {
            served.add(request);
        }
        return served;
    }

    @SuppressWarnings("unchecked")
    private static Queue<String> log() {
        System.getProperties().putIfAbsent("stubs.server.log", new ConcurrentLinkedQueue<String>());
        return (Queue<String>) System.getProperties().get("stubs.server.log");
    }

    public static void main(String[] args) throws Exception {
        int port = start();
        System.out.println("Stand-in server: proxy 127.0.0.1:" + port + ", https certificate " + new File(dir, "server.pem"));
        Thread.currentThread().join();
    }

    private static void keytool(String... args) throws Exception {
        List<String> command = new ArrayList<String>();
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool");
        command.addAll(Arrays.asList(args));
        new ProcessBuilder(command).directory(dir).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File(dir, "keytool.log"))).start().waitFor();
    }

    /**
     * Reads one request (after a CONNECT, from inside the TLS tunnel), answers it and closes.
     * Requests are read here rather than by com.sun.net.httpserver, which cannot serve CONNECT and
     * answers 400 to the raw "|" in the culture list's query.
     */
    private static void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            String line = readLine(in);
            Map<String, String> headers = readHeaders(in);
            if (line.startsWith("CONNECT ")) {
                socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
                socket = tls.createSocket(socket, null, true);
                in = new BufferedInputStream(socket.getInputStream());
                line = readLine(in);
                headers = readHeaders(in);
            }
            // The body (Volley's "{}") is read but not used.
            int length = headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0;
            for (int i = 0; i < length; i++) {
                in.read();
            }
            String target = line.split(" ")[1];
            if (target.contains("://")) {
                int slash = target.indexOf('/', target.indexOf("://") + 3);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            log().add(target + (headers.containsKey("page") ? " page=" + headers.get("page") : ""));
            int mark = target.indexOf('?');
            String path = mark < 0 ? target : target.substring(0, mark);
            Map<String, String> params = new HashMap<String, String>(headers);
            if (mark >= 0) {
                for (String pair : target.substring(mark + 1).split("&")) {
                    int equals = pair.indexOf('=');
                    if (equals > 0) {
                        params.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                    }
                }
            }

            byte[] body;
            String type = "application/json; charset=utf-8";
            int status = 200;
            if (path.endsWith(".png")) {
                body = PNG;
                type = "image/png";
            } else {
                Object answer = answer(path, params);
                if (answer == null) {
                    status = 404;
                    answer = new JSONObject();
                }
                body = answer.toString().getBytes("UTF-8");
            }
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                    + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
            out.write(body);
            out.flush();
        } catch (Exception e) {
            // The connection is closed below; the client sees a failed request.
        }
        try {
            socket.close();
        } catch (Exception e) {
        }
    }

    /** The JSON for one request, or null when nothing is found. Query values win over headers. */
    private static synchronized Object answer(String path, Map<String, String> params) throws Exception {
        if (path.equals("/data/2.5/weather")) {
            // The city is looked up by the part of q before the first comma, in lower case, and
            // the appid and units parameters are ignored. OpenWeatherMap answers 401 without a
            // valid appid and gives temperature in kelvin unless units is set. Here no key is
            // checked, and temp is sent exactly as data.json holds it, whatever units asks for.
            JSONObject city = data.getJSONObject("weather").optJSONObject(params.get("q").split(",")[0].toLowerCase());
            if (city == null) {
                // An unknown city gives a 404 with an empty JSON object in this stub, while
                // OpenWeatherMap's 404 body carries cod and message fields.
                return null;
            }
            // The reply holds only name, main.temp, main.humidity and a single weather element
            // with just an icon. OpenWeatherMap's reply also carries coord, wind, sys, and each
            // weather element's id, main and description, which this stub never sends.
            return new JSONObject().put("name", city.get("name"))
                    .put("main", new JSONObject().put("temp", city.get("temp")).put("humidity", city.get("humidity")))
                    .put("weather", new JSONArray().put(new JSONObject().put("icon", city.get("icon"))));
        }
        if (path.equals("/v1/public/yql")) {
            Matcher code = Pattern.compile("s=([A-Z]+)IDR=X").matcher(params.get("q"));
            String rate = code.find() ? data.getJSONObject("rates").optString(code.group(1), null) : null;
            if (rate == null) {
                return null;
            }
            return new JSONObject().put("query", new JSONObject().put("count", 1)
                    .put("results", new JSONObject().put("row", new JSONObject().put("col1", rate))));
        }
        if (!path.startsWith("/api/")) {
            return null;
        }
        String name = path.substring(5);
        int page = params.containsKey("page") ? Integer.parseInt(params.get("page")) : 1;
        int rows = params.containsKey("rows") ? Integer.parseInt(params.get("rows")) : 10;

        if (name.equals("banner")) {
            JSONArray urls = data.getJSONObject("banner").optJSONArray(params.get("filter"));
            JSONArray list = new JSONArray();
            for (int i = 0; urls != null && i < urls.length(); i++) {
                list.put(new JSONObject().put("foto", urls.getString(i)));
            }
            return new JSONObject().put("response", list);
        }
        if (name.equals("sarana") || name.equals("destinasi")) {
            // search=id_sub_category:equal:9 for sarana, id_category:equal:13 (or "15|") for destinasi.
            String search = params.get("search");
            int wanted = Integer.parseInt(search.substring(search.lastIndexOf(':') + 1).replaceAll("\\D", ""));
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject e : list(data.getJSONArray(name))) {
                if (e.optInt(name.equals("sarana") ? "id_sub_category" : "id_category") == wanted) {
                    found.add(e);
                }
            }
            JSONArray list = new JSONArray();
            for (JSONObject e : page(found, page, rows)) {
                list.put(wanted == 11 ? flat(e) : full(e));
            }
            return wanted == 11 ? new JSONObject().put("response", list) : list;
        }
        if (name.startsWith("sarana/") || name.startsWith("destinasi/")) {
            JSONObject e = places.get(Integer.valueOf(name.substring(name.indexOf('/') + 1)));
            return e == null ? null : full(e);
        }
        if (name.equals("salon/detail") || name.equals("souvenir/detail")) {
            JSONObject e = places.get(Integer.valueOf(params.get("iddetail")));
            return e == null ? null : new JSONObject().put("response", flat(e));
        }
        if (name.equals("souvenir")) {
            JSONArray list = new JSONArray();
            for (JSONObject e : page(list(data.getJSONArray("souvenir")), page, rows)) {
                list.put(flat(e));
            }
            return new JSONObject().put("response", list);
        }
        if (name.equals("carisarana") || name.equals("ambildestinasi")) {
            JSONArray list = new JSONArray();
            for (JSONObject e : list(data.getJSONArray(name.equals("carisarana") ? "sarana" : "destinasi"))) {
                if (name.equals("ambildestinasi") || e.optInt("id_sub_category") == Integer.parseInt(params.get("id_sub_category"))) {
                    list.put(new JSONObject().put("id", e.get("id")).put("name", e.get("name")).put("address", e.get("address")));
                }
            }
            return list;
        }
        if (name.equals("alldestinasi")) {
            JSONArray destinasi = new JSONArray();
            for (JSONObject e : list(data.getJSONArray("destinasi"))) {
                destinasi.put(scalars(e));
            }
            JSONArray sarana = new JSONArray();
            for (JSONObject e : list(data.getJSONArray("sarana"))) {
                sarana.put(scalars(e));
            }
            return new JSONObject().put("destinasi", destinasi).put("sarana", sarana)
                    .put("kesehatan", data.getJSONArray("layanankesehatan")).put("publik", data.getJSONArray("layananpublik"))
                    .put("pendidikan", data.getJSONArray("masterpendidikan")).put("atm", data.getJSONArray("atm"));
        }
        if (name.matches("ratesarana|ratedestinasi|rate|review|reviewsarana|reviewdestinasi")) {
            JSONObject e = places.get(Integer.valueOf(params.get("id")));
            int status = e == null ? 404 : 200;
            if (e != null && params.containsKey("rate")) {
                double[] sent = votes.get(e.getInt("id"));
                if (sent == null) {
                    sent = new double[2];
                    votes.put(e.getInt("id"), sent);
                }
                sent[0] += Double.parseDouble(params.get("rate"));
                sent[1]++;
            }
            if (e != null && params.containsKey("review")) {
                e.getJSONArray("reviews").put(new JSONObject().put("review", params.get("review")).put("date", LocalDate.now().toString()));
            }
            return new JSONObject().put("status", status).put("diagnostic", new JSONObject().put("status", status));
        }
        if (data.optJSONArray(name) != null) {
            JSONArray list = new JSONArray();
            for (JSONObject e : page(list(data.getJSONArray(name)), page, rows)) {
                list.put(e);
            }
            return WRAPPED.contains(name) ? new JSONObject().put("response", list) : list;
        }
        return null;
    }

    /** The rate shown: the entry's starting rate until rates are sent, then the average of those sent. */
    private static String rate(JSONObject e) throws Exception {
        double[] sent = votes.get(e.getInt("id"));
        if (sent == null) {
            return e.getString("rate");
        }
        return new BigDecimal(sent[0] / sent[1]).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** The entry's own fields, without its gallery and review lists. */
    private static JSONObject scalars(JSONObject e) throws Exception {
        JSONObject o = new JSONObject(e.toString());
        o.remove("gallery");
        o.remove("reviews");
        return o;
    }

    private static JSONObject category(JSONObject e) throws Exception {
        return new JSONObject(data.getJSONObject("categories").getJSONObject(String.valueOf(e.get("id_category"))).toString());
    }

    private static JSONObject subCategory(JSONObject e) throws Exception {
        JSONObject sub = data.getJSONObject("sub_categories").optJSONObject(e.optString("id_sub_category"));
        return sub == null ? new JSONObject() : new JSONObject(sub.toString());
    }

    /**
     * A full entry: nested Category and Subcategory (null for an entry without a sub category),
     * Galery[0].gallery joined with commas, Review.
     */
    private static JSONObject full(JSONObject e) throws Exception {
        JSONObject o = scalars(e).put("rate", rate(e)).put("Category", category(e))
                .put("Subcategory", e.isNull("id_sub_category") ? JSONObject.NULL : subCategory(e));
        JSONArray gallery = e.getJSONArray("gallery");
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < gallery.length(); i++) {
            joined.append(i == 0 ? "" : ",").append(gallery.getString(i));
        }
        o.put("Galery", gallery.length() == 0 ? new JSONArray() : new JSONArray().put(new JSONObject().put("gallery", joined.toString())));
        JSONArray reviews = new JSONArray();
        for (JSONObject r : list(e.getJSONArray("reviews"))) {
            reviews.put(new JSONObject().put("review", r.getString("review")).put("created_at", r.getString("date")));
        }
        return o.put("Review", reviews);
    }

    /** A flat entry (list row or detail): category fields at top level, galery [{foto}], review [{review,date}]. */
    private static JSONObject flat(JSONObject e) throws Exception {
        JSONObject category = category(e);
        JSONObject sub = subCategory(e);
        JSONObject o = scalars(e).put("rate", rate(e))
                .put("category_idn", category.get("category_idn")).put("category_eng", category.get("category_eng"))
                .put("id_sub", e.get("id_sub_category"))
                .put("sub_category_idn", sub.get("sub_category_idn")).put("sub_category_eng", sub.get("sub_category_eng"));
        JSONArray galery = new JSONArray();
        JSONArray gallery = e.getJSONArray("gallery");
        for (int i = 0; i < gallery.length(); i++) {
            galery.put(new JSONObject().put("foto", gallery.getString(i)));
        }
        return o.put("galery", galery).put("review", new JSONArray(e.getJSONArray("reviews").toString()));
    }

    private static List<JSONObject> list(JSONArray array) throws Exception {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    /** Page 1 is the first; a page past the end (or below 1) is empty. */
    private static List<JSONObject> page(List<JSONObject> all, int page, int rows) {
        int from = (page - 1) * rows;
        if (page < 1 || from >= all.size()) {
            return new ArrayList<JSONObject>();
        }
        return all.subList(from, Math.min(all.size(), from + rows));
    }

    private static String readLine(InputStream in) throws Exception {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    /** Header names in lower case; values URL-decoded, as the app encodes review texts. */
    private static Map<String, String> readHeaders(InputStream in) throws Exception {
        Map<String, String> headers = new HashMap<String, String>();
        String line;
        while (!(line = readLine(in)).isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(), URLDecoder.decode(line.substring(colon + 1).trim(), "UTF-8"));
            }
        }
        return headers;
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
