/*
 * Stores and removes per-user bookmarks through the inherited find, saveOrUpdate and executeUpdate
 * helpers. Each lookup and delete is filtered by the user id. Delete methods report success as an
 * affected-row count greater than zero.
 */
package com.quanolix.ibv.dao.impl.bookmark;

import com.quanolix.ibv.dao.IBookmarkDao;
import com.quanolix.ibv.dao.impl.BaseManualClientDao;
import com.quanolix.ibv.domain.bookmark.Bookmark;

import java.util.List;

public class BookmarkDao extends BaseManualClientDao<Bookmark,Long> implements IBookmarkDao{
	@Override
	public List<Bookmark> getBookmarks(String userid){
		// Each ? is bound in order from selectionArgs; here the only value is the user id.
		String selection="userid = ?";
		String[] selectionArgs=new String[]{userid.toString()};
		return find(selection, selectionArgs);
	}
	
	@Override
	@Deprecated
	public Bookmark addOrUpdateBookmark(Bookmark bookmark){
		saveOrUpdate(bookmark);
		return bookmark;
	}

	@Override
	public Bookmark getBookmarkByCode(String userid,String bmcode){
		String selection="userid = ? and codeString = ?";
		String[] selectionArgs=new String[]{userid.toString(),bmcode};		
		List<Bookmark>bookmarks=find(selection, selectionArgs);
		// When several bookmarks share a code, only the first match is returned; an empty or null
		// result gives null.
		return bookmarks!=null&&bookmarks.size()>0 ? bookmarks.get(0):null;
	}

	@Override
	public boolean deleteBookmark(String userid,Long bid){
		String selection ="delete from Bookmark where userid =? and id = ?";
		String[] selectionArgs =new String[]{userid.toString(),bid.toString()};
		// True only when at least one row was deleted, so an unknown id or a bookmark owned by
		// another user yields false.
		return executeUpdate(selection,selectionArgs)>0;
	}
	
	@Override
	public boolean deleteBookmarkByCode(String userid,String objectCode){
		String selection ="delete from Bookmark where userid =? and codeString = ?";
		String[] selectionArgs =new String[]{userid.toString(),objectCode};
		return executeUpdate(selection,selectionArgs)>0;
	}

	@Override
	public boolean clearBookmarks(String userid){
		String selection="delete from Bookmark where userid =? ";
		String[] selectionArgs =new String[]{userid.toString()};
		// A user with no bookmarks also yields false, because nothing was deleted.
		return executeUpdate(selection,selectionArgs)>0;
	}
}
