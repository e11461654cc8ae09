/*
 * Loads font files from the app's assets and keeps each one in a static map keyed by asset path,
 * so each font is created only once per process. All lookups and inserts happen inside a lock on
 * that map.
 */
package com.cyvevo.alquran;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class Typefaces {

    private static final String TAG = "Typefaces";

    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    /**
     * @param context
     * @param assetPath path of the font file inside the assets
     * @return the cached Typeface, or null if it could not be loaded
     */
    public static Typeface get(Context context, String assetPath) {
        synchronized (cache) {
            // A failed load is logged and never cached, so every later call for that path tries
            // again and returns null.
            if (!cache.containsKey(assetPath)) {
                try {
                    Typeface t = Typeface.createFromAsset(context.getAssets(),
                            assetPath);
                    cache.put(assetPath, t);
                } catch (Exception e) {
                    Log.e(TAG, "Could not get typeface '" + assetPath
                            + "' because " + e.getMessage());
                    return null;
                }
            }
            return cache.get(assetPath);
        }
    }
}
