/*
 * Stand-in for the FinTrace backend server, which can't be had here. It serves the four endpoints
 * the app calls (registerDevice/, agentLogin/, dopayment/, track/) on loopback, from a small data
 * set of its own: one agent, four customers and their products. It stands in for the licence
 * server too, so every licence key is refused.
 */
package com.melrero.fintrace.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BackendStub {

    public static final String PIN = "1234";

    private static final String DATA = """
            {"deviceinfo": {"bankname": "Sahyadri Co-op Bank", "agentname": "Ravi Kulkarni",
                            "phone": "9800012345", "devicename": "FT-AGENT-07", "printtype": "pdf"},
             "products": [
              {"transactionid": 5001, "custname": "Anita Sharma", "custacno": "100101", "branchcode": "BR01",
               "transtype": "D", "producttype": "GOLDLOAN", "prevbalamt": "1000.00", "interest": "50.00",
               "penalinterest": "10.00",
               "details": [{"amtcoldt": "2026-12-01 10:15:00", "amtdeposited": "200.00", "receiptnum": "900",
                            "interest": "50.00", "penalinterest": "0.00", "netamt": "1000.00",
                            "prevbalamt": "1150.00", "deviceid": "", "updatedby": "agent"}]},
              {"transactionid": 5002, "custname": "Anita Sharma", "custacno": "100101", "branchcode": "BR01",
               "transtype": "C", "producttype": "SAVINGS", "prevbalamt": "2500.00", "interest": "0",
               "penalinterest": "0", "details": []},
              {"transactionid": 5003, "custname": "Bharat Patil", "custacno": "100202", "branchcode": "BR01",
               "transtype": "C", "producttype": "DAILYDEP", "prevbalamt": "750.00", "interest": "0",
               "penalinterest": "0", "details": []},
              {"transactionid": 5004, "custname": "Chitra Nair", "custacno": "200303", "branchcode": "BR02",
               "transtype": "D", "producttype": "PL2024001234", "prevbalamt": "5000.00", "interest": "120.00",
               "penalinterest": "0.00",
               "details": [{"amtcoldt": "2026-11-20 09:00:00", "amtdeposited": "500.00", "receiptnum": "870",
                            "interest": "120.00", "penalinterest": "0.00", "netamt": "5000.00",
                            "prevbalamt": "5380.00", "deviceid": "", "updatedby": "agent"},
                           {"amtcoldt": "2026-12-02 11:30:00", "amtdeposited": "300.00", "receiptnum": "905",
                            "interest": "120.00", "penalinterest": "0.00", "netamt": "5000.00",
                            "prevbalamt": "5180.00", "deviceid": "", "updatedby": "agent"}]},
              {"transactionid": 5005, "custname": "Chitra Nair", "custacno": "200303", "branchcode": "BR02",
               "transtype": "C", "producttype": "RD", "prevbalamt": "300.00", "interest": "0",
               "penalinterest": "0", "details": []},
              {"transactionid": 5006, "custname": "Chitra Nair", "custacno": "200303", "branchcode": "BR02",
               "transtype": "D", "producttype": "VEHLOAN", "prevbalamt": "15000.00", "interest": "300.00",
               "penalinterest": "45.00", "details": []},
              {"transactionid": 5007, "custname": "Deepak Rao", "custacno": "200404", "branchcode": "BR02",
               "transtype": "C", "producttype": "SAVINGS", "prevbalamt": "80.00", "interest": "0",
               "penalinterest": "0", "details": []}
             ]}""";

    private final JsonObject data = JsonParser.parseString(DATA).getAsJsonObject();
    private final List<String[]> received = new ArrayList<String[]>();
    private final HttpServer server;

    public BackendStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/app/", this::handle);
        for (JsonElement product : products()) {
            JsonObject row = product.getAsJsonObject();
            row.addProperty("status", 0);
            row.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
            for (JsonElement detail : row.getAsJsonArray("details")) {
                toHistory(detail.getAsJsonObject(), row);
            }
        }
    }

    /**
     * Starts serving and gives the base URL that Constants.BASE_URL takes.
     */
    public String start() {
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/app/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The bodies received at one endpoint, such as "dopayment/", oldest first.
     */
    public synchronized List<String> received(String endpoint) {
        List<String> bodies = new ArrayList<String>();
        for (String[] request : received) {
            if (request[0].equals(endpoint)) {
                bodies.add(request[1]);
            }
        }
        return bodies;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring("/api/app/".length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        received.add(new String[]{endpoint, body});
        JsonObject answer;
        switch (endpoint) {
            case "registerDevice/":
                answer = answer("false", "Licence key not accepted for this device.");
                break;
            case "agentLogin/":
                answer = login(form(body));
                break;
            case "dopayment/":
                answer = payment(JsonParser.parseString(body).getAsJsonObject());
                break;
            case "track/":
                answer = answer("true", "Device location recorded.");
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject login(Map<String, String> form) {
        if (!PIN.equals(form.get("pin"))) {
            return answer("false", "Invalid pin.");
        }
        JsonObject post = new JsonObject();
        post.addProperty("pin", form.get("pin"));
        post.addProperty("imei", form.get("imei"));
        JsonObject response = new JsonObject();
        response.add("result", products().deepCopy());
        response.add("deviceinfo", data.get("deviceinfo"));
        return answer("true", "Login successful.", post, response);
    }

    /**
     * Records each entry's deposit of the day and the balance it leaves, and keeps its details as
     * history rows. An unknown transaction or an amount that is not positive fails the entry.
     */
    private JsonObject payment(JsonObject request) {
        JsonArray result = new JsonArray();
        for (JsonElement element : request.getAsJsonArray("payment")) {
            JsonObject entry = element.getAsJsonObject();
            int transactionid = entry.get("transactionid").getAsInt();
            JsonObject product = product(transactionid);
            double deposit = amount(entry.get("amtdeposited"));
            JsonObject row = new JsonObject();
            row.addProperty("transactionid", transactionid);
            if (product == null || !(deposit > 0)) {
                row.addProperty("status", 2);
            } else {
                double balance = number(product, "prevbalamt");
                balance = "D".equals(product.get("transtype").getAsString())
                        ? balance + number(product, "interest") + number(product, "penalinterest") - deposit
                        : balance + deposit;
                product.addProperty("amtdeposited", format(deposit));
                product.addProperty("netamt", format(balance));
                product.add("recieptno", entry.get("receiptno"));
                product.addProperty("status", 1);
                for (JsonElement detail : entry.getAsJsonArray("details")) {
                    JsonObject history = detail.getAsJsonObject().deepCopy();
                    toHistory(history, product);
                    product.getAsJsonArray("details").add(history);
                }
                row.addProperty("custacno", product.get("custacno").getAsString());
                row.addProperty("status", 1);
            }
            result.add(row);
        }
        JsonObject response = new JsonObject();
        response.add("result", result);
        return answer("true", "Payment received.", null, response);
    }

    private static void toHistory(JsonObject history, JsonObject product) {
        for (String key : new String[]{"transactionid", "custacno", "producttype"}) {
            history.add(key, product.get(key));
        }
        history.addProperty("status", 1);
    }

    private JsonArray products() {
        return data.getAsJsonArray("products");
    }

    private JsonObject product(int transactionid) {
        for (JsonElement product : products()) {
            if (product.getAsJsonObject().get("transactionid").getAsInt() == transactionid) {
                return product.getAsJsonObject();
            }
        }
        return null;
    }

    private static double amount(JsonElement value) {
        try {
            return value == null || value.isJsonNull() ? 0 : Double.parseDouble(value.getAsString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double number(JsonObject object, String key) {
        return amount(object.get(key));
    }

    private static String format(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static JsonObject answer(String status, String message) {
        return answer(status, message, null, null);
    }

    private static JsonObject answer(String status, String message, JsonObject post,
                                     JsonObject response) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        if (response != null) {
            JsonObject data = new JsonObject();
            data.add("post", post);
            data.add("response", response);
            answer.add("data", data);
        }
        return answer;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            int split = pair.indexOf('=');
            if (split > 0) {
                form.put(URLDecoder.decode(pair.substring(0, split), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(split + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
