/*
 * Pairs each stock-check period code (1 to 4) with a Chinese description, and resolves a code back
 * to its description.
 */
package com.valdanix.xiaoshan.mwms.api.enums;

public enum CheckTypeEnum {
    MONTH(1, "月盘点"),
    SEASON(2, "季盘点"),
    YEAR(3, "年盘点"),
    OTHER(4, "其他盘点");

    public Integer getType() {
        return this.type;
    }

    private Integer type;
    private String desc;

    public String getDesc() {
        return this.desc;
    }

    CheckTypeEnum(Integer type, String desc){
        this.desc = desc;
        this.type = type;
    }

    /**
     * Returns the description of the first constant whose code matches, or an empty string, not
     * null, when type is null or nothing matches.
     */
    public static String getDescByType(Integer type) {
        if(type != null) {
            CheckTypeEnum[] enums = values();
            int length = enums.length;

            for (int i = 0; i < length; ++i) {
                CheckTypeEnum item = enums[i];
                if (item.getType() == type) {
                    return item.getDesc();
                }
            }
        }

        return "";
    }

}
