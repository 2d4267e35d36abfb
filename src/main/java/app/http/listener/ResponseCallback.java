package app.http.listener;

import com.jalrevio.installmentpay.beans.LLBaseEntity;
import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Outcome of an installment call, delivered by HttpClient's handler on the main looper. type is
 * the bean the reply's data is read into, taken from the subclass's type argument; a subclass
 * without one gets the plain data (Object).
 */
public abstract class ResponseCallback<T> {
    public Type type;

    public ResponseCallback() {
        Type superclass = getClass().getGenericSuperclass();
        type = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
    }

    public abstract void onSuccess(T result);

    /**
     * A reply whose resCode is not "0000", or a failed call ("9999"). Passes it to onResponse
     * unless a subclass handles it itself.
     */
    public void onFailure(Request request, LLBaseEntity entity) {
        onResponse(request, entity);
    }

    public void onResponse(Request request, LLBaseEntity entity) {
    }
}
