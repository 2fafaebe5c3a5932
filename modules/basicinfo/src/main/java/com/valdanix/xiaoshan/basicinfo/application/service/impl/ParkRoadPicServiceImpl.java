package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ParkRoadPic;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.ParkRoadPicMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.ParkRoadPicService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
public class ParkRoadPicServiceImpl extends ServiceImpl<ParkRoadPicMapper, ParkRoadPic> implements ParkRoadPicService {

}
