/*
 * Pairs a pump id with that single pump's running duration.
 */
package com.valdanix.xiaoshan.spsms.api.dto.response.drainage;

import io.swagger.annotations.ApiModel;
import lombok.Data;

@ApiModel("单个泵运行时长")
@Data
public class PumpDrainageDTO {
    private Long durationTime;
    private Long pumpId;
}
