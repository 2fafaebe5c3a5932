/*
 * Plain code and name pair with Lombok-generated accessors and equality.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import lombok.Data;

@Data
public class MonitorDetailDTO {

    private String code;

    private String name;
}
