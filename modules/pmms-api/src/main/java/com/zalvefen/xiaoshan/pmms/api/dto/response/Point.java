/*
 * One trail sample: x/y and latitude/longitude as Doubles, angle, speed, location type, and its
 * time as both a String and a LocalDateTime.
 */
package com.zalvefen.xiaoshan.pmms.api.dto.response;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class Point {
    private Double x;
    private Double y;
    private Integer locationType;
    private Double angle;
    private Double speed;
    private Double latitude;
    private Double longitude;
    private String dataTime;
    private LocalDateTime createTime;
}
