/*
 * Holds one video AI alert pushed in for saving; Lombok's @Data generates the accessors, and the
 * bean validation constraints apply only where the request is validated.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.videoConfig;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
@ApiModel("视频AI信息保存实体")
public class VideoAIReq {
    @ApiModelProperty("事件ID")
    @NotNull(message = "事件ID不可为空")
    private String event_id;
    @NotNull(message = "点位ID不可为空")
    @ApiModelProperty("点位ID")
    private String camera_id;
    @NotNull(message = "类型ID不可为空")
    @ApiModelProperty("类型ID")
    private Integer kind;
    @ApiModelProperty("当次告警的推送主图")
    private String picture;
    @ApiModelProperty("该条告警的所有历史图片")
    private List<String> pictures;
    /**
     * The time arrives as a plain string and is not parsed here.
     */
    @ApiModelProperty("当次告警的发现时间")
    private String timestamp;
    @ApiModelProperty("当次告警推送时的状态")
    private Integer status;
    @ApiModelProperty("当次告警推送时的状态")
    private List<String> carnum;
    @ApiModelProperty("该条案件是否结束")
    private Boolean finish;
}
