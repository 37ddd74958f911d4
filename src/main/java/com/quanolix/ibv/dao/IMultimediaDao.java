/*
 * Data access for MultimediaItem entities keyed by Long, adding lookup of references by dm name
 * and listing by an id list, with or without an image name.
 */
package com.quanolix.ibv.dao;

import com.quanolix.ibv.domain.multimedia.MultimediaItem;

import java.util.List;

public interface IMultimediaDao extends IBaseDao<MultimediaItem, Long> {
    List<MultimediaItem> getDmRefs(String dmName);

    List<MultimediaItem> getMultimediaList(List<String> multimediaIdList);

    List<MultimediaItem> getMultimediaList(List<String> multimediaIdList, String imageName);
}
