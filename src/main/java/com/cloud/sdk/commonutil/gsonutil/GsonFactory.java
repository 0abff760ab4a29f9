/*
 * Supplies Gson instances whose String, Boolean, Integer, Long, Float, Double and BigDecimal
 * handling goes through the lenient adapters in this package. newGsonBuilder returns a fresh
 * GsonBuilder with those factories each time it is called, so callers can add settings of their
 * own. getSingletonGson builds one shared Gson from it on first use and returns that same instance
 * afterwards.
 */
package com.cloud.sdk.commonutil.gsonutil;

import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapterFactory;

import java.math.BigDecimal;
import java.util.ArrayList;

final public class GsonFactory {
    private static Gson sGson = null;

    private GsonFactory() {
    }

    /**
     * Synchronized on the class so that two threads calling first at the same moment cannot both
     * see null and build separate instances.
     */
    public static synchronized Gson getSingletonGson() {
        if(sGson == null) {
            sGson = newGsonBuilder().create();
        }

        return sGson;
    }

    public static GsonBuilder newGsonBuilder() {
        GsonBuilder builder = new GsonBuilder();
        TypeAdapterFactory factory = TypeAdapters.a(String.class, new StringTypeAdapter());
        // Each factory is appended to the ArrayList held in builder.e, in the order they appear
        // here.
        ArrayList<TypeAdapterFactory> factories = builder.e;
        factories.add(factory);
        BooleanTypeAdapter booleanAdapter = new BooleanTypeAdapter();
        // Both the primitive and the boxed class are passed, so boolean and Boolean fields share
        // one adapter; the numeric types below follow the same pattern.
        factory = TypeAdapters.b(Boolean.TYPE, Boolean.class, booleanAdapter);
        factories = builder.e;
        factories.add(factory);
        IntegerTypeAdapter integerAdapter = new IntegerTypeAdapter();
        factory = TypeAdapters.b(Integer.TYPE, Integer.class, integerAdapter);
        factories = builder.e;
        factories.add(factory);
        LongTypeAdapter longAdapter = new LongTypeAdapter();
        factory = TypeAdapters.b(Long.TYPE, Long.class, longAdapter);
        factories = builder.e;
        factories.add(factory);
        FloatTypeAdapter floatAdapter = new FloatTypeAdapter();
        factory = TypeAdapters.b(Float.TYPE, Float.class, floatAdapter);
        factories = builder.e;
        factories.add(factory);
        DoubleTypeAdapter doubleAdapter = new DoubleTypeAdapter();
        factory = TypeAdapters.b(Double.TYPE, Double.class, doubleAdapter);
        factories = builder.e;
        factories.add(factory);
        BigDecimalTypeAdapter bigDecimalAdapter = new BigDecimalTypeAdapter();
        factory = TypeAdapters.a(BigDecimal.class, bigDecimalAdapter);
        factories = builder.e;
        factories.add(factory);
        return builder;
    }
}
