// Stand-in for org.geotools.referencing.CRS: decodes EPSG codes and finds transforms, handing the work on to proj4j.
package org.geotools.referencing;

import org.locationtech.proj4j.BasicCoordinateTransform;
import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.ProjCoordinate;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.TransformException;

public final class CRS {
    private static final CRSFactory FACTORY = new CRSFactory();

    private CRS() {
    }

    /** Positions use the axis order EPSG gives the code: latitude first for geographic systems, northing first for the CGCS2000 Gauss-Kruger zones (EPSG:4491-4554). */
    public static CoordinateReferenceSystem decode(String code) throws FactoryException {
        try {
            org.locationtech.proj4j.CoordinateReferenceSystem crs = FACTORY.createFromName(code);
            // Only geographic codes and EPSG:4491-4554 come out northing first here, unlike
            // GeoTools, whose decode by default follows the EPSG axis order of any code.
            boolean northFirst = crs.getProjection().isGeographic() || isGaussKruger(code);
            return new Crs(code, crs, northFirst);
        } catch (RuntimeException e) {
            throw new FactoryException("unknown coordinate reference system " + code, e);
        }
    }

    /**
     * This stub ignores lenient; in GeoTools, true lets the transform be built without datum shift
     * parameters instead of throwing.
     */
    public static MathTransform findMathTransform(CoordinateReferenceSystem source, CoordinateReferenceSystem target, boolean lenient) {
        Crs from = (Crs) source;
        Crs to = (Crs) target;
        BasicCoordinateTransform transform = new BasicCoordinateTransform(from.crs, to.crs);
        return (first, second) -> {
            ProjCoordinate in = from.northFirst ? new ProjCoordinate(second, first) : new ProjCoordinate(first, second);
            ProjCoordinate out = new ProjCoordinate();
            try {
                transform.transform(in, out);
            } catch (RuntimeException e) {
                throw new TransformException("cannot transform " + first + "," + second, e);
            }
            return to.northFirst ? new double[]{out.y, out.x} : new double[]{out.x, out.y};
        };
    }

    private static boolean isGaussKruger(String code) {
        String number = code.substring(code.indexOf(':') + 1);
        try {
            int n = Integer.parseInt(number);
            return n >= 4491 && n <= 4554;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static final class Crs implements CoordinateReferenceSystem {
        private final String name;
        private final org.locationtech.proj4j.CoordinateReferenceSystem crs;
        private final boolean northFirst;

        Crs(String name, org.locationtech.proj4j.CoordinateReferenceSystem crs, boolean northFirst) {
            this.name = name;
            this.crs = crs;
            this.northFirst = northFirst;
        }

        @Override
        public String getName() {
            return name;
        }
    }
}
