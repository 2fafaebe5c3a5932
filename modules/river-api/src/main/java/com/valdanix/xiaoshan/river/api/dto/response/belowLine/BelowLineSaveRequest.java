/*
 * Save request for a project. The caller sends the descriptive fields, ids for the owning item,
 * managing organisation and supervising user, a consequence code and a list of attached file
 * details. Planned dates are plain strings; nothing here checks the yyyy-MM-dd form noted on them.
 */
package com.valdanix.xiaoshan.river.api.dto.response.belowLine;

import com.valdanix.xiaoshan.river.api.dto.response.riverProject.RiverProjectFileDetail;

import java.util.List;
import lombok.Data;

@Data
public class BelowLineSaveRequest {

    private Long id;

    private String code;

    private String name;

    /**
     * Each entry reuses the response-side file detail type, so a request can carry ids, names and
     * paths of files.
     */
    private List<RiverProjectFileDetail> file;

    /** 项目类型 1河道 2公园绿化 */
    private Integer type;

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

    /** 结果 */
    private Integer consequence;
}
