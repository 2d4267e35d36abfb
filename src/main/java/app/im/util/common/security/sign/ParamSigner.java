package app.im.util.common.security.sign;

import java.util.Iterator;
import java.util.Map;

/**
 * Prepares request parameters for signing: entries without a value are dropped, since they are
 * neither signed nor sent.
 */
public class ParamSigner {
    public static void sign(Map<String, Object> params) {
        Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            if (entry.getKey() == null || entry.getValue() == null) {
                it.remove();
            }
        }
    }
}
