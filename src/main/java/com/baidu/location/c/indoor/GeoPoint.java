package com.baidu.location.c.indoor;

/** A point in the (a = latitude, b = longitude) plane; c is its node id, d and e the ends of the edge it lies on. */
final class GeoPoint {
  double a;
  double b;
  int c = Integer.MAX_VALUE;
  int d = Integer.MAX_VALUE;
  int e = Integer.MAX_VALUE;

  /** Euclidean distance, in degrees, to another point. */
  double a(GeoPoint other) {
    return Math.hypot(a - other.a, b - other.b);
  }

  /** Length of this point taken as a vector. */
  double a() {
    return Math.hypot(a, b);
  }
}
