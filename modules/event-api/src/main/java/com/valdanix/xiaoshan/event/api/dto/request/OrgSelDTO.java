/*
 * Pairs an organization id with its name; Lombok supplies the accessors and equality.
 */
package com.valdanix.xiaoshan.event.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("OrgSelDTO")
public class OrgSelDTO {

    private Long orgId;

    private String orgName;
}
