package ebook.tea.sichuan.chengdu.com.ebook.dao;

import android.os.Environment;

import com.rt.BASE64Decoder;

import ebook.tea.sichuan.chengdu.com.ebook.entity.History;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class LocalUtils {
    //解密
    public static String content(String data, String key) {
        BASE64Decoder base64Decoder = new BASE64Decoder();
        String result = null;
        try {
            byte[] bytes = base64Decoder.decodeBuffer(data);
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("ASCII"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            //解密
            result = new String(cipher.doFinal(bytes), "utf-8").trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //MD5
    public static String MD5(String str) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        byte[] byteArray = str.getBytes(Charset.forName("UTF-8"));
        byte[] md5Bytes = md.digest(byteArray);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            int val = (md5Bytes[i]) & 0xff;
            // Integer.toHexString drops a leading zero, so byte 0x0a would print as a alone;
            // padding keeps every byte at two digits, giving 0a.
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    //逐字符异或变换
    public static String encryptmd5(String key) {
        char[] a = key.toCharArray();
        for (int i = 0; i < a.length; i++) {
            // XOR with a fixed value maps 'A' (0x41) to 0x2d '-', and applying the method twice
            // restores the input.
            a[i] = (char) (a[i] ^ 0x6c);
        }
        String s = new String(a);
        return s;
    }

    //清除历史记录
    public static void clearHistory() {
        try {
            String path = Environment.getExternalStorageDirectory()
                    + "/user";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdir();
            }
            File file = new File(path, "j.se");
            try (ObjectOutputStream out = new ObjectOutputStream(
                    new FileOutputStream(file))) {
                // Writing null leaves a valid stream, so a later deserialize reads null back
                // instead of failing.
                out.writeObject(null);
            }
        } catch (Exception e) {

        }
    }

    //序列化
    public static void serialize(History history) {
        try {
            String path = Environment.getExternalStorageDirectory()
                    + "/user";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdir();
            }
            File file = new File(path, "j.se");
            try (ObjectOutputStream out = new ObjectOutputStream(
                    new FileOutputStream(file))) {
                out.writeObject(history);
            }
        } catch (Exception e) {

        }
    }

    //反序列化
    public static History deserialize() {
        try {
            String path = Environment.getExternalStorageDirectory()
                    + "/user";
            File dir = new File(path);
            if (!dir.exists()) {
                return null;
            }
            File file = new File(path, "j.se");
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file)) {
                // resolveClass runs for each class descriptor before any instance is built, so a
                // rejected type aborts the read with InvalidClassException, which is caught and
                // turned into null.
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc)
                        throws IOException, ClassNotFoundException {
                    Class<?> type = super.resolveClass(desc);
                    if (!isHistoryType(type)) {
                        throw new InvalidClassException(desc.getName());
                    }
                    return type;
                }
            }) {
                History person = (History) (in.readObject());
                return person;
            }
        } catch (Exception e) {

        }
        return null;
    }

    //历史记录允许的类型
    private static boolean isHistoryType(Class<?> type) {
        // Array types are unwrapped to their element type, so History[][] is judged as History.
        while (type.isArray()) {
            type = type.getComponentType();
        }
        if (type.isPrimitive()) {
            return true;
        }
        String name = type.getName();
        String historyName = History.class.getName();
        // The prefix keeps its trailing dot, so classes in History's package or its subpackages
        // match, along with java.lang, java.util and primitives.
        String entityPackage = historyName.substring(0, historyName.lastIndexOf('.') + 1);
        return name.startsWith(entityPackage)
                || name.startsWith("java.lang.")
                || name.startsWith("java.util.");
    }
}
