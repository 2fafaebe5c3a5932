/*
 * Defines the headline indicators of a business summary. Each has a numeric type from 2 to 6, a
 * Chinese title and a display unit such as "%" or "km". The lookups scan values() in declaration
 * order and match the title or type exactly. getEntityAll packs a subset into EntityDTO objects
 * carrying only type and name, so a caller that needs the unit must read it through getUnit. The
 * setters change the shared constant for every caller.
 */
package com.valdanix.xiaoshan.basicinfo.api.enums;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;

import java.util.ArrayList;
import java.util.List;

public enum BusinessTitleSignEnum {

    RIVER_PROJECT_INSP(2, "涉河项目审批率", "%"),
    RIVER_MAINTAIN(3, "河道养护达标率（上月）", "%"),
    EVENT_DISPOSE(4, "事件处置完成率", "%"),
    PATROL_MILEAGE(5, "巡查里程", "km"),
    EVENT_REPORT(6, "上报事件", "个");

    private Integer type;

    private String name;

    private String unit;

    BusinessTitleSignEnum(Integer type, String name, String unit){
        this.type = type;
        this.name = name;
        this.unit = unit;
    }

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
     * A miss returns 0, which no constant uses, rather than null. The full title must match:
     * "巡查里程" yields 5, and "河道养护达标率（上月）" only matches with its full-width brackets.
     */
    public static Integer getEntityType(String value) {
        Integer result = 0;
        BusinessTitleSignEnum[] entityEnums = values();
        for(int i =0; i<entityEnums.length; i++){
            BusinessTitleSignEnum entityTypeEnum = entityEnums[i];
            if(entityTypeEnum.getName().equals(value)){
                result = entityTypeEnum.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Returns null when no type equals the id, for example 1 or 7.
     */
    public static String geEntityName(Integer id) {
        String result = null;
        BusinessTitleSignEnum[] entityTypeEnums = values();
        for(int i =0; i<entityTypeEnums.length; i++){
            BusinessTitleSignEnum entityTypeEnum = entityTypeEnums[i];
            if(entityTypeEnum.getType().equals(id)){
                result = entityTypeEnum.getName();
                break;
            }
        }
        return result;
    }

    public static List<EntityDTO> getEntityAll() {
        List<EntityDTO> entityDTOList = new ArrayList<>();
        BusinessTitleSignEnum[] entityTypeEnums = values();
        for (BusinessTitleSignEnum entityEnum : entityTypeEnums) {
            // 仅返回类型 2~5，不含上报事件
            if (entityEnum.getType() == 2 || entityEnum.getType() == 3 || entityEnum.getType() == 4 || entityEnum.getType() == 5) {
                EntityDTO entityDTO = new EntityDTO();
                entityDTO.setType(entityEnum.getType());
                entityDTO.setName(entityEnum.getName());
                entityDTOList.add(entityDTO);
            }
        }
        return entityDTOList;
    }

    public String getUnit() {
        return unit;
    }
}
