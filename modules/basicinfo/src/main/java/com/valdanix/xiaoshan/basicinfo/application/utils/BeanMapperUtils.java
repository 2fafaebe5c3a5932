/*
 * Maps beans with one shared ModelMapper set up once: objectMap creates a target, objectCopy fills
 * an existing one, and batchObjectMap maps list elements in order.
 */
package com.valdanix.xiaoshan.basicinfo.application.utils;

import java.util.ArrayList;
import java.util.List;

import org.modelmapper.ModelMapper;
import org.modelmapper.config.Configuration;
import org.modelmapper.convention.MatchingStrategies;

public class BeanMapperUtils {
	private static final ModelMapper MAPPER = new ModelMapper();
    static {
        Configuration configuration = MAPPER.getConfiguration();
        // Strict matching needs all name tokens to line up, and destination properties matching
        // several sources are left unmapped instead of raising an error.
        configuration.setMatchingStrategy(MatchingStrategies.STRICT);
        configuration.setAmbiguityIgnored(true);
    }
    public static <S,T> T objectMap(S source, Class<T> clz) {
        return MAPPER.map(source, clz);
    }
    public static <S,T> void objectCopy(S source,T target){
    	MAPPER.map(source, target);
    }
    
    public static <S,T> List<T> batchObjectMap(List<S> source,Class<T> clz){
    	List<T> targets = new ArrayList<>(source.size());
    	for(S s : source){
    		T target = objectMap(s,clz);
    		targets.add(target);
    	}
    	return targets;
    }
}
