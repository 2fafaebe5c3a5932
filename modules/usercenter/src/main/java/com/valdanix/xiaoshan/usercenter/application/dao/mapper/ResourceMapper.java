/*
 * BaseMapper CRUD on Resource plus one list lookup keyed by a staff id, bound as staffId in the
 * XML statement.
 */
package com.valdanix.xiaoshan.usercenter.application.dao.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.Resource;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Resource 表 Mapper; statements beyond BaseMapper are in mapper/usercenter/ResourceMapper.xml
 */
public interface ResourceMapper extends BaseMapper<Resource> {

    List<Resource> getResourceByStaffId(@Param("staffId") Long staffId);
}
