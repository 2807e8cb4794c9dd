package com.vivo.push.restructure.request.json;

/**
 * An object written to a JsonArrayCodec as one JSON string and read back through its Creator.
 */
public interface BlockCipher {
    /**
     * Its Creator must rebuild the object from exactly this string.
     */
    String toJson();

    interface Creator<T> {
        T create(String json);
    }
}
