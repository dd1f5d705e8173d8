package com.garvinex.critical;

import com.garvinex.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import markingserver.MarkingServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The app on a tablet against the stand-in marking server, started on a free port. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-xlarge-land-mdpi")
public abstract class AppTestBase {
    protected MarkingServer server;
    protected AppDriver driver;

    @Before
    public void startServer() throws IOException {
        server = new MarkingServer(0, new File("stubs/server/seed/seed.json"));
        server.start();
        driver = new AppDriver();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Restarts the server on a copy of the seed data as changed, and points the app at it. */
    protected void restartServer(java.util.function.Consumer<com.google.gson.JsonObject> change) throws IOException {
        com.google.gson.JsonObject seed = com.google.gson.JsonParser.parseString(new String(
                java.nio.file.Files.readAllBytes(new File("stubs/server/seed/seed.json").toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        change.accept(seed);
        File seedFile = File.createTempFile("seed", ".json", new File("stubs/server/seed"));
        seedFile.deleteOnExit();
        java.nio.file.Files.write(seedFile.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = new MarkingServer(0, seedFile);
        server.start();
        AppDriver.useServer(server.getPort());
    }

    /** No network callback thread is kept running a message loop of its own. */
    protected static boolean noCallbackThreadLoops() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (thread.getKey().getName().startsWith("OkHttp") && frame.getClassName().equals("android.os.Looper")
                        && frame.getMethodName().equals("loop")) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Logs in through the login screen and waits for the task list. */
    protected MainActivity login(String name) {
        AppDriver.useServer(server.getPort());
        driver.launch();
        driver.type("login_name", name);
        driver.type("login_password", "123456");
        driver.click("btn_login");
        driver.waitFor(() -> driver.current() instanceof MainActivity && driver.find("beginBtn", 0) != null);
        return (MainActivity) driver.current();
    }

    /** Logs in, opens the task of the given row and waits until its first paper shows. */
    protected ScoreActivity openTask(String name, int row) {
        login(name);
        driver.find("beginBtn", row).performClick();
        driver.waitFor(() -> driver.current() instanceof ScoreActivity && loaded((ScoreActivity) driver.current()));
        return (ScoreActivity) driver.current();
    }

    /** The paper is shown: the loading layer is gone and the send button waits for a score. */
    protected static boolean loaded(ScoreActivity activity) {
        return activity.findViewById(R.id.mloadingParent).getVisibility() != android.view.View.VISIBLE
                && Boolean.TRUE.equals(field(activity, "loaderEnd"));
    }

    /** The student whose paper the marking screen shows. */
    protected static String student(ScoreActivity activity) {
        com.garvinex.model.response.ResponseStudentData data = field(activity, "responseStudentData");
        return data.getResult().getStudentData().getStudentGuid();
    }

    /** Taps the score cell showing this text on the score panel. */
    protected void score(String value) {
        for (int n = 0; driver.find("score", n) != null; n++) {
            android.widget.TextView cell = (android.widget.TextView) driver.find("score", n);
            if (cell.getText().toString().equals(value)) {
                cell.performClick();
                driver.settle(100);
                return;
            }
        }
        throw new AssertionError("no score cell " + value);
    }

    /** A private field of the app's own code, read as the code itself reads it. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object object, String name) {
        try {
            java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Marks the next paper of a task with a score, as a teacher's other client would, through the
     * server's endpoints; returns the student marked.
     */
    protected String markThroughTheServer(String teacherGuid, String taskGuid, double score) throws IOException {
        com.google.gson.JsonObject paper = com.google.gson.JsonParser.parseString(post("markNextStudent",
                "{\"teacherGuid\":\"" + teacherGuid + "\",\"taskGuid\":\"" + taskGuid + "\"}")).getAsJsonObject()
                .getAsJsonObject("result").getAsJsonObject("studentData");
        int id = paper.getAsJsonArray("questions").get(0).getAsJsonObject().get("id").getAsInt();
        String student = paper.get("studentGuid").getAsString();
        post("saveMarkData", "{\"teacherGuid\":\"" + teacherGuid + "\",\"taskGuid\":\"" + taskGuid + "\",\"studentGuid\":\""
                + student + "\",\"star\":0,\"questions\":[{\"id\":" + id + ",\"score\":" + score + "}]}");
        return student;
    }

    /** Sends a request to the server as another client would. */
    protected String post(String endpoint, String json) throws IOException {
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.getPort() + "/api/" + endpoint)
                .post(RequestBody.create(MediaType.parse("application/json"), json.getBytes(StandardCharsets.UTF_8))).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }
}
