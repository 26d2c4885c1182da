/*
 * Checks the m6world storage, sound and resource helpers against a Robolectric application.
 * Robolectric starts each test with a fresh application, so every stored value begins at its
 * default. setUp runs before each test and points MainActivity.context at that application. Calls
 * that take no Context, such as getSum, setSum, getMode, getFirstTime and FileStore, still have a
 * context to use.
 */
package m6world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.Arrays;
import java.util.List;

import m6world.dots.vs.squares.MainActivity;
import m6world.dots.vs.squares.MyColors;
import m6world.dots.vs.squares.R;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    Context ctx;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        MainActivity.context = ctx;
    }

    @Test
    public void sharedPrefStoreKeepsValuesAndDefaults() {
        // With nothing saved, the sum reads as 10 and a last score reads as 999.
        assertEquals(10, SharedPrefStore.getSum());
        assertEquals(999, SharedPrefStore.getLastScore(ctx, 1, 10), 0);
        SharedPrefStore.setTuple(ctx, 3);
        SharedPrefStore.setSum(20);
        SharedPrefStore.setFrom(ctx, 4);
        SharedPrefStore.setSelectedPuzzle(ctx, 5);
        // setUnlocked is expected to report true when it stores 6 here.
        assertTrue(SharedPrefStore.setUnlocked(ctx, 6));
        SharedPrefStore.setLastScore(ctx, 1, 10, 12.5);
        assertEquals(3, SharedPrefStore.getTuple(ctx));
        assertEquals(20, SharedPrefStore.getSum());
        assertEquals(4, SharedPrefStore.getFrom(ctx));
        assertEquals(5, SharedPrefStore.getSelectedPuzzle(ctx));
        assertEquals(6, SharedPrefStore.getUnlocked(ctx));
        assertEquals(12.5, SharedPrefStore.getLastScore(ctx, 1, 10), 0);
        // Last scores are kept per tuple and sum, so the pair (1, 20) still gives the default 999
        // after (1, 10) was set.
        assertEquals(999, SharedPrefStore.getLastScore(ctx, 1, 20), 0);
    }

    @Test
    public void scoresKeepTheTwentyLowestAscendingPerTupleAndSum() {
        // The loop stores 25 scores from 25 down to 1. Only the twenty lowest are expected back,
        // in ascending order: 1.0 to 20.0, with 21 to 25 dropped.
        for (int i = 25; i > 0; i--)
            SharedPrefStore.setScores(ctx, 1, 10, i);
        List<Double> scores = SharedPrefStore.getScores(1, 10, ctx);
        assertEquals(20, scores.size());
        assertEquals(1.0, scores.get(0), 0);
        assertEquals(20.0, scores.get(19), 0);
        // A different tuple or a different sum gives its own list, which is still empty.
        assertTrue(SharedPrefStore.getScores(2, 10, ctx).isEmpty());
        assertTrue(SharedPrefStore.getScores(1, 20, ctx).isEmpty());
    }

    @Test
    public void modeSwitchesEveryValueAndFirstTimeCountsUp() {
        // Tuple 3 is set under mode 0. In mode 1 the tuple reads 0, and back in mode 0 it reads 3
        // again, so each mode keeps its own values.
        SharedPrefStore.setTuple(ctx, 3);
        MyStore_Mode.setMode(ctx, 1);
        assertEquals(1, MyStore_Mode.getMode());
        assertEquals(0, SharedPrefStore.getTuple(ctx));
        MyStore_Mode.setMode(ctx, 0);
        assertEquals(3, SharedPrefStore.getTuple(ctx));
        // Each read of getFirstTime returns one more than the last: 0, 1, 2.
        assertEquals(0, MyStore_Mode.getFirstTime());
        assertEquals(1, MyStore_Mode.getFirstTime());
        assertEquals(2, MyStore_Mode.getFirstTime());
    }

    @Test
    public void fileStoreWritesAndReadsAnObjectPerId() {
        // A second write to "b" replaces the first. An id never written reads as null. The list is
        // compared by equals after the round trip.
        FileStore.write("a", Arrays.asList(1.5, 2.5));
        FileStore.write("b", "second");
        FileStore.write("b", "third");
        assertEquals(Arrays.asList(1.5, 2.5), FileStore.read("a"));
        assertEquals("third", FileStore.read("b"));
        assertNull(FileStore.read("missing"));
    }

    @Test
    public void eachPlayMethodPlaysItsSound() {
        // init has to come first, since the pool checked below is read from
        // SoundFactory.soundPool.
        SoundFactory.init(ctx);
        SoundFactory.applause();
        SoundFactory.coin();
        SoundFactory.coxin(2);
        SoundFactory.coin2();
        SoundFactory.hurt();
        SoundFactory.jump();
        SoundFactory.pick();
        SoundFactory.shoot();
        SoundFactory.explosion();
        SoundFactory.ending();
        ShadowSoundPool pool = shadowOf(SoundFactory.soundPool);
        // R.raw.coin is expected twice and every other resource exactly once.
        for (int res : new int[] { R.raw.applause, R.raw.coin2, R.raw.hurt, R.raw.jump2, R.raw.pick,
                R.raw.shoot, R.raw.explosion0, R.raw.ending })
            assertEquals(1, pool.getResourcePlaybacks(res).size());
        assertEquals(2, pool.getResourcePlaybacks(R.raw.coin).size());
    }

    @Test
    public void colorsAndStringsComeFromTheResources() {
        assertEquals(0xFFFFD700, MyColors.colors[0]);
        // Index 4 is compared with the resource colour rather than a literal.
        assertEquals(ctx.getColor(R.color.color_same_as_bgcolor), MyColors.colors[4]);
        assertEquals(0xFFF5DEB3, MyColors.colors[9]);
        assertEquals("Score", Values.score());
        assertEquals("Hall of Fame", Values.halloffame());
        assertEquals("Have fun!", Values.havefun());
        assertEquals("seconds", Values.seconds());
        // completed, puzzle and value take an explicit Context, while score, halloffame, havefun
        // and seconds take none.
        assertEquals("Completed", Values.completed(ctx));
        assertEquals("Puzzle", Values.puzzle(ctx));
        assertEquals("Puzzle", Values.value(ctx, R.string.puzzle));
    }
}
