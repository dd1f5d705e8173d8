/*
 * Drives the marking screen end to end against the stub server, covering pen strokes, added score
 * labels, the star, and the review list of papers already marked. Each test opens a task through
 * AppTestBase, acts through the driver, waits for the server to record the result, and then checks
 * what the server stored and what the screen shows. The private helpers open the review list, read
 * its rows as student guids, and tap a row. Scores are looked up on the server by task guid and
 * student guid, so each test first reads the shown student through student(activity).
 */
package com.garvinex.critical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garvinex.Utils.LocalCacheUtils;
import com.garvinex.model.response.ResponseStudentData;
import com.garvinex.model.response.ReviewStudentsResponse;
import com.garvinex.start.AppDriver;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PenAndReviewTest extends AppTestBase {

    /**
     * Reads the id of the first question of the paper now shown, taken from the activity's private
     * responseStudentData. The tests use this id to name the stroke cache file.
     */
    private static int answerId(ScoreActivity activity) {
        ResponseStudentData data = field(activity, "responseStudentData");
        return data.getResult().getStudentData().getQuestions().get(0).getId();
    }

    /** Opens the review list and waits for its rows. */
    private ListView review(ScoreActivity activity) {
        // The rows load asynchronously, so the wait needs both the list view to exist and its
        // adapter to hold at least one row; returning earlier would let rows() read an empty list.
        driver.click("review_Button");
        driver.waitFor(() -> driver.find("getbackQuestion", 0) != null
                && ((ListView) driver.find("getbackQuestion", 0)).getAdapter().getCount() > 0);
        return (ListView) driver.find("getbackQuestion", 0);
    }

    /**
     * Returns the student guids in the order the adapter holds them, so a test can compare the
     * list's order before and after sorting. The cast assumes every item is a
     * ReviewStudentsResponse.StudentListBean.
     */
    private static List<String> rows(ListView list) {
        List<String> guids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            guids.add(((ReviewStudentsResponse.StudentListBean) list.getAdapter().getItem(i)).getStudentGuid());
        }
        return guids;
    }

    private void tapRow(ListView list, int position) {
        // performItemClick goes through the list's item click listener, just as a touch would, and
        // the short settle lets the posted work run before the test goes on.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        driver.settle(100);
    }

    @Test
    public void aReviewListThatCannotBeReachedSaysSo() {
        ScoreActivity activity = openTask("teacher1", 0);
        // Stopping the server before the tap makes the review request fail. The test then needs
        // both the failure toast and the review button enabled again, so the button must not stay
        // disabled after an error.
        server.stop();
        driver.click("review_Button");
        driver.waitFor(() -> "数据获取失败！".equals(AppDriver.toast()) && activity.findViewById(R.id.review_Button).isEnabled());
        // The test ends only once AppTestBase's noCallbackThreadLoops check holds after the
        // failure.
        driver.waitFor(AppTestBase::noCallbackThreadLoops);
    }

    @Test
    public void decliningToLeaveAPartlyScoredPaperKeepsItsWork() throws java.io.IOException {
        // Another mark is sent through the server first, so task K2 already has progress before
        // teacher1 opens it.
        markThroughTheServer("T-001", "K2", 5);
        ScoreActivity activity = openTask("teacher1", 1);
        String current = student(activity);
        score("4");
        tapRow(review(activity), 0);
        // android.R.id.button2 is the dialog's negative button, so this declines leaving the
        // half-scored paper. Its first question keeps the 4, and the score of 3 that follows
        // completes the paper.
        AppDriver.dialog().findViewById(android.R.id.button2).performClick();
        score("3");
        driver.waitFor(() -> server.getScores("K2", current) != null);
        // Both questions arrive in order, which proves the first score was not lost when the
        // dialog was declined.
        assertEquals(List.of(4.0, 3.0), server.getScores("K2", current));
    }

    @Test
    public void aStrokeIsSentWithTheMarkAndComesBackWithThePaper() {
        ScoreActivity activity = openTask("teacher1", 0);
        // The first-use guide layer covers the screen and must be dismissed before the pen button
        // can be reached.
        driver.guideLayer().performClick();
        String first = student(activity);
        int id = answerId(activity);
        driver.click("btn_postil");
        driver.stroke(300, 300, 500, 360);
        assertEquals(1, activity.mSpenPageDoc.getObjectList().size());
        score("8");
        // The wait needs three things: the mark is stored, the next paper has loaded, and a
        // different student is now shown. Only then is the stroke's coordinate JSON available on
        // the server.
        driver.waitFor(() -> server.getScores("K1", first) != null && loaded(activity) && !first.equals(student(activity)));
        String webCoordinate = server.getWebCoordinate("K1", first, 0);
        // Only the fixed prefix is checked, which includes the 600 by 400 image size and the start
        // of the stroke data. The point values that follow are left unchecked.
        assertTrue(webCoordinate, webCoordinate.startsWith("{\"type\":1,\"imgParameter\":{\"width\":600,\"height\":400},\"direction\":true,\"data\":[{"));
        // The paper marked shows again from the review list, its stroke back on the page.
        tapRow(review(activity), 0);
        driver.waitFor(() -> first.equals(student(activity)) && loaded(activity));
        // Reopening the paper from the review list restores the stroke from a cache file named
        // after the question id under STROKE_PATH. The stroke keeps all 4 of its points.
        assertTrue(new File(LocalCacheUtils.STROKE_PATH, id + ".txt").exists());
        assertEquals(1, activity.mSpenPageDoc.getObjectList().size());
        PointF[] points = ((SpenObjectStroke) activity.mSpenPageDoc.getObjectList().get(0)).getPoints();
        assertEquals(4, points.length);
        assertEquals("8", ((TextView) activity.findViewById(R.id.text_scoreNumber)).getText().toString());
    }

    @Test
    public void strokesErasedOnAScoredQuestionAreNotKeptWhenTheTabChanges() {
        // The task opened with 1 is the two-question paper, so switching tabs between its
        // questions is possible.
        ScoreActivity activity = openTask("teacher1", 1);
        int id = answerId(activity);
        driver.click("btn_postil");
        driver.stroke(300, 100, 500, 150);
        score("4");
        android.view.ViewGroup tabs = activity.findViewById(R.id.questionParent);
        tabs.getChildAt(0).performClick();
        driver.settle(100);
        // Changing tabs after scoring writes the stroke file. After Clear All, the next tab change
        // deletes it instead of saving an empty page.
        assertTrue(new File(LocalCacheUtils.STROKE_PATH, id + ".txt").exists());
        driver.click("btn_clearAll");
        tabs.getChildAt(1).performClick();
        driver.settle(100);
        assertFalse(new File(LocalCacheUtils.STROKE_PATH, id + ".txt").exists());
    }

    @Test
    public void clearAllEmptiesThePage() {
        ScoreActivity activity = openTask("teacher1", 0);
        driver.guideLayer().performClick();
        driver.click("btn_postil");
        driver.stroke(300, 300, 500, 360);
        driver.click("btn_clearAll");
        assertEquals(0, activity.mSpenPageDoc.getObjectList().size());
    }

    @Test
    public void anAddedLineCarriesItsScoreAndPlaceToTheServer() {
        ScoreActivity activity = openTask("teacher1", 0);
        driver.guideLayer().performClick();
        String first = student(activity);
        driver.click("btn_oneAdd");
        // Adding a score shows guide layers one after another. The loop clicks each until none is
        // left, since their number is not fixed here.
        while (driver.guideLayer() != null) {
            driver.guideLayer().performClick();
        }
        score("+2");
        // A stroke whose start and end are the same point acts as a tap at (400, 300), which
        // places the +2 label on the page.
        driver.stroke(400, 300, 400, 300);
        assertEquals("2", ((TextView) activity.findViewById(R.id.text_scoreNumber)).getText().toString());
        // The label layout is expected to be a ViewGroup with exactly one child, the placed label.
        // The -1 fallback makes the assertion fail if it is some other view.
        assertEquals(1, activity.findViewById(R.id.labelLayout) instanceof android.view.ViewGroup
                ? ((android.view.ViewGroup) activity.findViewById(R.id.labelLayout)).getChildCount() : -1);
        driver.click("submit_data");
        driver.waitFor(() -> server.getScores("K1", first) != null);
        assertEquals(List.of(2.0), server.getScores("K1", first));
        JsonArray location = JsonParser.parseString(server.getLocation("K1", first, 0)).getAsJsonArray();
        JsonObject label = location.get(0).getAsJsonObject().getAsJsonArray("coordinate").get(0).getAsJsonObject();
        assertEquals("2", label.get("value").getAsString());
        // Percentages of the page: x 400 of 924; y 300 less the 43 px above the 616 px page.
        assertEquals("43.2%", label.get("left").getAsString());
        assertEquals("41.7%", label.get("top").getAsString());
    }

    @Test
    public void theStarIsSentWithTheMark() {
        ScoreActivity activity = openTask("teacher1", 0);
        driver.guideLayer().performClick();
        String first = student(activity);
        // Turning the star on before scoring makes the server store a star of 1 with the mark.
        driver.click("btn_collection");
        score("7");
        driver.waitFor(() -> server.getStar("K1", first) != null);
        assertEquals(1, (int) server.getStar("K1", first));
    }

    @Test
    public void theReviewListSortsAndAPaperMarkedAgainChangesTheServersMark() {
        ScoreActivity activity = openTask("teacher1", 0);
        driver.guideLayer().performClick();
        String first = student(activity);
        score("3");
        // Scoring the first paper moves to the next student. The second paper is read only after
        // it has loaded, so the score of 9 lands on the right student.
        driver.waitFor(() -> !first.equals(student(activity)) && loaded(activity));
        String second = student(activity);
        score("9");
        driver.waitFor(() -> server.getScores("K1", second) != null && loaded(activity));
        ListView list = review(activity);
        // Unsorted, the rows follow marking order. After scoreSort, the paper scored 9 comes
        // before the one scored 3.
        assertEquals(List.of(first, second), rows(list));
        driver.click("scoreSort");
        driver.waitFor(() -> rows((ListView) driver.find("getbackQuestion", 0)).equals(List.of(second, first)));
        // Row 1 after sorting is the first student. The wait below confirms that paper reloads
        // with its old score of 3 shown.
        tapRow((ListView) driver.find("getbackQuestion", 0), 1);
        driver.waitFor(() -> first.equals(student(activity)) && loaded(activity));
        assertEquals("3", ((TextView) activity.findViewById(R.id.text_scoreNumber)).getText().toString());
        score("6");
        // The server ends with only 6.0, not 3.0 and 6.0, so marking a reviewed paper again
        // replaces its stored score.
        driver.waitFor(() -> List.of(6.0).equals(server.getScores("K1", first)));
    }

    @Test
    public void aTaskWhoseQuotaIsDoneOpensOnTheLastPaperMarkedWithTheReviewList() throws Exception {
        String last = null;
        for (int i = 0; i < 3; i++) {
            // Three papers are marked with 4, 5 and 6. Because the task's quota is then full,
            // opening it shows the last of them with 6, and the review list holds 3 rows.
            last = markThroughTheServer("T-001", "K1", i + 4);
        }
        ScoreActivity activity = openTask("teacher1", 0);
        assertEquals(last, student(activity));
        assertEquals("6", ((TextView) activity.findViewById(R.id.text_scoreNumber)).getText().toString());
        driver.waitFor(() -> driver.find("getbackQuestion", 0) != null);
        assertEquals(3, ((ListView) driver.find("getbackQuestion", 0)).getAdapter().getCount());
    }

    @Test
    public void aHelpTaskMarksThroughTheHelpPath() {
        ScoreActivity activity = openTask("teacher1", 2);
        // The extras of a help task carry help=true, and its question number differs from task
        // 0's.
        assertEquals(true, activity.getIntent().getExtras().get("help"));
        assertEquals("第20题", ((TextView) activity.findViewById(R.id.questionNum)).getText().toString());
        String first = student(activity);
        score("12");
        driver.waitFor(() -> server.getScores("K3", first) != null && loaded(activity) && !first.equals(student(activity)));
        assertEquals(List.of(12.0), server.getScores("K3", first));
        String second = student(activity);
        score("9");
        driver.waitFor(() -> server.getScores("K3", second) != null);
        assertEquals(List.of(9.0), server.getScores("K3", second));
        // After the task's last paper, the dialog asks for an opinion on it.
        driver.waitFor(() -> AppDriver.dialog() != null && driver.find("mDilogSend", 0) != null);
    }
}
