/*
 * One row of the operation log page, a narrower view than OperateLogResponseDTO without staffId,
 * message and url.
 */
package com.valdanix.xiaoshan.logging.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

import lombok.Data;

@ApiModel("操作日志分页")
@Data
public class OperateLogPage {

    private Long id;

    @ApiModelProperty("账号")
    private String account;

    @ApiModelProperty("类型 1：登录日志 2.管理日志 3.业务日志")
    private Integer type;

    @ApiModelProperty("业务模块")
    private Integer businessModel;

    @ApiModelProperty("操作")
    private String action;

    @ApiModelProperty("ip")
    private String ip;

    /**
     * Success flag rather than isFail; the logging test expects 1 here for a row stored with
     * isFail 0.
     */
    @ApiModelProperty("是否成功 1是 0否")
    private Integer isSuccess;

    @ApiModelProperty("时间")
    private LocalDateTime createTime;
}
