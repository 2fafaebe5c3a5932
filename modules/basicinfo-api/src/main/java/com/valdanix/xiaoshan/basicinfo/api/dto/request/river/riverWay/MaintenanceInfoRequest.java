/*
 * Request body for one maintenance assignment on a river. Bean Validation rejects a missing unit,
 * start date, end date or patrol type, while contact name, phone and remark stay optional; Lombok
 * generates the accessors, equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * @description: 河道关联养护信息
 */
@ApiModel("河道关联养护信息请求model")
@Data
public class MaintenanceInfoRequest {


    @ApiModelProperty("养护单位")
    @NotNull(message="养护单位不可为空")
    private Long unitId;

    @ApiModelProperty("养护开始日期")
    @NotNull(message="养护开始日期不可为空")
    private Date startTime;

    @ApiModelProperty("养护结束日期")
    @NotNull(message="养护结束日期不可为空")
    private Date endTime;

    /**
     * Codes 1 to 6 are listed in the description, but only null is rejected, so any other integer
     * passes validation.
     */
    @ApiModelProperty("巡查类型1河道,2公园绿化,3泵闸站,4净水设施,5桥梁6古建筑")
    @NotNull(message = "巡查类型不可为空")
    private Integer patrolType;

    @ApiModelProperty("联系人")
    private String contractName;

    @ApiModelProperty("联系电话")
    private String contractPhone;

    @ApiModelProperty("备注")
    private String remark;

}
