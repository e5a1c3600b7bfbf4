package com.lorvaza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import adsapi.AdsServer;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stream.customalert.CustomAlertDialogue;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    static AdsServer server;

    // Points the app at a new ads server stand-in that answers from file
    static AdsServer useAdsServer(String file) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new AdsServer(0, file);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("ads_api", server.url()));
        return server;
    }

    @After
    public void stopAdsServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app(), MainActivity.class);
    }

    static ActivityController<MainActivity> launch(Intent intent) throws Exception {
        if (server == null) {
            useAdsServer("stubs/adsapi/ads.json");
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static MainActivity start() throws Exception {
        return launch(launcher()).get();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    static Intent started() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static boolean logged(String message) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith(message));
    }

    static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // The TextView (or EditText) showing text, or with text as its hint
    static TextView find(View root, String text) {
        return (TextView) find(root, view -> view instanceof TextView
                && (text.equals(((TextView) view).getText().toString()) || text.equals(String.valueOf(((TextView) view).getHint()))));
    }

    // Clicks what handles a tap on the view showing text
    static void tap(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherShowsToolbarAndCards() throws Exception {
        MainActivity activity = start();
        View screen = activity.getWindow().getDecorView();
        assertNotNull(activity.findViewById(R.id.toolbar_title));
        assertNotNull(activity.findViewById(R.id.toolbar_icon));
        for (String card : new String[]{"How to add a blank icon", "How to add a blank widget", "Widgets placed",
                "Widget visibility", "Save a blank icon", "Blank shortcut", "Rate this app", "Recommended apps"}) {
            assertNotNull(card, find(screen, card));
        }
        // The remove card is for API 23 and lower
        assertNull(find(screen, "Remove"));
    }

    @Test
    public void toolbarIconResetsTheIconCount() throws Exception {
        MainActivity activity = start();
        prefs().edit().putInt("iconCount", 3).commit();
        activity.findViewById(R.id.toolbar_icon).performClick();
        assertEquals(0, prefs().getInt("iconCount", -1));
        assertNotNull(activity.findViewById(R.id.toolbar_icon).getAnimation());
    }

    @Test
    public void toolbarTitleOpensAbout() throws Exception {
        start().findViewById(R.id.toolbar_title).performClick();
        Intent about = started();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        TextView text = Robolectric.buildActivity(AboutActivity.class, about).setup().get().findViewById(R.id.about_text);
        assertEquals("Blank Icon 1.0\n\nhttps://lorvaza.example/apps\nsupport@lorvaza.example", text.getText().toString());
    }

    @Test
    public void firstStartSchedulesTheDailyWorker() throws Exception {
        start();
        start();
        List<WorkInfo> work = WorkManager.getInstance(app()).getWorkInfosForUniqueWork("DailyWorker").get();
        assertEquals(1, work.size());
        assertFalse(work.get(0).getState().isFinished());
    }

    @Test
    public void dailyWorkerLogsThePlacedWidgets() {
        shadowOf(AppWidgetManager.getInstance(app())).createWidgets(BlankWidget.class, R.layout.widget_blank, 2);
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(), null, 0, null, null, null, null, null);
        assertEquals(ListenableWorker.Result.success(), new DailyWorker(app(), params).doWork());
        assertTrue(logged("Widget Count 2"));
    }

    @Test
    public void notificationIntentOpensItsUrl() throws Exception {
        Intent notification = launcher().putExtra("data", "notification").putExtra("url", "https://lorvaza.example/news");
        ActivityController<MainActivity> controller = launch(notification);
        assertEquals("https://lorvaza.example/news", started().getDataString());
        controller.newIntent(notification);
        assertEquals("https://lorvaza.example/news", started().getDataString());
        controller.newIntent(launcher().putExtra("data", "other").putExtra("url", "https://lorvaza.example/news"));
        assertNull(started());
    }

    // Starts the app as its count-th start; the rating prompt when it shows one
    private Dialog startAt(int count) throws Exception {
        prefs().edit().putInt("startCount", count - 1).commit();
        int shown = ShadowDialog.getShownDialogs().size();
        start();
        return ShadowDialog.getShownDialogs().size() > shown ? ShadowDialog.getLatestDialog() : null;
    }

    private void rate(Dialog prompt, float stars) {
        View dialog = prompt.getWindow().getDecorView();
        ((RatingBar) find(dialog, view -> view instanceof RatingBar)).setRating(stars);
        tap(dialog, "Submit");
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    @Test
    public void fiveStarsStopThePromptAndOpenTheStore() throws Exception {
        assertNull(startAt(1));
        assertNull(startAt(2));
        rate(startAt(3), 5);
        assertEquals("https://play.google.com/store/apps/details?id=com.lorvaza", started().getDataString());
        assertFalse(prefs().getBoolean("showReview", true));
        assertNull(startAt(6));
        prefs().edit().putBoolean("showReview", true).commit();
        install("com.amazon.venezia");
        rate(startAt(9), 5);
        assertEquals("amzn://apps/android?p=com.lorvaza", started().getDataString());
        prefs().edit().putBoolean("showReview", true).commit();
        install("com.android.vending");
        rate(startAt(12), 5);
        assertEquals("market://details?id=com.lorvaza", started().getDataString());
    }

    @Test
    public void lowerRatingAsksForFeedbackByEmail() throws Exception {
        rate(startAt(3), 3);
        assertTrue(prefs().getBoolean("showReview", true));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback instanceof CustomAlertDialogue);
        View dialog = feedback.getWindow().getDecorView();
        ((EditText) find(dialog, "Message")).setText("More colours");
        tap(dialog, "Submit");
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"support@lorvaza.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Blank Icon feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Feedback for support@lorvaza.example:\n\nMore colours", email.getStringExtra(Intent.EXTRA_TEXT));
        tap(dialog, "Close");
        assertFalse(feedback.isShowing());
    }
}
