/*
 * Lombok data class of one message page: paging numbers, the MsgDTO rows and an unread count
 * beside them.
 */
package com.valdanix.xiaoshan.message.api.dto.response;

import java.util.List;

import lombok.Data;

@Data
public class MsgPageDTO {

    private Long current;

    private Long size;

    private Long total;

    private List<MsgDTO> records;

    private Integer notReadNum;
}
