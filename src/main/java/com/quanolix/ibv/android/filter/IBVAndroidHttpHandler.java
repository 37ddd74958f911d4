/*
 * Serves local manual files to an Android WebView by turning a request URL into a file path and
 * returning the file's bytes as a WebResourceResponse. When the plain file is missing, the handler
 * looks for an encrypted sibling named by getEncryptedFileName and decrypts it in memory with
 * DESCryptoTransform. getEncryptedFile does the same lookup but writes the decrypted copy to a
 * temp folder and returns its path. Trial mode can route HTML pages through addWatermark, which
 * here returns the bytes unchanged.
 */
package com.quanolix.ibv.android.filter;

import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.quanolix.ibv.crypto.DESCryptoTransform;
import com.quanolix.ibv.management.util.DirectoryHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

import org.apache.commons.io.FilenameUtils;

public class IBVAndroidHttpHandler extends IBVHttpHandler {
    private static IBVAndroidHttpHandler m_Instance;

    /**
     * Lazily creates one shared instance without locking. It is separate from the instance
     * returned by IBVHttpHandler.getInstance, and newInstance gives a fresh object with its own
     * file-name cache.
     */
    public static IBVAndroidHttpHandler getInstance() {
        if(m_Instance == null){
            m_Instance = new IBVAndroidHttpHandler();
        }

        return m_Instance;
    }

    public static IBVAndroidHttpHandler newInstance() {

        return new IBVAndroidHttpHandler();
    }

    private IBVAndroidHttpHandler(){
        super();
        initExtThumbnailImage();
    }

    public boolean isHandlingRequest(String requestURL){
        String str = requestURL != null ? requestURL.toLowerCase(Locale.ENGLISH) : "";

        int idxManuals = str.indexOf("/manuals/");
        int idxManual = str.indexOf("/manual/");

        return (idxManuals > 0 && idxManual > 0);
    }

    public WebResourceResponse getInterceptedRequestResourceResponse(String requestURL) throws IOException {
        if(requestURL == null || requestURL.isEmpty()){
            throw new IOException("未指定请求的文件：403");
        }

        File file = getRequestFile(requestURL);
        String fileName = file.getName();
        // A missing plain file is taken to mean the content is stored encrypted next to it.
        boolean encrypted = !file.exists();
        if(encrypted){
            //  判断前下载路径下是否存在对应的加密文件
            String encryptedFileUri = file.getParentFile() + File.separator + getEncryptedFileName(fileName);
            file = new File(encryptedFileUri);
            if(!file.exists()){
                throw new IOException("请求的文件不存在：404");
            }
        }

        fileName = fileName.toLowerCase(Locale.ENGLISH);
        // The watermark test uses the requested name, lower-cased, and not the encrypted file's
        // name; for example, "DM01.HTM" qualifies in trial mode.
        InputStream inputStream = getResourceInputStream(file, encrypted, trial && fileName.startsWith("dm") && (fileName.endsWith("htm") || fileName.endsWith("html")));
        // The MIME type comes from the URL's extension, so ".htm" yields text/html whatever the
        // stored file is called; an unknown extension gives null.
        String mineType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(requestURL).toLowerCase(Locale.ENGLISH));
        WebResourceResponse response = new WebResourceResponse(mineType, "UTF-8", inputStream);
        return response;
    }

    /**
     * Returns the path of a decrypted copy, stored under the original file name in the temp "icn"
     * folder. Returns an empty string when the plain file already exists, and throws when neither
     * file exists.
     */
    public String getEncryptedFile(File file) throws IOException {
        String result = "";

        String fileName = file.getName();
        boolean encrypted = !file.exists();
        if(encrypted){
            //  判断前下载路径下是否存在对应的加密文件
            String encryptedFileUri = file.getParentFile() + File.separator + getEncryptedFileName(fileName);
            File encryptedFile = new File(encryptedFileUri);
            if(!encryptedFile.exists()){
                throw new IOException("请求的文件不存在：404");
            }

            // 解密文件到指定路径下
            String unencryptedFileDirStr = FilenameUtils.concat(DirectoryHelper.getInstance().getTempPath(), "icn");
            File unencryptedFileDir = new File(unencryptedFileDirStr);
            if(!unencryptedFileDir.exists()){
                unencryptedFileDir.mkdirs();
            }

            result = FilenameUtils.concat(unencryptedFileDirStr, fileName);
            DESCryptoTransform.getInstance().write(encryptedFileUri, result, false);
        }else{
            //  文件不是加密的，
            result = "";
        }

        return result;
    }

    protected InputStream getResourceInputStream(File file, boolean encrypted) throws IOException {
        return getResourceInputStream(file, encrypted, false);
    }

    protected InputStream getResourceInputStream(File file, boolean encrypted, boolean waterMark) throws IOException {
        byte[] buffer;
        if(encrypted){
            buffer = getEncryptedFileData(file);
        }else{
            buffer = getUnencryptedFileData(file);
        }

        if(waterMark) {
            buffer = addWatermark(buffer);
        }

        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer);
        return byteArrayInputStream;
    }

    protected byte[] getEncryptedFileData(File file) throws IOException {
        //  先读取文件， 再解密文件
        byte[] buffer = readFileContent(file);

        return DESCryptoTransform.getInstance().decrypt(buffer);
    }

    protected byte[] getUnencryptedFileData(File file) throws IOException {
        return readFileContent(file);
    }

    /**
     * Reads the whole file into one array sized from file.length(). On an IOException the error is
     * printed, and the method returns null if the file could not be opened.
     */
    protected byte[] readFileContent(File file){
        byte[] buffer = null;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            buffer = new byte[(int) file.length()];
            inputStream.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return buffer;
    }

    private File getRequestFile(String requestURL) throws IOException {
        try {
            URI uri = new URI(requestURL);
            return new File(uri.getPath());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // Reached only when the URL cannot be parsed.
        throw(new IOException("文件路径无法解析!"));
    }

    protected byte[] addWatermark(byte[] buffer){
        return buffer;
    }
}
