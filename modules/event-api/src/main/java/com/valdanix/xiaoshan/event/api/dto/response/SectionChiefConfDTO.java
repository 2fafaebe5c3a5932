/*
 * Response row for a section chief configuration, with the org id and name, an ordering value and
 * a confirmation flag.
 */
package com.valdanix.xiaoshan.event.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("SectionChiefConfDTO")
public class SectionChiefConfDTO {

    private Long id;

    private Long orderField;

    private Long orgId;

    private String orgName;

    private Integer isConfirmed;
}
