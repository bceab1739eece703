/*
 * Keeps a process-wide static cache from POI id to its resource array, shared by all callers. Null
 * arrays are never stored, so a null result means nothing is cached for that id.
 */
package com.elverex.freetrip.util;

import com.up.freetrip.domain.res.Resource;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 描述：缓存景点与之对应的资源列表
 */

public class ResourceUtils {
    private static Map<Long, Resource[]> mResourcesCache = new HashMap<Long, Resource[]>();

    public static Resource[] getResourcesToMap(long poiId) {
        if (mResourcesCache != null) {
            return mResourcesCache.get(poiId);
        }
        return null;
    }

    public static void setResourceToMap(long poiId, Resource[] resource) {
        if (resource != null) {
            mResourcesCache.put(poiId, resource);
        }
    }

}
