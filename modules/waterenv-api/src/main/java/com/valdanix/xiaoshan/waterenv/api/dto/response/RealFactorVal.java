/*
 * One factor's name together with its value and water-quality class, all three carried as strings.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 因子：值
 */
@Data
public class RealFactorVal {

    @ApiModelProperty("因子名称")
    private String factorName;

    @ApiModelProperty("值")
    private String value;

    @ApiModelProperty("水质类别")
    private String level;
}
