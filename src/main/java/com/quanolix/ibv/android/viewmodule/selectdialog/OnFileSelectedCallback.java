/*
 * One callback that carries a chosen file's path, its name and an integer type.
 */
package com.quanolix.ibv.android.viewmodule.selectdialog;

public interface OnFileSelectedCallback {

    public void onSelected(String path,String name,int type);

}
