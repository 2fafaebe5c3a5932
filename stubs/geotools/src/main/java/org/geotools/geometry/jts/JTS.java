// Stand-in for org.geotools.geometry.jts.JTS: transforms a JTS coordinate with a MathTransform.
package org.geotools.geometry.jts;

import org.locationtech.jts.geom.Coordinate;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.TransformException;

public final class JTS {
    private JTS() {
    }

    /** writes the transformed position into dest (a new coordinate when dest is null) and answers it */
    public static Coordinate transform(Coordinate source, Coordinate dest, MathTransform transform) throws TransformException {
        double[] out = transform.transform(source.x, source.y);
        if (dest == null) {
            dest = new Coordinate();
        }
        // Only x, y written; GeoTools also writes z.
        dest.x = out[0];
        dest.y = out[1];
        return dest;
    }
}
