/*
 * Lombok data class adding type, entity, business, remind, sign, user, keyword, time-range and
 * isGroup fields to SearchBase; equals and hashCode include the inherited fields.
 */
package com.valdanix.xiaoshan.message.api.dto.request;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class MsgWebRequest extends SearchBase {

    private Integer type;

    private Integer entityType;

    private Integer businessType;

    private Integer remindType;

    private Integer sign;

    private Long userId;

    private String keywords;

    private LocalDateTime startTime;

    private LocalDateTime endTime;

    private Integer isGroup;
}
