/*
 * Describes one monitoring item: its code, the factor code it maps to, its display name, its unit
 * and the entity type it applies to.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 监测项
 */
@Data
public class MonitorDetailDTO {

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("监测项编码")
    private String code;

    @ApiModelProperty("监测因子编码")
    private String dataCode;

    @ApiModelProperty("监测项名称")
    private String name;

    @ApiModelProperty("单位")
    private String unit;

    @ApiModelProperty("实体类型")
    private Integer type;
}
