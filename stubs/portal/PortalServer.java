/*
 * Stand-in for the company portal and its SAP gateway, written for local runs and tests.
 * One loopback port answers every call the app makes (DesktopModules/<module>/API/<Controller>/<Action>).
 * Users and records come from a JSON data file and live in memory; what the app posts is kept,
 * so later calls see it.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PortalServer {

    private static final List<String> MODULES = Arrays.asList("TMGWebAPI", "WebAPI", "ServiceAPI", "CompanyWebAPI");
    private static final List<String> POST_ACTIONS = Arrays.asList("Save", "Get", "LocalGet", "ValidateUser");
    private static final String[] PERSONAL_KEYS = {"HomeAddress", "MailingAddress", "Mobile1", "Mobile2",
            "OtherAddress", "Phone1", "Phone2", "WorkAddress"};
    private static final String[] SAP_TEXT_KEYS = {"Block", "Bukrs", "Contsts", "Recnnr", "Saltnr", "Swenr",
            "Xrsreason3", "Xrsreason4", "Xrsreason5", "Xrsreason6", "Xrsreason7"};
    private static final String[][] LOOKUPS = {{"Refunds/GetReasons", "RefundReasons"},
            {"Request/GetPositions", "Positions"}, {"InquiriesAndSuggestions/GetDepartments", "Departments"},
            {"ReceiptProcedures/GetReasons", "ReceiptReasons"}, {"ContractsProcessing/GetBranches", "Branches"},
            {"SendChecksToBranch/GetBranches", "Branches"}, {"OtherRequest/GetRequestTypes", "OtherRequestTypes"}};

    private final HttpServer http;
    private final JSONObject data;

    private PortalServer(HttpServer http, JSONObject data) {
        this.http = http;
        this.data = data;
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static PortalServer start(int port, String dataFile) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        JSONObject data;
        try {
            data = new JSONObject(text);
        } catch (JSONException e) {
            throw new IOException("Bad data file " + dataFile + ": " + e.getMessage());
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final PortalServer server = new PortalServer(http, data);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.handle(exchange);
            }
        });
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        String file = args.length > 1 ? args[1] : "stubs/portal/data.json";
        PortalServer server = start(port, file);
        System.out.println("Portal stand-in on http://127.0.0.1:" + server.getPort() + "/ with " + file);
    }

    /** An answer other than 200, with the reason in Exceptions. */
    private static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String body;
        try {
            body = String.valueOf(route(exchange));
        } catch (Fail f) {
            code = f.code;
            body = errors(f.getMessage()).toString();
        } catch (Exception e) {
            code = 500;
            body = errors(e.toString()).toString();
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (code == 401) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"portal\"");
        }
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            OutputStream os = exchange.getResponseBody();
            os.write(out);
        }
        exchange.close();
    }

    private Object route(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        String[] p = path.split("/");
        if (p.length != 6 || !p[1].equals("DesktopModules") || !MODULES.contains(p[2]) || !p[3].equals("API")) {
            throw new Fail(404, "No such address: " + path);
        }
        String method = POST_ACTIONS.contains(p[5]) ? "POST" : "GET";
        if (!method.equals(exchange.getRequestMethod())) {
            throw new Fail(405, p[4] + "/" + p[5] + " takes " + method);
        }
        Map<String, String> q = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            q.put(key.toLowerCase(Locale.ROOT), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String text = method.equals("POST") ? read(exchange.getRequestBody()).trim() : "";
        JSONObject body;
        try {
            body = new JSONObject(text.isEmpty() ? "{}" : text);
        } catch (JSONException e) {
            throw new Fail(400, "Bad request: " + e.getMessage());
        }
        synchronized (this) {
            return dispatch(p[4], p[5], q, body, exchange.getRequestHeaders().getFirst("Authorization"));
        }
    }

    private Object dispatch(String controller, String action, Map<String, String> q, JSONObject body, String auth)
            throws JSONException {
        String route = controller + "/" + action;
        if (route.equals("UserLogin/ValidateUser")) { // sent without credentials
            return validateUser(field(body, "UserName"), field(body, "Password"));
        }
        if (route.equals("UserLogin/ResetPassword")) { // sent without credentials
            String name = q.get("username");
            JSONObject user = name == null ? null : userByName(name.trim());
            if (user == null) {
                return errors("Unknown user name");
            }
            System.out.println("Password reset mail to " + user.optString("Email"));
            return errors();
        }
        Object caller = caller(auth);
        if (caller == null) {
            throw new Fail(401, "Bad or missing credentials");
        }
        for (String[] lookup : LOOKUPS) {
            if (lookup[0].equals(route)) {
                return data.getJSONObject("Lookups").getJSONArray(lookup[1]);
            }
        }
        if (action.equals("Save")) {
            return save(caller, controller, body);
        }
        JSONObject user;
        switch (route) {
            case "UserLogin/UpdateMobileData":
                return updateMobileData(target(caller, q.get("username")), q);
            case "UserPersonalData/IsFirstLogin":
                return target(caller, q.get("userid")).optBoolean("FirstLogin");
            case "UserPersonalData/GetCurrentCustomerData":
                String id = q.get("userid");
                user = target(caller, id == null || id.isEmpty() ? q.get("usernameid") : id);
                JSONObject customer = new JSONObject(user.getJSONObject("Customer").toString());
                customer.put("UserName", user.getString("UserName"));
                return customer.put("Email", user.optString("Email"));
            case "SAP/GetNotification":
                return sapNotices(target(caller, q.get("userlogin")));
            case "LatestNotifications/Get":
                return grid(notifications(target(caller, field(body, "UserID"))));
            case "LatestNotifications/UpdateMyNotification":
                user = target(caller, q.get("userid"));
                for (JSONObject n : list("Notifications")) {
                    if (n.getLong("UserID") == user.getLong("UserID")) {
                        n.put("IsViewed", true);
                    }
                }
                return "";
            case "Installments/LocalGet":
            case "LiberatedChecks/LocalGet":
            case "BouncedChecks/LocalGet":
                return grid(ledger(target(caller, field(body, "UserID")), controller));
            case "Request/EnableNewRequest":
                user = target(caller, q.get("userid"));
                try {
                    return openRequest(user.getLong("UserID"), Long.parseLong(q.get("typeid")));
                } catch (NumberFormatException e) {
                    throw new Fail(400, "typeId must be a number");
                }
            case "Request/Get":
                user = target(caller, field(body, "UserID"));
                JSONArray rows = new JSONArray();
                for (JSONObject r : list("Requests")) {
                    if (r.getLong("UserID") == user.getLong("UserID")) {
                        rows.put(requestRow(r));
                    }
                }
                return grid(rows);
            default:
                throw new Fail(404, "No such action: " + route);
        }
    }

    // ---- users and credentials

    private JSONObject validateUser(String name, String password) throws JSONException {
        JSONObject result = new JSONObject().put("UserID", -1).put("DisplayName", "").put("Email", "");
        JSONObject reply = new JSONObject().put("Result", result);
        JSONObject user = name == null ? null : userByName(name.trim());
        if (user != null && user.getString("Password").equals(password)) {
            result.put("UserID", user.getLong("UserID")).put("UserName", user.getString("UserName"));
            result.put("DisplayName", user.optString("DisplayName")).put("Email", user.optString("Email"));
        }
        return reply.put("Exceptions", new JSONArray());
    }

    private JSONObject updateMobileData(JSONObject user, Map<String, String> q) throws JSONException {
        String name = q.get("clientname");
        String email = q.get("email");
        String password = q.get("newpassword");
        if (name == null || name.trim().isEmpty() || email == null || email.trim().isEmpty()) {
            throw new Fail(400, "ClientName and Email are required");
        }
        if (password == null || password.length() < 7) {
            throw new Fail(400, "newPassword must have at least 7 characters");
        }
        user.put("DisplayName", name.trim()).put("Email", email.trim()).put("Password", password);
        user.put("FirstLogin", false).getJSONObject("Customer").put("ClientName", name.trim());
        return errors();
    }

    /** Who the Basic credentials name: a user (JSONObject), a service account (String), or null. */
    private Object caller(String header) throws JSONException {
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        String pair;
        try {
            pair = new String(Base64.getMimeDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = pair.indexOf(':');
        String name = colon < 0 ? "" : pair.substring(0, colon);
        String password = pair.substring(colon + 1);
        for (JSONObject account : list("ServiceAccounts")) {
            if (account.getString("UserName").equals(name) && account.getString("Password").equals(password)) {
                return name;
            }
        }
        JSONObject user = userByName(name);
        return user != null && user.getString("Password").equals(password) ? user : null;
    }

    /** The user a call is about: users reach only their own data, service accounts anyone's. */
    private JSONObject target(Object caller, String idOrName) throws JSONException {
        if (idOrName == null || idOrName.trim().isEmpty()) {
            throw new Fail(400, "The user id is required");
        }
        JSONObject user = findUser(idOrName);
        if (user == null) {
            throw new Fail(404, "Unknown user " + idOrName);
        }
        if (caller instanceof JSONObject && caller != user) {
            throw new Fail(403, "Not allowed for another user");
        }
        return user;
    }

    private JSONObject findUser(String idOrName) throws JSONException {
        for (JSONObject user : list("Users")) {
            if (user.getString("UserID").equals(idOrName.trim())) {
                return user;
            }
        }
        return userByName(idOrName.trim());
    }

    private JSONObject userByName(String name) throws JSONException {
        for (JSONObject user : list("Users")) {
            if (user.getString("UserName").equalsIgnoreCase(name)) {
                return user;
            }
        }
        return null;
    }

    // ---- requests

    private JSONObject save(Object caller, String controller, JSONObject body) throws JSONException {
        List<JSONObject> kinds = new ArrayList<JSONObject>();
        for (JSONObject kind : list("RequestTypes")) {
            if (kind.getString("Save").equals(controller)) {
                kinds.add(kind);
            }
        }
        if (kinds.isEmpty()) {
            throw new Fail(404, "No such action: " + controller + "/Save");
        }
        JSONArray required = kinds.get(0).optJSONArray("Required");
        required = required != null ? required : new JSONArray().put("UserID").put("Notes");
        for (int i = 0; i < required.length(); i++) {
            if (field(body, required.getString(i)) == null) {
                return errors(required.getString(i) + " is required");
            }
        }
        String userId = field(body, "UserID");
        JSONObject user = userId == null || userId.trim().isEmpty() ? null : findUser(userId);
        if (user == null) {
            return errors(userId == null || userId.trim().isEmpty() ? "UserID is required" : "Unknown user " + userId);
        }
        if (caller instanceof JSONObject && caller != user) {
            throw new Fail(403, "Not allowed for another user");
        }
        JSONObject kind = kinds.size() == 1 ? kinds.get(0) : null;
        for (JSONObject k : kinds) { // a form that serves several request types posts TypeID
            if (kinds.size() > 1 && k.getString("ID").equals(field(body, "TypeID"))) {
                kind = k;
            }
        }
        if (kind == null) {
            return errors("TypeID is not valid");
        }
        if (controller.equals("UserPersonalData")) {
            JSONObject customer = user.getJSONObject("Customer");
            for (String key : PERSONAL_KEYS) {
                customer.put(key, field(body, key));
            }
            user.put("Email", field(body, "Email"));
            JSONObject position = byId(data.getJSONObject("Lookups").getJSONArray("Positions"), field(body, "Position"));
            if (position != null) {
                customer.put("Position", position.getString("Name"));
            }
        }
        long id = nextId("Requests", 1001);
        String today = LocalDate.now().toString();
        JSONObject request = new JSONObject().put("ID", id).put("UserID", user.getLong("UserID"));
        request.put("RequestTypeID", kind.getLong("ID")).put("Status", 1).put("CreatedDate", today);
        request.put("Notes", body.optString("Notes")).put("DepartmentID", body.optString("DepartmentID"));
        data.getJSONArray("Requests").put(request.put("Fields", body));
        JSONObject notice = new JSONObject().put("ID", nextId("Notifications", 1)).put("RequestID", id);
        notice.put("UserID", user.getLong("UserID")).put("NotificationDate", today).put("IsViewed", false);
        notice.put("Description", "Your request number " + id + " has been received.");
        notice.put("DescriptionAr", "تم استلام طلبك رقم " + id + ".");
        data.getJSONArray("Notifications").put(notice);
        return errors().put("Result", new JSONObject().put("ID", id));
    }

    /** The number of the user's newest open request of this type, or 0. */
    private long openRequest(long userId, long type) throws JSONException {
        long open = 0;
        for (JSONObject r : list("Requests")) {
            if (r.getLong("UserID") == userId && r.getLong("RequestTypeID") == type
                    && byId(data.getJSONArray("RequestStatuses"), r.getString("Status")).getBoolean("Open")) {
                open = Math.max(open, r.getLong("ID"));
            }
        }
        return open;
    }

    private JSONObject requestRow(JSONObject r) throws JSONException {
        JSONObject kind = byId(data.getJSONArray("RequestTypes"), r.getString("RequestTypeID"));
        JSONObject status = byId(data.getJSONArray("RequestStatuses"), r.getString("Status"));
        JSONObject customer = findUser(r.getString("UserID")).getJSONObject("Customer");
        JSONObject dept = byId(data.getJSONObject("Lookups").getJSONArray("Departments"), r.optString("DepartmentID"));
        JSONObject o = new JSONObject().put("ID", r.getLong("ID"));
        for (String key : new String[]{"RequestTypeID", "UserID", "Status"}) {
            o.put(key, r.getString(key));
        }
        o.put("RequestTypeName", kind.getString("Name")).put("RequestTypeNameAr", kind.getString("NameAr"));
        o.put("RequestStatusName", status.getString("Name")).put("RequestStatusNameAr", status.getString("NameAr"));
        for (String key : new String[]{"ClientName", "ContractNumber", "UnitNumber", "ProjectID"}) {
            o.put(key, customer.optString(key));
        }
        o.put("ProjectName", customer.optString("Project"));
        dept = dept != null ? dept : new JSONObject().put("ID", "").put("Name", "").put("NameAr", "");
        o.put("DepartmentID", dept.get("ID")).put("DepartmentName", dept.get("Name")).put("DepartmentNameAR", dept.get("NameAr"));
        for (String key : new String[]{"EmployeeName", "EmployeeNameAr", "AssignedTo", "Respone"}) {
            o.put(key, r.has(key) ? r.get(key) : JSONObject.NULL);
        }
        o.put("Notes", r.optString("Notes")).put("ExecutionPeriod", kind.optLong("ExecutionPeriod", 7));
        o.put("CreatedDate", day(r.getString("CreatedDate")).toString());
        o.put("FinishedDate", r.has("FinishedDate") ? day(r.getString("FinishedDate")).toString() : JSONObject.NULL);
        return o.put("IsCanceled", r.optBoolean("IsCanceled"));
    }

    private JSONArray notifications(JSONObject user) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject n : list("Notifications")) {
            for (JSONObject r : list("Requests")) {
                if (n.getLong("UserID") == user.getLong("UserID") && r.getLong("ID") == n.getLong("RequestID")) {
                    JSONObject o = requestRow(r).put("RequestID", r.getLong("ID")).put("ID", n.getLong("ID"));
                    o.put("Description", n.getString("Description")).put("DescriptionAr", n.getString("DescriptionAr"));
                    o.put("NotificationDate", day(n.getString("NotificationDate")).toString());
                    rows.put(o.put("IsViewed", n.getBoolean("IsViewed")).put("Response", o.get("Respone")));
                }
            }
        }
        return rows;
    }

    // ---- installments, checks and the SAP notice

    private JSONArray ledger(JSONObject user, String kind) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray source = user.optJSONArray(kind);
        for (int i = 0; source != null && i < source.length(); i++) {
            JSONObject row = new JSONObject(source.getJSONObject(i).toString());
            LocalDate due = day(row.getString("DueDate"));
            if (kind.equals("BouncedChecks")) { // the app keeps this date as sent
                row.put("DueDate", due.toString()).put("TotalAmount", money(num(row, "CheckAmount")
                        + num(row, "Penalty") + num(row, "BankCharges") + num(row, "LegalCharges")));
            } else { // the app turns yyyyMMdd into yyyy-MM-dd
                row.put("DueDate", due.format(DateTimeFormatter.BASIC_ISO_DATE));
            }
            rows.put(row);
        }
        return rows;
    }

    /** The SAP notice: the user's notice texts, with amounts summed from their installments and checks. */
    private JSONArray sapNotices(JSONObject user) throws JSONException {
        JSONObject sap = user.optJSONObject("Sap");
        JSONArray out = new JSONArray();
        if (sap == null) {
            return out;
        }
        String[] names = {"Rem_Amnt", "Penamnt", "Col_Amnt", "Dmbtr", "Penlty", "Bnkchrg", "Legchrg"};
        double[] sum = new double[names.length];
        String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        JSONArray rows = ledger(user, "Installments");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.optString("PaymentStatus").equals("Paid")) {
                sum[2] += num(row, "InstallmentAmount");
            } else if (row.getString("DueDate").compareTo(today) <= 0) {
                sum[0] += num(row, "InstallmentAmount") - num(row, "PartiallyPaid");
                sum[1] += num(row, "Penalty");
            }
        }
        rows = ledger(user, "BouncedChecks");
        String[] charges = {"CheckAmount", "Penalty", "BankCharges", "LegalCharges"};
        for (int i = 0; i < rows.length(); i++) {
            for (int k = 0; k < charges.length && !rows.getJSONObject(i).optString("PaymentStatus").equals("Paid"); k++) {
                sum[3 + k] += num(rows.getJSONObject(i), charges[k]);
            }
        }
        JSONObject notice = new JSONObject();
        for (String key : SAP_TEXT_KEYS) {
            notice.put(key, sap.optString(key));
        }
        for (int k = 0; k < names.length; k++) {
            notice.put(names[k], money(sum[k]));
        }
        notice.put("Delnp_Amnt", money(sum[0] + sum[1]));
        return out.put(notice.put("Tot_Amnt", money(sum[0] + sum[1] + sum[3] + sum[4] + sum[5] + sum[6])));
    }

    // ---- helpers

    /** A grid answer; the app asks for one page only, so every row is sent. */
    private static JSONObject grid(JSONArray rows) throws JSONException {
        return new JSONObject().put("GridData", rows).put("TotalRowCount", rows.length()).put("TotalPages", 1);
    }

    private static JSONObject errors(String... messages) {
        try {
            JSONArray list = new JSONArray();
            for (String message : messages) {
                list.put(new JSONObject().put("Message", message));
            }
            return new JSONObject().put("Exceptions", list);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A body field by case-insensitive name, as text; null when absent or JSON null. */
    private static String field(JSONObject body, String name) {
        for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (key.equalsIgnoreCase(name) && !body.isNull(key)) {
                return String.valueOf(body.opt(key));
            }
        }
        return null;
    }

    private List<JSONObject> list(String name) throws JSONException {
        JSONArray array = data.getJSONArray(name);
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }

    private static JSONObject byId(JSONArray array, String id) throws JSONException {
        for (int i = 0; id != null && i < array.length(); i++) {
            if (array.getJSONObject(i).getString("ID").equals(id.trim())) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private long nextId(String name, long first) throws JSONException {
        long next = first;
        for (JSONObject o : list(name)) {
            next = Math.max(next, o.getLong("ID") + 1);
        }
        return next;
    }

    private static double num(JSONObject o, String key) {
        String v = o.optString(key).replace(",", "").trim();
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** A date from the data file: yyyy-MM-dd, or today, today+30, today-15. */
    private static LocalDate day(String v) {
        if (v.startsWith("today")) {
            return LocalDate.now().plusDays(v.length() > 5 ? Long.parseLong(v.substring(5)) : 0);
        }
        return LocalDate.parse(v);
    }

    private static String read(InputStream in) {
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }
}
