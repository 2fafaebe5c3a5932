/*
 * Maps the numeric record-type codes 1 to 8 to their Chinese descriptions and offers a static
 * lookup from code to description.
 */
package com.valdanix.xiaoshan.mwms.api.enums;

public enum  WmsTypeEnum {
    USE(1,"使用"),
    MAINTENANCE(2,"维保"),
    LOSE( 3, "丢失"),
    SCRAP(4,"报废"),
    OTHER(5,"其他"),
    RETURN( 6,"归还"),
    STOCK(7,"入库"),
    MIGRATE(8,"迁移");

    private Integer type;
    private String desc;

    WmsTypeEnum(Integer type,String desc) {
        this.desc=desc;
        this.type = type;
    }

    public Integer getType() { return type; }

    public String getDesc() { return desc; }

    /**
     * Scans the constants in declaration order and returns the first matching description. A null
     * or unmatched code gives an empty string rather than null.
     */
    public static String getDescByType(Integer type){
        if (type != null) {
            for (WmsTypeEnum em : WmsTypeEnum.values()) {
                if (em.getType() == type) {
                    return em.getDesc();
                }
            }
        }
        return "";
    }

}
