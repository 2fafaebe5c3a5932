/*
 * One reading: a value and the time it was taken, as listed in WarningInfoDTO.dataInfo.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import java.time.LocalDateTime;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("DataInfo")
public class DataInfo {

    private LocalDateTime time;

    private Double value;
}
