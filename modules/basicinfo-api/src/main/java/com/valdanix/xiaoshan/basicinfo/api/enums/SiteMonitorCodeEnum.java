/*
 * Lists water-quality monitor items, each as a short code, a display name and a group flag of 0 or
 * 1. The same codes appear in both groups, so the group is needed to tell them apart.
 */
package com.valdanix.xiaoshan.basicinfo.api.enums;

public enum SiteMonitorCodeEnum {
    WQ_PH("ph", "ph",0),
    WQ_ZD("zd", "浊度",0),
    WQ_TEMP("temp", "温度",0),
    WQ_DDL("ddl", "电导率",0),
    WQ_RJY("rjy", "溶解氧",0),
    WQ_COD("cod", "COD",0),
    WQ_ND("nd", "氨氮",0),
    WQ_ZL("zl", "总磷",0),
    WQ_ORP("orp", "氧化还原电位",0),
    WQ_LLZ("llz", "蓝绿藻",0),
    WQ_TMD("tmd", "透明度",0),
    WQ_FS_PH("ph", "PH",1),
    WQ_FS_ZD("zd", "浊度",1),
    WQ_FS_TEMP("temp", "温度",1),
    WQ_FS_DDL("ddl", "电导率",1),
    WQ_FS_RJY("rjy", "溶解氧",1),
    WQ_FS_COD("cod", "COD",1),
    WQ_FS_ND("nd", "氨氮",1),
    WQ_FS_ZL("zl", "总磷",1),
    WQ_FS_PER("per", "高锰酸盐",1);

    private String code;
    private String name;
    private Integer type;

    SiteMonitorCodeEnum(String code, String name, Integer type){
        this.code = code;
        this.name = name;
        this.type = type;
    }

    /**
     * Scans every constant without breaking and keeps the last one whose code matches in group 0.
     * Group 0 codes are distinct, so at most one can match. "ph" gives WQ_PH, not WQ_FS_PH, and
     * "per", which exists only in group 1, gives null.
     */
    public static SiteMonitorCodeEnum getAutoMonitorCodeEnumByCode(String code) {
        SiteMonitorCodeEnum dataTypeEnum = null;
        for (SiteMonitorCodeEnum enums : SiteMonitorCodeEnum.values()) {
            if (enums.getCode().equals(code) && enums.getType().equals(0)) {
                dataTypeEnum = enums;
            }
        }
        return dataTypeEnum;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public Integer getType() {
        return type;
    }
}
