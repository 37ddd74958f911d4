/*
 * Runs a type-one search. A DAO fetches advanced-search rows for the current condition, and each
 * row becomes a result item. The item's content is trimmed around the match, and its content, code
 * and title have the search words wrapped in red font tags. setSearchCondition must be called
 * before getSearchResultItems, which returns null while no condition is set.
 */
package com.quanolix.ibv.service.impl.search;

import com.quanolix.ibv.android.utils.StringUtils;
import com.quanolix.ibv.dao.IAdvancedSearchDao;
import com.quanolix.ibv.dao.impl.search.AdvancedSearchDao;
import com.quanolix.ibv.domain.search.AdvancedSearchItem;
import com.quanolix.ibv.domain.search.SearchCondition;
import com.quanolix.ibv.domain.search.SearchResultItem;
import com.quanolix.ibv.service.ISearcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class AdvancedSearcher implements ISearcher {
    /**
     * Public and non-final, so a change to it alters the trimming window for every instance.
     */
    public static int MAX_RESULT_CONTENT_LENGTH = 300;
    public static String RESULT_CONTENT_MORE = "...";
	protected SearchCondition searchCondition;
	private IAdvancedSearchDao advancedSearchDao = new AdvancedSearchDao();
	
	@Override
	public void afterPropertiesSet() {
	}
	
	@Override
	public List<SearchResultItem> getSearchResultItems() {
		if(searchCondition == null){
			return null;
		}
		List<AdvancedSearchItem> items = advancedSearchDao.getAdvancedSearchItem(searchCondition);
		return convert2ResultItems(items, searchCondition);
	}

	/**
	 * A null row list gives an empty result list, not null.
	 */
	protected List<SearchResultItem> convert2ResultItems(List<AdvancedSearchItem> items, SearchCondition searchCondition){
		List<SearchResultItem> results = new ArrayList<SearchResultItem>();
		if(items != null){
			for(AdvancedSearchItem item : items){
				results.add(converte2ResultItem(item, searchCondition));
			}
		}
		return results;
	}
	
	protected SearchResultItem converte2ResultItem(AdvancedSearchItem item, SearchCondition searchCondition){
		SearchResultItem sr = new SearchResultItem();
		String searchContent = searchCondition.getContent();
		
		// The content is trimmed using the sns value as the preferred match and the content words
		// as the fallback. It is then highlighted only by the content words.
		String content = normalizeContent(item.getContent(), searchCondition.getSns(), searchCondition.getContent());
		content = this.highlightWord(content, searchContent);
		sr.setContent(content);
		
		sr.setDmc(item.getDmc());
		
		sr.setDmcString(highlightWord(item.getDmc(), searchContent));
		String infoName = item.getInfoname();
		// Leave the "Default business rules" info name out of the title
		if(item.getInfoname().indexOf("Default business rules") != -1){
			infoName = "";
		}
		// The title is highlighted by sns, while the content and the code are highlighted by the
		// content words.
		sr.setTitle(highlightWord(item.getTechname() + infoName, searchCondition.getSns()));
		
		sr.setTechName(item.getTechname());
		sr.setInfoName(item.getInfoname());
		
		return sr;
	}
	
	/**
	 * Wraps the word in a red font tag, in upper case and in lower case, in one pass so the
	 * inserted tags are not marked again. Mixed-case occurrences in the input are left unmarked.
	 */
	protected String highlightWord(String input, String word){
		if(StringUtils.isNullOrEmpty(input)){
			return input;
		}
		if(StringUtils.isNullOrEmpty(word)){
			return input;
		}
		// replaceAll treats the word as a regular expression. A word that is not a valid pattern
		// throws, and the input is then returned as it was.
		try{
			String upperWord = word.toUpperCase(Locale.ENGLISH);
			String replacement = "<font color=\"red\">$1</font>";
			input = input.replaceAll("(" + upperWord + "|" + upperWord.toLowerCase(Locale.ENGLISH) + ")", replacement);
		}catch(Exception e){
			
		}
		return input;
	}
	
	/**
	 * Cuts content to at most MAX_SHOWCHAR_COUNT characters and maps null or empty content to an
	 * empty string. The result-item path uses the three-argument form instead.
	 */
	protected   String normalizeContent(String content){
		if(content == null || content.isEmpty()){
			return "";
		}
		
		if(content.length() > MAX_SHOWCHAR_COUNT){
			content = content.substring(0, MAX_SHOWCHAR_COUNT);
		}
		return content;
	}

	public void setSearchCondition(SearchCondition searchCondition) {
		this.searchCondition = searchCondition;
	}

	 /** normalizeContent 
     * @param content 
     * @param searchTitle 
     * @param searchContent 
     * @return */
    public   String normalizeContent(String content,String searchTitle,String searchContent){
        // Null or empty content is returned unchanged, and content of 300 characters or fewer is
        // kept whole.
        if(!StringUtils.isNullOrEmpty(content)){            
            if(content.length() > MAX_RESULT_CONTENT_LENGTH){
                if(!StringUtils.isNullOrEmpty(searchTitle) && content.indexOf(searchTitle) >= 0){
                    content = cutoutContent(content,searchTitle,MAX_RESULT_CONTENT_LENGTH);
                }else if(!StringUtils.isNullOrEmpty(searchContent)&& content.indexOf(searchContent) >= 0){
                    content = cutoutContent(content,searchContent,MAX_RESULT_CONTENT_LENGTH);
                }else{              
                    // With no usable match, the first 300 characters are kept; for example, a
                    // 500-character text becomes characters 0 to 299.
                    content = content.substring(0, MAX_RESULT_CONTENT_LENGTH);
                }
            }
        }
        return content;
    }
    
    /**
     * Returns a window of maxLength characters that contains the first occurrence of the part, at
     * a random offset. rindex is below maxLength minus the part's length, so the part always ends
     * inside the window. For example, with 500-character content, a 3-character part at index 200
     * and rindex 50, start is 150 and the substring runs from 150 to 450. When index is smaller
     * than rindex, the window starts at 0.
     */
    private static String cutoutContent(String content, String part,int maxLength) {
        int index = content.indexOf(part);
        int start = 0;
        
        // The part lies inside the content, so index plus maxLength stays within it. The window is
        // the part's first maxLength characters.
        if (part.length() >= maxLength) {
            
            content = content.substring(index, index + maxLength);
        } else {
            // A new Random on each call means the same input can give different windows.
            Random random = new Random();
            
            int rindex = random.nextInt(maxLength-part.length());
            
            if (index >= rindex) {
                start = index - rindex;
            }
            
            int leng = content.length()-start;
            int end = start +  (leng>= maxLength? maxLength : leng);
            content = content.substring(start, end);
        }
        return content;
    }
}
