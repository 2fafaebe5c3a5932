/*
 * Lists the function-authority codes for each pending step of the approval and delay workflow,
 * each with a display name. ProjectLinkFunctionEnum repeats ten of these codes as plain strings to
 * tie workflow links to functions, and PENDING_SUBMIT_AUDIT is the only code here it does not use.
 * Two scans convert between code and name and return null when nothing matches.
 */
package com.valdanix.xiaoshan.river.api.enums;

public enum PendingFunctionAuthEnum {
    EDIT_INFO("PENDING_EDIT_INFO","修改项目信息"),
    /**
     * SUBMIT_AUDIT has no counterpart in ProjectLinkFunctionEnum, so no link resolves to it
     * through getCodeByLink.
     */
    SUBMIT_AUDIT("PENDING_SUBMIT_AUDIT","提交审批"),
    DEPT_AUDIT("PENDING_DEPT_AUDIT","填写科室意见-科室初审环节"),
    LEADER_AUDIT("PENDING_LEADER_AUDIT","填写分管部门意见-分管领导审批环节"),
    CHIEF_AUDIT("PENDING_CHIEF_AUDIT","填写河道处意见-中心领导审批"),
    ADMINISTRATIVE("PENDING_ADMINISTRATIVE","上传行政审批结果"),
    MONITOR("PENDING_MONITOR","批后监管"),
    /**
     * The DELAY_ constants mirror the normal audit chain for extension requests; their codes must
     * stay equal to the literals in ProjectLinkFunctionEnum.
     */
    DELAY_DEPT_AUDIT("PENDING_DELAY_DEPT_AUDIT","填写科室延期意见"),
    DELAY_LEADER_AUDIT("PENDING_DELAY_LEADER_AUDIT","填写分管部门延期意见"),
    DELAY_CHIEF_AUDIT("PENDING_DELAY_CHIEF_AUDIT","填写河道处延期意见"),
    DELAY_ADMINISTRATIVE("PENDING_DELAY_ADMINISTRATIVE","上传行延期政审批结果");

    private String code;
    private String name;

    PendingFunctionAuthEnum(String code, String name) {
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
        for (PendingFunctionAuthEnum item : PendingFunctionAuthEnum.values()) {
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
        for (PendingFunctionAuthEnum item : PendingFunctionAuthEnum.values()) {
            if (item.getCode().equals(code)) {
        	result = item.getName();
        	break;
            }
        }
        return result;
    }
}
