/*
 * Stores whole lists under a key: it Java-serializes them, Base64-encodes the bytes and writes the
 * text to its own preferences file, kept apart from PreferencesUtils' file. getList returns an
 * untyped list, which the caller casts back to the element type it stored under the same key.
 */
package com.dordadex.butterfly.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存对象列表（选择品牌、选择地区的历史记录）：列表用 ObjectOutputStream 序列化后以 Base64 文本存在
 * 同一个 SharedPreferences 文件里，列表里的对象必须可序列化。
 */
public class SPUtils {

    private static final String FILE_NAME = "butterfly_list_data";

    /**
     * 保存列表，覆盖同一 key 下原来的内容。
     */
    public static void putList(Context context, String key, List<? extends Serializable> list) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // 复制成 ArrayList，保证列表本身也可序列化
            oos.writeObject(new ArrayList<Serializable>(list));
            // Closing flushes the object stream's buffered block data into bos, so this must
            // happen before toByteArray reads the bytes.
            oos.close();
            editor.putString(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取列表；没有保存过或内容无法还原时返回 null。
     */
    public static List<?> getList(Context context, String key) {
        String text = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, null);
        // A missing key and an empty stored string both count as nothing saved.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            Object object = ois.readObject();
            ois.close();
            // A stored object that is not a List falls through to null instead of causing a
            // ClassCastException in the caller.
            if (object instanceof List) {
                return (List<?>) object;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
