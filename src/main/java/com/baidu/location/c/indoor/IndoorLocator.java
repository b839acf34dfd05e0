/*
 * Matches indoor location updates onto a walking graph of points and edges read from a
 * per-building text file, with one graph per section name, looked up by the location's floor
 * string. Each "wf" location is tested against the floor's polygons, matched to nearby edges with
 * inverse-distance probabilities, and snapped to the best candidate or to the nearest node, or,
 * once three track points are stored, to the end of the route that best fits them. Each "dr"
 * location after a snap is shifted by the last snap offset and projected along the last snapped
 * segment. Matched locations are rewritten in place and marked "wf2" or "dr2". The floor, the last
 * track point, the three-point history and the snapped and floorLocked flags carry state from one
 * call to the next, and markIndoorNeeded must be called before any file is loaded.
 */
package com.baidu.location.c.indoor;

import com.baidu.location.BDLocation;
import com.baidu.location.h.j;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;
import java.util.Queue;
import java.util.Set;
import java.util.Vector;

public final class IndoorLocator {

  /**
   * Published through double-checked locking in getInstance; volatile makes a fully built instance
   * visible to other threads.
   */
  private static volatile IndoorLocator instance = null;
  /**
   * Point ids to coordinates, keyed by the text of each file section line; the code looks it up
   * with the location's floor string, so a floor without a matching section gets no matching.
   */
  private HashMap<String, HashMap<Integer,GeoPoint>> pointsByBuilding = null;
  /**
   * Undirected neighbour lists per section: the loader stores each edge under both ends, skips
   * repeats and keeps each list in ascending order, so get(0) is the lowest-id neighbour.
   */
  private HashMap<String, HashMap<Integer,Vector<Integer>>> adjacencyByBuilding = null;
  /**
   * Open and closed ways as ordered point-id lists per section; isEnclosed treats both kinds as
   * polygons.
   */
  private HashMap<String,ArrayList<ArrayList<Integer>>> openPathsByBuilding = null;
  private HashMap<String,ArrayList<ArrayList<Integer>>> closedPathsByBuilding = null;
  /**
   * Copies of the dr locations seen since the last wf location reached the matching branch, which
   * starts a new list; each copy is taken before any snapping.
   */
  private ArrayList<BDLocation> drLocations = null;
  /**
   * The dr location objects themselves, after snapLocation has moved them, while snapping is
   * active.
   */
  private ArrayList<BDLocation> trackLocations = null;

  /**
   * Floor of the location being processed; every graph lookup in the helpers reads it.
   */
  private String currentFloor = null;
  /**
   * Floor of the last wf location that reached matching; a change clears the history.
   */
  private String previousFloor = null;
  /**
   * Set once a wf location has been snapped; dr locations are only adjusted while it is true.
   */
  private boolean snapped = false;
  /**
   * True until the first wf location; until then a change of building name is not checked.
   */
  private boolean firstFix = true;
  /**
   * Only while this is set does processLocation try to load the building file; a building change
   * or a failed load clears it.
   */
  private boolean indoorNeeded = false;
  private boolean indoorLoaded = false;
  /**
   * Track point of the latest wf location; dr snapping takes its offset and segment from it.
   */
  private TrackPoint lastTrack = null;
  /**
   * Cleared at the start of each location; findCandidates sets it after snapping to a nearest node
   * so processLocation stops there.
   */
  private boolean floorLocked = false;
  /**
   * Building name of the previous location, compared only after the first wf location.
   */
  private String lastBuilding = null;

  private IndoorLocator() {
    pointsByBuilding = new HashMap<String, HashMap<Integer,GeoPoint>>();
    adjacencyByBuilding = new HashMap<String, HashMap<Integer,Vector<Integer>>>();
    openPathsByBuilding = new HashMap<String,ArrayList<ArrayList<Integer>>>();
    closedPathsByBuilding = new HashMap<String,ArrayList<ArrayList<Integer>>>();
    // Field initializers run ahead of the constructor body, so the null initializer on
    // trackHistory runs first and this assignment is the one that remains.
    trackHistory = new TrackHistory();
  }

  /**
   * The second null check under the lock stops two threads that both saw null from building two
   * instances.
   */
  public static IndoorLocator getInstance() {
    if (instance == null) {
      synchronized (IndoorLocator.class) {
        if (instance == null) {
          instance = new IndoorLocator();
        }
      }
    } 
    return instance;
  }

  /**
   * Returns false when indoor data is not wanted, cannot be loaded, or has no section for the
   * floor; otherwise true, and the location's coordinates and type string may have been rewritten.
   */
  public boolean isIndoorLocation(BDLocation curLoc) {
    return processLocation(curLoc);
  }

  /**
   * Lets the next processLocation call load the current building's file; it stays set until a
   * building change or a failed load clears it.
   */
  void markIndoorNeeded() {
    indoorNeeded = true;
  }

  private boolean loadIndoorFile(String filePath) {
    // A line containing "Floor" opens a section named by the text after its first colon. Every
    // other line starts with a tag. Tag 0 is a point: id in field 2, latitude from field 4,
    // longitude from field 3. Tag 1 lists edges as "p-q" pairs. Tags 2 and 3 are open and closed
    // ways given as dash-joined ids. Other tags are skipped. A record before any section, a bad
    // number or a missing field throws and the method returns false, keeping the sections already
    // stored. A repeated section name replaces the earlier one.
    HashMap<Integer,GeoPoint> points = null;
    HashMap<Integer,Vector<Integer>> adjacency = null;
    ArrayList<ArrayList<Integer>> openWays = null;
    ArrayList<ArrayList<Integer>> closedWays = null;
    File file = new File(filePath);
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new FileReader(file));
      String tempString = null;
      while ((tempString = reader.readLine()) != null) {
        // The test is a substring match, so any line containing this text, wherever it appears,
        // opens a new section.
        if (tempString.contains("Floor")) {
          points = new HashMap<Integer,GeoPoint>();
          adjacency = new HashMap<Integer,Vector<Integer>>();
          openWays = new ArrayList<ArrayList<Integer>>();
          closedWays = new ArrayList<ArrayList<Integer>>();
          // split(":")[1] keeps only the text between the first and second colon; a section line
          // without a colon throws and the load fails.
          String building = tempString.split(":")[1];
          // The four fresh containers are registered before they are filled, so the records that
          // follow add to them through the local references.
          pointsByBuilding.put(building, points);
          adjacencyByBuilding.put(building, adjacency);
          openPathsByBuilding.put(building, openWays);
          closedPathsByBuilding.put(building, closedWays);
        } else {
          // Fields are not trimmed, so a space around a number makes valueOf throw and fails the
          // whole load.
          String[] allStrings = tempString.split(",");
          if (allStrings[0].equals("0")) {
            int pointId = Integer.valueOf(allStrings[2]);
            GeoPoint pf = new GeoPoint();
            pf.latitude = Double.valueOf(allStrings[4]);
            pf.longitude = Double.valueOf(allStrings[3]);
            pf.id = pointId;
            points.put(pointId, pf);
          }

          // Each "p-q" pair is stored in both directions. Example: "1,3-5,5-2" yields 3:[5] and
          // 5:[3], then 5:[2,3] after the sort and 2:[5].
          if (allStrings[0].equals("1")) {
            for (int i = 1; i < allStrings.length; i++) {
              String[] idPair = allStrings[i].split("-");
              if (!adjacency.keySet().contains(Integer.valueOf(idPair[0]))) {
                Vector<Integer> contain = new Vector<Integer>();
                contain.add(Integer.valueOf(idPair[1]));
                adjacency.put(Integer.valueOf(idPair[0]), contain);
              } else {
                Vector<Integer> contain = adjacency.get(Integer.valueOf(idPair[0]));
                if (!contain.contains(Integer.valueOf(idPair[1]))) {
                  contain.add(Integer.valueOf(idPair[1]));
                  Collections.sort(contain);
                }
              }

              if (!adjacency.keySet().contains(Integer.valueOf(idPair[1]))) {
                Vector<Integer> contain = new Vector<Integer>();
                contain.add(Integer.valueOf(idPair[0]));
                adjacency.put(Integer.valueOf(idPair[1]), contain);
              } else {
                Vector<Integer> contain = adjacency.get(Integer.valueOf(idPair[1]));
                if (!contain.contains(Integer.valueOf(idPair[0]))) {
                  contain.add(Integer.valueOf(idPair[0]));
                  Collections.sort(contain);
                }
              }
            }
          }

          // Only field 1 is read; the ids are kept in file order, which isEnclosed uses as the
          // polygon's vertex order.
          if (allStrings[0].equals("2")) {
            String[] way = allStrings[1].split("-");
            ArrayList<Integer> wayId = new ArrayList<Integer>();
            for (int j = 0; j < way.length; j++) {
              wayId.add(Integer.valueOf(way[j]));
            }
            openWays.add(wayId);
          }

          if (allStrings[0].equals("3")) {
            String[] way = allStrings[1].split("-");
            ArrayList<Integer> wayId = new ArrayList<Integer>();
            for (int j = 0; j < way.length; j++) {
              wayId.add(Integer.valueOf(way[j]));
            }
            closedWays.add(wayId);
          }
        }
      }
      reader.close();

      return true;

    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    // Reached only after an exception; sections stored before the failing line stay in the maps.
    return false;
  }

  /**
   * One wf location as the matcher sees it: raw and snapped coordinates, its candidate edges, and
   * the segment dr locations are projected onto. isSnapped selects the route-following projections
   * in snapLocation; isBoundary marks a point that findCandidates snapped to a nearest node.
   */
  private static class TrackPoint {

    private double longitude;
    private double latitude;
    /**
     * The snapped position; snapLocation shifts each dr location by snapped minus raw.
     */
    private double snappedLongitude;
    private double snappedLatitude;
    /**
     * Keyed by "small_big" edge ids, as built in findCandidates.
     */
    private HashMap<String, MatchCandidate> candidates = null;
    private boolean isSnapped = false;
    private boolean isBoundary = false;
    /**
     * Line that dr locations are projected onto; after a route snap it runs from the last node
     * before the candidate foot to that foot.
     */
    private GeoPoint segmentStart;
    private GeoPoint segmentEnd;

    private TrackPoint(double lng, double lat) {
      longitude = lng;
      latitude = lat;
    }

    private HashMap<String, MatchCandidate> getCandidates() {
      return candidates;
    }

    private void setCandidates(HashMap<String, MatchCandidate> candidates) {
      this.candidates = candidates;
    }
  }

  private TrackHistory trackHistory = null;

  // Keeps the last three track points
  private static class TrackHistory {
    
    private final ArrayDeque<TrackPoint> points = new ArrayDeque<TrackPoint>();

    /**
     * Does nothing on an empty history.
     */
    private void removeOldest() {
      if (points.size() > 0) {
        points.removeFirst();
      }
    }

    /**
     * Drops the oldest point first when three are held, so the size never goes above three.
     */
    private void add(TrackPoint location) {
      if (points.size() >= 3) {
        points.removeFirst();
      }
      points.addLast(location);
    }

    private void clear() {
      points.clear();
    }

    private boolean isFull() {
      return points.size() == 3;
    }

    private int size() {
      return points.size();
    }
  }
  
  /**
   * Sums the lengths between consecutive path points, then adds the distance from start to the
   * first and to the last path point. An empty path throws at get(0); findRoutePoints only passes
   * paths holding at least one node.
   */
  private double connectedPathLength(GeoPoint start, GeoPoint end, ArrayList<GeoPoint> path) {
    double length = 0;

    int i = 0;
    if (path.size() >= 2) {
      for (i = 0; i < path.size() - 1; i++) {
        length = length + path.get(i).distanceTo(path.get(i + 1));
      }
    }

    length = length + start.distanceTo(path.get(0));
    length = length + start.distanceTo(path.get(path.size() - 1));

    return length;
  }

  // Breadth-first search of at most four hops from node a to node b
  private ArrayList<GeoPoint> findRoutePoints(
       String currentFlr, int a, int b, GeoPoint start, GeoPoint end, Set<Integer> closedNode) {
    // closedNode serves both as the visited set and as the caller's set of blocked ids, and the
    // caller's set is changed by the search.
    HashMap<Integer, Vector<Integer>> currentGraph = adjacencyByBuilding.get(currentFlr);
    ArrayList<SearchNode> nodes = new ArrayList<SearchNode>();
    Queue<SearchNode> queue = new LinkedList<SearchNode>();

    // Depth counts hops from a; children are made only below depth 4, so routes have at most four
    // edges.
    SearchNode head =  new SearchNode(null, a, 0);
    queue.add(head);
    while (!queue.isEmpty()) {
      SearchNode node = queue.poll();
      // Ids are closed when polled, not when queued, so the same id can sit in the queue more than
      // once; later copies are skipped here.
      if (closedNode.contains(node.index)) {
        continue;
      }
      if (node.depth > 4) {
        continue;
      }
      // The target is recorded but never closed or expanded, so every distinct route reaching it
      // within the hop limit is kept. If a equals b, the start node itself is recorded at depth 0.
      if (node.index == b) {
        nodes.add(node);
        continue;
      }
      closedNode.add(node.index);
      if (node.depth < 4) {
        Vector<Integer> neighbors = currentGraph.get(node.index);
        for (int i = 0; neighbors != null && i < neighbors.size(); i++) {
          SearchNode child = new SearchNode(node, neighbors.get(i), node.depth + 1);
          queue.offer(child);
        }
      }
    }

    // Stays empty when b was not reached, which polylineLength turns into Double.MAX_VALUE.
    ArrayList<GeoPoint> allPoints = new ArrayList<GeoPoint>();

    for (int k = 0; k < nodes.size(); k++) {
      ArrayList<GeoPoint> path = new ArrayList<GeoPoint>();
      SearchNode setEnd = nodes.get(k);

      // Following parent links gives the nodes from b back to a; the loop below reverses them.
      while (setEnd != null) {
        GeoPoint point = pointsByBuilding.get(currentFloor).get(setEnd.index);
        path.add(point);
        setEnd = setEnd.parent;
      }

      ArrayList<GeoPoint> pointList = new ArrayList<GeoPoint>();
      for (int i = path.size() - 1; i >= 0; i--) {
        pointList.add(path.get(i));
      }

      double allLength = connectedPathLength(start, end, path);
      // Any finite length passes this test, so each recorded route replaces the previous one and
      // the result is the last route found; BFS order makes that one of the routes with the most
      // hops. The returned list is start foot, nodes from a to b, end foot.
      if (allLength < Float.MAX_VALUE) {
        allPoints.clear();
        allPoints.add(start);
        allPoints.addAll(pointList);
        allPoints.add(end);
      }
    }

    return allPoints;
  }

  /**
   * Returns Double.MAX_VALUE below two points, so an empty route never beats a found one in
   * connectCandidates.
   */
  private double polylineLength(List<GeoPoint> points) {
    if (points.size() < 2) {
      return Double.MAX_VALUE;
    }
    double length = 0;
    for (int i = 0; i < points.size() - 1; i++) {
      length += points.get(i).distanceTo(points.get(i + 1));
    }
    return length;
  }

  private ArrayList<GeoPoint> connectCandidates(MatchCandidate a, MatchCandidate b) {
    // The foot points carry the startId() and endId() ids in edgeStartId and edgeEndId.
    // distanceFromTrack and crossesPath read them back from the first and last route points to find
    // the segments the route started and ended on.
    a.foot.edgeStartId = a.startId();
    a.foot.edgeEndId = a.endId();
    b.foot.edgeStartId = b.startId();
    b.foot.edgeEndId = b.endId();
    ArrayList<GeoPoint> bestPath = new ArrayList<GeoPoint>();
    double bestLength = Double.MAX_VALUE;
    // Both candidates lie on the same edge, compared end for end: the route is just the two feet,
    // with no search.
    if (a.startId() == b.startId() && a.endId() == b.endId()) {
      bestPath.add(a.foot);
      bestPath.add(b.foot);
      return bestPath;
    }
    // Each of the four searches starts at one end of a's edge and targets one end of b's edge,
    // blocking the other two ends so the route cannot run back over a's edge or enter b's edge
    // from its far side. Example: path1 runs from a.startId to b.startId with a.endId and b.endId
    // closed.
    Set<Integer> closedNodes = new HashSet<Integer>();
    closedNodes.add(a.endId());
    closedNodes.add(b.endId());
    ArrayList<GeoPoint> path1 = findRoutePoints(currentFloor, a.startId(), b.startId(), a.foot, b.foot, closedNodes);
    double length1 = polylineLength(path1);
    // Strict comparison: on equal lengths the earlier search wins, and if all four come back empty
    // bestPath stays an empty list, which snapLocation discards.
    if (length1 < bestLength) {
      bestLength = length1;
      bestPath = path1;
    }
    closedNodes.clear();
    closedNodes.add(a.startId());
    closedNodes.add(b.endId());
    ArrayList<GeoPoint> path2 = findRoutePoints(currentFloor, a.endId(), b.startId(), a.foot, b.foot, closedNodes);
    double length2 = polylineLength(path2);
    if (length2 < bestLength) {
      bestLength = length2;
      bestPath = path2;
    }
    closedNodes.clear();
    closedNodes.add(a.endId());
    closedNodes.add(b.startId());
    ArrayList<GeoPoint> path3 = findRoutePoints(currentFloor, a.startId(), b.endId(), a.foot, b.foot, closedNodes);
    double length3 = polylineLength(path3);
    if (length3 < bestLength) {
      bestLength = length3;
      bestPath = path3;
    }
    closedNodes.clear();
    closedNodes.add(a.startId());
    closedNodes.add(b.startId());
    ArrayList<GeoPoint> path4 = findRoutePoints(currentFloor, a.endId(), b.endId(), a.foot, b.foot, closedNodes);
    double length4 = polylineLength(path4);
    if (length4 < bestLength) {
      bestPath = path4;
    }
    return bestPath;
  }

  /**
   * BFS node: index is a point id, depth the hop count from the start, and parent the link used to
   * rebuild the route.
   */
  private static class SearchNode {
    private final SearchNode parent;
    private final int index;
    private final int depth;

    private SearchNode(SearchNode parent, int index, int depth) {
      this.parent = parent;
      this.index = index;
      this.depth = depth;
    }
  }

  private double totalDistanceToPath(BDLocation location, ArrayList<GeoPoint> path) {
    // Lower is better: the distance from the route's last point to the fix, plus
    // distanceFromTrack for every stored point. A MAX_VALUE term makes the total MAX_VALUE or
    // infinity.
    double d = 0;
    GeoPoint endNode = path.get(path.size() - 1);
    GeoPoint currentLocation = new GeoPoint();
    currentLocation.latitude = location.getLatitude();
    currentLocation.longitude = location.getLongitude();
    d = endNode.distanceTo(currentLocation);
    // At the call from snapLocation the history still holds the three earlier points, because
    // processLocation adds lastTrack only afterwards.
    for (TrackPoint trackP : trackHistory.points) {
      d = d + distanceFromTrack(trackP, path);
    }
    return d;
  }

  // Distance from a track point to a path
  private double distanceFromTrack(TrackPoint currentLocation, ArrayList<GeoPoint> path) {
    // Returns Double.MAX_VALUE when the path has fewer than two points or no segment takes the
    // projection. The segments named by the first and last route points' edgeStartId and
    // edgeEndId are tried first. Boundary points use the distance from where they were snapped.
    double distance = Double.MAX_VALUE;
    GeoPoint location = new GeoPoint();
    location.latitude = currentLocation.latitude;
    location.longitude = currentLocation.longitude;
    if (path.size() >= 2) {
      GeoPoint start = path.get(0);
      GeoPoint end = path.get(path.size() - 1);

      // Integer.MAX_VALUE in either id means the point names no graph edge, and this check is
      // skipped.
      if (start.edgeStartId != Integer.MAX_VALUE && start.edgeEndId != Integer.MAX_VALUE) {
        GeoPoint node1 = pointsByBuilding.get(currentFloor).get(start.edgeStartId);
        GeoPoint node2 = pointsByBuilding.get(currentFloor).get(start.edgeEndId);
        // The first edge that takes the projection returns at once, so a nearer segment further
        // along the route is never compared.
        GeoPoint projectPoint = projectOntoLine(location, node1, node2);
        boolean onSegment2 = isOnSegment(projectPoint, node1, node2);
        if (onSegment2) {
          return location.distanceTo(projectPoint);
        }
      }

      if (end.edgeStartId != Integer.MAX_VALUE && end.edgeEndId != Integer.MAX_VALUE) {
        GeoPoint node1 = pointsByBuilding.get(currentFloor).get(end.edgeStartId);
        GeoPoint node2 = pointsByBuilding.get(currentFloor).get(end.edgeEndId);
        GeoPoint projectPoint = projectOntoLine(location, node1, node2);
        boolean onSegment2 = isOnSegment(projectPoint, node1, node2);
        if (onSegment2) {
          return location.distanceTo(projectPoint);
        }
      }

      // A boundary point is scored by its distance from its snapped node, not from the route.
      if (currentLocation.isBoundary) {
        GeoPoint snapped = new GeoPoint();
        snapped.latitude = currentLocation.snappedLatitude;
        snapped.longitude = currentLocation.snappedLongitude;
        distance = location.distanceTo(snapped);
      } else {
        // Only segments whose foot falls between their ends count; if none does, the result stays
        // Double.MAX_VALUE.
        for (int i = 0; i < path.size() - 1; i++) {
          GeoPoint node1 = path.get(i);
          GeoPoint node2 = path.get(i + 1);
          GeoPoint projectPoint = projectOntoLine(location, node1, node2);
          boolean onSegment = isOnSegment(projectPoint, node1, node2);
          if (onSegment) {
            double currentDis = location.distanceTo(projectPoint);
            if (currentDis < distance) {
              distance = currentDis;
            }
          }
        }
      }

    }
    return distance;
  }

  /**
   * Returns false only when indoor data is not wanted, cannot be loaded, or has no section for the
   * floor; every other path returns true, whether or not the location was moved.
   */
  private boolean processLocation(BDLocation curLoc) {
    // Reset on every call, so only findCandidates during this call can set it.
    floorLocked = false;
    String currentBuilding = curLoc.getBuildingName();
    // Before the first wf location the building is not compared; afterwards a new name drops both
    // flags, so nothing is matched until markIndoorNeeded is called again, and IndoorDataManager
    // is given the new building.
    if (!firstFix) {
      if (!currentBuilding.equals(lastBuilding)) {
        indoorNeeded = false;
        indoorLoaded = false;
        IndoorDataManager.getInstance().setBuilding(currentBuilding);
      }
      lastBuilding = currentBuilding;
    }
    // Set before any early return, so all helpers read this location's floor.
    currentFloor = curLoc.getFloor();

    // Only a wf location ends the first-location phase and sets the starting building; dr
    // locations do not.
    if (curLoc.getNetworkLocationType().equals("wf")) {
      if (firstFix) {
        lastBuilding = currentBuilding;
        IndoorDataManager.getInstance().setBuilding(currentBuilding);
      }
      firstFix = false;
    }

    // The file is read once per building and stays loaded until the building changes.
    if (!indoorLoaded) {
      if (!indoorNeeded) {
        return false;
      }
      // Example: for building "B1" the path is the root from j.h() followed by
      // /indoorinfo/B1/B1.txt.
      String rootIndoor = j.h() + File.separator + "indoorinfo";
      String indoorFilePath = rootIndoor + File.separator + currentBuilding + File.separator + currentBuilding + ".txt";
      // A failed load clears both flags and has IndoorDataManager delete the building file, so no
      // retry happens until markIndoorNeeded is called again.
      if (!loadIndoorFile(indoorFilePath)) {
        indoorLoaded = false;
        indoorNeeded = false;
        IndoorDataManager.getInstance().deleteBuildingFile();
        return false;
      }
      indoorLoaded = true;
    }

    // Sections are found by floor string; a floor with no section is reported as not indoor.
    if (!(pointsByBuilding.get(currentFloor) != null)) {
      return false;
    }

    if (curLoc.getNetworkLocationType().equals("wf")) {
      // A null previous floor counts as the same floor, so the first wf location can be matched.
      boolean sameFloor = previousFloor == null || currentFloor.equals(previousFloor);
      previousFloor = currentFloor;
      // Each wf location gets a fresh track point whose snapped position starts equal to its raw
      // one, so an unmatched location gives later dr locations a zero offset.
      lastTrack = new TrackPoint(curLoc.getLongitude(), curLoc.getLatitude());
      lastTrack.snappedLatitude = lastTrack.latitude;
      lastTrack.snappedLongitude = lastTrack.longitude;
      // Both dr lists start over with each wf location that reaches this branch.
      drLocations = new ArrayList<BDLocation>();
      trackLocations = new ArrayList<BDLocation>();
      // Inside a polygon the history is cleared, lastTrack dropped and snapping stopped, so
      // following dr locations pass through unchanged.
      if (!isEnclosed(curLoc)) {
        if (sameFloor) {
          // findCandidates may already have moved curLoc to a node and stored lastTrack;
          // floorLocked reports that.
          HashMap<String, MatchCandidate> candidates = findCandidates(curLoc);
          // No candidate edge nearby: the location is returned unchanged and the history is kept.
          if (!(candidates.size() > 0)) {
            return true;
          }
          // Until three points are stored, the fix snaps to the single best candidate when its
          // probability exceeds 0.5; otherwise the history is cleared. Once three are stored,
          // snapLocation chooses by route.
          if (!trackHistory.isFull()) {
            // The nearest-node snap has already updated the location and the history.
            if (floorLocked) {
              return true;
            }
            // Picks the highest probability; ties keep the first in HashMap iteration order.
            // Example: distances 0.0001 and 0.0003 give about 0.75 and 0.25, so the nearer foot
            // wins; a lone candidate has 1 and always wins.
            MatchCandidate bestCandidate = null;
            double bestScore = -1.0;
            for (Entry<String, MatchCandidate> entry : candidates.entrySet()) {
              MatchCandidate candidate = entry.getValue();
              if (candidate.probability > bestScore) {
                bestScore = candidate.probability;
                bestCandidate = candidate;
              }
            }
            if (bestCandidate != null && bestCandidate.probability > 0.5) {
              curLoc.setLatitude(bestCandidate.foot.latitude);
              curLoc.setLongitude(bestCandidate.foot.longitude);
              lastTrack.snappedLatitude = bestCandidate.foot.latitude;
              lastTrack.snappedLongitude = bestCandidate.foot.longitude;
              curLoc.setNetworkLocationType("wf2");
              snapped = true;
              // isSnapped false makes dr locations use a plain perpendicular projection onto this
              // candidate's edge line.
              lastTrack.isSnapped = false;
              lastTrack.segmentStart = new GeoPoint();
              lastTrack.segmentStart.latitude = bestCandidate.edgeStart.latitude;
              lastTrack.segmentStart.longitude = bestCandidate.edgeStart.longitude;
              lastTrack.segmentEnd = new GeoPoint();
              lastTrack.segmentEnd.latitude = bestCandidate.edgeEnd.latitude;
              lastTrack.segmentEnd.longitude = bestCandidate.edgeEnd.longitude;
              if (!trackHistory.isFull()) {
                lastTrack.setCandidates(candidates);
                trackHistory.add(lastTrack);
              }
              return true;
            } else {
              // No clear winner: the history restarts and dr locations are left alone.
              trackHistory.clear();
              snapped = false;
              return true;
            }
          } else {
            // Three points stored: the route-based choice in snapLocation decides, and add then
            // evicts the oldest point. After a nearest-node snap the location is left as
            // findCandidates set it.
            lastTrack.setCandidates(candidates);
            if (!floorLocked) {
              snapLocation(curLoc);
              snapped = true;
              trackHistory.add(lastTrack);
            }
            return true;
          }
        } else {
          // A floor change breaks the track: history cleared, snapping stopped, location
          // unchanged.
          trackHistory.clear();
          if (snapped) {
            snapped = false;
          }
          previousFloor = currentFloor;
          return true;
        }
      } else {
        trackHistory.clear();
        lastTrack = null;
        snapped = false;
        return true;
      }
    }

    // dr locations only move while snapped is set. drLocations keeps a copy taken before snapping;
    // trackLocations keeps the caller's moved object.
    if (curLoc.getNetworkLocationType().equals("dr")) {
      BDLocation bdLocation = new BDLocation(curLoc);
      drLocations.add(bdLocation);
      if (snapped) {
        snapLocation(curLoc);
        trackLocations.add(curLoc);
      }
      return true;
    }
    // Any other location type passes through unchanged and still counts as handled.
    return true;
  }

  /**
   * Returns the perpendicular foot of point on the infinite line through the two points, in the
   * (latitude, longitude) plane. The result may lie outside the segment, so callers check
   * isOnSegment. Example: for the line (0,0)-(2,2) and point (2,0), k = 1 and the foot is (1,1).
   * Identical line points give NaN.
   */
  private GeoPoint projectOntoLine(GeoPoint point, GeoPoint linePoint1, GeoPoint linePoint2) {
    GeoPoint join = new GeoPoint();
    double x = point.latitude;
    double y = point.longitude;
    double x1 = linePoint1.latitude;
    double y1 = linePoint1.longitude;
    double x2 = linePoint2.latitude;
    double y2 = linePoint2.longitude;
    double k;

    // Slopes steeper than 20000 are treated as vertical: the foot keeps x1 and the point's
    // longitude. When x1 equals x2 the division yields infinity, which also lands here.
    if (Math.abs((y1 - y2) / (x1 - x2)) > 20000) {
      k = 0;
      join.latitude = x1;
      join.longitude = y;
    } else {
      k = (y1 - y2) / (x1 - x2);
      if (k == 0) {
        // horizontal line: the general formula divides by k
        join.latitude = x;
        join.longitude = y1;
      } else {
        // Intersection of the line y = k(x - x1) + y1 with the perpendicular y = y0 - (x - x0) / k
        // through the point, solved for x.
        join.latitude = (x / k + y - y1 + k * x1) / (k + 1 / k);
        join.longitude = k * (join.latitude - x1) + y1;
      }
    }
    return join;
  }

  /**
   * wf locations get a route-based snap; dr locations are shifted by lastTrack's snap offset and
   * projected along its segment; other types return unchanged. Results are marked wf2 or dr2.
   */
  private void snapLocation(BDLocation current) {

    if (!current.getNetworkLocationType().equals("dr")) {
      if (current.getNetworkLocationType().equals("wf")) {
        // connect every candidate of the oldest track point with every candidate of the current one
        ArrayList<ArrayList<GeoPoint>> candidatePaths = new ArrayList<ArrayList<GeoPoint>>();
        // processLocation calls this for wf only with a full history, so getFirst always finds a
        // point; routes start at the oldest point's candidates.
        TrackPoint firstTrack = trackHistory.points.getFirst();
        HashMap<String, MatchCandidate> currentCandidates = lastTrack.getCandidates();
        HashMap<String, MatchCandidate> firstCandidates = firstTrack.getCandidates();
        // Example: two current and three oldest candidates give up to six routes; empty routes are
        // dropped.
        for (Entry<String, MatchCandidate> currentEntry : currentCandidates.entrySet()) {
          MatchCandidate currentCandidate = currentEntry.getValue();
          for (Entry<String, MatchCandidate> firstEntry : firstCandidates.entrySet()) {
            MatchCandidate firstCandidate = firstEntry.getValue();
            ArrayList<GeoPoint> path = connectCandidates(firstCandidate, currentCandidate);
            if (path != null && path.size() > 0) {
              candidatePaths.add(path);
            }
          }
        }

        // keep only the paths that the later track points lie along
        for (int i = 0; i < candidatePaths.size(); i++) {
          ArrayList<GeoPoint> path = candidatePaths.get(i);
          int matched = 0;
          int skipped = 0;
          for (TrackPoint trackP : trackHistory.points) {
            if (skipped == 0) {
              skipped++;
              continue;
            }
            if (!crossesPath(trackP, path)) {
              break;
            }
            matched++;
          }
          if (matched < trackHistory.size() - 1) {
            // Stepping i back keeps the next route from being skipped after the removal.
            candidatePaths.remove(i);
            i--;
          }
        }

        // No route fits: the location keeps its raw coordinates, the snapped position is reset to
        // them, and it is still marked wf2.
        if (candidatePaths.size() == 0) {
          lastTrack.snappedLatitude = current.getLatitude();
          lastTrack.snappedLongitude = current.getLongitude();
          current.setNetworkLocationType("wf2");
          return;
        }

        int bestIndex = 0;
        // A single surviving route is taken without scoring. Among several the lowest total wins
        // and ties keep the lower index; if every total is MAX_VALUE or infinity none is below the
        // start value, so index 0 is kept.
        if (candidatePaths.size() >= 2) {
          ArrayList<Double> distances = new ArrayList<Double>();
          for (int i = 0; i < candidatePaths.size(); i++) {
            distances.add(totalDistanceToPath(current, candidatePaths.get(i)));
          }
          double minDistance = Double.MAX_VALUE;
          for (int i = 0; i < distances.size(); i++) {
            if (distances.get(i) < minDistance) {
              minDistance = distances.get(i);
              bestIndex = i;
            }
          }
        }

        // Every route holds at least two points, so size minus 2 is valid. The end is the current
        // candidate's foot, and beforeEnd is the last graph node before it, or the oldest
        // candidate's foot for a two-point route.
        ArrayList<GeoPoint> bestPath = candidatePaths.get(bestIndex);
        GeoPoint pathEnd = bestPath.get(bestPath.size() - 1);
        GeoPoint beforeEnd = bestPath.get(bestPath.size() - 2);
        current.setLatitude(pathEnd.latitude);
        current.setLongitude(pathEnd.longitude);
        lastTrack.snappedLatitude = pathEnd.latitude;
        lastTrack.snappedLongitude = pathEnd.longitude;
        // isSnapped true, together with the edge ids copied into segmentEnd, makes dr locations
        // follow the route past this foot and onto the next edge.
        lastTrack.isSnapped = true;
        lastTrack.segmentStart = new GeoPoint();
        lastTrack.segmentStart.latitude = beforeEnd.latitude;
        lastTrack.segmentStart.longitude = beforeEnd.longitude;
        lastTrack.segmentStart.id = beforeEnd.id;
        lastTrack.segmentEnd = new GeoPoint();
        lastTrack.segmentEnd.latitude = pathEnd.latitude;
        lastTrack.segmentEnd.longitude = pathEnd.longitude;
        lastTrack.segmentEnd.edgeStartId = pathEnd.edgeStartId;
        lastTrack.segmentEnd.edgeEndId = pathEnd.edgeEndId;
        lastTrack.segmentEnd.id = pathEnd.id;
        current.setNetworkLocationType("wf2");
      }
      return;
    }

    // Offset is snapped minus raw of lastTrack. Example: raw (30.0000, 120.0000) snapped to
    // (30.0001, 120.0000) moves a dr location at (30.0005, 120.0002) to (30.0006, 120.0002).
    double dLatitude = lastTrack.snappedLatitude;
    double dLongitude = lastTrack.snappedLongitude;

    double iLatitude = lastTrack.latitude;
    double iLongitude = lastTrack.longitude;

    double newLongitude = current.getLongitude() + dLongitude - iLongitude;
    double newLatitude = current.getLatitude() + dLatitude - iLatitude;
    current.setLongitude(newLongitude);
    current.setLatitude(newLatitude);

    GeoPoint newPoint = new GeoPoint();
    newPoint.latitude = current.getLatitude();
    newPoint.longitude = current.getLongitude();

    // Without a stored segment the location is only shifted.
    if (lastTrack.segmentStart != null && lastTrack.segmentEnd != null) {
      GeoPoint projectedLocation = null;
      if (lastTrack.isSnapped) {
        if (lastTrack.isBoundary) {
          // For a boundary point the shifted location is placed from segmentStart towards
          // segmentEnd at its distance from segmentStart; the MAX_VALUE pair means no intersection
          // was found, and the perpendicular projection is used instead.
          projectedLocation = computeFootPointAlt(newPoint, lastTrack.segmentStart, lastTrack.segmentEnd);
          if (projectedLocation.latitude == Double.MAX_VALUE && projectedLocation.longitude == Double.MAX_VALUE) {
            projectedLocation = projectOntoLine(newPoint, lastTrack.segmentStart, lastTrack.segmentEnd);
            current.setLongitude(projectedLocation.longitude);
            current.setLatitude(projectedLocation.latitude);
            current.setNetworkLocationType("dr2");
            return;
          } else {
            current.setLongitude(projectedLocation.longitude);
            current.setLatitude(projectedLocation.latitude);
            current.setNetworkLocationType("dr2");
            return;
          }
        } else {
          // After a route snap the location is placed on the line of the last leg, beyond the foot
          // at segmentEnd, at its distance from that foot.
          projectedLocation = computeFootPoint(newPoint, lastTrack.segmentStart, lastTrack.segmentEnd);
          if (projectedLocation.latitude == Double.MAX_VALUE && projectedLocation.longitude == Double.MAX_VALUE) {
            projectedLocation = projectOntoLine(newPoint, lastTrack.segmentStart, lastTrack.segmentEnd);
            current.setLongitude(projectedLocation.longitude);
            current.setLatitude(projectedLocation.latitude);
            current.setNetworkLocationType("dr2");
            return;
          }
          // When segmentEnd still names a graph edge (edgeStartId is not Integer.MAX_VALUE) and the
          // point has run off that edge, it goes on to the next edge at the node it heads for.
          if (lastTrack.segmentEnd.edgeStartId != Integer.MAX_VALUE) {
            int pointId1 = lastTrack.segmentEnd.edgeStartId;
            int pointId2 = lastTrack.segmentEnd.edgeEndId;
            GeoPoint node1 = pointsByBuilding.get(currentFloor).get(pointId1);
            GeoPoint node2 = pointsByBuilding.get(currentFloor).get(pointId2);
            // The foot is tested against the candidate's full graph edge, not against the last leg
            // of the route.
            if (!isOnSegment(projectedLocation, node1, node2)) {
              GeoPoint fixedNodeOnTrack = new GeoPoint();
              GeoPoint fixVirtualFrom = lastTrack.segmentStart;
              // Holds the edge end being left behind, so the onward edge can be chosen away from
              // it.
              int fixAnotherPoint = 0;

              // The node it heads for is the edge end whose id differs from segmentStart's id.
              // When segmentStart has no id, node1 is chosen if its distance to segmentStart
              // exceeds that to segmentEnd, otherwise node2. If the two values are equal, the
              // current foot is kept.
              if (fixVirtualFrom.id != Integer.MAX_VALUE) {
                if (node1.id != fixVirtualFrom.id) {
                  fixedNodeOnTrack.latitude = node1.latitude;
                  fixedNodeOnTrack.longitude = node1.longitude;
                  fixedNodeOnTrack.id = node1.id;
                  fixAnotherPoint = node2.id;
                } else {
                  fixedNodeOnTrack.latitude = node2.latitude;
                  fixedNodeOnTrack.longitude = node2.longitude;
                  fixedNodeOnTrack.id = node2.id;
                  fixAnotherPoint = node1.id;
                }
              } else {
                GeoPoint trackGeoPoint1 = new GeoPoint();
                trackGeoPoint1.latitude = lastTrack.segmentStart.latitude;
                trackGeoPoint1.longitude = lastTrack.segmentStart.longitude;
                GeoPoint trackGeoPoint2 = new GeoPoint();
                trackGeoPoint2.latitude = lastTrack.segmentEnd.latitude;
                trackGeoPoint2.longitude = lastTrack.segmentEnd.longitude;

                if (node1.distanceTo(trackGeoPoint1) > node1.distanceTo(trackGeoPoint2)) {
                  fixedNodeOnTrack.id = node1.id;
                  fixedNodeOnTrack.latitude = node1.latitude;
                  fixedNodeOnTrack.longitude = node1.longitude;
                  fixAnotherPoint = node2.id;
                }
                if (node1.distanceTo(trackGeoPoint1) < node1.distanceTo(trackGeoPoint2)) {
                  fixedNodeOnTrack.id = node2.id;
                  fixedNodeOnTrack.latitude = node2.latitude;
                  fixedNodeOnTrack.longitude = node2.longitude;
                  fixAnotherPoint = node1.id;
                }
                if (node1.distanceTo(trackGeoPoint1) == node1.distanceTo(trackGeoPoint2)) {
                  current.setLongitude(projectedLocation.longitude);
                  current.setLatitude(projectedLocation.latitude);
                  current.setNetworkLocationType("dr2");
                  return;
                }
              }

              // Only a node with exactly two neighbours is passed through: the onward neighbour is
              // the one that is not the end just left, and the location is placed from the node
              // along that edge at its distance from the node. At a junction or dead end the foot
              // already computed is kept, though it lies past the edge.
              Vector<Integer> anotherPoint = adjacencyByBuilding.get(currentFloor).get(fixedNodeOnTrack.id);
              GeoPoint anotherLocation = new GeoPoint();

              if (anotherPoint.size() == 2) {
                if (anotherPoint.get(0) == fixAnotherPoint) {
                  anotherLocation.latitude = pointsByBuilding.get(currentFloor).get(anotherPoint.get(1)).latitude;
                  anotherLocation.longitude = pointsByBuilding.get(currentFloor).get(anotherPoint.get(1)).longitude;
                } else {
                  anotherLocation.latitude = pointsByBuilding.get(currentFloor).get(anotherPoint.get(0)).latitude;
                  anotherLocation.longitude = pointsByBuilding.get(currentFloor).get(anotherPoint.get(0)).longitude;
                }

                projectedLocation = computeFootPointAlt(newPoint, fixedNodeOnTrack, anotherLocation);
                if (projectedLocation.latitude == Double.MAX_VALUE && projectedLocation.longitude == Double.MAX_VALUE) {
                  // The fallback projects onto the previous segment line, not onto the onward
                  // edge.
                  projectedLocation = projectOntoLine(newPoint, lastTrack.segmentStart, lastTrack.segmentEnd);
                  current.setLongitude(projectedLocation.longitude);
                  current.setLatitude(projectedLocation.latitude);
                  current.setNetworkLocationType("dr2");
                  return;
                }
              }
            }
          }
        }
      } else {
        // Not route-snapped: plain perpendicular foot on the segment's line, which may fall beyond
        // either end.
        projectedLocation = projectOntoLine(newPoint, lastTrack.segmentStart, lastTrack.segmentEnd);
      }
      current.setLongitude(projectedLocation.longitude);
      current.setLatitude(projectedLocation.latitude);
    }
    current.setNetworkLocationType("dr2");
  }

  /**
   * True when the dot product of the vectors from the point to the two ends is at most zero, so a
   * point on their line lies between them; the ends themselves count. Example: ends (0,0) and
   * (2,2) give -2 for (1,1), true, and 6 for (3,3), false.
   */
  private boolean isOnSegment(GeoPoint floatPoint, GeoPoint a1, GeoPoint b1) {
    double pX = floatPoint.latitude;
    double pY = floatPoint.longitude;
    double aX = a1.latitude;
    double aY = a1.longitude;
    double bX = b1.latitude;
    double bY = b1.longitude;
    boolean result = (aX - pX) * (bX - pX) + (aY - pY) * (bY - pY) <= 0;
    return result;
  }

  // Angle in degrees between the directions from center to p1 and to p2
  private double angleAt(GeoPoint center, GeoPoint p1, GeoPoint p2) {
    GeoPoint pc1p1 = new GeoPoint();
    GeoPoint pc2p2 = new GeoPoint();
    pc1p1.latitude = p1.latitude - center.latitude;
    pc1p1.longitude = p1.longitude - center.longitude;
    pc2p2.latitude = p2.latitude - center.latitude;
    pc2p2.longitude = p2.longitude - center.longitude;
    double cos = (pc1p1.latitude * pc2p2.latitude + pc1p1.longitude * pc2p2.longitude) / (pc1p1.length() * pc2p2.length());
    // acos keeps the result between 0 and 180 degrees; a cosine rounded just outside -1..1 gives
    // NaN.
    double a = Math.toDegrees(Math.acos(cos));
    return a;
  }

  // Point on line a-b at the distance of p from b, on the side away from a
  private GeoPoint computeFootPoint(GeoPoint p, GeoPoint a, GeoPoint b) {
    double x = p.latitude;
    double y = p.longitude;
    double ax = a.latitude;
    double ay = a.longitude;
    double bx = b.latitude;
    double by = b.longitude;
    GeoPoint point = new GeoPoint();
    double keyPoint1 = 0;
    double keyPoint2 = 0;
    double segmentPosition = 0;
    // Intersects the circle of this radius around b with the line y = m x + (ay - m ax), giving a
    // quadratic in latitude with coefficients A, B and C.
    double distance = Math.sqrt((x - bx) * (x - bx) + (y - by) * (y - by));

    // Slopes steeper than 10 take the vertical branch, which keeps b's latitude and steps along
    // longitude.
    if (!(Math.abs((ay - by) / (ax - bx)) > 10)) {
      segmentPosition = (ay - by) / (ax - bx);
      double A = segmentPosition * segmentPosition + 1;
      double B = 2 * segmentPosition * (ay - segmentPosition * ax - by) - 2 * bx;
      double C = bx * bx + (ay - segmentPosition * ax - by) * (ay - segmentPosition * ax - by) -
          distance * distance;
      if (!(B * B - 4 * A * C < 0)) {
        keyPoint1 = (-1 * B + Math.sqrt(B * B - 4 * A * C)) / (2 * A);
        keyPoint2 = segmentPosition * keyPoint1 + ay - segmentPosition * ax;

        double keyPoint3 = (-1 * B - Math.sqrt(B * B - 4 * A * C)) / (2 * A);
        double keyPoint4 = segmentPosition * keyPoint3 + ay - segmentPosition * ax;

        // Keeps the root on the far side of b from a. Example: a (0,0), b (1,1), p (1,2): distance
        // 1, A 2, B -4, C 1, roots 1.707 and 0.293; (1.707, 1.707) passes the test.
        boolean positive = (keyPoint1 - bx) * (bx - ax) + (keyPoint2 - by) * (by - ay) > 0;
        if (positive) {
          point.latitude = keyPoint1;
          point.longitude = keyPoint2;
        } else {
          point.latitude = keyPoint3;
          point.longitude = keyPoint4;
        }
      } else {
        // A negative discriminant sets both coordinates to Double.MAX_VALUE, which snapLocation
        // checks for.
        point.latitude = Double.MAX_VALUE;
        point.longitude = Double.MAX_VALUE;
      }
    } else {
      keyPoint1 = bx;
      keyPoint2 = by + distance;
      double keyPoint3 = by - distance;
      // The sign of the longitude step times (by - ay) decides which way to go.
      boolean positive = (bx - bx) * (bx - ax) + (keyPoint2 - by) * (by - ay) > 0;
      if (positive) {
        point.latitude = keyPoint1;
        point.longitude = keyPoint2;
      } else {
        point.latitude = keyPoint1;
        point.longitude = keyPoint3;
      }
    }

    return point;
  }

  // Point on line a-b at the distance of p from a, on the side towards b
  private GeoPoint computeFootPointAlt(GeoPoint p, GeoPoint a, GeoPoint b) {
    double x = p.latitude;
    double y = p.longitude;
    double ax = a.latitude;
    double ay = a.longitude;
    double bx = b.latitude;
    double by = b.longitude;
    GeoPoint point = new GeoPoint();
    double keyPoint1 = 0;
    double keyPoint2 = 0;
    double segmentPosition = 0;
    // Same circle and line intersection as computeFootPoint, but centred on a, with the root
    // chosen on b's side of a.
    double distance = Math.sqrt((x - ax) * (x - ax) + (y - ay) * (y - ay));
    // Here the vertical branch starts only above slope 200.
    if (!(Math.abs((ay - by) / (ax - bx)) > 200)) {
      segmentPosition = (ay - by) / (ax - bx);
      double A = segmentPosition * segmentPosition + 1;
      double B = 2 * segmentPosition * (ay - segmentPosition * ax - ay) - 2 * ax;
      double C = ax * ax + (ay - segmentPosition * ax - ay) * (ay - segmentPosition * ax - ay) -
          distance * distance;

      if (!(B * B - 4 * A * C < 0)) {
        keyPoint1 = (-1 * B + Math.sqrt(B * B - 4 * A * C)) / (2 * A);
        keyPoint2 = segmentPosition * keyPoint1 + by - segmentPosition * bx;

        double keyPoint3 = (-1 * B - Math.sqrt(B * B - 4 * A * C)) / (2 * A);
        double keyPoint4 = segmentPosition * keyPoint3 + by - segmentPosition * bx;

        // Example: a (0,0), b (2,2), p (1,0): distance 1, A 2, B 0, C -1, roots about ±0.707;
        // (0.707, 0.707) lies towards b. The result passes beyond b when p is farther from a than
        // b is.
        boolean positive = (keyPoint1 - ax) * (bx - ax) + (keyPoint2 - ay) * (by - ay) > 0;
        if (positive) {
          point.latitude = keyPoint1;
          point.longitude = keyPoint2;
        } else {
          point.latitude = keyPoint3;
          point.longitude = keyPoint4;
        }
      } else {
        // This MAX_VALUE pair sends snapLocation to projectOntoLine.
        point.latitude = Double.MAX_VALUE;
        point.longitude = Double.MAX_VALUE;
      }
    } else {
      keyPoint1 = ax;
      keyPoint2 = ay + distance;
      double keyPoint3 = ay - distance;
      boolean positive = (keyPoint1 - ax) * (bx - ax) + (keyPoint2 - ay) * (by - ay) > 0;
      if (positive) {
        point.latitude = keyPoint1;
        point.longitude = keyPoint2;
      } else {
        point.latitude = keyPoint1;
        point.longitude = keyPoint3;
      }
    }

    return point;
  }

  /**
   * True when the track point's perpendicular foot lands within the start edge, the end edge or
   * any route segment, checked in that order; boundary points always pass, and a route below two
   * points always fails.
   */
  private boolean crossesPath(TrackPoint currentLocation, ArrayList<GeoPoint> path) {
    GeoPoint location = new GeoPoint();
    location.latitude = currentLocation.latitude;
    location.longitude = currentLocation.longitude;
    boolean onSegmentMark = false;
    if (path.size() >= 2) {
      GeoPoint start = path.get(0);
      GeoPoint end = path.get(path.size() - 1);

      // Same edge-id checks as distanceFromTrack; Integer.MAX_VALUE skips them.
      if (start.edgeStartId != Integer.MAX_VALUE && start.edgeEndId != Integer.MAX_VALUE) {
        GeoPoint node1 = pointsByBuilding.get(currentFloor).get(start.edgeStartId);
        GeoPoint node2 = pointsByBuilding.get(currentFloor).get(start.edgeEndId);
        GeoPoint projectPoint = projectOntoLine(location, node1, node2);
        onSegmentMark = isOnSegment(projectPoint, node1, node2);
        if (onSegmentMark) {
          return onSegmentMark;
        }
      }

      if (end.edgeStartId != Integer.MAX_VALUE && end.edgeEndId != Integer.MAX_VALUE) {
        GeoPoint node1 = pointsByBuilding.get(currentFloor).get(end.edgeStartId);
        GeoPoint node2 = pointsByBuilding.get(currentFloor).get(end.edgeEndId);
        GeoPoint projectPoint = projectOntoLine(location, node1, node2);
        onSegmentMark = isOnSegment(projectPoint, node1, node2);
        if (onSegmentMark) {
          return onSegmentMark;
        }
      }

      for (int i = 0; i < path.size() - 1; i++) {
        GeoPoint node1 = path.get(i);
        GeoPoint node2 = path.get(i + 1);
        GeoPoint projectPoint = projectOntoLine(location, node1, node2);
        boolean onSegment = isOnSegment(projectPoint, node1, node2);
        if (onSegment) {
          onSegmentMark = true;
          break;
        }
      }
      if (currentLocation.isBoundary) {
        onSegmentMark = true;
      }
    }
    return onSegmentMark;
  }


  /**
   * Collects edges whose perpendicular foot lies on the edge near the location and assigns
   * probabilities; when no edge is at least as near as the nearest node, it replaces them with
   * that node, moves the location there and updates lastTrack and the history itself.
   */
  private HashMap<String, MatchCandidate> findCandidates(BDLocation current) {
    HashMap<String, MatchCandidate> candidates = new HashMap<String, MatchCandidate>();
    double currentLatitude = current.getLatitude();
    double currentLongitude = current.getLongitude();
    GeoPoint point = new GeoPoint();
    point.latitude = currentLatitude;
    point.longitude = currentLongitude;
    HashMap<Integer,Vector<Integer>> currentGraph = adjacencyByBuilding.get(currentFloor);
    if (currentGraph != null) {
      // Each undirected edge appears under both of its ends; the "small_big" key lets it be tested
      // once. Example: edge 2-5 is seen under 2 and under 5, both times as "2_5".
      HashMap<String, Integer> td = new HashMap<String, Integer>();
      Iterator<Entry<Integer, Vector<Integer>>> it = currentGraph.entrySet().iterator();
      while (it.hasNext()) {
        Entry<Integer, Vector<Integer>> entry = it.next();
        int Anode = entry.getKey();
        GeoPoint A = pointsByBuilding.get(currentFloor).get(Anode);
        Vector<Integer> nextNodes = entry.getValue();
        for (int i = 0; i < nextNodes.size(); i++) {
          int Bnode = nextNodes.get(i);
          int smallPointId = 0;
          int bigPointId = 0;
          if (Anode <= Bnode) {
            smallPointId = Anode;
          } else {
            smallPointId = Bnode;
          }
          if (Anode >= Bnode) {
            bigPointId = Anode;
          } else {
            bigPointId = Bnode;
          }
          String idCombine = String.valueOf(smallPointId) + "_" + String.valueOf(bigPointId);
          if (!td.containsKey(idCombine)) {
            td.put(idCombine, 1);
            GeoPoint B = pointsByBuilding.get(currentFloor).get(Bnode);
              GeoPoint foot = projectOntoLine(point, A, B);
              boolean onSegment = isOnSegment(foot, A, B);
              // A foot outside the segment gives no candidate, so a location past an edge's end is
              // not matched to that edge.
              if (onSegment) {
                MatchCandidate candidate = new MatchCandidate();
                candidate.foot = foot;
                candidate.distance = point.distanceTo(foot);
                candidate.edgeStart = A;
                candidate.edgeEnd = B;
                // Only feet whose distance from the fix is below 0.0002 become candidates.
                if (candidate.distance < 0.0002) {
                  candidates.put(idCombine, candidate);
                }
              }
          }
        }
      }
    }

    if (candidates.size() > 0) {
      double sum = 0;
      Iterator<Entry<String, MatchCandidate>> probiter = candidates.entrySet().iterator();
      while (probiter.hasNext()) {
        Entry<String, MatchCandidate> entry = probiter.next();
        MatchCandidate candidate = entry.getValue();
        // Sum of the inverse-distance weights, used to normalise them below.
        sum = sum + 1 / (candidate.distance + 0.000001);
      }

      ArrayList<String> omits = new ArrayList<String>();
      Iterator<Entry<String, MatchCandidate>> setiter = candidates.entrySet().iterator();
      while (setiter.hasNext()) {
        Entry<String, MatchCandidate> entry = setiter.next();
        MatchCandidate candidate = entry.getValue();
        String key = entry.getKey();
        double probb = 0;

        if (candidates.size() != 1) {
          // Each candidate gets an inverse-distance weight, normalised over all candidates; the
          // 0.000001 keeps a zero distance finite. Example: distances of 0.0001 and 0.0003 give
          // weights near 9901 and 3322, so the probabilities are about 0.75 and 0.25. Candidates
          // dropped below 0.1 are not renormalised, so the kept probabilities can sum to under 1.
          probb = 1 / (candidate.distance + 0.000001) / sum;
        } else {
          // A lone candidate always gets probability 1, whatever its distance.
          probb = 1;
        }
        candidate.probability = probb;
        if (candidate.probability < 0.1) {
          omits.add(key);
        }
      }

      // Removal waits until after the loop, since removing during the entry-set iteration would
      // throw ConcurrentModificationException.
      for (int z = 0; z < omits.size(); z++) {
        String key = omits.get(z);
        candidates.remove(key);
      }
    }

    // size() is never negative, so this block runs on every call, even with no candidates.
    if (candidates.size() >= 0) {
      boolean far = true;
      GeoPoint nearestNode = null;
      // Only nodes inside a box of 0.0005 in latitude and longitude around the location are
      // considered; if none is, nearestDis stays 999999.
      double nearestDis = 999999.0;
      int nearestId = 0;

      HashMap<Integer,GeoPoint> currentPoints = pointsByBuilding.get(currentFloor);
      Iterator<Entry<Integer,GeoPoint>> it = currentPoints.entrySet().iterator();
      while (it.hasNext()) {
        Entry<Integer,GeoPoint> entry = it.next();
        int currentNodeId = entry.getKey();
        GeoPoint currentNode = entry.getValue();
        double xDif = Math.abs(currentNode.latitude - point.latitude);
        double yDif = Math.abs(currentNode.longitude - point.longitude);
        if (!(xDif > 0.0005) && !(yDif > 0.0005)) {
          double dis = currentNode.distanceTo(point);
          if (nearestDis > dis) {
            nearestDis = dis;
            nearestNode = currentNode;
            nearestId = currentNodeId;
          }
        }
      }

      Iterator<Entry<String, MatchCandidate>> setiter = candidates.entrySet().iterator();
      while (setiter.hasNext()) {
        Entry<String, MatchCandidate> entry = setiter.next();
        MatchCandidate candidate = entry.getValue();
        // One candidate at least as near as the nearest node keeps the edge candidates; with no
        // candidates far stays true.
        if (candidate.distance <= nearestDis) {
          far = false;
        }
      }
      // no road segment is closer than the nearest node: snap to that node
      if (far) {
        candidates.clear();
        // The lowest-id neighbour serves as the edge's other end; a node without links returns the
        // empty map and the location stays where it is.
        Vector<Integer> nearestNodeLinks = adjacencyByBuilding.get(currentFloor).get(nearestId);
        int leadingNodeId = 0;
        if (nearestNodeLinks != null) {
          leadingNodeId = nearestNodeLinks.get(0);
        } else {
          return candidates;
        }

        MatchCandidate nearestCandidate = new MatchCandidate();
        nearestCandidate.foot = nearestNode;
        nearestCandidate.distance = 0;
        nearestCandidate.edgeStart = pointsByBuilding.get(currentFloor).get(nearestId);
        nearestCandidate.edgeEnd = pointsByBuilding.get(currentFloor).get(leadingNodeId);
        // This key puts the nearest id first, so it need not follow the small_big order.
        String idCombine = String.valueOf(nearestId) + "_" + String.valueOf(leadingNodeId);
        candidates.put(idCombine, nearestCandidate);

        // Moves the location to the node, keeps the raw position in lastTrack, and sets
        // floorLocked so processLocation returns without further snapping.
        lastTrack.latitude = current.getLatitude();
        lastTrack.longitude = current.getLongitude();
        current.setLatitude(nearestNode.latitude);
        current.setLongitude(nearestNode.longitude);
        current.setNetworkLocationType("wf2");
        floorLocked = true;
        // Segment from the neighbour to the node; with isSnapped false, dr locations are projected
        // onto its line.
        lastTrack.segmentStart = new GeoPoint();
        lastTrack.segmentStart.latitude = nearestCandidate.edgeEnd.latitude;
        lastTrack.segmentStart.longitude = nearestCandidate.edgeEnd.longitude;
        lastTrack.segmentEnd = new GeoPoint();
        lastTrack.segmentEnd.latitude = nearestNode.latitude;
        lastTrack.segmentEnd.longitude = nearestNode.longitude;
        lastTrack.snappedLatitude = nearestNode.latitude;
        lastTrack.snappedLongitude = nearestNode.longitude;
        lastTrack.setCandidates(candidates);
        lastTrack.isBoundary = true;
        lastTrack.isSnapped = false;

        // History not yet full: store this point and stop.
        if (!trackHistory.isFull()) {
          trackHistory.add(lastTrack);
          return candidates;
        }

        // When the newest stored point's edge touches the node, the walk turns onto the node's
        // onward edge. Example: stored edge 4-7 and nearest node 7 with neighbours [4, 9] give
        // newBoundaryNodeId 4 and segmentEnd at node 9.
        TrackPoint lastSnappedLoc = trackHistory.points.getLast();
        if (lastSnappedLoc.segmentEnd != null) {
          if (lastSnappedLoc.segmentEnd.edgeStartId == nearestId || lastSnappedLoc.segmentEnd.edgeEndId == nearestId) {
            nearestCandidate.edgeStart = pointsByBuilding.get(currentFloor).get(nearestId);
            lastTrack.isSnapped = true;
            int newBoundaryNodeId = 0;
            if (lastSnappedLoc.segmentEnd.edgeStartId == nearestId) {
              newBoundaryNodeId = lastSnappedLoc.segmentEnd.edgeEndId;
            }
            if (lastSnappedLoc.segmentEnd.edgeEndId == nearestId) {
              newBoundaryNodeId = lastSnappedLoc.segmentEnd.edgeStartId;
            }

            // The candidate object already in the map is updated in place.
            nearestCandidate.edgeEnd = pointsByBuilding.get(currentFloor).get(newBoundaryNodeId);

            Vector<Integer> newBoundaryLinks = adjacencyByBuilding.get(currentFloor).get(nearestId);
            GeoPoint newBoundaryGeoPoint = new GeoPoint();
            // Only a node with exactly two neighbours gets an onward point.
            if (newBoundaryLinks.size() == 2) {
              if (newBoundaryLinks.get(0) == newBoundaryNodeId) {
                newBoundaryGeoPoint.latitude = pointsByBuilding.get(currentFloor).
                    get(newBoundaryLinks.get(1)).latitude;
                newBoundaryGeoPoint.longitude = pointsByBuilding.get(currentFloor).
                    get(newBoundaryLinks.get(1)).longitude;
              } else {
                newBoundaryGeoPoint.latitude = pointsByBuilding.get(currentFloor).
                    get(newBoundaryLinks.get(0)).latitude;
                newBoundaryGeoPoint.longitude = pointsByBuilding.get(currentFloor).
                    get(newBoundaryLinks.get(0)).longitude;
              }
            }
            lastTrack.segmentEnd = newBoundaryGeoPoint;
            lastTrack.segmentStart = nearestNode;
            // Integer.MAX_VALUE in edgeStartId makes the dr path skip the edge-continuation step.
            lastTrack.segmentEnd.edgeStartId = Integer.MAX_VALUE;
            lastTrack.isBoundary = true;
          }
        }

        // Dropping one before adding keeps the history at three points.
        trackHistory.removeOldest();
        trackHistory.add(lastTrack);

      }
    }
    return candidates;
  }

  // True when the location lies inside one of the polygons of the current floor
  boolean isEnclosed(BDLocation current) {

    // Angle-sum test: the angles the location subtends between consecutive vertices, plus the
    // closing pair, add up to about 360 degrees inside. Example: at a square's centre four
    // 90-degree angles give 360; a sum within 0.1 degree of it counts as inside.
    boolean inside = false;
    ArrayList<ArrayList<Integer>> openWays = openPathsByBuilding.get(currentFloor);
    ArrayList<ArrayList<Integer>> closedWays = closedPathsByBuilding.get(currentFloor);
    GeoPoint point = new GeoPoint();
    point.latitude = current.getLatitude();
    point.longitude = current.getLongitude();

    // Open ways are closed by the first-last pair here too, so both kinds are tested alike; a
    // floor with no ways gives false.
    for (int a = 0; openWays != null &&  a < openWays.size(); a++) {
      double aa = 0;
      ArrayList<Integer> polygon = openWays.get(a);
      for (int b = 0; b < polygon.size() - 1; b++) {
        GeoPoint A = pointsByBuilding.get(currentFloor).get(polygon.get(b));
        GeoPoint B = pointsByBuilding.get(currentFloor).get(polygon.get(b + 1));
        aa = aa + angleAt(point, A, B);
      }
      GeoPoint C = pointsByBuilding.get(currentFloor).get(polygon.get(0));
      GeoPoint D = pointsByBuilding.get(currentFloor).get(polygon.get(polygon.size() - 1));
      aa = aa + angleAt(point, C, D);
      if (Math.abs(aa - 360) < 0.1) {
        inside = true;
        break;
      }
    }

    if (!inside) {
      for (int a = 0; closedWays != null && a < closedWays.size(); a++) {
        double aa = 0;
        ArrayList<Integer> polygon = closedWays.get(a);
        for (int b = 0; b < polygon.size() - 1; b++) {
          GeoPoint A = pointsByBuilding.get(currentFloor).get(polygon.get(b));
          GeoPoint B = pointsByBuilding.get(currentFloor).get(polygon.get(b + 1));
          aa = aa + angleAt(point, A, B);
        }
        GeoPoint C = pointsByBuilding.get(currentFloor).get(polygon.get(0));
        GeoPoint D = pointsByBuilding.get(currentFloor).get(polygon.get(polygon.size() - 1));
        aa = aa + angleAt(point, C, D);
        if (Math.abs(aa - 360) < 0.1) {
          return true;
        }
      }
    }
    return inside;
  }
}
