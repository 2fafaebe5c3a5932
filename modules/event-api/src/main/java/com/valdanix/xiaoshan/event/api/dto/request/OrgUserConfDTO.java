/*
 * Holds a record id and a user id, with Lombok-generated accessors and equality.
 */
package com.valdanix.xiaoshan.event.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("OrgUserConfDTO")
public class OrgUserConfDTO {

    private Long id;

    private Long userId;
}
