/*
 * Describes each link of the scrap workflow by a type code, a Chinese name, a menu code and the
 * type of the following link. The nextLink values chain the approval path 1 → 2 → 3 → 4 → 5, and
 * links 5, 6 and 7 have none. Static lookups resolve a link by type, name or menu code.
 */
package com.valdanix.xiaoshan.mwms.api.enums;

import java.util.ArrayList;
import java.util.List;

public enum ScrapLinkEnum {

    ORG_APPLY(1,"科室申请","SCRAP_ORGAPPLY",2),
    JS_SP(2,"技术装备科审批","SCRAP_JSSP",3),
    FG_SP(3,"分管领导审批","SCRAP_FGSP",4),
    ZX_SP(4,"中心领导审批","SCRAP_ZXSP",5),
    JC_SP(5,"计财科确认","SCRAP_JCSP",null),
    BACK_UPD(6,"退回修改","SCRAP_BACKUPD",null),
    REVOKED(7,"撤销","SCRAP_REVOKED",null);

    private Integer type;
    private String name;
    private String menuCode;

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public Integer getNextLink() {
        return nextLink;
    }

    public void setNextLink(Integer nextLink) {
        this.nextLink = nextLink;
    }

    // type of the following link, null when there is none
    private Integer nextLink;

    ScrapLinkEnum(Integer type,String name,String menuCode,Integer nextLink){
        this.type = type;
        this.name = name;
        this.menuCode = menuCode;
        this.nextLink = nextLink;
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
     * Collects every constant's menu code in declaration order, so the list always has seven
     * entries, starting with "SCRAP_ORGAPPLY".
     */
    public static List<String> getAllFunCode(){

        List<String> funcList = new ArrayList<>();

        for(ScrapLinkEnum item:ScrapLinkEnum.values()){
            funcList.add(item.getMenuCode());
        }

        return  funcList;
    }

    /**
     * The type is unboxed with intValue, so it must not be null. An unknown type returns an empty
     * string, not null; for example 3 gives "SCRAP_FGSP".
     */
    public static String getMenuCodeByType(Integer type){
        String menuCode = "";
        for(ScrapLinkEnum item:ScrapLinkEnum.values()){
            if(item.getType().intValue() == type.intValue()){
                menuCode = item.getMenuCode();
                break;
            }
        }
        return  menuCode;
    }

    /**
     * The result follows declaration order, not the order of the input list, and a code repeated
     * in the input adds its type only once. For example ["SCRAP_ZXSP", "SCRAP_JSSP"] gives [2, 4].
     * The list must not be null.
     */
    public static List<Integer> getTypeByMenuCode(List<String> code){
        List<Integer> typeList = new ArrayList<>();
        for(ScrapLinkEnum item:ScrapLinkEnum.values()){
            if(code.contains(item.getMenuCode())){
                typeList.add(item.getType());
            }
        }
        return typeList;
    }

    /**
     * Returns null both for an unknown type and for a link with no successor, so callers cannot
     * tell these apart. For example 4 gives 5 and 5 gives null. The type must not be null, because
     * it is unboxed.
     */
    public static Integer getNextLinkByType(Integer type){
        Integer result = null;
        for(ScrapLinkEnum item:ScrapLinkEnum.values()){
            if(item.getType().intValue() == type.intValue()){
                result = item.getNextLink();
                break;
            }
        }
        return result;
    }

    /**
     * Exact match on the Chinese name; a null or unknown name returns null.
     */
    public  static Integer getTypeByName(String name){
        Integer result = null;

        for(ScrapLinkEnum item:ScrapLinkEnum.values()){
            if(item.getName().equals(name)){
                result = item.getType();
                break;
            }
        }
        return result;
    }

    /**
     * Unlike the intValue lookups, this one uses Integer.equals, so a null type returns null.
     */
    public  static String getNameByType(Integer type){
        String result = null;

        for(ScrapLinkEnum item:ScrapLinkEnum.values()){
            if(item.getType().equals(type)){
                result = item.getName();
                break;
            }
        }
        return result;
    }

    /**
     * Returns the constant itself, so one call yields its menu code and next link together; a null
     * or unknown type gives null.
     */
    public static ScrapLinkEnum getLinkEnumByType(Integer type) {
        for (ScrapLinkEnum item : ScrapLinkEnum.values()) {
            if (item.getType().equals(type)) {
                return item;
            }
        }
        return null;
    }
}
