/*
 * Lombok data class adding type and entity type to SearchBase; equals and hashCode also cover the
 * inherited fields.
 */
package com.valdanix.xiaoshan.message.api.dto.request;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class MsgRequest extends SearchBase {

    private Integer type;

    private Integer entityType;
}
