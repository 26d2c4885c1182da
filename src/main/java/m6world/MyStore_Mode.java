/*
 * Keeps app-wide settings in one private SharedPreferences file named STORE, shared by all modes.
 * The stored MODE integer decides which per-mode store name getMyStoreName builds, and
 * SharedPrefStore opens that name for its own values. getMode and the first-time counter use
 * MainActivity.context, so it must be set first.
 */
package m6world;

import android.content.Context;
import android.content.SharedPreferences;

import m6world.dots.vs.squares.MainActivity;

public class MyStore_Mode {
    public final static String STORE = "STORE_25";
    public final static String MODE = "MODE";
    public final static String CONTINENT = "CONTINENT";
    public final static String MODE_KIDS = "MODE_KIDS";
    public final static String MODE_TODDLER = "MODE_TODDLER";
    public final static String MODE_DEFAULT = "MODE_DEFAULT";
    public static final String[] MODE_NAMES = {"Endless", "Timed"};
    static final String FIRST = "FIRST";


    private static SharedPreferences getStore(Context ctx) {
        return ctx.getSharedPreferences(STORE,
                Context.MODE_PRIVATE);
    }

    /**
     * Prefixes the current mode, so mode 1 gives "1_STORE_25" and each mode gets its own
     * preferences file.
     */
    public static String getMyStoreName() {
        int mode = getMode();
        return (mode + "_" + STORE);
    }

    static void setString(Context ctx, String key, String value) {
        SharedPreferences.Editor editor = getStore(ctx).edit();
        editor.putString(key, value);
        // commit writes synchronously, so the value is on disk before this returns.
        editor.commit();
    }

    static String getString(Context ctx, String key) {
        // A missing key reads as the string "0".
        return getStore(ctx).getString(key, "0");
    }

    static String getString(Context ctx, String key, String default_value) {
        return getStore(ctx).getString(key, default_value);
    }

    static void setInt(Context ctx, String key, int value) {
        SharedPreferences.Editor editor = getStore(ctx).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getMode() {
        return getStore(MainActivity.context).getInt(MODE, 0);
    }

    public static void setMode(Context ctx, int mode) {
        setInt(ctx, MODE, mode);
    }

    /**
     * Returns how many times this ran before (0 on the very first call) and stores that count plus
     * one as a side effect, so a second call in the same run returns 1.
     */
    public static int getFirstTime() {
        int t =  getStore(MainActivity.context).getInt(FIRST, 0);
        setFirstTime(t);
        return t;
    }
    public static void setFirstTime(int t) {
        setInt(MainActivity.context, FIRST, t+1);
    }


}
