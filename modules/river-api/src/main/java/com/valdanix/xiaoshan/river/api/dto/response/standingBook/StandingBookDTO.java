/*
 * Response data for one past problem in a ledger: its date, name, description, rectification
 * requirement and progress, plus attached pictures and videos as file entries. Lombok @Data
 * generates the getters, setters, equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.river.api.dto.response.standingBook;

import com.valdanix.xiaoshan.common.dto.FileDetailDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@ApiModel("历次问题台账信息")
@Data
public class StandingBookDTO {

    @ApiModelProperty("台账日期")
    private String standingBookDate;

    @ApiModelProperty("问题名称")
    private String problemName;

    @ApiModelProperty("描述")
    private String description;

    @ApiModelProperty("整改要求")
    private String require;

    @ApiModelProperty("整改情况")
    private String situation;

    @ApiModelProperty("图片")
    private List<FileDetailDTO> pics;

    @ApiModelProperty("视频")
    private List<FileDetailDTO> videos;

}
