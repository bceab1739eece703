package com.elverex.freetrip.util;

import com.elverex.freetrip.db.ActiveAndroid;
import com.elverex.freetrip.db.model.DBUserThemes;
import com.up.freetrip.domain.metadata.Theme;

import java.util.ArrayList;
import java.util.List;

public class UserThemeUtils
{
	/**
	 * Themes are rebuilt from the cached JSON in the order the table returns them. Returns an
	 * empty list when nothing is cached.
	 */
	public static List<Theme> getThemes()
	{
		List<Theme> themes = new ArrayList<Theme>();

		List<DBUserThemes> dbUserThemes = new DBUserThemes().getDBUserThemes();

		for (DBUserThemes db : dbUserThemes)
		{
			Theme theme = JsonUtils.json2bean(db.json, Theme.class);
			themes.add(theme);
		}

		return themes;
	}

	/**
	 * Insert a list of user themes into cache database
	 * 
	 * @param themes
	 */
	public static void saveAll(List<Theme> themes)
	{
		if (themes == null || themes.size() < 1)
			return;

		// All saves share one transaction. If any save throws, none of them are kept, and the
		// caller gets no error.
		ActiveAndroid.beginTransaction();
		try
		{
			for (Theme t : themes)
			{
				DBUserThemes dbThemes = new DBUserThemes(t);
				dbThemes.save();
			}
			ActiveAndroid.setTransactionSuccessful();
		}
		catch (final Exception exception)
		{
			// the transaction is left unsuccessful and rolled back
		}
		finally
		{
			ActiveAndroid.endTransaction();
		}

	}

	/**
	 * Delete all cached user themes
	 */
	public static synchronized void deleteAll()
	{
		new DBUserThemes().deleteAll();
	}

}
