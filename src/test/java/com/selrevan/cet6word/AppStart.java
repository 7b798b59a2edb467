/*
 * Walks the first launch by hand: the splash is built with a launcher intent, the privacy dialog
 * is agreed to, and the storage and phone requests are answered as codes 1 and 2. After 1.5 s of
 * main-looper time, every activity the splash started is built as MainTabActivity and waited on
 * until today's sentence shows. print and collect dump each screen's visible texts to standard
 * output.
 */
package com.selrevan.cet6word;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start (README): the backend replacement running, SplanActivity launched as the launcher
 * does, the user's first path taken to the main screen, each screen printed. Not part of the suite:
 * mvn -B test -Dtest=AppStart
 */
public class AppStart extends AppTestBase {

    static void print(String screen, View root) {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + screen + texts);
    }

    static void collect(View view, StringBuilder texts) {
        // isShown is false when the view or any ancestor is hidden, so only text a user would see
        // is printed; empty texts are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.append("\n   ").append(((TextView) view).getText());
        }
        // Recurses depth-first, so texts come out in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplanActivity splash = Robolectric.buildActivity(SplanActivity.class, launcher).setup().get();
        print("SplanActivity", splash.getWindow().getDecorView());
        Dialog privacy = ShadowDialog.getLatestDialog();
        print("privacy dialog", privacy.getWindow().getDecorView());
        System.out.println("-> 同意并继续, grant storage and phone");
        privacy.findViewById(R.id.dialog_positive).performClick();
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        // Code 1 goes with the storage permission and code 2 with phone, the order
        // LaunchTest.answer checks the splash asks in.
        for (int code = 1; code <= 2; code++) {
            shadowOf(splash.getApplication()).grantPermissions(permissions[code - 1]);
            splash.onRequestPermissionsResult(code, new String[]{permissions[code - 1]},
                    new int[]{PackageManager.PERMISSION_GRANTED});
        }
        // Lets the splash's delayed steps run before its started activities are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        for (Intent intent : started(splash)) {
            // Intents without a component, such as permission requests, are skipped.
            if (intent.getComponent() != null) {
                Activity main = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
                waitFor(() -> ((TextView) main.findViewById(R.id.ds_content)).getText().length() > 0);
                print(intent.getComponent().getShortClassName(), main.getWindow().getDecorView());
            }
        }
    }
}
