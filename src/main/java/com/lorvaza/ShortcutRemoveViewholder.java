package com.lorvaza;

import android.content.Context;
import android.content.Intent;

/**
 * A card whose button removes the blank shortcut through the launcher's legacy broadcast
 * (API 23 and lower).
 */
public class ShortcutRemoveViewholder extends ShortcutViewholder {

    public ShortcutRemoveViewholder(String text, String value) {
        super(text, value);
    }

    @Override
    void Shortcut(Context context) {
        Intent intent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, ShortcutIntent(context));
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, " ");
        context.sendBroadcast(intent);
    }
}
