/*
 * Response model for the overview water-quality popup, bundling real-time readings, monitor data
 * without the line chart, site identity, warning state and video site codes, each documented
 * through Swagger annotations.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 总览-水质弹窗详情
 */
@Data
@ApiModel("总览-水质弹窗详情")
public class WaterRealDataDetail {
    @ApiModelProperty(value = "实时监测-水质")
    private WaterRealDataInfo info;
    @ApiModelProperty(value = "实时监测-不包含折线图")
    private WaterRealMonitorData monitor;
    @ApiModelProperty(value = "站点ID")
    private Long entityId;
    @ApiModelProperty(value = "站点编码")
    private String siteCode;
    @ApiModelProperty(value = "预警状态 1.预警 2.正常 3离线")
    private Integer warningState;
    /**
     * No default is assigned, so this list is null until set.
     */
    @ApiModelProperty(value = "视频站点编号列表")
    private List<NameCodeDTO> videoCodeList;
}
