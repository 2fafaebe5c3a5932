/*
 * Distinguishes online projects (1) from offline projects (2) and converts between these integer
 * types and their display names, returning null when a lookup finds nothing.
 */
package com.valdanix.xiaoshan.river.api.enums;

public enum ProjectScenarioEnum {
	
    ONLINE(1,"线上项目"),
    /**
     * The constant name mixes case as BELOWLine; code refers to it by that exact identifier, while
     * the lookups use only type and name.
     */
    BELOWLine(2,"线下项目");

    private Integer type;
    private String name;

    ProjectScenarioEnum(Integer type, String name) {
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
        for (ProjectScenarioEnum item : ProjectScenarioEnum.values()) {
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
        for (ProjectScenarioEnum item : ProjectScenarioEnum.values()) {
            if (item.getType().equals(type)) {
        	result = item.getName();
        	break;
            }
        }
        return result;
    }
}
