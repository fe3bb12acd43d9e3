package com.wellaren.data;

/**
 * One module of the app. Its url is the setting that points it at its server: the search API for
 * explore, the forum API for a forum, the feed for a podcast.
 */
public final class Module {
	public static final String EXPLORE = "explore";
	public static final String FORUM = "forum";
	public static final String PODCAST = "podcast";

	public long id;
	public String type;
	public String title;
	public String url;
}
