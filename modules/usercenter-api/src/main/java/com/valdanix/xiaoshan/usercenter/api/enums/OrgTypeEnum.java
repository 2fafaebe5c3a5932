/*
 * Maps organisation type codes 4 to 8 to their display names, and getNameByType gives a
 * code-to-name lookup for callers that hold only a bare Integer.
 */
package com.valdanix.xiaoshan.usercenter.api.enums;

public enum OrgTypeEnum {
    /**
     * 管理单位
     */
    ORG_MANAGER(4,"管理单位"),
    /**
     * 养护单位
     */
    ORG_MAINTENANCE(5,"养护单位"),
    /**
     * 运维单位
     */
    ORG_OPERATE(6,"运维单位"),
    /**
     * 监理单位
     */
    ORG_SUPERVISION(7,"监理单位"),
    /**
     * 派发单位
     */
    ORG_EVENT_DISTRIBUTE(8,"派发单位"),

    ;
    private Integer type;
    private String name;

    OrgTypeEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Each == unboxes the Integer, so the comparison is by value and not by identity. For example,
     * type 6 returns ORG_OPERATE's name, while any code outside 4 to 8 returns null.
     */
    public static String getNameByType(Integer type){
        if(type == 4){
            return ORG_MANAGER.getName();
        }else if (type == 5){
            return ORG_MAINTENANCE.getName();
        }else if (type == 6){
            return ORG_OPERATE.getName();
        }else if (type == 7){
            return ORG_SUPERVISION.getName();
        }else if (type == 8){
            return ORG_EVENT_DISTRIBUTE.getName();
        }else {
            return null;
        }
    }
}
