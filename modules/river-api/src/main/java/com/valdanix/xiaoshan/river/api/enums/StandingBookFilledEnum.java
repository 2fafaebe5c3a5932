/*
 * Flags whether a standing book is filled (1) or not (0), and converts between these integer types
 * and their display names, returning null for anything unmatched.
 */
package com.valdanix.xiaoshan.river.api.enums;

public enum StandingBookFilledEnum {
	
    /**
     * FILLED is declared before UNFILLED even though its type is larger; lookups go by value, so
     * the order only affects values() iteration.
     */
    FILLED(1,"已填写"),
    UNFILLED(0,"未填写");

    private Integer type;
    private String name;

    StandingBookFilledEnum(Integer type, String name) {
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
        for (StandingBookFilledEnum item : StandingBookFilledEnum.values()) {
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
        for (StandingBookFilledEnum item : StandingBookFilledEnum.values()) {
            if (item.getType().equals(type)) {
        	result = item.getName();
        	break;
            }
        }
        return result;
    }
}
