/*
 * Holds an acceptance inspection's outcome: whether the site had problems, the site description,
 * photo and video attachments, the acceptance opinion with its description, and the history of
 * problem ledger entries as StandingBookDTO items.
 */
package com.valdanix.xiaoshan.river.api.dto.response.projectLink;

import com.valdanix.xiaoshan.common.dto.FileDetailDTO;
import com.valdanix.xiaoshan.river.api.dto.response.standingBook.StandingBookDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@ApiModel("验收详情")
@Data
public class AcceptanceDetailDTO {

    /**
     * Documented values are 0 for no and 1 for yes; nothing in this type checks them.
     */
    @ApiModelProperty("现场是否存在问题 0:否 1：是")
    private Integer ifHadProblem;

    @ApiModelProperty("现场情况")
    private String siteConditions;

    @ApiModelProperty("图片")
    private List<FileDetailDTO> pics;

    @ApiModelProperty("视频")
    private List<FileDetailDTO> videos;

    @ApiModelProperty("验收意见")
    private Integer auditOpinion;

    @ApiModelProperty("验收描述")
    private String opinionDescription;

    @ApiModelProperty("历次问题台账")
    private List<StandingBookDTO> standingBook;

}
