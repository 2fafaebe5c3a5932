/*
 * Carries the filters for one page of monitoring points: the linked pump or sluice station, online
 * status and name, on top of whatever SearchBase inherits.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.videoConfig;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@ApiModel(value = "监测点分页列表")
@Data
public class VideoPageRequest extends SearchBase {
    @ApiModelProperty(value = "关联泵闸站ID")
    private Long entityId;

    @ApiModelProperty(value = "通讯状态 1在线0离线")
    private Integer isOnline;

    @ApiModelProperty(value = "监控点名称")
    private String name;

    /**
     * Hidden from the Swagger model, so clients never see it documented; as a list it can hold
     * several video IDs at once.
     */
    @ApiModelProperty(value = "视频ID",hidden = true)
    private List<Long> videoIds;

}
