// Stand-in for the app's web API (a server that can't be had): a small working replacement on
// 127.0.0.1. It reads the "anro" form field as RequestSender writes it and answers each endpoint
// with the JSON that the app's parser model reads. Settings, tasks, apps, notices and the first
// users come from stubs/data.json; users, counts, balances, payouts and referrals live in memory.
// Start: java -cp target/classes:<jackson jars> webapi.ApiServer PORT stubs/data.json
package webapi;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ApiServer {

    static class User {
        String id, name, contact, password, refCode, referredBy;
        int[] success = new int[3];
        int installFail;
        double balance;
        Set<String> packages = new HashSet<>();
        List<Map<String, Object>> payouts = new ArrayList<>();
    }

    // setting_id of a task report: 0 watch (v), 1 install (i), 2 click (c)
    private static final String[] KINDS = {"v", "i", "c"};

    private final ObjectMapper mapper = new ObjectMapper();
    private final JsonNode data;
    private final String key;
    private final List<User> users = new ArrayList<>();
    private final HttpServer server;

    public ApiServer(int port, File dataFile) throws Exception {
        data = mapper.readTree(dataFile);
        key = data.get("key").asText();
        for (JsonNode u : data.get("users")) {
            addUser(u.get("name").asText(), u.get("contact").asText(), u.get("password").asText(), u.get("ref_code").asText(),
                    u.path("referred_by").asText(null)).balance = u.get("balance").asDouble();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        ApiServer api = new ApiServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Web API stand-in on http://127.0.0.1:" + api.getPort() + "/");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private User addUser(String name, String contact, String password, String refCode, String referredBy) {
        User user = new User();
        user.id = String.valueOf(users.size() + 1);
        user.name = name;
        user.contact = contact;
        user.password = password;
        user.refCode = refCode;
        user.referredBy = referredBy;
        users.add(user);
        return user;
    }

    private User find(String field, String value) {
        for (User user : users) {
            if (value != null && value.equals("id".equals(field) ? user.id : "contact".equals(field) ? user.contact : user.refCode)) {
                return user;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) {
        try {
            String endpoint = exchange.getRequestURI().getPath().substring(1);
            Map<String, Object> answer;
            try {
                answer = answer(endpoint, readParams(exchange.getRequestBody()));
            } catch (Exception e) {
                answer = result(false, "Msg", "Bad request");
            }
            byte[] body = mapper.writeValueAsBytes(answer);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            exchange.close();
        }
    }

    // anro = {nnp: AES(random key, shared key), ddp: AES(parameter JSON, random key)}
    private JsonNode readParams(InputStream in) throws Exception {
        String anro = null;
        for (String pair : new Scanner(in, "UTF-8").useDelimiter("\\A").next().split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && "anro".equals(URLDecoder.decode(kv[0], "UTF-8"))) {
                anro = URLDecoder.decode(kv[1], "UTF-8");
            }
        }
        JsonNode outer = mapper.readTree(anro);
        String requestKey = aes(Cipher.DECRYPT_MODE, outer.get("nnp").asText(), key);
        return mapper.readTree(aes(Cipher.DECRYPT_MODE, outer.get("ddp").asText(), requestKey));
    }

    static String aes(int mode, String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        cipher.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> result(boolean success, Object... pairs) {
        Map<String, Object> map = map("Success", String.valueOf(success));
        map.putAll(map(pairs));
        return map;
    }

    private static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    private Map<String, Object> answer(String endpoint, JsonNode p) throws Exception {
        switch (endpoint) {
            case "main.php":
                return mapper.convertValue(data.get("settings"), Map.class);
            case "registration.php":
                return register(p.path("name").asText(), p.path("number").asText(), p.path("password").asText(), p.path("ref_from").asText());
            case "login.php":
                User login = find("contact", p.path("contact").asText());
                if (login == null || !login.password.equals(p.path("password").asText())) {
                    return result(false, "Message", "Wrong mobile number or password");
                }
                return result(true, "UserId", aes(Cipher.ENCRYPT_MODE, login.id, key), "Name", login.name, "ref_code", login.refCode);
            case "application_list.php":
                return result(true, "Data", data.get("apps"));
            case "notice.php":
                return result(true, "notification", data.get("notices"));
            default:
                break;
        }
        User user = find("id", p.path("user_id").asText());
        if (user == null) {
            return result(false, "Msg", "Unknown user");
        }
        switch (endpoint) {
            case "post.php":
                return tasks(user);
            case "more_data.php":
                return report(user, p.path("setting_id").asText(), p.path("package_name").asText());
            case "earning_count.php":
                return result(true, "current_balance", money(user.balance));
            case "recharge_request.php":
                return payout(user, p.path("method").asText(), p.path("contact").asText(), p.path("amount").asText());
            case "recharge_history.php":
                return result(true, "Data", user.payouts);
            case "unit.php":
                List<Map<String, Object>> team = new ArrayList<>();
                for (User member : users) {
                    if (user.refCode.equals(member.referredBy)) {
                        team.add(map("name", member.name, "contact", member.contact));
                    }
                }
                return result(true, "Data", team);
            default:
                return result(false, "Msg", "Unknown endpoint");
        }
    }

    private Map<String, Object> register(String name, String number, String password, String refFrom) {
        if (find("contact", number) != null) {
            return result(false, "Message", "Mobile number already registered");
        }
        if (find("ref", refFrom) == null) {
            return result(false, "Message", "Unknown referral code");
        }
        User user = addUser(name, number, password, null, refFrom);
        user.refCode = "REF" + (1000 + users.size());
        return result(true, "Message", "Registered, your referral code is " + user.refCode);
    }

    private int limit(String kind) {
        return data.get("tasks").get(kind).get("limit").asInt();
    }

    private Map<String, Object> tasks(User user) {
        Map<String, Object> map = result(true);
        for (int k = 0; k < KINDS.length; k++) {
            JsonNode task = data.get("tasks").get(KINDS[k]);
            map.put("worl_" + KINDS[k] + "_limit", task.get("limit").asText());
            map.put("worl_" + KINDS[k] + "_success", String.valueOf(user.success[k]));
            map.put("worl_" + KINDS[k] + "_second", task.get("second").asText());
        }
        map.put("worl_i_fail", String.valueOf(user.installFail));
        return map;
    }

    private Map<String, Object> report(User user, String settingId, String packageName) {
        int k = Integer.parseInt(settingId);
        int done = user.success[k] + (k == 1 ? user.installFail : 0);
        if (done >= limit(KINDS[k])) {
            return result(false, "Msg", "Today's limit is reached", "dialog_msg", "No more of this task today");
        }
        if (k == 1 && (packageName.isEmpty() || !user.packages.add(packageName))) {
            user.installFail++;
            return result(false, "Msg", "No new app was installed", "dialog_msg", "No reward for this app");
        }
        user.success[k]++;
        double reward = data.get("reward").asDouble();
        user.balance += reward;
        return result(true, "total_cnt", String.valueOf(user.success[k]), "Msg", "Task done",
                "dialog_msg", "You earned " + money(reward));
    }

    private Map<String, Object> payout(User user, String method, String contact, String amountText) {
        double amount;
        try {
            amount = Double.parseDouble(amountText);
        } catch (NumberFormatException e) {
            return result(false, "Msg", "Enter a valid amount");
        }
        if (amount <= 0 || amount > user.balance) {
            return result(false, "Msg", "Amount is more than your balance");
        }
        user.balance -= amount;
        user.payouts.add(map("name", user.name, "method", method, "contact", contact,
                "amount", money(amount), "date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()),
                "status", "Pending"));
        return result(true, "Msg", "Payout request of " + money(amount) + " sent");
    }
}
