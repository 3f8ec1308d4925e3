/*
 * Stand-in for the school's web API, which can't be had here: a small working replacement that
 * answers MyNetworkClient's thirteen calls on a free localhost port. Its data lives in memory, read
 * at start from a JSON file (stubs/school-data.json, or the file that -Dschool.api.data names);
 * what is posted is stored there and shows in later reads. A post for a class, section, subject,
 * exam type, student or homework that it does not hold is refused with status 400, and stores
 * nothing.
 */
package schoolapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class SchoolApiStub {

    private final Gson gson = new Gson();
    private JsonObject data;
    private final HttpServer server;

    private SchoolApiStub(JsonObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static SchoolApiStub start() throws IOException {
        String file = System.getProperty("school.api.data", "stubs/school-data.json");
        try (Reader reader = Files.newBufferedReader(Paths.get(file))) {
            return new SchoolApiStub(new Gson().fromJson(reader, JsonObject.class));
        }
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], URLDecoder.decode(keyValue[1], "UTF-8"));
            }
        }
        JsonElement body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8),
                JsonElement.class);
        int status = 200;
        JsonElement answer;
        JsonObject before = data.deepCopy();
        try {
            answer = answer(exchange.getRequestURI().getPath().substring(1), query, body);
        } catch (IllegalArgumentException refused) {
            data = before;
            status = 400;
            answer = message(false, refused.getMessage());
        }
        if (answer == null) {
            status = 404;
            answer = message(false, "No such call");
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JsonElement answer(String call, Map<String, String> q, JsonElement body) {
        String classId = q.get("classId");
        String sectionId = q.get("sectionId");
        switch (call) {
            case "ClassList":
                return rows("classes", "teacherId", q.get("teacherId"));
            case "AttendanceStudents":
                return join(rows("students", "classId", classId, "sectionId", sectionId), "studentId",
                        "attendance", "attendance", "date", q.get("date"));
            case "SaveAttendance":
                require("classes", "classId", classId, "sectionId", sectionId);
                for (JsonElement entry : body.getAsJsonArray()) {
                    JsonObject row = entry.getAsJsonObject().deepCopy();
                    require("students", "studentId", text(row, "studentId"), "classId", classId,
                            "sectionId", sectionId);
                    row.addProperty("date", q.get("date"));
                    put("attendance", row, "date", "studentId");
                }
                return message(true, "Attendance of " + body.getAsJsonArray().size() + " students saved for "
                        + q.get("date") + " by user " + q.get("userId"));
            case "ExamTypes":
                return rows("examTypes");
            case "ClassSchedule":
                return rows("schedule", "classId", classId, "sectionId", sectionId);
            case "MarkEntryStudents":
                return join(rows("students", "classId", classId, "sectionId", sectionId), "studentId", "marks",
                        "mark", "subjectId", q.get("subjectId"), "examTypeId", q.get("examTypeId"));
            case "SaveMarks":
                return saveMarks(q, body.getAsJsonArray());
            case "PendingHomework":
                JsonArray homework = rows("homework", "teacherId", q.get("employeeId"), "classId", classId,
                        "sectionId", sectionId, "subjectId", q.get("subjectId"));
                for (JsonElement each : homework) {
                    int pending = 0;
                    for (JsonElement submission : rows("submissions", "tranId", text(each, "tranId"))) {
                        pending += submission.getAsJsonObject().has("acceptedBy") ? 0 : 1;
                    }
                    each.getAsJsonObject().addProperty("pending", pending);
                }
                return homework;
            case "HomeworkSubmissions":
                return submissions(q.get("tranId"));
            case "AcceptHomework":
                for (JsonElement entry : body.getAsJsonArray()) {
                    JsonObject param = entry.getAsJsonObject();
                    JsonObject submission = require("submissions", "tranId", text(param, "tranid"),
                            "studentId", text(param, "studentId"));
                    submission.addProperty("acceptedBy", q.get("userId"));
                    submission.add("remarks", param.get("remarks"));
                }
                return message(true, body.getAsJsonArray().size() + " submissions accepted by user "
                        + q.get("userId"));
            case "RemarksTypes":
                return rows("remarkTypes");
            case "SendRemarks":
                JsonObject student = require("students", "studentId", q.get("studentId"));
                JsonObject remark = body.getAsJsonObject().deepCopy();
                require("remarkTypes", "remarksTypeId", text(remark, "remarksTypeId"));
                remark.addProperty("studentId", q.get("studentId"));
                remark.addProperty("date", q.get("date"));
                table("remarks").add(remark);
                return message(true, "Remark for " + text(student, "name") + " saved on "
                        + q.get("date") + ", " + rows("remarks", "studentId", q.get("studentId")).size()
                        + " kept for the student");
            case "StudentMark":
                JsonArray found = rows("students", "studentId", q.get("studentId"));
                return found.size() == 0 ? found : join(rows("subjects", "classId", text(found.get(0), "classId")),
                        "subjectId", "marks", "mark", "studentId", q.get("studentId"), "examTypeId", q.get("examTypeId"));
            default:
                return null;
        }
    }

    private JsonElement saveMarks(Map<String, String> q, JsonArray marks) {
        require("classes", "classId", q.get("classId"), "sectionId", q.get("sectionId"));
        require("subjects", "subjectId", q.get("subjectId"), "classId", q.get("classId"));
        require("examTypes", "examTypeId", q.get("examTypeId"));
        int saved = 0;
        for (JsonElement entry : marks) {
            JsonObject student = entry.getAsJsonObject();
            String studentId = text(student, "studentId");
            require("students", "studentId", studentId, "classId", q.get("classId"), "sectionId", q.get("sectionId"));
            if (student.has("mark")) {
                JsonObject row = new JsonObject();
                row.addProperty("studentId", studentId);
                row.addProperty("subjectId", q.get("subjectId"));
                row.addProperty("examTypeId", q.get("examTypeId"));
                row.add("mark", student.get("mark"));
                put("marks", row, "studentId", "subjectId", "examTypeId");
                saved++;
            }
        }
        return message(true, "Marks of " + saved + " students saved by user " + q.get("userId"));
    }

    /**
     * The students of the homework's class and section whose submission is not accepted yet, each
     * with its submission date, empty when the student has not submitted.
     */
    private JsonArray submissions(String tranId) {
        JsonArray list = new JsonArray();
        for (JsonElement homework : rows("homework", "tranId", tranId)) {
            for (JsonElement each : rows("students", "classId", text(homework, "classId"),
                    "sectionId", text(homework, "sectionId"))) {
                JsonObject student = each.getAsJsonObject();
                JsonArray submitted = rows("submissions", "tranId", tranId, "studentId", text(student, "studentId"));
                JsonObject submission = submitted.size() > 0 ? submitted.get(0).getAsJsonObject() : null;
                if (submission == null || !submission.has("acceptedBy")) {
                    student.addProperty("tranId", tranId);
                    student.addProperty("submissionDate",
                            submission == null ? "" : text(submission, "submissionDate"));
                    list.add(student);
                }
            }
        }
        return list;
    }

    private static String text(JsonElement row, String field) {
        return row.getAsJsonObject().get(field).getAsString();
    }

    private JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /**
     * Copies of the rows of a table whose fields hold the given values, given as name, value, ...
     */
    private JsonArray rows(String name, String... fieldValues) {
        JsonArray found = new JsonArray();
        for (JsonElement row : table(name)) {
            if (matches(row.getAsJsonObject(), fieldValues)) {
                found.add(row.deepCopy());
            }
        }
        return found;
    }

    private static boolean matches(JsonObject row, String... fieldValues) {
        for (int i = 0; i < fieldValues.length; i += 2) {
            if (!row.has(fieldValues[i]) || !text(row, fieldValues[i]).equals(fieldValues[i + 1])) {
                return false;
            }
        }
        return true;
    }

    /**
     * The first stored row that matches, itself; refuses the call when there is none.
     */
    private JsonObject require(String name, String... fieldValues) {
        for (JsonElement row : table(name)) {
            if (matches(row.getAsJsonObject(), fieldValues)) {
                return row.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("Unknown " + name + " " + String.join(" ", fieldValues));
    }

    /**
     * Stores the row in place of any row with the same values in the key fields.
     */
    private void put(String name, JsonObject row, String... keys) {
        JsonArray rows = table(name);
        for (int i = rows.size() - 1; i >= 0; i--) {
            boolean same = true;
            for (String key : keys) {
                same &= text(rows.get(i), key).equals(text(row, key));
            }
            if (same) {
                rows.remove(i);
            }
        }
        rows.add(row);
    }

    /**
     * Gives each row the field of the saved row that has the same id and the given values; where
     * none is saved, the field stays out.
     */
    private JsonArray join(JsonArray rows, String idField, String savedTable, String field, String... fieldValues) {
        for (JsonElement row : rows) {
            for (JsonElement saved : rows(savedTable, idField, text(row, idField))) {
                if (matches(saved.getAsJsonObject(), fieldValues)) {
                    row.getAsJsonObject().add(field, saved.getAsJsonObject().get(field));
                }
            }
        }
        return rows;
    }

    private static JsonObject message(boolean success, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("isSuccess", success);
        message.addProperty("responseMSG", text);
        return message;
    }
}
