/*
 * Checks the main marking flow of the score screen against the stub server: how a task first
 * opens, statistics, sending scores, the opinion dialog on the last paper, and conflicts and
 * failures. It also checks how choices made in the score settings screen, such as half steps,
 * common scores, auto-send and the night theme, change the score panel and the page. Tests run
 * entirely through AppTestBase's driver and server helpers and read private activity state through
 * field(). Each test opens its own task, so no state is shared between tests apart from what the
 * base class sets up.
 */
package com.garvinex.critical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garvinex.Utils.LocalCacheUtils;
import com.garvinex.model.response.ResponseStudentData;
import com.garvinex.start.AppDriver;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ScoreActivityTest extends AppTestBase {

    private static String text(ScoreActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aTaskOpensOnItsFirstPaperWithImageTabsAndScorePanel() {
        ScoreActivity activity = openTask("teacher1", 0);
        assertEquals("第13题", text(activity, R.id.questionNum));
        assertEquals("1/3", text(activity, R.id.progressNum));
        // The panel lists whole scores from 0 to 10, which is 11 cells.
        assertEquals(11, ((RecyclerView) activity.findViewById(R.id.scorePanel)).getAdapter().getItemCount());
        ResponseStudentData data = field(activity, "responseStudentData");
        int id = data.getResult().getStudentData().getQuestions().get(0).getId();
        // The question image is cached as a jpg named after the question id, and that same path is
        // set as the page's background image.
        File cached = new File(LocalCacheUtils.CACHE_PATH, id + ".jpg");
        assertTrue(cached.exists());
        assertEquals(cached.getAbsolutePath(), activity.mSpenPageDoc.getBackgroundImage());
        // The list holds the paper shown and the next one, fetched ahead: another student's.
        driver.waitFor(() -> ((List<?>) field(activity, "cacheDataList")).size() == 2);
        // The unchecked cast relies on cacheDataList holding ResponseStudentData. The prefetched
        // entry must belong to a different student than the one shown.
        ResponseStudentData next = ((List<ResponseStudentData>) field(activity, "cacheDataList")).get(1);
        assertNotEquals(student(activity), next.getResult().getStudentData().getStudentGuid());
    }

    @Test
    public void theStatisticsShowTheTasksProgressAndAverages() throws IOException {
        // A single mark of 6 from the other teacher, T-002, accounts for the whole-task average of
        // 6. teacher1's own average stays 0.
        markThroughTheServer("T-002", "K1", 6);
        openTask("teacher1", 0);
        driver.click("scoringDetails");
        assertEquals("13", ((TextView) driver.find("item_question", 0)).getText().toString());
        assertEquals("25%", ((TextView) driver.find("item_prigress", 0)).getText().toString());
        assertEquals("6", ((TextView) driver.find("item_entiretyAVG", 0)).getText().toString());
        assertEquals("0", ((TextView) driver.find("item_avg", 0)).getText().toString());
    }

    @Test
    public void aPickedScoreIsSentAndTheNextPaperShows() {
        ScoreActivity activity = openTask("teacher1", 0);
        String first = student(activity);
        score("8");
        // Progress moves from 1/3 to 2/3 once the mark is stored. With the star untouched, the
        // server records a star of 0.
        driver.waitFor(() -> server.getScores("K1", first) != null && "2/3".equals(text(activity, R.id.progressNum)) && loaded(activity));
        assertEquals(List.of(8.0), server.getScores("K1", first));
        assertEquals(0, (int) server.getStar("K1", first));
        assertNotEquals(first, student(activity));
    }

    @Test
    public void aTwoQuestionPaperShowsItsImagesMergedAndSendsAScoreForEach() {
        ScoreActivity activity = openTask("teacher1", 1);
        String first = student(activity);
        android.graphics.Bitmap page = android.graphics.BitmapFactory.decodeFile(activity.mSpenPageDoc.getBackgroundImage());
        assertEquals(600, page.getWidth());
        // The two 600 by 300 question images are stacked vertically into one page, 600 wide and
        // 600 high.
        assertEquals(300 + 300, page.getHeight());
        assertEquals("第5-1题", text(activity, R.id.questionNum));
        score("4");
        // After the first score, the title switches to the second question without any server
        // round trip, because scores for a two-question paper go up together.
        assertEquals("第5-2题", text(activity, R.id.questionNum));
        score("3");
        driver.waitFor(() -> server.getScores("K2", first) != null);
        assertEquals(List.of(4.0, 3.0), server.getScores("K2", first));
    }

    @Test
    public void theTasksLastPaperAsksForAnOpinionAndReturnsToTheList() {
        ScoreActivity activity = openTask("teacher1", 0);
        for (int paper = 1; paper <= 3; paper++) {
            final String progress = paper + "/3";
            // The loop waits for each paper's progress text and load before scoring. Otherwise a
            // score could land on the paper before it.
            driver.waitFor(() -> progress.equals(text(activity, R.id.progressNum)) && loaded(activity));
            score("5");
        }
        driver.waitFor(() -> AppDriver.dialog() != null);
        driver.type("mDialogIdea", "第13题评分标准清楚");
        driver.click("mDilogSend");
        driver.waitFor(() -> driver.current() instanceof MainActivity);
        assertEquals("第13题评分标准清楚", server.getOpinions().get(0).get("opinion").getAsString());
        // The opinion is sent with the paper guid P1.
        assertEquals("P1", server.getOpinions().get(0).get("paperGuid").getAsString());
    }

    @Test
    public void aPaperMarkedMeanwhileIsReportedAndMarkingMovesOn() throws IOException {
        ScoreActivity activity = openTask("teacher1", 0);
        String first = student(activity);
        ResponseStudentData data = field(activity, "responseStudentData");
        int id = data.getResult().getStudentData().getQuestions().get(0).getId();
        // Posting a mark as T-002 for the student now shown makes teacher1's later score conflict.
        // The app shows the already-marked toast, moves to the next paper, and the server keeps
        // the first score of 3.0.
        post("saveMarkData", "{\"teacherGuid\":\"T-002\",\"taskGuid\":\"K1\",\"studentGuid\":\"" + first
                + "\",\"star\":0,\"questions\":[{\"id\":" + id + ",\"score\":3.0}]}");
        score("8");
        driver.waitFor(() -> "当前学生已被批改".equals(AppDriver.toast()));
        driver.waitFor(() -> !first.equals(student(activity)) && loaded(activity));
        driver.waitFor(AppTestBase::noCallbackThreadLoops);
        assertEquals(List.of(3.0), server.getScores("K1", first));
    }

    @Test
    public void theHalfPointStepFromScoreSettingsReachesThePanel() {
        ScoreActivity activity = openTask("teacher1", 0);
        driver.click("configuration");
        assertTrue(driver.current() instanceof ScoreSettingActivity);
        // This switch turns on half-point steps. Finishing the settings screen returns to the same
        // activity, which must rebuild its panel.
        driver.click("score_setting_zero_switch");
        driver.current().finish();
        driver.settle(100);
        assertTrue(driver.current() == activity);
        // 0 to 10 in steps of 0.5.
        assertEquals(21, ((RecyclerView) activity.findViewById(R.id.scorePanel)).getAdapter().getItemCount());
    }

    /** Ticks these cells of the score settings' common scores and saves them. */
    private void chooseCommonScores(String... values) {
        driver.click("configuration");
        driver.click("score_setting_configuration");
        for (String value : values) {
            // Scans every mCheckBox cell until find returns null, clicking each whose text
            // matches. A value that matches no cell is skipped without error.
            for (int n = 0; driver.find("mCheckBox", n) != null; n++) {
                TextView cell = (TextView) driver.find("mCheckBox", n);
                if (cell.getText().toString().equals(value)) {
                    cell.performClick();
                }
            }
        }
        // customY confirms the choice and returns to the marking screen.
        driver.click("customY");
    }

    @Test
    public void theCommonScoresChosenInScoreSettingsAreThePanel() {
        ScoreActivity activity = openTask("teacher1", 0);
        chooseCommonScores("5", "8");
        assertTrue(driver.current() == activity);
        RecyclerView.Adapter<?> panel = ((RecyclerView) activity.findViewById(R.id.scorePanel)).getAdapter();
        assertEquals(2, panel.getItemCount());
        assertEquals("5", ((TextView) driver.find("score", 0)).getText().toString());
        assertEquals("8", ((TextView) driver.find("score", 1)).getText().toString());
    }

    @Test
    public void commonScoresKeepTheirTopUnderAHalfPointTotal() throws IOException {
        // The seed is changed so the first exam's first task's first question has a total of 4.5.
        // The chosen 4 is below the total, so it stays the top cell.
        restartServer(seed -> seed.getAsJsonArray("exams").get(0).getAsJsonObject().getAsJsonArray("tasks").get(0)
                .getAsJsonObject().getAsJsonArray("questions").get(0).getAsJsonObject().addProperty("totalScore", 4.5));
        ScoreActivity activity = openTask("teacher1", 0);
        chooseCommonScores("1", "4");
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.scorePanel)).getAdapter().getItemCount());
        assertEquals("4", ((TextView) driver.find("score", 1)).getText().toString());
    }

    @Test
    public void theCommonScoresOpenedAgainAfterTheHalfStepBoxShowWholeSteps() {
        openTask("teacher1", 0);
        driver.click("configuration");
        driver.click("score_setting_configuration");
        driver.click("zero_five");
        // The grid holds 21 cells while the half-step box is on. The same grid object shows 11
        // again after leaving and reopening the common scores.
        android.widget.GridView grid = driver.current().findViewById(R.id.mGridView);
        assertEquals(21, grid.getAdapter().getCount());
        driver.click("score_setting_back");
        driver.click("score_setting_configuration");
        // 0 to 10 in whole steps.
        assertEquals(11, grid.getAdapter().getCount());
    }

    @Test
    public void aTaskThatCannotBeReachedSaysSoAndLetsItsThreadGo() {
        login("teacher1");
        server.stop();
        driver.click("beginBtn");
        // Only the prefix is compared, since the toast may carry more text after the string
        // resource.
        String error = AppDriver.app().getString(R.string.http_request_error);
        driver.waitFor(() -> AppDriver.toast() != null && AppDriver.toast().startsWith(error));
        driver.waitFor(AppTestBase::noCallbackThreadLoops);
    }

    @Test
    public void aFailedSendFreesTheScorePanelForAnotherTry() {
        ScoreActivity activity = openTask("teacher1", 0);
        server.stop();
        score("8");
        // After a failed send, the toast shows and the functional area is hidden again, so the
        // score panel can be used for another try.
        driver.waitFor(() -> AppDriver.toast().startsWith("提交失败")
                && activity.findViewById(R.id.functionalarea).getVisibility() == android.view.View.GONE);
        driver.waitFor(AppTestBase::noCallbackThreadLoops);
    }

    @Test
    public void theStarOnAPartlyScoredPaperAsksToScoreTheRestZero() {
        ScoreActivity activity = openTask("teacher1", 1);
        String first = student(activity);
        score("4");
        driver.click("btn_collection");
        // android.R.id.button1 is the dialog's positive button. Accepting it scores the unscored
        // second question 0 and sends it with the star set to 1.
        AppDriver.dialog().findViewById(android.R.id.button1).performClick();
        driver.waitFor(() -> server.getScores("K2", first) != null);
        assertEquals(List.of(4.0, 0.0), server.getScores("K2", first));
        assertEquals(1, (int) server.getStar("K2", first));
    }

    @Test
    public void withAutoSendOffTheSendButtonSends() {
        ScoreActivity activity = openTask("teacher1", 0);
        String first = student(activity);
        driver.click("configuration");
        driver.click("score_setting_send_switch");
        driver.current().finish();
        driver.settle(100);
        score("6");
        // With auto-send off, half a second passes and nothing reaches the server. Only the submit
        // button sends.
        driver.settle(500);
        assertEquals(null, server.getScores("K1", first));
        driver.click("submit_data");
        driver.waitFor(() -> server.getScores("K1", first) != null);
        assertEquals(List.of(6.0), server.getScores("K1", first));
    }

    @Test
    public void theNightThemeChosenInScoreSettingsColoursTheMarkingScreen() {
        ScoreActivity activity = openTask("teacher1", 0);
        driver.click("configuration");
        driver.click("score_setting_backgroundcolor_dark");
        driver.current().finish();
        driver.settle(100);
        // The night theme sets both the page's background colour and the right panel's colour.
        assertEquals(AppDriver.app().getColor(R.color.canvasbg_night), activity.mSpenPageDoc.getBackgroundColor());
        assertEquals(AppDriver.app().getColor(R.color.recyclerView_night),
                ((android.graphics.drawable.ColorDrawable) activity.findViewById(R.id.reigthView).getBackground()).getColor());
    }

    @Test
    public void theFirstUseGuidesShowInOrderAndGo() {
        ScoreActivity activity = openTask("teacher1", 0);
        android.view.ViewGroup content = activity.findViewById(android.R.id.content);
        // While a guide shows, content holds a second child on top of the layout, and clicking it
        // removes the guide. The guidance layout is visible only on steps 3 and 4.
        assertEquals(2, content.getChildCount());
        content.getChildAt(1).performClick();
        assertEquals(1, content.getChildCount());
        driver.click("btn_oneAdd");
        for (int step = 2; step <= 4; step++) {
            assertEquals("step " + step, 2, content.getChildCount());
            assertEquals(step == 3 || step == 4 ? android.view.View.VISIBLE : android.view.View.GONE,
                    activity.findViewById(R.id.guidanceLayout).getVisibility());
            content.getChildAt(1).performClick();
        }
        assertEquals(1, content.getChildCount());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.guidanceLayout).getVisibility());
    }

    @Test
    public void theBackKeyAsksBeforeLeaving() {
        openTask("teacher1", 0);
        driver.back();
        // The back key shows a dialog and stays on the score screen instead of finishing.
        assertNotNull(AppDriver.dialog());
        assertTrue(driver.current() instanceof ScoreActivity);
    }
}
