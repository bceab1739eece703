/*
 * Static helpers that classify a Spot for post loading and find a Spot in a list by POI id.
 */
package com.elverex.freetrip.util;

import com.elverex.freetrip.http.PostLoader;
import com.up.freetrip.domain.metadata.Category;
import com.up.freetrip.domain.poi.Spot;

import java.util.List;

public class UPPostUtils {
	public enum TAG_TYPE {
		NULL, POI
	}

	public static TAG_TYPE getTagType(Spot post) {
		// Any non-null Spot is POI; only null gives NULL.
		TAG_TYPE type = TAG_TYPE.NULL;
		if (post != null) {
			type = TAG_TYPE.POI;
		}
		return type;
	}

	public static PostLoader.PostType getPostType(Spot post) {
		// Scene is the fallback for a null Spot, a null category or any type not listed below;
		// airports map to POST_PLAN.
		PostLoader.PostType postType = PostLoader.PostType.POST_SENCE;
		if (post != null && post.getCategory() != null) {
			switch (post.getCategory().getType()) {
			case Category.TYPE_SCENE:
				postType = PostLoader.PostType.POST_SENCE;
				break;
			case Category.TYPE_HOTEL:
				postType = PostLoader.PostType.POST_HOTEL;
				break;
			case Category.TYPE_AIRPORT:
				postType = PostLoader.PostType.POST_PLAN;
				break;
			case Category.TYPE_RESTAURANT:
				postType = PostLoader.PostType.POST_FOOD;
				break;
			}
		}
		return postType;
	}

	/**
	 * 返回列表中第一个与 post 的 id 相同的位置，未找到返回 -1
	 */
	public static int getPositionById(List<Spot> posts, Spot post) {
		int index = -1;
		if (post == null || posts == null) {
			return index;
		}
		long id = post.getPoiId();
		for (int i = 0; i < posts.size(); i++) {
			Spot tempPost = posts.get(i);
			if (tempPost.getPoiId() == id) {
				return i;
			}
		}
		return index;
	}

	/**
	 * Linear scan that returns the first Spot with the given POI id, or null for a null list or
	 * when nothing matches.
	 */
	public static Spot findPost(List<Spot> posts, long id) {
		Spot post = null;
		if (posts == null)
			return post;
		for (Spot postInList : posts) {
			if (postInList.getPoiId() == id) {
				post = postInList;
				return post;
			}
		}
		return post;
	}

}
