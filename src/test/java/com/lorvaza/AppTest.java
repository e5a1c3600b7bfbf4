/*
 * Robolectric tests that drive MainActivity and its cards end to end. Each launch first makes sure
 * a local AdsServer answers from a JSON file, with the remote config "ads_api" default pointing at
 * it, and the @After method stops it. Helpers find views by text or predicate, tap the nearest
 * ancestor with a click listener, pop the data url of the next started activity, and poll the main
 * looper for asynchronous results such as fetched ads.
 */
package com.lorvaza;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.appwidget.AppWidgetManager;
import android.content.*;
import android.content.pm.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.*;
import android.view.*;
import android.widget.*;

import androidx.work.*;

import adsapi.AdsServer;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.function.*;

import stream.customalert.CustomAlertDialogue;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The default ads file, which holds six ads, the newest titled "Themes".
     */
    static final String ADS = "stubs/adsapi/ads.json";
    /**
     * Static so launch can tell whether a server is running; stopAdsServer clears it after each
     * test.
     */
    static AdsServer server;

    // Points the app at a new ads server stand-in that answers from file
    static AdsServer useAdsServer(String file) throws Exception {
        // Stops any earlier server first, so each call leaves exactly one running.
        new AppTest().stopAdsServer();
        server = new AdsServer(0, file);
        // Routes the app's ads requests to this server through the same remote-config key that App
        // sets.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("ads_api", server.url()));
        return server;
    }

    @After
    public void stopAdsServer() {
        if (server != null) {
            server.stop();
        }
        server = null;
    }

    static ActivityController<MainActivity> launch(Intent intent) throws Exception {
        // Tests that called useAdsServer before launching keep their own file.
        if (server == null) {
            useAdsServer(ADS);
        }
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app(), MainActivity.class);
    }

    static MainActivity start() throws Exception {
        return launch(launcher()).get();
    }

    static View screen() throws Exception {
        return start().getWindow().getDecorView();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    static String started() {
        // Pops the intent, so each call sees the next start; null once none is left.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 400 polls 25 ms apart, about ten seconds, idling the main looper each time so
        // posted callbacks such as network responses run.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last poll.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Depth-first, a parent before its children; returns the first match or null.
     */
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

    static TextView find(View root, String text) {
        // Matches the whole displayed text exactly, so "Show" does not match "Show all".
        return (TextView) find(root, view -> view instanceof TextView && text.equals(((TextView) view).getText().toString()));
    }

    // Clicks what handles a tap on the view showing text
    static void tap(View root, String text) {
        View view = find(root, text);
        // Climbs from the text view until a view with a listener is found, since the listener may
        // sit on the row or card rather than on the label.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idles so work posted by the click runs before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherShowsToolbarAndCards() throws Exception {
        View screen = screen();
        assertNotNull(screen.findViewById(R.id.toolbar_title));
        assertNotNull(screen.findViewById(R.id.toolbar_icon));
        for (String card : new String[]{"How to add a blank icon", "How to add a blank widget", "Widgets placed",
                "Widget visibility", "Save a blank icon", "Create", "Rate this app", "Recommended apps"}) {
            assertNotNull(card, find(screen, card));
        }
        // The remove card is for API 23 and lower
        assertNull(find(screen, "Remove"));
    }

    @Test
    public void toolbarIconResetsTheIconCountAndTitleOpensAbout() throws Exception {
        View screen = screen();
        View icon = screen.findViewById(R.id.toolbar_icon);
        // Set after launch, so the click and not startup is what resets the count.
        prefs().edit().putInt("iconCount", 3).commit();
        icon.performClick();
        assertEquals(0, prefs().getInt("iconCount", -1));
        // The click also starts an animation on the icon.
        assertNotNull(icon.getAnimation());
        screen.findViewById(R.id.toolbar_title).performClick();
        Intent about = shadowOf(app()).getNextStartedActivity();
        TextView text = Robolectric.buildActivity(AboutActivity.class, about).setup().get().findViewById(R.id.about_text);
        // App name, version 1.0, then the website and support e-mail defaults that App registers.
        assertEquals("Blank Icon 1.0\n\nhttps://lorvaza.example/apps\nsupport@lorvaza.example", text.getText().toString());
    }

    @Test
    public void firstStartSchedulesTheDailyWorker() throws Exception {
        start();
        // A second start must still leave one unfinished DailyWorker entry, because KEEP keeps the
        // first.
        start();
        List<WorkInfo> work = WorkManager.getInstance(app()).getWorkInfosForUniqueWork("DailyWorker").get();
        assertEquals(1, work.size());
        assertFalse(work.get(0).getState().isFinished());
    }

    @Test
    public void dailyWorkerLogsThePlacedWidgets() {
        shadowOf(AppWidgetManager.getInstance(app())).createWidgets(BlankWidget.class, R.layout.widget_blank, 2);
        // Hand-built parameters; doWork reads only the application context.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(), null, 0, null, null, null, null, null);
        assertEquals(ListenableWorker.Result.success(), new DailyWorker(app(), params).doWork());
        // AnalyticsUtils logs through Log.d, which ShadowLog captures.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals("Widget Count 2")));
    }

    @Test
    public void notificationIntentOpensItsUrl() throws Exception {
        Intent notification = launcher().putExtra("data", "notification").putExtra("url", "https://lorvaza.example/news");
        ActivityController<MainActivity> controller = launch(notification);
        // A launch carrying "data" = "notification" and a url opens that url at creation and again
        // on a new intent.
        assertEquals("https://lorvaza.example/news", started());
        controller.newIntent(notification);
        assertEquals("https://lorvaza.example/news", started());
        controller.newIntent(notification.putExtra("data", "other"));
        // Any other "data" value opens nothing.
        assertNull(started());
    }

    // Starts the app as its count-th start; the rating prompt if it shows one
    private View startAt(int count) throws Exception {
        prefs().edit().putInt("startCount", count - 1).commit();
        int shown = ShadowDialog.getShownDialogs().size();
        start();
        // Dialog counts before and after are compared, so only a dialog opened by this start is
        // returned.
        return ShadowDialog.getShownDialogs().size() > shown ? ShadowDialog.getLatestDialog().getWindow().getDecorView() : null;
    }

    private void rate(View prompt, float stars) {
        ((RatingBar) find(prompt, view -> view instanceof RatingBar)).setRating(stars);
        tap(prompt, "Submit");
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
        // Turns the rating prompt back on after an earlier five-star rating turned it off.
        prefs().edit().putBoolean("showReview", true).commit();
    }

    @Test
    public void fiveStarsStopThePromptAndOpenTheStore() throws Exception {
        // The prompt is expected on start 3 and, while still on, on starts 6, 9 and 12; starts 1
        // and 2 show none.
        assertNull(startAt(1));
        assertNull(startAt(2));
        rate(startAt(3), 5);
        // With no store app installed, the web details page opens.
        assertEquals("https://play.google.com/store/apps/details?id=com.lorvaza", started());
        // Five stars stopped the prompt, so start 6 shows nothing.
        assertNull(startAt(6));
        install("com.amazon.venezia");
        rate(startAt(9), 5);
        // With only the com.amazon.venezia package installed, its link is used.
        assertEquals("amzn://apps/android?p=com.lorvaza", started());
        install("com.android.vending");
        rate(startAt(12), 5);
        // Once com.android.vending is also installed, it takes precedence.
        assertEquals("market://details?id=com.lorvaza", started());
    }

    @Test
    public void lowerRatingAsksForFeedbackByEmail() throws Exception {
        rate(startAt(3), 3);
        // Advances the main looper 500 ms so the feedback dialog can show.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback instanceof CustomAlertDialogue);
        View dialog = feedback.getWindow().getDecorView();
        ((EditText) find(dialog, view -> view instanceof EditText)).setText("More colours");
        tap(dialog, "Submit");
        // The e-mail is wrapped in a chooser, so the recipient, subject and body sit on its inner
        // intent.
        Intent email = shadowOf(app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"support@lorvaza.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Blank Icon feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Feedback for support@lorvaza.example:\n\nMore colours", email.getStringExtra(Intent.EXTRA_TEXT));
        tap(dialog, "Close");
        assertFalse(feedback.isShowing());
        // A rating below five leaves the prompt on, so start 6 shows it again.
        assertNotNull(startAt(6));
    }

    @Test
    public void adsAreFetchedStoredAndListedNewestFirst() throws Exception {
        AdsServer ads = useAdsServer(ADS);
        View screen = screen();
        waitFor(() -> find(screen, "Sponsored") != null);
        // The first fetch sends updateAt=0, the value GetMaxAdsUpdateAt gives for an empty table.
        assertTrue(ads.lastRequest.contains("updateAt=0"));
        // The heading and the five newest of six
        ViewGroup list = (ViewGroup) find(screen, "Sponsored").getParent();
        assertEquals(6, list.getChildCount());
        // Row 1, right after the heading, is the newest ad.
        assertNotNull(find(list.getChildAt(1), "Themes"));
        tap(list, "Themes");
        assertEquals("https://lorvaza.example/ads/6", started());
        start();
        // A later start sends the highest stored updateAt instead of 0.
        waitFor(() -> ads.lastRequest.contains("updateAt=1700000006"));
    }

    @Test
    public void anErrorAnswerShowsOnlyTheStoredAds() throws Exception {
        File error = File.createTempFile("error", ".json");
        // A well-formed answer that carries only an error flag and no ads.
        Files.write(error.toPath(), "{\"error\":true}".getBytes());
        useAdsServer(error.getPath());
        View empty = screen();
        // Waits until the app has logged the unusable answer before asserting that there is no ads
        // card.
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("Ads JSON")));
        assertNull(find(empty, "Sponsored"));
        useAdsServer(ADS);
        View first = screen();
        waitFor(() -> find(first, "Sponsored") != null);
        useAdsServer(error.getPath());
        View stored = screen();
        // The error answer leaves the ads stored by the previous fetch on screen.
        waitFor(() -> find(stored, "Sponsored") != null);
    }

    private ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(app()));
    }

    @Test
    public void counterShowsThePlacedWidgetsOnResume() throws Exception {
        ActivityController<MainActivity> controller = launch(launcher());
        View screen = controller.get().getWindow().getDecorView();
        // No widgets are placed at first, so the counter card shows 0.
        assertNotNull(find(screen, "0"));
        widgets().createWidgets(BlankWidget.class, R.layout.widget_blank, 2);
        // The count is read again on resume, not only on create.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(screen, "2"));
    }

    @Test
    public void visibilityButtonOutlinesThePlacedWidgets() throws Exception {
        // Before any widget exists, the button reads Show and is disabled.
        assertFalse(find(screen(), "Show").isEnabled());
        int widget = widgets().createWidget(BlankWidget.class, R.layout.widget_blank);
        View screen = screen();
        tap(screen, "Show");
        ImageView image = widgets().getViewFor(widget).findViewById(R.id.widget_image);
        // The test tells the outline from the transparent image by whether the drawable is a
        // BitmapDrawable.
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        tap(screen, "Hide");
        image = widgets().getViewFor(widget).findViewById(R.id.widget_image);
        assertFalse(image.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void saveIconAsksForStorageThenWritesThePng() throws Exception {
        File dcim = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        MainActivity activity = start();
        View screen = activity.getWindow().getDecorView();
        tap(screen, "Save");
        // A dialog explains the request first, and Continue asks for the storage permission.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Continue");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(new File(dcim, "blankicon.png").length() > 0);
        assertEquals("Saved to DCIM", ShadowToast.getTextOfLatestToast());
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(screen, "Save");
        // After the permission is granted, a second Save finds the existing file and says so.
        assertEquals("Already saved to DCIM", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createPinsABlankShortcutWithTheNextId() throws Exception {
        View screen = screen();
        tap(screen, "Create");
        // Each tap raises the "iconCount" pref, so the ids come out as blank0 and then blank1.
        tap(screen, "Create");
        List<ShortcutInfo> pinned = app().getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals("blank0", pinned.get(0).getId());
        assertEquals("blank1", pinned.get(1).getId());
    }

    @Test
    public void removeSendsTheLegacyUninstallBroadcastOnOldApis() throws Exception {
        // Makes the device report API 23 so that MainActivity adds the Remove card.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        tap(screen(), "Remove");
        Intent remove = shadowOf(app()).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", remove.getAction());
        Intent shortcut = remove.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // The broadcast carries the same MainActivity intent the shortcut was made with.
        assertEquals(MainActivity.class.getName(), shortcut.getComponent().getClassName());
    }

    @Test
    public void buttonsAndTutorialsOpenTheirPages() throws Exception {
        View screen = screen();
        tap(screen, "Review");
        // With no store app installed, Review falls back to the web page.
        assertEquals("https://play.google.com/store/apps/details?id=com.lorvaza", started());
        tap(screen, "Open");
        assertEquals("https://lorvaza.example/apps", started());
        tap(screen, "How to add a blank icon");
        assertEquals("https://lorvaza.example/tutorial/blank-icon", started());
        tap(screen, "How to add a blank widget");
        assertEquals("https://lorvaza.example/tutorial/blank-widget", started());
    }
}
