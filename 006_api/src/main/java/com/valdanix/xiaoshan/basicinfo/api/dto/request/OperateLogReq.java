package com.valdanix.xiaoshan.basicinfo.api.dto.request;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * OperateLogReq
 */
@Data
@ApiModel(value = "OperateLogReq")
public class OperateLogReq {

}
