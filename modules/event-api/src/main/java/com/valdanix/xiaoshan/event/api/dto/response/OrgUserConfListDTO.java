/*
 * Response row that pairs a user with an org, giving both ids and display names plus an integer
 * sign value.
 */
package com.valdanix.xiaoshan.event.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("OrgUserConfListDTO")
public class OrgUserConfListDTO {

    private Long id;

    private Long orgId;

    private Long userId;

    private String userName;

    private String orgName;

    private Integer sign;
}
