package com.lorvaza;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

/**
 * A card whose button pins a blank home-screen shortcut.
 */
public class ShortcutViewholder extends CardViewholder {

    public ShortcutViewholder(String id, String button) {
        super(id, "Blank shortcut", button);
    }

    // Pins a shortcut with a blank label and icon; each one gets the next id
    @Override
    void OnClick(MyViewHolder holder) {
        Context context = holder.itemView.getContext();
        BlankIconCounter blankIconCounter = new BlankIconCounter(context);
        int count = blankIconCounter.GetIconDatabase();
        // A fresh id per tap, blank0, blank1 and so on, so each tap asks for another shortcut.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, "blank" + count)
                .setShortLabel(" ")
                .setIcon(IconCompat.createWithResource(context, R.drawable.blank_icon))
                .setIntent(ShortcutIntent(context))
                .build();
        // The pin request only asks the launcher; the user may still decline.
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
        // Bumped after every request, accepted or not, so no id is reused.
        blankIconCounter.SetIconDatabase(context, count + 1);
    }

    // What the blank shortcut opens
    static Intent ShortcutIntent(Context context) {
        // The remove card sends this intent too, so both must build it the same way.
        return new Intent(context, MainActivity.class).setAction(Intent.ACTION_MAIN);
    }
}
