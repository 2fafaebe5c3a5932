/*
 * Describes one entity's warning configuration: its source and warning type as integer codes, and
 * its per-item rules as WarningConfigItemVo entries.
 */
package com.valdanix.xiaoshan.ewc.api.dto.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class WarningConfigVo {

    @ApiModelProperty(value = "id")
    private Long id;

    @ApiModelProperty(value = "实体id")
    private Long entityId;

    @ApiModelProperty(value = "实体类型")
    private Integer entityType;

    @ApiModelProperty(value = "实体名称")
    private String entityName;

    /**
     * The label codes 1 as hydrology, 2 as water quality and 3 as pump or gate station. Nothing
     * limits the field to these values.
     */
    @ApiModelProperty(value = "来源1水文2水质3泵闸站")
    private Integer fromType;

    @ApiModelProperty(value = "类型1数据2设备")
    private Integer warningType;

    @ApiModelProperty(value = "预警项")
    private List<WarningConfigItemVo> itemConfigs;
}
