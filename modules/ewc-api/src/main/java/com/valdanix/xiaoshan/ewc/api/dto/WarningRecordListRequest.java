/*
 * Carries filter criteria for listing warning records, with no paging fields. Lombok's @Data
 * generates getters, setters, equals, hashCode and toString, and the Swagger annotations only
 * label the fields in the generated API docs.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;

@Data
@ApiModel("WarningRecordl列表请求")
public class WarningRecordListRequest {

    @ApiModelProperty("主体id")
    private Long entityId;

    /**
     * A list, so one request can name several entity types at once.
     */
    @ApiModelProperty("主体类型,1.雨量 2.水位 3.流量 4.水质 5.窨井 6.闸泵站")
    private List<Integer> entityType;

    @ApiModelProperty("报警类型")
    private Integer warningType;

    @ApiModelProperty("开始时间")
    private LocalDateTime startTime;

    @ApiModelProperty("结束时间")
    private LocalDateTime endTime;

    @ApiModelProperty("主体id列表")
    private List<Long> entityIdList;

    @ApiModelProperty("消息等级 1.提醒 2.准备 3.立即")
    private Integer msgLevel;
}
