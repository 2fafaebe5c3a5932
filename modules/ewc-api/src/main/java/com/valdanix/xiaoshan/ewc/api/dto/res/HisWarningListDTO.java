/*
 * One row of a historical warning list: an entity with its name and text coordinates, a type, a
 * sub-type and an integer count.
 */
package com.valdanix.xiaoshan.ewc.api.dto.res;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("HisWarningListDTO")
public class HisWarningListDTO {

    private Long entityId;

    private Integer type;

    private Integer smallType;

    private Integer count;

    private String entityName;

    private String longitude;

    private String latitude;
}
