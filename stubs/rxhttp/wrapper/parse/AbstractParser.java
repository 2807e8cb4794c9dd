// Stands in for RxHttp's rxhttp.wrapper.parse.AbstractParser (library not served by any registry).
package rxhttp.wrapper.parse;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Turns an OkHttp response into T. mType is the T given to the constructor, or, for the no-arg
 * constructor, the type argument of an anonymous subclass such as new XParser&lt;Foo&gt;(){}.
 */
public abstract class AbstractParser<T> {

    protected Type mType;

    protected AbstractParser() {
        Type superType = getClass().getGenericSuperclass();
        // Without a type argument, mType stays null here, whereas RxHttp throws.
        if (superType instanceof ParameterizedType) {
            mType = ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
    }

    public AbstractParser(Type type) {
        mType = type;
    }

    public abstract T onParse(okhttp3.Response response) throws IOException;
}
