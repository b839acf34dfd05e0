/*
 * Tests that DualPreferences keeps each committed value both in the app's SharedPreferences under
 * NAME and in a FilePreferences file, and reads it back from the file when the SharedPreferences
 * copy is gone. The test writes and commits one key and checks both stores. It then wipes
 * SharedPreferences and checks that a new instance still finds the value. Finally it checks that
 * remove plus commit empties both stores.
 */
package com.ta.utdid2.prefs;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DualPreferencesTest {
    private static final String NAME = "utdid-test-store";
    // The store's path format is blank in this copy, so the external copy lands in the working directory.
    private final File mirror = new File(new File("").getAbsolutePath(), NAME);

    /**
     * Deleting the file after each run keeps a value left over from one run from satisfying the
     * file assertions of the next.
     */
    @After
    public void deleteMirror() {
        mirror.delete();
    }

    @Test
    public void valueIsKeptInBothStoresAndRestoredFromTheFile() {
        // External storage is marked as mounted because the test expects the file copy to exist
        // after commit.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        DualPreferences prefs = new DualPreferences(context, "utdid", NAME, false, false);
        prefs.putString("id", "u-1");
        prefs.commit();
        assertEquals("u-1", context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString("id", ""));
        assertEquals("u-1", new FilePreferences(mirror.getParent()).open(NAME, 0).getString("id", ""));

        // Only SharedPreferences is cleared here; the file keeps "u-1", so the fresh instance
        // below can only get the value from the file.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals("u-1", new DualPreferences(context, "utdid", NAME, false, false).getString("id"));

        prefs.remove("id");
        prefs.commit();
        // A missing key reads as "", so this passes only if removal reached the file too;
        // otherwise the new instance would restore "u-1".
        assertEquals("", new DualPreferences(context, "utdid", NAME, false, false).getString("id"));
    }
}
