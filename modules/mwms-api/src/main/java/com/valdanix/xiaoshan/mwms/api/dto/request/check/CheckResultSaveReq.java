/*
 * Request body that saves one stocktaking result line. Only the ID is validated, as @NotNull with
 * the default message. Every other field may be null.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.check;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

@ApiModel("盘点结果保存")
@Data
public class CheckResultSaveReq {
    @ApiModelProperty("ID")
    @NotNull
    private Long id;

    @ApiModelProperty("盘点单位名称")
    private String orgName;
    @ApiModelProperty("物资名称")
    private String materialName;
    @ApiModelProperty("大类名称")
    private String firstTypeName;
    @ApiModelProperty("小类名称")
    private String secondTypeName;
    @ApiModelProperty("规格型号")
    private String spec;
    @ApiModelProperty("数量")
    private Integer num;
    @ApiModelProperty("外观描述")
    private String facadeDesc;
    @ApiModelProperty("使用地点")
    private String useAddr;
    @ApiModelProperty("异常数量")
    private Integer abnormalNum;
    @ApiModelProperty("计量单位")
    private String measureUnit;
    @ApiModelProperty("使用单位名称")
    private String useOrgName;
    @ApiModelProperty("备注")
    private String remark;
}
