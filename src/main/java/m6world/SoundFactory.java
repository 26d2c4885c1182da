/*
 * Plays short game sound effects through one shared SoundPool. init releases the current pool,
 * builds a new one and loads each clip, mapping a raw-resource constant to the sample id that load
 * returns. Each effect method looks up that id and plays it once with no loop, at its own volume
 * or the shared default. The map is only filled in init, so an effect method called before init
 * throws a NullPointerException on the lookup.
 */
package m6world;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

import m6world.dots.vs.squares.R;

public class SoundFactory {
    public static final int S_PICK = R.raw.pick;
    public static final int S_COIN = R.raw.coin;
    public static final int S_COIN2 = R.raw.coin2;
    public static final int S_JUMP = R.raw.powerup;
    public static final int S_APPLAUSE = R.raw.applause;
    public static final int S_ENDING = R.raw.endingx;
    public static final int S_HURT = R.raw.hurt;
    public static final int S_SHOOT = R.raw.shoot;
    public static final int S_EXPLOSION = R.raw.explosion0;

    static HashMap<Integer, Integer> soundPoolMap;
    /**
     * Up to 10 streams can play at once on the music stream. init replaces this instance.
     */
    static SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);

    public static void init(Context context) {
        // Releasing first frees the old pool's samples when init runs more than once.
        soundPool.release();
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);


        // SoundPool loads asynchronously, so playing a sample that has not finished loading
        // produces no sound.
        soundPoolMap = new HashMap<Integer, Integer>(10);
        soundPoolMap.put(S_APPLAUSE, soundPool.load(context, S_APPLAUSE, 1));
        soundPoolMap.put(S_COIN, soundPool.load(context, S_COIN, 1));
        soundPoolMap.put(S_COIN2, soundPool.load(context, S_COIN2, 1));
        soundPoolMap.put(S_PICK, soundPool.load(context, S_PICK, 1));
        // The S_JUMP key loads jump2, not the powerup resource its value names, and S_ENDING below
        // loads ending. The constants therefore serve only as map keys.
        soundPoolMap.put(S_JUMP, soundPool.load(context, R.raw.jump2, 1));
        soundPoolMap.put(S_ENDING, soundPool.load(context, R.raw.ending, 1));
        soundPoolMap.put(S_HURT, soundPool.load(context, R.raw.hurt, 1));
        soundPoolMap.put(S_SHOOT, soundPool.load(context, R.raw.shoot, 1));
        soundPoolMap.put(S_EXPLOSION, soundPool.load(context, R.raw.explosion0, 1));

    }


    public static synchronized void applause() {
        int soundID = soundPoolMap.get(S_APPLAUSE);
        play(soundID);
    }


    public static synchronized void coin() {
        int soundID = soundPoolMap.get(S_COIN);
        play(soundID);
    }

    /**
     * These methods call soundPool directly to set their own volume; hurt is quieter, at 0.1, than
     * the 0.3 default in play.
     */
    public static synchronized void hurt() {
        int soundID = soundPoolMap.get(S_HURT);
        float rate = 1.0f, leftVolume = 0.1f, rightVolume = 0.1f;
        int priority = 1, loop = 0;
        soundPool.play(soundID, leftVolume, rightVolume, priority, loop, rate);
    }

    public static synchronized void jump() {
        int soundID = soundPoolMap.get(S_JUMP);
        float rate = 1.0f, leftVolume = 0.25f, rightVolume = 0.25f;
        int priority = 1, loop = 0;
        soundPool.play(soundID, leftVolume, rightVolume, priority, loop, rate);
    }

    public static synchronized void pick() {
        int soundID = soundPoolMap.get(S_PICK);
        float rate = 1.0f, leftVolume = 0.3f, rightVolume = 0.3f;
        int priority = 1, loop = 0;
        soundPool.play(soundID, leftVolume, rightVolume, priority, loop, rate);
    }

    public static synchronized void shoot() {
        int soundID = soundPoolMap.get(S_SHOOT);
        float rate = 1.0f, leftVolume = 0.5f, rightVolume = 0.5f;
        int priority = 1, loop = 0;
        soundPool.play(soundID, leftVolume, rightVolume, priority, loop, rate);
    }
    public static synchronized void explosion() {
        int soundID = soundPoolMap.get(S_EXPLOSION);
        float rate = 1.0f, leftVolume = 0.5f, rightVolume = 0.5f;
        int priority = 1, loop = 0;
        soundPool.play(soundID, leftVolume, rightVolume, priority, loop, rate);
    }

    public static synchronized void ending() {
        int soundID = soundPoolMap.get(S_ENDING);
        float rate = 1.0f, leftVolume = 0.3f, rightVolume = 0.3f;
        int priority = 1, loop = 0;
        soundPool.play(soundID, leftVolume, rightVolume, priority, loop, rate);
    }

    /**
     * Playback rate falls as x grows: x=0 plays at 1.0, x=5 at 0.5 and x=-5 at 1.5. SoundPool
     * clamps the rate to 0.5–2.0, so any x above 5 plays at 0.5.
     */
    public static synchronized void coxin(int x) {
        float r = 1 - x / 10f;
        int soundID = soundPoolMap.get(S_COIN);
        play(soundID, r);
    }

    public static synchronized void coin2() {
        int soundID = soundPoolMap.get(S_COIN2);
        play(soundID);
    }

    private static void play(int soundID) {
        play(soundID, 1.0f);
    }

    /**
     * Shared default for applause, coin, coin2 and coxin: volume 0.3 on both channels, priority 1,
     * no loop.
     */
    private static void play(int soundID, float rate) {
        float leftVolume = 0.3f, rightVolume = 0.3f;
        int priority = 1, loop = 0;
        soundPool.play(soundID, leftVolume, rightVolume, priority, loop, rate);
    }

}
