/*
 * Maps upper-case file-type names to PictureType values, so a picture can be given its type from a
 * name string. The name lookup returns null when the name is empty or unknown.
 */
package com.valdanix.xiaoshan.river.api.enums;

import com.deepoove.poi.data.PictureType;

import org.apache.commons.lang3.StringUtils;

public enum PicTypeEnum {

    EMF("EMF", PictureType.EMF),
    WMF("WMF", PictureType.WMF),
    PICT("PICT", PictureType.PICT),
    JPEG("JPEG", PictureType.JPEG),
    /**
     * JPG is an alias: both "JPG" and "JPEG" resolve to PictureType.JPEG.
     */
    JPG("JPG", PictureType.JPEG),
    PNG("PNG", PictureType.PNG),
    DIB("DIB", PictureType.DIB),
    GIF("GIF", PictureType.GIF),
    TIFF("TIFF", PictureType.TIFF),
    EPS("EPS", PictureType.EPS),
    BMP("BMP", PictureType.BMP),
    WPG("WPG", PictureType.WPG),
    SVG("SVG", PictureType.SVG);

    private String name;
    private PictureType type;

    PicTypeEnum(String name, PictureType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public PictureType getType() {
        return type;
    }

    /**
     * Returns null at once for null or "" via StringUtils.isEmpty; otherwise it compares
     * case-sensitively, so "png" returns null and only "PNG" gives PictureType.PNG.
     */
    public static PictureType getTypeByName(String name) {
        if (!StringUtils.isEmpty(name)) {
            for (PicTypeEnum pt: PicTypeEnum.values()) {
                if (pt.getName().equals(name)) {
                    return pt.getType();
                }
            }
        }
        return null;
    }
}
