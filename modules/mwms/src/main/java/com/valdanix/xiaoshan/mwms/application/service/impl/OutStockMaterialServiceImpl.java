/*
 * Spring-managed service for out-stock material rows; all of its persistence behaviour comes from
 * the inherited MyBatis-Plus ServiceImpl bound to OutStockMaterialMapper, with no custom methods
 * added.
 */
package com.valdanix.xiaoshan.mwms.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.mwms.application.dao.entity.OutStockMaterial;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.OutStockMaterialMapper;
import com.valdanix.xiaoshan.mwms.application.service.OutStockMaterialService;

import org.springframework.stereotype.Service;

@Service
public class OutStockMaterialServiceImpl extends ServiceImpl<OutStockMaterialMapper, OutStockMaterial>
    implements OutStockMaterialService{

}
