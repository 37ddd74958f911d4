/*
 * Writes a requested local file to an output stream, decrypting it first when an encrypted copy
 * sits in the same folder under a generated name. processRequest picks the branch: decodeStream
 * for the encrypted copy, or normalResponse otherwise, which also writes a placeholder page for
 * missing files. The static trial flag, together with a "dm*.htm(l)" file name, switches on
 * addWatermark, which injects a background-image style into the page's <BODY tag. Generated
 * encrypted names are cached per instance in nameDic, with inserts guarded by a static lock.
 */
package com.quanolix.ibv.android.filter;

import com.quanolix.ibv.android.service.ConfigService;
import com.quanolix.ibv.android.utils.FileReaderUtil;
import com.quanolix.ibv.android.utils.StringUtils;
import com.quanolix.ibv.crypto.DESCryptoTransform;
import com.quanolix.ibv.crypto.FileNameGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public class IBVHttpHandler {
    /**
     * File name of the watermark image, used both for the copy written under the IBV root and in
     * the background-image URL.
     */
    public final static String pictureName = "watermark.png";

    private static IBVHttpHandler instance = null;
    /**
     * Creates the shared instance once, checking again inside the class lock so two racing threads
     * do not both construct it.
     */
    public static IBVHttpHandler getInstance(){
        if (instance == null) {
            synchronized(IBVHttpHandler.class) {
                if (instance == null) {
                    instance =  new IBVHttpHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Shared by all handlers: when true, missing-file pages and dm*.htm(l) pages get the watermark
     * background.
     */
    public static boolean trial = false;
    /**
     * Prefix stripped from icon file names in processICNIco to get the extension key.
     */
    public static String imagePrefixStr = "ico_src_ext_";
    private static Object NameDictionaryLock = new Object();

    /**
     * Starts empty, and the base initExtThumbnailImage adds nothing to it.
     */
    protected Map<String, String> extThumbnailImageDic = new HashMap<String, String>();
    /**
     * Caches original file name to encrypted file name pairs, filled by getEncryptedFileName.
     */
    protected Map<String, String> nameDic = new HashMap<String, String>();

    public IBVHttpHandler()
    {
        initExtThumbnailImage();
    }

    protected void initExtThumbnailImage(){
    }

    public boolean isReusable() {
        return true;
    }

    /**
     * Returns without writing anything for a null or empty URL. The URL must contain
     * File.separator, because a missing one gives idx -1 and substring(0, -1) throws.
     */
    public void processRequest(String requestURL, OutputStream os)
    {
        boolean waterMark = false;
        if(requestURL == null || requestURL.isEmpty())
        {
            return;
        }

        String physicalFileName = "";
        if (physicalFileName.isEmpty())
            physicalFileName = requestURL;

        int idx = physicalFileName.lastIndexOf(File.separator);
        String path = physicalFileName.substring(0, idx);
        String fileName = physicalFileName.substring(idx + 1);
        // Example: "/sdcard/m/DM01.HTML" splits into path "/sdcard/m" and name "DM01.HTML", which
        // sets waterMark because the lower-cased name starts with "dm" and ends with "html".
        if (fileName.toLowerCase(Locale.ENGLISH).startsWith("dm")
                && (fileName.toLowerCase(Locale.ENGLISH).endsWith("htm")
                || fileName.toLowerCase(Locale.ENGLISH).endsWith("html"))) {
            waterMark = true;
        }

        // 加密文件与原文件位于同一目录，文件名为加密后的名称
        String pictureFile = getEncryptedFileName(fileName);
        String filepath = path + File.separator + pictureFile;

        File decryptePath = new File(filepath);
        // The encrypted copy takes precedence over a plain file of the original name; decode
        // failures are only printed, so os may be left partly written.
        if (decryptePath.exists()) {
            try {
                decodeStream(filepath, os, waterMark);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            normalResponse(physicalFileName, os, waterMark);
        }
    }

    /// <summary>
    /// process file not found and ico request
    /// </summary>
    /// <param name="physicalFileName"></param>
    /// <param name="os"></param>
    /// <returns></returns>

    protected String processICNIco(String physicalFileName, OutputStream os)
    {
        // Derives an extension key from the file name: "ico_src_ext_pdf.png" splits at dots to
        // "ico_src_ext_pdf", then drops the 12-character prefix, leaving "pdf". A missing file, or
        // a name no longer than the prefix, returns the empty string early.
        String icoFile = "";

        String absFileName = physicalFileName;
        File file = new File(absFileName);
        String[] filename = null;
        String fileNameEx = "";

        if (file.exists())
            filename = file.getName().split("\\.");

        if (filename != null && filename.length > 0)
            fileNameEx = filename[0];

        String ext = "";
        if (fileNameEx.length() > imagePrefixStr.length())
            ext = fileNameEx.substring(imagePrefixStr.length());

        if (ext.isEmpty())
            return icoFile;

        initExtThumbnailImage();

        String thumbnailImage = "";
        if (extThumbnailImageDic.containsKey(ext.toLowerCase(Locale.ENGLISH)))
            thumbnailImage = extThumbnailImageDic.get(ext.toLowerCase(Locale.ENGLISH));
        else if (extThumbnailImageDic.containsKey("."))
            thumbnailImage = extThumbnailImageDic.get(".");

        return icoFile;
    }


    /**
     * Returns "" for null or empty input. The cache read is not locked, only the insert is; if
     * another thread stored the name first, the freshly generated name is returned. An empty
     * generated name is returned but not cached, so it is regenerated on the next call.
     */
    public String getEncryptedFileName(String filename) {
        String fileName;
        if (filename == null || filename.isEmpty())
            return "";
        if(nameDic.containsKey(filename))
            fileName = nameDic.get(filename);
        else
        {
            fileName = FileNameGenerator.createFileName(filename);
            if (!StringUtils.isNullOrEmpty(fileName))
            {
                synchronized(NameDictionaryLock)
                {
                    if (nameDic.containsKey(filename))
                        return fileName;
                    else
                        nameDic.put(filename, fileName);
                }
            }
        }

        return fileName;
    }

    /**
     * Every branch that writes successfully also flushes and closes os, so the caller cannot write
     * to it afterwards.
     */
    protected void normalResponse(String physicalFileName, OutputStream os, boolean waterMark)
    {
        File file = new File(physicalFileName);
        try {

            if (!file.exists()) {
                if ((trial)) {
                    // %% in the format string yields a literal percent sign. The two %s become the
                    // IBV root and the watermark file name, forming the background-image URL.
                    os.write(String.format("<html><body style=\"background-image:url(%s%s);background-color:white;background-position:top left\"><table style=\"width: 100%%; height: 100%%;\"><tr><td>&nbsp;</td><td>&nbsp;</td><td>&nbsp;</td></tr><tr><td>&nbsp;</td><td style=\"text-align: center; vertical-align: middle\">没有内容！</td><td>&nbsp;</td></tr><tr><td>&nbsp;</td><td>&nbsp;</td><td>&nbsp;</td></tr></table></body></html>",
                            ConfigService.getInstance().getIbvRoot(),
                            pictureName)
                            .getBytes());
                } else {
                    os.write("<html><body><table style=\"width: 100%; height: 100%;\"><tr><td>&nbsp;</td><td>&nbsp;</td><td>&nbsp;</td></tr><tr><td>&nbsp;</td><td style=\"text-align: center; vertical-align: middle\">没有内容！</td><td>&nbsp;</td></tr><tr><td>&nbsp;</td><td>&nbsp;</td><td>&nbsp;</td></tr></table></body></html>".getBytes());
                }

                os.flush();
                // 关闭输出流
                os.close();
            } else {
                if (trial && waterMark) {
                    String content = addWatermark(physicalFileName);
                    // getBytes encodes the watermarked text with the platform default charset.
                    os.write(content.getBytes());

                    os.flush();
                    os.close();
                }
                else {
                    os.write(FileUtils.readFileToByteArray(file));
                    os.flush();
                    os.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads and DES-decrypts the whole file, then writes it to os; unlike normalResponse, it
     * flushes but does not close os.
     */
    protected void decodeStream(String filename, OutputStream os, boolean waterMark) throws IOException {
        File file = new File(filename);
        InputStream fs = new FileInputStream(file);
        byte[] newbyte = new byte[(int)file.length()];
        fs.read(newbyte);
        fs.close();
        newbyte = DESCryptoTransform.getInstance().decrypt(newbyte);


        if (trial && waterMark) {
            // addWatermark reads from a file path, so the decrypted bytes go through a temporary
            // temp.html under the IBV root. That file is deleted once the watermarked text is
            // written.
            String temFile = ConfigService.getInstance().getIbvRoot() + File.separator + "temp.html";
            File f = new File(temFile);
            OutputStream tempStream = new FileOutputStream(f);
            tempStream.write(newbyte);
            tempStream.flush();
            tempStream.close();

            String content = addWatermark(temFile);

            byte[] b = content.getBytes();
            os.write(b);
            f.delete();
        } else
            os.write(newbyte);

        if (fs != null) {
            fs.close();
        }

        os.flush();
    }


    /**
     * Copies the watermark image from resources/images to the IBV root, replacing any earlier
     * copy, then returns the page text with a style attribute added after "<BODY". The search is
     * case-sensitive and skips a match at index 0; for example, "<HTML><BODY>" gives position 6
     * and becomes "<HTML><BODY style=...>". An IOException before the page is read leaves the
     * result "".
     */
    protected String addWatermark(String filename){
        String content = "";
        try {
            // getIbvRoot() is joined directly to "resources" and to pictureName, so these paths
            // assume the root string ends with a separator.
            String picturePath = ConfigService.getInstance().getIbvRoot()+ "resources" + File.separator + "images" + File.separator + pictureName;
            File picture = new File(picturePath);
            InputStream in = new FileInputStream(picture);
            // 获取文件大小
            byte[] newbyte = new byte[(int) picture.length()];

            in.read(newbyte);
            in.close();

            String path = ConfigService.getInstance().getIbvRoot() + pictureName;
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            OutputStream out = new FileOutputStream(file);
            out.write(newbyte);
            out.close();


            content = FileReaderUtil.readAllText(filename);
            int position = content.indexOf("<BODY");

            if (position > 0) {
                String insertStr = String.format(" style=\"background-image:url(%s%s);background-color:white;background-position:top left\"", ConfigService.getInstance().getIbvRoot(), pictureName);
                content = content.substring(0, position + 5) + insertStr + content.substring(position + 5);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return content;
    }
}
