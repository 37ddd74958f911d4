/*
 * Builds an advanced-search WHERE clause from whichever SearchCondition fields are non-empty, with
 * one bound argument for each clause added. The clause is then wrapped in a subquery that keeps
 * only the lowest id for each dmc, so each dmc appears at most once in the results. A raw-SQL
 * variant runs a caller-built statement with no arguments.
 */
package com.quanolix.ibv.dao.impl.search;

import com.quanolix.ibv.dao.IAdvancedSearchDao;
import com.quanolix.ibv.dao.impl.BaseManualBaseDao;
import com.quanolix.ibv.domain.search.AdvancedSearchItem;
import com.quanolix.ibv.domain.search.SearchCondition;

import java.util.ArrayList;
import java.util.List;

public class AdvancedSearchDao  extends BaseManualBaseDao<AdvancedSearchItem, Long> implements IAdvancedSearchDao {

    @Override
    public List<AdvancedSearchItem> getAdvancedSearchItem(SearchCondition cond){

        // " 1=1 " lets every optional condition start with " and ", including when none is set.
        String selection = " 1=1 ";
        ArrayList<String> selectionArgs = new ArrayList<String>();

        if (!isEmpty(cond.getContent())){
            selection += " and content like ? ";
            selectionArgs.add("%"+cond.getContent()+"%");
        }

        if (!isEmpty(cond.getSns())){

            selection += " and (techname like ?) ";
            selectionArgs.add("%"+cond.getSns()+"%");
        }


        if (!isEmpty(cond.getPmc())){
            selection += " and pmc like ? ";
            // Unlike the other fields, this pattern has only a leading %, so pmc matches values
            // that end with the given text.
            selectionArgs.add("%"+cond.getPmc());
        }

        if (!isEmpty(cond.getItem())){
            selection += " and associateitem like ? ";
            selectionArgs.add("%"+cond.getItem()+"%");
        }

        return queryAdvancedSearchItemWrap(selection,selectionArgs.toArray(new String[selectionArgs.size()]));

    }

    private List<AdvancedSearchItem> queryAdvancedSearchItemWrap(String whereSql,String[] selectionArgs) {
       // With only content "bolt" set, this becomes "id in ( select min(id) from AdvancedSearch
       // where 1=1 and content like ? group by dmc)" with the argument "%bolt%".
       String selection = String.format("id in ( select min(id) from AdvancedSearch where %s group by dmc)",whereSql);
       return find(selection,selectionArgs);
    }

    private static  boolean  isEmpty(String str){

        // Whitespace-only strings count as non-empty and still add a clause.
        return (str==null || str.isEmpty());
    }

    @Override
    public List<AdvancedSearchItem> getAdvancedSearchItemBysql(String sql){
        return findBySql(sql,new String[0]);
    }
}
