package com.valdanix.xiaoshan.ewc.api.dto.manhole;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 窨井统计数据对象
 */
@Data
public class ManHoleLineDTO {
    /**
     * 管顶标高
     */
    @ApiModelProperty(value="管顶标高")
    private Double biaoHigh;

    /**
     * 该窨井绑定的水位计关联的水位监测站点的水位值
     */
    @ApiModelProperty(value="窨井绑定的水位计关联的水位监测站点的水位值")
    private List<Double> waterLevelList;

    /**
     * 预警值
     */
    @ApiModelProperty(value="预警值")
    private Double warningValue;
}
