/*
 * Park seat with material as dictionary id, name and Integer value, a row number, the park by
 * parentParkId and parkName, and its own id and code.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.park;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * ParkSeatDTO
 */
@Data
@ApiModel(value = "ParkSeatDTO")
public class ParkSeatDTO {

    private String parkName;

    private Long materialDicId;

    private String materialDicName;

    private Integer materialDic;

    private Integer no;

    private Long parentParkId;

    private Long id;

    private String code;

}
