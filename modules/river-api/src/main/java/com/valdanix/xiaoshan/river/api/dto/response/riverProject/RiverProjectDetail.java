/*
 * Full detail of one project. Ids such as itemId, maintainOrg and supervisionUser sit beside
 * resolved text such as itemName, maintainOrgName and contact phones. These come together with the
 * descriptive fields, the status and consequence codes and the attached files. The text fields are
 * independent of the ids, so both must be filled to show a consistent record.
 */
package com.valdanix.xiaoshan.river.api.dto.response.riverProject;

import java.util.List;
import java.time.LocalDateTime;

import lombok.Data;

@Data
public class RiverProjectDetail {

    private Long id;

    private String itemName;

    private String statusName;

    /**
     * Attached files share the RiverProjectFileDetail shape used by the save requests.
     */
    private List<RiverProjectFileDetail> file;

    private String name;

    private Integer type;

    private String location;

    /**
     * The phone and user-name strings are separate from the supervisionUser and maintainOrg ids
     * further down; nothing here derives one from the other.
     */
    private String supervisionUserPhone;

    private String maintainOrgUser;

    private String maintainOrgUserPhone;

    private String typeName;

    private String maintainOrgName;

    private String creatorName;

    /** 项目编号 */
    private String code;

    /** 所属河道/公园 */
    private Long itemId;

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

    /** 结果 */
    private Integer consequence;

    /** 状态 */
    private Integer status;

    /** 申请时间 */
    private LocalDateTime applyTime;

    /** 创建时间 */
    private LocalDateTime createTime;
}
