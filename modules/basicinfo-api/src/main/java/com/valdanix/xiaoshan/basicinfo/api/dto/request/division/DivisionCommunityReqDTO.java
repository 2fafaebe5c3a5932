/*
 * Carries the filter conditions for a paged community query; the town, person-in-charge, community
 * id and community name fields add to those inherited from SearchBase.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.division;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 社区分页查询
 */
@Data
@ApiModel("社区分页查询条件")
public class DivisionCommunityReqDTO extends SearchBase {
    /**
     * This is an Integer here, while the save and modify DTO holds the town id as a Long.
     */
    @ApiModelProperty("镇街")
    private Integer townId;

    @ApiModelProperty("负责人")
    private String principal;

    @ApiModelProperty("社区")
    private Integer communityId;

    @ApiModelProperty("社区名称")
    private String communityName;

}
