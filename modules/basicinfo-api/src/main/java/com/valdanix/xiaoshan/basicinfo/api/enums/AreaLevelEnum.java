/*
 * Numbers the three administrative area levels (district 1, town 2, village 3) and resolves a
 * level number to its Chinese name.
 */
package com.valdanix.xiaoshan.basicinfo.api.enums;

public enum AreaLevelEnum {

    DISTRICT(1, "区级"), TOWN(2, "乡镇级"), VILLAGE(3, "村级"),;

    private Integer type;

    private String name;

    AreaLevelEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Scans values() in order and stops at the first equal type. For example, 2 gives "乡镇级", while
     * 4 or null gives null.
     */
    public static String getNameByType(Integer type) {
        String typeName = null;
        for (AreaLevelEnum e : AreaLevelEnum.values()) {
            if (e.type.equals(type)) {
                typeName = e.name;
                break;
            }
        }
        return typeName;
    }

    public Integer getType() {
        return type;
    }


    public String getName() {
        return name;
    }

}
