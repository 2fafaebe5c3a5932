/*
 * Holds the project-level function-authority codes for view, add, export and delete, each with a
 * display name, and converts between code and name by a linear search that returns null on no
 * match.
 */
package com.valdanix.xiaoshan.river.api.enums;

public enum ProjectFunctionAuthEnum {
    /**
     * All codes share the PRO_ prefix, separate from the PENDING_ codes used for workflow steps.
     */
    VIEW("PRO_VIEW","查看"),
    ADD("PRO_ADD","新增"),
    EXPORT("PRO_EXPORT","导出"),
    DEL("PRO_DEL","删除");

    private String code;
    private String name;

    ProjectFunctionAuthEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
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
    public static String getcodeByName(String name) { 
        String result= null;
        for (ProjectFunctionAuthEnum item : ProjectFunctionAuthEnum.values()) {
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
        for (ProjectFunctionAuthEnum item : ProjectFunctionAuthEnum.values()) {
            if (item.getCode().equals(code)) {
        	result = item.getName();
        	break;
            }
        }
        return result;
    }
}
