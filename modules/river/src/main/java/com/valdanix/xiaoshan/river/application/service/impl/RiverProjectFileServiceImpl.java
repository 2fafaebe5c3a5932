/*
 * Spring service for RiverProjectFile rows that adds nothing of its own: MyBatis-Plus ServiceImpl
 * supplies the generic save, query, update and remove operations through RiverProjectFileMapper.
 */
package com.valdanix.xiaoshan.river.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.river.application.dao.entity.RiverProjectFile;
import com.valdanix.xiaoshan.river.application.dao.mapper.RiverProjectFileMapper;
import com.valdanix.xiaoshan.river.application.service.RiverProjectFileService;

import org.springframework.stereotype.Service;

@Service
public class RiverProjectFileServiceImpl extends ServiceImpl<RiverProjectFileMapper, RiverProjectFile> implements RiverProjectFileService {
}
