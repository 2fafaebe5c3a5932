/*
 * Lists water-quality monitoring items, each pairing a code string with a display name; each
 * constant's code equals its own constant name, so name() and getCode() agree unless the setters
 * change it.
 */
package com.valdanix.xiaoshan.waterenv.api.enums;

/**
 * 监测项编号
 */
public enum MonitorItemCodeEnum {

    WQ_FS_PH("WQ_FS_PH", "PH"),
    WQ_FS_ZD("WQ_FS_ZD", "浊度"),
    WQ_FS_TEMP("WQ_FS_TEMP", "温度"),
    WQ_FS_DDL("WQ_FS_DDL", "电导率"),
    WQ_FS_RJY("WQ_FS_RJY", "溶解氧"),
    WQ_FS_COD("WQ_FS_COD", "COD"),
    WQ_FS_ND("WQ_FS_ND", "氨氮"),
    WQ_FS_ZL("WQ_FS_ZL", "总磷"),
    WQ_FS_PER("WQ_FS_PER", "高锰酸盐");

    private String code;
    private String name;

    MonitorItemCodeEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    /**
     * Enum constants are single shared instances, so this changes the code seen by every user of
     * the constant in the running program.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
