/*
 * A Spring service for WarehouseMaterialCategory rows that adds no methods. It relies entirely on
 * the MyBatis-Plus ServiceImpl CRUD and paging over WarehouseMaterialCategoryMapper.
 */
package com.valdanix.xiaoshan.mwms.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.mwms.application.dao.entity.WarehouseMaterialCategory;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.WarehouseMaterialCategoryMapper;
import com.valdanix.xiaoshan.mwms.application.service.WarehouseMaterialCategoryService;

import org.springframework.stereotype.Service;

@Service
public class WarehouseMaterialCategoryServiceImpl extends ServiceImpl<WarehouseMaterialCategoryMapper, WarehouseMaterialCategory> implements WarehouseMaterialCategoryService {
}
