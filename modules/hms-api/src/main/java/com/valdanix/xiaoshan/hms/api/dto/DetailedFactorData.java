/*
 * Holds one device factor reading; Lombok @Data generates accessors, equals, hashCode and
 * toString.
 */
package com.valdanix.xiaoshan.hms.api.dto;

import lombok.Data;

@Data
public class DetailedFactorData {
    private String id;
    private String deviceCode;
    private String deviceFactorCode;
    /**
     * Boxed Double, so an absent reading stays null instead of zero.
     */
    private Double factorValue;
    private String level;
    private String change;
    private String globalCode;
    private String pushTime;
    private String createTime;
    private String collectTime;


}
