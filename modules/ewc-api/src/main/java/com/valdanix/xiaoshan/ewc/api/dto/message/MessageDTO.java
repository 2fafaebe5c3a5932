/*
 * Declares a message model with no fields, so Lombok generates only equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.ewc.api.dto.message;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("MessageDTO")
public class MessageDTO {
}
