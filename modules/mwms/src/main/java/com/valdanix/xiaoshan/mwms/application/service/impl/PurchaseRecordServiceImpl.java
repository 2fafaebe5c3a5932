/*
 * Persists purchase records and serves a paged history of purchases for one material in one
 * warehouse. The listing queries PurchaseRecord rows through the inherited MyBatis-Plus page
 * support, optionally restricted to a purchase-time range, then maps each row to a response
 * carrying time, quantity and the material's measure unit. The material is loaded once through
 * MaterialService because every row in the result shares the requested material id.
 */
package com.valdanix.xiaoshan.mwms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialDirection.PurchaseRecordRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialDirection.PurchaseRecordResponse;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Material;
import com.valdanix.xiaoshan.mwms.application.dao.entity.PurchaseRecord;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.PurchaseRecordMapper;
import com.valdanix.xiaoshan.mwms.application.service.MaterialService;
import com.valdanix.xiaoshan.mwms.application.service.PurchaseRecordService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class PurchaseRecordServiceImpl extends ServiceImpl<PurchaseRecordMapper, PurchaseRecord>
    implements PurchaseRecordService{
    /**
     * Request start and end times must follow this pattern; a string in any other form makes
     * LocalDateTime.parse throw a DateTimeParseException.
     */
    static final DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Resource
    private MaterialService materialService;

    @Override
    public Page<PurchaseRecordResponse> purchaseRecordList(PurchaseRecordRequest request) {
        // Two pages are kept: recordPage receives the entity rows from the database, while page is
        // the response returned to the caller with converted records.
        Page<PurchaseRecordResponse> page = new Page<>(request.getCurrent(), request.getSize());
        Material material = materialService.getById(request.getMaterialId());
        Page<PurchaseRecord> recordPage = new Page<>(request.getCurrent(), request.getSize());
        LambdaQueryWrapper<PurchaseRecord> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(PurchaseRecord::getMaterialId,request.getMaterialId())
                .eq(PurchaseRecord::getWarehouseId,request.getWarehouseId());
        // The time filter applies only when both bounds are given; with just one of them the whole
        // history is returned. Both bounds are inclusive.
        if(!StringUtils.isEmpty(request.getStartTime()) && !StringUtils.isEmpty(request.getEndTime())){
            lambdaQueryWrapper.ge(PurchaseRecord::getPurchaseTime,LocalDateTime.parse(request.getStartTime(),df))
                    .le(PurchaseRecord::getPurchaseTime,LocalDateTime.parse(request.getEndTime(),df));
        }
        this.page(recordPage,lambdaQueryWrapper);
        // The total is copied even when the current page is empty, so callers can still see how
        // many records exist.
        page.setTotal(recordPage.getTotal());
        // When no rows come back, the response keeps the page's default records.
        if(!CollectionUtils.isEmpty(recordPage.getRecords())){
            List<PurchaseRecordResponse> list = new ArrayList<>();
            recordPage.getRecords().forEach(item ->{
                PurchaseRecordResponse p = new PurchaseRecordResponse();
                // An unknown material id leaves the measure unit unset instead of failing, while
                // times and quantities are still returned.
                if(material != null){
                    p.setMeasureUnit(material.getMeasureUnit());
                }
                p.setPurchaseTime(item.getPurchaseTime());
                p.setQuantity(item.getQuantity());
                list.add(p);
            });
            page.setRecords(list);
        }

        return page;
    }
}
