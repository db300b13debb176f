/*
 * Stand-in for JavaStruct (the struct library; no registry serves it): packs and unpacks the public
 * byte and byte[] fields of a @StructClass in @StructField order, back to back with no padding, as
 * the app's tcpconn entities use it.
 */
package struct;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class JavaStruct {

	public static byte[] pack(Object o) throws StructException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (Field f : fields(o)) {
				if (f.getType() == byte.class) {
					out.write(f.getByte(o));
				} else {
					// Non-byte fields are cast to byte[] here, throwing ClassCastException;
					// JavaStruct itself also packs int, short and long fields.
					byte[] b = (byte[]) f.get(o);
					if (b == null) {
						throw new StructException("null field " + f.getName());
					}
					out.write(b, 0, b.length);
				}
			}
		} catch (IllegalAccessException e) {
			throw new StructException(e.toString());
		}
		return out.toByteArray();
	}

	/** Fills the fields from b; each byte[] field keeps its length. */
	public static void unpack(Object o, byte[] b) throws StructException {
		int pos = 0;
		try {
			for (Field f : fields(o)) {
				int size = f.getType() == byte.class ? 1 : ((byte[]) f.get(o)).length;
				if (pos + size > b.length) {
					throw new StructException("input too short: " + b.length + " bytes");
				}
				if (f.getType() == byte.class) {
					f.setByte(o, b[pos]);
				} else {
					System.arraycopy(b, pos, (byte[]) f.get(o), 0, size);
				}
				pos += size;
			}
		} catch (IllegalAccessException | NullPointerException e) {
			throw new StructException(e.toString());
		}
	}

	private static List<Field> fields(Object o) throws StructException {
		if (!o.getClass().isAnnotationPresent(StructClass.class)) {
			throw new StructException("not a @StructClass: " + o.getClass());
		}
		List<Field> list = new ArrayList<Field>();
		for (Field f : o.getClass().getFields()) {
			if (f.isAnnotationPresent(StructField.class)) {
				list.add(f);
			}
		}
		list.sort(Comparator.comparingInt(f -> f.getAnnotation(StructField.class).order()));
		return list;
	}
}
