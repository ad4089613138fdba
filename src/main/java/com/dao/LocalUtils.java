/*
 * Collects static helpers: text sharing through an Android send intent, a device-derived
 * identifier, DES text encryption and decryption with Base64 transport, MD5 hex hashing, a
 * character XOR transform, and saving or loading one History object. The History helpers share a
 * single file under external storage; clearHistory overwrites it with null and serialize replaces
 * it, so the last writer wins. Most methods swallow failures and return null or an empty string
 * instead of throwing.
 */
package com.dao;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;

import com.entity.History;
import com.rt.BASE64Decoder;
import com.rt.BASE64Encoder;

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

public class LocalUtils{
    /**
     * The padding character is one byte in UTF-8, so appending it raises the byte length by
     * exactly one per character.
     */
    private static final String PAD_STR = "\0";
  
    /** 
     * 分享文本 
     *  
     * @param activityTitle
     *            Activity的名字 
     * @param msgTitle
     *            消息标题 
     * @param msgText
     *            消息内容 
     */  
    public static void shareText(Context context, String activityTitle,  
            String msgTitle, String msgText) {    
    	 // A null or empty message sends nothing, while a missing title just omits the subject
    	 // extra.
    	 if(null == msgText || "".equals(msgText)){    
    		 return;    
    	 }    
         Intent shareIntent = new Intent(Intent.ACTION_SEND);    
         shareIntent.setType("text/plain");    
         // 设置消息标题
         if(null != msgTitle && !"".equals(msgTitle)){    
             shareIntent.putExtra(Intent.EXTRA_SUBJECT,msgTitle);    
         }  
         shareIntent.putExtra(Intent.EXTRA_TEXT, msgText);    
         // 有标题时显示分享列表
         if(null != activityTitle && !"".equals(activityTitle)){    
             // With a title the system chooser is shown; without one the intent is started
             // directly, which throws if no app can handle it.
             context.startActivity(Intent.createChooser(shareIntent, activityTitle));
         } else {
             context.startActivity(shareIntent);    
         }
     }   
	
	public static String getPesudoUniqueID() {
		// Each term is a string length mod 10, contributing exactly one digit; for example, a
		// model name of 12 characters adds "2", so the result is always the two-character prefix
		// plus 13 digits.
		String m_szDevIDShort = "35" + 
				(Build.BOARD.length()%10)+ (Build.BRAND.length()%10) + 
				(Build.CPU_ABI.length()%10) + (Build.DEVICE.length()%10) + 
				(Build.DISPLAY.length()%10) + (Build.HOST.length()%10) + 
				(Build.ID.length()%10) + (Build.MANUFACTURER.length()%10) + 
				(Build.MODEL.length()%10) + (Build.PRODUCT.length()%10) + 
				(Build.TAGS.length()%10) + (Build.TYPE.length()%10) + 
				(Build.USER.length()%10); //13 位
		return m_szDevIDShort;
	}

    private static String pkcs5Pad(String src) {
        try {
            int padCounts;
            StringBuffer stringBuffer;
            int loopCount;
            int totalLen = src.getBytes("utf-8").length;
            // Counts bytes, not characters, because the cipher works on the UTF-8 encoding; for
            // "abc" the length is 3, so 5 pad characters are added to reach 8 bytes.
            padCounts = 8 - totalLen % 8 ;
            // Input already a multiple of 8 bytes, including the empty string, is returned
            // unchanged.
            if (0 == (totalLen % 8) ) {
                return src;
            }
            stringBuffer = new StringBuffer(src);
            for (loopCount = 0; loopCount < padCounts; loopCount ++ ) {
                stringBuffer.append(PAD_STR);
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            return null;
        }
    }
	/** 
     * 加密 
     *  
     * @param content 
     *            需要加密的内容 
     * @param password 
     *            加密密码 
     * @return 
     */  
    public static String encrypt(String content, String password) { 
    	content=pkcs5Pad(content);
        try {               
                // DESKeySpec reads the first 8 bytes of the password; a password shorter than 8
                // ASCII bytes throws, and this method then returns null.
                DESKeySpec desKey = new DESKeySpec(password.getBytes("ASCII"));   
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                SecretKey securekey = keyFactory.generateSecret(desKey);  
                // NoPadding requires input whose length is a multiple of 8 bytes, which pkcs5Pad
                // guarantees; a null content makes the pad step return null and encryption return
                // null.
                Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");         
                cipher.init(Cipher.ENCRYPT_MODE, securekey);    
                byte[] data_t=content.getBytes("utf-8");
                byte [] dataresult=  cipher.doFinal(data_t); 
                BASE64Encoder encoder=new BASE64Encoder();
                return encoder.encode(dataresult);  
        } catch (Exception e) {  
            e.printStackTrace();  
            return null;
        }  
    }  
    /**
     * Reverses encrypt: Base64-decodes, decrypts with the same 8-byte password key, and returns
     * null on bad Base64, wrong-length input or a short password.
     */
    public static String content(String content, String password) { 
    	BASE64Decoder decoder=new BASE64Decoder();
        try {               
            	byte[] b=decoder.decodeBuffer(content);
                DESKeySpec desKey = new DESKeySpec(password.getBytes("ASCII"));   
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                SecretKey securekey = keyFactory.generateSecret(desKey);  
                Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");         
                cipher.init(Cipher.DECRYPT_MODE, securekey);    
                byte[] dataresult= cipher.doFinal(b);
                // trim removes the trailing pad characters, but it also removes any leading or
                // trailing whitespace the original text had.
                return new String(dataresult,"utf-8").trim();
        } catch (Exception e) {  
            e.printStackTrace();  
            return null;
        }  
    }  
    
    // 获取 MD5  
    public static String MD5(String pwd){
    	MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (Exception e1) {
			e1.printStackTrace();
			// An empty string, not null, signals that the digest algorithm was unavailable.
			return "";
		}    	    	
		byte[] byteArray = pwd.getBytes(Charset.forName("UTF-8"));
		
		byte[] md5Bytes = md.digest(byteArray);  
		StringBuffer hexValue = new StringBuffer();                  
		for (int i = 0; i < md5Bytes.length; i++) {  
			// Masking converts the signed byte into 0 to 255, so a byte of -1 becomes 255 and
			// prints as "ff".
			int val = ((int) md5Bytes[i]) & 0xff;  
			// Left-pads single-digit values so each byte gives two characters; 10 becomes "0a",
			// and the result is always 32 hex characters.
			if (val < 16) {  
				hexValue.append("0");  
			}  
			hexValue.append(Integer.toHexString(val));  
		}  
		return hexValue.toString();
    }
    
    // 密码加密
    public static String encryptmd5(String pwd){
        char[] charArray = pwd.toCharArray();  
        for (int i = 0; i < charArray.length; i++) {  
            // XOR with a fixed value is its own inverse, so calling this twice returns the
            // original string; results may contain non-printable characters.
            int val=charArray[i] ^ 0x6c;  
            charArray[i]=(char)val;
        } 
        return new String(charArray);
    }
    
    public static void clearHistory(Context context) {
    	try {
			String filename=Environment.getExternalStorageDirectory()+"/user";
			File file=new File(filename);
	        if(!file.exists()){
	        	// mkdir creates only the last directory level, and its failure is not checked; a
	        	// later write failure is swallowed.
	        	file.mkdir();
	        }
	        file=new File(filename,"j.se");
	        try (ObjectOutputStream objOs=new ObjectOutputStream(new FileOutputStream(file))) {
			    // Writing a null object means a later deserialize reads null, so cleared history
			    // and missing history look the same to callers.
			    objOs.writeObject(null);     
	        }
	    } catch (Exception e) {
		} 
    }
    
    // 类对象序列化保存
    public static void serialize(History hist){    	
    	try {
			String filename=Environment.getExternalStorageDirectory()+"/user";
			File file=new File(filename);
	        if(!file.exists()){
	        	file.mkdir();
	        }
	        file=new File(filename,"j.se");
	        // Replaces any previous file contents, so only the most recent History is kept.
	        try (ObjectOutputStream objOs=new ObjectOutputStream(new FileOutputStream(file))) {
		        objOs.writeObject(hist);     
	        }
        } catch (Exception e) {
		}        
    }
    
    //类对象反序列化读取
    public static History deserialize(){
    	History hist=null;
    	try {
			String filename=Environment.getExternalStorageDirectory()+"/user";
			File dir=new File(filename);
			// A missing directory returns null without trying to open the file.
			if(!dir.exists())
				return null;
	        File file=new File(filename,"j.se");
	        // 只接受 History，其他类一律拒绝
	        try (ObjectInputStream objInput=new ObjectInputStream(new FileInputStream(file)) {
	        	@Override
	        	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
	        		// The check runs for every class descriptor in the stream, so if History holds
	        		// a field of another non-string class type, reading fails and null is
	        		// returned.
	        		if (!History.class.getName().equals(desc.getName())) {
	        			throw new InvalidClassException(desc.getName());
	        		}
	        		return super.resolveClass(desc);
	        	}
	        }) {
		        hist=(History)objInput.readObject();  
	        }
        } catch (Exception e) {
			// Any failure (no file, wrong class, corrupt data) yields null, the same value a
			// cleared file produces.
			return null;
		}
		return hist;
    }
    
}
