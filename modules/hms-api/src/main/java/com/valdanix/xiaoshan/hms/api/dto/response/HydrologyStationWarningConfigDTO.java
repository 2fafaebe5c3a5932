/*
 * Adds per-parameter threshold settings, recipient staff ids and a message level to the inherited
 * warning base fields, with Lombok generating accessors.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 *
 * 水位、流量、雨量阈值配置dto
 */
@ApiModel("水位阈值、流量阈值、雨量阈值")
@Data
public class HydrologyStationWarningConfigDTO  extends HydrologyStationWarningBaseDTO {

    @ApiModelProperty("水文预警警参数配置")
    private  List<HydrologyStationWarningConfigParamDTO> configs;

    /**
     * Kept as one comma-separated string, so callers split it to get each id.
     */
    @ApiModelProperty("预警发布的人员,id逗号隔开，如1,2,3")
    private String staffIds;

    @ApiModelProperty("预警消息等级 1.提醒 2.准备 3.立即")
    private Integer warningMsgLevel;

}
