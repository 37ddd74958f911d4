/*
 * Turns the script text of a manual's tree.js into a TOC. The text is split into ';'-separated
 * statements of the form key = value. Each recognised TOC.* key fills one field, either with the
 * raw text or with a fastjson list or map parsed from it. The File and path overloads read the
 * file as UTF-8 and return null when there is no file to read.
 */
package com.quanolix.ibv.android.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.quanolix.ibv.android.utils.StringUtils;
import com.quanolix.ibv.domain.manual.TOC;
import com.quanolix.ibv.domain.manual.TreeNode;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public class TocParser {

    /**
     * 解析TreeJS
     *
     * @param treejs TreeJS脚本
     * @return
     */
    public static TOC parse(String treejs) {
        TOC toc;

        if (treejs == null || treejs.isEmpty()) {
            toc = null;
        } else {
            toc = new TOC();

            // Example: "TOC.rootText = 'Car'; TOC.icons = {...};" yields two statements. The first
            // sets rootText to 'Car' with its quotes kept.
            String[] list = treejs.split(";");
            for (String part : list) {
                String s = part.trim();
                if (s == null || s.equals("") == true || s.contains("=") == false) {
                    continue;
                }

                // Only the first '=' splits the statement, so values may contain '='. Statements
                // such as =x or x= have an empty side and are skipped.
                int index = s.indexOf("=");
                if (index == 0 || index == s.length() - 1) {
                    continue;
                }

                String title = s.substring(0, index).trim();
                String content = s.substring(index + 1).trim();

                // Keys that match none of these are ignored, and a key given twice keeps its later
                // value.
                if (title.equals("TOC.rootText")) {
                    toc.setRootText(content);
                }

                if (title.equals("TOC.modelicText")) {
                    toc.setModelicText(content);
                }

                if (title.equals("TOC.idText")) {
                    toc.setIdText(content);
                }

                if (title.equals("TOC.classData")) {
                    // A malformed JSON value makes fastjson throw, and that exception propagates
                    // out of parse.
                    toc.setClassData(JSON.parseArray(content, TreeNode.class));
                }

                if (title.equals("TOC.snsTreeData")) {
                    toc.setSnsTreeData(JSON.parseArray(content, TreeNode.class));
                }

                if (title.equals("TOC.icons")) {
                    toc.setIcons(JSON.parseObject(content,
                            new TypeReference<Map<String, String>>() {
                            }));
                }


                if (title.equals("TOC.homePage")) {
                    toc.setHomePage(JSON.parseObject(content,
                            new TypeReference<Map<String, String>>() {
                            }));
                }

                if (title.equals("TOC.Version")) {
                    toc.setVersion(JSON.parseObject(content,
                            new TypeReference<Map<String, String>>() {
                            }));
                }

            }
        }

        return toc;
    }

    /**
     * 解析TreeJS文件
     *
     * @param treejsFile 文件
     * @return
     * @throws IOException
     */
    public static TOC parse(File treejsFile) throws IOException {
        TOC toc;

        // Gives null for a null, missing or non-file path; read errors surface as IOException.
        if (treejsFile == null || treejsFile.exists() == false || treejsFile.isFile() == false) {
            toc = null;
        } else {
            String treejs = FileUtils.readFileToString(treejsFile, "utf-8");
            toc = parse(treejs);
        }


        return toc;
    }

    /**
     * 解析TreeJS文件
     *
     * @param treejsPath 文件路径
     * @return
     * @throws IOException
     */
    public static TOC parseFile(String treejsPath) throws IOException {
        TOC toc;
        if (StringUtils.isNullOrEmpty(treejsPath)) {
            toc = null;
        } else {
            File treejsFile = new File(treejsPath);
            toc = parse(treejsFile);
        }

        return toc;
    }
}
