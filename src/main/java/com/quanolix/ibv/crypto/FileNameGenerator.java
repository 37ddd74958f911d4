/*
 * Maps a file name to a case-insensitive stored name: the MD5 hex of the lowercased name from
 * HashComputer, with .swp appended unless the result equals the input; null gives an empty string.
 */
package com.quanolix.ibv.crypto;

public class FileNameGenerator {
    /**
     * The extension appended to generated file names.
     */
    public static final String FileExtension = ".swp";

    public static String createFileName(String fileName) {
        String filename = "";
        if (null != fileName && "" != fileName) {
            filename = HashComputer.computeHashCode(fileName.toLowerCase());
            if (!filename.equals(fileName)) {
                filename = String.format("%s%s", filename, FileExtension);
            }
        }

        return filename;
    }

}
