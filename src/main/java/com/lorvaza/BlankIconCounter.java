package com.lorvaza;

import android.content.Context;

/**
 * The number of blank shortcuts made, kept in the "iconCount" pref.
 */
public class BlankIconCounter {

    private Context mContext;

    public BlankIconCounter(Context context) {
        mContext = context;
    }

    /**
     * 0 when never written; this is the number the next shortcut will use.
     */
    public int GetIconDatabase() {
        return mContext.getSharedPreferences("prefs", Context.MODE_PRIVATE).getInt("iconCount", 0);
    }

    /**
     * Writes through the passed context, not mContext; apply() updates memory at once and disk
     * later.
     */
    public void SetIconDatabase(Context context, int count) {
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putInt("iconCount", count).apply();
    }
}
