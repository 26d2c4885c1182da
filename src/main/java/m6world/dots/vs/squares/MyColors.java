/*
 * Fills a ten-entry static color table from the app's color resources when the class first loads,
 * reading them through MainActivity.context, so that context must be set before any code touches
 * MyColors.
 */
package m6world.dots.vs.squares;

public class MyColors {
	/**
	 * Fixed at ten entries, so callers must index 0 to 9.
	 */
	public static int[] colors = new int[10];
	static {
		colors[0] = MainActivity.context.getResources().getColor(R.color.gold);
		colors[1] = MainActivity.context.getResources().getColor(
				R.color.seagreen);
		colors[2] = MainActivity.context.getResources().getColor(
				R.color.cadetblue);
		colors[3] = MainActivity.context.getResources().getColor(
				R.color.cyan_5187);
		colors[4] = MainActivity.context.getResources().getColor(
				R.color.color_same_as_bgcolor);
		colors[5] = MainActivity.context.getResources().getColor(
				R.color.lightgray_indian);
		colors[6] = MainActivity.context.getResources().getColor(
				R.color.sandybrown);
		colors[7] = MainActivity.context.getResources().getColor(
				R.color.firebrick);
		colors[8] = MainActivity.context.getResources().getColor(
				R.color.color_1);
		colors[9] = MainActivity.context.getResources().getColor(
				R.color.wheat);
	}
}
