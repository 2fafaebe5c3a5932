/*
 * A Spring service for WalkRoadPic entities that adds no code of its own, so all of its CRUD comes
 * from the inherited MyBatis-Plus ServiceImpl methods over WalkRoadPicMapper.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.WalkRoadPic;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.WalkRoadPicMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.WalkRoadPicService;

import org.springframework.stereotype.Service;

@Service
public class WalkRoadPicServiceImpl extends ServiceImpl<WalkRoadPicMapper, WalkRoadPic> implements WalkRoadPicService {
}
