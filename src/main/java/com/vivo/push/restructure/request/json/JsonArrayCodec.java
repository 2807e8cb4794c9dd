/*
 * Encodes values by position into a JSON array and decodes them in the same order. The no-argument
 * constructor starts an empty array for the write methods, and toJsonString then produces the
 * text. The string constructor parses an array and a cursor moves through it one element per read,
 * so reads must repeat the exact sequence of the writes. Reads past the end return 0, false or
 * null instead of failing.
 */
package com.vivo.push.restructure.request.json;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * JsonArray的编码器
 */
public final class JsonArrayCodec {
    /**
     * size is set only by the parsing constructor. It stays 0 for a codec built for writing, so
     * every read on such a codec returns its default.
     */
    private int size;
    private int position = 0;
    private JSONArray values;

    public JsonArrayCodec(){
        values = new JSONArray();
    }

    public JsonArrayCodec(String json) throws JSONException {
        values = new JSONArray(json);
        size = values.length();
        position = 0;
    }

    public final void writeInt(int value){
        values.put(value);
    }

    public final void writeLong(long value){
        values.put(value);
    }

    public final void writeString(String value){
        values.put(value);
    }

    public final void writeBoolean(boolean value){
        values.put(value);
    }

    /**
     * Two elements are stored as [2, json0, json1], where each json is the element's toJson value.
     * A null list is stored as a single null.
     */
    public final <T extends BlockCipher> void writeList(List<T> list){
        if(list != null){
            values.put(list.size());
            for(T t : list){
                values.put(t.toJson());
            }
        } else {
            values.put((Object) null);
        }
    }

    public final int readInt() throws JSONException {
        int value = 0;
        if(position < size){
            // position++ is evaluated before getInt runs, so the cursor advances even when the
            // element cannot be read as an int and JSONException is thrown.
            value = values.getInt(position++);
        }

        return value;
    }

    public final long readLong() throws JSONException {
        long value = 0;
        if(position < size){
            value = values.getLong(position++);
        }

        return value;
    }

    public final String readString() throws JSONException {
        String value = null;
        if(position < size){
            value = values.getString(position++);
        }

        return value;
    }

    public final boolean readBoolean() throws JSONException {
        boolean value = false;
        if(position < size){
            value = values.getBoolean(position++);
        }

        return value;
    }

    /**
     * A null marker, or a cursor already at the end, consumes one slot and leaves result
     * unchanged. Otherwise the length is read and that many elements are rebuilt through tCreator
     * from their strings. If the array ends early, null is added for each remaining element, so
     * result always gains exactly len entries.
     */
    public final <T extends BlockCipher> void readList(BlockCipher.Creator<T> tCreator, List<T> result) throws JSONException {
        boolean isNull = true;
        if(position < size){
            isNull = values.isNull(position);
        }

        if(isNull){
            position++;
            return;
        }

        // 非空时当前位置即为列表长度
        int len = values.getInt(position++);
        for(int i = 0; i < len; i++){
            T t = null;
            if(position < size){
                t = tCreator.create(values.getString(position++));
            }

            result.add(t);
        }
    }

    /**
     * In a parsed codec, write calls append after the parsed elements, so the output contains
     * both.
     */
    public final String toJsonString(){
        if(values != null){
            return values.toString();
        }

        return "";
    }
}
