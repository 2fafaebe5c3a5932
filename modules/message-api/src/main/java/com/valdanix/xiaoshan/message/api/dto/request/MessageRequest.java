/*
 * Lombok data class carrying the type and staff id list that MessageFeignApi.sendStaff posts.
 */
package com.valdanix.xiaoshan.message.api.dto.request;

import java.util.List;

import lombok.Data;

@Data
public class MessageRequest {

    private Integer type;

    private List<Long> staffIds;
}
