/*
 * Response for one monitoring-point type configuration: its id, name and display order, plus the
 * video records bound to that type, with accessors generated by Lombok.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.videoConfig;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@ApiModel("监测点类型配置列表返回")
@Data
public class ServVideoTypeConfigResponse {


    @ApiModelProperty("id")
    private Long id;


    @ApiModelProperty("类型名称")
    private String typeName;


    @ApiModelProperty("显示顺序")
    private Integer orderField;



    @ApiModelProperty("监控点绑定")
    private List<ServVideoDTO> videoDetail;
}
