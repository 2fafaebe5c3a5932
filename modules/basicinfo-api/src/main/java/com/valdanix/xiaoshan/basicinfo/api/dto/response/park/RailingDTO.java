/*
 * Railing in a park with material as dictionary id, name and Integer value, pictures, row number,
 * parent park, code, length, Double coordinates and remark.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.park;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * RailingDTO
 */
@Data
@ApiModel(value = "RailingDTO")
public class RailingDTO {

    private String parkName;

    private Long materialDicId;

    private String materialDicName;

    private Integer materialDic;

    private List<BusinessFileDTO> pictures;

    private Long id;

    /**
     * addr and address are two separate string fields.
     */
    private String addr;

    private Integer no;

    private Long parentParkId;

    private String address;

    private String code;

    private Double length;

    private Double longitude;

    private Double latitude;

    private String remark;

}
