/*
 * Copies three Unity native libraries into the app's private "libs" directory and loads each one
 * with System.load, in a fixed order. load takes the files from the current manual's unity-libs
 * folder, choosing the x86 or armeabi subfolder by CPU type, and reports success as a boolean.
 * load1 takes them from the assets folder armeabi-v7a instead. Both rely on copyToFile, which
 * reads a whole stream into memory before writing it out. A library already present in "libs" is
 * never copied again, so whatever copy is there is loaded as is.
 */
package com.quanolix.ibv.android.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.quanolix.ibv.android.service.ConfigService;
import com.quanolix.ibv.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SoFileLoadUtils {

	/**
	 * Returns true only when all three libraries were loaded. It returns false at the first
	 * library whose source file is missing or whose System.load throws, and libraries loaded
	 * before that point stay loaded.
	 */
	public static boolean load(Context context)
	{
		boolean result = false;
        // 先把unity so文件从手册目录拷贝到应用内部的libs目录
        File outFile = context.getDir("libs", 0);
        // Each library is loaded right after its copy step, so the load order is libmain, then
        // libmono, then libunity.
        String []soFiles = {"libmain.so","libmono.so","libunity.so"};
        int len = soFiles.length;
        // The path is built by plain concatenation, so the root path must end with a separator;
        // for example, root "/x/" gives "/x/unity-libs/armeabi".
        String soFilePath =ConfigService.getInstance().getCurrentManualRootPath()+ "unity-libs"+File.separator+"armeabi";
        String cpuType = CPUUtils.getCpuType();
        Logger.i("SoFileLoadUtils", "cpuType:"+cpuType);
        // Any CPU type other than "x86" keeps the armeabi folder.
        if("x86".equals(cpuType)){
        	soFilePath =ConfigService.getInstance().getCurrentManualRootPath()+ "unity-libs"+File.separator+"x86";
        }
        for (int i = 0; i < len; i++) {
        	String soFileName = soFiles[i];
        	 File file = new File(outFile,soFileName);
             InputStream inputStream = null;
             // A library already in libs skips both the source-existence check and the copy.
             if(!file.exists()) {
            	 File localFile = new File(soFilePath,soFileName);
                 if(!localFile.exists()){
                	 Logger.e("加载unity so 文件时找不到 "+soFileName+"!");
                 	return result;
                 }
                 try {
                     inputStream = new FileInputStream(localFile);
                     // copyToFile catches its own IOException, so a failed copy only shows up
                     // later, when System.load fails on the destination file and the method
                     // returns false.
                     copyToFile(inputStream, soFileName,file);
                 } catch (FileNotFoundException e) {
                     e.printStackTrace();
                 }
             }
             // System.load 方法传入的是 SO的绝对路径
             try {
                 // System.load needs an absolute path; both catch blocks turn any load failure
                 // into a false result.
                 System.load(file.getAbsolutePath());
             } catch (UnsatisfiedLinkError e) {
            	 Logger.e(e);
                 return result;
             } catch (Exception error){
            	 Logger.e(error);
            	 return result;
             }
		}
        result = true;
        return result;
	}
    /**
     * Unlike load, this returns nothing and moves on to the next library after a load error.
     */
    public static void load1(Context context) {
        // 先把文件从assets目录拷贝出来
        File outFile = context.getDir("libs", 0);
        String []soFiles = {"libmain.so","libmono.so","libunity.so"};
        for (String soFileName:soFiles){
            File file = new File(outFile,soFileName);
            // 判断文件是否存在
            if(!file.exists()) {
                // 复制assets里的文件到内部对应的路径里
                assetDirToFile(context, "armeabi-v7a",outFile);
            }
            // System.load 方法传入的是 SO的绝对路径
            try {
                System.load(file.getAbsolutePath());
            } catch (UnsatisfiedLinkError e) {
                Logger.e(e);
            } catch (Exception e){
                System.out.println();
            }
        }
    }
    /**
     * 把assets目录下dir中的文件拷贝到 外部指定的outFile目录里
     * @param context
     * @param dir assets中的目录
     * @param outFile 外部目录
     */
    public static void assetDirToFile(Context context, String dir,File outFile) {
        // Works only one level deep: each entry listed under dir is copied as a file named by its
        // last segment under outFile, and nothing is copied when the list is null or empty.
        AssetManager mAssetManager = context.getAssets();
        String[] fileNames;
        try {
            fileNames = mAssetManager.list(dir);
            if (fileNames != null && fileNames.length > 0) {
                // 如果是目录
                String fileName;
                for (String fileName2 : fileNames) {
                    // Asset paths are joined with "/", not File.separator.
                    fileName = dir + "/" + fileName2;
                    // An IOException while opening one asset ends the loop, so the remaining
                    // entries are not copied.
                    copyToFile(mAssetManager.open(fileName),fileName, new File(outFile,fileName2));
                }
            }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * 将inputStream 里的内容写入指定的destFile里
         * @param inputStream 输入流
         * @param assetFileName 资源文件名
         * @param destFile 目的文件
         */
        public static void copyToFile(InputStream inputStream,String assetFileName, File destFile) {
            // The whole input is buffered in memory and the input stream is closed before the
            // destination is opened. A read error therefore skips the write entirely, and an
            // OutOfMemoryError on a large input is caught and printed.
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int len = 0;
                byte[] buffer = new byte[1024];
                // read returns -1 only at end of stream, so every chunk read, including a
                // zero-length one, is appended.
                while ((len = inputStream.read(buffer)) > -1) {
                    baos.write(buffer, 0, len);
                }
                byte[] data = baos.toByteArray();
                baos.close();
                inputStream.close();
                if (!destFile.exists()) {
                    destFile.createNewFile();
                }
                DataOutputStream dos = new DataOutputStream(
                        new FileOutputStream(destFile));
                dos.write(data);
                dos.flush();
                dos.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

	
}
