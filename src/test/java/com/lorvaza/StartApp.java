package com.lorvaza;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, not a test: runs the app in its host, Robolectric, from the launcher intent,
 * with the ads server stand-in on 127.0.0.1, and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTest.useAdsServer("stubs/adsapi/ads.json");
        View screen = AppTest.start().getWindow().getDecorView();
        // Cards are read only after a "Sponsored" text shows, so the ads answer has been drawn by
        // then.
        AppTest.waitFor(() -> AppTest.find(screen, "Sponsored") != null);
        System.out.println("Toolbar: [icon image] [title image]");
        ViewGroup cards = screen.findViewById(R.id.recycler_view);
        for (int i = 0; i < cards.getChildCount(); i++) {
            System.out.println("Card:");
            AppTest.find(cards.getChildAt(i), view -> {
                if (view instanceof TextView) {
                    System.out.println("  " + ((TextView) view).getText());
                }
                // Never matching makes the walk go on through the whole card, printing every
                // TextView in it.
                return false;
            });
        }
    }
}
