package com.baidu.location.c.indoor;

import com.baidu.location.h.j;

import java.io.File;

/**
 * Indoor walkway files, one per building at indoorinfo/X/X.txt under the SDK's data directory. A
 * building whose file is there is handed to IndoorLocator to read; an unreadable file is dropped.
 */
final class IndoorDataManager {
  private static final IndoorDataManager instance = new IndoorDataManager();
  private String building;

  static IndoorDataManager getInstance() {
    return instance;
  }

  synchronized void setBuilding(String building) {
    this.building = building;
    if (file(building).isFile()) {
      IndoorLocator.getInstance().markIndoorNeeded();
    }
  }

  synchronized void deleteBuildingFile() {
    if (building != null) {
      file(building).delete();
    }
  }

  private static File file(String building) {
    return new File(j.h() + File.separator + "indoorinfo" + File.separator + building, building + ".txt");
  }
}
