/*
 * Checks the settings screen and the screens it opens: user details and theme, switching user,
 * update checks and the download, the function notes, and sending feedback. Each test logs in as
 * teacher1 and opens settings through openSettings, then checks the screen, the server and any
 * system intents the driver caught.
 */
package com.garvinex.critical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.garvinex.Utils.LocalCacheUtils;
import com.garvinex.Utils.PreferencesService;
import com.garvinex.start.AppDriver;

import org.junit.Test;
import org.robolectric.Shadows;

import java.io.File;

public class SettingActivityTest extends AppTestBase {

    private SettingActivity openSettings() {
        login("teacher1");
        driver.click("headSetting");
        assertTrue(driver.current() instanceof SettingActivity);
        return (SettingActivity) driver.current();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserSchoolAndVersionInTheChosenTheme() {
        // The stored background value 3 is expected to give the night colour on the settings
        // header.
        PreferencesService.getInstance(AppDriver.app()).setBackgroundColor(3);
        SettingActivity activity = openSettings();
        assertEquals("张老师", text(activity, R.id.userName));
        assertEquals("示例中学", text(activity, R.id.schoolName));
        assertEquals("(当前版本1.0.0)", text(activity, R.id.versionNum));
        assertEquals(AppDriver.app().getColor(R.color.recyclerView_night),
                ((ColorDrawable) activity.findViewById(R.id.layout_head_setting).getBackground()).getColor());
    }

    @Test
    public void theMarkingScreenOpensSettingsToo() {
        openTask("teacher1", 0);
        driver.click("headSetting");
        assertTrue(driver.current() instanceof SettingActivity);
    }

    @Test
    public void switchingUserClearsTheLoginAndReturnsToLogin() {
        openSettings();
        driver.click("changeTv");
        AppDriver.dialog().findViewById(android.R.id.button1).performClick();
        // One driver step lets the login screen start after the dialog is confirmed. The stored
        // login guid is then empty.
        driver.step();
        assertTrue(driver.current() instanceof LoginActivity);
        assertEquals("", PreferencesService.getInstance(AppDriver.app()).getLoginMessage().get("guid"));
    }

    @Test
    public void checkingUpdatesFindsNoneForTheSameVersion() {
        openSettings();
        driver.click("check_updates");
        driver.waitFor(() -> driver.find("iKnow", 0) != null);
        // Once the notice with iKnow shows, there is no updatesing view, so the same version
        // offers no download.
        assertEquals(null, driver.find("updatesing", 0));
    }

    @Test
    public void aServerVersionWithoutItsPrefixSaysTheCheckFailed() {
        openSettings();
        // A version without the android- prefix makes the check fail with the failure toast, and
        // no download is offered.
        server.setVersion("1.2.0");
        driver.click("check_updates");
        driver.waitFor(() -> "获取失败,请检查网络或者稍后再试！".equals(AppDriver.toast()));
        assertEquals(null, driver.find("updatesing", 0));
    }

    @Test
    public void aNewerVersionIsFoundAndItsDownloadIsSavedAndOpened() {
        openSettings();
        server.setVersion("android-1.2.0");
        driver.click("check_updates");
        driver.waitFor(() -> driver.find("download", 0) != null);
        assertEquals("发现新版本v1.2.0", ((TextView) driver.find("newVersionTv", 0)).getText().toString());
        driver.click("download");
        File saved = new File(LocalCacheUtils.SAVE_PATH, "示例应用.apk");
        // The download ends by sending an ACTION_VIEW intent for the saved file, which the driver
        // catches. The file's length must match the seed apk.
        driver.waitFor(() -> !driver.systemIntents.isEmpty());
        Intent install = driver.systemIntents.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(saved), install.getData());
        assertEquals(new File("stubs/server/seed/app-update.apk").length(), saved.length());
    }

    @Test
    public void functionNotesShowTheNotesPage() {
        openSettings();
        driver.click("function_presentation");
        assertTrue(driver.current() instanceof FunctionExplain);
        assertEquals(View.VISIBLE, driver.current().findViewById(R.id.functionScrollView).getVisibility());
        assertEquals(View.GONE, driver.current().findViewById(R.id.functionRelativeLayout).getVisibility());
    }

    @Test
    public void feedbackWithAPickedImageIsSentAndKept() {
        openSettings();
        driver.click("user_opinion");
        FunctionExplain activity = (FunctionExplain) driver.current();
        assertEquals("意见反馈", text(activity, R.id.functionHeadTitle));
        driver.click("addImages");
        Intent pick = driver.systemIntents.get(0);
        // Robolectric's shadow passes the picked-image result back to the activity, just as a
        // gallery app would return one.
        Shadows.shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("stubs/server/seed/k1_s1.jpg").getAbsoluteFile())));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img1).getVisibility());
        driver.type("opinionTextView", "希望增加\"缩放\"按钮");
        // The typed text has 10 characters, so the counter shows 500 - 10 = 490.
        assertEquals("490/500", text(activity, R.id.editTextHint));
        driver.click("sendMsg");
        // A successful send finishes the screen with a thanks toast. The opinion reaches the
        // server with the teacher and paper guids.
        driver.waitFor(() -> activity.isFinishing());
        assertEquals("提交成功，感谢您的反馈！", AppDriver.toast());
        driver.waitFor(AppTestBase::noCallbackThreadLoops);
        assertEquals("希望增加\"缩放\"按钮", server.getOpinions().get(0).get("opinion").getAsString());
        assertEquals("T-001", server.getOpinions().get(0).get("teacherGuid").getAsString());
        assertEquals("P1", server.getOpinions().get(0).get("paperGuid").getAsString());
    }

    @Test
    public void anEmptyFeedbackIsRefused() {
        openSettings();
        driver.click("user_opinion");
        // Sending with no text shows a prompt, keeps the screen open, and sends nothing to the
        // server.
        driver.click("sendMsg");
        assertEquals("请留下您宝贵的意见!", AppDriver.toast());
        assertTrue(driver.current() instanceof FunctionExplain);
        assertTrue(server.getOpinions().isEmpty());
    }
}
