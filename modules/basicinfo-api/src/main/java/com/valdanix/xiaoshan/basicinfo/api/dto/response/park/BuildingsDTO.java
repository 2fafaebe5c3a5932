/*
 * Building in a park: row number, park, type and material each as dictionary id, name and Integer
 * value, pictures, code, name, coordinates, area as a Double, floor count, address and remark.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.park;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * BuildingsDTO
 */
@Data
@ApiModel(value = "BuildingsDTO")
public class BuildingsDTO {

    private Integer no;

    private String parkName;

    private Long parkId;

    /**
     * typeDicId is a Long and typeDic an Integer; they are separate fields.
     */
    private Long typeDicId;

    private Long materialDicId;

    private String typeDicName;

    private Integer typeDic;

    private String materialDicName;

    private Integer materialDic;

    private List<BusinessFileDTO> pictures;

    private Long id;

    private String code;

    private String name;

    private Double longitude;

    private Double latitude;

    private Double area;

    private Integer floorNum;

    private String addr;

    private String remark;

}
