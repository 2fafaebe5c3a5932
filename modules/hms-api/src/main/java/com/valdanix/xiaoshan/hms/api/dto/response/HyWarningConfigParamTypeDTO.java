/*
 * Pairs a code with a display name for one kind of warning parameter.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 预警参数类型
 */
@Data
public class HyWarningConfigParamTypeDTO {

    @ApiModelProperty("参数编码")
    private String code;

    @ApiModelProperty("参数名称")
    private String name;
}
