package com.mivivex.ok.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Every call shares one Gson instance. Gson instances can be used from several threads, so sharing
 * it is allowed.
 */
public class GsonUtils {

    /**
     * The holder class is loaded, and the Gson built, on the first call. The JVM runs class
     * initialisation only once, even with several threads.
     */
    private static Gson create() {
        return GsonHolder.gson;
    }

    /**
     * This method deserializes the specified Json string into an object of the specified class. It is not suitable to use if
     * the specified class is a generic type since it will not have the generic type
     * information because of the Type Erasure feature of Java. Therefore, this method should not be used if the desired type is a generic type. Note that
     * this method works fine if the any of the fields of the specified object are
     * generics, just the object itself should not be a generic type. For the cases when the object is of generic type, invoke
     * Gson#fromJson(String, Type).
     *
     * @param json
     * @param clazz
     * @param <T>
     * @return
     * @throws JsonIOException
     * @throws JsonSyntaxException
     */
    public static <T> T fromJson(String json, Class<T> clazz) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, clazz);
    }

    /**
     * This method deserializes the Json read from the specified parse tree into an object of the specified type. It is not suitable to use if
     * the specified class is a generic type since it will not have the generic type
     * information because of the Type Erasure feature of Java. Therefore, this method should not be used if the desired type is a generic type. Note that
     * this method works fine if the any of the fields of the specified object are
     * generics, just the object itself should not be a generic type. For the cases when the object is of generic type, invoke
     * Gson#fromJson(JsonElement, Type).
     *
     * @param json
     * @param clazz
     * @param <T>
     * @return
     * @throws JsonIOException
     * @throws JsonSyntaxException
     */
    public static <T> T fromJson(JsonObject json, Class<T> clazz) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, clazz);
    }

    /**
     * This method deserializes the specified Json string into an object of the specified type. This method
     * is useful if the specified object is a generic type. For non-generic objects, use
     * Gson#fromJson(String, Class) instead.
     *
     * @param json
     * @param <T>
     * @return
     * @throws JsonSyntaxException
     */
    public static <T> T fromJson(String json, Type type) {
        return create().fromJson(json, type);
    }

    /**
     * This method deserializes the Json read from the specified parse tree into an object of the specified type. This method
     * is useful if the specified object is a generic type. For non-generic objects, use
     * Gson#fromJson(JsonElement, Class) instead. If you have the JSON in a String form instead of a
     * JsonElement, you should use Gson#fromJson(String, Type) instead.
     *
     * @param json
     * @param typeOfT
     * @param <T>
     * @return
     * @throws JsonSyntaxException
     */
    public static <T> T fromJson(JsonObject json, Type typeOfT) {
        return create().fromJson(json, typeOfT);
    }

    /**
     * This method deserializes the next JSON value from reader and interprets it as an object of type typeOfT.
     * <p>
     * <p>Since Type is not parameterized by T, this method is type unsafe and should be used carefully
     *
     * @param reader
     * @param typeOfT
     * @param <T>
     * @return
     * @throws JsonIOException
     * @throws JsonSyntaxException
     */
    public static <T> T fromJson(JsonReader reader, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader, typeOfT);
    }

    /**
     * This method deserializes the JSON read from the specified reader into an object of the specified class. It is not suitable to use if the specified class is a generic type since it will not have the generic type information because of the Type Erasure feature of Java. Therefore, this method should not be used if the desired type is a generic type. Note that this method works fine if the any of the fields of the specified object are generics, just the object itself should not be a generic type. For the cases when the object is of generic type, invoke Gson#fromJson(java.io.Reader, Type). If you have the JSON in a String form instead of a java.io.Reader, use Gson#fromJson(String, Class).
     *
     * @param reader
     * @param classOfT
     * @param <T>
     * @return
     * @throws JsonSyntaxException
     * @throws JsonIOException
     */
    public static <T> T fromJson(Reader reader, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        return create().fromJson(reader, classOfT);
    }

    /**
     * This method deserializes the JSON read from the specified reader into an object of the specified type. This method is useful if the specified object is a generic type. For non-generic objects, use Gson#fromJson(Reader, Class) instead. If you have the JSON in a String form instead of a java.io.Reader, use Gson#fromJson(String, Type) instead.
     *
     * @param reader
     * @param typeOfT
     * @param <T>
     * @return
     * @throws JsonIOException
     * @throws JsonSyntaxException
     */
    public static <T> T fromJson(Reader reader, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader, typeOfT);
    }

    /**
     * This method serializes the specified object into its equivalent JSON representation.
     *
     * @param src
     * @return
     */
    public static String toJson(Object src) {
        return create().toJson(src);
    }

    /**
     * 实体对象类转换 重新序列化
     *
     * @param src
     * @param <T>
     * @return
     */
    public static <T> T toJsonBean(Object src, Type typeOfT) {
        // A round trip through JSON turns one object into another type with the same JSON shape.
        // Fields with no match in the target are dropped.
        return create().fromJson(create().toJson(src), typeOfT);
    }

    /**
     * This method serializes the specified object, including those of generic types, into its equivalent JSON representation. This method must be used if the specified object is a generic type. For non-generic objects, toJson(Object) should be used.
     *
     * @param src
     * @param typeOfSrc
     * @return
     */
    public static String toJson(Object src, Type typeOfSrc) {
        return create().toJson(src, typeOfSrc);
    }

    /**
     * @param jsonArray
     * @param classOfT
     * @param <T>
     * @return
     */
    public static <T> ArrayList<T> fromJsonList(JsonElement jsonArray, Class<T> classOfT) {
        ArrayList<T> arrayList = new ArrayList<T>();
        // Throws IllegalStateException if the element is not an array. Nothing is caught here,
        // unlike in getObjectList.
        JsonArray jsonObjects = jsonArray.getAsJsonArray();
        for (JsonElement jsonObject : jsonObjects) {
            arrayList.add(create().fromJson(jsonObject, classOfT));
        }
        return arrayList;
    }

    /**
     * @param jsonArrayString
     * @param classOfT
     * @param <T>
     * @return
     */
    public static <T> List<T> getObjectList(String jsonArrayString, Class<T> classOfT) {
        // Never returns null. On any failure (malformed text, not an array, an element that does
        // not fit) the error is printed and the items parsed so far are returned.
        List<T> arrayList = new ArrayList<>();
        try {
            com.google.gson.JsonParser parser = new com.google.gson.JsonParser();
            JsonArray jsonArray = parser.parse(jsonArrayString).getAsJsonArray();
            Iterator iterator = jsonArray.iterator();
            //使用循环将json数据保存到相应的list中
            while (iterator.hasNext()) {
                // The iterator is raw, so each element needs a cast.
                JsonElement json = (JsonElement) iterator.next();
                T item = create().fromJson(json, classOfT);
                arrayList.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * @param jsonArrayString
     * @param typeOfT
     * @param <T>
     * @return
     */
    public static <T> List<T> getObjectList(String jsonArrayString, Type typeOfT) {
        List<T> arrayList = new ArrayList<>();
        try {
            com.google.gson.JsonParser parser = new com.google.gson.JsonParser();
            JsonArray jsonArray = parser.parse(jsonArrayString).getAsJsonArray();
            for (JsonElement jsonObject : jsonArray) {
                // Type carries no T, so the witness only silences the compiler. A wrong Type shows
                // up later as a ClassCastException where an item is used.
                arrayList.add(create().<T>fromJson(jsonObject, typeOfT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * @param jsonArrayString
     * @param typeOfT
     * @param <T>
     * @return
     */
    public static <T> List<T> getObjectList(JsonArray jsonArrayString, Type typeOfT) {
        // An empty array gives an empty list. A failure part way through keeps the earlier items.
        List<T> arrayList = new ArrayList<>();
        try {
            for (JsonElement jsonObject : jsonArrayString) {
                arrayList.add(create().<T>fromJson(jsonObject, typeOfT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * 将实体对象序列化成json字符串
     *
     * @param javaBean
     * @return
     */
    public static <T> String beanToJson(T javaBean) {
        // This is the same as toJson(Object).
        return create().toJson(javaBean);
    }

    /**
     * 将json字符串转成实体对象
     *
     * @param json
     * @param beanType
     * @return
     * @throws JsonSyntaxException
     */
    public static <T> T jsonToBean(String json, Class<T> beanType) throws JsonSyntaxException {
        // This is the same as fromJson(String, Class).
        return create().fromJson(json, beanType);
    }

    /**
     * Lazy holder idiom.
     */
    private static class GsonHolder {
        private static Gson gson;

        static {
            gson = new Gson();
        }
    }
}
