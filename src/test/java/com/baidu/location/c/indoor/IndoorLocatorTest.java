/*
 * Tests how IndoorLocator matches network fixes to a building's walkway graph, loaded from one
 * text file per building. Point lines give an id, then longitude, then latitude; a line starting
 * with 1 lists corridor segments, and one starting with 3 lists a closed room. A wf fix near a
 * corridor is moved onto it and marked wf2, and a following dr fix is also placed on the corridor
 * and marked dr2. Fixes inside a room or far away keep their type.
 */
package com.baidu.location.c.indoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.location.BDLocation;
import com.baidu.location.h.j;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class IndoorLocatorTest {

    /**
     * Writes <building>.txt in an indoorinfo/<building> folder, creating the folders first.
     */
    private static File write(String building, String text) throws Exception {
        File file = new File(j.h() + "/indoorinfo/" + building, building + ".txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    /**
     * Builds a fix of the given network type on floor F1, matching the Floor:F1 header the files
     * use.
     */
    private static BDLocation fix(String type, String building, double lat, double lng) {
        BDLocation loc = new BDLocation();
        loc.setNetworkLocationType(type);
        loc.setBuildingName(building);
        loc.setFloor("F1");
        loc.setLatitude(lat);
        loc.setLongitude(lng);
        return loc;
    }

    @Test
    public void fixesSnapOntoTheWalkwayGraph() throws Exception {
        // A corridor 1-2-3 along latitude 30.0 and a closed room 4-5-6-7 north of it.
        write("B1", "Floor:F1\n0,p,1,120.0000,30.0000\n0,p,2,120.0010,30.0000\n0,p,3,120.0020,30.0000\n"
                + "0,p,4,120.0000,30.0010\n0,p,5,120.0010,30.0010\n0,p,6,120.0010,30.0020\n0,p,7,120.0000,30.0020\n"
                + "1,1-2,2-3\n3,4-5-6-7\n");
        File broken = write("B3", "Floor:F1\n0,p\n");
        IndoorLocator locator = IndoorLocator.getInstance();

        // 0.00005 north of the corridor between points 1 and 2: latitude snaps to 30.0, longitude
        // stays 120.0004.
        BDLocation wf = fix("wf", "B1", 30.00005, 120.0004);
        assertTrue(locator.isIndoorLocation(wf));
        assertEquals("wf2", wf.getNetworkLocationType());
        assertEquals(30.0, wf.getLatitude(), 1e-9);
        assertEquals(120.0004, wf.getLongitude(), 1e-9);

        // A dr fix moves by the last wf fix's shift and onto its segment.
        BDLocation dr = fix("dr", "B1", 30.00007, 120.0006);
        assertTrue(locator.isIndoorLocation(dr));
        assertEquals("dr2", dr.getNetworkLocationType());
        assertEquals(30.0, dr.getLatitude(), 1e-9);
        assertEquals(120.0006, dr.getLongitude(), 1e-9);

        // Inside room 4-5-6-7, which spans latitudes 30.001 to 30.002: the fix is left as it was
        // and stays wf, though it is still counted as indoor.
        BDLocation inRoom = fix("wf", "B1", 30.0015, 120.0005);
        assertTrue(locator.isIndoorLocation(inRoom));
        assertEquals("wf", inRoom.getNetworkLocationType());
        assertEquals(30.0015, inRoom.getLatitude(), 1e-9);

        // About 0.01 north, far from every segment: it stays wf and still counts as indoor.
        BDLocation farOff = fix("wf", "B1", 30.01, 120.0005);
        assertTrue(locator.isIndoorLocation(farOff));
        assertEquals("wf", farOff.getNetworkLocationType());

        // B2 has no file, so its fix is not indoor.
        assertFalse(locator.isIndoorLocation(fix("wf", "B2", 30.00005, 120.0004)));
        // An unreadable file is not used and is dropped.
        assertFalse(locator.isIndoorLocation(fix("wf", "B3", 30.00005, 120.0004)));
        assertFalse(broken.exists());
    }
}
