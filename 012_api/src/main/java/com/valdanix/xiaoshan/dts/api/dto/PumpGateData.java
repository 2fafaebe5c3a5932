/*
 * Holds one site's readings as a Lombok bean: @Data generates accessors, equals, hashCode and
 * toString, and chain-mode @Accessors makes each setter return this, so calls can be chained.
 * Measured values and times are kept as strings, and equipment details travel in three nested
 * lists.
 */
package com.valdanix.xiaoshan.dts.api.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.util.List;

/**
 * 数据模型类
 *
 */

@Accessors(chain = true)
@Data
public class PumpGateData {

	/** id */
	@ApiModelProperty(value = "设备编码")
	private String id;

	/**
	 * An Integer rather than an int, so it is null until set.
	 */
	@ApiModelProperty(value = "设备编码")
	private Integer type;

	@ApiModelProperty(value = "设备编码")
	private String siteName;

	@ApiModelProperty(value = "设备编码")
	private String deviceCode;

	@ApiModelProperty(value = "设备编码")
	private String internalWater;

	@ApiModelProperty(value = "设备编码")
	private String externalWater;

	@ApiModelProperty(value = "设备编码")
	private String temperature;

	@ApiModelProperty(value = "设备编码")
	private String humidity;

	@ApiModelProperty(value = "设备编码")
	private String address;

	@ApiModelProperty(value = "设备编码")
	private String frequency;

	@ApiModelProperty(value = "设备编码")
	private String collectTime;

	@ApiModelProperty(value = "设备编码")
	private String createTime;

	/** 设备信息 */
	@ApiModelProperty(value = "设备编码")
	private List<PumpDataVo> pump;

	/**
	 * Like pump and hoist, this list has no initializer and stays null until set.
	 */
	@ApiModelProperty(value = "设备编码")
	private List<GateDataVo> gate;

	@ApiModelProperty(value = "设备编码")
	private List<HoistDataVo> hoist;

}
