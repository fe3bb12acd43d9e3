/*
 * One search hit, held as three strings: the collection name, the feed url and the artwork url.
 */
package com.wellaren.itunes;

public final class ITunesSearchResult {
	public String collectionName;
	public String feedUrl;
	public String artworkUrl100;
}
