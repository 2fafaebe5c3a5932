/*
 * Pairs each material state code (1 to 4) with a Chinese description, and resolves a code back to
 * its description for display.
 */
package com.valdanix.xiaoshan.mwms.api.enums;

public enum MaterialTypeEnum {

    USING(1, "使用中"),
    PART_RETURN(2, "部分归还"),
    STOCK(3, "库存中"),
    CONSUME(4, "已消耗");

    public Integer getType() {
        return this.type;
    }

    private Integer type;
    private String desc;

    public String getDesc() {
        return this.desc;
    }

    MaterialTypeEnum(Integer type, String desc){
        this.desc = desc;
        this.type = type;
    }

    /**
     * Walks the constants in declaration order and returns the first matching description, or an
     * empty string, not null, when type is null or no constant matches.
     */
    public static String getDescByType(Integer type) {
        if(type != null) {
            MaterialTypeEnum[] enums = values();
            int length = enums.length;

            for (int i = 0; i < length; ++i) {
                MaterialTypeEnum item = enums[i];
                if (item.getType() == type) {
                    return item.getDesc();
                }
            }
        }

        return "";
    }

}
