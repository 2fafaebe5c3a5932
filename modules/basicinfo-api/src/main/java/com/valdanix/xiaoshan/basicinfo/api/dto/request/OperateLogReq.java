/*
 * Holds a LocalDateTime createTime and three String fields, operator, module and operatorType, all
 * nullable.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request;

import java.time.LocalDateTime;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * OperateLogReq
 */
@Data
@ApiModel(value = "OperateLogReq")
public class OperateLogReq {

    private LocalDateTime createTime;

    private String operator;

    private String module;

    private String operatorType;

}
