/*
 * Holds the same filters as the list request but extends SearchBase, so a paged query also carries
 * whatever fields that base class declares.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;

/**
 * Lombok's default equals and hashCode here compare only the fields declared in this class, not
 * those inherited from SearchBase.
 */
@Data
@ApiModel("WarningRecord分页请求")
public class WarningRecordPageRequest extends SearchBase {


    @ApiModelProperty("主体id")
    private Long entityId;

    @ApiModelProperty("主体类型")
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
