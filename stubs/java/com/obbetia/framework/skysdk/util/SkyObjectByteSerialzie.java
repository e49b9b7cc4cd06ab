// Stand-in for the TV SDK's object serializer: Java serialization, null in, null out.
package com.obbetia.framework.skysdk.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SkyObjectByteSerialzie {

	public static byte[] toBytes(Object o) {
		if (o == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(o);
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static <T> T toObject(byte[] bytes, Class<T> c) {
		if (bytes == null) {
			return null;
		}
		try {
			return c.cast(new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject());
		} catch (IOException | ClassNotFoundException | ClassCastException e) {
			e.printStackTrace();
			return null;
		}
	}
}
