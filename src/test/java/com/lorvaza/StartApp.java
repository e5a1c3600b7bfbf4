package com.lorvaza;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, as the launcher does, with the ads server stand-in on
 * 127.0.0.1, and prints what the main screen shows. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTest.useAdsServer("stubs/adsapi/ads.json");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        AppTest.waitFor(() -> AppTest.find(activity.getWindow().getDecorView(), "Sponsored") != null);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Toolbar: " + activity.getTitle() + " (title and icon images: " + toolbar.getChildCount() + " views)");
        print(activity.findViewById(R.id.recycler_view), "");
    }

    private static void print(View view, String indent) {
        if (view instanceof TextView) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), view.getId() == R.id.recycler_view ? "" : indent + "  ");
            }
            if (view.getParent() instanceof androidx.recyclerview.widget.RecyclerView) System.out.println("--");
        }
    }
}
