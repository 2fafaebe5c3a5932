/*
 * Holds the values for one event's detail document. Project and party names, the event description
 * and the disposal feedback are text. Up to four event images and four disposal images are stored
 * as poi-tl PictureRenderData, the type that library renders as a picture in a Word template.
 * Lombok @Data generates the getters, setters, equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.event.api.dto.response;

import com.deepoove.poi.data.PictureRenderData;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/** 事件详情 */
@Data
public class EventDocDTO{

    @ApiModelProperty("编号")private String code;
    @ApiModelProperty("工程名称")private String projectName;
    @ApiModelProperty("业主单位")private String unitName;
    @ApiModelProperty("业主单位负责人")private String owner;
    @ApiModelProperty("施工单位")private String constructionName;
    @ApiModelProperty("施工单位负责人")private String director;
    @ApiModelProperty("监理单位")private String supervisionUnit;
    @ApiModelProperty("监理单位负责人")private String charge;
    @ApiModelProperty("施工工期")private String projectPeriod;
    @ApiModelProperty("签发人")private String signer;
    @ApiModelProperty("工程内容-事件描述")private String description;
    /**
     * Images use four fixed numbered fields rather than a list, so a fifth picture has no slot and
     * any unset slot stays null.
     */
    @ApiModelProperty("工程内容-事件图片1")private PictureRenderData eventPicsOne;
    @ApiModelProperty("工程内容-事件图片2")private PictureRenderData eventPicsTwo;
    @ApiModelProperty("工程内容-事件图片3")private PictureRenderData eventPicsThree;
    @ApiModelProperty("工程内容-事件图片4")private PictureRenderData eventPicsFour;
    /**
     * Dates are kept as ready-formatted strings; nothing here parses or checks them.
     */
    @ApiModelProperty("开工日期")private String dispatchDate;
    @ApiModelProperty("竣工日期")private String limitDate;
    @ApiModelProperty("竣工验收-事件处置反馈内容")private String dispatchContent;
    @ApiModelProperty("竣工验收-事件处置图片")private PictureRenderData disposePicsOne;
    @ApiModelProperty("竣工验收-事件处置图片")private PictureRenderData disposePicsTwo;
    @ApiModelProperty("竣工验收-事件处置图片")private PictureRenderData disposePicsThree;
    @ApiModelProperty("竣工验收-事件处置图片")private PictureRenderData disposePicsFour;
    @ApiModelProperty("验收人")private String acceptanceUser;
    @ApiModelProperty("备注")private String remark;
}
