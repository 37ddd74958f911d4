package com.quanolix.ibv.service;

import com.quanolix.ibv.domain.bookmark.Bookmark;

import java.util.List;

/**
 * Bookmark service keyed by Long ids. Each lookup or delete has a second overload that also takes
 * a userdata string.
 */
public interface IBookmarkService extends IBaseService<Bookmark, Long> {

	/**
	 * get Bookmark list
	 * 
	 * @return
	 */
	public List<Bookmark> getBookmarks();

	/**
	 * Returns the bookmarks belonging to the given username.
	 */
	public List<Bookmark> getUserBookmarks(String username);

	/**
	 * get Bookmark details by code
	 * 
	 * @param code
	 * @return
	 */
	public Bookmark getBookmarkByCode(String code);
	
	/**
	 * get Bookmark details by code
	 * 
	 * @param code
	 * @return
	 */
	public Bookmark getBookmarkByCode(String userdata, String code);
	

	/**
	 * delete the Bookmark by ID
	 * 
	 * @param id
	 * @return
	 */
	public boolean deleteBookmark(Long id);
	
	
	/**
	 * delete the Bookmark by ID
	 * 
	 * @param id
	 * @return
	 */
	public boolean deleteBookmark(String userdata, Long id);

	/**
	 * delete the Bookmark by icnCode
	 * 
	 * @param code
	 * @return
	 */
	public boolean deleteBookmarkByCode(String code);
	
	/**
	 * delete the Bookmark by icnCode
	 * 
	 * @param code
	 * @return
	 */
	public boolean deleteBookmarkByCode(String userdata, String code);

	/**
	 * add or update Bookmark
	 * 
	 * @param bkmk
	 * @return
	 */
	public Bookmark addOrUpdateBookmark(Bookmark bkmk);

	/**
	 * clear all Bookmark
	 * 
	 * @return
	 */
	public boolean clearBookmark();

	

}
