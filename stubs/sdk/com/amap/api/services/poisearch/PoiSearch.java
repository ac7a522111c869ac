// Stand-in for the AMap search SDK (not the vendor's code): the place search's query.
package com.amap.api.services.poisearch;

public class PoiSearch {

	public static class Query {

		// The app builds a query and searches nothing with it.
		public Query(String query, String category, String city) {
		}
	}
}
