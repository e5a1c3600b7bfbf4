package com.lorvaza;

import android.content.Context;
import android.content.Intent;

/**
 * A card whose button removes the blank shortcut through the launcher's legacy broadcast
 * (API 23 and lower).
 */
public class ShortcutRemoveViewholder extends CardViewholder {

    public ShortcutRemoveViewholder(String id, String button) {
        super(id, "Blank shortcut", button);
    }

    @Override
    void OnClick(MyViewHolder holder) {
        Context context = holder.itemView.getContext();
        Intent intent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        // The launcher removes the shortcut whose intent and name match these: ShortcutIntent and
        // the one-space label.
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, ShortcutViewholder.ShortcutIntent(context));
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, " ");
        context.sendBroadcast(intent);
    }
}
