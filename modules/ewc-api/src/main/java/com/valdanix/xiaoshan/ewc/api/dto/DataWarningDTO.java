/*
 * A response type with no fields; Lombok's @Data adds only equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("DataWarningDTO")
public class DataWarningDTO {
}
