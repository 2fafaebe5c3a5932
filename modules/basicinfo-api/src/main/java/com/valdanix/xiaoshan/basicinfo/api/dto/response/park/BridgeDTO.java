/*
 * Bridge in a park with material and function type each held as a value and a display name, a
 * picture list, code, name, Double coordinates, address and remark.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.park;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.CommonFileDTO;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * BridgeDTO
 */
@Data
@ApiModel(value = "BridgeDTO")
public class BridgeDTO {

    private String parkName;

    private Long parkId;

    private Integer materialDicVal;

    private String materialDicName;

    private String funcTypeName;

    private Integer funcType;

    private Long id;

    private List<BusinessFileDTO> pictures;

    private String code;

    private String name;

    private Double latitude;

    private Double longitude;

    private String addr;

    private String remark;

    /**
     * Length and width are Doubles, while area below is an Integer.
     */
    private Double length;

    private Double width;

    /**
     * As an Integer, area cannot hold fractional values the way length and width can.
     */
    private Integer area;

}
