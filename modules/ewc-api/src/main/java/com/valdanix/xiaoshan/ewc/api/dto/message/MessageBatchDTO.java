/*
 * Describes one message batch: its text, send time, message level and send type, and the ids of
 * the users who receive it.
 */
package com.valdanix.xiaoshan.ewc.api.dto.message;

import java.util.List;
import java.time.LocalDateTime;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("MessageBatchDTO")
public class MessageBatchDTO {

    private String content;

    private LocalDateTime sendTime;

    private Integer msgLevel;

    private Integer sendType;

    private List<Long> userIds;
}
