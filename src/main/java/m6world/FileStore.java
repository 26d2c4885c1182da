/*
 * Saves one Java-serialized object per id in an app-private file whose name is the fixed prefix
 * followed by the id, and reads it back. Both methods take their Context from
 * MainActivity.context, so it must be set before any call. Every exception is printed to standard
 * error and swallowed, so read returns null for a missing or unreadable file.
 */
package m6world;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import m6world.dots.vs.squares.MainActivity;

public class FileStore {
    final static String file = "STORE_25";

    /**
     * Replaces the whole file for this id. If the object is not Serializable, writeObject throws
     * and the error is only logged.
     */
    public static synchronized void write(String id, Object items) {
        try {
            Context ctx = MainActivity.context;
            try (FileOutputStream fos = ctx.openFileOutput(file + id, Context.MODE_PRIVATE)) {
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(items);
                oos.close();
            }
        } catch (Exception ex) {
            System.err.println(ex);
        }
    }

    public static Object read(String id) {
        Object o = null;
        try {
            Context ctx = MainActivity.context;
            try (FileInputStream fis = ctx.openFileInput(file + id)) {
                ObjectInputStream ois = new ObjectInputStream(fis);
                o = ois.readObject();
                ois.close();
            }
        } catch (Exception ex) {
            System.err.println(ex);
        }
        return o;
    }
}
