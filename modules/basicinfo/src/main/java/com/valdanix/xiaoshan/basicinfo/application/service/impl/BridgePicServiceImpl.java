/*
 * Spring service bean for BridgePic records; every create, read, update and delete operation comes
 * from the MyBatis-Plus ServiceImpl base class through BridgePicMapper.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.BridgePic;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.BridgePicMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.BridgePicService;

import org.springframework.stereotype.Service;

@Service
public class BridgePicServiceImpl extends ServiceImpl<BridgePicMapper, BridgePic> implements BridgePicService {

}
