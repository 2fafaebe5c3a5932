/*
 * Response with three pending-work counts for the materials part of a personal desk, held in
 * nullable Integer fields with Lombok accessors.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
@ApiModel("个人桌面-物资管理 返回")
public class OwnDeskDTO {

    @ApiModelProperty(value = "入库待审批")
    private Integer inStockInspectNum;

    @ApiModelProperty(value = "入库待确认")
    private Integer inStockConfirmNum;

    @ApiModelProperty(value = "物资出库待确认")
    private Integer outStockConfirmNum;
}
