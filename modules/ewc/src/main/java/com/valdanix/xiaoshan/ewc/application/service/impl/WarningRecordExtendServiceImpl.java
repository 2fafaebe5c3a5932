/*
 * Maps warning record extension rows to and from DTOs with MyBatis-Plus. It offers a lookup
 * filtered by record id, a batch insert, and a single save that rounds the real value before
 * inserting or updating.
 */
package com.valdanix.xiaoshan.ewc.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.ewc.api.dto.WarningRecordExtendDTO;
import com.valdanix.xiaoshan.ewc.application.dao.entity.WarningRecordExtend;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.WarningInfoMapper;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.WarningRecordExtendMapper;
import com.valdanix.xiaoshan.ewc.application.dao.mapper.WarningRecordMapper;
import com.valdanix.xiaoshan.ewc.application.service.WarningRecordExtendService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * <p>
 * 业务实现类
 * </p>
 *
 */
@Service
public class WarningRecordExtendServiceImpl extends ServiceImpl<WarningRecordExtendMapper, WarningRecordExtend> implements WarningRecordExtendService {

    @Resource
    private WarningRecordExtendMapper warningRecordExtendMapper;

    @Resource
    private WarningRecordMapper warningRecordMapper;
    @Resource
    private WarningInfoMapper warningInfoMapper;

    @Override
    public List<WarningRecordExtendDTO> findList(WarningRecordExtendDTO req) {
        List<WarningRecordExtendDTO> dtos = new ArrayList<>();
        LambdaQueryWrapper<WarningRecordExtend> queryWrapper = new LambdaQueryWrapper<>();
        // Without a record id the query has no condition and returns every row.
        if(req.getRecordId() != null){
            queryWrapper.eq(WarningRecordExtend::getRecordId,req.getRecordId());
        }
        List<WarningRecordExtend> records = baseMapper.selectList(queryWrapper);
        if(!CollectionUtils.isEmpty(records)){
            records.forEach(t -> {
                WarningRecordExtendDTO dto = new WarningRecordExtendDTO();
                BeanUtils.copyProperties(t,dto);
                dtos.add(dto);
            });
        }

        return dtos;
    }

    @Override
    public Boolean batchSave(List<WarningRecordExtendDTO> req) {
        // A null or empty list writes nothing and returns false; otherwise the result is
        // saveBatch's success flag.
        if(!CollectionUtils.isEmpty(req)){
            List<WarningRecordExtend> list = new ArrayList<>();
            req.forEach(t ->{
                WarningRecordExtend w = new WarningRecordExtend();
                BeanUtils.copyProperties(t,w);
            list.add(w);
            });
            return saveBatch(list);
        }
        return false;
    }

    @Override
    public Long save(WarningRecordExtendDTO req) {
        WarningRecordExtend wre = new WarningRecordExtend();
        BeanUtils.copyProperties(req,wre);
        if(wre.getRealValue() != null){
            // Rounds to 4 decimals with HALF_DOWN, so only an exact half rounds toward zero:
            // 0.03125 becomes 0.0312, while 0.123456 becomes 0.1235. new BigDecimal(double) uses
            // the double's exact binary value, so decimal inputs that are not exactly
            // representable may not be treated as halves.
            wre.setRealValue(new BigDecimal(wre.getRealValue()).setScale(4, BigDecimal.ROUND_HALF_DOWN).doubleValue());
        }
        // Inserts when the id is null; otherwise updates the row with that id, or inserts if no
        // such row exists. The returned id is the one left on the entity.
        saveOrUpdate(wre);
        return wre.getId();
    }
}
