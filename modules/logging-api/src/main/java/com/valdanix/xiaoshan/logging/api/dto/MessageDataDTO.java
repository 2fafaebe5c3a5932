package com.valdanix.xiaoshan.logging.api.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Envelope of a message sent on the log channel: the type of message, when it was built and the
 * record itself as JSON text in jsonData.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MessageDataDTO {

    /**
     * code and type carry a message kind, as MessageTypeEnum defines them, such as LOGGER and 1.
     */
    private String code;

    private Long timestamp;

    private Integer type;

    private String jsonData;
}
