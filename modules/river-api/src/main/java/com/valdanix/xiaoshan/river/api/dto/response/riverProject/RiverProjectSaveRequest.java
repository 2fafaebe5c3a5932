/*
 * Save request for a project. It holds the descriptive fields, ids for the owning item, managing
 * organisation and supervising user, an integer operate value and a list of attached file details.
 * Unlike BelowLineSaveRequest, it carries no consequence.
 */
package com.valdanix.xiaoshan.river.api.dto.response.riverProject;

import java.util.List;
import lombok.Data;

@Data
public class RiverProjectSaveRequest {

    private Long id;

    private String name;

    private List<RiverProjectFileDetail> file;

    private Integer operate;

    private Integer type;

    /** 项目编号 */
    private String code;

    /** 所属河道/公园 */
    private Long itemId;

    /** 项目位置 */
    private String location;

    /** 建设单位 */
    private String unitName;

    /** 申请人 */
    private String applyUser;

    /** 申请内容 */
    private String applyContent;

    /** 计划开工日期 yyyy-MM-dd */
    private String planStartDate;

    /** 计划完工日期 yyyy-MM-dd */
    private String planEndDate;

    /** 结束日期 */
    private String endDate;

    /** 台账管理单位 */
    private Long maintainOrg;

    /** 批后监管人员 */
    private Long supervisionUser;
}
