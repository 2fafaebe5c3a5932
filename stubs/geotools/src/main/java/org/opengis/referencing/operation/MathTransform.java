// Stand-in for org.opengis.referencing.operation.MathTransform: turns one position into another, in the axis order of the two systems.
package org.opengis.referencing.operation;

/**
 * GeoAPI's transform takes a DirectPosition or coordinate arrays, not two doubles.
 */
public interface MathTransform {
    /** answers {first, second} axis values in the target system */
    double[] transform(double first, double second) throws TransformException;
}
