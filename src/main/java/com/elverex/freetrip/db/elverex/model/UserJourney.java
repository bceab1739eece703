package com.elverex.freetrip.db.elverex.model;

/**
 * A journey row of NTSqliteHelper.TABLE_NAME_USER_JOURNEY. Callers only name the type.
 */
public class UserJourney {
}
