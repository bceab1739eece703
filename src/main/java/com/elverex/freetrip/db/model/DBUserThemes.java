/*
 * Maps a Theme to a row of the UserTheme table, storing the whole theme as JSON keyed by its theme
 * id, with a creation time. getDBUserThemes reads every row and deleteAll clears the table.
 */
package com.elverex.freetrip.db.model;

import com.elverex.freetrip.db.Model;
import com.elverex.freetrip.db.annotation.Column;
import com.elverex.freetrip.db.annotation.Table;
import com.elverex.freetrip.db.query.Delete;
import com.elverex.freetrip.db.query.Select;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.metadata.Theme;

import java.util.List;

@Table(name = "UserTheme")
public class DBUserThemes extends Model
{
	@Column(name = "countryId")
	public String	countryId;

	@Column(name = "userId")
	public String	userId;

	@Column(name = "userName")
	public String	userName;

	@Column(name = "json")
	public String	json;

	@Column(name = "createTime")
	public long		createTime;

	public DBUserThemes()
	{
	}

	/**
	 * Only the id, JSON and timestamp are filled in; countryId, userId and userName stay null.
	 */
	public DBUserThemes(Theme theme)
	{
		mId = theme.getThemeId();

		json = JsonUtils.bean2json(theme);

		createTime = System.currentTimeMillis();
	}

	public List<DBUserThemes> getDBUserThemes()
	{
		return new Select().from(DBUserThemes.class).execute();
	}

	public void deleteAll()
	{
		new Delete().from(DBUserThemes.class).execute();
	}
}
