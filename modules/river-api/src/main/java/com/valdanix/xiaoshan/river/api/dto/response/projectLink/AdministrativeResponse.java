/*
 * Returns what the deferral approval-upload dialog shows for one project, as a Lombok data class
 * with generated getters and setters.
 */
package com.valdanix.xiaoshan.river.api.dto.response.projectLink;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("延期上传行政审批弹窗返回")
@Data
public class AdministrativeResponse {
    @ApiModelProperty("项目ID")
    private Long projectId;

    /**
     * Both strings bound the planned completion window; nothing here checks their format or order.
     */
    @ApiModelProperty(value = "计划完工时间的开始时间")
    private String planStartDate;

    @ApiModelProperty(value = "计划完工时间的结束时间")
    private String planEndDate;

    @ApiModelProperty("批后监管人")
    private Long supervisionUser;

    @ApiModelProperty("批后监管人名称")
    private String supervisionUserName;

    @ApiModelProperty("台账管理单位")
    private Long maintainOrg;

    @ApiModelProperty("台账管理单位名称")
    private String maintainOrgName;


}
