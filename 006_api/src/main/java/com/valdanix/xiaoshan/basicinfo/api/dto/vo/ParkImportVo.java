package com.valdanix.xiaoshan.basicinfo.api.dto.vo;

import java.util.Date;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * ParkImportVo
 */
@Data
@ApiModel(value = "ParkImportVo")
public class ParkImportVo {

    private String code;

    private String name;

    private String divisionName;

    private String riverName;

    private String orgName;

    private Date startDate;

    private Date endDate;

    private Integer area;

    private String addr;

    private String remark;

    private String orgRemark;

    private String linkMan;

    private String phone;

}
