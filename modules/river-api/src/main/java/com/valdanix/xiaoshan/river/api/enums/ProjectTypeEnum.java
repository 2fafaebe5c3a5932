/*
 * Defines the river and park project types, each with an integer type, a display name and a
 * data-authority code copied from LinkDataAuthEnum. Lookups convert a type to its name or data
 * code, or a name to its type, and return null when nothing matches.
 */
package com.valdanix.xiaoshan.river.api.enums;

public enum ProjectTypeEnum {
    /**
     * dataCode is read from LinkDataAuthEnum when this enum initialises, so RIVER holds
     * "PRO_AUTH_RIVER" and PARK holds "PRO_AUTH_PARK".
     */
    RIVER(1,"河道项目",LinkDataAuthEnum.RIVER.getCode()),
    PARK(2,"公园绿化项目",LinkDataAuthEnum.PARK.getCode());

    private Integer type;
    private String name;
    /**
     * Data-authority code shared with LinkDataAuthEnum; unlike type and name, it has no setter.
     */
    private String dataCode;

    ProjectTypeEnum(Integer type, String name,String dataCode) {
        this.type = type;
        this.name = name;
        this.dataCode=dataCode;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getDataCode() {
		return dataCode;
	}

	public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    /**
     * 通用根据名字返回枚举的type
     * @param name
     */
    public static Integer getTypeByName(String name) { 
        Integer result= null;
        for (ProjectTypeEnum item : ProjectTypeEnum.values()) {
            if (item.getName().equals(name)) {
        	result = item.getType();
        	break;
            }
        }
        return result;
    }
    /**
     * 通用根据type返回枚举的name
     * @param type
     */
    public static String getNameByType(Integer type) { 
        String result = null;
        for (ProjectTypeEnum item : ProjectTypeEnum.values()) {
            if (item.getType().equals(type)) {
        	result = item.getName();
        	break;
            }
        }
        return result;
    }
    /**
     * 通用根据type返回枚举的dataCode
     * @param type
     */
    public static String getDataCodeByType(Integer type) { 
        String result = null;
        for (ProjectTypeEnum item : ProjectTypeEnum.values()) {
            if (item.getType().equals(type)) {
        	return item.getDataCode();
            }
        }
        return result;
    }
}
