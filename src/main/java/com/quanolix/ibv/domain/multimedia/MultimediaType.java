/*
 * Lists four multimedia kinds: CGM, MEDIA, C3D and JPG.
 */
package com.quanolix.ibv.domain.multimedia;

public enum MultimediaType
{
    CGM,
    MEDIA,
    C3D,
    JPG
}
