/*
 * Exposes ad-hoc GET endpoints under /test that call other basicinfo beans on demand: river Feign
 * lookups, business total inserts, line edit checks, the map-token and protected-water jobs, plus
 * local geometry helpers. The SuperMap token endpoints share state through Redis: geToken posts
 * credentials to a token URL on the configured host and returns the raw body, updateToken stores
 * that body under SUPER_MAP_TOKEN for the given minutes, and test20 reads it back. getValidToken
 * computes minutes until the next 03:00 on its own. getCenterLine and getWgs84 work only on their
 * input with JTS and GeoTools and touch no other state.
 */
package com.valdanix.xiaoshan.basicinfo.application.controller;

import com.alibaba.fastjson.JSONObject;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.RiverInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.LayerEnum;
import com.valdanix.xiaoshan.basicinfo.api.rpc.RiverFeignApi;
import com.valdanix.xiaoshan.basicinfo.application.helper.BufferAnalysisHelper;
import com.valdanix.xiaoshan.basicinfo.application.helper.LineEditHelper;
import com.valdanix.xiaoshan.basicinfo.application.helper.NearByItemHelper;
import com.valdanix.xiaoshan.basicinfo.application.helper.PointEditHelper;
import com.valdanix.xiaoshan.basicinfo.application.job.ProtectWaterJob;
import com.valdanix.xiaoshan.basicinfo.application.job.SuperMapTokenQuartz;
import com.valdanix.xiaoshan.basicinfo.application.service.BusinessTotalService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.ApiOperation;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.geotools.geometry.jts.JTS;
import org.geotools.process.geometry.CenterLine;
import org.geotools.referencing.CRS;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.MultiLineString;
import org.locationtech.jts.geom.MultiPolygon;
import org.locationtech.jts.geom.PrecisionModel;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKTReader;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.TransformException;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 测试控制器
 */
@RestController
@RequestMapping("/test")
public class TestController {

    @Resource
    private NearByItemHelper nearByItemHelper;

    @Resource
    private RiverFeignApi riverFeignApi;

    /**
     * Shared Spring executor; test3 queues its tasks here.
     */
    @Resource
    private ThreadPoolTaskExecutor taskExecutor;

    @Resource
    private PointEditHelper pointEditHelper;

    @Resource
    private BusinessTotalService businessTotalService;

    @Resource
    private RedisTemplate redisTemplate;

    @Resource
    private BufferAnalysisHelper bufferAnalysisHelper;

    @Resource
    private LineEditHelper lineEditHelper;

    @Resource
    private SuperMapTokenQuartz superMapTokenQuartz;

    @Resource
    private ProtectWaterJob protectWaterJob;

    /**
     * Redis key for the SuperMap token; test20 reads the same literal.
     */
    private static final String SUPER_MAP_TOKEN="SUPER_MAP_TOKEN";

    //获取超图token接口
    @Value("${supermap.tokenUrl}")
    private String tokenUrl;

    @GetMapping("/test")
    public Result test() {
        List<Long> ids = new ArrayList<>();
        new ArrayList<>();
        ids.add(691L);
        ids.add(592L);
        return Result.newSuccess();
    }

    @ApiOperation("测试2")
    @GetMapping("/test2")
    public Result test2() {
        double x = 120.19316664501422;
        double y = 30.194992057312238;
        LayerEnum.RIVER_REGION.getType();
        return Result.newSuccess();
    }

    @ApiOperation("测试3")
    @GetMapping("/test3")
    public Result test3() {
        int i=30;
        while (i>0){
            // Thirty tasks are queued, each one Feign call with fixed arguments; the endpoint
            // returns at once and the Futures from submit are dropped, so failures inside tasks
            // never reach the caller.
            taskExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    riverFeignApi.getItemByOrgId(1,":4:",89l,"120.19316664501422","30.194992057312238",0.0045045);
                }
            });
            i--;
        }


        return Result.newSuccess();
    }


    @GetMapping("/test4")
    public Result<Boolean> test4() {
        boolean res = true;
        return Result.newSuccess(res);

    }

    @GetMapping("/test55")
    public Result<List<RiverInfoDTO>> test55() {
        List<RiverInfoDTO> res=new ArrayList<>();
        try {
            List<Integer> typeList=new ArrayList<>();
            typeList.add(3);
            typeList.add(8);
            typeList.add(9);
            typeList.add(2);
            typeList.add(4);
            typeList.add(5);
            // Only the getAllRiver result decides the answer.
            res = riverFeignApi.getAllRiver().getRet();
        } catch (Exception e) {
            // On any exception the list stays empty and the endpoint still returns success.
            e.printStackTrace();
        }
        return Result.newSuccess(res);

    }

    @GetMapping("/riverProjectIns")
    public boolean riverProjectIns() {
        return businessTotalService.riverProjectIns();
    }

    @GetMapping("/eventIns")
    public boolean eventIns() {
        return businessTotalService.eventIns();
    }

    @GetMapping("/patrolIns")
    public boolean patrolIns() {
        return businessTotalService.patrolIns();
    }

    //测试带时间的巡查里程数据
    @GetMapping("/patrolMileageIns")
    public boolean patrolMileageIns(@RequestParam(name = "startTime", required = false) String startTime,
                                 @RequestParam(name = "endTime", required = false) String endTime) {
        // Both times are optional and reach the service as null when absent.
        return businessTotalService.patrolMileageIns(startTime,endTime);
    }

    //传入账户密码，过期时间，获取token
    @GetMapping("/geToken")
    public String geToken(@RequestParam(name = "user", required = false) String user,
                                      @RequestParam(name = "pwd", required = false) String pwd,
                                      @RequestParam(name = "ip", required = false) String ip,
                                 @RequestParam(name = "url", required = false) String url,
                                      @RequestParam(name = "expiration", required = false) long expiration) {
        // Stays null when the URL is refused or any step throws; a null url throws inside the try
        // and ends the same way.
        String token=null;
        JSONObject jsonObject = new JSONObject();
        // String.valueOf turns a missing parameter into the text null, which is then sent as is.
        jsonObject.put("userName", String.valueOf(user));
        jsonObject.put("password", String.valueOf(pwd));
        jsonObject.put("clientType", "NONE");
        jsonObject.put("ip", String.valueOf(ip));
        jsonObject.put("expiration", expiration);
        HttpPost post=null;
        HttpEntity entityRe=null;
        BufferedReader reader=null;
        String line=null;
        String resultString="";
        try {
            HttpClient httpClient= new DefaultHttpClient();
            // Connect and read timeouts of 5000 ms each.
            httpClient.getParams().setParameter("http.connection.timeout",5000);
            httpClient.getParams().setParameter("http.socket.timeout",5000);//设置超时时间，单位ms
            //只向配置的超图服务(supermap.tokenUrl)所在主机申请token
            if (!URI.create(url).resolve("/").equals(URI.create(tokenUrl).resolve("/"))) {
                return token;
            }
            post= new HttpPost(url);
            //设置header
            post.setHeader("Content-type","application/json; charset=utf-8");
            post.setHeader("Connection","Close");
            post.addHeader("Accept","*/*");
            //封装json对象
            StringEntity entity=new StringEntity(jsonObject.toString(),Charset.forName("UTF-8"));
            entity.setContentEncoding("UTF-8");
            entity.setContentType("application/json");
            post.setEntity(entity);
            HttpResponse response=httpClient.execute(post); //调用服务请求并返回结果
            entityRe=response.getEntity();//response.getEntity()获取数据
            reader=new BufferedReader(new InputStreamReader(entityRe.getContent(),"UTF-8"));
            //读取数据
            while((line=reader.readLine())!=null){
                resultString+=line;
            }
            token=resultString;

            // The status is only printed; an error status still returns its body.
            System.out.println("token创建状态码："+response.getStatusLine().getStatusCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    @GetMapping("/test20")
    public String test20() {
        // Reads the key written by updateToken; toString is called on whatever value is stored
        // there.
        return redisTemplate.opsForValue().get("SUPER_MAP_TOKEN").toString();
    }


    @GetMapping("/ifhadData")
    public Boolean ifhadData(@RequestParam("id") Integer id,
                             @RequestParam("layerName") String layerName) {
        return lineEditHelper.ifhadData(id,layerName);
    }


    @GetMapping("/superMapTokenQuartz")
    public void superMapTokenQuartz() {

        // Runs the scheduled token job in the request thread.
        superMapTokenQuartz.getSuperMapToken();
    }


    @GetMapping("/updateToken")
    public void updateToken( @RequestParam(name = "user", required = false) String user,
                             @RequestParam(name = "pwd", required = false) String pwd,
                             @RequestParam(name = "ip", required = false) String ip,
                             @RequestParam(name = "url", required = false) String url,
                             @RequestParam(name = "expiration", required = false) long expiration) {

        // The same expiration goes to the token server and becomes the Redis lifetime in minutes.
        String token=geToken(user,pwd,ip,url,expiration);
        redisTemplate.opsForValue().set(SUPER_MAP_TOKEN,token,expiration, TimeUnit.MINUTES);
    }


    @GetMapping("/getValidToken")
    public Long getValidToken() {
        //获取超级地图服务的token的过期时间
        LocalDateTime now = LocalDateTime.now();
        Duration d;
        // Minutes until the next 03:00: at 01:00 the 02:45 cutoff is ahead, giving 120; at 02:50
        // the next day's 03:00 is taken, giving 1450. From 02:45 to 03:00 the result is therefore
        // always above 1440.
        if (now.isBefore(now.withHour(2).withMinute(45).withSecond(0))) {
            //当前时间在2点45前
            d = Duration.between(now, now.withHour(3).withMinute(0).withSecond(0));
        } else {
            d = Duration.between(now, now.plusDays(1).withHour(3).withMinute(0).withSecond(0));
        }
        // Partial minutes are truncated: at 01:00:30 the answer is 119, not 120.
        return d.toMinutes();
    }




    //获取保护水域数据
    @GetMapping("/getProtectWater")
    public Result getProtectWater(){
        // Runs the protected water job in the request thread and answers success once it returns.
        protectWaterJob.getProtectWater();
        return Result.newSuccess();
    }


    /**
     * Parsed geometries get SRID 4326 and full double precision.
     */
    private GeometryFactory geometryFactory = new GeometryFactory(new PrecisionModel(PrecisionModel.FLOATING), 4326);
    //获取面的中心线
    @GetMapping("/getCenterLine")
    public Result getCenterLine(String geom) throws ParseException {
        WKTReader wktReader = new WKTReader(geometryFactory);
        // The input must be MultiPolygon WKT; any other type fails the cast with
        // ClassCastException.
        MultiPolygon mpolygon = (MultiPolygon) wktReader.read(geom);
        Geometry centerLine = CenterLine.getCenterLine(mpolygon, 5.0);
        // A single LineString is wrapped into a one-member MultiLineString, so both line outcomes
        // come back as multi-line WKT; any other result type returns success with no data.
        if(centerLine.getGeometryType().equals("LineString")){
            LineString[] lineStrings = new LineString[1];
            lineStrings[0] = (LineString) centerLine;
            MultiLineString multiLineString = new MultiLineString(lineStrings, geometryFactory);
            return Result.newSuccess(multiLineString.toString());
        } else if(centerLine.getGeometryType().equals("MultiLineString")){
            return Result.newSuccess(centerLine.toString());
        } else {
            return Result.newSuccess();
        }
    }


    @GetMapping("/getWgs84")
    public Result getWgs84(Double x,Double y) throws FactoryException, TransformException {
        // y goes into the first ordinate and x into the second.
        Coordinate coordinate = new Coordinate(y,x);

        CoordinateReferenceSystem source = CRS.decode("EPSG:4549");
        CoordinateReferenceSystem target = CRS.decode("EPSG:4326");
        // lenient true lets GeoTools build a transform even when exact datum shift information is
        // missing.
        MathTransform transform = CRS.findMathTransform(source, target, true);
        Coordinate tar = new Coordinate();
        JTS.transform(coordinate, tar, transform);
        // The parentheses of the coordinate's text form are cut off and the rest split on commas,
        // so the answer is an array of ordinate strings rather than numbers.
        String[] split = tar.toString().substring(1, tar.toString().length() - 1).split(",");
        DecimalFormat df=new DecimalFormat("0.0000000");
        return Result.newSuccess(split);
    }

}
