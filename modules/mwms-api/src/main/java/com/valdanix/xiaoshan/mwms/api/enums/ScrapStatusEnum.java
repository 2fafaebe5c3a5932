/*
 * Gives each scrap application status a code from 1 to 4 with a Chinese label: awaiting approval,
 * under approval, completed or revoked. Static lookups convert between a code and its label and
 * return null when nothing matches.
 */
package com.valdanix.xiaoshan.mwms.api.enums;

public enum ScrapStatusEnum {

    WAIT_INSPECT(1,"待审批"),
    INSPECTING(2,"审批中"),
    COMPLETED(3,"已完成"),
    REVOKED(4,"已撤销");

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

    ScrapStatusEnum(Integer type,String name){
        this.type = type;
        this.name = name;
    }

    /**
     * Compares labels exactly with equals, so a null or unknown label yields null; "已撤销" gives 4.
     */
    public  static Integer getTypeByName(String name){
        Integer result = null;

        for(ScrapStatusEnum item:ScrapStatusEnum.values()){
            if(item.getName().equals(name)){
                result = item.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Integer.equals means a null type matches nothing; for example 2 gives "审批中".
     */
    public  static String getNameByType(Integer type){
        String result = null;

        for(ScrapStatusEnum item:ScrapStatusEnum.values()){
            if(item.getType().equals(type)){
                result = item.getName();
                break;
            }
        }
        return result;
    }

}
