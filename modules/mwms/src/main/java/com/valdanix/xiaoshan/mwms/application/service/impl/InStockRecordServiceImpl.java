/*
 * Lists in-stock records for one warehouse and material as a page of display DTOs. The inherited
 * MyBatis-Plus paging fills an entity page. Only when that page has rows are all staff (over the
 * Feign client) and all materials loaded into id-keyed maps, which supply operator names and
 * measure units. The DTO page takes just the total and the rebuilt rows from the entity page.
 */
package com.valdanix.xiaoshan.mwms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.mwms.api.dto.request.inStockRecord.InStockRecordPageRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.inStockRecord.InStockRecordDTO;
import com.valdanix.xiaoshan.mwms.api.enums.WmsTypeEnum;
import com.valdanix.xiaoshan.mwms.application.dao.entity.InStockRecord;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Material;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.InStockRecordMapper;
import com.valdanix.xiaoshan.mwms.application.service.InStockRecordService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialService;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class InStockRecordServiceImpl extends ServiceImpl<InStockRecordMapper, InStockRecord>
        implements InStockRecordService {

    /**
     * Remote staff directory, used only to map a record's userId to a display name.
     */
    @Resource
    private StaffFeignApi staffFeignApi;

    @Resource
    private MaterialService materialService;

    /**
     * 分页查询入库记录
     *
     * @param request
     * @return
     */
    @Override
    public Page<InStockRecordDTO> selectDataList(InStockRecordPageRequest request) {
        // Both pages use the same current and size: the query fills the entity page, and the
        // caller receives the DTO page.
        Page<InStockRecordDTO> page = new Page<>(request.getCurrent(), request.getSize());
        Page<InStockRecord> recordPage = new Page<>(request.getCurrent(), request.getSize());
        List<InStockRecordDTO> inStockRecordList = new ArrayList<>();
        LambdaQueryWrapper<InStockRecord> lambdaQueryWrapper = new LambdaQueryWrapper<InStockRecord>()
                .eq(InStockRecord::getWarehouseId, request.getWarehouseId())
                .eq(InStockRecord::getMaterialId, request.getMaterialId());
        // The time range applies only when both bounds are non-empty; a request with just one
        // bound gets no time filter at all.
        if (StringUtils.isNotEmpty(request.getStartTime()) && StringUtils.isNotEmpty(request.getEndTime())) {
            // Both bounds must match yyyy-MM-dd HH:mm:ss, or LocalDateTime.parse throws
            // DateTimeParseException; the range includes both ends.
            lambdaQueryWrapper.ge(InStockRecord::getCreateTime, LocalDateTime.parse(request.getStartTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
                    .le(InStockRecord::getCreateTime, LocalDateTime.parse(request.getEndTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        }
        lambdaQueryWrapper.orderByDesc(InStockRecord::getCreateTime);
        // Fills recordPage in place with the matching rows and count; the returned value is not
        // used.
        page(recordPage, lambdaQueryWrapper);
        page.setTotal(recordPage.getTotal());
        // With no rows, the staff and material lookups are skipped and the DTO page keeps its
        // default records alongside the copied total.
        if (!CollectionUtils.isEmpty(recordPage.getRecords())) {
            Map<Long, OrgStaffDTO> userMap = new HashMap<>();
            // An empty staff result leaves userMap empty, so every row falls back to its creator
            // value.
            Result<List<OrgStaffDTO>> r = staffFeignApi.getByName(null, null);
            List<Material> materialList = materialService.list();
            // Collectors.toMap throws IllegalStateException if two materials share an id, and the
            // same holds for staff ids below.
            Map<Long, Material> materialMap = materialList.stream().collect(Collectors.toMap(Material::getId, Function.identity()));
            if (!CollectionUtils.isEmpty(r.getRet())) {
                userMap.putAll(r.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, Function.identity())));
            }
            recordPage.getRecords().forEach(i -> {
                InStockRecordDTO inStockRecord = new InStockRecordDTO();
                inStockRecord.setWmsTypeName(WmsTypeEnum.getDescByType(i.getWms()));
                inStockRecord.setOperateTime(i.getCreateTime());
                inStockRecord.setQuantity(i.getQuantity());
                inStockRecord.setStockQuantity(i.getStockQuantity());
                inStockRecord.setSurplusQuantity(i.getSurplusQuantity());
                inStockRecord.setWms(i.getWms());
                if (materialMap != null && materialMap.get(i.getMaterialId()) != null) {
                    inStockRecord.setMeasureUnit(materialMap.get(i.getMaterialId()).getMeasureUnit());
                }
                // When the userId has no staff entry, the record's creator field is shown instead.
                if (userMap.get(i.getUserId()) != null) {
                    inStockRecord.setUserName(userMap.get(i.getUserId()).getName());
                } else {
                    inStockRecord.setUserName(i.getCreator());
                }
                inStockRecordList.add(inStockRecord);
            });
            // Rows keep the query order, newest create time first.
            page.setRecords(inStockRecordList);
        }
        return page;
    }
}
