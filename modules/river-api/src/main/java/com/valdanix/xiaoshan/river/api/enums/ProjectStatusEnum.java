/*
 * Enumerates project lifecycle statuses from draft (0) through approval, waiting for supervision,
 * under supervision and overdue awaiting acceptance, to closed (5). Lookups between integer type
 * and display name return null on no match.
 */
package com.valdanix.xiaoshan.river.api.enums;

public enum ProjectStatusEnum {
    /**
     * Types run 0 to 5 in declaration order with no gaps, so getNameByType(6) finds nothing.
     */
    DRAFT(0,"待提交审批"),
    APPROVING(1,"审批中"),
    WAIT_SUPERVISION(2,"待进入监管"),
    SUPERVISING(3,"监管中"),
    OVERDUE(4,"超期待验收"),
	CASE_CLOSED(5,"已结案");

    private Integer type;
    private String name;

    ProjectStatusEnum(Integer type, String name) {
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
     * 通用根据名字返回枚举的type
     * @param name
     */
    public static Integer getTypeByName(String name) { 
        Integer result= null;
        for (ProjectStatusEnum item : ProjectStatusEnum.values()) {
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
        for (ProjectStatusEnum item : ProjectStatusEnum.values()) {
            if (item.getType().equals(type)) {
        	result = item.getName();
        	break;
            }
        }
        return result;
    }
}
