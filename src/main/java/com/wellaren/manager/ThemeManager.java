/*
 * Holds a final reference to one Theme, whose two colour settings are plain strings.
 */
package com.wellaren.manager;

public final class ThemeManager {
	public final Theme theme;

	public ThemeManager(Theme theme) {
		this.theme = theme;
	}

	public static final class Theme {
		/** "DARK" or "LIGHT". */
		public String PrimaryBgColor;
		/** "#rrggbb". */
		public String ActionBarBgColor;
	}
}
