/*
 * Exposes a class logger and a no-argument static id lookup that returns null.
 */
package com.valdanix.xiaoshan.basicinfo.application.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SupermapUtils {
	private static final Logger log = LoggerFactory.getLogger(SupermapUtils.class);
 
	public static Integer getSmIdFromFeature() {
		return null;
	}
}
