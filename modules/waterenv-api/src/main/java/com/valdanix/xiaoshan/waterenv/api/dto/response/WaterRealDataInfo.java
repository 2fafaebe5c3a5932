/*
 * Holds a station's name, parameter type, river name, address, area name and enabled time, all as
 * strings with no derived or computed fields.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 总览-水质弹窗详情-基础信息
 */
@Data
public class WaterRealDataInfo {

    @ApiModelProperty("站点名称")
    private String name;

    @ApiModelProperty("参数类型")
    private String paramType;

    @ApiModelProperty("所属河道")
    private String riverName;

    @ApiModelProperty("地址")
    private String address;

    @ApiModelProperty("所属区域")
    private String areaName;

    @ApiModelProperty("启用时间")
    private String enabledTime;
}
