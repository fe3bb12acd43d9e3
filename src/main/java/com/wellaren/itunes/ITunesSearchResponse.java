/*
 * Holds the result count and the list of hits as public fields.
 */
package com.wellaren.itunes;

import java.util.List;

/**
 * The iTunes Search API's answer.
 */
public final class ITunesSearchResponse {
	public int resultCount;
	public List<ITunesSearchResult> results;
}
