/*
 * Builds trees of the platform's regions and, on request, its cameras. Regions and cameras are
 * each fetched page by page through HikVideoService.doPost until an empty page comes back. The
 * region whose parent code is "-1" becomes the root, and each region is linked under the region
 * whose index code equals its parent code. getResourceTree then hangs each camera under the region
 * whose index code equals its unit code. A null or unsuccessful reply on any page aborts the whole
 * build with HikAccessException.
 */
package com.valdanix.xiaoshan.hikvideo.services;

import com.alibaba.fastjson.TypeReference;
import com.valdanix.xiaoshan.hikvideo.dto.TreeNode;
import com.valdanix.xiaoshan.hikvideo.dto.request.CameraResouceRequest;
import com.valdanix.xiaoshan.hikvideo.dto.request.RegionsRequest;
import com.valdanix.xiaoshan.hikvideo.dto.response.CameraResource;
import com.valdanix.xiaoshan.hikvideo.dto.response.HikPage;
import com.valdanix.xiaoshan.hikvideo.dto.response.HikResponse;
import com.valdanix.xiaoshan.hikvideo.dto.response.Region;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HikTreeNodeService {

    /**
     * Each page costs one platform call, so larger pages mean fewer round trips.
     */
    private static final int REGIONS_PAGE_SIZE = 100;

    private static final int CAMERA_PAGE_SIZE = 100;

    /**
     * Parent index code that marks a top-level region.
     */
    private static final String ROOT_PARENT_INDEX_CODE = "-1";

    private static final Logger log = LoggerFactory.getLogger(HikTreeNodeService.class);

    @Autowired
    private HikVideoService hikVideoService;

    /**
     * Returns null when no region has parent code "-1", which includes a platform with no regions
     * at all. Paging errors propagate before any tree is built.
     */
    public TreeNode<Region> getRegionTree() throws HikAccessException {

        List<Region> allRegions = getAllRegions();

        Region rootRegion = getRoot(allRegions);

        if(rootRegion == null){
            log.warn("构建海康区域树时未找到根节点区域");
            return null;
        }

        TreeNode<Region> root = new TreeNode<>();
        root.setData(rootRegion);

        buildRegionTree(root,allRegions);

        return root;
    }

    /**
     * Raw TreeNode because the result mixes Region and CameraResource nodes. Regions load first;
     * if there is no root, no camera pages are requested.
     */
    public TreeNode getResourceTree() throws HikAccessException {
        TreeNode<Region> root = this.getRegionTree();
        if(root == null){
            return null;
        }
        List<CameraResource> allCameraResources = getAllCameras();
        addCamerasToRegionTree(root, allCameraResources);
        return root;
    }

    // Cameras are attached to the region whose index code matches their unit index code
    private void addCamerasToRegionTree(TreeNode<Region> parent, List<CameraResource> allCameraResources){

        // The recursion into children runs before this node's cameras are added, so the child list
        // holds only region nodes while it is walked; adding cameras first would send camera nodes
        // into the recursion as if they were regions.
        List<TreeNode> children = parent.getChildren();

        if(children != null){
            children.stream().forEach(childRegion -> addCamerasToRegionTree(childRegion,allCameraResources));
        }

        // Every region scans the whole camera list, so 50 regions and 1000 cameras make 50000
        // comparisons. Each camera needs a non-null unit index code; cameras matching no region in
        // the tree are left out.
        allCameraResources.stream()
                .filter(resource -> resource.getUnitIndexCode().equals(parent.getData().getIndexCode()))
                .forEach(resource -> {
                        TreeNode<CameraResource> cameraNode = new TreeNode<>();
                        cameraNode.setData(resource);
                        parent.addChild(cameraNode);
                });

    }


    /**
     * Depth-first build: each call scans every region for direct children, so n regions cost about
     * n squared comparisons. Each region needs a non-null parent code; regions not reachable from
     * the root are dropped.
     */
    private void buildRegionTree(TreeNode<Region> parent,List<Region> allRegions){

        List<Region> directChildren = allRegions.stream()
                .filter(region -> region.getParentIndexCode().equals(parent.getData().getIndexCode()))
                .collect(Collectors.toList());

        directChildren.forEach(child -> {
            TreeNode<Region> childNode = new TreeNode<>();
            childNode.setData(child);
            parent.addChild(childNode);
            buildRegionTree(childNode,allRegions);
        });

    }

    /**
     * Paging stops at the first empty page. With 250 regions and pages of 100, pages 1 to 3 return
     * 100, 100 and 50 regions and page 4 returns none, so four calls are made.
     */
    public List<Region> getAllRegions() throws HikAccessException {
        int pageNo = 1;
        List<Region> results = new ArrayList<>();
        List<Region> regionPage = getRegions(pageNo);

        while (!regionPage.isEmpty()){
            results.addAll(regionPage);
            pageNo++;
            regionPage = getRegions(pageNo);
        }

        return results;
    }

    /**
     * A null reply raises an exception without code or message; an unsuccessful one carries the
     * platform's code and msg.
     */
    private List<Region> getRegions(int pageNo) throws HikAccessException {
        RegionsRequest regionRequest = buildRegionsRequest(pageNo);
        HikResponse<HikPage<Region>> regionsResponse = hikVideoService.doPost(regionRequest ,new TypeReference<HikPage<Region>>(){});
        if(regionsResponse == null){
            throw new HikAccessException("获取区域列表时发生错误");
        }else if(!regionsResponse.isSuccess()){
            throw new HikAccessException("获取区域列表时发生错误",regionsResponse.getCode(),regionsResponse.getMsg());
        }
        HikPage<Region> regionsPage = regionsResponse.getData();
        // Missing data counts as an empty page, which ends the paging loop in getAllRegions.
        return regionsPage == null ? Collections.emptyList() : regionsPage.getList();
    }

    /**
     * Checks the first region before scanning the rest; either way the first region in list order
     * with parent "-1" is chosen, and any other top-level regions stay out of the tree.
     */
    private Region getRoot(List<Region> regions){
        if(regions.isEmpty()){
            return null;
        }
        if(regions.get(0).getParentIndexCode().equals(ROOT_PARENT_INDEX_CODE)){
            return regions.get(0);
        }else{
            return regions.stream().filter(region -> region.getParentIndexCode().equals(ROOT_PARENT_INDEX_CODE)).findFirst().orElse(null);
        }
    }

    private RegionsRequest buildRegionsRequest(int pageNo){
        RegionsRequest request = new RegionsRequest();
        request.setPageNo(pageNo);
        request.setPageSize(REGIONS_PAGE_SIZE);
        return request;
    }

    /**
     * Unlike getAllRegions, this loop also stops on a null page.
     */
    private List<CameraResource> getAllCameras() throws HikAccessException {
        int pageNo = 1;
        List<CameraResource> resources = new ArrayList<>();
        List<CameraResource> resourcePage = getCameraPage(pageNo);
        while (resourcePage != null && !resourcePage.isEmpty()){
            resources.addAll(resourcePage);
            pageNo++;
            resourcePage = getCameraPage(pageNo);
        }

        return resources;
    }

    /**
     * Same error handling as getRegions, with a camera-list message.
     */
    private List<CameraResource> getCameraPage(int pageNo) throws HikAccessException {
        CameraResouceRequest resourceRequest = buildCameraResourceRequest(pageNo);
        HikResponse<HikPage<CameraResource>> cameraPageResponse = hikVideoService.doPost(resourceRequest, new TypeReference<HikPage<CameraResource>>(){});
        if(cameraPageResponse == null){
            throw new HikAccessException("获取监测点列表时发生错误");
        }else if(!cameraPageResponse.isSuccess()){
            throw new HikAccessException("获取监测点列表时发生错误",cameraPageResponse.getCode(),cameraPageResponse.getMsg());
        }
        HikPage<CameraResource> cameraPage = cameraPageResponse.getData();
        return cameraPage == null ? Collections.emptyList() : cameraPage.getList();
    }

    private CameraResouceRequest buildCameraResourceRequest(int pageNo){
        CameraResouceRequest cameraResourceRequest = new CameraResouceRequest();
        cameraResourceRequest.setPageNo(pageNo);
        cameraResourceRequest.setPageSize(CAMERA_PAGE_SIZE);
        return cameraResourceRequest;
    }


}
