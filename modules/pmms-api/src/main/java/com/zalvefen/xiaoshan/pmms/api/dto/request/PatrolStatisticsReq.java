/*
 * Holds the query for patrol statistics, checked by Bean Validation where a caller validates it.
 * Only dateType and time are mandatory, and dateType must be 1 for month or 2 for year. The other
 * fields are optional filters with no constraints.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString.
 */
@Data
@ApiModel(value = "巡查统计请求")
public class PatrolStatisticsReq {


    /**
     * 巡查类型
     */
    @ApiModelProperty("巡查业务类型1~18")
    private Integer businessType;
    /**
     * 时间类型 1月 2年
     */
    @ApiModelProperty("时间类型1月2年")
    @Min(1)
    @Max(2)
    @NotNull(message = "时间类型不能为空")
    private Integer dateType;
    /**
     * 时间
     */
    @ApiModelProperty("时间")
    @NotBlank(message = "时间不能为空")
    private String time;
    /**
     * 所属乡镇
     */
    @ApiModelProperty("所属乡镇")
    private Integer areaId;
    /**
     * 河道
     */
    @ApiModelProperty("河道id")
    private Integer riverId;

}
