// Stand-in for the school's marking server, which can't be had here. A small HTTP+JSON server on
// 127.0.0.1 (the JDK's HttpServer) with the 12 endpoints the app calls, under the paths that
// com.garvinex.Interface.Interfaces builds on the servicePath setting. Its state is kept in memory,
// loaded from a seed file (stubs/server/seed/seed.json, with its answer images and update package
// beside it); every answer is computed from that state and from what the app has sent before.
// Run: java markingserver.MarkingServer <port> [seed.json]
package markingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class MarkingServer {
    private final HttpServer server;
    private final File seedDir;
    private final JsonObject seed;
    private final Map<String, Task> tasks = new LinkedHashMap<>();
    /** taskGuid -> studentGuid -> mark, in the order they were first saved. */
    private final Map<String, LinkedHashMap<String, Mark>> marks = new HashMap<>();
    /** taskGuid -> studentGuid -> the teacher the paper is handed to and not yet saved by. */
    private final Map<String, Map<String, String>> claims = new HashMap<>();
    /** "taskGuid/teacherGuid" -> the paper last handed to that teacher. */
    private final Map<String, String> lastClaims = new HashMap<>();
    private final List<JsonObject> opinions = new ArrayList<>();
    private String version;

    static class Task {
        String guid, examGuid, examName, paperGuid, subject, questionName;
        int testStatus;
        boolean markStatus;
        JsonArray questions;
        List<Paper> papers = new ArrayList<>();
        Map<String, Integer> quotas = new HashMap<>();
    }

    static class Paper {
        String studentGuid, imagePath;
        /** One answer id per question, unique across the server. */
        List<Integer> answerIds = new ArrayList<>();
        JsonArray images;
    }

    static class Mark {
        String teacherGuid;
        int star;
        LocalDateTime time;
        Map<Integer, Double> scores = new HashMap<>();
        Map<Integer, String> webCoordinates = new HashMap<>();
        Map<Integer, String> locations = new HashMap<>();

        double sum() {
            double sum = 0;
            for (double score : scores.values()) {
                sum += score;
            }
            return sum;
        }
    }

    public MarkingServer(int port, File seedFile) throws IOException {
        seedDir = seedFile.getAbsoluteFile().getParentFile();
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        version = seed.get("version").getAsString();
        int answerId = 1001;
        for (JsonElement e : seed.getAsJsonArray("exams")) {
            JsonObject exam = e.getAsJsonObject();
            for (JsonElement t : exam.getAsJsonArray("tasks")) {
                JsonObject o = t.getAsJsonObject();
                Task task = new Task();
                task.guid = o.get("taskGuid").getAsString();
                task.examGuid = exam.get("examGuid").getAsString();
                task.examName = exam.get("examName").getAsString();
                task.testStatus = exam.get("testStatus").getAsInt();
                task.markStatus = exam.get("markStatus").getAsBoolean();
                task.paperGuid = o.get("paperGuid").getAsString();
                task.subject = o.get("subject").getAsString();
                task.questionName = o.get("questionName").getAsString();
                task.questions = o.getAsJsonArray("questions");
                for (JsonElement s : o.getAsJsonArray("students")) {
                    JsonObject student = s.getAsJsonObject();
                    Paper paper = new Paper();
                    paper.studentGuid = student.get("studentGuid").getAsString();
                    paper.imagePath = student.get("imagePath").getAsString();
                    paper.images = student.getAsJsonArray("images");
                    for (int q = 0; q < task.questions.size(); q++) {
                        paper.answerIds.add(answerId++);
                    }
                    task.papers.add(paper);
                }
                tasks.put(task.guid, task);
                marks.put(task.guid, new LinkedHashMap<>());
                claims.put(task.guid, new HashMap<>());
            }
        }
        for (JsonElement e : seed.getAsJsonArray("quotas")) {
            JsonObject quota = e.getAsJsonObject();
            tasks.get(quota.get("taskGuid").getAsString()).quotas.put(quota.get("teacherGuid").getAsString(), quota.get("count").getAsInt());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The version the server offers, "<name>-a.b.c". */
    public synchronized void setVersion(String version) {
        this.version = version;
    }

    public synchronized List<JsonObject> getOpinions() {
        return new ArrayList<>(opinions);
    }

    /** The scores stored for a paper, by question index, or null when it is not marked. */
    public synchronized List<Double> getScores(String taskGuid, String studentGuid) {
        Mark mark = marks.get(taskGuid).get(studentGuid);
        if (mark == null) {
            return null;
        }
        List<Double> scores = new ArrayList<>();
        for (int id : paper(taskGuid, studentGuid).answerIds) {
            scores.add(mark.scores.get(id));
        }
        return scores;
    }

    public synchronized String getWebCoordinate(String taskGuid, String studentGuid, int question) {
        Mark mark = marks.get(taskGuid).get(studentGuid);
        return mark == null ? null : mark.webCoordinates.get(paper(taskGuid, studentGuid).answerIds.get(question));
    }

    public synchronized String getLocation(String taskGuid, String studentGuid, int question) {
        Mark mark = marks.get(taskGuid).get(studentGuid);
        return mark == null ? null : mark.locations.get(paper(taskGuid, studentGuid).answerIds.get(question));
    }

    public synchronized Integer getStar(String taskGuid, String studentGuid) {
        Mark mark = marks.get(taskGuid).get(studentGuid);
        return mark == null ? null : mark.star;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        byte[] reply;
        String type = "application/json; charset=utf-8";
        try {
            synchronized (this) {
                if (endpoint.equals("download")) {
                    reply = Files.readAllBytes(new File(seedDir, seed.get("package").getAsString()).toPath());
                    type = "application/vnd.android.package-archive";
                } else {
                    reply = answer(endpoint, query, body.isEmpty() ? new JsonObject() : parseLenient(body)).toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            reply = error(500, "数据异常：" + e).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The app builds some bodies by hand without escaping, so they are read leniently. */
    private static JsonObject parseLenient(String body) {
        JsonReader reader = new JsonReader(new StringReader(body));
        reader.setLenient(true);
        return JsonParser.parseReader(reader).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", 200);
        return o;
    }

    private static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", code);
        o.addProperty("message", message);
        return o;
    }

    private JsonObject answer(String endpoint, Map<String, String> query, JsonObject req) {
        switch (endpoint) {
            case "login":
                return login(str(req, "userName"), str(req, "password"));
            case "authenticate": {
                JsonObject o = ok();
                o.addProperty("version", version);
                return o;
            }
            case "tasks":
                return tasks(str(req, "userGUID"));
            case "taskInfo":
                // Opening a task starts afresh: the papers handed to this teacher and not saved go back.
                claims.get(query.get("taskGuid")).values().removeIf(query.get("userGUID")::equals);
                lastClaims.remove(query.get("taskGuid") + "/" + query.get("userGUID"));
                return studentList(query.get("taskGuid"), query.get("userGUID"));
            case "otherTask":
                return studentList(query.get("taskGuid"), null);
            case "markNextStudent":
                return markNextStudent(str(req, "teacherGuid"), str(req, "taskGuid"));
            case "showStudentMark":
                return studentData(tasks.get(str(req, "taskGuid")), str(req, "teacherGuid"), paper(str(req, "taskGuid"), str(req, "studentGuid")));
            case "reviewStudents":
                return reviewStudents(str(req, "teacherGuid"), str(req, "taskGuid"), str(req, "orderby"));
            case "saveMarkData":
                return saveMark(req, false);
            case "updateMarkData":
                return saveMark(req, true);
            case "saveOpinion":
                req.addProperty("time", LocalDateTime.now().toString());
                opinions.add(req);
                return ok();
            default:
                return error(404, "没有这个接口：" + endpoint);
        }
    }

    private JsonObject login(String name, String password) {
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("userName").getAsString().equals(name) && user.get("password").getAsString().equals(password)) {
                JsonObject data = new JsonObject();
                data.addProperty("guid", user.get("guid").getAsString());
                data.addProperty("name", user.get("name").getAsString());
                data.addProperty("schoolName", user.get("schoolName").getAsString());
                JsonObject o = ok();
                o.add("data", data);
                return o;
            }
        }
        return error(401, "用户名或密码错误");
    }

    private int markedBy(Task task, String teacherGuid) {
        int n = 0;
        for (Mark mark : marks.get(task.guid).values()) {
            if (mark.teacherGuid.equals(teacherGuid)) {
                n++;
            }
        }
        return n;
    }

    private JsonObject tasks(String teacherGuid) {
        Map<String, JsonObject> results = new LinkedHashMap<>();
        JsonArray teacherList = new JsonArray();
        for (Task task : tasks.values()) {
            JsonObject result = results.get(task.examGuid);
            if (result == null) {
                result = new JsonObject();
                result.addProperty("testStatus", task.testStatus);
                result.addProperty("markStatus", task.markStatus);
                result.add("data", new JsonArray());
                results.put(task.examGuid, result);
            }
            int marked = marks.get(task.guid).size();
            JsonObject data = new JsonObject();
            data.addProperty("examGuid", task.examGuid);
            data.addProperty("examName", task.examName);
            data.addProperty("paperGuid", task.paperGuid);
            data.addProperty("taskGuid", task.guid);
            data.addProperty("subject", task.subject);
            data.addProperty("questionName", task.questionName);
            data.addProperty("taskCount", task.papers.size());
            data.addProperty("markNumber", marked);
            data.addProperty("taskRemain", task.papers.size() - marked);
            result.getAsJsonArray("data").add(data);
            Integer quota = task.quotas.get(teacherGuid);
            if (quota != null) {
                JsonObject teacher = new JsonObject();
                teacher.addProperty("taskGuid", task.guid);
                teacher.addProperty("markNumber", markedBy(task, teacherGuid));
                teacher.addProperty("count", quota);
                teacherList.add(teacher);
            }
        }
        JsonObject o = ok();
        JsonArray array = new JsonArray();
        results.values().forEach(array::add);
        o.add("results", array);
        o.add("teacherList", teacherList);
        return o;
    }

    /** The marks of a task, of one teacher or (teacherGuid null) of all, in the order they were made. */
    private JsonObject studentList(String taskGuid, String teacherGuid) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Mark> e : marks.get(taskGuid).entrySet()) {
            if (teacherGuid == null || e.getValue().teacherGuid.equals(teacherGuid)) {
                JsonObject student = new JsonObject();
                student.addProperty("studentGuid", e.getKey());
                student.addProperty("submitFlag", 1);
                student.addProperty("questionFlag", e.getValue().star);
                student.addProperty("score", e.getValue().sum());
                list.add(student);
            }
        }
        JsonObject o = ok();
        o.add("markPersent", markPersent(tasks.get(taskGuid)));
        o.add("studentList", list);
        return o;
    }

    private JsonObject markPersent(Task task) {
        JsonObject persent = new JsonObject();
        persent.addProperty("markNumber", marks.get(task.guid).size());
        persent.addProperty("totalNumber", task.papers.size());
        return persent;
    }

    private Paper paper(String taskGuid, String studentGuid) {
        for (Paper paper : tasks.get(taskGuid).papers) {
            if (paper.studentGuid.equals(studentGuid)) {
                return paper;
            }
        }
        throw new IllegalArgumentException("no paper of student " + studentGuid);
    }

    /**
     * The first paper neither marked, nor handed to another teacher, nor the one last handed to
     * this teacher: the app asks again while it still shows (or holds ahead) that one. When no
     * other paper is left, the one held for this teacher is handed again.
     */
    private JsonObject markNextStudent(String teacherGuid, String taskGuid) {
        Task task = tasks.get(taskGuid);
        String last = lastClaims.get(taskGuid + "/" + teacherGuid);
        for (Paper paper : task.papers) {
            String claimedBy = claims.get(taskGuid).get(paper.studentGuid);
            if (!marks.get(taskGuid).containsKey(paper.studentGuid) && (claimedBy == null || claimedBy.equals(teacherGuid))
                    && !paper.studentGuid.equals(last)) {
                claims.get(taskGuid).put(paper.studentGuid, teacherGuid);
                lastClaims.put(taskGuid + "/" + teacherGuid, paper.studentGuid);
                return studentData(task, teacherGuid, paper);
            }
        }
        if (teacherGuid.equals(claims.get(taskGuid).get(last))) {
            return studentData(task, teacherGuid, paper(taskGuid, last));
        }
        return error(404, "没有待批阅的试卷");
    }

    /** A paper with its questions, images and, where it is marked, its mark. */
    private JsonObject studentData(Task task, String teacherGuid, Paper paper) {
        Mark mark = marks.get(task.guid).get(paper.studentGuid);
        JsonArray questions = new JsonArray();
        for (int q = 0; q < task.questions.size(); q++) {
            JsonObject question = task.questions.get(q).getAsJsonObject().deepCopy();
            int id = paper.answerIds.get(q);
            question.addProperty("id", id);
            question.addProperty("markSum", mark == null ? -1 : mark.scores.getOrDefault(id, -1.0));
            question.addProperty("webCoordinate", mark == null ? "" : mark.webCoordinates.getOrDefault(id, ""));
            question.addProperty("location", mark == null || mark.locations.get(id) == null || mark.locations.get(id).trim().isEmpty()
                    ? areas(paper, q).toString() : mark.locations.get(id));
            questions.add(question);
        }
        JsonArray images = new JsonArray();
        for (JsonElement e : paper.images) {
            JsonObject image = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", paper.answerIds.get(image.get("question").getAsInt()));
            try {
                item.addProperty("src", "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(
                        Files.readAllBytes(new File(seedDir, image.get("file").getAsString()).toPath())));
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
            images.add(item);
        }
        JsonObject studentData = new JsonObject();
        studentData.addProperty("studentGuid", paper.studentGuid);
        studentData.addProperty("questionFlag", mark == null ? 0 : mark.star);
        studentData.addProperty("imagePath", paper.imagePath);
        studentData.add("questions", questions);
        JsonObject result = new JsonObject();
        result.add("studentData", studentData);
        result.add("imageArr", images);
        JsonObject o = ok();
        o.add("result", result);
        o.add("markPersent", markPersent(task));
        o.add("avgScoreList", averages(task, teacherGuid));
        return o;
    }

    /** Where a question's answer stands: each of its images, whole, with no score labels yet. */
    private JsonArray areas(Paper paper, int question) {
        JsonArray areas = new JsonArray();
        for (JsonElement e : paper.images) {
            JsonObject image = e.getAsJsonObject();
            if (image.get("question").getAsInt() == question) {
                try {
                    BufferedImage picture = ImageIO.read(new File(seedDir, image.get("file").getAsString()));
                    JsonObject area = new JsonObject();
                    area.addProperty("ImageName", image.get("file").getAsString());
                    area.addProperty("Width", picture.getWidth());
                    area.addProperty("Height", picture.getHeight());
                    area.addProperty("Xaxis", 0);
                    area.addProperty("Yaxis", 0);
                    area.add("coordinate", new JsonArray());
                    areas.add(area);
                } catch (IOException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
        return areas;
    }

    /** Per question: the mean and standard deviation of all marks and of this teacher's. */
    private JsonArray averages(Task task, String teacherGuid) {
        JsonArray list = new JsonArray();
        for (int q = 0; q < task.questions.size(); q++) {
            List<Double> all = new ArrayList<>();
            List<Double> mine = new ArrayList<>();
            for (Map.Entry<String, Mark> e : marks.get(task.guid).entrySet()) {
                Double score = e.getValue().scores.get(paper(task.guid, e.getKey()).answerIds.get(q));
                if (score != null) {
                    all.add(score);
                    if (e.getValue().teacherGuid.equals(teacherGuid)) {
                        mine.add(score);
                    }
                }
            }
            JsonObject avg = new JsonObject();
            avg.addProperty("avgScore", mean(all));
            avg.addProperty("myAvgScore", mean(mine));
            avg.addProperty("std", std(all));
            avg.addProperty("myStd", std(mine));
            list.add(avg);
        }
        return list;
    }

    static double mean(List<Double> values) {
        double sum = 0;
        for (double v : values) {
            sum += v;
        }
        return values.isEmpty() ? 0 : sum / values.size();
    }

    static double std(List<Double> values) {
        double mean = mean(values), sum = 0;
        for (double v : values) {
            sum += (v - mean) * (v - mean);
        }
        return values.isEmpty() ? 0 : Math.sqrt(sum / values.size());
    }

    private JsonObject reviewStudents(String teacherGuid, String taskGuid, String orderby) {
        List<Map.Entry<String, Mark>> list = new ArrayList<>();
        for (Map.Entry<String, Mark> e : marks.get(taskGuid).entrySet()) {
            if (e.getValue().teacherGuid.equals(teacherGuid)) {
                list.add(e);
            }
        }
        Comparator<Map.Entry<String, Mark>> byScore = Comparator.comparingDouble(e -> e.getValue().sum());
        Comparator<Map.Entry<String, Mark>> byTime = Comparator.comparing(e -> e.getValue().time);
        switch (orderby) {
            case "1":
                list.sort(byScore.reversed());
                break;
            case "2":
                list.sort(byScore);
                break;
            case "3":
                list.sort(byTime.reversed());
                break;
            default:
                list.sort(byTime);
                break;
        }
        JsonArray students = new JsonArray();
        for (Map.Entry<String, Mark> e : list) {
            JsonObject student = new JsonObject();
            student.addProperty("studentGuid", e.getKey());
            student.addProperty("submitFlag", 1);
            student.addProperty("questionFlag", e.getValue().star);
            student.addProperty("sumScore", e.getValue().sum());
            student.addProperty("time", e.getValue().time.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
            students.add(student);
        }
        JsonObject o = ok();
        o.add("studentList", students);
        return o;
    }

    private JsonObject saveMark(JsonObject submit, boolean update) {
        String taskGuid = str(submit, "taskGuid");
        String teacherGuid = str(submit, "teacherGuid");
        String studentGuid = str(submit, "studentGuid");
        Task task = tasks.get(taskGuid);
        Paper paper = paper(taskGuid, studentGuid);
        Mark mark = marks.get(taskGuid).get(studentGuid);
        if (!update && mark != null) {
            return error(506, "该学生已被批改");
        }
        if (update && (mark == null || !mark.teacherGuid.equals(teacherGuid))) {
            return error(500, "没有该学生的批阅记录");
        }
        if (mark == null) {
            mark = new Mark();
            mark.teacherGuid = teacherGuid;
        }
        mark.time = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
        mark.star = submit.has("star") ? submit.get("star").getAsInt() : 0;
        for (JsonElement e : submit.getAsJsonArray("questions")) {
            JsonObject question = e.getAsJsonObject();
            int id = question.get("id").getAsInt();
            if (!paper.answerIds.contains(id)) {
                return error(500, "试题不属于该学生：" + id);
            }
            mark.scores.put(id, question.get("score").getAsDouble());
            mark.webCoordinates.put(id, str(question, "webCoordinate"));
            mark.locations.put(id, str(question, "location"));
        }
        marks.get(taskGuid).put(studentGuid, mark);
        claims.get(taskGuid).remove(studentGuid);
        JsonObject next = new JsonObject();
        next.addProperty("myCount", task.quotas.getOrDefault(teacherGuid, 0));
        next.addProperty("taskNumber", marks.get(taskGuid).size());
        next.addProperty("myNumber", markedBy(task, teacherGuid));
        JsonObject o = ok();
        o.add("nextStudent", next);
        return o;
    }

    public static void main(String[] args) throws IOException {
        MarkingServer server = new MarkingServer(Integer.parseInt(args[0]),
                new File(args.length > 1 ? args[1] : "stubs/server/seed/seed.json"));
        server.start();
        System.out.println("marking server on http://127.0.0.1:" + server.getPort());
    }
}
