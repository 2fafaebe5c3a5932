/*
 * Request body for a paged river search: paging and search fields come from SearchBase, Lombok
 * @Data generates the accessors, equals and hashCode, and the Swagger annotations describe each
 * filter field in the API docs.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.river;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("河道基础信息分页")
@Data
public class RiverRequest extends SearchBase {
    private Long objectId;

    @ApiModelProperty(value = "河道名")
    private String name;

    @ApiModelProperty(value = "水系id")
    private Integer waterSystemId;

    @ApiModelProperty(value = "片区id")
    private Integer districtId;

    @ApiModelProperty(value = "管理等级")
    private Integer manageLevel;

    @ApiModelProperty(value = "主管单位id")
    private Long mainOrgId;

    @ApiModelProperty(value = "主管单位名称")
    private String mainOrgName;

    @ApiModelProperty(value = "河道等级")
    private Integer riverLevel;

    @ApiModelProperty(value = "单位名")
    private String orgName;

    @ApiModelProperty(value = "养护单位名")
    private String curingOrgName;
}
