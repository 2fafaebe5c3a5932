package com.valdanix.xiaoshan.ewc.api.dto.manhole;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 窨井预警与实时值
 */
@ApiModel(value="窨井预警")
@Data
public class ManHoleWarningDTO {

    /**
     * 主键
     */
    @ApiModelProperty(value="主键")
    private Long objectid;

    /**
     * 编码（窨井水位的编号）
     */
    @ApiModelProperty("编码（窨井水位的编号）")
    private String deviceCode;

    /**
     * 预警值
     */
    @ApiModelProperty("预警值")
    private Double warningThreshold;;

    /**
     * 位置
     */
    @ApiModelProperty(value="位置")
    private String position;

    /**
     * 当前液位
     */
    @ApiModelProperty(value = "当前液位")
    private Double convertedLevel;

    /**
     * 标高（高程）
     */
    @ApiModelProperty(value = "标高（高程）")
    private Double surfH;

    /**
     * 实时数据数值
     */
    @ApiModelProperty(value="实时数据数值")
    private Double realTimeValue;

    /**
     * 关联窨井（窨井编码）
     */
    @ApiModelProperty(value = "关联窨井（窨井编码）")
    private String mapNo;

    /**
     * 窨井名称
     */
    @ApiModelProperty(value = "窨井名称")
    private String manHoleName;

    /**
     * 管顶标高
     */
    @ApiModelProperty(value="管顶标高")
    private Double biaoHigh;

    /**
     * 井深
     */
    @ApiModelProperty(value="井深")
    private Double wellDepth;
}
