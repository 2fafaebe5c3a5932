/*
 * Holds one reading from a pump-and-gate site: the site and device identity, water levels inside
 * and outside, temperature, humidity, and the collection and creation times as text, plus lists of
 * pump, gate and hoist entries. Lombok generates the accessors, equality and string form.
 */
package com.valdanix.xiaoshan.dts.api.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.util.List;

@Data
@EqualsAndHashCode
@Accessors(chain = true)
@ToString
public class PumpGateData{

    @ApiModelProperty(value = "id")
    private String id;

    @ApiModelProperty(value = "设备类型")
    private Integer type;

    @ApiModelProperty(value = "站点名称")
    private String siteName;

    @ApiModelProperty(value = "设备编码")
    private String deviceCode;

    /**
     * Readings are kept as strings, so any parsing or numeric check is left to whoever reads them.
     */
    @ApiModelProperty(value = "内水位")
    private String internalWater;

    @ApiModelProperty(value = "外水位")
    private String externalWater;

    @ApiModelProperty(value = "温度")
    private String temperature;

    @ApiModelProperty(value = "湿度")
    private String humidity;

    @ApiModelProperty(value = "地址")
    private String address;

    @ApiModelProperty(value = "频率")
    private String frequency;

    @ApiModelProperty(value = "采集时间")
    private String collectTime;

    @ApiModelProperty(value = "创建时间按")
    private String createTime;

    /**
     * Equality compares these lists element by element, and each list stays null until it is set.
     */
    @ApiModelProperty(value = "泵信息")
    private List<PumpDataVo> pump;

    @ApiModelProperty(value = "闸门信息")
    private List<GateDataVo> gate;

    @ApiModelProperty(value = "启闭机信息")
    private List<HoistDataVo> hoist;
}
