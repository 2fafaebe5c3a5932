/*
 * Carries the full detail of one water quality station as an API response: Lombok's @Data
 * generates getters, setters, equals, hashCode and toString for every field, and the Swagger
 * annotations describe the fields in the API docs. Many references come as an id and display-name
 * pair, such as belongRiverId with belongRiverName, regionId with regionName and managerOrgId with
 * managerOrgName.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.station;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.CommonFileDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

@ApiModel("水质站详细信息")
@Data
public class  WaterQualityStationDetail {


    @ApiModelProperty("所在区域名称")
    private Integer areaId;

    private String areaName;
    @ApiModelProperty("所属河道名称")
    private String belongRiverName;
    @ApiModelProperty("监测点名称")
    private String siteName;
    @ApiModelProperty("监测点编号")
    private String siteCode;
    @ApiModelProperty("功能类型名称")
    private String functionTypeName;
    @ApiModelProperty("检测设备编码")
    private String deviceCode;
    @ApiModelProperty("所属区域名称")
    private String regionName;
    @ApiModelProperty("镇街名称")
    private String divisionName;
    @ApiModelProperty("所在地址")
    private String address;
    @ApiModelProperty("坐标")
    private String location;
    @ApiModelProperty("管理单位")
    private String managerOrgName;
    @ApiModelProperty("管理单位联系人")
    private String managerContacts;
    @ApiModelProperty("管理单位联系人电话")
    private String managerPhone;
    @ApiModelProperty("建设单位")
    private String constructOrgName;
    @ApiModelProperty("建设单位联系人")
    private String constructContacts;
    @ApiModelProperty("建设单位联系人电话")
    private String constructPhone;
    /**
     * A date-only value beside startUseTime, typed LocalDate so it holds no time of day.
     */
    @ApiModelProperty("启用时间(用于导出)")
    private LocalDate startUseTimeExport;
    /**
     * Text field alongside the Integer flag isImportance, which holds 0 for no and 1 for yes.
     */
    @ApiModelProperty("是否重要 0否 1是")
    private String isImportanceName;
    @ApiModelProperty("排序字段")
    private Long orderField;
    @ApiModelProperty("站点ID")
    private Long entityId;
    @ApiModelProperty("所在区域")
    private Integer area;
    @ApiModelProperty("所属河道id")
    private Long belongRiverId;
    @ApiModelProperty("功能类型")
    private Long functionType;
    @ApiModelProperty("所属区域id")
    private Long regionId;
    @ApiModelProperty("镇街id")
    private Long divisionId;
    @ApiModelProperty("管理单位id")
    private Long managerOrgId;
    @ApiModelProperty("建设单位id")
    private Long constructOrgId;
    @ApiModelProperty("启用时间")
    private LocalDateTime startUseTime;
    @ApiModelProperty("经度")
    private String longitude;
    @ApiModelProperty("纬度")
    private String latitude;
    @ApiModelProperty("参数类型ID")
    private Long paramTypeId;
    @ApiModelProperty("参数类型名")
    private String paramTypeName;
    @ApiModelProperty("是否重要 0否 1是")
    private Integer isImportance;

    /**
     * Attached files as CommonFileDTO entries.
     */
    @ApiModelProperty("文件详情，展示用")
    private List<CommonFileDTO> pictures;

    /**
     * Integer flag where 0 means no warning and 1 means a warning is present.
     */
    @ApiModelProperty("预警状态 0无 1有")
    private Integer warnState;

    /**
     * Integer flag where 0 means offline and 1 means online.
     */
    @ApiModelProperty("是否在线 0离线，1在线")
    private Integer isOnline;

    @ApiModelProperty("控制级别")
    private Integer controlLevel;

    @ApiModelProperty("关联监测项ID")
    private String groupItemId;

    @ApiModelProperty("水质等级综合判定")
    private Integer synthesizeDecide;

    /**
     * Typed LocalDateTime, so it keeps both the date and the time of the last collection.
     */
    @ApiModelProperty("最后更新采集时间")
    private LocalDateTime collectTime;

    @ApiModelProperty("关联监测项详情")
    List<MonitorItemInfo> monitorItemsInfo;
}
