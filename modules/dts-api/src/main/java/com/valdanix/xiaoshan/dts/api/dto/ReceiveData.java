/*
 * Holds one pushed JSON message for a device; Lombok generates accessors, toString, equals and
 * hashCode, and @NotBlank rejects null or blank codes when validation runs.
 */
package com.valdanix.xiaoshan.dts.api.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotBlank;

/*
 * json报文传输类 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class ReceiveData {
	
	@ApiModelProperty(value = "设备编码")
	@NotBlank(message = "设备编码不能为空")
	private String deviceCode;
	
	@ApiModelProperty(value = "设备类型")
	@NotBlank(message = "设备类型不能为空")
	private String deviceType;
	
	/**
	 * Starts empty, so reads need no null check unless a setter stores null.
	 */
	@ApiModelProperty(value = "因子编码、数据采集时间、创建时间和值对应的数组")
	private List<FactorValues> factorValues =new ArrayList<>();

	@ApiModelProperty(value = "推送时间")
	private LocalDateTime pushTime;

}
