/*
 * Maps each outbound-stock type code (1 to 6) to its Chinese label and back, by scanning values()
 * in declaration order. Both lookups return null when nothing matches, so callers must handle a
 * missing code or label.
 */
package com.valdanix.xiaoshan.mwms.api.enums;

public enum OutStockTypeEnum {

    USE(1,"使用"),
    MAINTENANCE(2,"维保"),
    LOSE(3,"丢失"),
    SCRAP(4,"报废"),
    OTHER(5,"其他"),
    STOCK(6,"库存中");

    private Integer type;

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

    private String name;

    OutStockTypeEnum(Integer type,String name){
        this.type = type;
        this.name = name;
    }

    /**
     * Labels are compared exactly with equals, so a null or unknown label returns null; for
     * example "报废" gives 4.
     */
    public  static Integer getTypeByName(String name){
        Integer result = null;

        for(OutStockTypeEnum item:OutStockTypeEnum.values()){
            if(item.getName().equals(name)){
                result = item.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Uses Integer.equals, so a null type matches nothing and yields null; 6 gives "库存中".
     */
    public  static String getNameByType(Integer type){
        String result = null;

        for(OutStockTypeEnum item:OutStockTypeEnum.values()){
            if(item.getType().equals(type)){
                result = item.getName();
                break;
            }
        }
        return result;
    }

}
