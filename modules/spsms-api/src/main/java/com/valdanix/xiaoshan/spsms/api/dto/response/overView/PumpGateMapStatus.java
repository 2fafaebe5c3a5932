package com.valdanix.xiaoshan.spsms.api.dto.response.overView;

import lombok.Data;

/**
 * A station's status code and entity id, with its name and coordinates stored as strings.
 */
@Data
public class PumpGateMapStatus {

    private Integer status;

    private Long entityId;

    private String name;

    private String longitude;

    private String latitude;
}
