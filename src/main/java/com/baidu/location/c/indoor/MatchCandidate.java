package com.baidu.location.c.indoor;

/** A fix's snap candidate: edge a-b, foot c on it, distance d from the fix and normalised probability e. */
final class MatchCandidate {
  GeoPoint a;
  GeoPoint b;
  GeoPoint c;
  double d;
  double e;

  int a() {
    return a.c;
  }

  int b() {
    return b.c;
  }
}
