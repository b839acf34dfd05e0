package com.baidu.location.c.indoor;

/** A point in the (latitude, longitude) plane, with its node id and the ids of the ends of the edge it lies on. */
final class GeoPoint {
  double latitude;
  double longitude;
  int id = Integer.MAX_VALUE;
  int edgeStartId = Integer.MAX_VALUE;
  int edgeEndId = Integer.MAX_VALUE;

  /** Euclidean distance, in degrees, to another point. */
  double distanceTo(GeoPoint other) {
    return Math.hypot(latitude - other.latitude, longitude - other.longitude);
  }

  /** Length of this point taken as a vector. */
  double length() {
    return Math.hypot(latitude, longitude);
  }
}
