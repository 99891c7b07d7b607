/*
 * Stores string content under string keys as files in a data folder inside the app cache
 * directory. Each key is hashed with MD5 and the hash, written as a lowercase hex number, names
 * the file, so readCache and writeCache with the same key reach the same file. getInstance creates
 * the single instance on first call, which sets up the folder and the digest. Reads return null
 * when the file is absent or reading fails.
 */
package com.prisario.sik.cache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;

import com.prisario.sik.SdkInitializer;
import com.prisario.sik.log.Logger;

/** 缓存数据的工具类
 */

public class CacheManager {

    private static CacheManager instance = null;
    private String cacheDir;

    private CacheManager() {
        try {
            // Needs SdkInitializer.context to be set before the first getInstance; if anything
            // here throws, the error is only logged and digest keeps its null value.
            cacheDir = SdkInitializer.context.getCacheDir().getPath() + File.separator + "data";
            File file = new File(cacheDir);
            if (!file.exists()) file.mkdirs();
            // The separator is appended after mkdirs, so later paths are just cacheDir plus a file
            // name.
            cacheDir += File.separator;

            digest = MessageDigest.getInstance("MD5");

        } catch (Exception e) {
            e.printStackTrace();
            Logger.errorWithStack("CacheManager", "缓存初始化失败! ", e);
        }
    }

    /**
     * Field initialisers run before the constructor body, so this null assignment does not
     * overwrite the digest set in the constructor even though it appears later.
     */
    private MessageDigest digest = null;

    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * path is the hashed file name relative to cacheDir; content stays null unless the file exists
     * and reads without error.
     */
    private String readFile(String path) {
        String filepath = this.cacheDir + path;
        String content = null;

        File file = new File(filepath);
        if (file.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                StringBuilder guts = new StringBuilder();

                // Line breaks are dropped when joining: content "a\nb" written earlier reads back
                // as "ab".
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    guts.append(line);
                }
                content = guts.toString();
            } catch (Exception e) {
                Logger.errorWithStack("CacheManager", "读取缓存文件异常 ", e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return content;
    }

    private void writeFile(String path, String content) {
        FileWriter writer = null;
        try {
            File file = new File(this.cacheDir + path);
            // false opens in overwrite mode, so each write replaces the whole file.
            writer = new FileWriter(file, false);
            writer.write(content);
        } catch (Exception e) {
            Logger.errorWithStack("CacheManager", "写入缓存文件异常 ", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String readCache(String key) {
        // getBytes uses the platform default charset, so the same key yields the same bytes only
        // under the same charset.
        byte[] hash = digest.digest(key.getBytes());
        // Signum 1 keeps the number non-negative; toString(16) drops leading zeros, so a hash
        // starting with byte 0x0a gives a name beginning "a" and shorter than 32 hex digits.
        BigInteger hashInt = new BigInteger(1, hash);

        return readFile(hashInt.toString(16));
    }

    /**
     * Hashes exactly as readCache does, so content written here is what readCache returns for the
     * same key.
     */
    public void writeCache(String key, String content) {
        byte[] hash = digest.digest(key.getBytes());
        BigInteger hashInt = new BigInteger(1, hash);

        writeFile(hashInt.toString(16), content);
    }
}
