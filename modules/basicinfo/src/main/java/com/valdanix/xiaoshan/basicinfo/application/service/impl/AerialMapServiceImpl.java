/*
 * Manages AerialMap records through AerialMapMapper and enriches them for display: creator names
 * come from the staff remote API, and file metadata comes from the file-record remote API. Each
 * file URL is the record's master URL joined to its fid. The list reads make at most one batch
 * file lookup per call, so the number of remote calls does not grow with the number of rows. Saves
 * and single deletes check that the row exists first and raise UnifiedException codes on failure.
 * baseinfo gathers counts and rounded-up totals for rivers, parks, stations and river
 * cross-sections for a summary view.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.xiaoshan.auth.api.authentication.SecurityUtils;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.aerialMap.AerialMapPageRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.aerialMap.AerialMapSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.aerialMap.AerialMapDetailDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.aerialMap.AerialMapPageDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.aerialMap.BaseinfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.CommonFileDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.AerialMap;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.GateStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Park;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.PumpGateStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.River;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.RiverFractureSurface;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.AerialMapMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.HydrologyStationMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.ParkMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.RiverMapper;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.WaterQualityStationMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.service.AerialMapService;
import com.valdanix.xiaoshan.basicinfo.application.service.GateStationService;
import com.valdanix.xiaoshan.basicinfo.application.service.PumpGateStationService;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverFractureSurfaceService;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class AerialMapServiceImpl extends ServiceImpl<AerialMapMapper, AerialMap> implements AerialMapService {

    /**
     * Used for the custom paged query and for the single-row reads and writes below, alongside the
     * mapper that ServiceImpl holds for the same entity.
     */
    @Resource
    AerialMapMapper  aerialMapMapper;

    @Resource
    RiverMapper riverMapper;

    @Resource
    ParkMapper parkMapper;

    /**
     * Remote file-record client; its Result is a different class from the common Result, and rc 0
     * is the only code treated as success here.
     */
    @Resource
    private IFileRecordFeignClient fileRecordFeignClient;

    @Resource
    private RiverFractureSurfaceService riverFractureSurfaceService;

    @Resource
    private HydrologyStationMapper hydrologyStationMapper;

    @Resource
    private WaterQualityStationMapper waterQualityStationMapper;

    @Resource
    private PumpGateStationService pumpGateStationService;

    @Resource
    private GateStationService gateStationService;
    /**
     * Remote staff client, used here only to turn createId values into display names.
     */
    @Resource
    private StaffFeignApi staffFeignApi;




    /**
     * Runs the mapper's paged query, then fills each record's creator name and file details in
     * memory from the staff list and one batch file lookup.
     */
    @Override
    public Page<AerialMapPageDTO> selectPageList(AerialMapPageRequest requestDTO) {

        Page<AerialMapPageDTO> page = new Page<>();
        page.setCurrent(requestDTO.getCurrent());
        page.setSize(requestDTO.getSize());
        Page<AerialMapPageDTO> aerialMapPage = aerialMapMapper.selectPageList(page, requestDTO);
        Map<Long, String> staffMap = new HashMap<>();
        // Loads the whole staff list in one call, made with a null argument, instead of one call
        // per record. Duplicate staff ids keep the first name, and an empty or null result leaves
        // every creator unset.
        Result<List<OrgStaffDTO>> staffResult = staffFeignApi.detail(null);
        if (!CollectionUtils.isEmpty(staffResult.getRet())){
            staffMap.putAll(staffResult.getRet().stream().collect(Collectors.toMap(OrgStaffDTO::getId, OrgStaffDTO::getName, (t1, t2) -> { return t1;})));
        }

        if (aerialMapPage != null){
            //填充文件
            List<String> fileIds = aerialMapPage.getRecords().stream().filter(e -> !StringUtils.isEmpty(e.getFileId())).map(e -> e.getFileId()).collect(Collectors.toList());
            //查询文件详情
            Map<String, FileRecordDto> fileRecordMap = new HashMap<>();
            // Skips the remote call when no record on the page has a file id; records with a blank
            // file id are never looked up.
            if (!CollectionUtils.isEmpty(fileIds)){
                com.valdanix.dto.Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(fileIds);
                // A non-zero rc leaves the map empty, so the page is still returned, only without
                // file details.
                if (0 == fileResult.getRc()){
                    List<FileRecordDto> fileRecordDtos = fileResult.getRet();
                    fileRecordMap.putAll(fileRecordDtos.stream().collect(Collectors.toMap(FileRecordDto::getId, e -> e)));
                }
            }
            // 关联正射影像和文件
            if (!CollectionUtils.isEmpty(aerialMapPage.getRecords())){
                // The creator is set only when the staff map has a name for the id, so an unknown
                // createId leaves it null.
                aerialMapPage.getRecords().forEach(t -> {
                    //添加创建者
                    if (t.getCreateId() != null && staffMap.get(t.getCreateId()) != null ){
                        t.setCreator(staffMap.get(t.getCreateId()));
                    }
                    // 关联文件
                    if (!StringUtils.isEmpty(t.getFileId())){
                        FileRecordDto tmpFile = fileRecordMap.get(t.getFileId());
                        if (tmpFile != null){
                            BusinessFileDTO dto = new BusinessFileDTO();
                            dto.setFileId(tmpFile.getId());
                            dto.setFileName(tmpFile.getFileName());
                            dto.setSuffix(tmpFile.getSuffix());
                            dto.setFileSize(tmpFile.getFileSize());
                            // The master URL and fid are concatenated with nothing inserted
                            // between them, so any separator must already be part of one of the
                            // two values.
                            dto.setPicurl(tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                            t.setFile(dto);
                        }
                    }

                });
            }

        }
        // Returns whatever the mapper produced; if that is null, the staff call has still been
        // made and all enrichment is skipped.
        return aerialMapPage;
    }

    /**
     * Creates a row when the request has no id and otherwise updates an existing row; both paths
     * need a logged-in user.
     */
    @Override
    public AerialMapSaveRequest saveAndModify(AerialMapSaveRequest requestDTO) {

        AerialMap aerialMap = new AerialMap();
        BeanUtils.copyProperties(requestDTO,aerialMap);

        StaffInfoDTO dto = SecurityUtils.getUserDetails();
        // Checked before any write, so an anonymous call fails with NOT_LOG_IN and touches no row.
        if (dto == null) {
            throw new UnifiedException(UnifiedExceptionEnum.NOT_LOG_IN);
        }

        if (requestDTO.getId() == null){
            aerialMap.setCreateId(dto.getId());
            aerialMapMapper.insert(aerialMap);
        }else{
            //验证该id是否存在
            AerialMap aerialMapVo  = aerialMapMapper.selectById(requestDTO.getId());
            // An unknown id raises AERIALMAP_NOT_EXIST here, instead of running an update that
            // changes zero rows.
            if (aerialMapVo == null){
                throw new UnifiedException(UnifiedExceptionEnum.AERIALMAP_NOT_EXIST);
            }
            // An update also records the current user as createId, replacing the stored creator.
            aerialMap.setCreateId(dto.getId());
            aerialMapMapper.updateById(aerialMap);
        }
        // Returns the incoming request, not the saved entity, so any id assigned on insert is set
        // on the entity and does not appear in the result.
        return requestDTO;
    }

    @Override
    public boolean remove(Long id) {
        //验证该id是否存在
        AerialMap aerialMapVo  = aerialMapMapper.selectById(id);
        // An unknown id raises AERIALMAP_NOT_EXIST; otherwise the method returns true when at
        // least one row was deleted.
        if (aerialMapVo == null){
            throw new UnifiedException(UnifiedExceptionEnum.AERIALMAP_NOT_EXIST);
        }
        int i = aerialMapMapper.deleteById(id);
        return i > 0;
    }

    @Override
    public boolean deleteBatches(List<Long> ids) {
        // No existence check here: unknown ids are ignored, and the result is true if any id
        // matched a row.
        int i = aerialMapMapper.deleteBatchIds(ids);
        return i > 0;
    }

    @Override
    public AerialMapDetailDTO findOneById(Long id) {
        AerialMap aerialMap = aerialMapMapper.selectById(id);
        AerialMapDetailDTO aerialMapDetailDTO  =new AerialMapDetailDTO();
        if (aerialMap==null){
            throw new UnifiedException(UnifiedExceptionEnum.AERIALMAP_NOT_EXIST);
        }
        aerialMapDetailDTO.setCreateTime(aerialMap.getCreateTime());
        if (aerialMap.getCreateId() != null){
            // One remote staff call per detail; a null ret leaves the creator unset.
            Result<StaffInfoDTO> r = staffFeignApi.info(aerialMap.getCreateId());
            if (r.getRet() != null){
                aerialMapDetailDTO.setCreator(r.getRet().getName());
            }
        }
        //添加文件信息
        com.valdanix.dto.Result<FileRecordDto> fileResult = fileRecordFeignClient.detail(aerialMap.getFileId());
        // The file lookup runs before the river check, so a missing river still costs this remote
        // call before the exception.
        if (0 == fileResult.getRc()){
            FileRecordDto tmpFile = fileResult.getRet();
            if (tmpFile != null){
                CommonFileDTO dto = new CommonFileDTO();
                dto.setFileId(tmpFile.getId());
                dto.setFileName(tmpFile.getFileName());
                dto.setSuffix(tmpFile.getSuffix());
                dto.setFileSize(tmpFile.getFileSize());
                dto.setFileUrl(tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                aerialMapDetailDTO.setFile(dto);
            }
        }

        //添加文件id和备注等信息
        aerialMapDetailDTO.setId(aerialMap.getId());
        aerialMapDetailDTO.setName(aerialMap.getName());
        aerialMapDetailDTO.setRemark(aerialMap.getRemark());


        //关联河道信息
        aerialMapDetailDTO.setRiverId(aerialMap.getRiverId());
        River riverDto = riverMapper.selectById(aerialMap.getRiverId());
        // A row whose river cannot be found fails the whole detail with AERIALMAP_NOT_RIVER rather
        // than returning a partial view.
        if (riverDto == null){
            throw new UnifiedException(UnifiedExceptionEnum.AERIALMAP_NOT_RIVER);
        }
        aerialMapDetailDTO.setRiverName(riverDto.getName());
        return aerialMapDetailDTO;
    }

    /**
     * Lists the non-deleted rows of one river, newest first, copies each into a detail DTO and
     * attaches file metadata from one batch lookup; a river with no rows gives an empty list.
     */
    @Override
    public List<AerialMapDetailDTO> queryAerialMapByRiverId(Long riverId) {
        List<AerialMapDetailDTO> list = new ArrayList<>();
       List<AerialMap> aerialMapList = aerialMapMapper.selectList(new LambdaQueryWrapper<AerialMap>()
          .eq(AerialMap::getRiverId,riverId)
          .eq(AerialMap::getIsDeleted,0)
          .orderByDesc(AerialMap::getCreateTime));
       //拼接文件id
        if (aerialMapList.size() > 0){
            List<String> fileIds = aerialMapList.stream().filter(e -> !StringUtils.isEmpty(e.getFileId())).map(e -> e.getFileId()).collect(Collectors.toList());
            //查询文件详情
            Map<String, FileRecordDto> fileRecordMap = new HashMap<>();
            if (!CollectionUtils.isEmpty(fileIds)){
                com.valdanix.dto.Result<List<FileRecordDto>> fileResult = fileRecordFeignClient.details(fileIds);
                if (0 == fileResult.getRc()){
                    List<FileRecordDto> fileRecordDtos = fileResult.getRet();
                    fileRecordMap.putAll(fileRecordDtos.stream().collect(Collectors.toMap(FileRecordDto::getId, e -> e)));
                }
            }
            // 关联正射影像和文件
            aerialMapList.forEach(item ->{
                AerialMapDetailDTO aerialMapDetailDTO1 = new AerialMapDetailDTO();
                BeanUtils.copyProperties(item,aerialMapDetailDTO1);

                if (!StringUtils.isEmpty(item.getFileId())){
                    FileRecordDto tmpFile = fileRecordMap.get(item.getFileId());
                    if (tmpFile != null){
                        CommonFileDTO dto = new CommonFileDTO();
                        dto.setFileId(tmpFile.getId());
                        dto.setFileName(tmpFile.getFileName());
                        dto.setSuffix(tmpFile.getSuffix());
                        dto.setFileSize(tmpFile.getFileSize());
                        dto.setFileUrl(tmpFile.getSeaWeedfsMasterUrl() + tmpFile.getFid());
                        aerialMapDetailDTO1.setFile(dto);
                    }
                }
               list.add(aerialMapDetailDTO1);
            });

        }
        return list;
    }

    @Override
    public BaseinfoDTO baseinfo() {
        BaseinfoDTO baseinfoDTO = new BaseinfoDTO();
        // Every river row is counted with no isDeleted filter, unlike the park and cross-section
        // queries below.
        List<River> rivers = riverMapper.selectList(new LambdaQueryWrapper<>());
        if (null == rivers){
            baseinfoDTO.setRiverNum(0);
            baseinfoDTO.setRiverLength(0);
            baseinfoDTO.setRiverArea(0);
        }else{
            // Null lengths count as 0, and the sum is rounded up; for example lengths 1.2 and 3.5
            // sum to 4.7, which is stored as 5. Area is handled the same way.
            double riverLength  = rivers.stream().mapToDouble(river -> {
                if (river.getLength()!= null){
                    return river.getLength();
                }else return 0;
            }).sum();
            double riverArea =  rivers.stream().mapToDouble(river -> {
                if (river.getWaterArea()!= null){
                    return river.getWaterArea();
                }else return 0;
            }).sum();
            baseinfoDTO.setRiverNum(rivers.size());
            baseinfoDTO.setRiverLength((int)Math.ceil(riverLength));
            baseinfoDTO.setRiverArea((int)Math.ceil(riverArea));
        }
        //获取泵闸站信息
        List<PumpGateStation> pumpGateStationList = pumpGateStationService.list();
        //获取闸站信息
        List<GateStation> gateStationList = gateStationService.list();
        // The station count is pump gate stations plus gate stations, with both loaded as full
        // lists only to take their sizes.
        baseinfoDTO.setStationNum(pumpGateStationList.size() + gateStationList.size());
        //获取所有的公园
        List<Park> parks = parkMapper.selectList(new LambdaQueryWrapper<Park>().eq(Park::getIsDeleted, 0));
        if (parks == null){
            baseinfoDTO.setParkArea(0);
            baseinfoDTO.setParkNum(0);
        }else {
            double parkArea = parks.stream().mapToDouble(park -> {
                if (park.getArea() != null){
                    return park.getArea();
                }else return 0;
            }).sum();
            baseinfoDTO.setParkArea((int)Math.ceil(parkArea));
            baseinfoDTO.setParkNum(parks.size());
        }
        //获取监测站
        Integer waterQualityStation = waterQualityStationMapper.selectCount(new LambdaQueryWrapper<>());
        // The monitoring total adds the water quality and hydrology station counts, neither
        // filtered by deletion; the Integer values are unboxed for the sum.
        Integer hydrologyStation = hydrologyStationMapper.selectCount(new LambdaQueryWrapper<>());
        baseinfoDTO.setTotalStationNum(waterQualityStation+hydrologyStation);

        //获取河流断面
        List<RiverFractureSurface> list = riverFractureSurfaceService.list(new LambdaQueryWrapper<RiverFractureSurface>()
                .eq(RiverFractureSurface::getDeleted,0));
        // A null list and an empty list both give 0 cross-sections.
        if (list ==null || list.size() == 0){
            baseinfoDTO.setRiverFraSur(0);
        }else{
            baseinfoDTO.setRiverFraSur(list.size());
        }

        return baseinfoDTO;
    }
}
