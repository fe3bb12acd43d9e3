package com.wellaren.explore;

/**
 * One search result; checked while the podcast is added as a module.
 */
final class ExploreItem {
	String title;
	String imageUrl;
	String feedUrl;
	boolean checked;
}
