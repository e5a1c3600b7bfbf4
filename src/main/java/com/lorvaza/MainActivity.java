/*
 * Shows a two-column grid of cards (tutorials, widget count and visibility, save-icon, shortcut,
 * review and apps) and keeps it current as home-screen widgets are added or removed. onCreate
 * builds the list once through InitializeRecyclerView and GetDatabaseList, then onResume swaps in
 * fresh Counter and Review cards on every return. A launch counter stored in the "prefs" file is
 * read and bumped before ShowReview, which prompts for a rating on every third start, and the same
 * count later decides whether the ads footer scrolls into view. FetchAds queues a network request
 * whose callback saves ads and posts into the database and appends stored ads as a footer. Intents
 * with a "data" extra, from the first launch or from onNewIntent, are routed to notification
 * handling.
 */
package com.lorvaza;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvaza.utils.AboutPageUtils;
import com.lorvaza.utils.AnalyticsUtils;
import com.lorvaza.utils.CustomRequest;
import com.lorvaza.utils.NotificationUtils;
import com.lorvaza.utils.ScheduleUtils;
import com.lorvaza.utils.VolleySingleton;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import es.dmoral.toasty.Toasty;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.common.SmoothScrollStaggeredLayoutManager;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stream.customalert.CustomAlertDialogue;
import stream.customratingdialogue.RatingDialog;

public class MainActivity extends AppCompatActivity {

    FirebaseRemoteConfig mFirebaseRemoteConfig;
    private FlexibleAdapter<IFlexible> mAdapter;

    /**
     * Simple class name, used both as the log tag and as the category of the analytics events
     * logged here.
     */
    private String TAG = this.getClass().getSimpleName();

    private Context mContext;

    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mStaggeredLayoutManager;

    /**
     * Number of placed widgets of this app, written by GetCount and passed into the counter and
     * visibility cards.
     */
    private int counter;
    /**
     * Launches so far including the current one; set in onCreate before ShowReview and read again
     * later by the ads callback.
     */
    private int startCount;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Let the window extend beyond the screen (draw behind system bars)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Applied only on KitKat and newer; older versions keep the default window bounds.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.activity_main);
        // Initialize mContext
        mContext = getApplicationContext();
        // Initialize Analytics
        InitializeAnalytics();
        // Initialize App Toolbar
        InitializeToolbar();
        // Initialize RecyclerView
        InitializeRecyclerView();
        // Initialize and Update SharedPreferences
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        // A missing key reads as 0, so the first launch gives startCount 1 after the increment.
        startCount = prefs.getInt("startCount", 0);
        startCount += 1;
        // ShowReview must run after the increment: with 2 stored, startCount becomes 3, 3 % 3 is 0
        // and the dialog appears on that third start.
        ShowReview();
        // On Android Lollipop and newer: fetch latest ads
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The request runs only on Lollipop and newer, so older devices never get an ads
            // footer.
            new FetchAds(mContext).execute();
        }
        // Schedule DailyWorker
        boolean startedOnce = prefs.getBoolean("startedOnce", false);
        // The flag is false only until the editor below stores true, so the daily worker is
        // scheduled once, on the first launch.
        if(!startedOnce){
            ScheduleUtils.ScheduleDailyWorker(mContext);
        }
        // Save SharedPreferences startCount
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("startCount", startCount);
        editor.putBoolean("startedOnce", true);
        // apply() writes the new count and flag asynchronously; the values used in this launch are
        // already in memory.
        editor.apply();
        // Handle intent & extras
        Intent intent = getIntent();
        // The launch intent goes through the same routing as intents delivered later through
        // onNewIntent.
        handleIntent(intent);
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // Reached when the running activity receives another intent; without this, notification
        // extras sent then would be ignored.
        Log.d(TAG, "onNewIntent");
        // Handle intent & extras
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        // Runs after onCreate in the lifecycle, so mAdapter already exists when UpdateWidgets
        // calls updateItem.
        super.onResume();
        // Update Widget related views
        UpdateWidgets();
    }

    public void handleIntent(Intent intent){
        Bundle extra = null;
        if (null != intent) {
            extra = intent.getExtras();
            // Only intents that carry a "data" extra are routed; every extra is logged first for
            // debugging.
            if (null != extra && extra.get("data") != null){
                Set<String> keys = extra.keySet();
                for (String key : keys) {
                    Log.d("Intent Extras", "Key: " + key + " Value: " + extra.get(key));
                }
                // Only the value "notification" is handled; any other value falls through the
                // switch and does nothing.
                switch (extra.getString("data")) {
                    case "notification": {
                        new NotificationUtils().handleNotification(mContext, extra);
                        break;
                    }
                }
            }
        } else {
            Log.d("Intent", "null");
        }
    }

    // Update/Refresh & Set Widget related views
    public void UpdateWidgets(){
        // Update Widget count
        GetCount(mContext);

        // Modify Counter
        // updateItem finds the existing card through equals(), which on these items compares the
        // id string ("Counter", "Review"), so the id must match the one used in GetDatabaseList().
        // updateItem replaces the existing card with a new instance that has the fresh count.
        mAdapter.updateItem(new WidgetCounterViewholder("Counter", counter), null);

        // Modify Review
        mAdapter.updateItem(new ReviewViewholder("Review", this), null);
    }

    // Get Widget count & log analytic
    private int GetCount(Context context){
        // Counts widget instances registered for the BlankWidget provider; with none placed, the
        // array is empty and the count is 0.
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, BlankWidget.class));
        counter = ids.length;
        AnalyticsUtils.analyticEvent("Widget", "Count", String.valueOf(counter));
        return counter;
    }

    // Initializes mAdapter & calls GetDatabaseList() to populate the mAdapter
    private void InitializeRecyclerView() {
        // Initialize Count
        GetCount(mContext);
        // Get List Items
        List<IFlexible> mItemList = GetDatabaseList();
        // Initialize FlexibleAdapter
        mAdapter = new FlexibleAdapter<>(mItemList);
        // Initialize Staggered Grid Manager
        mStaggeredLayoutManager = createNewStaggeredGridLayoutManager();
        // Initialize RecyclerView
        mRecyclerView = findViewById(R.id.recycler_view);
        // The layout manager must be set together with the adapter before the list can lay out any
        // cards.
        mRecyclerView.setLayoutManager(mStaggeredLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    // Creates new SmoothScrollStaggeredLayoutManager Grid Manager
    protected StaggeredGridLayoutManager createNewStaggeredGridLayoutManager() {
        // The span count of 2 gives two columns in the staggered grid.
        return new SmoothScrollStaggeredLayoutManager(this, 2);
    }

    // Adds ViewType items to ListItem un (IFLexible) array
    public List<IFlexible> GetDatabaseList() {
        // Initialize
        List<IFlexible> items = new ArrayList<>();
        // Tutorial: BlankIcon
        String ti_title = mContext.getString(R.string.tutorial_icon_title);
        // On Ice Cream Sandwich MR1 (API 15) and older, the tutorial link is prefixed with the
        // remote-config "website" value; newer versions use an empty prefix, so the URL is the
        // string resource alone.
        String ti_url = (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) ? App.mInstance.mFirebaseRemoteConfig.getString("website") : "";
        ti_url = ti_url + mContext.getString(R.string.tutorial_icon_url);
        items.add(new TutorialViewholder(TutorialViewholder.TUTORIAL_ICON, ti_title, ti_url));
        // Tutorial: Widget
        String tw_title = mContext.getString(R.string.tutorial_widget_title);
        String tw_url = (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) ? App.mInstance.mFirebaseRemoteConfig.getString("website") : "";
        tw_url = tw_url + mContext.getString(R.string.tutorial_widget_url);
        items.add(new TutorialViewholder(TutorialViewholder.TUTORIAL_WIDGET, tw_title, tw_url));
        // Widget: Count
        items.add(new WidgetCounterViewholder("Counter", counter));
        // Widget: Visibility
        // Receives the activity to read and flip the "widgetVisible" setting.
        items.add(new WidgetVisibilityViewholder("Widget", counter, this));
        // Button: Save a Blank Icon
        items.add(new SaveIconViewholder("SaveIcon"));
        // Button: Create Home Screen Shortcut
        items.add(new ShortcutViewholder("Shortcut", "Create"));
        // Button: Remove Home Screen Shortcut (Marshmallow and older only)
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            // On versions above Marshmallow this card is left out, so the list holds one item
            // fewer.
            items.add(new ShortcutRemoveViewholder("Remove", "Remove"));
        }
        // Button: Rate this app
        items.add(new ReviewViewholder("Review", this));
        // Recommended apps
        items.add(new AppsViewholder("Apps"));
        // Return Database List
        return items;
    }

    // Initializes Toolbar icon, title, navigation, and clickable items
    private void InitializeToolbar(){
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        // The action bar can be null, so the display options are set only when it exists.
        if(mActionBar != null) {
            // Set toolbar style
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }
        // Set Toolbar Title
        ImageView imgTitle = findViewById(R.id.toolbar_title);
        // Tapping the title image opens AboutActivity.
        imgTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start AboutActivity
                Intent intent = new Intent(MainActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });
        // Set Toolbar Icon
        ImageView imgIcon = findViewById(R.id.toolbar_icon);
        // Tapping the icon plays the button animation and then calls SetIconDatabase with 0 on a
        // new BlankIconCounter.
        imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Animate
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_button);
                view.startAnimation(animation);
                // Set Blank Icon
                BlankIconCounter blankIconCounter = new BlankIconCounter(getApplicationContext());
                blankIconCounter.SetIconDatabase(getApplicationContext(), 0);
            }
        });
    }

    // Shows Review Dialog
    public void ShowReview(){
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        boolean showReview = prefs.getBoolean("showReview", true);
        // The prompt appears only while "showReview" is still true and on launches whose count is
        // a multiple of 3, e.g. 3, 6 and 9, but not 4.
        if(showReview && (startCount % 3 == 0)){
            new RatingDialog.Builder(this)
                    .setRatingDialogInterface(new RatingDialog.RatingDialogInterface() {
                        @Override
                        public void onRatingChanged(float rating) {
                            // Do Nothing
                        }

                        @Override
                        public void onSubmit(float rating) {
                            // Get package name
                            String appPackageName = getPackageName();

                            // Only a full 5-star rating leads to a store page; any lower rating
                            // leads to the feedback form instead.
                            if(rating == 5.0f){
                                // Update SharedPreferences showReview to false
                                SharedPreferences.Editor editor = getSharedPreferences("prefs", MODE_PRIVATE).edit();
                                editor.putBoolean("showReview", false);
                                editor.apply();
                                // Analytic log
                                AnalyticsUtils.analyticEvent(TAG, "Click", "Review");
                                // Try Google Play
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The first store app is tried by package name; when its market
                                // URI has no handler, the web page is opened, built from
                                // R.string.app_package rather than getPackageName().
                                if (AboutPageUtils.isAppInstalled(mContext, "com.android.vending")) {
                                    intent.setData(Uri.parse("market://details?id=" + appPackageName));
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException anfe) {
                                        // The fallback targets the web listing so the user still
                                        // reaches a store page without the store app.
                                        intent.setData(Uri.parse(String.format("https://play.google.com/store/apps/details?id=%s", getString(R.string.app_package))));
                                        startActivity(intent);
                                    }
                                    // Try Amazon Market
                                } else if (AboutPageUtils.isAppInstalled(mContext, "com.amazon.venezia")) {
                                    // Second store app: its app URI is tried first, with a web
                                    // page as the fallback.
                                    intent.setData(Uri.parse("amzn://apps/android?p=" + appPackageName));
                                    try {
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException anfe) {
                                        intent.setData(Uri.parse("https://appstore.example/apps/sample-app"));
                                        startActivity(intent);
                                    }
                                    // No Markets found, using browser
                                } else {
                                    // With neither store app installed, the web listing opens in
                                    // whatever handles the link, usually a browser.
                                    intent.setData(Uri.parse(String.format("https://play.google.com/store/apps/details?id=%s", getString(R.string.app_package))));
                                    startActivity(intent);
                                }
                            } else {
                                // Analytic log
                                AnalyticsUtils.analyticEvent(TAG, "Click", "Feedback");
                                // Delay CustomAlertDialogue
                                new Handler().postDelayed(new Runnable() {
                                    // Posted with a 500 ms delay so the form opens a moment after
                                    // the rating dialog closes.
                                    public void run() {
                                        // Create placeholder string
                                        ArrayList<String> placeholders = new ArrayList<>();
                                        // One placeholder creates one input box, which is why the
                                        // submit handler reads input.get(0).
                                        placeholders.add("Message");
                                        // Show Dialogue
                                        new CustomAlertDialogue.Builder(MainActivity.this)
                                                .setStyle(CustomAlertDialogue.Style.INPUT)
                                                .setTitle("Why so sad :(")
                                                .setMessage("Please send us your feedback so we can make this app better!")
                                                .setPositiveText("Submit")
                                                .setPositiveColor(R.color.positive)
                                                .setPositiveTypeface(Typeface.DEFAULT_BOLD)
                                                .setOnInputClicked(new CustomAlertDialogue.OnInputClicked() {
                                                    @Override
                                                    public void OnClick(View v, Dialog dialog, ArrayList<String> input) {
                                                        // Log Event
                                                        AnalyticsUtils.analyticEvent(TAG, "Feedback", "Submit");
                                                        // Send feedback
                                                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                                        emailIntent.setType("message/rfc822");
                                                        emailIntent.setType("vnd.android.cursor.item/email");
                                                        // The recipient address comes from remote config, so
                                                        // it can change without an app update.
                                                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{App.mInstance.mFirebaseRemoteConfig.getString("email_support")});
                                                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
                                                        // The email_message string is formatted with the
                                                        // support address, and the user's text is appended
                                                        // after it.
                                                        String email_message = String.format(getString(R.string.email_message), App.mInstance.mFirebaseRemoteConfig.getString("email_support")) + input.get(0);
                                                        emailIntent.putExtra(Intent.EXTRA_TEXT, email_message);

                                                        try {
                                                            // The chooser lets the user pick any app that
                                                            // handles the send intent; the catch shows a toast
                                                            // instead when none exists.
                                                            Toasty.normal(mContext, "Send via email", Toast.LENGTH_SHORT).show();
                                                            startActivity(Intent.createChooser(emailIntent, "Send email using..."));
                                                        } catch (ActivityNotFoundException ex) {
                                                            Toasty.normal(mContext, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                })
                                                .setNegativeText("Close")
                                                .setNegativeColor(R.color.negative)
                                                .setOnNegativeClicked(new CustomAlertDialogue.OnNegativeClicked() {
                                                    @Override
                                                    public void OnClick(View v, Dialog dialog) {
                                                        // Closing the form only dismisses it and logs a
                                                        // cancel event; "showReview" stays true, so the
                                                        // prompt returns on a later third launch.
                                                        dialog.dismiss();
                                                        // Log Event
                                                        AnalyticsUtils.analyticEvent(TAG, "Feedback", "Cancel");
                                                    }
                                                })
                                                .setBoxInputHint(placeholders)
                                                .build()
                                                .show();
                                    }
                                }, 500);
                            }
                        }

                        @Override
                        public void onDismiss(float rating) {
                            // Do Nothing
                        }
                    }).show();
        }
    }

    // Initialize Analytics
    public void InitializeAnalytics(){
        // Empty
    }

    // AsyncTask to fetch ads from the server and store them in the database
    private class FetchAds extends AsyncTask<Long[], Void, Void> {
        /**
         * Application context handed in by onCreate, used to reach the request queue.
         */
        final Context mContext;
        final Handler mHandler;
        /**
         * One helper serves both the parameters of the request and its response callback.
         */
        final DatabaseHelper dbHelper;

        public FetchAds(Context context) {
            mContext = context;
            mHandler = new Handler();
            dbHelper = new DatabaseHelper(context);
        }

        /**
         * Only builds the request and adds it to the Volley queue; the response listener runs
         * later, after this method has already returned.
         */
        @Override
        protected Void doInBackground(Long[]... params) {
            // Define API url
            String url = App.mInstance.mFirebaseRemoteConfig.getString("ads_api");

            // Make request
            CustomRequest request = new CustomRequest(Request.Method.POST, url,
                    null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The whole response is logged before parsing.
                    Log.d(TAG, "Ads JSON: " + response.toString());
                    // A response with "error" set to true skips the batch saves, but the finally
                    // block below still shows ads already stored.
                    try {
                        // Handle Response
                        if(!response.getBoolean("error")){

                            // Each of "ads" and "posts" is optional, and an empty array is not
                            // written to the database.
                            if(response.has("ads")) {
                                JSONArray ads = response.getJSONArray("ads");
                                if (ads.length() > 0) {
                                    dbHelper.AddAdsBatch(ads);
                                }
                            }

                            if(response.has("posts")) {
                                JSONArray posts = response.getJSONArray("posts");
                                if (posts.length() > 0) {
                                    dbHelper.AddPostsBatch(posts);
                                }
                            }

                        }
                    } catch (JSONException e) {
                        // A parse failure is only logged; control still reaches finally, so stored
                        // ads are shown even when this response could not be read.
                        e.printStackTrace();
                    } finally {
                        // Add ads to view
                        final int maxAdsLength = 5;
                        // Reads at most 5 stored ads; with none stored, no footer is added.
                        ArrayList<Ad> adsList = dbHelper.GetAds(maxAdsLength);
                        // The footer is added only on the success path; onErrorResponse logs the
                        // error and adds nothing.
                        if(adsList.size() > 0) {
                            boolean scrollToAds = false;
                            // The list scrolls to the ads only from the 4th start onward and only
                            // on even starts: 4, 6, 8 and so on.
                            if (startCount >= 4 && startCount % 2 == 0) {
                                // Example: startCount 4 or 6 scrolls to the ads, while 3, 5 or 2
                                // leaves the list where it is.
                                scrollToAds = true;
                            }

                            // Appended as a scrollable footer. The third argument scrolls the
                            // list to it.
                            mAdapter.addScrollableFooterWithDelay(new AdsViewholder("Ads", adsList), 0, scrollToAds);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or server failures are only logged.
                    Log.e(TAG, "Ads ERROR: " + error.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // The body parameters are sent as form fields of the POST.
                    Map<String, String> params = new HashMap<String, String>();
                    // This is used to identify your account in the database
                    Long accountId = 1L;
                    // Account and client ids are fixed at 1 in this code.
                    params.put("accountId", Long.toString(accountId));

                    // This helps identify your APP
                    int clientId = 1;
                    params.put("clientId", String.valueOf(clientId));

                    // This is the maximum update value at the time of last query
                    int updateAt = dbHelper.GetMaxAdsUpdateAt();
                    // Sends the largest update value already stored, taken from the helper at the
                    // moment the request builds its body.
                    params.put("updateAt", Integer.toString(updateAt));

                    // This is the language you query for
                    String language = "en";
                    // The language is fixed to English.
                    params.put("language", language);

                    return params;
                }
            };

            // The singleton queue is created with this context on first use.
            VolleySingleton.getInstance(mContext).addToRequestQueue(request);
            // Nothing is returned, because the results arrive only through the Volley listeners.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Adds nothing beyond the base class; the ads work is done in the response listener.
            super.onPostExecute(result);
        }

        /**
         * No progress is published, so this only calls the base class.
         */
        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

}
