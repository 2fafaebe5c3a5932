/*
 * Maps each audit opinion between an integer code and its display name, with two linear lookups
 * that return null when nothing matches.
 */
package com.valdanix.xiaoshan.river.api.enums;

public enum AuditOpinionEnum {
    /**
     * Codes run 0 to 2; DISAGREE's name contains an ASCII comma, so a name lookup must pass
     * "不同意,结案" exactly.
     */
    DISAGREE(0,"不同意,结案"),
    AGREE(1,"同意"),
	BACK_EDIT(2,"退回修改");

    private Integer type;
    private String name;

    AuditOpinionEnum(Integer type, String name) {
        this.type = type;
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    /**
     * 通用根据名字返回枚举的类型
     * @param name
     */
    public static Integer getTypeByName(String name) { 
        Integer result= null;
        for (AuditOpinionEnum item : AuditOpinionEnum.values()) {
            if (item.getName().equals(name)) {
        	result = item.getType();
        	break;
            }
        }
        return result;
    }
    /**
     * 通用根据类型返回枚举的名字
     * @param type
     */
    public static String getNameByType(Integer type) { 
        String result = null;
        for (AuditOpinionEnum item : AuditOpinionEnum.values()) {
            if (item.getType().equals(type)) {
        	result = item.getName();
        	break;
            }
        }
        return result;
    }
}
