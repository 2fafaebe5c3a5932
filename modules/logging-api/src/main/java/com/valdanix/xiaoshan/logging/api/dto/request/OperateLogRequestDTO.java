/*
 * Body of one operation log push; OperationLogAspect fills every field except staffId and account.
 */
package com.valdanix.xiaoshan.logging.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel("操作日志推送")
@Data
public class OperateLogRequestDTO {

    @ApiModelProperty("调用者token，推送时据此取人员")
    private String token;

    @ApiModelProperty("人员id")
    private Long staffId;

    @ApiModelProperty("账号")
    private String account;

    @ApiModelProperty("类型 1：登录日志 2.管理日志 3.业务日志")
    private Integer type;

    @ApiModelProperty("业务模块")
    private Integer businessModel;

    @ApiModelProperty("操作")
    private String action;

    @ApiModelProperty("说明")
    private String message;

    @ApiModelProperty("请求地址")
    private String url;

    @ApiModelProperty("ip")
    private String ip;

    /**
     * The aspect sets 1 unless the handler returned normally.
     */
    @ApiModelProperty("是否失败 1是 0否")
    private Integer isFail;
}
