/*
 * Finds multimedia items through the inherited find(selection, args) by building parameterized
 * WHERE clauses. The keyword search matches a substring against ICN, ICNNAME and EXT, and keeps
 * only rows whose EXT is in the given list. getDmRefs matches ICN exactly. The one-argument
 * overload passes a null keyword, so it filters by extension alone.
 */
package com.quanolix.ibv.dao.impl.multimedia;

import com.quanolix.ibv.dao.IMultimediaDao;
import com.quanolix.ibv.dao.impl.BaseManualBaseDao;
import com.quanolix.ibv.domain.multimedia.MultimediaItem;

import java.util.ArrayList;
import java.util.List;

public class MultimediaDao  extends BaseManualBaseDao<MultimediaItem,Long> implements IMultimediaDao {
	
	@Override
    public List<MultimediaItem> getMultimediaList(List<String> exts) {
        return getMultimediaList(exts, null);
    }

    @Override
    public List<MultimediaItem> getMultimediaList(List<String> exts, String keyWord) {

        String selection = "";
        ArrayList<String> selections = new ArrayList<String>();

        if(keyWord==null){
            keyWord = ""; 
        }
        // Wrapping the keyword in % makes a substring match; a null keyword becomes "%%", which
        // matches any non-null value in the three columns.
        keyWord = "%"+keyWord+"%";
        selection = "(ICN like ? or ICNNAME like ? or EXT like ? ) and EXT in (";
        // The keyword is added three times so that it binds, in order, to the three LIKE
        // placeholders ahead of the extension placeholders.
        selections.add(keyWord);
        selections.add(keyWord);
        selections.add(keyWord);
        StringBuffer buf = new StringBuffer();
        for (String ext : exts){
            buf.append("?,");
            selections.add(ext);
        }
        String placeholders = buf.toString();
        // Drops the trailing comma: for exts [mp4, png] the buffer "?,?," becomes "EXT in (?,?)".
        // exts must be non-empty, since an empty list makes substring(0, -1) throw.
        selection += placeholders.substring(0,placeholders.length()-1)+" )";
        String[] selectionArgs = selections.toArray(new String[selections.size()]);
        return find(selection,selectionArgs);
    }

    @Override
    public List<MultimediaItem> getDmRefs(String icn) {
        String selection = " ICN = ?";
        String[] selectionArgs = {icn.toString()};
        return find(selection,selectionArgs);
    }
}
