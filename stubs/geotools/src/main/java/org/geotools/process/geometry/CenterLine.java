// Stand-in for org.geotools.process.geometry.CenterLine: the centre line of a polygon computed with JTS, as the longest path
// through the Voronoi edges of its boundary points that lie inside it.
package org.geotools.process.geometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

import org.locationtech.jts.densify.Densifier;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.geom.prep.PreparedGeometry;
import org.locationtech.jts.geom.prep.PreparedGeometryFactory;
import org.locationtech.jts.triangulate.VoronoiDiagramBuilder;

public final class CenterLine {
    /** boundary points are spaced between these fractions of the perimeter, whatever the tolerance asks */
    private static final double MIN_STEP_OF_PERIMETER = 1.0 / 2000;
    private static final double MAX_STEP_OF_PERIMETER = 1.0 / 50;

    private CenterLine() {
    }

    /**
     * Answers a LineString for a single polygon, else a MultiLineString with one line per polygon part.
     * The tolerance is the spacing of the boundary points, in the units of the geometry (kept between 1/2000 and 1/50 of the perimeter).
     */
    public static Geometry getCenterLine(Geometry geometry, double tolerance) {
        GeometryFactory factory = geometry.getFactory();
        List<LineString> lines = new ArrayList<>();
        for (int i = 0; i < geometry.getNumGeometries(); i++) {
            Geometry part = geometry.getGeometryN(i);
            if (part instanceof Polygon && !part.isEmpty()) {
                LineString line = centerOf((Polygon) part, tolerance, factory);
                if (line != null) {
                    lines.add(line);
                }
            }
        }
        if (lines.size() == 1) {
            return lines.get(0);
        }
        return factory.createMultiLineString(lines.toArray(new LineString[0]));
    }

    private static LineString centerOf(Polygon polygon, double tolerance, GeometryFactory factory) {
        double perimeter = polygon.getLength();
        double step = Math.min(Math.max(tolerance, perimeter * MIN_STEP_OF_PERIMETER), perimeter * MAX_STEP_OF_PERIMETER);
        Geometry dense = Densifier.densify(polygon, step);
        VoronoiDiagramBuilder builder = new VoronoiDiagramBuilder();
        builder.setSites(dense);
        // the cells unclipped: clipping them by overlay throws TopologyException on symmetric shapes (a square), and the edges are kept by containment below
        Geometry cells = builder.getSubdivision().getVoronoiDiagram(factory);
        PreparedGeometry inside = PreparedGeometryFactory.prepare(polygon);

        Map<Coordinate, Map<Coordinate, Double>> graph = new HashMap<>();
        for (int i = 0; i < cells.getNumGeometries(); i++) {
            Coordinate[] ring = ((Polygon) cells.getGeometryN(i)).getExteriorRing().getCoordinates();
            for (int j = 0; j + 1 < ring.length; j++) {
                Coordinate a = new Coordinate(ring[j].x, ring[j].y);
                Coordinate b = new Coordinate(ring[j + 1].x, ring[j + 1].y);
                if (a.equals2D(b) || graph.containsKey(a) && graph.get(a).containsKey(b)) {
                    continue;
                }
                if (inside.containsProperly(factory.createLineString(new Coordinate[]{a, b}))) {
                    double length = a.distance(b);
                    graph.computeIfAbsent(a, k -> new HashMap<>()).put(b, length);
                    graph.computeIfAbsent(b, k -> new HashMap<>()).put(a, length);
                }
            }
        }
        if (graph.isEmpty()) {
            return null;
        }
        Coordinate start = largestComponentNode(graph);
        Coordinate far = farthest(graph, start, null);
        List<Coordinate> path = new ArrayList<>();
        farthest(graph, far, path);
        return path.size() < 2 ? null : factory.createLineString(path.toArray(new Coordinate[0]));
    }

    /** a node of the connected part with the greatest total edge length */
    private static Coordinate largestComponentNode(Map<Coordinate, Map<Coordinate, Double>> graph) {
        Set<Coordinate> seen = new HashSet<>();
        Coordinate best = null;
        double bestLength = -1;
        for (Coordinate node : graph.keySet()) {
            if (!seen.add(node)) {
                continue;
            }
            double length = 0;
            List<Coordinate> stack = new ArrayList<>(Collections.singletonList(node));
            while (!stack.isEmpty()) {
                Coordinate c = stack.remove(stack.size() - 1);
                for (Map.Entry<Coordinate, Double> e : graph.get(c).entrySet()) {
                    length += e.getValue();
                    if (seen.add(e.getKey())) {
                        stack.add(e.getKey());
                    }
                }
            }
            if (length > bestLength) {
                bestLength = length;
                best = node;
            }
        }
        return best;
    }

    /** the node farthest from start along the edges; when path is given, fills it with the way there */
    private static Coordinate farthest(Map<Coordinate, Map<Coordinate, Double>> graph, Coordinate start, List<Coordinate> path) {
        Map<Coordinate, Double> distance = new HashMap<>();
        Map<Coordinate, Coordinate> previous = new HashMap<>();
        PriorityQueue<Object[]> queue = new PriorityQueue<>((x, y) -> Double.compare((Double) x[1], (Double) y[1]));
        distance.put(start, 0d);
        queue.add(new Object[]{start, 0d});
        Coordinate far = start;
        while (!queue.isEmpty()) {
            Object[] head = queue.poll();
            Coordinate c = (Coordinate) head[0];
            double d = (Double) head[1];
            if (d > distance.get(c)) {
                continue;
            }
            if (d > distance.get(far)) {
                far = c;
            }
            for (Map.Entry<Coordinate, Double> e : graph.get(c).entrySet()) {
                double next = d + e.getValue();
                Double known = distance.get(e.getKey());
                if (known == null || next < known) {
                    distance.put(e.getKey(), next);
                    previous.put(e.getKey(), c);
                    queue.add(new Object[]{e.getKey(), next});
                }
            }
        }
        if (path != null) {
            for (Coordinate c = far; c != null; c = previous.get(c)) {
                path.add(c);
            }
        }
        return far;
    }
}
