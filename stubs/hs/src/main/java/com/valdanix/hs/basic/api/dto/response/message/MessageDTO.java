// Stand-in for the hs-basic platform's message to one receiver (com.valdanix.hs.basic.api.dto.response.message.MessageDTO).
package com.valdanix.hs.basic.api.dto.response.message;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class MessageDTO {
    private Integer id;
    private String content;
    private String contentDetail;
    private Integer msgType;
    private Integer receiverId;
    private LocalDateTime sendTime;
    private Integer stationId;
    private String stationName;
    private Integer stationType;
    /** 0 unread, 1 read */
    private Integer status;
}
