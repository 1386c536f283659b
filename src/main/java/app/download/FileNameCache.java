/*
 * Caches, for each download URL, the apk name from its last path segment (fileNameByUrl) and the
 * file name chosen for it (urlByFileName). cacheFileName and addFileName store a file name for a
 * URL. resolveFileName lets an already cached URL reuse the file name of another URL with the same
 * apk name. removeByFileName drops every URL mapped to a given file name from both maps. One
 * shared instance comes from InstanceHolder.
 */
package app.download;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.wp;
import com.ss.android.socialbase.downloader.pf.m;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.dialog.DialogCallback;

//管理下载地址与apk名、文件名之间的缓存
public class FileNameCache {

    public final ConcurrentHashMap fileNameByUrl = new ConcurrentHashMap<>();
    public final ConcurrentHashMap urlByFileName = new ConcurrentHashMap<>();

    public FileNameCache(){}

    public static FileNameCache getInstance(){
        return InstanceHolder.getInstance();
    }

    public static abstract class InstanceHolder{
        public static FileNameCache instance = new FileNameCache();

        public static FileNameCache getInstance(){
            return instance;
        }
    }

    /**
     * Only https URLs whose last segment ends in .apk yield a name, which is also recorded in
     * fileNameByUrl. For example, a https URL ending in /app.apk gives app.apk. Other schemes,
     * other endings and parse failures, such as a URL with no path, give null.
     */
    public final String parseApkName(String downloadUrl){
        try {
            Uri uri = Uri.parse(downloadUrl);
            String scheme = uri.getScheme();
            String path = uri.getLastPathSegment();
            if (TextUtils.equals("https", scheme)
                    && path.endsWith(".apk")) {
                fileNameByUrl.put(downloadUrl,path);
                return path;
            }
            return null;
        }catch (Exception e){
            wp.z(e);
            return null;
        }
    }

    /**
     * Removes every URL whose cached file name equals fileName, not just the first, and clears it
     * from both maps.
     */
    public void removeByFileName(String fileName){
        for (Iterator<Map.Entry<String, String>> iterator = urlByFileName.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<String, String> entry = iterator.next();
            if(TextUtils.equals(entry.getValue(),fileName)){
                iterator.remove();
                fileNameByUrl.remove(entry.getKey());
            }
        }
    }

    public String resolveFileName(String downloadUrl){
        if(TextUtils.isEmpty(downloadUrl)){
            return null;
        }
        if(urlByFileName.isEmpty()){
            return null;
        }

        //缓存中没有这个url时直接返回null
        if(!urlByFileName.containsKey(downloadUrl)){
            return null;
        }

        String apkName = parseApkName(downloadUrl);
        // parseApkName has just recorded downloadUrl itself, so a match is normally found. The
        // first entry met in iteration with that apk name, which may be downloadUrl's own,
        // supplies the file name, which is then also stored under downloadUrl.
        if(apkName != null && fileNameByUrl.containsValue(apkName)){
            Set<Map.Entry> entrySet = fileNameByUrl.entrySet();
            for (Map.Entry entry : entrySet) {
                if(TextUtils.equals((CharSequence) entry.getValue(),apkName)){
                    String cacheApkName = (String) urlByFileName.get(entry.getKey());
                    urlByFileName.put(downloadUrl,cacheApkName);
                    if(!fileNameByUrl.containsKey(downloadUrl)){
                        fileNameByUrl.put(downloadUrl,apkName);
                    }
                    return cacheApkName;
                }
            }
        }
        // Reached for URLs that are not https apk links; returns their cached entry unchanged.
        return (String) urlByFileName.get(downloadUrl);
    }


    /**
     * Overwrites any earlier name for the URL, unlike addFileName, which keeps the first name
     * stored.
     */
    public String cacheFileName(DialogCallback task) {

        String apkName = parseApkName(task.getUrl());
        if(apkName == null || TextUtils.isEmpty(apkName)){
            return null;
        }

        //apkName拼接后缀后再生成文件名
        String apkNameWithTime = apkName + task.getSuffix();
        String apkFileName = m.gc(apkNameWithTime);
        urlByFileName.put(task.getUrl(),apkFileName);

        return apkFileName;
    }

    public void addFileName(String filename, String downloadUrl) {
        if(!TextUtils.isEmpty(downloadUrl)
                && !TextUtils.isEmpty(filename)
                && !urlByFileName.containsKey(downloadUrl)){
            urlByFileName.put(downloadUrl,filename);
        }
    }
}
