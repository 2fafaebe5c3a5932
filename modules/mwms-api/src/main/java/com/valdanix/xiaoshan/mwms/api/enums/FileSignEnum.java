/*
 * Labels attached files by kind with codes 1 to 3, and converts between a code and its Chinese
 * name by scanning values() in declaration order. A lookup that finds nothing returns null.
 */
package com.valdanix.xiaoshan.mwms.api.enums;

public enum FileSignEnum {

    ACCEPTANCE(1,"验收单"),
    CONTRACT(2,"合同"),
    OTHER(3,"其他附件");

    private Integer type;
    private String name;

    FileSignEnum(Integer type,String name){
        this.type = type;
        this.name = name;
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
     * Names are compared exactly with equals on the stored name, so a null or unmatched name
     * returns null.
     */
    public  static Integer getTypeByName(String name){
        Integer result = null;

        for(FileSignEnum item:FileSignEnum.values()){
            if(item.getName().equals(name)){
                result = item.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Matches with Integer.equals, so a null type matches nothing; for example 2 returns "合同" and
     * 4 returns null.
     */
    public  static String getNameByType(Integer type){
        String result = null;

        for(FileSignEnum item:FileSignEnum.values()){
            if(item.getType().equals(type)){
                result = item.getName();
                break;
            }
        }
        return result;
    }

}
