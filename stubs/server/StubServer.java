// Stand-in for the app's two servers, appserver.example and www.gifhost.example, which can't be
// had: it answers the message and GIF-list requests and serves the GIF, video and thumbnail files,
// all from the files under stubs/server/data. A hosts file (stubs/server/hosts) points both names
// at this machine. Run from the project's root: java stubs/server/StubServer.java [port]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    static final Path DATA = Path.of("stubs/server/data");

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        System.out.println("Stand-in server listening on 127.0.0.1:" + port);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String type = "text/html; charset=UTF-8";
        byte[] body;
        try {
            if (path.equals("/smscollection/getsmsbycatagorynew.php")) {
                body = messages(form(exchange)).getBytes(UTF_8);
            } else if (path.equals("/smscollection/getgifsbycatagory.php")) {
                body = gifNames(form(exchange).get("cat")).getBytes(UTF_8);
            } else {
                Path file = DATA.resolve(path.substring(1));
                body = Files.readAllBytes(file);
                type = Files.probeContentType(file);
            }
        } catch (IOException | RuntimeException notThere) {
            status = 404;
            type = "text/plain";
            body = "Not Found".getBytes(UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The fields of a form-encoded POST body. */
    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                fields.put(URLDecoder.decode(nameValue[0], UTF_8), URLDecoder.decode(nameValue[1], UTF_8));
            }
        }
        return fields;
    }

    /**
     * The messages of category cat whose id is above maxid, from messages/CAT.txt (one "id TAB text"
     * a line), as [{"sms_id":ID,"sms_msg":"Base64 of the UTF-8 text"}], or NRF when there are none.
     */
    static String messages(Map<String, String> fields) throws IOException {
        int maxid = Integer.parseInt(fields.get("maxid"));
        StringJoiner json = new StringJoiner(",", "[", "]").setEmptyValue("NRF");
        for (String line : Files.readAllLines(DATA.resolve("messages/" + fields.get("cat") + ".txt"), UTF_8)) {
            String[] idText = line.split("\t", 2);
            if (Integer.parseInt(idText[0]) > maxid) {
                json.add("{\"sms_id\":" + idText[0] + ",\"sms_msg\":\""
                        + Base64.getEncoder().encodeToString(idText[1].getBytes(UTF_8)) + "\"}");
            }
        }
        return json.toString();
    }

    /** The category's GIF folder listed in descending order, "." and ".." included, as a JSON array. */
    static String gifNames(String cat) throws IOException {
        List<String> names = new ArrayList<>(List.of(".", ".."));
        try (Stream<Path> files = Files.list(DATA.resolve("smscollection/" + cat))) {
            files.forEach(file -> names.add(file.getFileName().toString()));
        }
        names.sort(Comparator.reverseOrder());
        return names.stream().map(name -> "\"" + name + "\"").collect(Collectors.joining(",", "[", "]"));
    }
}
