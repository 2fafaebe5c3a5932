/*
 * Pairs the latest message description with a MyBatis-Plus Page of earlier messages, so one
 * response carries both, with accessors from @Data.
 */
package com.valdanix.xiaoshan.message.api.dto.response;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("消息明细信息")
public class WarningDetailDTO {

    @ApiModelProperty(value = "最新一条描述")
    private String detail;

    @ApiModelProperty(value = "历史信息分页列表")
    private Page<MsgDTO> msgInfo;
}
