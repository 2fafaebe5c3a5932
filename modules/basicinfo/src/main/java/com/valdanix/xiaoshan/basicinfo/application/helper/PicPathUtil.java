/*
 * Builds a path string by chaining path(code) with one PathType step, all appending to one shared
 * builder that finish returns. Once table, field and abst have been called five times in total,
 * later calls append nothing.
 */
package com.valdanix.xiaoshan.basicinfo.application.helper;

public class PicPathUtil {
    public static final String SLASH = "/";
    public static final String COLON = "::";
    /**
     * Remaining number of segments that may still be appended to the path.
     */
    private int limit = 5;
    private PathType type = new PathType();
    private StringBuilder builder = new StringBuilder();

    public PathType path(String code) {
        if (this.limit > 0) {
            builder.append(code);
        }
        return type;
    }

    /**
     * Does not clear the builder, so repeated calls return the same text plus anything appended
     * since.
     */
    public String finish() {
        return builder.toString();
    }

    public class PathType {

        /**
         * For example, path("a").table(7L) appends "a" then "::7/", giving "a::7/".
         */
        public PicPathUtil table(Long id) {
            if (limit > 0) {
                builder.append(COLON).append(id).append(SLASH);
            }
            // Decrements even when nothing was appended, so limit keeps falling below zero.
            limit--;
            return PicPathUtil.this;
        }

        public PicPathUtil field() {
            if (limit > 0) {
                builder.append(SLASH);
            }
            limit--;
            return PicPathUtil.this;
        }

        public PicPathUtil abst() {
            if (limit > 0) {
                builder.append(SLASH);
            }
            limit--;
            return PicPathUtil.this;
        }

        /**
         * Returns the outer builder without appending or using up limit.
         */
        public PicPathUtil custom() {
            return PicPathUtil.this;
        }
    }
}
