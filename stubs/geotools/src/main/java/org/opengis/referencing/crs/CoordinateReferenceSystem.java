// Stand-in for org.opengis.referencing.crs.CoordinateReferenceSystem: a coordinate reference system as CRS.decode makes it.
package org.opengis.referencing.crs;

/**
 * GeoAPI's getName gives an identifier such as WGS 84, not the code.
 */
public interface CoordinateReferenceSystem {
    /** the code it was decoded from, e.g. EPSG:4326 */
    String getName();
}
