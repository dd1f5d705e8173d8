/*
 * Checks the task list screen after login: which tasks appear, how question names and counts are
 * shown, reloading by a pull gesture or by tapping the empty-list hint, a failed reload, the
 * extras passed to the marking screen, a finished task, and leaving with two back presses.
 * restartServer edits the seed data to build cases such as no open tasks or custom question names,
 * and markThroughTheServer makes progress the way another client would.
 */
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

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTestBase {

    /**
     * Collects task ids from the adapter rows that hold tasks and skips rows of other types, so
     * the result compares only tasks in display order.
     */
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
        // Text of the first row's own-task count, here 0 of 2.
        assertEquals("我的任务：0/2", ((TextView) driver.find("myTaskNum", 0)).getText().toString());
    }

    private static void pull(MyListView list) {
        // A down at y=10, moves to 20 and 400, and an up at 400 form a 390-pixel downward pull,
        // delivered straight to the list's onTouchEvent with one shared time.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 20, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void questionNamesWithEqualLeadingNumbersShowTheirRange() throws IOException {
        // Gives the first two tasks of the first exam new question names, then restarts the
        // server.
        restartServer(seed -> {
            JsonArray tasks = seed.getAsJsonArray("exams").get(0).getAsJsonObject().getAsJsonArray("tasks");
            tasks.get(0).getAsJsonObject().addProperty("questionName", "13,13-1,13-2");
            tasks.get(1).getAsJsonObject().addProperty("questionName", "5,5");
        });
        login("teacher1");
        // The shared leading number 13 collapses to 13(1-2) followed by the subject, while "5,5"
        // keeps the plain range form.
        assertEquals("第13(1-2)题(理数)", ((TextView) driver.find("itmeName", 0)).getText().toString());
        assertEquals("第5 - 5题", ((TextView) driver.find("itmeName", 1)).getText().toString());
    }

    @Test
    public void noTaskShowsTheHintAndATapAsksAgain() throws IOException {
        // Leaves only the third exam and no quotas, so the teacher has no row and the list is
        // hidden.
        restartServer(seed -> {
            JsonArray closed = new JsonArray();
            closed.add(seed.getAsJsonArray("exams").get(2));
            seed.add("exams", closed);
            seed.add("quotas", new JsonArray());
        });
        driver.launch();
        driver.type("login_name", "teacher1");
        driver.type("login_password", "123456");
        driver.click("btn_login");
        driver.waitFor(() -> driver.current() instanceof MainActivity
                && driver.current().findViewById(R.id.task_listView).getVisibility() == View.GONE);
        // Gives the hint time to show after the list hides.
        driver.settle(300);
        View hint = driver.current().findViewById(R.id.myTextViewHint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // The school's server now has tasks: a tap on the hint asks again and lists them.
        restartServer(seed -> { });
        // With the unchanged seed restored, a tap on the hint sends the request again and K1 to K3
        // are listed.
        hint.performClick();
        driver.waitFor(() -> hint.getVisibility() == View.GONE);
        assertEquals(List.of("K1", "K2", "K3"), rowTasks((MainActivity) driver.current()));
    }

    @Test
    public void pullingTheListDownReloadsIt() throws IOException {
        MainActivity activity = login("teacher1");
        // Another teacher marks one paper of K1, so after the pull reloads the list the first
        // row's total should read 1 of 4.
        markThroughTheServer("T-002", "K1", 5);
        pull(activity.findViewById(R.id.task_listView));
        driver.waitFor(() -> ((TextView) driver.find("itemProportion", 0)).getText().toString().equals("任务总量：1/4"));
        assertFalse(((TextView) activity.findViewById(R.id.hint_time)).getText().toString().isEmpty());
    }

    @Test
    public void aFailedRefreshEndsTheRefreshAndLetsItsThreadGo() {
        MainActivity activity = login("teacher1");
        // With the server down the pull fails, yet the refresh must still set a time and show an
        // error toast, and no OkHttp thread may stay in a Looper loop.
        server.stop();
        pull(activity.findViewById(R.id.task_listView));
        TextView time = activity.findViewById(R.id.hint_time);
        driver.waitFor(() -> !time.getText().toString().isEmpty() && AppDriver.toast().startsWith("请求失败"));
        driver.waitFor(AppTestBase::noCallbackThreadLoops);
    }

    @Test
    public void aRowOpensMarkingWithItsNineExtras() {
        login("teacher1");
        // Tapping the first row starts marking with nine extras taken from that row and the login,
        // e.g. K1 with a total of 4 and none marked.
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
        // Two K3 papers marked elsewhere finish that task, so tapping its row, the third, only
        // shows a toast and the screen stays put.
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
        // The first back press only shows the exit warning; an immediate second press finishes the
        // activity.
        driver.back();
        assertEquals(AppDriver.app().getString(R.string.exit), AppDriver.toast());
        assertFalse(activity.isFinishing());
        driver.back();
        assertTrue(activity.isFinishing());
    }
}
