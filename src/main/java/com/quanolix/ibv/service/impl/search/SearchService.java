package com.quanolix.ibv.service.impl.search;

import com.quanolix.ibv.domain.search.SearchCondition;
import com.quanolix.ibv.domain.search.SearchResultItem;
import com.quanolix.ibv.service.ISeachService;
import com.quanolix.ibv.service.ISearcher;

import java.util.List;

/**
 * Picks an ISearcher by condition type and applies filter to its results.
 */
public class SearchService implements ISeachService {
    private ISearcher advancedSearcher;
    private ISearcher fulltextSearcher;

    public void setAdvancedSearcher(ISearcher advancedSearcher) {
        this.advancedSearcher = advancedSearcher;
    }
    
    public void setFulltextSearcher(ISearcher fulltextSearcher) {
        this.fulltextSearcher = fulltextSearcher;
    }

    /**
     * A null condition returns null.
     */
    @Override
    public List<SearchResultItem> getSearchResultPage(SearchCondition condition) {
        if (condition == null) {
             return null;
        }
        ISearcher searcher = fulltextSearcher;
        // Type 1 builds a new AdvancedSearcher on every call, so searches running at the same time
        // share none, and it replaces the injected advancedSearcher; any other type takes the
        // injected fulltextSearcher, and without one the result is null.
        if (condition.getType() == 1) {
            searcher = new AdvancedSearcher();
            this.advancedSearcher = searcher;
        }
        if (searcher == null) {
            return null;
        }
        // Order matters: the condition is set before afterPropertiesSet and the search runs last.
        searcher.setSearchCondition(condition);
        searcher.afterPropertiesSet();
        return filter(searcher.getSearchResultItems());
    }

    /**
     * Hook for subclasses. Here it returns the list unchanged, including null.
     */
    protected List<SearchResultItem> filter(List<SearchResultItem> result) {
        return result;
    }
}
