/*
 * Pairs each data-authority code with its display name for river and park data; ProjectTypeEnum
 * copies these codes into its dataCode field.
 */
package com.valdanix.xiaoshan.river.api.enums;

public enum LinkDataAuthEnum {
    /**
     * These codes are the strings ProjectTypeEnum.getDataCodeByType hands out, so renaming one
     * changes what project types resolve to.
     */
    RIVER("PRO_AUTH_RIVER","河道"),
    PARK("PRO_AUTH_PARK","公园");

    private String code;
    private String name;

    LinkDataAuthEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setcode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    /**
     * 通用根据名字返回枚举的code
     * @param name
     */
    public static String getCodeByName(String name) { 
        String result= null;
        for (LinkDataAuthEnum item : LinkDataAuthEnum.values()) {
            if (item.getName().equals(name)) {
        	result = item.getCode();
        	break;
            }
        }
        return result;
    }
    /**
     * 通用根据code返回枚举的name
     * @param code
     */
    public static String getNameBycode(String code) { 
        String result = null;
        for (LinkDataAuthEnum item : LinkDataAuthEnum.values()) {
            if (item.getCode().equals(code)) {
        	result = item.getName();
        	break;
            }
        }
        return result;
    }
}
