/*
 * Builds the list of usage-direction records for one material in one warehouse. Each record
 * carries used, returned and still-outstanding quantities, plus the code and organization name of
 * the out-stock application it belongs to. It reads the out-stock material rows for the material
 * and warehouse, then the direction rows that point at them, then the applications those rows
 * belong to. It joins the three in memory through two id-keyed maps. Rows whose application is not
 * in the USING, RETURNED or PART status are dropped, and the optional code, orgName and keywords
 * filters are applied to each row by substring matching.
 */
package com.valdanix.xiaoshan.mwms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialDirection.MaterialDirectionResponse;
import com.valdanix.xiaoshan.mwms.api.enums.OutStockStatusEnum;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Material;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialDirection;
import com.valdanix.xiaoshan.mwms.application.dao.entity.OutStockApply;
import com.valdanix.xiaoshan.mwms.application.dao.entity.OutStockMaterial;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.MaterialDirectionMapper;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.OutStockMaterialMapper;
import com.valdanix.xiaoshan.mwms.application.service.MaterialDirectionService;
import com.valdanix.xiaoshan.mwms.application.service.OutStockApplyService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 物料去向
 */
@Service
public class MaterialDirectionServiceImpl extends ServiceImpl<MaterialDirectionMapper, MaterialDirection> implements MaterialDirectionService {
    @Resource
    private OutStockMaterialMapper outStockMaterialMapper;
    /**
     * Used only to load the applications behind the out-stock material rows.
     */
    @Resource
    private OutStockApplyService outStockApplyService;

    /**
     * Supplies the material record whose consumable flag decides whether fully returned directions
     * are hidden.
     */
    @Resource
    private MaterialServiceImpl materialService;

    @Override
    public List<MaterialDirectionResponse> materialDirectionList(Long warehouseId, Long materialId, String code, String orgName, String keywords) {
        Material materialData = materialService.getById(materialId);
        List<MaterialDirectionResponse> list = new ArrayList<>();
        // These are the out-stock material rows for this material and warehouse; when there are
        // none, the method returns an empty list without running any further query.
        List<OutStockMaterial> materialList = outStockMaterialMapper.selectList(new LambdaQueryWrapper<OutStockMaterial>()
                .eq(OutStockMaterial::getMaterialId, materialId)
                .eq(OutStockMaterial::getWarehouseId, warehouseId));
        if (!CollectionUtils.isEmpty(materialList)) {
            // Keyed by out-stock material id, so each direction can reach its application through
            // getOutStockMaterialId and then getOutStockApplyId.
            Map<Long, OutStockMaterial> outStockMaterialMap = materialList.stream().collect(Collectors.toMap(o -> o.getId(), Function.identity()));
            LambdaQueryWrapper<MaterialDirection> l = new LambdaQueryWrapper<>();
            l.in(MaterialDirection::getOutStockMaterialId, materialList.stream().map(OutStockMaterial::getId).collect(Collectors.toList()));
            // 非消耗品只保留尚未全部归还的去向记录
            if (materialData.getIsConsumables() == 0) {
                // Raw SQL is appended to the end of the query, and a null return quantity counts
                // as zero. A direction with use 5 and return null is kept, while one with use 5
                // and return 5 is dropped; consumables (flag not 0) keep all directions.
                l.last(" and USE_QUANTITY - IFNULL(RETURN_QUANTITY,0) >0 ");
            }
            List<MaterialDirection> directionList = this.list(l);
            if (!CollectionUtils.isEmpty(directionList)) {
                // Applications are limited to the three statuses in the OR group. A direction
                // whose application falls outside it gets no map entry and is skipped at the null
                // check below.
                List<OutStockApply> applyList = outStockApplyService.list(new LambdaQueryWrapper<OutStockApply>()
                        .in(OutStockApply::getId, materialList.stream().map(OutStockMaterial::getOutStockApplyId).collect(Collectors.toList()))
                        .and(wrapper -> wrapper.eq(OutStockApply::getStatus, OutStockStatusEnum.USING.getType()).or()
                                .eq(OutStockApply::getStatus, OutStockStatusEnum.RETURNED.getType()).or()
                                .eq(OutStockApply::getStatus, OutStockStatusEnum.PART.getType())));
                Map<Long, OutStockApply> applyMap = applyList.stream().collect(Collectors.toMap(o -> o.getId(), Function.identity()));
                for (MaterialDirection d : directionList) {
                    MaterialDirectionResponse res = new MaterialDirectionResponse();
                    res.setId(d.getId());
                    res.setUseDirection(d.getUseDirection());
                    res.setUseQuantity(d.getUseQuantity());
                    // A null return quantity becomes 0 and unreturned is use minus return, so use
                    // 5 with return null gives returned 0 and unreturned 5.
                    res.setReturnQuantity(d.getReturnQuantity() == null ? 0 : d.getReturnQuantity());
                    res.setUnReturnQuantity(d.getUseQuantity() - res.getReturnQuantity());
                    // Both lookups must succeed, or the direction is left out of the result even
                    // when no filter is given.
                    if (outStockMaterialMap.get(d.getOutStockMaterialId()) != null && applyMap.get(outStockMaterialMap.get(d.getOutStockMaterialId()).getOutStockApplyId()) != null) {
                        res.setOrgName(applyMap.get(outStockMaterialMap.get(d.getOutStockMaterialId()).getOutStockApplyId()).getOrgName());
                        res.setOutStockApplyCode(applyMap.get(outStockMaterialMap.get(d.getOutStockMaterialId()).getOutStockApplyId()).getCode());
                        // The code and keywords tests are checked separately from the org name
                        // tests below; a record is added at most once.
                        boolean codeMatched = false;
                        boolean orgMatched = false;
                        // Each field matches when it contains its own filter text or, failing
                        // that, the keywords text, so keywords act as a fallback shared by code
                        // and organization name.
                        if (StringUtils.isNotEmpty(code)) {
                            if (applyMap.get(outStockMaterialMap.get(d.getOutStockMaterialId()).getOutStockApplyId()).getCode().contains(code)) {
                                codeMatched = true;
                            } else if (StringUtils.isNotEmpty(keywords) && applyMap.get(outStockMaterialMap.get(d.getOutStockMaterialId()).getOutStockApplyId()).getCode().contains(keywords)) {
                                codeMatched = true;
                            }
                        } else {
                            if (StringUtils.isNotEmpty(keywords) && applyMap.get(outStockMaterialMap.get(d.getOutStockMaterialId()).getOutStockApplyId()).getCode().contains(keywords)) {
                                codeMatched = true;
                            }
                        }
                        if (StringUtils.isNotEmpty(orgName)) {
                            if (applyMap.get(outStockMaterialMap.get(d.getOutStockMaterialId()).getOutStockApplyId()).getOrgName().contains(orgName)) {
                                orgMatched = true;
                            } else if (StringUtils.isNotEmpty(keywords) && applyMap.get(outStockMaterialMap.get(d.getOutStockMaterialId()).getOutStockApplyId()).getOrgName().contains(keywords)) {
                                orgMatched = true;
                            }
                        } else {
                            if (StringUtils.isNotEmpty(keywords) && applyMap.get(outStockMaterialMap.get(d.getOutStockMaterialId()).getOutStockApplyId()).getOrgName().contains(keywords)) {
                                orgMatched = true;
                            }
                        }
                        // When both code and orgName are given, both must match; otherwise either
                        // match is enough. Example: code "CK" with orgName and keywords empty
                        // keeps a row only if its application code contains "CK".
                        if (StringUtils.isNotEmpty(code) && StringUtils.isNotEmpty(orgName) ? codeMatched && orgMatched : codeMatched || orgMatched) {
                            list.add(res);
                        }

                        // With no filters at all, both flags stay false and the combined test
                        // above fails, so this is the only place such a row is added.
                        if (StringUtils.isEmpty(code) && StringUtils.isEmpty(orgName) && StringUtils.isEmpty(keywords)) {
                            list.add(res);
                        }

                    }
                }
            }
        }

        // The result order follows the direction query, which sets no ordering.
        return list;
    }
}
