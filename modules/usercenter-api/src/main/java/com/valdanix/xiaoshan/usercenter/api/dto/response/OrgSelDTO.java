/*
 * One row for picking a unit: id, name, maintenance company, type, sort order, responsible person
 * and state.
 */
package com.valdanix.xiaoshan.usercenter.api.dto.response;

import java.time.LocalDateTime;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
@ApiModel("单位选择")
public class OrgSelDTO {
    @ApiModelProperty("单位id")
    private Long orgId;
    @ApiModelProperty("单位名称")
    private String orgName;
    @ApiModelProperty("中标养护公司")
    private String companyName;
    @ApiModelProperty("类型")
    private String type;
    @ApiModelProperty("排序")
    private Long orderField;
    /**
     * The responsible person, by id and name.
     */
    @ApiModelProperty("负责人id")
    private Long userId;
    @ApiModelProperty("负责人名称")
    private String userName;
    /**
     * Integer flag rather than a boolean.
     */
    @ApiModelProperty("是否删除")
    private Integer isDeleted;
    @ApiModelProperty("更新时间")
    private LocalDateTime updateTime;
}
