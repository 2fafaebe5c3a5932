/*
 * Numbers the kinds of monitored entities from river (1) through pipe network stations (18), each
 * with a Chinese name. getEntityType and geEntityName convert between name and number by scanning
 * values() in declaration order. getEntityAll builds EntityDTO objects for a fixed subset of the
 * station kinds. BusinessTitleSignEnum uses the same three-method shape and also fills EntityDTO.
 */
package com.valdanix.xiaoshan.basicinfo.api.enums;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;

import java.util.ArrayList;
import java.util.List;

public enum EntityTypeEnum {

    RIVER(1, "河道"),
    WATER_QUALITY_STATION(2, "水质站"),
    WATER_LEVEL_STATION(3, "水位站"),
    RAINFALL_STATION(4, "雨量站"),
    FLOW_STATION(5, "流量站"),
    RIVER_FRACTURE_SURFACE(6, "河道水质断面"),
    PARK(7,"公园"),
    PUMP_GATE_STATION(8, "泵站"),
    GATE_STATION(9, "闸站"),
    BRIDGE(10, "桥梁"),
    WATER_PURIFICATION_FACILITY(11, "净水设施"),
    BUILDINGS(12, "古建筑"),
    VIDEO(13, "视频"),
    PIPE_NETWORK(14, "污水管网"),
    SEWAGE_HOISTING_SHAFT(15, "污水提升井"),
    GW_LEVEL(16, "管网水位站"),
    GW_FLOW(17, "管网流量站"),
    GW_QUALITY(18, "管网水质站"),

    ;

    EntityTypeEnum(Integer type, String name){
        this.type = type;
        this.name = name;
    }

    private Integer type;

    private String name;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A miss returns 0, which no constant uses, rather than null. For example, "闸站" gives 9 and
     * "闸门" gives 0.
     */
    public static Integer getEntityType(String value) {
        Integer result = 0;
        EntityTypeEnum[] entityEnums = values();
        for(int i =0; i<entityEnums.length; i++){
            EntityTypeEnum entityTypeEnum = entityEnums[i];
            if(entityTypeEnum.getName().equals(value)){
                result = entityTypeEnum.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Returns null for an id outside 1 to 18 or a null id.
     */
    public static String geEntityName(Integer id) {
        String result = null;
        EntityTypeEnum[] entityTypeEnums = values();
        for(int i =0; i<entityTypeEnums.length; i++){
            EntityTypeEnum entityTypeEnum = entityTypeEnums[i];
            if(entityTypeEnum.getType().equals(id)){
                result = entityTypeEnum.getName();
                break;
            }
        }
        return result;
    }

    public static List<EntityDTO> getEntityAll() {
        List<EntityDTO> entityDTOList = new ArrayList<>();
        EntityTypeEnum[] entityTypeEnums = values();
        for (EntityTypeEnum entityEnum : entityTypeEnums) {
            // 仅返回水质站、水位站、雨量站、流量站
            if (entityEnum.getType() == 2 || entityEnum.getType() == 3 || entityEnum.getType() == 4 || entityEnum.getType() == 5) {
                EntityDTO entityDTO = new EntityDTO();
                entityDTO.setType(entityEnum.getType());
                entityDTO.setName(entityEnum.getName());
                entityDTOList.add(entityDTO);
            }
        }
        return entityDTOList;
    }

}
