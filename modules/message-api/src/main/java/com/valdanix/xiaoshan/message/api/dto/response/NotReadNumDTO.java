/*
 * Lombok data class of unread counts: a total plus five per-group counts.
 */
package com.valdanix.xiaoshan.message.api.dto.response;

import lombok.Data;

@Data
public class NotReadNumDTO {

    private Integer total;

    private Integer ewc;

    private Integer riverProject;

    private Integer event;

    private Integer assess;

    private Integer pmms;
}
