/*
 * Numbers the workflow links of a project from entry (0) through the audit chain, supervision,
 * delay audits and acceptance (13), each with a display name. ProjectLinkFunctionEnum reads the
 * types of ten of these constants as its link values. The two static scans convert between type
 * and name and return null on no match.
 */
package com.valdanix.xiaoshan.river.api.enums;

public enum ProjectLinkEnum {
    /**
     * Types are contiguous from 0 to 13 in declaration order; START_PROCESS, APPLIED_DELAY, DELAY
     * and ACCEPTANCE have no entry in ProjectLinkFunctionEnum, so getCodeByLink returns null for
     * 0, 7, 8 and 13.
     */
    START_PROCESS(0,"项目录入"),
    PRO_INPUT(1,"修改项目信息"),
    DEPT_AUDIT(2,"科室初审"),
    LEADER_AUDIT(3,"分管领导审批"),
    CHIEF_AUDIT(4,"中心领导审批"),
    ADMINISTRATIVE(5,"上传行政审批结果"),
    WAIT_SUPERVISION(6,"等待批后监管"),
    APPLIED_DELAY(7,"申请延期或验收"),
    DELAY(8,"申请延期"),
    DELAY_DEPT_AUDIT(9,"申请延期-科室初审"),
    DELAY_LEADER_AUDIT(10,"申请延期-分管领导审批"),
    DELAY_CHIEF_AUDIT(11,"申请延期-中心领导审批"),
    DELAY_ADMINISTRATIVE(12,"申请延期-上传行政审批结果"),
	ACCEPTANCE(13,"验收");

    private Integer type;
    private String name;

    ProjectLinkEnum(Integer type, String name) {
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
        for (ProjectLinkEnum item : ProjectLinkEnum.values()) {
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
        for (ProjectLinkEnum item : ProjectLinkEnum.values()) {
            if (item.getType().equals(type)) {
        	result = item.getName();
        	break;
            }
        }
        return result;
    }
}
