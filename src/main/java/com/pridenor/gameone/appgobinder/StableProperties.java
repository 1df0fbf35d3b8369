/*
 * Keeps string key/value pairs in a properties file named after the package on external storage,
 * outside the app's private data. Save loads the whole file, sets one key and rewrites it. Get
 * reloads the file on every call. Both give up when storage is not mounted, with false or "". Get
 * also returns "" for a missing file, an unreadable file or an absent key.
 */
package com.pridenor.gameone.appgobinder;

import android.content.Context;
import android.os.Environment;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class StableProperties {




    public static boolean Save(Context context, String key, String value)
    {
        if(!SdCardExist()) return false;
        Properties props=loadConfig(context);
        // A missing or unreadable file yields null from loadConfig, so the first Save starts from
        // an empty set.
        if(props==null) props=new Properties();
        props.put(key,value);
        saveConfig(context,props);
        // true only means storage was mounted. saveConfig prints write errors instead of returning
        // them.
        return true;
    }
    public static String Get(Context context,String key)
    {
        if(!SdCardExist()) return "";
        Properties props=loadConfig(context);
        if(props==null) return "";
        if(props.containsKey(key))
        {
            return props.getProperty(key);
        }
        return "";
    }
    private static boolean SdCardExist()
    {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    private static String ConfigPath(Context context)
    {
        return Environment.getExternalStorageDirectory()+"/"+ context.getPackageName()+".ini";
    }

    private static Properties loadConfig(Context context) {
        Properties properties = new Properties();
        try (FileInputStream s = new FileInputStream(ConfigPath(context))) {
            properties.load(s);
        } catch (Exception e) {
            // Any failure, including a file that does not exist yet, is reported as null instead
            // of an empty set.
            return null;
        }
        return properties;
    }

    private static void saveConfig(Context context,Properties properties) {
        // false truncates the file, and store writes every entry under an empty comment and a
        // timestamp line.
        try (FileOutputStream s = new FileOutputStream(ConfigPath(context),
                    false)) {
            properties.store(s, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
