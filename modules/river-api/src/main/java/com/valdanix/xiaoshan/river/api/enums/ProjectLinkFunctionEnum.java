/*
 * Binds each actionable workflow link to the pending-function code that authorises it. Each
 * constant carries a type, a display name, a code equal to a PendingFunctionAuthEnum code, and a
 * link read from the matching ProjectLinkEnum constant, so changing a ProjectLinkEnum type moves
 * the link here too. Callers can go from name to type, from type to code, or from a
 * ProjectLinkEnum type straight to a function code.
 */
package com.valdanix.xiaoshan.river.api.enums;

public enum ProjectLinkFunctionEnum {
	/**
	 * Arguments come as type, name, code, link; in every constant the type equals the link value,
	 * and types 7 and 8 are skipped because those links have no function.
	 */
	PRO_INPUT(1,"修改项目信息","PENDING_EDIT_INFO",ProjectLinkEnum.PRO_INPUT.getType()),
    DEPT_AUDIT(2,"科室初审","PENDING_DEPT_AUDIT",ProjectLinkEnum.DEPT_AUDIT.getType()),
    LEADER_AUDIT(3,"分管领导审批","PENDING_LEADER_AUDIT",ProjectLinkEnum.LEADER_AUDIT.getType()),
    CHIEF_AUDIT(4,"中心领导审批","PENDING_CHIEF_AUDIT",ProjectLinkEnum.CHIEF_AUDIT.getType()),
    ADMINISTRATIVE(5,"上传行政审批结果","PENDING_ADMINISTRATIVE",ProjectLinkEnum.ADMINISTRATIVE.getType()),
    WAIT_SUPERVISION(6,"等待批后监管","PENDING_MONITOR",ProjectLinkEnum.WAIT_SUPERVISION.getType()),
    DELAY_DEPT_AUDIT(9,"申请延期-科室初审","PENDING_DELAY_DEPT_AUDIT",ProjectLinkEnum.DELAY_DEPT_AUDIT.getType()),
    DELAY_LEADER_AUDIT(10,"申请延期-分管领导审批","PENDING_DELAY_LEADER_AUDIT",ProjectLinkEnum.DELAY_LEADER_AUDIT.getType()),
    DELAY_CHIEF_AUDIT(11,"申请延期-中心领导审批","PENDING_DELAY_CHIEF_AUDIT",ProjectLinkEnum.DELAY_CHIEF_AUDIT.getType()),
    DELAY_ADMINISTRATIVE(12,"申请延期-上传行政审批结果","PENDING_DELAY_ADMINISTRATIVE",ProjectLinkEnum.DELAY_ADMINISTRATIVE.getType());

    private Integer type;
    private String code;
    private String name;
	/**
	 * Workflow link number taken from ProjectLinkEnum.getType(), e.g. 10 for DELAY_LEADER_AUDIT.
	 */
	private Integer link;

    ProjectLinkFunctionEnum(Integer type, String name,String code,Integer link) {
        this.type = type;
        this.name = name;
        this.code=code;
		this.link = link;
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
    
    public String getCode() {
		return code;
	}

	public Integer getLink() {
		return link;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
     * 通用根据名字返回枚举的type
     * @param name
     */
    public static Integer getTypeByName(String name) { 
        Integer result= null;
        for (ProjectLinkFunctionEnum item : ProjectLinkFunctionEnum.values()) {
            if (item.getName().equals(name)) {
        	result = item.getType();
        	break;
            }
        }
        return result;
    }
    /**
     * 通用根据type返回枚举的code
     * @param type
     */
    public static String getCodeByType(Integer type) { 
        String result= null;
        for (ProjectLinkFunctionEnum item : ProjectLinkFunctionEnum.values()) {
            if (item.getType().equals(type)) {
        	result = item.getCode();
        	break;
            }
        }
        return result;
    }
    /**
     * 通过环节获得function
     * @param link
     */
    public static String getCodeByLink(Integer link) { 
        String result= null;
        for (ProjectLinkFunctionEnum item : ProjectLinkFunctionEnum.values()) {
            if (item.getLink()==link) {
        	return item.getCode();
            }
        }
        return result;
    }
}
