/*
 * Reads values of several token codes into a String. Codes 5 and 6 return their raw text from X(),
 * code 7 becomes "true" or "false", and code 2 is turned back into JSON text by parseToJson. Other
 * codes call g0() and give null, and writing passes the value to T.
 */
package com.cloud.sdk.commonutil.gsonutil;

import app.ServerFilterViewModel;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import util.AppUtils;

import xd.a_2;
import xd.b_2;

public class StringTypeAdapter extends TypeAdapter<String> {
    public StringTypeAdapter() {
    }

    @Override
    public String read(a_2 in) throws IOException {
        if (in == null) {
            return null;
        } else {
            String result;
            int token = ServerFilterViewModel.d(in.Z());
            switch (token) {
                case 2:
                    result = parseToJson(in);
                    return result;
                case 5:
                case 6:
                    result = in.X();
                    return result;
                case 7:
                    result = Boolean.toString(in.O());
                    return result;
                default:
                    in.g0();
                    return null;
            }
        }
    }

    @Override
    public void write(b_2 out, String value) throws IOException {
        out.T(value);
    }

    // Reads the next JSON value and serializes it back to a string; null on failure.
    private static String parseToJson(a_2 in) {
        String json = null;

        try {
            // A new Gson is created for this call instead of the shared one, and any exception
            // leaves json null, so the read returns null.
            json = (new Gson()).toJson(AppUtils.L(in));
        } catch (Exception e) {
        }

        return json;
    }
}
