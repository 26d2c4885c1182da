/*
 * Looks up localized UI strings from the app's string resources. Methods without a Context
 * parameter use MainActivity.context, which must be set before they run, while congratulations
 * ignores its Context and returns fixed English text.
 */
package m6world;

import android.content.Context;

import m6world.dots.vs.squares.MainActivity;
import m6world.dots.vs.squares.R;

public class Values {
    public static String getStringRes(Context ctx, int res) {
        return ctx.getString(res);
    }

    public static String score() {
        return MainActivity.context.getString(R.string.score);
    }

    public static String halloffame() {
        return MainActivity.context.getString(R.string.halloffame);
    }

    public static String havefun() {
        return MainActivity.context.getString(R.string.havefun);
    }

    public static String seconds() {
        return MainActivity.context.getString(R.string.seconds);
    }

    public static String completed(Context ctx) {
        return ctx.getString(R.string.completed);
    }

    public static String congratulations(Context ctx) {
        return "Congratulations";
    }

    /**
     * Same as getStringRes: returns the string for any resource id and throws
     * Resources.NotFoundException for an unknown id.
     */
    public static String value(Context ctx, int rid) {
        return ctx.getString(rid);
    }

    public static String puzzle(Context ctx) {
        return ctx.getString(R.string.puzzle);
    }


}
