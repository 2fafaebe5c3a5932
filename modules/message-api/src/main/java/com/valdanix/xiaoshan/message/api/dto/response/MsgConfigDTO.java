/*
 * Carries one message configuration entry in API responses; Lombok generates its accessors,
 * equals/hashCode, builder and constructors, and Swagger annotations document each field.
 */
package com.valdanix.xiaoshan.message.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.time.LocalDateTime;

@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
@ApiModel(value = "MsgConfig对象", description = "消息配置表")
public class MsgConfigDTO implements Serializable {

    /**
     * A fixed UID keeps serialized instances readable across recompilation while fields are
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("主键")
    private Long id;

    @ApiModelProperty("类型1监测预警2涉河项目3事件处置4养护考核")
    private Integer type;

    @ApiModelProperty("业务类型1监测预警2涉河项目环节审批3涉河项目台账管理4事件审批5事件超时6养护考核")
    private Integer businessType;

    @ApiModelProperty("环节或自定义标识")
    private Integer msgKey;

    @ApiModelProperty("标识名称")
    private String msgKeyName;

    /**
     * Boxed Integer flags may be null when unset, distinct from 0.
     */
    @ApiModelProperty("短信开关1开0关")
    private Integer smsStatus;

    @ApiModelProperty("系统消息开关1开0关")
    private Integer sysMsgStatus;

    @ApiModelProperty("创建时间")
    private LocalDateTime  createTime;

    /**
     * Times stay unparsed strings, so their format is not checked here.
     */
    @ApiModelProperty("系统消息推送时间（暂时只用于台账）")
    private String sysMsgPushTime;

    @ApiModelProperty("修改时间")
    private LocalDateTime updateTime;

    @ApiModelProperty("系统消息提前天数（暂时只用于开工完工）")
    private Integer sysMsgAdvanceDay;

    @ApiModelProperty("系统消息推送时间（暂时只用于巡查多个时间）")
    private String sysMsgPushTimes;

}
