/*
 * Defines the outcome codes 1 to 3 (acceptance passed, acceptance failed, approval rejected) with
 * display names, plus lookups that convert either way.
 */
package com.valdanix.xiaoshan.river.api.enums;

public enum ConsequenceEnum {
    /**
     * Numbering starts at 1, so a type of 0 has no constant and getNameByType(0) returns null.
     */
    ACCEPTANCE_PASSED(1,"验收通过"),
    ACCEPTANCE_FAILED(2,"验收未通过"),
    AUDIT_FAILED(3,"审批未通过");

    private Integer type;
    private String name;

    ConsequenceEnum(Integer type, String name) {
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
        for (ConsequenceEnum item : ConsequenceEnum.values()) {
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
        for (ConsequenceEnum item : ConsequenceEnum.values()) {
            if (item.getType().equals(type)) {
        	result = item.getName();
        	break;
            }
        }
        return result;
    }
}
