package com.valdanix.xiaoshan.basicinfo.api.dto;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import java.time.LocalDateTime;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * DictionaryDTO
 */
@Data
@ApiModel(value = "DictionaryDTO")
public class DictionaryDTO {

    private Integer value;

    private String name;

    private Long id;

    private String code;

    private Integer no;

    private Long parentParkId;

    private String materialDicName;

    private Long materialDicId;

    private Integer materialDic;

    private String parkName;

    private Double length;

    private Double width;

    private Integer isLineExist;

    private String addr;

    private String remark;

    private List<BusinessFileDTO> pictures;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;

}
