/*
 * Filters a paged warning-config search by entity id and type, warning type and name, over
 * SearchBase fields that equals and hashCode ignore.
 */
package com.valdanix.xiaoshan.ewc.api.dto.req;

import com.valdanix.xiaoshan.common.dto.SearchBase;
import lombok.EqualsAndHashCode;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel("WarningConfigReq")
public class WarningConfigReq extends SearchBase {

    private Long entityId;

    private Integer entityType;

    private Integer warningType;

    private String name;




}
