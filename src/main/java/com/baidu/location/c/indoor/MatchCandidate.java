package com.baidu.location.c.indoor;

/** A fix's snap candidate: an edge, the foot point on it, the distance from the fix and the normalised probability. */
final class MatchCandidate {
  GeoPoint edgeStart;
  GeoPoint edgeEnd;
  GeoPoint foot;
  double distance;
  double probability;

  int startId() {
    return edgeStart.id;
  }

  int endId() {
    return edgeEnd.id;
  }
}
