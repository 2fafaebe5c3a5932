package com.valdanix.xiaoshan.ewc.api.dto.manhole;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * @Description: 窨井日存储数据表
 */
@Data
public class ManHoleDayDTO {

    /**
     * 主键id
     */
    private Long id;

    /**
     * 窨井id
     */
    @ApiModelProperty(value="窨井id")
    private Long manHoleId;

    /**
     * 窨井编码
     */
    @ApiModelProperty(value="窨井编码")
    private String manHoleCode;

    /**
     * 窨井平均值
     */
    @ApiModelProperty(value="窨井平均值")
    private Double avgValue;

    /**
     * imei
     */
    @ApiModelProperty(value="imei")
    private String manHoleImei;

    /**
     * 统计时间
     */
    @ApiModelProperty(value="统计时间")
    private LocalDateTime stcTime;
}
