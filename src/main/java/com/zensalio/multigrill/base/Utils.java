/*
 * Resolves drawable resource ids from image file names.
 */
package com.zensalio.multigrill.base;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

public class Utils {

    public static int getDrawableIdentifierByName(final String drawableValue, final Context context) {
        return getDrawableIdentifierByName(drawableValue, context, false);
    }

    /**
     * Removes every ".png" and ".jpg" occurrence, then adds "_done" if asked; e.g. "grill.png"
     * with isDone gives "grill_done". A null or empty name returns -1, and an unknown name gives
     * getIdentifier's 0.
     */
    public static int getDrawableIdentifierByName(final String drawableValue, final Context context, final Boolean isDone) {
        Resources res = context.getResources();
        if (TextUtils.isEmpty(drawableValue)) return -1;
        String drawableClean = drawableValue.replace(".png", "").replace(".jpg", "");
        return res.getIdentifier(isDone?drawableClean+"_done":drawableClean, "drawable", context.getPackageName());
    }
}
