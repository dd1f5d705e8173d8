/*
 * Drives the login screen under Robolectric against a local marking server that the base class
 * starts for each test. The tests cover the screen's initial state, the offline dialog, saving the
 * chosen server, the empty-field hint and the server's error text, a typed or saved login leading
 * to the task list, and the update prompt for newer, failing and older server versions. Tests that
 * need the server call AppDriver.useServer with its port before launching.
 */
package com.garvinex.critical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvinex.Utils.LocalCacheUtils;
import com.garvinex.Utils.PreferencesService;
import com.garvinex.start.AppDriver;

import org.junit.Test;

import java.io.File;

public class LoginActivityTest extends AppTestBase {

    /**
     * The same preferences the app writes, reached through the test application context.
     */
    private PreferencesService prefs() {
        return PreferencesService.getInstance(AppDriver.app());
    }

    @Test
    public void opensOnATabletWithVersionAndServerChooser() {
        LoginActivity activity = (LoginActivity) driver.launch();
        assertEquals("v1.0.0", ((TextView) activity.findViewById(R.id.versionTv)).getText().toString());
        Spinner spinner = activity.findViewById(R.id.servicePath);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // The server chooser lists 16 entries.
        assertEquals(16, spinner.getAdapter().getCount());
    }

    @Test
    public void withoutANetworkItOffersTheNetworkSettings() {
        android.net.ConnectivityManager connectivity = AppDriver.app().getSystemService(android.net.ConnectivityManager.class);
        // Clearing the active network makes isNetworkAvailable return false, so launching shows
        // the settings dialog.
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        driver.launch();
        Dialog dialog = AppDriver.dialog();
        assertEquals("网络不可用，是否进行设置？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // button1 is the positive button, and step lets the started settings intent be recorded.
        dialog.findViewById(android.R.id.button1).performClick();
        driver.step();
        assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, driver.systemIntents.get(0).getAction());
    }

    @Test
    public void choosingAUnitSavesItsAddress() {
        LoginActivity activity = (LoginActivity) driver.launch();
        ((Spinner) activity.findViewById(R.id.servicePath)).setSelection(2);
        // step runs the pending selection callback, which saves the third entry's address as the
        // service path.
        driver.step();
        assertEquals("http://host03.example:8028", prefs().getServicePath());
    }

    @Test
    public void emptyFieldsGiveTheHint() {
        AppDriver.useServer(server.getPort());
        driver.launch();
        driver.click("btn_login");
        // With both fields empty, the only result checked is the hint toast.
        assertEquals(AppDriver.app().getString(R.string.login_hint), AppDriver.toast());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        AppDriver.useServer(server.getPort());
        driver.launch();
        driver.type("login_name", "teacher1");
        driver.type("login_password", "wrong");
        driver.click("btn_login");
        // The server's own error text appears in a toast, the app stays on the login screen and no
        // guid is stored.
        driver.waitFor(() -> "用户名或密码错误".equals(AppDriver.toast()));
        assertTrue(driver.current() instanceof LoginActivity);
        assertEquals("", prefs().getLoginMessage().get("guid"));
    }

    @Test
    public void rightPasswordSavesTheLoginAndOpensTheTaskList() {
        // login fills both fields and waits for the task list; the saved guid and name come from
        // the login reply.
        login("teacher1");
        assertEquals("T-001", prefs().getLoginMessage().get("guid"));
        assertEquals("张老师", prefs().getLoginMessage().get("userName"));
        assertNull(AppDriver.dialog());
    }

    @Test
    public void aSavedLoginAndServerOpenTheTaskListDirectly() {
        AppDriver.useServer(server.getPort());
        // With a login and server already saved, launching skips the form and the task list
        // appears.
        prefs().saveLogin("teacher1", "123456", "T-001", "张老师", "示例中学");
        driver.launch();
        driver.waitFor(() -> driver.current() instanceof MainActivity && driver.find("beginBtn", 0) != null);
    }

    @Test
    public void aNewerVersionDownloadsAndTheSignatureCheckRefusesAnUnsignedPackage() {
        // A server version above the app's makes login show the update prompt.
        server.setVersion("android-1.0.1");
        AppDriver.useServer(server.getPort());
        driver.launch();
        driver.type("login_name", "teacher1");
        driver.type("login_password", "123456");
        driver.click("btn_login");
        driver.waitFor(() -> AppDriver.dialog() != null);
        Dialog update = AppDriver.dialog();
        assertEquals("发现新版本，请立即更新！", ((TextView) update.findViewById(android.R.id.message)).getText().toString());
        // Accepting downloads the package, which is refused: a failure toast appears, the app goes
        // on to the task list and no package is left in the download directory.
        update.findViewById(android.R.id.button1).performClick();
        driver.waitFor(() -> "更新失败，请稍后在设置里手动更新！".equals(AppDriver.toast()));
        driver.waitFor(() -> driver.current() instanceof MainActivity);
        assertTrue(!new File(LocalCacheUtils.SAVE_PATH, "app-update.apk").exists());
    }

    @Test
    public void aFailedUpdateDownloadClosesItsProgressAndGoesOn() {
        server.setVersion("android-1.0.1");
        AppDriver.useServer(server.getPort());
        LoginActivity activity = (LoginActivity) driver.launch();
        driver.type("login_name", "teacher1");
        driver.type("login_password", "123456");
        driver.click("btn_login");
        driver.waitFor(() -> AppDriver.dialog() != null);
        // Stopping the server before accepting makes the download fail; the progress dialog, read
        // from the activity's field, must be closed and the app must still reach the task list.
        server.stop();
        AppDriver.dialog().findViewById(android.R.id.button1).performClick();
        driver.waitFor(() -> driver.current() instanceof MainActivity);
        assertFalse(((android.app.ProgressDialog) field(activity, "progressDialog")).isShowing());
    }

    @Test
    public void anOlderServerVersionIsNoUpdate() {
        // A lower server version counts as no update, so no dialog appears after login.
        server.setVersion("android-0.9.0");
        login("teacher1");
        assertNull(AppDriver.dialog());
    }
}
