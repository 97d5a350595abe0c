/*
 * Reads a color from the current theme and reports whether the configuration is in night mode.
 */
package nl.syvemex.passenger.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.TypedValue;

public abstract class ThemeUtils {

    /**
     * Resolves the attribute, following references, then passes the resolved data as the style
     * resource and reads attrId from it. If no color is found it returns -1, which is 0xFFFFFFFF,
     * so a missing color is indistinguishable from opaque white. recycle returns the TypedArray to
     * its pool and must run after reading.
     */
    public static int resolveThemeColor(Context context, int attrId) {
        TypedValue typedvalueattr = new TypedValue();
        context.getTheme().resolveAttribute(attrId, typedvalueattr, true);
        TypedArray arr = context.obtainStyledAttributes(typedvalueattr.data, new int[]{attrId});
        int color = arr.getColor(0, -1);
        arr.recycle();
        return color;
    }

    /**
     * Only UI_MODE_NIGHT_YES counts as dark; NO and UNDEFINED both return false.
     */
    public static boolean isDarkMode(Context context) {
        int nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
    }
}
