/*
 * Stores each finished score with a timestamp in a per-id list through FileStore, trims entries
 * past 30 days on save, and reads back the best entries for a 30-day or 1-day window. Reading
 * sorts with compareTo, ascending by value with newer entries first on ties, then takes up to
 * SharedPrefStore.MAX_TOP_SCORE_COUNT from the front. Scores also carry an isSelected mark used by
 * list rows to highlight a result.
 */
package m6world.scoring;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import m6world.FileStore;
import m6world.SharedPrefStore;

public class Score implements Comparable<Score>, Serializable {

	private static final long serialVersionUID = -2160998484621421261L;
	double value;
	long time;
	public boolean isSelected = false;

	public Score(double value) {
		this.value = value;
		time = new Date().getTime();
	}

	public Score(double current, double last) {
		this.value = current;
		// Selected when within 0.01 of last: 12.345 against 12.34 differs by 0.005 and is
		// selected.
		this.isSelected = Math.abs(value - last) < 0.01;
		time = new Date().getTime();

	}

	public Score(double value, long time) {
		this.value = value;
		this.time = time;
	}

	private static long dayAgo(int xday) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		// Steps back xday * 24 hours from now, e.g. 30 days is 720 hours; the result is in epoch
		// milliseconds.
		cal.add(Calendar.HOUR, xday * (-24));
		Date d = cal.getTime();
		return d.getTime();
	}

	public static void saveScore(String id, double score) {
		List<Score> data = (List<Score>) FileStore.read(id);
		if (data == null)
			data = new ArrayList<Score>();
		data.add(new Score(score));
		// Each save drops entries past 30 days before writing, so every write keeps only that
		// window.
		removeOlderThan(data, 30);
		FileStore.write(id, data);
	}

	public static List<Double> getScore30(String id) {
		return getScore(id, 30);
	}

	public static List<Double> getScore1(String id) {
		return getScore(id, 1);
	}

	private static List<Double> getScore(String id, int daysago) {

		List<Score> data = (List<Score>) FileStore.read(id);

		if (data == null)
			data = new ArrayList<Score>();

		// Trimming changes only the list read here; nothing is written back to the file.
		removeOlderThan(data, daysago);
		try {
			Collections.sort(data);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(0);
		}
		List<Double> output = new ArrayList<Double>();
		// When the window holds more than MAX_TOP_SCORE_COUNT entries, only that many from the
		// front of the sorted list, the lowest values, are returned.
		while (!data.isEmpty() && output.size() < SharedPrefStore.MAX_TOP_SCORE_COUNT) {
			output.add(data.remove(0).getScore());
		}
		return output;
	}

	private static void tops(List<Score> data, int z) {
		while (data.size() > z)
			data.remove(data.size() - 1);
	}

	// removes entries older than the given number of days
	private static void removeOlderThan(List<Score> data, int days) {
		int i = 0, j = data.size();
		// After a removal, i-- and j-- offset the i++ so the entry shifted into slot i is checked
		// next and the bound follows the shorter list.
		while (i < j) {
			if (data.get(i).getTime() < dayAgo(days)) {
				data.remove(i);
				i--;
				j--;
			}
			i++;
		}
	}

	@Override
	public int compareTo(Score s) {
		int i = 1;
		if (value != s.value)
			i = value > s.value ? 1 : -1;
		else {
			// Equal values put the later time first.
			if (time > s.time)
				i = -1;
			else if (time < s.time)
				i = 1;
			else
				i = 0;
		}
		return i;
	}

	public double getScore() {
		return value;
	}

	public long getTime() {
		return time;
	}

	public String getValue() {
		return String.format("%.2f", value);
	}

	public String getPrettyTime() {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(time));

		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",
				Locale.US);
		return dateFormat.format(c.getTime());
	}

	@Override
	public String toString() {
		return String.format(Locale.US, "%.2f", value) + " : " + getPrettyTime() + ":" + time;
	}

	public static List<Score> createScores(int count) {
		Random rand = new Random();
		List<Score> s = new ArrayList<Score>();
		for (int i = 0; i < count; i++) {
			s.add(new Score(rand.nextDouble() * 99000));
		}
		// Marks one random entry; count must be positive because nextInt(0) throws.
		s.get(rand.nextInt(s.size())).isSelected = true;
		return s;
	}
}
