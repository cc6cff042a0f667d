// A stand-in for the service portal that the app talks to: not the real server, a small working
// replacement that answers the portal's calls (listed in README.md) from state kept in memory,
// seeded from stubs/portal-seed.txt and changed by what clients send.
// Start it on a port, from the project's root:
// mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=portal.PortalStub -Dexec.args=8080
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartReader;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PortalStub {

    record Member(int id, String number, String name) {}
    record Service(String id, String name, String description, String days) {}
    record Doc(int id, String serviceId, String name) {}
    record Request(int id, String number, String member, String serviceId, String status, String createdAt) {}
    record Message(int id, int requestId, String sender, String type, String text, String filePath) {}

    private final List<Member> members = new ArrayList<>();
    private final List<Service> services = new ArrayList<>();
    private final List<Doc> docs = new ArrayList<>();
    private final List<Request> requests = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    /** "membership number/required doc id" to the uploaded file's URL. */
    private final Map<String, String> uploads = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    private final HttpServer server;

    public static void main(String[] args) throws IOException {
        PortalStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Portal stub on http://127.0.0.1:" + stub.port());
    }

    /** Starts a stub seeded from stubs/portal-seed.txt on 127.0.0.1 (port 0: a free one). */
    public static PortalStub start(int port) throws IOException {
        return new PortalStub(port, Path.of("stubs/portal-seed.txt"));
    }

    private PortalStub(int port, Path seed) throws IOException {
        for (String line : Files.readAllLines(seed)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "member" -> members.add(new Member(Integer.parseInt(f[1]), f[2], f[3]));
                case "service" -> services.add(new Service(f[1], f[2], f[3], f[4]));
                case "doc" -> docs.add(new Doc(Integer.parseInt(f[1]), f[2], f[3]));
                case "request" -> requests.add(new Request(Integer.parseInt(f[1]), f[2], f[3], f[4], f[5], f[6]));
                case "message" -> messages.add(new Message(messages.size() + 1, Integer.parseInt(f[1]), f[2], f[3], f[4], f[5]));
                default -> throw new IOException("Unknown seed record: " + line);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/uploads/") && files.containsKey(path.substring(9))) {
                send(exchange, 200, files.get(path.substring(9)));
                return;
            }
            Map<String, String> params = new HashMap<>(parse(exchange.getRequestURI().getRawQuery()));
            Map<String, byte[]> parts = new HashMap<>();
            readBody(exchange, params, parts);
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            JSONObject answer = switch (path) {
                case "/service/api/login.php" -> login(params);
                case "/service/api/get_services.php" -> services();
                case "/service/api/get_required_docs.php" -> requiredDocs(params);
                case "/service/api/upload_document.php" -> uploadDocument(params, parts, base);
                case "/service/api/submit_request.php" -> submit(params);
                case "/service/api/get_user_requests.php" -> userRequests(params);
                case "/service/api/get_request_details.php" -> requestDetails(params);
                case "/app/api/chat/get_messages.php" -> chatMessages(params);
                case "/app/api/chat/send_message.php" -> sendMessage(params, "text", params.get("message_text"), "");
                case "/app/api/chat/upload_chat_file.php" -> sendMessage(params, "file", "", store(parts, base));
                default -> null;
            };
            if (answer == null) {
                send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
            } else {
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 400, String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject login(Map<String, String> params) throws JSONException {
        Member m = member(params.get("membership_number"));
        if (m == null) return failure("Invalid membership number");
        return new JSONObject().put("success", true).put("user_id", m.id()).put("name", m.name());
    }

    private JSONObject services() throws JSONException {
        JSONArray list = new JSONArray();
        for (Service s : services) {
            long count = docs.stream().filter(d -> d.serviceId().equals(s.id())).count();
            list.put(new JSONObject().put("id", s.id()).put("name", s.name())
                    .put("description", s.description()).put("estimated_days", s.days())
                    .put("required_docs_count", count));
        }
        return new JSONObject().put("services", list);
    }

    private JSONObject requiredDocs(Map<String, String> params) throws JSONException {
        JSONArray list = new JSONArray();
        for (Doc d : docs) {
            if (!d.serviceId().equals(params.get("service_id"))) continue;
            String file = uploads.get(params.get("membership_number") + "/" + d.id());
            list.put(new JSONObject().put("required_doc_id", d.id()).put("doc_name", d.name())
                    .put("uploaded", file != null).put("file_path", file == null ? "" : file));
        }
        return new JSONObject().put("documents", list);
    }

    private JSONObject uploadDocument(Map<String, String> params, Map<String, byte[]> parts, String base)
            throws JSONException {
        if (member(params.get("membership_number")) == null) return failure("Unknown member");
        String url = store(parts, base);
        uploads.put(params.get("membership_number") + "/" + params.get("required_doc_id"), url);
        return new JSONObject().put("success", true).put("file_path", url);
    }

    private JSONObject submit(Map<String, String> params) throws JSONException {
        if (member(params.get("membership_number")) == null) return failure("Unknown member");
        if (service(params.get("service_id")) == null) return failure("Unknown service");
        int id = requests.size() + 1;
        String number = "SR-" + (1000 + id);
        requests.add(new Request(id, number, params.get("membership_number"), params.get("service_id"),
                "pending", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
        return new JSONObject().put("success", true).put("service_number", number);
    }

    private JSONObject userRequests(Map<String, String> params) throws JSONException {
        JSONArray list = new JSONArray();
        for (Request r : requests) {
            if (r.member().equals(params.get("membership_number"))) list.put(toJson(r));
        }
        return new JSONObject().put("service_requests", list);
    }

    private JSONObject requestDetails(Map<String, String> params) throws JSONException {
        for (Request r : requests) {
            if (r.number().equals(params.get("service_number"))) return new JSONObject().put("request", toJson(r));
        }
        return failure("Request not found");
    }

    private JSONObject chatMessages(Map<String, String> params) throws JSONException {
        int requestId = Integer.parseInt(params.get("request_id"));
        int lastId = Integer.parseInt(params.getOrDefault("last_id", "0"));
        JSONArray list = new JSONArray();
        for (Message m : messages) {
            if (m.requestId() == requestId && m.id() > lastId) {
                list.put(new JSONObject().put("id", m.id()).put("sender_type", m.sender())
                        .put("message_type", m.type()).put("message_text", m.text()).put("file_path", m.filePath()));
            }
        }
        return new JSONObject().put("messages", list);
    }

    private JSONObject sendMessage(Map<String, String> params, String type, String text, String filePath)
            throws JSONException {
        int requestId = Integer.parseInt(params.get("request_id"));
        if (requests.stream().noneMatch(r -> r.id() == requestId)) return failure("Unknown request");
        Message m = new Message(messages.size() + 1, requestId, params.get("sender_type"), type, text, filePath);
        messages.add(m);
        return new JSONObject().put("success", true).put("id", m.id()).put("file_path", filePath);
    }

    /** Keeps the multipart "file" part and returns the URL that serves it. */
    private String store(Map<String, byte[]> parts, String base) {
        String filename = parts.keySet().stream().filter(k -> k.startsWith("file:")).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No file part"));
        String name = (files.size() + 1) + "_" + filename.substring(5).replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, parts.get(filename));
        return base + "/uploads/" + name;
    }

    private JSONObject toJson(Request r) throws JSONException {
        Service s = service(r.serviceId());
        return new JSONObject().put("id", r.id()).put("service_number", r.number())
                .put("service_name", s == null ? "" : s.name()).put("status", r.status())
                .put("created_at", r.createdAt());
    }

    private Member member(String number) {
        return members.stream().filter(m -> m.number().equals(number)).findFirst().orElse(null);
    }

    private Service service(String id) {
        return services.stream().filter(s -> s.id().equals(id)).findFirst().orElse(null);
    }

    private static JSONObject failure(String message) throws JSONException {
        return new JSONObject().put("success", false).put("message", message);
    }

    /**
     * Adds a form body's fields to params; a multipart body's plain fields go there too, and its
     * file part into parts as "file:" + its file name.
     */
    private static void readBody(HttpExchange exchange, Map<String, String> params, Map<String, byte[]> parts)
            throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9);
            try (MultipartReader reader = new MultipartReader(new Buffer().write(body), boundary)) {
                MultipartReader.Part part;
                while ((part = reader.nextPart()) != null) {
                    String disposition = part.headers().get("Content-Disposition");
                    String name = attribute(disposition, "name");
                    String filename = attribute(disposition, "filename");
                    if (filename != null) {
                        parts.put("file:" + filename, part.body().readByteArray());
                    } else {
                        params.put(name, part.body().readUtf8());
                    }
                }
            }
        }
    }

    private static String attribute(String disposition, String key) {
        for (String piece : disposition.split(";")) {
            String p = piece.trim();
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
