/*
 * Unwraps a Response envelope of the requested type, returning its result on the success status
 * and otherwise raising ParseException with the server message.
 */
package com.vallavia.http;

import java.io.IOException;
import java.lang.reflect.Type;

import rxhttp.wrapper.entity.ParameterizedTypeImpl;
import rxhttp.wrapper.exception.ParseException;
import rxhttp.wrapper.parse.AbstractParser;
import rxhttp.wrapper.utils.Converter;

public class ResponseParser<T> extends AbstractParser<T> {

    protected ResponseParser() {
    }

    public ResponseParser(Type type) {
        super(type);
    }

    @Override
    public T onParse(okhttp3.Response response) throws IOException {
        final Type type = ParameterizedTypeImpl.get(Response.class, mType);//获取泛型类型
        Response<T> data = Converter.convert(response, type);
        T t = data.getResult();
        // For String targets a null result falls back to the message, so a success body carrying
        // only a message still yields its text.
        if (t == null && mType == String.class) {
            t = (T) data.getMessage();
        }
        if (data.getStatus().equals("$SUCCESS")) {
            return t;
        } else {
            throw new ParseException("0", data.getMessage(), response);
        }
    }
}
