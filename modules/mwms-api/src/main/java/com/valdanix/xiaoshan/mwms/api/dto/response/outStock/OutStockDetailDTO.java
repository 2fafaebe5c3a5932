/*
 * Bundles the two lists of one out-stock view: the materials in the out-stock directory and a list
 * of link details, which the field description says is ordered by acceptance code, descending. The
 * class holds the references it is given and does not sort, copy or check them. equals, hashCode
 * and toString hand off to the lists themselves.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.outStock;

import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.LinkDetailDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouseEntryApply.WarehouseMaterialPage;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel("物资出库目录 流程图 返回")
public class OutStockDetailDTO {

    /**
     * 物资出库目录
     */
    @ApiModelProperty("物资出库目录")
    private List<WarehouseMaterialPage> materialList;

    /**
     * 验收单编号 倒叙排列
     */
    @ApiModelProperty("验收单编号 倒叙排列")
    private List<LinkDetailDTO> linkList;

    /**
     * Returns the stored list itself, so a caller who adds to or removes from it changes this
     * object's contents too.
     */
    public List<WarehouseMaterialPage> getMaterialList() {
        return materialList;
    }

    public List<LinkDetailDTO> getLinkList() {
        return linkList;
    }

    /**
     * Keeps the caller's list reference, not a copy, and does no sorting. Any descending order for
     * linkList must already be present in the list passed in.
     */
    public void setMaterialList(final List<WarehouseMaterialPage> materialList) {
        this.materialList = materialList;
    }

    public void setLinkList(final List<LinkDetailDTO> linkList) {
        this.linkList = linkList;
    }

    /**
     * Depends on List.equals, which compares elements pairwise in order using the element types'
     * own equals. The same links in a different order make two objects unequal, and a null list
     * never equals an empty one.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof OutStockDetailDTO)) {
            return false;
        }
        OutStockDetailDTO other = (OutStockDetailDTO)o;
        if (!other.canEqual(this)) {
            return false;
        }
        Object this$materialList = this.getMaterialList();
        Object other$materialList = other.getMaterialList();
        if (this$materialList == null ? other$materialList != null : !this$materialList.equals(other$materialList)) {
            return false;
        }
        Object this$linkList = this.getLinkList();
        Object other$linkList = other.getLinkList();
        if (this$linkList == null ? other$linkList != null : !this$linkList.equals(other$linkList)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof OutStockDetailDTO;
    }

    /**
     * Under the List contract an empty list hashes to 1. Both lists empty therefore gives
     * (1*59+1)*59+1 = 3541, while both null gives (1*59+43)*59+43 = 6061.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        Object $materialList = this.getMaterialList();
        result = result * PRIME + ($materialList == null ? 43 : $materialList.hashCode());
        Object $linkList = this.getLinkList();
        result = result * PRIME + ($linkList == null ? 43 : $linkList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "OutStockDetailDTO(materialList=" + this.getMaterialList() + ", linkList=" + this.getLinkList() + ")";
    }
}
