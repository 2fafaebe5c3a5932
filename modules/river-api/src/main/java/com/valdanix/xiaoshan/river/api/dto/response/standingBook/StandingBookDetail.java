/*
 * Response data for one ledger entry of a project. Besides the problem, rectification and media
 * fields also found in StandingBookDTO, it carries its own id, filler, fill-in time, resolution
 * flag, status and a marked flag. StandingBookInfo collects these entries per date.
 */
package com.valdanix.xiaoshan.river.api.dto.response.standingBook;

import com.valdanix.xiaoshan.common.dto.FileDetailDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;

@ApiModel("查询项目的台账信息")
@Data
public class StandingBookDetail {

    @ApiModelProperty("ID")
    private Long id;

    @ApiModelProperty("台账日期")
    private String standingBookDate;

    /**
     * Per its Swagger label, a single string joining the filler's unit and name.
     */
    @ApiModelProperty("填报人 单位-名称")
    private String creator;

    @ApiModelProperty("问题名称")
    private String problemName;

    @ApiModelProperty("描述")
    private String description;

    @ApiModelProperty("图片")
    private List<FileDetailDTO> pics;

    @ApiModelProperty("视频")
    private List<FileDetailDTO> videos;

    @ApiModelProperty("是否解决")
    private Integer isSolution;

    @ApiModelProperty("填报时间")
    private LocalDateTime createTime;

    @ApiModelProperty("台账状态")
    private Integer standingBookStatus;

    @ApiModelProperty("整改要求")
    private String require;

    @ApiModelProperty("整改情况")
    private String situation;

    /**
     * hidden = true only removes the field from the Swagger docs. It is still an ordinary field.
     */
    @ApiModelProperty(value = "是否标记", hidden = true)
    private Integer isSigned;
}
