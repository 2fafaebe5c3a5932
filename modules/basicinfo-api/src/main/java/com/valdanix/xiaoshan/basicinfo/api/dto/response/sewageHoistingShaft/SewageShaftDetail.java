/*
 * Links one shaft, by id and name, to its pipe network by id and name, with an Integer isClockOn
 * flag.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * SewageShaftDetail
 */
@Data
@ApiModel(value = "SewageShaftDetail")
public class SewageShaftDetail {

    private String pipeNetworkName;

    private Long id;

    private String sewageShaftName;

    private Long pipeNetworkId;

    private Integer isClockOn;

}
