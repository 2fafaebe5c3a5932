/*
 * Carries one inventory-check result row (material, category, quantity, usage state and place) out
 * of the API; Swagger annotations document each field and Lombok generates the accessors, so the
 * class holds data only.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.check;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel(value = "盘点结果信息")
@Data
public class CheckResultDTO {

    @ApiModelProperty("ID")
    private Long id;

    @ApiModelProperty("盘点单位id")
    private Long orgId;

    @ApiModelProperty("盘点单位名称")
    private String orgName;

    @ApiModelProperty("物资名称")
    private String materialName;

    @ApiModelProperty("大类名称")
    private String firstTypeName;

    @ApiModelProperty("大类id")
    private Long firstTypeId;

    @ApiModelProperty("小类id")
    private Long secondTypeId;

    @ApiModelProperty("小类名称")
    private String secondTypeName;

    @ApiModelProperty("规格型号")
    private String spec;

    @ApiModelProperty("数量")
    private Integer num;

    /**
     * Numeric status code; the readable text travels separately in statusName, and nothing here
     * keeps the two consistent.
     */
    @ApiModelProperty("使用状态")
    private Integer status;

    @ApiModelProperty("状态名称")
    private String statusName;

    /**
     * Only the id is stored here; the matching name is in useOrgName.
     */
    @ApiModelProperty("使用单位")
    private Long useOrgId;

    @ApiModelProperty("盘点记录id")
    private Long recordId;

    @ApiModelProperty("外观描述")
    private String facadeDesc;

    @ApiModelProperty("使用地点")
    private String useAddr;

    /**
     * Boxed Integer, so it may be null; no check against num exists in this class.
     */
    @ApiModelProperty("异常数量")
    private Integer abnormalNum;

    @ApiModelProperty("计量单位")
    private String measureUnit;

    @ApiModelProperty("使用单位名称")
    private String useOrgName;

    @ApiModelProperty("备注")
    private String remark;

}
