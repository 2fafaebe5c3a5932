/*
 * Billboard in a park: row number, park id and name, material as dictionary id, name and Integer
 * value, a BusinessFileDTO picture list, code, name, Double coordinates, address and remark.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.park;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * BillboardDTO
 */
@Data
@ApiModel(value = "BillboardDTO")
public class BillboardDTO {

    private Integer no;

    private String parkName;

    private Long parkId;

    private Long materialDicId;

    private String materialDicName;

    private Integer materialDic;

    private List<BusinessFileDTO> pictures;

    private Long id;

    private String code;

    private String name;

    private Double latitude;

    private Double longitude;

    private String addr;

    private String remark;

}
