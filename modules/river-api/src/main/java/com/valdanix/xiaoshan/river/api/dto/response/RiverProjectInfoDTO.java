/*
 * Carries a river-related project's basic details for the dashboard screen. Lombok's @Data
 * generates the accessors, equals, hashCode and toString, and the Swagger annotations label each
 * field in the API docs.
 */
package com.valdanix.xiaoshan.river.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("涉河工程大屏基础信息")
@Data
public class RiverProjectInfoDTO {

    @ApiModelProperty("项目编号")
    private String code;

    @ApiModelProperty("项目类型")
    private String typeName;

    @ApiModelProperty("所涉河道")
    private String riverName;

    /**
     * Start and end dates are held as plain strings, so no date format is enforced by this type.
     */
    @ApiModelProperty("申请开工时间")
    private String startDate;

    @ApiModelProperty("申请完工时间")
    private String endDate;

    @ApiModelProperty("申请单位")
    private String unitName;

    @ApiModelProperty("联系人")
    private String applyUser;

    @ApiModelProperty("联系电话")
    private String contactPhone;

    @ApiModelProperty("工程地点")
    private String location;

    @ApiModelProperty("申请内容")
    private String applyContent;
}
