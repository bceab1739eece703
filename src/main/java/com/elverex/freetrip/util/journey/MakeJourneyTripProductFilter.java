/*
 * Builds the form parameters for a POST request that customizes a line. The constructor copies the
 * line's item id, the selected team's id and a JSON array of theme ids into one map. The
 * JourneyFilter overrides then return the fixed path, the method and that map. Each key is added
 * only when its source is non-null, so a request can carry any subset of the three keys.
 */
package com.elverex.freetrip.util.journey;

import com.elverex.freetrip.http.HttpConnection;
import com.elverex.freetrip.object.MakeJourneyParams;
import com.elverex.freetrip.util.JsonUtils;
import com.up.freetrip.domain.item.Line;
import com.up.freetrip.domain.item.Team;
import com.up.freetrip.domain.metadata.Theme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定制线路请求规则
 *  *  inPath
 *     itemId     254950371676643328                   线路id
 *     jsonThemeIds  [254664675880665088,254664675880665064,254664675880665069] 主题id列表
 *     teamId                                         团id 字符串
 *  *  "ItemId": 254369774592413696,
 *  "JsonThemeIds": "[254664675880665088,254664675880665064,254664675880665069]",
 *  "TeamId": 254369776042738496
 */
public class MakeJourneyTripProductFilter extends JourneyFilter {

    /**
     * Filled once in the constructor; getParams hands out this same instance.
     */
    private Map<String, String> maps = new HashMap<>();

    public MakeJourneyTripProductFilter(MakeJourneyParams params,Team selectTeam,Line line) {
        if(line!=null){
            maps.put("itemId",String.valueOf(line.getItemId()));
        }
        if(selectTeam!=null){
            maps.put("teamId",String.valueOf(selectTeam.getTeamId()));
        }
        //主题信息
        List<Theme> themes = params.getThemes();
        // params itself is dereferenced unconditionally and must not be null. A null or empty
        // theme list leaves jsonThemeIds out of the map.
        if(themes!=null && themes.size()>0){
            List<Long> themeIds = new ArrayList<Long>();
            for(Theme t:themes){
                // Null entries are skipped. If every entry is null, jsonThemeIds is still sent,
                // serialized from an empty list.
                if(t!=null){
                    themeIds.add(t.getThemeId());
                }
            }
            maps.put("jsonThemeIds",JsonUtils.bean2json(themeIds));
        }

    }

    @Override
    public String getUrl() {
        return "/journey/journeys/minor/customize/line";
    }

    @Override
    public HttpConnection.HttpMethod getMethod() {
        return HttpConnection.HttpMethod.POST;
    }

    @Override
    public Map<String, String> getParams() {
        // Returns the live map rather than a copy, so a caller that edits it changes what this
        // filter sends.
        return maps;
    }
}
