/*
 * Lombok data class grouping a list of MsgConfigDTO under one business type and message type.
 */
package com.valdanix.xiaoshan.message.api.dto.response;

import java.util.List;

import lombok.Data;

@Data
public class MsgConfigInfoDTO {

    private Integer businessType;

    private Integer msgType;

    private List<MsgConfigDTO> configs;
}
