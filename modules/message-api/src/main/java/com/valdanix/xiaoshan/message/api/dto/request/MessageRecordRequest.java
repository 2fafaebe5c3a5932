/*
 * Lombok data class adding type, staff, phone and time-range fields to SearchBase; callSuper makes
 * equals and hashCode include the inherited fields too.
 */
package com.valdanix.xiaoshan.message.api.dto.request;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class MessageRecordRequest extends SearchBase {

    private Integer type;

    private Long staffId;

    private List<Long> staffIds;

    private String phone;

    private LocalDateTime startTime;

    private LocalDateTime endTime;
}
