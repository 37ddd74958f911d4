/*
 * Static helpers for Android media, files and connectivity: decoding a Base64 image, listing or
 * deleting files by extension in a directory, naming the active network, and taking a frame from a
 * video. The methods share no state and can be called in any order.
 */
package cyrenor.module.M0038_CarNetMap.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.io.File;

public class MyUtils {
	public static Bitmap stringtoBitmap(String string) {
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray;
			// A malformed Base64 string throws and is caught, leaving null; bytes that are not an
			// image also make decodeByteArray return null.
			bitmapArray = Base64.decode(string, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Looks only at plain files whose path ends with Extension. For "pdf" it returns their names,
	 * each followed by a comma, e.g. "a.pdf,b.pdf,". For any other extension it deletes the
	 * matching files and returns null. A missing directory gives "", and an existing one with no
	 * pdf match gives null.
	 */
	public static String getOrDeletepdf(String filePath,String Extension) {
		String Data=null;
		File file=new File(filePath);
		if(!file.exists()) {
			Data="";
		}else {
			File[] fls = file.listFiles();
			StringBuffer sb=new StringBuffer();
			if(fls!=null) {
			for (int i = 0; i < fls.length; i++) {
				File f = fls[i];
				if (!f.isFile())
					continue;
				
				if(f.getPath().substring(f.getPath().length()-Extension.length()).equals(Extension))
				{
				   if (Extension.equals("pdf")) {
				     Data=sb.append(f.getName()+",").toString();
				   }else {
					   f.delete();
				   }
				}
			}
			}
		}
		return Data;
	}
	
	public static String getNetTypeName(Context context) {
		String netWorkType = "\u672a\u77e5\u7f51\u7edc";// 未知网络
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr == null) {
			netWorkType = "\u65e0\u7f51\u7edc";// 无网络
		} else {
			NetworkInfo ni = connMgr.getActiveNetworkInfo();
			if (ni == null) {
				netWorkType = "\u65e0\u7f51\u7edc";// 无网络
			} else if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
				netWorkType = ni.getTypeName();
			} else {
				String name = ni.getSubtypeName();
				if (name == null || name.length() == 0) {
					netWorkType = "\u672a\u77e5\u7f51\u7edc";// 未知网络
				} else {
					// Cellular subtype names are cut to at most four characters, so "HSDPA"
					// becomes "HSDP" and "LTE" stays "LTE".
					if (name.length() > 3)
						netWorkType = ni.getSubtypeName().substring(0, 4);
					else
						netWorkType = ni.getSubtypeName().substring(0, name.length());
				}
			}
		}
		return netWorkType;
	}
	
	 public static Bitmap createVideoThumbnail(String url) {
	      MediaMetadataRetriever mmr=new MediaMetadataRetriever();
	      mmr.setDataSource(url);
	      // With no time given, the retriever returns a representative frame of its own choosing.
	      Bitmap  bitmap=mmr.getFrameAtTime();
	      try {
	          mmr.release();
	      } catch (java.io.IOException e) {
	          // the platform declares it from API 29 on; the frame is already taken
	      }
	      return  bitmap;
	  }
}
