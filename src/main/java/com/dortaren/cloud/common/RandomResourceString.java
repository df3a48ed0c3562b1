/*
 * Returns a random entry from a string-array resource, or a fixed fallback string when the id is
 * not positive.
 */
package com.dortaren.cloud.common;

import android.content.Context;

import com.dortaren.cloud.R;

public final class RandomResourceString {

    public static String getRandomString(Context context, int arrayResId) {
        if (arrayResId > 0) {
            String[] resourceArray = context.getResources().getStringArray(arrayResId);
            // Math.random() is below 1, so the index stays below the length; for example, length 3
            // and 0.7 give index 2.
            return resourceArray[(int) (resourceArray.length * Math.random())];
        } else {
            return context.getString(R.string.getString_exception);
        }
    }

}
