/*
 * Reads, saves and deletes Remark rows through the inherited find, delete and saveOrUpdate, using
 * parameterized selections on userid and remarkCode. getRemarkbyId also limits results to the user
 * that ConfigService reports as current.
 */
package com.quanolix.ibv.dao.impl.remark;

import com.quanolix.ibv.android.service.ConfigService;
import com.quanolix.ibv.dao.IRemarkDao;
import com.quanolix.ibv.dao.impl.BaseManualClientDao;
import com.quanolix.ibv.domain.remark.Remark;

import java.util.ArrayList;
import java.util.List;

public class RemarkDao extends BaseManualClientDao<Remark, Long> implements IRemarkDao {

    @Override
    public List<Remark> getRemarksByCode(String code) {
        String selection = "remarkCode = ?";
        String[] selectionArgs = {code.toString()};
        return find(selection, selectionArgs);
    }

    @Override
    public Remark addOrUpdateRemark(Remark remark) {
        // Returns the same instance that was passed in, after saveOrUpdate has stored it.
        saveOrUpdate(remark);
        return remark;
    }

    @Override
    public boolean delete(String userid,String code){
        String selection = " userid =? and remarkCode = ?";
        String[] selectionArgs = { userid.toString(),code.toString()};
        // Calls the inherited delete(selection, args) overload, which supplies the boolean result;
        // both userid and code must be non-null.
        return delete(selection,selectionArgs) ;
    }

    @Override
    public List<Remark> getUserRemarksByCode(String userid, String code) {
        String selection = "userid = ? and remarkCode = ? ";
        String[] selectionArgs = { userid.toString(), code.toString()};
        return find(selection,selectionArgs);
    }

    @Override
    public List<Remark> getUserRemarks(String userid) {
        String selection = "userid = ? ";
        String[] selectionArgs = {userid.toString()};
        return find(selection,selectionArgs);
    }

    @Override
    public List<Remark> getUserRemarks(String userid, int startIndex, int length){
         return getUserRemarks(userid);
    }

    @Override
    public List<Remark> getRemarkbyId(String ids) {
        // The user filter comes from the current session, not from a parameter, so a caller cannot
        // read another user's remarks by id.
        String userId = ConfigService.getInstance().getCurrentUserid();
        String selection = "";
        ArrayList<String> selections = new ArrayList<String>();
        selection = "userid = ? and id in (";
        selections.add(String.valueOf(userId));

        StringBuffer buf = new StringBuffer();
        // ids is a comma-separated list: "3,7" gives "userid = ? and id in (?,?)" with arguments
        // [currentUser, "3", "7"].
        for (String id : ids.split(",")) {
            buf.append("?,");
            selections.add("" + id);
        }
        String placeholders = buf.toString();
        selection += placeholders.substring(0,placeholders.length()-1)+" )";

        String[] selectionArgs = selections.toArray(new String[selections.size()]);

        List<Remark> list = find(selection,selectionArgs);
        // An empty result is turned into null, so callers must test for null rather than for an
        // empty list.
        if(list == null || list.size() <= 0){
            list = null;
        }
        return list;
    }
}
