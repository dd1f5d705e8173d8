package com.garvinex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

/**
 * The app on a tablet, driven from standard input, one command a line:
 * type ID TEXT | click ID [N] | select ID POSITION | item ID POSITION (taps a list's row) | dialog positive|negative | guide (tap the guide
 * layer) | stroke X1 Y1 X2 Y2 (a pen stroke on the marking screen's canvas) | pick FILE (answers the
 * app's last image picker request with that picture) | back | wait MS | show |
 * picture FILE (the screen as a PNG) | quit. Maven's exec goal does not pass on the end of standard
 * input, so a piped session ends with quit.
 * IDs are the layouts' view ids; N picks the N-th shown view of that id (from 0).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-xlarge-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSession {

    @Test
    public void run() throws Exception {
        AppDriver driver = new AppDriver();
        AppDriver.useServer(Integer.getInteger("markingserver.port"));
        driver.launch();
        driver.settle(1500);
        System.out.print(driver.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null && driver.current() != null) {
            String[] words = line.trim().split("\\s+", 3);
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            if (words[0].equals("quit")) {
                break;
            }
            System.out.println("> " + line.trim());
            if (words.length > 1 && !List.of("wait", "stroke", "picture", "dialog", "pick").contains(words[0])
                    && driver.find(words[1], words.length > 2 && words[0].equals("click") ? Integer.parseInt(words[2]) : 0) == null) {
                System.out.println("nothing shown with id " + words[1]);
                continue;
            }
            if (words[0].equals("guide") && driver.guideLayer() == null || words[0].equals("dialog") && AppDriver.dialog() == null) {
                System.out.println("no " + words[0] + " shown");
                continue;
            }
            switch (words[0]) {
                case "type":
                    driver.type(words[1], words.length > 2 ? words[2] : "");
                    break;
                case "click":
                    driver.find(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0).performClick();
                    break;
                case "select":
                    ((AdapterView<?>) driver.find(words[1], 0)).setSelection(Integer.parseInt(words[2]));
                    break;
                case "item": {
                    AdapterView<?> list = (AdapterView<?>) driver.find(words[1], 0);
                    int position = Integer.parseInt(words[2]);
                    list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
                    break;
                }
                case "dialog":
                    ((android.app.Dialog) AppDriver.dialog()).findViewById(words[1].equals("positive") ? android.R.id.button1 : android.R.id.button2).performClick();
                    break;
                case "stroke": {
                    String[] xy = line.trim().split("\\s+");
                    driver.stroke(Float.parseFloat(xy[1]), Float.parseFloat(xy[2]), Float.parseFloat(xy[3]), Float.parseFloat(xy[4]));
                    break;
                }
                case "pick": {
                    Intent request = null;
                    for (Intent intent : driver.systemIntents) {
                        if (Intent.ACTION_GET_CONTENT.equals(intent.getAction())) {
                            request = intent;
                        }
                    }
                    if (request == null) {
                        System.out.println("the app has asked for no picture");
                        continue;
                    }
                    shadowOf(driver.current()).receiveResult(request, Activity.RESULT_OK,
                            new Intent().setData(Uri.fromFile(new File(words[1]).getAbsoluteFile())));
                    break;
                }
                case "guide":
                    driver.guideLayer().performClick();
                    break;
                case "back":
                    driver.back();
                    break;
                case "wait":
                    driver.settle(Long.parseLong(words[1]));
                    break;
                case "show":
                    break;
                case "picture": {
                    android.view.View root = driver.current().getWindow().getDecorView();
                    android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
                    root.draw(new android.graphics.Canvas(bitmap));
                    for (android.view.View window : driver.windows()) {
                        // A pop-up asked for on the right is drawn there; other windows at their place.
                        android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) window.getLayoutParams();
                        int[] at = new int[2];
                        window.getLocationOnScreen(at);
                        if ((lp.gravity & android.view.Gravity.HORIZONTAL_GRAVITY_MASK) == android.view.Gravity.RIGHT) {
                            at[0] = root.getWidth() - window.getWidth();
                        }
                        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
                        canvas.translate(at[0], at[1]);
                        window.draw(canvas);
                    }
                    try (java.io.FileOutputStream out = new java.io.FileOutputStream(words[1])) {
                        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
                    }
                    break;
                }
                default:
                    System.out.println("unknown command " + words[0]);
            }
            driver.settle(1500);
            System.out.print(driver.screen());
        }
    }
}
