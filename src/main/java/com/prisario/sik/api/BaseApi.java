/*
 * Carries every request for subclasses: it joins getBaseUrl with the endpoint path, turns the
 * parameters into an encrypted key plus timestamp and signature, sends them through
 * DownloadManager, and decrypts the JSON reply before ApiResponse parses it. post writes each
 * successful decrypted reply to CacheManager under the URL plus the plain query string. When the
 * device is offline or an IOException occurs, post, upload and uploadMulti read that cache before
 * giving up with -404. postDirect skips encryption, decryption and the cache entirely. One static
 * CryptoHelper is shared by all instances.
 */
package com.prisario.sik.api;

import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisario.sik.cache.CacheManager;
import com.prisario.sik.api2.ApiResponse;
import com.prisario.sik.net.CryptoHelper;
import com.prisario.sik.net.DownloadManager;
import com.prisario.sik.net.NetworkUtil;
import com.prisario.sik.util.PrefsUtil;
import com.prisario.sik.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public abstract class BaseApi {
    protected static final CryptoHelper crypto = new CryptoHelper();

    /**
     * Joins the base and path with exactly one slash. For example, a base ending "/Index/" with
     * "/User/get_user_info" drops the base's slash and keeps the path's, while a base ending
     * "/Index" with "Feedback" gets a slash added. Both strings must be non-empty, since charAt
     * would throw on an empty one.
     */
    private String buildUrl(String api) {
        StringBuilder builder = new StringBuilder(getBaseUrl());
        int last = builder.length() - 1;
        if (builder.charAt(last) == '/') {
            builder.deleteCharAt(last);
        }

        if (api.charAt(0) != '/') {
            builder.append('/');
        }

        builder.append(api);
        return builder.toString();
    }

    protected abstract String getBaseUrl();

    /**
     * Success is the only case that writes the cache. Any other server code is returned as is, and
     * an IOException or missing connection drops to the cache fallback below.
     */
    protected ApiResponse post(String api, Map<String, Object> param) {
        ApiResponse r = new ApiResponse();
        String url = buildUrl(api);
        if (NetworkUtil.isConnected()) {
            try {
                String result = DownloadManager.post(url, encryptParams(param));
                Logger.info("BaseApi", "POST请求结果: " + result);
                result = decryptResponse(result);
                r.parseResponse(result);
                if (r.isSuccess()) {
                    CacheManager.getInstance().writeCache(url + buildQuery(param), result);
                    return r;
                } else if (r.getCode() == 1) {
                    PrefsUtil.put("userId", "");
                }
                return r;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Logger.error("未连接网路! ");
        }

        // Fall back to the cached response of the same request
        CacheManager cacheManager = CacheManager.getInstance();
        // The key is built from the unencrypted parameters, because the encrypted form contains a
        // fresh timestamp and would differ on every call.
        String cacheKey = url + buildQuery(param);
        String result = cacheManager.readCache(cacheKey);
        if (result != null) {
            r.parseResponse(result);
            // A cached reply is reparsed and its code forced to 0, so it no longer carries the
            // code the server first sent; -404 means neither the network nor the cache had an
            // answer.
            r.setCode(0);
        } else {
            r.setCode(-404);
            r.setMessage("网络请求失败");
        }
        return r;
    }


    /**
     * Posts the parameters as given, stores the reply text unparsed as both data and raw JSON, and
     * sets code 200 whatever the server replied; an IOException gives code -1 and no cache
     * fallback.
     */
    protected ApiResponse postDirect(String api, Map<String, Object> param) {
        ApiResponse r = new ApiResponse();
        try {
            String result = DownloadManager.post(buildUrl(api), param);
            Logger.info("BaseApi", "POST请求结果: " + result);
            r.setData(result);
            r.setRawJson(result);
            r.setCode(200);
        } catch (IOException e) {
            e.printStackTrace();
            r.setCode(-1);
            r.setMessage("网络请求失败");
        }
        return r;
    }

    /**
     * Renders the map as key=value pairs, each followed by &, in map iteration order. For example,
     * userid 7 and page 1 become "userid=7&page=1&". A null map gives "", and null values appear
     * as the text null.
     */
    private String buildQuery(Map<String, Object> params) {
        String query = "";
        if (params != null) {
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                builder.append(e.getKey())
                        .append("=")
                        .append(e.getValue())
                        .append("&");
            }
            query = builder.toString();
        }
        return query;
    }

    /**
     * Never writes the cache, so its fallback can only find a reply that post stored earlier under
     * the same URL and parameters; the file itself plays no part in the key.
     */
    protected ApiResponse upload(String api, Map<String, Object> data, String key, File file) {
        ApiResponse r = new ApiResponse();
        String url = buildUrl(api);
        if (NetworkUtil.isConnected()) {
            try {
                String result = DownloadManager.upload(url, encryptParams(data), key, file);
                Logger.info("BaseApi", "UPLOAD请求结果: " + result);
                result = decryptResponse(result);
                r.parseResponse(result);
                return r;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Logger.error("未连接网路! ");
        }

        CacheManager cacheManager = CacheManager.getInstance();
        String cacheKey = url + buildQuery(data);
        String result = cacheManager.readCache(cacheKey);
        if (result != null) {
            r.parseResponse(result);
            r.setCode(0);
        } else {
            r.setCode(-404);
            r.setMessage("网络请求失败");
        }
        return r;
    }

    /**
     * Same flow as upload, but forwards two named file lists so each list goes under its own part
     * name.
     */
    protected ApiResponse uploadMulti(String api, Map<String, Object> data, String big, String small, List<File> bigList, List<File> smallList) {
        ApiResponse r = new ApiResponse();
        String url = buildUrl(api);
        if (NetworkUtil.isConnected()) {
            try {
                String result = DownloadManager.uploadMulti(url, encryptParams(data), big, small, bigList, smallList);
                Logger.info("BaseApi", "UPLOAD请求结果: " + result);
                result = decryptResponse(result);
                r.parseResponse(result);
                return r;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Logger.error("未连接网路! ");
        }

        CacheManager cacheManager = CacheManager.getInstance();
        String cacheKey = url + buildQuery(data);
        String result = cacheManager.readCache(cacheKey);
        if (result != null) {
            r.parseResponse(result);
            r.setCode(0);
        } else {
            r.setCode(-404);
            r.setMessage("网络请求失败");
        }
        return r;
    }

    /**
     * Expects a JSON reply holding the ciphertext in key and a filter object with timestamp and
     * signature. Missing fields, strings shorter than 8 characters or a crypto error are all
     * caught and return null.
     */
    protected String decryptResponse(String response) {
        String result = null;
        try {
            JSONObject json = JSON.parseObject(response);
            String key = json.getString("key");
            JSONObject filter = json.getJSONObject("filter");

            String ts = filter.getString("timestamp");
            String sign = filter.getString("signature");
            // Key: first 8 chars of the timestamp + last 8 chars of the signature + salt
            String ts1 = ts.substring(0, 8);
            // For a signature ending "abcd1234", sign1 is "abcd1234"; a timestamp of
            // "1234567890123" gives ts1 "12345678".
            String sign1 = sign.substring(sign.length() - 8);
            String pass = ts1 + sign1 + "KEY_SALT_PLACEHOLDER";

            result = crypto.decrypt(key, pass);
            Logger.info("BaseApi", "解密后的数据: " + result);
        } catch (Exception e) {
            Logger.errorWithStack("BaseApi", "解密数据异常! ", e);
            result = null;
        }
        return result;
    }

    /**
     * A null or empty map, or any exception, yields null instead of a map. Otherwise the map is
     * serialised to JSON, its values are concatenated, the current millisecond time is appended
     * and the result is signed. A password built like the one in decryptResponse then encrypts the
     * whole JSON.
     */
    protected Map<String, Object> encryptParams(Map<String, Object> params) {
        Map<String, Object> result = null;
        try {
            if (params != null && !params.isEmpty()) {
                String paramsJson = JSON.toJSONString(params);
                Logger.info("BaseApi", "原始参数数据: " + paramsJson);

                JSONObject json = JSON.parseObject(paramsJson);
                StringBuilder builder = new StringBuilder();
                // Values are joined with no separator, in the order the parsed JSONObject yields
                // them, so the signed text depends on that iteration order.
                for (Object object : json.values()) {
                    builder.append(object);
                }

                // A millisecond timestamp has 13 digits, so the 8-character prefix taken below
                // always exists.
                String ts = String.valueOf(System.currentTimeMillis());
                String sign = crypto.sign(builder.toString() + ts);
                // The trimmed signature is both sent and used for the password, so the two always
                // match; a signature shorter than 8 characters throws and ends in null.
                sign = sign.trim();

                int len = sign.length();
                String ts1 = ts.substring(0, 8);
                String sign1 = sign.substring(len - 8);
                String pass = ts1 + sign1 + "KEY_SALT_PLACEHOLDER";

                String key = crypto.encrypt(paramsJson, pass);
                key = key.trim();

                Logger.info("BaseApi", "加密后的数据: \n" + String.format("key=%s\n" + "timestamp=%s\n" + "signature=%s\n", key, ts, sign));
                // Only these three fields go over the wire; the plain parameters are never sent by
                // this path.
                result = new ArrayMap<>();
                result.put("key", key);
                result.put("timestamp", ts);
                result.put("signature", sign);
            }
        } catch (Exception e) {
            Logger.errorWithStack("BaseApi", "加密数据异常! ", e);
        }
        return result;
    }

    /**
     * Blocks for the whole transfer and turns an IOException into false, so callers get the
     * outcome only as a boolean plus whatever the callback reports.
     */
    public boolean download(String remote, File local, DownloadManager.DownloadCallback callback) {
        try {
            return DownloadManager.download(remote, local, callback);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }
}
