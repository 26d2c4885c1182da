/*
 * Stores per-mode game data (tuple, from, sum, unlocked level, selected puzzle, last score and
 * score lists) in a SharedPreferences file named by MyStore_Mode.getMyStoreName, so a mode change
 * switches to a separate set of values. Scores are kept per tuple and sum pair: setScores reads
 * the current list through getScores, adds, sorts and trims it, then writes it back as a
 * comma-joined string. Methods without a Context parameter use MainActivity.context.
 */
package m6world;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import m6world.dots.vs.squares.MainActivity;

public class SharedPrefStore {
    static final String TUPLE = "TUPLE";
    static final String FROM = "FROM";
    static final String LAST_SCORE = "LAST_SCORE";

    /**
     * Numeric prefix of score-list keys, so tuple 3 and sum 10 give the key "0_3_10".
     */
    static final int SCORE = 0;

    static final String SUM = "SUM";
    static final String TO = "TO";
    static int MIN = 20;
    static int DEFAULT = 50;
    static int STEP = 10;
    static public int MAX_TOP_SCORE_COUNT = 20;
    private static String UNLOCKED_LEVEL = "UNLOCKED_LEVEL";
    private static String SELECTED_PUZZLE = "SELECTED_PUZZLE";
    /**
     * The file name is resolved on every call, so a mode change takes effect on the next read or
     * write.
     */
    static SharedPreferences getStore(Context ctx) {
        return ctx.getSharedPreferences(MyStore_Mode.getMyStoreName(), Context.MODE_PRIVATE);
    }

    static void setString(Context ctx, String key, String value) {
        SharedPreferences.Editor editor = getStore(ctx).edit();
        editor.putString(key, value);
        editor.commit();
    }

    static void setInt(Context ctx, String key, int value) {
        SharedPreferences.Editor editor = getStore(ctx).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    static String getString(Context ctx, String key) {
        return getStore(ctx).getString(key, "0");
    }

    static String getString(Context ctx, String key, String default_value) {
        return getStore(ctx).getString(key, default_value);
    }

    public static void setFrom(Context ctx, int value) {
        setInt(ctx, FROM, value);
    }

    public static int getFrom(Context ctx) {
        return getStore(ctx).getInt(FROM, 0);
    }

    public static void setTuple(Context ctx, int value) {
        setInt(ctx, TUPLE, value);
    }

    public static int getTuple(Context ctx) {
        return getStore(ctx).getInt(TUPLE, 0);
    }

    public static int getSum() {
        return getStore(MainActivity.context).getInt(SUM, 10);
    }

    public static void setSum(int sum) {
        setInt(MainActivity.context, SUM, sum);
    }

    public static void setScores(Context ctx, int tuple, int sum, double value) {
        List<Double> v = getScores(tuple, sum, ctx);
        v.add(value);
        // The sort is ascending, so the trim removes the largest values and keeps the smallest; a
        // list of 21 entries loses its biggest one.
        Collections.sort(v);
        while (v.size() > MAX_TOP_SCORE_COUNT)
            v.remove(v.size() - 1);

        // stored as a comma separated list without brackets or spaces
        String vs = "" + v;
        // List.toString gives "[1.5, 2.0]"; removing the brackets and spaces leaves "1.5,2.0", the
        // form getScores splits on commas.
        String s = vs.substring(1, vs.length() - 1).replace(" ","");
        setString(ctx, SCORE + "_" + tuple + "_" + sum, s);
    }

    public static List<Double> getScores(int tuple, int sum, Context ctx) {
         String s = getStore(ctx).getString(SCORE + "_" + tuple + "_" + sum, "");

        List<Double> v = new ArrayList<>();
        // An empty string means no scores were saved yet, and an empty list is returned.
        if (!s.equals("")) {
            String[] parts = s.split(",");

            // A malformed entry stops parsing, so only the values before it are returned.
            try {
                for (String x : parts)
                    v.add(Double.parseDouble(x));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return v;
    }

    public static void setLastScore(Context ctx, int tuple, int sum, double value) {
        String key = LAST_SCORE+ "_" + tuple + "_" + sum;
        SharedPreferences.Editor editor = getStore(ctx).edit();
        editor.putString(key, value+"");
        editor.commit();
    }

    public static double getLastScore(Context ctx, int tuple, int sum) {
        String key = LAST_SCORE + "_" + tuple + "_" + sum;
        // Falls back to 999 when no last score was saved for this tuple and sum.
        String  value = getStore(ctx).getString(key, 999+"");
        return Double.parseDouble(value);
    }
    public static  boolean setUnlocked(Context ctx, int value) {
        setInt(ctx,UNLOCKED_LEVEL,value);
        return true;
    }
    public static int getUnlocked(Context ctx) {
        return     getStore(ctx).getInt(UNLOCKED_LEVEL,0);
    }

    public static void setSelectedPuzzle(Context ctx,int value) {
        setInt(ctx,SELECTED_PUZZLE,value);
    }
    public static int getSelectedPuzzle(Context ctx) {
        return getStore(ctx).getInt(SELECTED_PUZZLE,0);
    }

}
