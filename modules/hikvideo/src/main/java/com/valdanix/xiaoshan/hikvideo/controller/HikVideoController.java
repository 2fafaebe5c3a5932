/*
 * Exposes REST endpoints under /hik that relay camera, region, PTZ and playback calls to the video
 * platform. Most handlers pass a HikRequest subclass to HikVideoService.doPost, which chooses the
 * endpoint from the request's getRequestUrl and maps the reply to the given response type. The
 * tree endpoints go to HikTreeNodeService instead, and one GET builds SQL insert text from camera
 * data. No state is shared between calls beyond the two injected services, so the endpoints can be
 * called in any order.
 */
package com.valdanix.xiaoshan.hikvideo.controller;

import com.alibaba.fastjson.TypeReference;
import com.valdanix.xiaoshan.hikvideo.dto.TreeNode;
import com.valdanix.xiaoshan.hikvideo.dto.request.CameraDetailRequest;
import com.valdanix.xiaoshan.hikvideo.dto.request.CameraResouceRequest;
import com.valdanix.xiaoshan.hikvideo.dto.request.PlaybackRequest;
import com.valdanix.xiaoshan.hikvideo.dto.request.PreviewUrlRequest;
import com.valdanix.xiaoshan.hikvideo.dto.request.PtzControlRequest;
import com.valdanix.xiaoshan.hikvideo.dto.request.RegionCamerasRequest;
import com.valdanix.xiaoshan.hikvideo.dto.request.RegionsRequest;
import com.valdanix.xiaoshan.hikvideo.dto.request.SubRegionsRequest;
import com.valdanix.xiaoshan.hikvideo.dto.response.CameraResource;
import com.valdanix.xiaoshan.hikvideo.dto.response.HikPage;
import com.valdanix.xiaoshan.hikvideo.dto.response.HikResponse;
import com.valdanix.xiaoshan.hikvideo.dto.response.Playback;
import com.valdanix.xiaoshan.hikvideo.dto.response.PreviewURL;
import com.valdanix.xiaoshan.hikvideo.dto.response.Region;
import com.valdanix.xiaoshan.hikvideo.services.HikAccessException;
import com.valdanix.xiaoshan.hikvideo.services.HikTreeNodeService;
import com.valdanix.xiaoshan.hikvideo.services.HikVideoService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "海康视频接口")
@RestController
@RequestMapping("/hik")
public class HikVideoController {

    @Resource
    private HikVideoService hikVideoService;

    /**
     * Builds the region and resource trees used by the two tree endpoints.
     */
    @Resource
    private HikTreeNodeService treeNodeService;

    @ApiOperation("获取监控点预览取流URL")
    @PostMapping("/cameras/previewurl")
    public HikResponse<PreviewURL> getPreviewUrl(@RequestBody PreviewUrlRequest request){
        // Uses the Class overload because PreviewURL is not generic.
        return hikVideoService.doPost(request, PreviewURL.class);
    }

    @ApiOperation("分页获取监控点资源")
    @PostMapping("/resource/cameras")
    public HikResponse<HikPage<CameraResource>> getCameraResources(@RequestBody CameraResouceRequest request){
        // The anonymous TypeReference subclass keeps the full generic type
        // HikPage<CameraResource>, which a plain Class object cannot express.
        return hikVideoService.doPost(request,new TypeReference<HikPage<CameraResource>>(){});
    }

    /**
     * Fetches one page of cameras and returns one insert statement per camera whose name contains
     * 闸 or 泵. IDs start at entityId and go up by one per matched camera. For example, with
     * entityId=100 and matching cameras "A" and "B'1", the result holds rows 100 and 101, with the
     * second name written as 'B''1'.
     */
    @ApiOperation("获取所有海康视频插入语句")
    @GetMapping("/getCameraInsertSql")
    public HikResponse<String> getCameraInsertSql(Long entityId){
        // Overrides the request defaults with page 1, size 300 and tree code "-1".
        CameraResouceRequest resouceRequest = new CameraResouceRequest();
        resouceRequest.setPageNo(1);
        resouceRequest.setPageSize(300);
        resouceRequest.setTreeCode("-1");
        HikResponse<HikPage<CameraResource>> hikPageHikResponse = hikVideoService.doPost(resouceRequest, new TypeReference<HikPage<CameraResource>>() {
        });
        // Stays empty when the call fails or returns no data, so the endpoint then returns an
        // empty string.
        StringBuffer insertSqlStr = new StringBuffer();
        if(hikPageHikResponse.isSuccess() && hikPageHikResponse.getData() != null && !hikPageHikResponse.getData().isEmpty()){
            // Computed once before the loop, so every row gets the same CREATE_TIME and
            // UPDATE_TIME.
            String time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            // Only the single fetched page is read, so at most 300 cameras are considered.
            for(CameraResource t : hikPageHikResponse.getData().getList()){
                // Cameras with a null name are skipped, which keeps the contains checks from being
                // called on null.
                if(t.getCameraName() != null && (t.getCameraName().contains("闸") || t.getCameraName().contains("泵"))){
                    // 单引号转义，避免名称或编号破坏生成的SQL
                    String itemInsert = "insert into basic_video (ENTITY_ID, NAME, CODE, IS_DELETED, CREATE_TIME, UPDATE_TIME, RELATE_ENTITY_TYPE) values (" +
                            entityId +", '"+
                            t.getCameraName().replace("'", "''") +"','"+
                            String.valueOf(t.getCameraIndexCode()).replace("'", "''")+"', 0, '"+
                            time+"','"+
                            time+ "', 8); \r\n";
                    insertSqlStr.append(itemInsert);

                    // Advances only for matched cameras, so the generated IDs have no gaps.
                    entityId++;
                }
            }
        }
        // Writes the full SQL text to standard output as well as returning it.
        System.out.println(insertSqlStr);
        return HikResponse.result(insertSqlStr.toString());
    }

    @ApiOperation("根据编号获取监控点详细信息")
    @PostMapping("/cameras/{cameraIndexCode}")
    public HikResponse<CameraResource> getCameraDetail(@PathVariable("cameraIndexCode") String cameraIndexCode){
        // Builds the request from the path variable, so the client sends no body.
        CameraDetailRequest request = new CameraDetailRequest();
        request.setCameraIndexCode(cameraIndexCode);
        return hikVideoService.doPost(request,CameraResource.class);
    }

    @ApiOperation("根据区域编号获取下级监控点列表")
    @PostMapping("/regions/cameras")
    public HikResponse<HikPage<CameraResource>> getRegionCameras(@RequestBody RegionCamerasRequest request){
        return hikVideoService.doPost(request,new TypeReference<HikPage<CameraResource>>(){});
    }

    @ApiOperation("根据监控点编号进行云台操作")
    @PostMapping("/ptz/controlling")
    public HikResponse<String> ptzControll(@RequestBody PtzControlRequest request){
        // Asks for the reply data as a plain String.
        HikResponse response = hikVideoService.doPost(request,String.class);
        return response;
    }

    @ApiOperation("分页获取区域列表")
    @PostMapping("/regions")
    public HikResponse<HikPage<Region>> getRegions(@RequestBody RegionsRequest request){
        // Overloaded with the sub_regions handler; the two differ only by request type, and each
        // request carries its own endpoint path.
        return hikVideoService.doPost(request,new TypeReference<HikPage<Region>>(){});
    }

    @ApiOperation("根据区域编号获取下一级区域列表")
    @PostMapping("/sub_regions")
    public HikResponse<HikPage<Region>> getRegions(@RequestBody SubRegionsRequest request){
        return hikVideoService.doPost(request,new TypeReference<HikPage<Region>>(){});
    }

    @ApiOperation("获取完整的区域树结构(不包含监控点)")
    @PostMapping("/region_tree")
    public HikResponse<TreeNode<Region>> getRegionTree() throws HikAccessException {
        // Any HikAccessException from building the tree propagates out of this handler.
        TreeNode<Region> regionTree = treeNodeService.getRegionTree();
        return HikResponse.result(regionTree);
    }

    @ApiOperation("获取资源树结构（包括区域和监测点）")
    @PostMapping("/resource_tree")
    public HikResponse<TreeNode> getResourceTree() throws HikAccessException {
        // Returns an untyped TreeNode, unlike the region tree endpoint.
        TreeNode regionTree = treeNodeService.getResourceTree();
        return HikResponse.result(regionTree);
    }

    @ApiOperation("获取监控点回放取流URL")
    @PostMapping("/cameras/playback_urls")
    public HikResponse<Playback> playbackUrls(@RequestBody PlaybackRequest request){
        // Passes the PlaybackRequest through as given; its time range, protocol and paging uuid
        // all come from the client.
        return hikVideoService.doPost(request,Playback.class);
    }
}
