/*
 * Looks up a country name by code in a local code table whose primary key is the code column.
 */
package com.elverex.freetrip.db.model;

import com.elverex.freetrip.db.Model;
import com.elverex.freetrip.db.annotation.Column;
import com.elverex.freetrip.db.annotation.Table;
import com.elverex.freetrip.db.query.Select;

import java.util.List;

@Table(name = "ft_code_country")
public class DBCountryCode extends Model {

    @Column(name = "code", unique = true)
    private String code;

    @Column(name = "name")
    private String name;

    @Override
    public String getPrimaryKey() {
        return "code";
    }

    public static String getCountryName(String code) {
        // String.valueOf turns a null code into the text "null", which is then matched like any
        // other code.
        List<DBCountryCode> countryNames = new Select("name").from(DBCountryCode.class)
                .where("code = ?", String.valueOf(code)).execute();

        // First matching row's name, or null when no row matches.
        return countryNames != null && countryNames.size() > 0 ? countryNames.get(0).name : null;
    }
}
