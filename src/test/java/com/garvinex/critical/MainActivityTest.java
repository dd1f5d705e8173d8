package com.garvinex.critical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garvinex.model.response.ResponseTaskDataNew;
import com.garvinex.start.AppDriver;
import com.garvinex.view.MyListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import markingserver.MarkingServer;

public class MainActivityTest extends AppTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static List<String> rowTasks(MainActivity activity) {
        ListAdapter adapter = ((MyListView) activity.findViewById(R.id.task_listView)).getAdapter();
        List<String> tasks = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ResponseTaskDataNew.ResultsBean.DataBean) {
                tasks.add(((ResponseTaskDataNew.ResultsBean.DataBean) item).getTaskGuid());
            }
        }
        return tasks;
    }

    @Test
    public void rowsAreTheOpenTasksOfTheTeacherAndTheHelpTasks() {
        MainActivity activity = login("teacher2");
        // K2 has no quota for teacher2; K3's exam is open for help; K4's exam is closed.
        assertEquals(List.of("K1", "K3"), rowTasks(activity));
        assertEquals("我的任务：0/2", ((TextView) driver.find("myTaskNum", 0)).getText().toString());
    }

    @Test
    public void noTaskShowsTheHintAndATapAsksAgain() throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/server/seed/seed.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray closed = new JsonArray();
        closed.add(seed.getAsJsonArray("exams").get(2));
        seed.add("exams", closed);
        seed.add("quotas", new JsonArray());
        File seedFile = folder.newFile("seed.json");
        Files.write(seedFile.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = new MarkingServer(0, seedFile);
        server.start();
        AppDriver.useServer(server.getPort());
        driver.launch();
        driver.type("login_name", "teacher1");
        driver.type("login_password", "123456");
        driver.click("btn_login");
        driver.waitFor(() -> driver.current() instanceof MainActivity
                && driver.current().findViewById(R.id.task_listView).getVisibility() == View.GONE);
        driver.settle(300);
        View hint = driver.current().findViewById(R.id.myTextViewHint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // The school's server now has tasks: a tap on the hint asks again and lists them.
        server.stop();
        server = new MarkingServer(0, new File("stubs/server/seed/seed.json"));
        server.start();
        AppDriver.useServer(server.getPort());
        hint.performClick();
        driver.waitFor(() -> hint.getVisibility() == View.GONE);
        assertEquals(List.of("K1", "K2", "K3"), rowTasks((MainActivity) driver.current()));
    }

    @Test
    public void pullingTheListDownReloadsIt() throws IOException {
        MainActivity activity = login("teacher1");
        markThroughTheServer("T-002", "K1", 5);
        MyListView list = activity.findViewById(R.id.task_listView);
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 20, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        driver.waitFor(() -> ((TextView) driver.find("itemProportion", 0)).getText().toString().equals("任务总量：1/4"));
        assertFalse(((TextView) activity.findViewById(R.id.hint_time)).getText().toString().isEmpty());
    }

    @Test
    public void aRowOpensMarkingWithItsNineExtras() {
        login("teacher1");
        driver.click("beginBtn");
        assertTrue(driver.current() instanceof ScoreActivity);
        Bundle extras = driver.current().getIntent().getExtras();
        assertEquals("T-001", extras.get("guid"));
        assertEquals("K1", extras.get("taskGuid"));
        assertEquals(4, extras.get("taskGross"));
        assertEquals(0, extras.get("markNum"));
        assertEquals("P1", extras.get("paperGuid"));
        assertEquals(false, extras.get("help"));
        assertEquals("数学(理科)", extras.get("subject"));
        assertEquals("3", extras.get("taskNum"));
        assertEquals(false, extras.get("taskOver"));
    }

    @Test
    public void aFinishedTaskSaysSo() throws IOException {
        markThroughTheServer("T-002", "K3", 5);
        markThroughTheServer("T-002", "K3", 5);
        login("teacher1");
        driver.find("beginBtn", 2).performClick();
        assertEquals("该任务已经完成", AppDriver.toast());
        assertTrue(driver.current() instanceof MainActivity);
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity activity = login("teacher1");
        driver.back();
        assertEquals(AppDriver.app().getString(R.string.exit), AppDriver.toast());
        assertFalse(activity.isFinishing());
        driver.back();
        assertTrue(activity.isFinishing());
    }
}
