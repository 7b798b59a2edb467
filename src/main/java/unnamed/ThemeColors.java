/*
 * Resolves resource ids through a night-mode flag, read from the stored theme_mode setting on
 * first use. getColor routes its id through getDrawable, so colours and drawables share one
 * name-based lookup.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;

import com.selrevan.cet6word.WordApplication;

/**
 * Day and night colours: in night mode a colour or drawable resource is swapped for the one named
 * with "_night" after it, where one exists.
 */
public class ThemeColors {
    private static ThemeColors instance;
    private boolean nightMode;

    public static synchronized ThemeColors getInstance() {
        if (instance == null) {
            instance = new ThemeColors();
            // Read only when the singleton is made; later changes to the setting need
            // setNightMode.
            instance.nightMode = SpUtil.isEnabled(SpUtil.getString("theme_mode"));
        }
        return instance;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, getDrawable(colorRes));
    }

    public int getDrawable(int res) {
        if (!nightMode) {
            return res;
        }
        Resources resources = WordApplication.context.getResources();
        // The type name keeps the lookup within the same kind, e.g. color/title_text_color looks
        // for color/title_text_color_night; getIdentifier returns 0 when none exists, which falls
        // back to the day id.
        int night = resources.getIdentifier(resources.getResourceEntryName(res) + "_night",
                resources.getResourceTypeName(res), WordApplication.context.getPackageName());
        return night != 0 ? night : res;
    }
}
