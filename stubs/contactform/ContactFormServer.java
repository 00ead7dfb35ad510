/*
 * Stand-in for the vendor site's contact-form endpoint that the Support screen posts to
 * (POST contact-form-7/v1/contact-forms/<form id>/feedback, multipart/form-data). A small HTTP
 * server on the loopback address: it parses the parts, checks the required ones, keeps and prints
 * each accepted message, and answers JSON with status mail_sent or validation_failed.
 */
package contactform;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactFormServer {

    static final String FORM_ID = "2770";
    static final Pattern PATH = Pattern.compile("/contact-forms/(\\d+)/feedback$");
    static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    /**
     * The four required fields and their messages are fixed here, whereas the real endpoint takes
     * its checks from each form's own definition.
     */
    static final String[][] REQUIRED = {
            {"your-name", "Please fill out this field."},
            {"your-email", "Please fill out this field."},
            {"your-subject", "Please fill out this field."},
            {"your-message", "Please fill out this field."}};

    private final HttpServer server;
    private final List<Map<String, String>> messages = Collections.synchronizedList(new ArrayList<>());

    /**
     * Starts on the loopback address; port 0 takes a free one.
     */
    public ContactFormServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The base url to give the app, ending in "/".
     */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/wp-json/";
    }

    /**
     * The accepted messages, each as its parts.
     */
    public List<Map<String, String>> getMessages() {
        return messages;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        int status = 200;
        Matcher path = PATH.matcher(exchange.getRequestURI().getPath());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (!"POST".equals(exchange.getRequestMethod()) || !path.find() || !FORM_ID.equals(path.group(1))) {
            status = 404;
            answer.addProperty("code", "wpcf7_not_found");
            answer.addProperty("message", "The requested contact form was not found.");
        } else if (contentType == null || !contentType.startsWith("multipart/form-data") || !contentType.contains("boundary=")) {
            status = 415;
            answer.addProperty("code", "wpcf7_unsupported_media_type");
            answer.addProperty("message", "The request payload format is not supported.");
        } else {
            String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
            Map<String, String> parts = parseParts(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), boundary);
            JsonArray invalid = new JsonArray();
            for (String[] field : REQUIRED) {
                String value = parts.getOrDefault(field[0], "").trim();
                String error = value.isEmpty() ? field[1]
                        : field[0].equals("your-email") && !EMAIL.matcher(value).matches() ? "The e-mail address entered is invalid." : null;
                if (error != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("into", "span.wpcf7-form-control-wrap." + field[0]);
                    item.addProperty("message", error);
                    invalid.add(item);
                }
            }
            answer.addProperty("into", "#wpcf7-f" + FORM_ID + "-o1");
            if (invalid.size() == 0) {
                messages.add(parts);
                System.out.println("[contact form] message received: " + parts);
                answer.addProperty("status", "mail_sent");
                answer.addProperty("message", "Thank you for your message. It has been sent.");
            } else {
                answer.addProperty("status", "validation_failed");
                answer.addProperty("message", "One or more fields have an error. Please check and try again.");
                answer.add("invalid_fields", invalid);
            }
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Each part's name and text value, in order.
     */
    static Map<String, String> parseParts(String body, String boundary) {
        Map<String, String> parts = new LinkedHashMap<>();
        for (String section : body.split("--" + Pattern.quote(boundary))) {
            int headerEnd = section.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(section);
            if (headerEnd < 0 || !name.find() || name.start() > headerEnd) {
                continue;
            }
            String value = section.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            parts.put(name.group(1), value);
        }
        return parts;
    }
}
