/*
 * Pairs an organization id with a user id; Lombok generates the accessors, equals and toString.
 */
package com.valdanix.xiaoshan.event.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("OrgUserConfList")
public class OrgUserConfList {

    private Long orgId;

    private Long userId;
}
