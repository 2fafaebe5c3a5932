/*
 * Lombok data class describing one message: title, type codes, the entity it refers to, content
 * and detail texts, an area id and a list of user ids.
 */
package com.valdanix.xiaoshan.message.api.dto.request;

import java.util.List;

import lombok.Data;

@Data
public class MsgSaveDTO {

    private String title;

    private Integer type;

    private Integer businessType;

    private Integer warningMsgType;

    private Integer entityType;

    private Long entityId;

    private String content;

    private String contentDetail;

    private String detail;

    private Integer detailType;

    private Integer areaId;

    private List<Long> userIds;
}
