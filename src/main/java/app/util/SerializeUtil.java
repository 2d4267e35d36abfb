/*
 * Makes a deep copy by writing an object with Java serialization into a byte array and reading it
 * straight back, so every object reachable from it must be Serializable.
 */
package app.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 序列化工具类
 */
public class SerializeUtil {

    /**
     * 对需要复制的对象进行序列化和反序列化，得到对象的深度拷贝
     */
    public static Object deepCopy(Object model) {
        // Any IOException, including NotSerializableException from a member that cannot be
        // serialized, is rethrown unchecked; a null model comes back as null.
        Object obj = null;// 待返回的对象
        try {
            // 字节输出流
            ByteArrayOutputStream is = new ByteArrayOutputStream();
            // 字节输出流扩展流（里面包含writeObject()方法，用于序列化）
            ObjectOutputStream os = new ObjectOutputStream(is);
            // 序列化对象
            os.writeObject(model);
            // 字节输入流
            ByteArrayInputStream it = new ByteArrayInputStream(is.toByteArray());
            // 字节输入流扩展流（包含readObject()方法，用于反序列化）
            ObjectInputStream ois = new ObjectInputStream(it);
            // 反序列化对象
            obj = ois.readObject();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        return obj;
    }
}
