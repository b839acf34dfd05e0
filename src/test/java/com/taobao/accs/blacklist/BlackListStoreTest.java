/*
 * Checks that BlackListStore.save writes the given bytes unchanged to a file named by its key
 * under blackListDir.
 */
package com.taobao.accs.blacklist;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BlackListStoreTest {

    @Test
    public void saveTaskWritesTheList() throws Exception {
        byte[] list = "host-a\nhost-b".getBytes();
        // get() blocks until the save task finishes, so the file read below sees the finished
        // write.
        BlackListStore.save(RuntimeEnvironment.getApplication(), "election", list).get();
        assertArrayEquals(list, Files.readAllBytes(new File(BlackListStore.blackListDir, "election").toPath()));
    }
}
