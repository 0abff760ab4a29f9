/*
 * Routes JSON conversion through the shared Gson from GsonFactory. Any parse failure becomes a
 * checked GsonParseException that keeps the cause, and any serialization failure is logged and
 * gives an empty string.
 */
package com.cloud.sdk.commonutil.gsonutil;

import com.cloud.sdk.commonutil.util.CommonLogUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import wd.a_2;

public class GsonUtil {
    public GsonUtil() {
    }

    public static <T> T fromJson(String json, Class<T> clsT) throws GsonParseException {
        try {
            return getGson().fromJson(json, clsT);
        } catch (Exception e) {
            throw new GsonUtil.GsonParseException(e);
        }
    }

    public static <T> T fromJson(String json, Type type) throws GsonParseException {
        try {
            // The Type is passed through a_2.get before parsing. The cast to T is unchecked, so a
            // type mismatch shows up only where the caller uses the result.
            return (T) getGson().fromJson(json, a_2.get(type));
        } catch (Exception e) {
            throw new GsonUtil.GsonParseException(e);
        }
    }

    public static Gson getGson() {
        return GsonFactory.getSingletonGson();
    }

    public static String toJson(Object src) {
        try {
            return getGson().toJson(src);
        } catch (Exception e) {
            CommonLogUtil.Log().e("GsonUtil", e.getMessage());
            return "";
        }
    }

    public static class GsonParseException extends Exception {
        public GsonParseException(Throwable cause) {
            super(cause);
        }
    }
}
