/*
 * Carries the filters for a paged list of video monitoring points, on top of whatever SearchBase
 * adds; Lombok's @Data generates the accessors, equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.videoConfig;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@ApiModel("监测点分页列表")
@Data
public class VideoPageRequest extends SearchBase {
    @ApiModelProperty("关联泵闸站ID")
    private Long entityId;

    /**
     * Boxed Integer, so null means no online-status filter was sent, unlike 0, which asks for
     * offline points.
     */
    @ApiModelProperty("通讯状态 1在线0离线")
    private Integer isOnline;

    @ApiModelProperty("监控点名称")
    private String name;

    /**
     * hidden only drops this field from the Swagger docs; a request body that names it can still
     * set it.
     */
    @ApiModelProperty(value = "视频ID", hidden = true)
    private List<Long> videoIds;

    @ApiModelProperty("所属部门")
    private Integer belongDepartment;

    @ApiModelProperty("所属乡镇")
    private Long areaId;

    @ApiModelProperty("运营商")
    private String operator;

    @ApiModelProperty("AI站点")
    private String type;

    @ApiModelProperty("所属对象类型")
    private Integer relateEntityType;

    @ApiModelProperty("ipAddress")
    private String ipAddress;

}
