/*
 * Carries an uploaded administrative approval result as a Lombok data class: an approval outcome,
 * planned start and end dates, permit files and site photos, plus the supervising user and the
 * ledger-managing organisation, each given as an ID beside its display name.
 */
package com.valdanix.xiaoshan.river.api.dto.response.projectLink;

import com.valdanix.xiaoshan.common.dto.FileDetailDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@ApiModel("上传行政审批结果")
@Data
public class AdministrativeDetailDTO {
    @ApiModelProperty("审批结果")
    private Integer auditOpinion;

    /**
     * Dates are kept as plain strings, so nothing here checks their format or that the start comes
     * before the end.
     */
    @ApiModelProperty(value = "计划开工时间")
    private String planStartDate;

    @ApiModelProperty(value = "计划完工时间")
    private String planEndDate;

    @ApiModelProperty(value = "相关许可文件")
    private List<FileDetailDTO> file;

    @ApiModelProperty("批后监管负责人")
    private Long supervisionUser;

    @ApiModelProperty("批后监管负责人名")
    private String supervisionUserName;

    @ApiModelProperty("台账管理单位")
    private Long maintainOrg;

    @ApiModelProperty("台账管理单位名")
    private String maintainOrgName;

    @ApiModelProperty("行政审批内容")
    private String content;

    @ApiModelProperty("行政审批意见")
    private String opinion;

    @ApiModelProperty("决策书编号")
    private Integer decisionNo;

    @ApiModelProperty("现场图片")
    private List<FileDetailDTO> pic;
}
