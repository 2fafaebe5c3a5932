/*
 * One monitored factor of a reading, with name, code and value all kept as strings.
 */
package com.valdanix.xiaoshan.ewc.api.dto.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("WarningMonitorFactor")
public class WarningMonitorFactor {

    private String name;

    private String val;

    private String code;
}
