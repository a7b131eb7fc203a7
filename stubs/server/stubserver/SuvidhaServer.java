/*
 * Stand-in for the company's servers (its SOAP web services and the few plain GET pages under the
 * hosts in the app's URLs), which can't be had here. A small working replacement: it reads SOAP
 * 1.1/1.2 requests, dispatches on the operation and answers in the formats the app's callers parse,
 * from stubs/server/data.json and from the state it keeps. See README.md, "Stand-ins".
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Serves HTTPS on 443 of 127.0.0.1. System properties: stubserver.data (the data
 * file), stubserver.log (where requests and OTPs are logged), stubserver.keystore (the
 * certificate that scripts/stub-certificate.sh makes).
 */
public class SuvidhaServer {

    /** A SOAP operation: the request's properties in, the reply out. */
    public interface Operation {
        Reply handle(Map<String, String> properties) throws Exception;
    }

    /** A plain GET page: the query parameters in, the reply out. */
    public interface Page {
        Reply get(Map<String, String> query) throws Exception;
    }

    /** Thrown by an operation to answer with a SOAP fault. */
    public static class Fault extends Exception {
        public Fault(String message) {
            super(message);
        }
    }

    /** A reply: a SOAP result text, raw XML inside the response element, or an HTTP body. */
    public static class Reply {
        final String text;
        final String xml;
        final byte[] body;
        final String contentType;
        final String location;

        private Reply(String text, String xml, byte[] body, String contentType, String location) {
            this.text = text;
            this.xml = xml;
            this.body = body;
            this.contentType = contentType;
            this.location = location;
        }

        /** The usual .NET reply: the text in the operation's Result element. */
        public static Reply text(String text) {
            return new Reply(text, null, null, null, null);
        }

        /** XML written as it is inside the operation's Response element. */
        public static Reply xml(String xml) {
            return new Reply(null, xml, null, null, null);
        }

        public static Reply body(String contentType, byte[] body) {
            return new Reply(null, null, body, contentType, null);
        }

        public static Reply redirect(String location) {
            return new Reply(null, null, new byte[0], "text/html", location);
        }
    }

    private static SuvidhaServer running;
    /** The system property holding what stops the copy that serves the ports (a Runnable). */

    private final Map<String, Operation> operations = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private final String dataFile;
    private final String logFile;
    private State state;
    private HttpsServer https;

    public SuvidhaServer(String dataFile, String logFile) throws Exception {
        this.dataFile = dataFile;
        this.logFile = logFile;
        reset();
        LauncherOps.register(this);
        ConsumerOps.register(this);
        ServiceRequestOps.register(this);
        BillingOps.register(this);
        UpdateServiceOps.register(this);
        NscOps.register(this);
        SmartMeterOps.register(this);
        BillOnDemandOps.register(this);
        SecurityDepositOps.register(this);
        NscProcessOps.register(this);
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stand-in server on 127.0.0.1:443; log in " + running.logFile);
        Thread.currentThread().join();
    }

    /**
     * Starts the stand-in once per JVM and returns it. Robolectric loads this class once per
     * sandbox (test configuration), so the ports may still be held by another sandbox's copy,
     * known by the system property: that one is stopped first.
     */
    public static synchronized SuvidhaServer start() throws Exception {
        HttpServer[] listening = (HttpServer[]) System.getProperties().get(SuvidhaServer.class.getName());
        if (running == null || listening == null || listening[0] != running.https) {
            for (int i = 0; listening != null && i < listening.length; i++) {
                listening[i].stop(0);
            }
            if (running == null) {
                running = new SuvidhaServer(System.getProperty("stubserver.data", "stubs/server/data.json"),
                        System.getProperty("stubserver.log", "target/stub-server.log"));
            }
            running.listen(System.getProperty("stubserver.keystore", "target/stub-server.p12"));
            System.getProperties().put(SuvidhaServer.class.getName(), new HttpServer[]{running.https});
        }
        return running;
    }

    /** Back to the data file's contents, with no requests, OTPs or bookings. */
    public void reset() throws Exception {
        state = new State(dataFile, logFile);
    }

    public State state() {
        return state;
    }

    public void soap(String operation, Operation handler) {
        operations.put(operation, handler);
    }

    /** A GET page, by the last part of its path (e.g. "GetViewBill"). */
    public void page(String name, Page handler) {
        pages.put(name, handler);
    }

    private void listen(String keystore) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stubserver.httpsPort", 443)), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::exchange);
        https.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        https.start();
    }

    private void exchange(HttpExchange exchange) throws IOException {
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                soapExchange(exchange);
            } else {
                pageExchange(exchange);
            }
        } catch (Exception e) {
            state.log("ERROR " + e);
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void pageExchange(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        state.log("GET " + exchange.getRequestHeaders().getFirst("Host") + path);
        Page page = pages.get(name);
        if (page == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Reply reply = page.get(query(exchange.getRequestURI().getRawQuery()));
        if (reply.location != null) {
            exchange.getResponseHeaders().set("Location", reply.location);
            send(exchange, 302, reply.contentType, reply.body);
        } else {
            send(exchange, 200, reply.contentType, reply.body);
        }
    }

    private void soapExchange(HttpExchange exchange) throws Exception {
        byte[] request = exchange.getRequestBody().readAllBytes();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(request));
        String envelope = document.getDocumentElement().getNamespaceURI();
        Element body = firstChild(document.getDocumentElement(), "Body");
        Element call = body == null ? null : firstChild(body, null);
        if (call == null) {
            throw new IOException("No SOAP body");
        }
        String operation = call.getLocalName();
        String namespace = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
        Map<String, String> properties = new LinkedHashMap<>();
        for (Node node = call.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                properties.put(node.getLocalName(), node.getTextContent());
            }
        }
        state.log("SOAP " + exchange.getRequestHeaders().getFirst("Host") + " " + operation);

        String content;
        int status = 200;
        try {
            Operation handler = operations.get(operation);
            if (handler == null) {
                throw new Fault("Unknown operation " + operation);
            }
            Reply reply = handler.handle(properties);
            String result = reply.xml != null ? reply.xml
                    : "<" + operation + "Result>" + escape(reply.text) + "</" + operation + "Result>";
            content = "<" + operation + "Response xmlns=\"" + namespace + "\">" + result + "</" + operation + "Response>";
        } catch (Fault fault) {
            status = 500;
            content = envelope.endsWith("2003/05/soap-envelope")
                    ? "<soap:Fault><soap:Code><soap:Value>soap:Receiver</soap:Value></soap:Code><soap:Reason><soap:Text>"
                    + escape(fault.getMessage()) + "</soap:Text></soap:Reason></soap:Fault>"
                    : "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(fault.getMessage())
                    + "</faultstring></soap:Fault>";
        }
        String reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + envelope
                + "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soap:Body>" + content
                + "</soap:Body></soap:Envelope>";
        String type = envelope.endsWith("2003/05/soap-envelope") ? "application/soap+xml" : "text/xml";
        send(exchange, status, type + "; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    private static Element firstChild(Element parent, String localName) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (localName == null || localName.equals(node.getLocalName()))) {
                return (Element) node;
            }
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    /** XML text escaping, for the stand-in's own replies. */
    public static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
