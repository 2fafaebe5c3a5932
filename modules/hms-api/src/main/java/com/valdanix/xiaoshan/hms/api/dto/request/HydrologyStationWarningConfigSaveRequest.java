/*
 * Wraps a batch of warning-threshold configs to save or update for one entity. Only the config
 * list carries a validation constraint.
 */
package com.valdanix.xiaoshan.hms.api.dto.request;

import com.valdanix.xiaoshan.hms.api.dto.response.HydrologyStationWarningConfigParamDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.Data;

/**
 * 水文数据预警指标配置请求
 *
 */
@Data
@ApiModel("水文数据预警指标配置请求")
public class HydrologyStationWarningConfigSaveRequest {

    @ApiModelProperty("保存和更新列表")
    @NotEmpty(message = "水文预警配置列表不能为空！")
    private List<HydrologyStationWarningConfigParamDTO> configs;

    @ApiModelProperty("主体id")
    private Long entityId;

    /**
     * The codes here run 1 rainfall, 2 water level, 3 flow, which is a different order from the
     * report request DTOs.
     */
    @ApiModelProperty("监测站类型数值：1雨量、2水位、3流量（修改时需要传递）")
    private Integer type;

    @ApiModelProperty("预警消息等级 1.提醒 2.准备 3.立即")
    private Integer warningMsgLevel;
}
