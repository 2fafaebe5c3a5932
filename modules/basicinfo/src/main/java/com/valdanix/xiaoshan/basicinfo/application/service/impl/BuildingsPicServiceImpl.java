/*
 * Registers a Spring service for BuildingsPic rows; it adds no methods, so every query and save is
 * inherited from MyBatis-Plus ServiceImpl using BuildingsPicMapper.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.BuildingsPic;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.BuildingsPicMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.BuildingsPicService;

import org.springframework.stereotype.Service;

@Service
public class BuildingsPicServiceImpl extends ServiceImpl<BuildingsPicMapper, BuildingsPic> implements BuildingsPicService {
}
