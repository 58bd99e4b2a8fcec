package app.eu.sniper.Utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectCodec {

	/**
	 * Takes as incoming <code>object</code> which implements the
	 * {@link Serializable} interface and converts it to a String
	 * @return A String containing the object's serialized data, or an empty String for null
	 */
	public static String serialize(Serializable object) throws IOException {
		if(object == null) {return "";}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(object);
			oos.close();
			return toHex(bos.toByteArray());
		} catch(Exception e) {
			throw new IOException("Serialization error: " + e.getMessage(), e);
		}
	}

	/**
	 * Takes as <code>storedObject</code> the string that represents an object's
	 * serialized data and re-creates the object.
	 * @return An instance of the Object defined by <code>storedObject</code>, or null for null or empty input
	 */
	public static Object deserialize(String storedObject) throws IOException {
		if(storedObject == null || storedObject.length() == 0) {return null;}
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(fromHex(storedObject));
			ObjectInputStream ois = new ObjectInputStream(bis);
			return ois.readObject();
		} catch(Exception e) {
			throw new IOException("Serialization error: " + e.getMessage(), e);
		}
	}
	
	// Encodes each 4-bit half of a byte as a letter from 'a' to 'p'
	public static String toHex(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			sb.append((char)((bytes[i] >> 4 & 0xF) + ((int) 'a')));
			sb.append((char)(((int) bytes[i] & 0xF)  + ((int) 'a')));
		}
		return sb.toString();
	}
	public static byte[] fromHex(String bytes) {
		byte[] decode = new byte[bytes.length()/2];
		for (int i = 0; i < bytes.length(); i+=2) {
			decode[i/2]  = (byte) ((int) ((int) bytes.charAt(i)  - ((int) 'a') << 4));
			decode[i/2] += (byte) ((int) ((int) bytes.charAt(i + 1)  - ((int) 'a')));
		}
		return decode;
	}
}
