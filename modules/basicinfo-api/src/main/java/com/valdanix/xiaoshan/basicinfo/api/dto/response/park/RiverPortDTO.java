/*
 * River port within a park with the same fields as RailingDTO plus width: material dictionary
 * fields, pictures, row number, parent park, code, coordinates, length and remark.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.park;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * RiverPortDTO
 */
@Data
@ApiModel(value = "RiverPortDTO")
public class RiverPortDTO {

    private String parkName;

    private Long materialDicId;

    private String materialDicName;

    private Integer materialDic;

    private List<BusinessFileDTO> pictures;

    private Long id;

    /**
     * addr and address are distinct fields, as in RailingDTO.
     */
    private String addr;

    private Integer no;

    private Long parentParkId;

    private String address;

    private String code;

    private Double longitude;

    private Double latitude;

    private Double length;

    private Double width;

    private String remark;

}
